/*
 * Holds the records lock while loading with the activity's refreshMode off the UI thread, then
 * posts to handlerLoadAsync so the UI thread can redraw.
 */
package com.talranix.polus;

/** Reads the marks of the lesson date in the background. */
class ClassAttendanceLoadAsyncRunnable implements Runnable {
	final ClassAttendanceActivity activity;

	ClassAttendanceLoadAsyncRunnable(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity.records) {
			activity.isLoading = true;
			activity.loadAttendanceRecords(activity.refreshMode);
		}
		activity.handlerLoadAsync.obtainMessage().sendToTarget();
	}
}
