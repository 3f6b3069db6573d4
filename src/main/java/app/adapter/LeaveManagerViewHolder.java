/*
 * Holds the student, leave and state text views and the detail and file icons of one
 * leave_manager_list row, so they are looked up once per inflated row.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one leave_manager_list row of LeaveManagerAdapter.
 */
final class LeaveManagerViewHolder {
	public TextView stuNo, stuName, className, createTime, leaveType, time, reason, managerName, stateText;
	public ImageView detailIcon, hasFileIcon;

	final LeaveManagerAdapter adapter;

	LeaveManagerViewHolder(LeaveManagerAdapter adapter)
	{
		this.adapter = adapter;
	}
}
