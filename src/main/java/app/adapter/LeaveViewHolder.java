/*
 * Holds the student, leave, state and delete text views and the detail and file icons of one row,
 * so they are looked up once per inflated row.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one leave_manager_list row of LeaveListAdapter.
 */
final class LeaveViewHolder {
	public TextView stuNoView, stuNameView, classNameView, createTimeView, typeView, timeView, reasonView, managerView, stateView, delView;
	public ImageView detailImage, hasFileImage;

	final LeaveListAdapter adapter;

	LeaveViewHolder(LeaveListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
