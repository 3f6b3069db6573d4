/*
 * Toggles the tapped course of activity.courseNames in the chosen list activity.courseValues, then
 * redraws the course list.
 */
package com.talranix.polus;

import android.view.View;
import android.widget.AdapterView;

import app.model.CourseSchedule;

/**
 * Ticks or unticks a course; a course is chosen by its courseId, as LeaveCcAdapter shows it.
 */
class LeaveCourseItemClickListener implements AdapterView.OnItemClickListener {
	final LeaveStudentCreateActivity activity;

	LeaveCourseItemClickListener(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CourseSchedule course = (CourseSchedule) activity.courseNames.get(position);
		boolean removed = false;
		// Walks backwards so that removing index i does not skip the next element. Every entry
		// with the same courseId is removed, so [A, B, A] becomes [B] after tapping A, and nothing
		// is added.
		for (int i = activity.courseValues.size() - 1; i >= 0; i--) {
			if (activity.courseValues.get(i).courseId.equals(course.courseId)) {
				activity.courseValues.remove(i);
				removed = true;
			}
		}
		if (!removed)
			activity.courseValues.add(course);
		activity.setCourseAdapter();
	}
}
