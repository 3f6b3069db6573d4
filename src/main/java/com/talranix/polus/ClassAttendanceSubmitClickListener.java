/*
 * Submit button: syncRecords is called only when NetworkUtils.checkNetwork passes, and the
 * confirmation and upload follow from that call.
 */
package com.talranix.polus;

import android.view.View;
import utility.NetworkUtils;

/** 提交: uploads the marks not uploaded yet, after a confirmation. */
class ClassAttendanceSubmitClickListener implements View.OnClickListener {
	final ClassAttendanceActivity activity;

	ClassAttendanceSubmitClickListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.checkNetwork(activity)) {
			activity.syncRecords();
		}
	}
}
