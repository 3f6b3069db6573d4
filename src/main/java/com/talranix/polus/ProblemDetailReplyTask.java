/*
 * Runs on a worker thread and sends its outcome to replyHandler. arg1 starts at 1, so an exception
 * or a false send reports failure. arg1 becomes 0 as soon as the send succeeds, before the replies
 * are fetched.
 */
package com.talranix.polus;

import android.os.Message;

import app.api.ProblemApi;
import app.model.UserSession;

/**
 * Sends the reply (managerReply = by a manager) and fetches the replies again: arg1 0 success,
 * 1 failure; msg.obj the new replies.
 */
class ProblemDetailReplyTask implements Runnable {
	final ProblemDetailActivity activity;

	ProblemDetailReplyTask(ProblemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = activity.replyHandler.obtainMessage();
		message.arg1 = 1;
		try {
			if (ProblemApi.sendProblemReply(UserSession.userId, activity.problem.id, activity.replyText, activity.managerReply)) {
				message.arg1 = 0;
				message.obj = ProblemApi.getProblemReplies(activity.problem.id);
			}
		} catch (Exception e) {
		}
		message.sendToTarget();
	}
}
