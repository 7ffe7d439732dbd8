/*
 * Robolectric tests of ResultActivity against a real HTTP server in a separate JVM, started once
 * for the class and storing received files in a temp folder. Each test builds the activity with a
 * target URL and a fresh 2000×1500 JPEG, waits for the loading image to hide, then checks what was
 * stored and where back leads.
 */
package com.lorbevo.photobox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
	static Process server;
	static File folder;
	static String address;

	static int freePort() throws Exception {
		// Port 0 lets the system choose a free port; closing the socket frees it again, so the
		// caller can bind it or, as in the failure test, use it where nothing listens.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Starts the kiosk's upload server stand-in as the README does, on a free loopback port. */
	@BeforeClass
	public static void startServer() throws Exception {
		folder = Files.createTempDirectory("kiosk").toFile();
		int port = freePort();
		// Runs the single source file with the current JDK's java launcher, passing port and
		// folder; stderr is merged into stdout so one reader sees all output.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/UploadServer.java",
				String.valueOf(port), folder.getPath()).redirectErrorStream(true).start();
		// Its first line says that it listens.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		address = "http://127.0.0.1:" + port;
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	ResultActivity upload(String url) throws Exception {
		String photo = MainActivityTest.image(2000, 1500, Bitmap.CompressFormat.JPEG, ".jpg").getPath();
		ResultActivity activity = Robolectric.buildActivity(ResultActivity.class,
				new Intent().putExtra("data", url).putExtra("photo", photo)).setup().get();
		assertTrue(Wait.until(() -> activity.loadingImage.getVisibility() == View.INVISIBLE));
		return activity;
	}

	@Test
	public void uploadedPhotoShowsSuccessWhichLeadsToTheMainScreen() throws Exception {
		ResultActivity activity = upload(address + "/upload");
		// The folder is shared by the whole class, so failed uploads must store nothing for this
		// count of one to hold in any test order.
		File[] stored = folder.listFiles();
		assertEquals(1, stored.length);
		Bitmap received = BitmapFactory.decodeFile(stored[0].getPath());
		// Scaling 2000×1500 to a longer side of 1168 gives 1168×876, since 1500 × 0.584 = 876.
		assertEquals(1168, received.getWidth());
		assertEquals(876, received.getHeight());

		activity.backButton.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unknownPathOrNoServerShowsFailureWhichCloses() throws Exception {
		// An unknown path on the running server and a free port with no server must both end in
		// failure.
		for (String url : new String[] {address + "/other", "http://127.0.0.1:" + freePort() + "/upload"}) {
			ResultActivity activity = upload(url);
			assertFalse(activity.uploaded);
			activity.backButton.performClick();
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertTrue(activity.isFinishing());
		}
	}
}
