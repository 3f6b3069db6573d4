/*
 * Every message, whatever its what or its data, makes the home screen redraw its items on the
 * looper of the thread that created the handler.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

/** Refreshes the home grid (its badges) when a message arrives. */
class AppMainHandler extends Handler {
	final AppMainActivity activity;

	AppMainHandler(AppMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.refreshItems();
	}
}
