/*
 * Keeps the looked-up text views and the header layout of one CourseDetailAdapter row, so
 * rebinding needs no lookups.
 */
package app.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Row holder kept as the view tag. */
class CourseDetailHolder {
	TextView dayView, weekView, countView, userNoView, userNameView, statusView;
	LinearLayout headerLayout;
	final CourseDetailAdapter adapter;

	CourseDetailHolder(CourseDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
