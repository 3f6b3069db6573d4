/*
 * Holds the day and status views of one AttendanceStuDetailAdapter row; that adapter makes a new
 * holder on every call.
 */
package app.adapter;

import android.widget.TextView;

/** Row holder kept as the view tag. */
class AttendanceStuDetailHolder {
	TextView dayView, statusView;
	final AttendanceStuDetailAdapter adapter;

	AttendanceStuDetailHolder(AttendanceStuDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
