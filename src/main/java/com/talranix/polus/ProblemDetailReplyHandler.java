/*
 * Handles ProblemDetailReplyTask's message on the UI thread. On success it clears the input and
 * shows the fresh replies, scrolled to the last one.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

/**
 * Shows the outcome of a reply; a manager's reply turns a pending problem into a replied one.
 */
class ProblemDetailReplyHandler extends Handler {
	final ProblemDetailActivity activity;

	ProblemDetailReplyHandler(ProblemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 != 0) {
			Toast.makeText(activity, "回复失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.replyEdit.setText("");
		// obj is null when fetching the replies failed after the reply was sent. The reply still
		// counts as sent, and the old list stays.
		if (msg.obj != null) {
			ProblemDetailLoadHandler.showReplies(activity, (List) msg.obj);
			// Selecting the last position scrolls the list to the newest reply.
			activity.replyList.setSelection(activity.replyList.getCount() - 1);
		}
		// Only a manager's reply moves a pending "0" problem to "1"; other statuses are left
		// unchanged.
		if (activity.managerReply && activity.problem.status.equals("0")) {
			activity.problem.status = "1";
			activity.statusText.setText("已回复");
			activity.statusText.setBackgroundResource(R.drawable.corners_bg_normal);
		}
		Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
	}
}
