package com.talranix.polus;

import android.os.Message;

/**
 * Loads the first problems (local table, else the server) in the background and reports to the
 * handler: arg1 0 success, 1 failure.
 */
class ProblemListLoadTask implements Runnable {
	final ProblemListActivity activity;

	ProblemListLoadTask(ProblemListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = activity.loadHandler.obtainMessage();
		try {
			activity.loadProblems();
			message.arg1 = 0;
		} catch (Exception e) {
			message.arg1 = 1;
		}
		message.sendToTarget();
	}
}
