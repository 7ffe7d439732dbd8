/*
 * Robolectric tests of the main and More screens: the start button's animations, how a picked file
 * is routed (refused with a toast, sent straight to PhotoActivity, or held behind a dialog), and
 * the More screen's header, menu, feedback mail and back button. The nested provider, registered
 * as authority media, serves the files that image writes.
 */
package com.lorbevo.photobox;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** The media store: a content URI's path is the file's own path, which its DATA column gives. */
	public static class MediaProvider extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {uri.getPath()});
			return cursor;
		}
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Reading a picked URI opens that very file, read-only.
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	static File image(int width, int height, Bitmap.CompressFormat format, String name) throws IOException {
		// name is the temp file's suffix, so it sets the extension, such as .jpg.
		File file = File.createTempFile("photo", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The pixels are blank; only size and encoding matter to the checks.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
		}
		return file;
	}

	@Test
	public void introHandsOnToThePulseAndPlaysAgainOnRestart_moreOpensMoreScreen() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		Wait.frames(Duration.ofSeconds(1));
		// After one second the intro has handed over: the button's current animation is the
		// activity's pulseSet object.
		assertSame(activity.pulseSet, activity.startButton.getAnimation());

		// After pause, stop and restart the button must no longer hold an AnimationSet, which is
		// how the test sees that the intro started over.
		controller.pause().stop().restart();
		assertFalse(activity.startButton.getAnimation() instanceof android.view.animation.AnimationSet);

		activity.findViewById(R.id.imageButton1).performClick();
		assertEquals(MoreActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickedFileIsRefusedOpenedOrAskedFor() throws IOException {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.button1).performClick();
		ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		// Clearing means the checks below see only activities started by the picked results.
		shadow.clearNextStartedActivities();

		File text = File.createTempFile("notes", ".txt");
		// A text file is refused: a toast asks for an image file and nothing is started.
		shadow.receiveResult(chooser.intent, MainActivity.RESULT_OK, new Intent().setData(Uri.parse("content://media" + text)));
		assertEquals("请选择图片文件", ShadowToast.getTextOfLatestToast());
		assertNull(shadow.getNextStartedActivity());

		File large = image(2000, 1500, Bitmap.CompressFormat.JPEG, ".jpg");
		// A 2000×1500 JPEG goes straight to PhotoActivity, with its path in the photo extra.
		shadow.receiveResult(chooser.intent, MainActivity.RESULT_OK, new Intent().setData(Uri.parse("content://media" + large)));
		Intent photo = shadow.getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(large.getPath(), photo.getStringExtra("photo"));

		File small = image(800, 600, Bitmap.CompressFormat.PNG, ".png");
		// An 800×600 PNG brings up a dialog instead; the neutral pass also proves that button
		// starts nothing, because the second pass finds no started activity before its click.
		for (int button : new int[] {AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE}) {
			shadow.receiveResult(chooser.intent, MainActivity.RESULT_OK, new Intent().setData(Uri.parse("content://media" + small)));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertNull(shadow.getNextStartedActivity());
			dialog.getButton(button).performClick();
			// Idling the main looper runs the queued dismissal before isShowing is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
		// Only the positive button opens PhotoActivity with the small file.
		assertEquals(small.getPath(), shadow.getNextStartedActivity().getStringExtra("photo"));
	}

	@Test
	public void moreScreenHeaderBackAndFeedbackMail() {
		MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("更多", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
		// The framework hands the action bar's menu to the activity.
		RoboMenu menu = new RoboMenu(activity);
		// onCreateOptionsMenu must inflate the settings item into the given menu and return true.
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("设置", menu.findItem(R.id.menu_settings).getTitle().toString());

		// textView3 must open a mailto SENDTO intent with the feedback subject and a non-empty
		// body.
		activity.findViewById(R.id.textView3).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).length() > 0);

		Button back = (Button) activity.findViewById(R.id.header_back_button);
		assertEquals("返回", back.getText().toString());
		// Back finishes the More screen.
		back.performClick();
		assertTrue(activity.isFinishing());
	}
}
