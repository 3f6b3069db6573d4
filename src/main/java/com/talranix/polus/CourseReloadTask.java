/*
 * Runs the server fetch, loadCourses("1"), on a plain thread; refreshHandler then closes the
 * dialog and shows the courses.
 */
package com.talranix.polus;

/** Fetches the courses from the server. */
class CourseReloadTask implements Runnable {
	final ClassCourseActivity activity;

	CourseReloadTask(ClassCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadCourses("1");
		activity.refreshHandler.obtainMessage().sendToTarget();
	}
}
