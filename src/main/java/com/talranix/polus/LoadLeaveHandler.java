/*
 * Finishes a teacher list load on the handler's thread: sets load-more, reapplies the filter, and
 * ends the refresh and progress dialog.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

class LoadLeaveHandler extends Handler {

	final LeaveTeacherActivity activity;

	LoadLeaveHandler(LeaveTeacherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Fewer than pageSize loaded, for example 12 when pageSize is 20, means there are no more
		// pages.
		if(activity.loadedCount < activity.pageSize)
			activity.pullDownListView.setHasMore(false);
		else
			activity.pullDownListView.setHasMore(true);

		activity.applyFilter();
		activity.pullDownListView.onRefreshComplete();
		
		activity.progressDialog.dismiss();
	}
}
