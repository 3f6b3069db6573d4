/*
 * Runs off the main thread and hands its result to activity.handler as message 0.
 */
package com.talranix.polus;

import app.api.LeaveApi;
import app.model.LeaveRequest;

/**
 * Fetches the counsellor's (flag 0) or the teacher's (flag 1) detail of the leave. The detail
 * replaces activity.leave, keeping the list item's id and creation time, and its dates where the
 * detail has none; the list item itself stays as listed.
 */
class LeaveDetailLoader implements Runnable {
	final LeaveManagerDetailActivity activity;

	LeaveDetailLoader(LeaveManagerDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		LeaveRequest item = activity.leave;
		LeaveRequest d = activity.flag == 0 ? LeaveApi.getLeaveDetailByManager(item.id)
				: LeaveApi.getLeaveDetailByTeacher(item.id);
		// On failure, activity.leave keeps the list item.
		if (d != null) {
			d.id = item.id;
			d.createTime = item.createTime;
			if (d.beginTime == null)
				d.beginTime = item.beginTime;
			if (d.endTime == null)
				d.endTime = item.endTime;
			activity.leave = d;
		}
		// d is sent even when null, so the handler can tell a failed load apart.
		activity.handler.obtainMessage(0, d).sendToTarget();
	}
}
