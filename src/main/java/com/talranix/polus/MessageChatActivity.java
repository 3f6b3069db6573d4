/*
 * Shows one conversation. load fetches the messages on a worker thread and swaps them into the
 * list on the main thread. send posts the trimmed text, then on success clears the box and
 * reloads, or shows a toast on failure. The messages list belongs to ChatListAdapter, so it is
 * only changed in place and the adapter is then notified.
 */
package com.talranix.polus;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ChatListAdapter;
import app.api.MessageApi;

/** 会话: the messages with one person (extras "userId", "userName") and a box to send text. */
public class MessageChatActivity extends BaseActivity {
	String otherId;
	ListView chatList;
	EditText contentEdit;
	final List messages = new ArrayList();
	ChatListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_chat);
		otherId = getIntent().getStringExtra("userId");
		((TextView) findViewById(R.id.tvMsgChatTitle)).setText(getIntent().getStringExtra("userName"));
		findViewById(R.id.btnMsgChatReturn).setOnClickListener(v -> finish());
		chatList = (ListView) findViewById(R.id.lvMsgChat);
		contentEdit = (EditText) findViewById(R.id.etMsgChatContent);
		adapter = new ChatListAdapter(this, messages);
		chatList.setAdapter(adapter);
		findViewById(R.id.btnMsgChatSend).setOnClickListener(v -> send());
		load();
	}

	void load() {
		new Thread(() -> {
			final List list = MessageApi.getMessages(otherId);
			runOnUiThread(() -> {
				// A failed fetch (null) leaves the messages already shown.
				if (list != null) {
					messages.clear();
					messages.addAll(list);
					adapter.notifyDataSetChanged();
				}
			});
		}).start();
	}

	void send() {
		final String text = contentEdit.getText().toString().trim();
		// Empty or whitespace-only text is not sent.
		if (text.length() == 0)
			return;
		new Thread(() -> {
			final boolean ok = MessageApi.sendMessage(otherId, text);
			runOnUiThread(() -> {
				if (ok) {
					contentEdit.setText("");
					// Reloads the whole conversation so the sent message shows up in the list.
					load();
				} else {
					Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
				}
			});
		}).start();
	}
}
