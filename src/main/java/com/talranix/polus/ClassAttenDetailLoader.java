/*
 * Loads the detail records on whatever thread runs it, then posts an empty message so
 * ClassAttenDetailHandler refreshes the statistics and the list.
 */
package com.talranix.polus;

class ClassAttenDetailLoader implements Runnable {
    final ClassAttenControlDetailActivity activity;

    ClassAttenDetailLoader(ClassAttenControlDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadRecords();
        activity.handler.obtainMessage().sendToTarget();
    }
}
