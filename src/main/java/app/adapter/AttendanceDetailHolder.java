/*
 * Caches the views of one attendance row, including its day header, together with the adapter that
 * created it.
 */
package app.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class AttendanceDetailHolder {

	public TextView day, count, courseName, lessonOfDay, teacher, attendance;
	public LinearLayout header;
	final AttendanceDetailAdapter adapter;
	public AttendanceDetailHolder(AttendanceDetailAdapter adapter)
	{
		this.adapter=adapter;
	}
}
