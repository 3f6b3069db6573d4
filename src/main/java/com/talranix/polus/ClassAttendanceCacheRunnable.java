/*
 * Background step that reads the cached marks in mode 0 while holding the records lock, then
 * signals handlerCache after the lock is released.
 */
package com.talranix.polus;

/** Reads the lesson date's marks from the cache. */
class ClassAttendanceCacheRunnable implements Runnable {
	final ClassAttendanceActivity activity;

	ClassAttendanceCacheRunnable(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity.records) {
			activity.loadAttendanceRecords(0);
		}
		activity.handlerCache.obtainMessage().sendToTarget();
	}
}
