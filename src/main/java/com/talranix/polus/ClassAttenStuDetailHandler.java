/*
 * Runs on the main thread after the records load: it refreshes the activity's statistics, then
 * binds the list to a new AttenControlStuDetailAdapter over the records, so the totals and the
 * rows come from the same data.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

import app.adapter.AttenControlStuDetailAdapter;

class ClassAttenStuDetailHandler extends Handler {
    final ClassAttenControlStuDetailActivity activity;

    ClassAttenStuDetailHandler(ClassAttenControlStuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshStats();
        activity.adapter = new AttenControlStuDetailAdapter(activity.getApplicationContext(),
                activity.records);
        activity.listView.setAdapter(activity.adapter);
    }
}
