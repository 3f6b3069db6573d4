/*
 * Refreshes the course attendance records on whatever thread runs it, then sends an empty message
 * so ClassAttenCourseHandler renders them.
 */
package com.talranix.polus;

class ClassAttenCourseLoader implements Runnable {
    final ClassAttenCourseDetailActivity activity;

    ClassAttenCourseLoader(ClassAttenCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshRecords();
        activity.handler.obtainMessage().sendToTarget();
    }
}
