/*
 * Home screen that animates its start button, lets the user pick an image, and decides whether to
 * open it. The button grows in and then pulses in a loop, driven by two listeners that share
 * startButton and pulseSet. A picked content Uri is resolved to a file path, its extension is
 * checked, and only the image's dimensions are decoded. The outcome is a toast, a direct launch of
 * PhotoActivity, or a confirmation dialog that launches it.
 */
package com.lorbevo.photobox;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lorbevo.common.Dialogs;

import java.io.InputStream;

public class MainActivity extends BaseActivity {

	String selectedPath;
	int imageWidth;
	int imageHeight;
	ImageButton startButton;
	AnimationSet pulseSet;
	
	/**
	 * Returns the DATA column of the first result row; a null cursor or an empty result throws,
	 * and the caller's catch absorbs it.
	 */
	protected String getPathFromUri(Uri contentUri) {
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Uri selectedImage = data.getData();
			ContentResolver cr = getContentResolver();
			// 0 means not an image or a failure, 1 means large enough, 2 means too small and needs
			// confirmation; it stays 0 if anything in the try throws.
			int code = 0;
			try{
				selectedPath = getPathFromUri(selectedImage);
				
				// The text after the last dot is the extension, e.g. "/sdcard/a.JPG" gives "jpg";
				// a path with no dot yields the whole path.
				String filename[] = selectedPath.split("\\.");
				String type = filename[filename.length - 1].toLowerCase();
				// This is a substring test against the list: "jpeg" is found at index 12, while a
				// type that is absent gives -1 and code 0.
				if("gif|jpg|png|jpeg".indexOf(type) == -1) {
					code = 0;
				} else {
					InputStream is = cr.openInputStream(selectedImage);
					final BitmapFactory.Options options = new BitmapFactory.Options();
					// A bounds-only decode fills outWidth and outHeight without allocating pixels.
					options.inJustDecodeBounds = true;
					
					BitmapFactory.decodeStream(is, null, options);
					is.close();
					
					imageWidth = options.outWidth;
					imageHeight = options.outHeight;
					options.inJustDecodeBounds = false;
					// 1168 is the size PhotoActivity decodes to. For example, 1200×800 gives code
					// 1 and 1000×1000 gives code 2.
					if(imageWidth >= 1168 || imageHeight >= 1168) {
						code = 1; 
					} else {
						code = 2;
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The intent is built before the switch because it is used both for the direct launch
			// and by the dialog's confirm listener.
			final Intent intent = new Intent(self, PhotoActivity.class);
			intent.putExtra("photo", selectedPath);
			
			switch(code) {
			case 0:
				Toast.makeText(self, "请选择图片文件", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				startActivity(intent);
				break;
			case 2:
				Dialogs.showConfirmDialog(self, "照片分辨率过低", "是否打印？", new PrintConfirmListener(this, intent));
				break;
			}
			
		}
	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		com.umeng.a.a.a(false);
	    com.umeng.a.a.a(1000L*60);
	    
	    // Frees the pixels of a bitmap left by an earlier photo screen; the static reference
	    // itself is kept.
	    if(PhotoActivity.cachedBitmap!=null) PhotoActivity.cachedBitmap.recycle();
		
		startIntroAnimation();
		bindMoreButton();
	}
	@Override
	protected void onRestart() {
		// Rebuilds and replays the intro each time the stopped activity comes back.
		startIntroAnimation();
		super.onRestart();
	}
	
	void bindMoreButton() {
		findViewById(R.id.imageButton1).setOnClickListener(new OpenMoreListener(this));
	}
	
	void startIntroAnimation() {
		startButton = (ImageButton) findViewById(R.id.button1);
		startButton.setOnClickListener(new ShareListener(this));
		// Grows from nothing to full size about the bottom-right corner, between 500 ms and 800 ms
		// after the start.
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
		scale.setStartOffset(500);
		scale.setDuration(300);
		
		// Both pulses run in one set: up to 1.1 about the centre during 1000–1200 ms, then ×0.9
		// during 1200–1700 ms, ending near 0.99. fillAfter holds that final frame until the set
		// restarts.
		pulseSet = new AnimationSet(false);
		ScaleAnimation pulse1 = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulse1.setStartOffset(1000);
		pulse1.setDuration(200);
		

		ScaleAnimation pulse2 = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulse2.setStartOffset(1200);
		pulse2.setDuration(500);
		pulseSet.addAnimation(pulse1);
		pulseSet.addAnimation(pulse2);
		pulseSet.setFillAfter(true);
		
		// The intro's end starts pulseSet, and pulseSet's own end restarts it.
		pulseSet.setAnimationListener(new AnimationSetRestartListener(this));
		scale.setAnimationListener(new ScaleRestartListener(this));
		startButton.startAnimation(scale);
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
