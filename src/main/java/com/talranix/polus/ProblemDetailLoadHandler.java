/*
 * Receives ProblemDetailLoadTask's message on the UI thread, dismisses the progress dialog and
 * rebuilds the reply list. A null obj shows a toast and an empty list. The static showReplies sets
 * replies, replyAdapter, replyCount and the count label together, and ProblemDetailReplyHandler
 * reuses it.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the replies under the problem header.
 */
class ProblemDetailLoadHandler extends Handler {
	final ProblemDetailActivity activity;

	ProblemDetailLoadHandler(ProblemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		if (msg.obj == null) {
			Toast.makeText(activity, "加载回复失败", Toast.LENGTH_SHORT).show();
		} else if (activity.flag == 0) {
			// The reporter has now seen the replies; goBack stores it.
			activity.problem.isRead = "1";
		}
		// A failure still passes an empty list, so an adapter is set and the label reads "回复(0)".
		showReplies(activity, msg.obj == null ? new ArrayList() : (List) msg.obj);
	}

	/** Shows the replies and their count; ProblemDetailReplyHandler calls it after a reply. */
	static void showReplies(ProblemDetailActivity activity, List replies) {
		activity.replies = replies;
		// The header is shown only once the list has an adapter.
		activity.replyAdapter = new ProblemReplyAdapter(activity, activity.replies);
		activity.replyList.setAdapter(activity.replyAdapter);
		activity.replyCount = activity.replies.size();
		activity.replyCountText.setText("回复(" + activity.replyCount + ")");
	}
}
