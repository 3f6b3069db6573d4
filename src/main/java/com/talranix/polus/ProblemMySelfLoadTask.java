package com.talranix.polus;

import android.os.Message;

/**
 * Loads the first problems (local table, else the server) in the background and reports to the
 * handler: arg1 0 success, 1 failure.
 */
class ProblemMySelfLoadTask implements Runnable {
	final ProblemMySelfActivity activity;

	ProblemMySelfLoadTask(ProblemMySelfActivity activity) {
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
