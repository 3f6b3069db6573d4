/*
 * Caches the four text views of one LeaveCourseDetailAdapter row, stored as the row's tag.
 */
package app.adapter;

import android.widget.TextView;

final class LeaveCourseDetailViewHolder {
    
	public TextView time;
	public TextView courseName;
	public TextView approveState;
	public TextView remark;
	
	final LeaveCourseDetailAdapter adapter;
	
	LeaveCourseDetailViewHolder(LeaveCourseDetailAdapter adapter)
	{
		this.adapter = adapter;
	}
}
