/*
 * Hides the soft keyboard, then opens the leave-type picker with the activity's type choices,
 * writing the pick into typeEdit.
 */
package com.talranix.polus;

import android.view.View;

class TypeClickListener implements View.OnClickListener {
	final LeaveStudentCreateActivity activity;

	TypeClickListener(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.showTypePicker(activity.typeChoices, "选择请假类型", activity.typeEdit);
	}
}
