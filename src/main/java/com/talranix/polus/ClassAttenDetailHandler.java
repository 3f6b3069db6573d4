/*
 * On receiving the loader's message, recomputes the activity's statistics and then rebinds its
 * list to a new AttenControlDetailAdapter over attendanceList, so both reflect the records
 * ClassAttenDetailLoader just loaded.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

import app.adapter.AttenControlDetailAdapter;

class ClassAttenDetailHandler extends Handler {
    final ClassAttenControlDetailActivity activity;

    ClassAttenDetailHandler(ClassAttenControlDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateStatistics();
        activity.adapter = new AttenControlDetailAdapter(activity.getApplicationContext(),
                activity.attendanceList);
        activity.listView.setAdapter(activity.adapter);
    }
}
