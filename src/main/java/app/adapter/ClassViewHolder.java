/*
 * Keeps the looked-up course text views and the child layout of one ClassListAdapter row.
 */
package app.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Row holder kept as the view tag. */
class ClassViewHolder {
	TextView weekNo, count, title, lessonOfDay, courseName, peopleCount, room, credit, week;
	LinearLayout childLayout;
	final ClassListAdapter adapter;

	ClassViewHolder(ClassListAdapter adapter) {
		this.adapter = adapter;
	}
}
