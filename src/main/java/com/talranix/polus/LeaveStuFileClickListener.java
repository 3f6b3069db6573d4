package com.talranix.polus;

/**
 * Opens the leave's attachments (server paths, picture type 1), starting at the tapped one.
 */
class LeaveStuFileClickListener extends LeaveManagerFileClickListener {
	LeaveStuFileClickListener(LeaveStuDetailActivity activity)
	{
		super(activity, activity.files);
	}
}
