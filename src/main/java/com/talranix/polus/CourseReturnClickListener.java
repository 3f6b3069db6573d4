/*
 * Back button of the course list: finishes ClassCourseActivity and returns to the previous screen.
 */
package com.talranix.polus;

import android.view.View;

/** Closes the course list. */
class CourseReturnClickListener implements View.OnClickListener {
	final ClassCourseActivity activity;

	CourseReturnClickListener(ClassCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
