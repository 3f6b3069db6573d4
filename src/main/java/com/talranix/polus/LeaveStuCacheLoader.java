/*
 * Loads the student's leaves through the activity, then posts to refreshHandler so the list is
 * rebuilt on that handler's thread.
 */
package com.talranix.polus;

class LeaveStuCacheLoader implements Runnable {
	final LeaveStuMainActivity activity;

	LeaveStuCacheLoader(LeaveStuMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadLeaves();
		activity.refreshHandler.obtainMessage().sendToTarget();
	}
}
