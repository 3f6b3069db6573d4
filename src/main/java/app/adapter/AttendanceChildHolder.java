/*
 * Keeps the text views and the CommonImageView photo of one child row of
 * AttendanceExpandableAdapter.
 */
package app.adapter;

import android.widget.TextView;

import imagehandler.CommonImageView;

/** Row holder kept as the view tag. */
class AttendanceChildHolder {
	TextView title, absence, late, early, begOff, summary, status;
	CommonImageView photo;
	final AttendanceExpandableAdapter adapter;

	AttendanceChildHolder(AttendanceExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
