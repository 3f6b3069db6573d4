/*
 * Hands back the intent it was built with as the result, then finishes, so the caller's
 * onActivityResult sees that code together with the intent's extras.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;

/** 迟到: returns result 2. */
class LateClickListener implements View.OnClickListener {
	final ClassAttendanceRemarkActivity activity;
	final Intent intent;

	LateClickListener(ClassAttendanceRemarkActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(2, intent);
		activity.finish();
	}
}
