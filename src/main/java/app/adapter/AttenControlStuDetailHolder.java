/*
 * Keeps the looked-up text views of one AttenControlStuDetailAdapter row, so they are found once
 * per inflated row.
 */
package app.adapter;

import android.widget.TextView;

/** Row holder kept as the view tag. */
class AttenControlStuDetailHolder {
	TextView timeView, lessonView, attendanceView, courseView, teacherView;
	final AttenControlStuDetailAdapter adapter;

	AttenControlStuDetailHolder(AttenControlStuDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
