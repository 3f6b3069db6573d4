/*
 * Closes ClassAttendanceRemarkActivity and hands the intent it was given back to the activity that
 * started it for a result.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;

/** 正常: returns result 5. */
class NormalClickListener implements View.OnClickListener {
	final ClassAttendanceRemarkActivity activity;
	final Intent intent;

	NormalClickListener(ClassAttendanceRemarkActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(5, intent);
		activity.finish();
	}
}
