/*
 * Replaces activity.courseNames in place with the list carried by the message, on the handler's
 * thread, and rebuilds the course adapter. An empty list clears the courses.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Shows the lessons that LeaveCourseLoadRunnable loaded.
 */
class LeaveCourseLoadHandler extends Handler {
	final LeaveStudentCreateActivity activity;

	LeaveCourseLoadHandler(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.courseNames.clear();
		activity.courseNames.addAll((List) msg.obj);
		activity.setCourseAdapter();
	}
}
