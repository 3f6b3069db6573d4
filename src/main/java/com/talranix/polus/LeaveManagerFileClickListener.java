/*
 * Turns the attachment list into the picture records BigPictureActivity reads, and opens it at the
 * tapped position.
 */
package com.talranix.polus;

import android.app.Activity;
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
class LeaveManagerFileClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;
	final List files;

	LeaveManagerFileClickListener(LeaveManagerDetailActivity activity)
	{
		// activity.files is read once here, so a list assigned to that field later is not seen.
		this(activity, activity.files);
	}

	/** Also the student's detail screen (LeaveStuFileClickListener). */
	LeaveManagerFileClickListener(Activity activity, List files)
	{
		this.activity = activity;
		this.files = files;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List images = new ArrayList();
		for (int i = 0; i < files.size(); i++) {
			RecordItem item = new RecordItem();
			// Each attachment's path comes from its noticeDate field and becomes the record's
			// itemName. The rest of the record is left at its defaults.
			item.itemName = ((NoticeInfo) files.get(i)).noticeDate;
			images.add(item);
		}
		Intent intent = new Intent(activity, BigPictureActivity.class);
		// The cast only selects putExtra's Serializable overload; the list built here is an
		// ArrayList.
		intent.putExtra("images", (Serializable) images);
		intent.putExtra("position", position);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}
}
