package app.adapter;

import android.widget.TextView;

/** Row holder kept as the view tag. */
class AttendanceStuDetailHolder {
	TextView dayView, statusView;
	final AttendanceDetailAdapter2 adapter;

	AttendanceStuDetailHolder(AttendanceDetailAdapter2 adapter) {
		this.adapter = adapter;
	}
}
