package com.talranix.polus;

class TeacherLoadRunnable implements Runnable {
	final LeaveTeacherActivity activity;

	TeacherLoadRunnable(LeaveTeacherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.appendRequests();
		activity.handler.obtainMessage().sendToTarget();
	}
}
