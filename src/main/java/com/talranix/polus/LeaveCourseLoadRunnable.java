package com.talranix.polus;

import java.util.ArrayList;
import java.util.List;

import app.api.LeaveApi;

/**
 * Loads the student's lessons between the chosen dates; LeaveCourseLoadHandler shows them.
 */
class LeaveCourseLoadRunnable implements Runnable {
	final LeaveStudentCreateActivity activity;
	private final String beginDate, endDate;

	LeaveCourseLoadRunnable(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
		// Both dates are read when the runnable is constructed, on the creating thread, so run can
		// work off the main thread without touching views.
		this.beginDate = activity.beginDateEdit.getText().toString().trim();
		this.endDate = activity.endDateEdit.getText().toString().trim();
	}

	@Override
	public void run() {
		List list = null;
		// If either date is blank, no request is made.
		if (beginDate.length() > 0 && endDate.length() > 0)
			list = LeaveApi.getLeaveClasses(beginDate, endDate);
		// A null or skipped result becomes an empty list, so the handler always clears the old
		// courses.
		activity.handler.obtainMessage(0, list == null ? new ArrayList() : list).sendToTarget();
	}
}
