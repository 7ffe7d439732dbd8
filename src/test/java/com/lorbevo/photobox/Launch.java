/*
 * Looks up the launcher class by name from the package's launch intent instead of naming an
 * activity, so the test follows whatever the manifest declares; the screenshot helper is static
 * and takes any activity.
 */
package com.lorbevo.photobox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, Android's part under Robolectric: launches the manifest's launcher activity and
 * writes its window to target/launch.png once it has run for a second.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup moves the activity through create, start, resume and visible, so its views are
		// laid out before the wait.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		// One second of the app's time, so that the intro animation has played.
		Wait.frames(Duration.ofSeconds(1));
		System.out.println("Screenshot: " + screenshot(activity, "launch"));
	}

	/** Renders the activity's window to target/NAME.png and returns that file. */
	static File screenshot(Activity activity, String name) throws Exception {
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and drawing the view onto a Canvas over
		// it captures the whole window.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		// The target folder must already exist, since FileOutputStream does not create folders;
		// PNG ignores the quality of 100.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsoluteFile();
	}
}
