package com.talranix.polus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.NoticeInfo;
import app.model.RecordItem;

/**
 * Opens the leave's attachments (server paths, picture type 1), starting at the tapped one.
 */
class LeaveStuItemClickListener implements AdapterView.OnItemClickListener {
	final LeaveStuDetailActivity activity;

	LeaveStuItemClickListener(LeaveStuDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List images = new ArrayList();
		for (int i = 0; i < activity.files.size(); i++) {
			RecordItem item = new RecordItem();
			item.itemName = ((NoticeInfo) activity.files.get(i)).noticeDate;
			images.add(item);
		}
		Intent intent = new Intent(activity, BigPictureActivity.class);
		intent.putExtra("images", (Serializable) images);
		intent.putExtra("position", position);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}
}
