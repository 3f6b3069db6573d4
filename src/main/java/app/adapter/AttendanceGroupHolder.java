/*
 * Keeps the title, text and image views of one group row of AttendanceExpandableAdapter.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** Row holder kept as the view tag. */
class AttendanceGroupHolder {
	TextView title, text;
	ImageView image;
	final AttendanceExpandableAdapter adapter;

	AttendanceGroupHolder(AttendanceExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
