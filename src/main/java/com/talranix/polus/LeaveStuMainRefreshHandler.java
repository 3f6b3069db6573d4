/*
 * After a reload, rebinds the list on the handler's thread and closes the progress dialog, if one
 * was shown.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

class LeaveStuMainRefreshHandler extends Handler {
	final LeaveStuMainActivity activity;

	LeaveStuMainRefreshHandler(LeaveStuMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.setupAdapter();
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
	}
}
