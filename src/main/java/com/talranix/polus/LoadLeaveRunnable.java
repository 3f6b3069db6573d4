/*
 * Appends the next requests through the activity, then posts to its handler to refresh the list.
 */
package com.talranix.polus;

class LoadLeaveRunnable implements Runnable {
	final LeaveTeacherActivity activity;

	LoadLeaveRunnable(LeaveTeacherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.appendRequests();
		activity.handler.obtainMessage().sendToTarget();
	}
}
