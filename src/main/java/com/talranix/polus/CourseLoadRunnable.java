/*
 * Reads the cache with mode "0" off the UI thread; loadHandler then shows the result and fetches
 * when it is empty.
 */
package com.talranix.polus;

/** Reads the cached courses. */
class CourseLoadRunnable implements Runnable {
	final ClassCourseActivity activity;

	CourseLoadRunnable(ClassCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadCourses("0");
		activity.loadHandler.obtainMessage().sendToTarget();
	}
}
