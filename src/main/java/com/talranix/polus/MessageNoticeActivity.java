/*
 * Shows the notices kept in MessageNoticeStore. onResume first shows the stored copy; a worker
 * then fetches the notices from the server, replaces the stored ones, and the store is shown again
 * on the main thread. loadNotices turns each cursor row into a MessageNotice with its sender.
 * MessageNoticeDetailActivity also uses loadNotices to find a notice by id. A tapped row passes
 * the notice id to that screen.
 */
package com.talranix.polus;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MessageNotifyAdapter;
import app.api.MessageApi;
import app.db.DatabaseHelper;
import app.db.MessageNoticeStore;
import app.model.MessageNotice;
import app.model.ContactInfo;

/** 通知列表: the notices kept in MessageNoticeStore, refreshed from the server. */
public class MessageNoticeActivity extends BaseActivity {
	ListView noticeList;
	final List notices = new ArrayList();
	MessageNotifyAdapter adapter;

	/** The current user's stored notices, newest first. */
	static List loadNotices(Context context) {
		List list = new ArrayList();
		// The helper is closed in finally, also when reading a row throws.
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			Cursor c = MessageNoticeStore.queryNotices(helper);
			while (c.moveToNext()) {
				MessageNotice n = new MessageNotice();
				n.id = c.getString(c.getColumnIndex("mnID"));
				n.content = c.getString(c.getColumnIndex("mnContent"));
				n.title = c.getString(c.getColumnIndex("mnTitle"));
				n.imageUrl = c.getString(c.getColumnIndex("mnImgUrl"));
				n.readCount = c.getString(c.getColumnIndex("mnReadCount"));
				n.replyCount = c.getString(c.getColumnIndex("mnReplyCount"));
				n.unreadCount = c.getString(c.getColumnIndex("mnUnreadCount"));
				n.isRead = c.getString(c.getColumnIndex("mnIsRead"));
				n.type = c.getString(c.getColumnIndex("mnType"));
				n.sendTime = c.getString(c.getColumnIndex("mnSendTime"));
				// The sender columns fill a new ContactInfo, so every notice returned here has a
				// non-null sender.
				n.sender = new ContactInfo();
				n.sender.userId = c.getString(c.getColumnIndex("mnSender"));
				n.sender.name = c.getString(c.getColumnIndex("mnSendName"));
				n.sender.imageUrl = c.getString(c.getColumnIndex("mnSenderImageUrl"));
				list.add(n);
			}
			c.close();
		} finally {
			helper.close();
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_notice);
		findViewById(R.id.btnMsgNoticeReturn).setOnClickListener(v -> finish());
		noticeList = (ListView) findViewById(R.id.lvMsgNotice);
		adapter = new MessageNotifyAdapter(this, notices);
		noticeList.setAdapter(adapter);
		noticeList.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(this, MessageNoticeDetailActivity.class);
			intent.putExtra("noticeId", ((MessageNotice) notices.get(position)).id);
			startActivity(intent);
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored notices appear at once, so the list is not empty while the fetch runs.
		show();
		new Thread(() -> {
			List list = MessageApi.getNotices();
			// When the fetch fails, the store is left as it is and the old notices are shown
			// again.
			if (list != null) {
				DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
				// The write happens on the worker thread and is finished before show reads the
				// store on the main thread.
				MessageNoticeStore.replaceNotices(helper, list, list.size());
				helper.close();
			}
			// Runs whether or not the fetch worked.
			runOnUiThread(this::show);
		}).start();
	}

	void show() {
		notices.clear();
		notices.addAll(loadNotices(this));
		adapter.notifyDataSetChanged();
	}
}
