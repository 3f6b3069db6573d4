/*
 * On a worker thread, fetches the replies for problem.id and sends them to loadHandler, which is a
 * ProblemDetailLoadHandler.
 */
package com.talranix.polus;

import android.os.Message;

import app.api.ProblemApi;

/**
 * Fetches the replies of the problem in the background; msg.obj is the list, null on failure.
 */
class ProblemDetailLoadTask implements Runnable {
	final ProblemDetailActivity activity;

	ProblemDetailLoadTask(ProblemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = activity.loadHandler.obtainMessage();
		try {
			message.obj = ProblemApi.getProblemReplies(activity.problem.id);
		} catch (Exception e) {
			message.obj = null;
		}
		message.sendToTarget();
	}
}
