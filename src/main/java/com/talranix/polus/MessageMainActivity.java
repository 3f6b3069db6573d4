/*
 * Lists the conversations. Each resume fetches them on a worker thread and refills the adapter's
 * list on the main thread. A tapped row opens either the notice list or a chat.
 */
package com.talranix.polus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MessageMainAdapter;
import app.api.MessageApi;
import app.model.MessageItem;

/** 消息 tab of MainHomeActivity: the notices and the conversations with their unread counts. */
public class MessageMainActivity extends Activity {
	ListView messageList;
	/**
	 * MessageMainAdapter shows this list, so it is only refilled in place and never replaced.
	 */
	final List items = new ArrayList();
	MessageMainAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main);
		messageList = (ListView) findViewById(R.id.lvMessageMain);
		adapter = new MessageMainAdapter(this, items);
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener((parent, view, position, id) -> open((MessageItem) items.get(position)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every resume, so the unread counts are current again after the user returns
		// from a chat or from the notice list.
		new Thread(() -> {
			final List list = MessageApi.getConversations();
			runOnUiThread(() -> {
				// When the fetch fails (null), the previous rows stay.
				if (list != null) {
					items.clear();
					items.addAll(list);
					adapter.notifyDataSetChanged();
				}
			});
		}).start();
	}

	/** The notices row opens the notice list; a person's row opens the conversation. */
	void open(MessageItem item) {
		Intent intent = new Intent();
		if (item.messageType.equals("1")) {
			intent.setClass(this, MessageNoticeActivity.class);
		} else {
			intent.setClass(this, MessageChatActivity.class);
			// MessageChatActivity reads these two extras as the other person's id and as its
			// title.
			intent.putExtra("userId", item.id);
			intent.putExtra("userName", item.title);
		}
		startActivity(intent);
	}
}
