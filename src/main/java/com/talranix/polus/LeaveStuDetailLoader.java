/*
 * Runs off the main thread and reports to activity.handler as message 0.
 */
package com.talranix.polus;

import app.api.LeaveApi;
import app.model.LeaveRequest;

/**
 * Fetches the leave's detail and merges it into activity.leave (the list's item keeps its id and
 * times); the handler gets the detail, or null when it could not be loaded.
 */
class LeaveStuDetailLoader implements Runnable {
	final LeaveStuDetailActivity activity;

	LeaveStuDetailLoader(LeaveStuDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		LeaveRequest d = LeaveApi.getLeaveDetail(activity.leave.id);
		if (d != null) {
			// Copies into the existing activity.leave instead of replacing it, so id, createTime
			// and every field not listed keep their list values. beginTime and endTime take the
			// detail's values.
			LeaveRequest lr = activity.leave;
			lr.comment = d.comment;
			lr.parentName = d.parentName;
			lr.parentPhone = d.parentPhone;
			lr.studentName = d.studentName;
			lr.studentPhone = d.studentPhone;
			lr.beginTime = d.beginTime;
			lr.endTime = d.endTime;
			lr.leaveType = d.leaveType;
			lr.reason = d.reason;
			lr.state = d.state;
			lr.managerName = d.managerName;
			lr.className = d.className;
			lr.details = d.details;
			lr.files = d.files;
		}
		// d may be null, in which case the handler leaves the screen as it was.
		activity.handler.obtainMessage(0, d).sendToTarget();
	}
}
