/*
 * Item listener for the semester and course pickers of ClassAttendanceMineActivity. The chosen
 * value is stored on the activity, shown with its prefix and kept as the text view's tag. Then the
 * records are reloaded, the adapter is bound again and the statistics are refreshed, in that
 * order.
 */
package com.talranix.polus;

import android.content.DialogInterface;
import android.widget.TextView;

/** A chosen semester or course filters my records. */
class DialogItemListener implements DialogInterface.OnClickListener {
	final ClassAttendanceMineActivity activity;
	final TextView textObj;
	final OptionHolder holder;
	final int mode;
	final String[] items;

	DialogItemListener(ClassAttendanceMineActivity activity, TextView textObj, OptionHolder holder, int mode, String[] items) {
		this.activity = activity;
		this.textObj = textObj;
		this.holder = holder;
		this.mode = mode;
		this.items = items;
	}

	/** Mode 0 sets the semester, mode 1 the course; 全部 clears it. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 全部 becomes an empty filter value, while the label still reads 全部.
		String value = items[which].equals("全部") ? "" : items[which];
		if (mode == 0) {
			activity.semester = value;
			textObj.setText("学期：" + (value.equals("") ? "全部" : value));
		} else {
			activity.courseName = value;
			activity.courseFilter = value;
			textObj.setText("课程：" + (value.equals("") ? "全部" : value));
		}
		textObj.setTag(value);
		activity.loadAttendance(0);
		activity.bindAdapter();
		activity.updateStatistics();
	}
}
