/*
 * Toggles tvInfo between visible and gone and swaps the header arrow to match: the folded icon
 * when the line is hidden, the expanded icon when it is shown.
 */
package com.talranix.polus;

import android.view.View;

/** The status bar shows or hides the date line. */
class ClassAttendanceStatusClickListener implements View.OnClickListener {
	final ClassAttendanceActivity activity;

	ClassAttendanceStatusClickListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean shown = activity.tvInfo.getVisibility() == View.VISIBLE;
		activity.tvInfo.setVisibility(shown ? View.GONE : View.VISIBLE);
		activity.ivHeaderStatus.setImageResource(shown ? R.drawable.expandable_folded : R.drawable.expandable_expand);
	}
}
