/*
 * Keeps the looked-up text views and the header layout of one AttenControlDetailAdapter row, so
 * rebinding needs no lookups.
 */
package app.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Row holder kept as the view tag. */
class AttenControlDetailHolder {
	TextView dayView, countView, courseView, lessonView, teacherView, attendanceView, noView, nameView;
	LinearLayout headerLayout;
	final AttenControlDetailAdapter adapter;

	AttenControlDetailHolder(AttenControlDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
