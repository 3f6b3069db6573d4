/*
 * Shows the detail that LeaveStuDetailLoader merged into activity.leave: its fields, course rows
 * with its state, and attachments only if there are any.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class LeaveStuDetailHandler extends Handler {
	final LeaveStuDetailActivity activity;

	LeaveStuDetailHandler(LeaveStuDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A null object means the load failed, and the screen stays as shown.
		if (msg.obj == null)
			return;
		activity.bindLeave(activity.leave);
		activity.showCourses((ArrayList) activity.leave.details, activity.leave.state);
		if (activity.leave.files != null && activity.leave.files.size() > 0)
			activity.showFiles(activity.leave);
	}
}
