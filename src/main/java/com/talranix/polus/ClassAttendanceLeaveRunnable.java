/*
 * Runs off the UI thread. It asks LeaveApi once per teacherLeaves entry, using that entry's value,
 * sums the returned list sizes into pendingLeaveCount and signals pendingLeaveHandler; a null list
 * adds nothing.
 */
package com.talranix.polus;

import java.util.List;
import app.api.LeaveApi;
import app.model.KeyValue;

/** Counts the pending leave requests of the course's classes. */
class ClassAttendanceLeaveRunnable implements Runnable {
	final ClassAttendanceActivity activity;

	ClassAttendanceLeaveRunnable(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int count = 0;
		synchronized (activity.teacherLeaves) {
			for (Object o : activity.teacherLeaves) {
				List leaves = LeaveApi.getTeacherOrderLeaves("0", activity.course.courseId, ((KeyValue) o).value, "0", "1", "100");
				if (leaves != null) {
					count += leaves.size();
				}
			}
		}
		activity.pendingLeaveCount = count;
		activity.pendingLeaveHandler.sendEmptyMessage(0);
	}
}
