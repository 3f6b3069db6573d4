/*
 * On the handler's thread, binds the leaves loaded so far, then asks for a server load only when
 * fromNetwork is 0.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the first load; leaves that came from the cache are then reloaded from the server.
 */
class LeaveStuMainHandler extends Handler {
	final LeaveStuMainActivity activity;

	LeaveStuMainHandler(LeaveStuMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.setupAdapter();
		if (activity.fromNetwork == 0)
			activity.showLoading();
	}
}
