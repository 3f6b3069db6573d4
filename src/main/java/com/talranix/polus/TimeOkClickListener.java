/*
 * Closes the lesson-date picker with RESULT_OK in every case; whether a date was chosen travels in
 * isSuccess: "1" with the date in selRecordTime, or "0" with an empty selRecordTime when
 * selectedRecordTime is null or empty.
 */
package com.talranix.polus;

import android.view.View;
import android.app.Activity;
import android.content.Context;

/** 确定: hands the chosen date back through the preferences "ClassAttendanceRecordTime". */
class TimeOkClickListener implements View.OnClickListener {
	final ClassAttendanceRecordTimeActivity activity;

	TimeOkClickListener(ClassAttendanceRecordTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean chosen = activity.selectedRecordTime != null && activity.selectedRecordTime.length() > 0;
		activity.getSharedPreferences("ClassAttendanceRecordTime", Context.MODE_PRIVATE).edit()
				.putString("isSuccess", chosen ? "1" : "0").putString("selRecordTime", chosen ? activity.selectedRecordTime : "").commit();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
