/*
 * Runs loadCourses in the background with the first argument given to execute, which must be
 * present. It then updates the week and refilters on the UI thread.
 */
package com.talranix.polus;

import android.os.AsyncTask;

/** Pull-down: fetches the courses again. */
class CourseLoadTask extends AsyncTask<String, String, Void> {
	final ClassCourseActivity activity;

	CourseLoadTask(ClassCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		activity.loadCourses(params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		CourseLoadHandler.updateWeek(activity);
		activity.applyFilter();
	}
}
