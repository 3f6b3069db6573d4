/*
 * Keeps the count and status text views and the CommonImageView photo of one
 * AttendanceSummaryAdapter row.
 */
package app.adapter;

import android.widget.TextView;

import imagehandler.CommonImageView;

/** Row holder kept as the view tag. */
class AttendanceSummaryHolder {
	TextView title, absence, late, early, begOff, status;
	CommonImageView photo;
	final AttendanceSummaryAdapter adapter;

	AttendanceSummaryHolder(AttendanceSummaryAdapter adapter) {
		this.adapter = adapter;
	}
}
