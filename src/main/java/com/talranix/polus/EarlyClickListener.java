/*
 * Same pattern as DetailClickListener but with code 3: it hands back the intent it received as the
 * result and finishes ClassAttendanceRemarkActivity.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;

/** 早退: returns result 3. */
class EarlyClickListener implements View.OnClickListener {
	final ClassAttendanceRemarkActivity activity;
	final Intent intent;

	EarlyClickListener(ClassAttendanceRemarkActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(3, intent);
		activity.finish();
	}
}
