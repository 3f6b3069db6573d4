/*
 * Button handler that closes the remark screen with result code 1 and hands the intent it was
 * built with back to the caller.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;

/** 请假: returns result 1. */
class BegOffClickListener implements View.OnClickListener {
	final ClassAttendanceRemarkActivity activity;
	final Intent intent;

	BegOffClickListener(ClassAttendanceRemarkActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(1, intent);
		activity.finish();
	}
}
