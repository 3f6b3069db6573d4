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
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.model.RecordItem;
import app.model.ServerConfig;
import app.model.UserSession;
import imagehandler.PicGallery;
import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private SchoolServer server;

	@After
	public void stop() {
		if (server != null) server.stop();
	}

	static byte[] png(int rgb) throws Exception {
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	private static RecordItem item(String path, String note) {
		RecordItem item = new RecordItem();
		item.itemName = path;
		item.itemNote = note;
		return item;
	}

	@Test
	public void pictureViewerSwipesAndSaves() throws Exception {
		server = SchoolServer.start(0, null);
		ServerConfig.serverBaseUrl = server.baseUrl();
		ServerConfig.resolvedUrl = "";
		UserSession.token = "t";
		server.files.put("files/pic/a.png", png(0xff0000));
		server.files.put("files/pic/b.png", png(0x00ff00));
		ArrayList<RecordItem> images = new ArrayList<RecordItem>();
		images.add(item("~/pic/a.png", "甲"));
		images.add(item("~/pic/b.png", "乙"));
		Intent intent = new Intent().putExtra("images", images).putExtra("type", 1);
		final BigPictureActivity activity = Robolectric.buildActivity(BigPictureActivity.class, intent).setup().get();
		final View progress = activity.findViewById(R.id.progress);
		waitFor(() -> progress.getVisibility() == View.GONE);
		TextView detail = (TextView) activity.findViewById(R.id.tvPictureDetail);
		assertEquals("甲(1/2)", detail.getText().toString());

		PicGallery gallery = activity.gallery;
		long t = SystemClock.uptimeMillis();
		int x = gallery.getWidth() * 3 / 4;
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		for (int i = 1; i <= 5; i++) {
			gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - 30 * i, 100, 0));
		}
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 150, 100, 0));
		waitFor(() -> detail.getText().toString().equals("乙(2/2)"));

		activity.findViewById(R.id.btnPictureSave).performClick();
		File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().startsWith("xxt") && saved[0].length() > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith(saved[0].getAbsolutePath()));
	}
}
