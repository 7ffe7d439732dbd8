/*
 * Runs on the thread that loadPhoto starts. It saves the static cached bitmap through ImageUtils
 * and stores the result's string form in savedPath; on an IOException, savedPath keeps its
 * previous value.
 */
package com.lorbevo.photobox;

import com.lorbevo.common.ImageUtils;

import java.io.IOException;

class LoadImageRunnable implements Runnable {
	final PhotoActivity activity;
	LoadImageRunnable(PhotoActivity activity){
		this.activity = activity;
	}
	public void run() {
		try {
			activity.savedPath = ImageUtils
					.saveBitmap(PhotoActivity.cachedBitmap, "/photobox/", "temp.jpg").toString();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
}
