/*
 * Runs after LoadTask posts: closes loadingDialog, then binds the records before updating the
 * totals.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

/** Shows my records and their totals. */
class LoadHandler extends Handler {
	final ClassAttendanceMineActivity activity;

	LoadHandler(ClassAttendanceMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		activity.bindAdapter();
		activity.updateStatistics();
	}
}
