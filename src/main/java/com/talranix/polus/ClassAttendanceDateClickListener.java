/*
 * Opens ClassAttendanceRecordTimeActivity to choose another lesson date for the roll call's
 * course, started for a result with request code 0.
 */
package com.talranix.polus;

import android.view.View;
import android.content.Intent;
import utility.DateUtils;

/** 日期: picks another lesson date of the course. */
class ClassAttendanceDateClickListener implements View.OnClickListener {
	final ClassAttendanceActivity activity;

	ClassAttendanceDateClickListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), ClassAttendanceRecordTimeActivity.class);
		intent.putExtra("selWeek", activity.course.dayOfWeek);
		// The shown date goes as yyyy-MM-dd under SelRecordTime, next to the course's weekday and
		// its week bits.
		intent.putExtra("SelRecordTime", DateUtils.formatDate(activity.currentDate, "yyyy-MM-dd"));
		intent.putExtra("weeks", activity.course.weekBits);
		activity.startActivityForResult(intent, 0);
	}
}
