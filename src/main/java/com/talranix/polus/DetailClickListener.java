/*
 * Hands the intent it was built with back as result code 6 and finishes
 * ClassAttendanceRemarkActivity; the caller's onActivityResult receives both.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;

/** 详情: returns result 6. */
class DetailClickListener implements View.OnClickListener {
	final ClassAttendanceRemarkActivity activity;
	final Intent intent;

	DetailClickListener(ClassAttendanceRemarkActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(6, intent);
		activity.finish();
	}
}
