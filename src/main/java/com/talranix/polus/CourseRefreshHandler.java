/*
 * UI-thread end of CourseReloadTask: it closes loadingDialog, updates the teaching week and calls
 * reloadCourses to show the fetched list.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

/** Shows the fetched courses. */
class CourseRefreshHandler extends Handler {
	final ClassCourseActivity activity;

	CourseRefreshHandler(ClassCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		CourseLoadHandler.updateWeek(activity);
		activity.reloadCourses();
	}
}
