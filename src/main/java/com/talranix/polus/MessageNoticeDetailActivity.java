/*
 * Looks up the notice from the "noticeId" extra among the stored notices and closes if it is not
 * there. Otherwise it shows the notice, marks it read in the local store and starts load. load
 * fetches the replies on a worker, plus the read and unread users when the current user is the
 * sender. It then fills the lists and writes the counts back to the store. reply sends the text to
 * the user in replyToUserId with replyTime, then reloads.
 */
package com.talranix.polus;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.adapter.MessageNoticeReplyAdapter;
import app.adapter.UserListAdapter;
import app.api.MessageApi;
import app.db.DatabaseHelper;
import app.db.MessageNoticeStore;
import app.model.MessageNotice;
import app.model.UserSession;
import imagehandler.CommonImageView;
import utility.TimeUtils;

/**
 * 通知详情: the notice, its replies and a reply box; opening it marks it read. The sender also sees
 * who has read it. replyToUserId/replyTime name whom the next reply answers (ReplyClickListener sets them).
 */
public class MessageNoticeDetailActivity extends BaseActivity {
	/** the user the next reply answers ("" = everyone, the sender's default) */
	public static String replyToUserId;
	public static TextView replyTitleView;
	public static String replyTime;

	MessageNotice notice;
	boolean isSender;
	ListView replyList;
	ListView userList;
	TextView countText;
	EditText replyEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_notice_detail);
		String id = getIntent().getStringExtra("noticeId");
		// Linear search over every stored notice; if two share the id, the last one wins.
		for (Object o : MessageNoticeActivity.loadNotices(this)) {
			if (((MessageNotice) o).id.equals(id))
				notice = (MessageNotice) o;
		}
		// Without the notice nothing on this screen can be filled, so it closes; return skips the
		// rest of onCreate.
		if (notice == null) {
			finish();
			return;
		}
		findViewById(R.id.btnMsgNoticeDetailReturn).setOnClickListener(v -> finish());
		((TextView) findViewById(R.id.tvMsgNoticeDetailName)).setText(notice.title);
		((TextView) findViewById(R.id.tvMsgNoticeDetailSender)).setText(notice.sender.name + "  "
				+ TimeUtils.getRelativeTime(notice.sendTime));
		((TextView) findViewById(R.id.tvMsgNoticeDetailContent)).setText(notice.content);
		// A blank imageUrl keeps the image view hidden.
		if (!notice.imageUrl.trim().equals("")) {
			CommonImageView image = (CommonImageView) findViewById(R.id.imgMsgNoticeDetailImage);
			image.setVisibility(View.VISIBLE);
			// The first character of the URL is dropped before loading.
			image.loadImage(notice.imageUrl.substring(1), this, 139876, 1);
		}
		replyList = (ListView) findViewById(R.id.lvMsgNoticeDetailReply);
		userList = (ListView) findViewById(R.id.lvMsgNoticeDetailUsers);
		countText = (TextView) findViewById(R.id.tvMsgNoticeDetailCounts);
		replyEdit = (EditText) findViewById(R.id.etMsgNoticeDetailReply);
		// Kept in a static field so that code outside this activity can relabel it; onDestroy
		// clears it.
		replyTitleView = (TextView) findViewById(R.id.tvMsgNoticeDetailReplyTitle);
		isSender = notice.sender.userId.equals(UserSession.userId);
		// A reader's reply always goes to the sender; replyTime starts empty for everyone.
		replyToUserId = isSender ? "" : notice.sender.userId;
		replyTime = "";
		replyTitleView.setText("回复：" + (isSender ? "全部" : notice.sender.name));
		findViewById(R.id.btnMsgNoticeDetailSend).setOnClickListener(v -> reply());

		DatabaseHelper helper = new DatabaseHelper(this);
		// Marked read in the local store before loading, so the notice list shows it as read when
		// the user goes back.
		MessageNoticeStore.markNoticeRead(helper, notice.id);
		helper.close();
		load();
	}

	/** Replies (fetching them marks the notice read on the server); for the sender also the readers. */
	void load() {
		new Thread(() -> {
			final List replies = MessageApi.getNoticeReplies(notice.id);
			// Only the sender fetches the readers; for anyone else read and unread stay null, so
			// the counts row and user list stay hidden.
			final List read = isSender ? MessageApi.getNoticeReaders(notice.id, "1") : null;
			final List unread = isSender ? MessageApi.getNoticeReaders(notice.id, "0") : null;
			runOnUiThread(() -> {
				if (replies != null)
					replyList.setAdapter(new MessageNoticeReplyAdapter(this, replies, notice.sender.userId));
				// All three fetches must succeed before the counts are shown and stored.
				if (read != null && unread != null && replies != null) {
					countText.setText("已读:" + read.size() + "  未读:" + unread.size() + "  回复:" + replies.size());
					countText.setVisibility(View.VISIBLE);
					userList.setAdapter(new UserListAdapter(this, read));
					userList.setVisibility(View.VISIBLE);
					DatabaseHelper helper = new DatabaseHelper(this);
					// The counts are stored as strings, in the order read, replies, unread.
					MessageNoticeStore.updateNoticeCounts(helper, notice.id, "" + read.size(), "" + replies.size(),
							"" + unread.size());
					helper.close();
				}
			});
		}).start();
	}

	void reply() {
		final String content = replyEdit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请输入回复内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// Copied before the worker starts, so a change to the static fields while the request runs
		// does not redirect this reply.
		final String to = replyToUserId;
		final String time = replyTime;
		new Thread(() -> {
			final boolean ok = MessageApi.replyNotice(notice.id, to, time, content);
			runOnUiThread(() -> {
				if (ok) {
					replyEdit.setText("");
					load();
				} else {
					Toast.makeText(this, "回复失败", Toast.LENGTH_SHORT).show();
				}
			});
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static view only if it still belongs to this instance, so a newer detail
		// screen keeps its label.
		if (replyTitleView != null && replyTitleView.getContext() == this)
			replyTitleView = null;
	}
}
