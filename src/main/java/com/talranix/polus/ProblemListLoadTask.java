/*
 * Runs load on a worker thread and reports the outcome through handler, catching any exception
 * from load as arg1 1. The two constructors let the managed list and the own list share this
 * class.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

/**
 * Loads the first problems (local table, else the server) in the background and reports to the
 * handler: arg1 0 success, 1 failure.
 */
class ProblemListLoadTask implements Runnable {
	final Handler handler;
	/** The list's loadProblems; ProblemMySelfLoadTask passes that of the own list. */
	final Runnable load;

	ProblemListLoadTask(ProblemListActivity activity) {
		// load runs on the worker thread, so loadProblems must not touch views.
		this(activity.loadHandler, activity::loadProblems);
	}

	ProblemListLoadTask(Handler handler, Runnable load) {
		this.handler = handler;
		this.load = load;
	}

	@Override
	public void run() {
		Message message = handler.obtainMessage();
		try {
			load.run();
			message.arg1 = 0;
		} catch (Exception e) {
			message.arg1 = 1;
		}
		message.sendToTarget();
	}
}
