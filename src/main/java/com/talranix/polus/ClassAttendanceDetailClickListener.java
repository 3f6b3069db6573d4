/*
 * Opens ClassAttenCourseDetailActivity with the roll call's own position and type;
 * CourseItemClickListener sets these as the course's list index with header rows excluded, and 0.
 */
package com.talranix.polus;

import android.view.View;
import android.content.Intent;

/** 明细: the course's marks by date. */
class ClassAttendanceDetailClickListener implements View.OnClickListener {
	final ClassAttendanceActivity activity;

	ClassAttendanceDetailClickListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), ClassAttenCourseDetailActivity.class);
		intent.putExtra("position", activity.position);
		intent.putExtra("type", activity.type);
		activity.startActivity(intent);
	}
}
