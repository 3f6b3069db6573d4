/*
 * Plain field holder: LeaveStuMainAdapter fills these views once when it inflates a row, then
 * stores the holder as that row's tag and reads it back when the row is reused.
 */
package adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one leave_stu_main_list row.
 */
final class LeaveStudentMainViewHolder {
	public LinearLayout managerLayout, container;
	public ImageView stateIcon;
	public TextView createTime, typeText, timeText, managerText, managerStateText, teacherStateText, stateText;

	final LeaveStuMainAdapter adapter;

	LeaveStudentMainViewHolder(LeaveStuMainAdapter adapter)
	{
		this.adapter = adapter;
	}
}
