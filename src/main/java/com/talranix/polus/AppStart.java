/*
 * Starts the app. It records screen size and density in ScreenMetrics for other screens, keeps a
 * static reference so later code can finish it, and runs StartupTask on a plain background thread.
 */
package com.talranix.polus;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import app.model.ScreenMetrics;

/** The launcher: a splash while StartupTask reads the stored server address, then the login screen. */
public class AppStart extends Activity {
	public static AppStart instance;
	String serverAddress = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.app_start);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ScreenMetrics.screenWidth = metrics.widthPixels;
		ScreenMetrics.screenHeight = metrics.heightPixels;
		// Both scales take the single density value.
		ScreenMetrics.scaleX = metrics.density;
		ScreenMetrics.scaleY = metrics.density;
		new Thread(new StartupTask(this)).start();
	}
}
