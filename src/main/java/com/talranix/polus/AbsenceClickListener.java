/*
 * Button handler that closes the remark screen with result code 4 and hands the intent it was
 * built with back to the caller's result callback.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;

/** 旷课: returns result 4. */
class AbsenceClickListener implements View.OnClickListener {
	final ClassAttendanceRemarkActivity activity;
	final Intent intent;

	AbsenceClickListener(ClassAttendanceRemarkActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(4, intent);
		activity.finish();
	}
}
