/*
 * Opens LeaveManagerDetailActivity in teacher mode (flag 1) for a tapped leave, under request code
 * 1 for the caller's onActivityResult. Nothing opens while activity.visibleRequests is null or
 * empty.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LeaveItemClickListener implements AdapterView.OnItemClickListener {
	final LeaveTeacherActivity activity;

	LeaveItemClickListener(LeaveTeacherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(activity.visibleRequests == null || activity.visibleRequests.size() == 0)
			return;

		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), LeaveManagerDetailActivity.class);
		intent.putExtra("position", position - 1);
		intent.putExtra("flag", 1);
		activity.startActivityForResult(intent, 1);
	}
}
