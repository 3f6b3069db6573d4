/*
 * Drives the club-activity picture viewer with touch events. It serves two generated PNGs from the
 * server's files and goes from the activity list through a detail to BigPictureActivity. There it
 * swipes to the second picture, double-taps to zoom, single-taps to hide the title bar and saves
 * the picture. Gallery scrolls and delayed taps run on the main looper's clock, so this class's
 * own waitFor moves that clock forward instead of only waiting in real time.
 */
package com.talranix.polus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import imagehandler.MyImageView;
import imagehandler.PicGallery;
import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private SchoolServer server;

	@After
	public void stop() {
		// The server is started inside the test, so it is null when the test failed before
		// starting it.
		if (server != null) server.stop();
	}

	/**
	 * Builds a 40x30 RGB image with the given colour at pixel (1,1), so the two served files
	 * differ.
	 */
	static byte[] png(int rgb) throws Exception {
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Steps the clock by frames: a Gallery scroll posts itself again until its time is up.
		for (int i = 0; i < 500 && !done.call(); i++) {
			// Allows up to 500 frames of 16 ms, about 8 s of looper time. Each frame runs at most
			// 100 queued tasks, so a task that keeps posting itself cannot hold the loop, and then
			// sleeps 10 ms of real time for the app's threads. The final assertTrue turns running
			// out of frames into a failure.
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			for (int k = 0; k < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); k++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	/** The pictures of a club activity (seeded 迎新晚会: 舞台, 合影), opened from its detail. */
	@Test
	public void pictureViewerSwipesAndSaves() throws Exception {
		server = TestSupport.startServer();
		TestSupport.login("stu1");
		server.files.put("files/upload/act9_1.png", png(0xff0000));
		server.files.put("files/upload/act9_2.png", png(0x00ff00));
		StuActivityActivity list = Robolectric.buildActivity(StuActivityActivity.class, NewsTest.openFromBroad(R.id.rlBroadMainActivity)).setup().get();
		TestSupport.waitFor(() -> list.items.size() == 3);
		// Position 1, the second of the three items, is expected to be the club activity whose two
		// pictures were put on the server above.
		list.listView.performItemClick(null, 1, 0);
		StuActivityDetailActivity club = Robolectric.buildActivity(StuActivityDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> club.imageLayout.getChildCount() == 2);
		club.imageLayout.getChildAt(0).performClick();
		Intent intent = shadowOf(club).getNextStartedActivity();
		final BigPictureActivity activity = Robolectric.buildActivity(BigPictureActivity.class, intent).setup().get();
		final View progress = activity.findViewById(R.id.progress);
		waitFor(() -> progress.getVisibility() == View.GONE);
		TextView detail = (TextView) activity.findViewById(R.id.tvPictureDetail);
		assertEquals("舞台(1/2)", detail.getText().toString());

		PicGallery gallery = activity.gallery;
		long t = SystemClock.uptimeMillis();
		// The swipe starts at three quarters of the width and moves left in five 30 px steps, 150
		// px over 120 ms in all, a gesture that should move the gallery to the next picture.
		int x = gallery.getWidth() * 3 / 4;
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		for (int i = 1; i <= 5; i++) {
			gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - 30 * i, 100, 0));
		}
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 150, 100, 0));
		waitFor(() -> detail.getText().toString().equals("合影(2/2)"));

		// double tap zooms the shown picture in; a single tap hides the title bar
		final MyImageView shown = (MyImageView) gallery.getSelectedView();
		t = SystemClock.uptimeMillis();
		// The events are DOWN at 0, UP at 50, DOWN at 150 and UP at 200: two quick taps that the
		// gesture detector takes as a double tap.
		int[] times = { 0, 50, 150, 200 };
		for (int i = 0; i < 4; i++) {
			gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + times[i], i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 100, 100, 0));
		}
		// The zoom is checked straight away, without running the looper, so the double tap must
		// set the maximum scale at once.
		assertEquals(shown.getMaxScale(), shown.getCurrentScale(), 0.01);
		// Starting 400 ms later keeps this tap from pairing with the earlier ones as another
		// double tap. A single tap is confirmed only after the double-tap timeout, which is why
		// waitFor moves the clock forward.
		t = SystemClock.uptimeMillis() + 400;
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		waitFor(() -> activity.titleLayout.getVisibility() == View.GONE);

		activity.findViewById(R.id.btnPictureSave).performClick();
		// Only the app's external Pictures directory is searched, and the toast must end with the
		// saved file's full path.
		File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().startsWith("xxt") && saved[0].length() > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith(saved[0].getAbsolutePath()));
	}
}
