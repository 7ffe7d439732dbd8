/*
 * Static helpers for the photo flow's bitmaps: start the system image picker, read a picked
 * content URI into a Bitmap, shrink a bitmap to a given longest side, and write one as a JPEG
 * under external storage. They keep no state and do not call one another, so callers chain them in
 * their own order, for example read, then scale, then save.
 */
package com.lorbevo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
	/**
	 * Opens the system's image chooser. The picked image comes back to the activity's
	 * onActivityResult as a content URI.
	 */
	public static void pickImage(Activity activity) {
		// ACTION_GET_CONTENT with an image MIME filter lets any app that serves images answer, and
		// the chooser wrapped around it lets the user pick which one.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The result arrives with request code 0.
		activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}

	/**
	 * Writes the bitmap as a JPEG named name into the folder dir under the external storage root,
	 * creating the folder when it is missing.
	 */
	public static File saveBitmap(Bitmap bitmap, String dir, String name) throws IOException {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		// mkdirs is tried only when the path is not already a directory, and a false return
		// becomes an IOException here instead of a later failure to open the file.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot create " + folder);
		}
		File file = new File(folder, name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 90 of 100; compress reports failure by returning false, which is turned into
			// an exception so a caller never gets back a file that was not written.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("Cannot write " + file);
			}
		} finally {
			out.close();
		}
		return file;
	}

	/**
	 * Decodes the image behind the URI, or returns null when it cannot be read.
	 */
	public static Bitmap readBitmap(Uri uri, Context context) {
		try {
			InputStream is = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Scales the bitmap, keeping its aspect, so that its longer side is max.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float max) {
		// Example: a 2000×1500 bitmap with max 1000 gives scale 0.5 and a 1000×750 result; a max
		// above the longer side enlarges the bitmap instead.
		float scale = max / Math.max(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
