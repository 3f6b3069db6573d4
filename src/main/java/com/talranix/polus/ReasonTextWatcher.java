/*
 * Keeps the activity's counter label in step with the reason field. After every edit it measures
 * the whole text with StringByteUtils.getGb2312Length and shows that count against 500.
 */
package com.talranix.polus;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Counts the reason as submitLeaveRequest does (GB2312 bytes, at most 500).
 */
class ReasonTextWatcher implements TextWatcher {
	final LeaveStudentCreateActivity activity;

	ReasonTextWatcher(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The whole text is recounted, not just the changed span, so typing, pasting and deleting
		// all give the same result. The label is only set here and is not capped, so it can read
		// above 500.
		activity.charCountView.setText(utility.StringByteUtils.getGb2312Length(s.toString()) + "/500");
	}
}
