/*
 * One object is both the button's click listener and the dialog's item listener. The button click
 * hides the keyboard and opens a two-item dialog, and the dialog routes the choice back to the
 * activity.
 */
package com.talranix.polus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Offers the camera or the album for the leave's photos.
 */
class PhotoClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final LeaveStudentCreateActivity activity;

	PhotoClickListener(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		new AlertDialog.Builder(activity).setTitle("添加图片")
				.setItems(new String[] { "拍照", "从相册选择" }, this)
				.setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which is the tapped item's index: 0 is the first item (take a photo), and any other
		// index picks from the album.
		if (which == 0)
			activity.takePhoto();
		else
			activity.pickImages();
	}
}
