/*
 * Shows the detail that LeaveDetailLoader put into activity.leave: its fields, course rows with
 * its state, and attachments only when there are any.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class LeaveDetailHandler extends Handler {
	final LeaveManagerDetailActivity activity;

	LeaveDetailHandler(LeaveManagerDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// the agree and refuse buttons are handled by the activity's onClick
		activity.agreeText.setOnClickListener(activity);
		activity.unAgreeText.setOnClickListener(activity);
		// The listeners are attached before this check, so the buttons still work when the detail
		// failed to load.
		if (msg.obj == null)
			return;
		activity.bindLeave(activity.leave);
		activity.showCourses((ArrayList) activity.leave.details, activity.leave.state);
		if (activity.leave.files != null && activity.leave.files.size() > 0)
			activity.showFiles(activity.leave);
	}
}
