package com.talranix.polus;

/**
 * Loads the records off the main thread, then posts to the handler.
 */
class ClassAttenStuDetailLoader implements Runnable {
    final ClassAttenControlStuDetailActivity activity;

    ClassAttenStuDetailLoader(ClassAttenControlStuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadRecords();
        activity.handler.obtainMessage().sendToTarget();
    }
}
