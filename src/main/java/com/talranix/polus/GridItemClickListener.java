/*
 * Copies each selected image's "imgPath" into the itemName of a new RecordItem, then opens
 * BigPictureActivity with that list, the tapped position and type 0.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.RecordItem;

/**
 * Shows the chosen photos full size, starting at the tapped one.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final LeaveStudentCreateActivity activity;

	GridItemClickListener(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List images = new ArrayList();
		for (int i = 0; i < activity.selectedImages.size(); i++) {
			RecordItem item = new RecordItem();
			item.itemName = activity.selectedImages.get(i).get("imgPath");
			images.add(item);
		}
		Intent intent = new Intent(activity, BigPictureActivity.class);
		// The cast to Serializable holds because the list is an ArrayList; the RecordItems must be
		// serializable too for the extra to be delivered.
		intent.putExtra("images", (Serializable) images);
		intent.putExtra("position", position);
		intent.putExtra("type", 0);
		activity.startActivity(intent);
	}
}
