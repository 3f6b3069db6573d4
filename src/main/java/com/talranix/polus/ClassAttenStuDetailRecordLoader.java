/*
 * Calls refreshStats on whatever thread runs it, then sends an empty message so
 * ClassAttenStuDetailRecordHandler rebuilds the list.
 */
package com.talranix.polus;

class ClassAttenStuDetailRecordLoader implements Runnable {
    final ClassAttenStuDetailActivity activity;

    ClassAttenStuDetailRecordLoader(ClassAttenStuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshStats();
        activity.handler.obtainMessage().sendToTarget();
    }
}
