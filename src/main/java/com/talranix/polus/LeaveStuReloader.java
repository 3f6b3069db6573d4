/*
 * Loads the leaves through the activity, then posts to loadHandler to bind them.
 */
package com.talranix.polus;

class LeaveStuReloader implements Runnable {
	final LeaveStuMainActivity activity;

	LeaveStuReloader(LeaveStuMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadLeaves();
		activity.loadHandler.obtainMessage().sendToTarget();
	}
}
