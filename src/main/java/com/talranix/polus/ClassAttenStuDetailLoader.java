package com.talranix.polus;

/**
 * Loads students off the main thread, then posts to the handler.
 */
class ClassAttenStuDetailLoader implements Runnable {
    final ClassAttenControlStuDetailActivity activity;

    ClassAttenStuDetailLoader(ClassAttenControlStuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadStudents();
        activity.handler.obtainMessage().sendToTarget();
    }
}
