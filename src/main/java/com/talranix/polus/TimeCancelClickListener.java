/*
 * Closes the lesson-date picker without a choice: it stores isSuccess "0" in the
 * ClassAttendanceRecordTime preferences with commit, so the value is written before it returns,
 * then finishes with RESULT_CANCELED.
 */
package com.talranix.polus;

import android.view.View;
import android.app.Activity;
import android.content.Context;

/** 取消: keeps the lesson date. */
class TimeCancelClickListener implements View.OnClickListener {
	final ClassAttendanceRecordTimeActivity activity;

	TimeCancelClickListener(ClassAttendanceRecordTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getSharedPreferences("ClassAttendanceRecordTime", Context.MODE_PRIVATE).edit().putString("isSuccess", "0").commit();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
