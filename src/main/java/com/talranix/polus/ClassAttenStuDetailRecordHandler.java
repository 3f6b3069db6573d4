/*
 * Shows the student's attendance records once they are loaded. An empty list reveals the no-data
 * layout and a non-empty one hides it; the list is then rebound to a new
 * AttendanceStuDetailAdapter and the progress dialog is dismissed whether or not records exist.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.adapter.AttendanceStuDetailAdapter;

class ClassAttenStuDetailRecordHandler extends Handler {
    final ClassAttenStuDetailActivity activity;

    ClassAttenStuDetailRecordHandler(ClassAttenStuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.records.size() == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            activity.noDataLayout.setVisibility(View.GONE);
        }
        activity.adapter = new AttendanceStuDetailAdapter(activity.getApplicationContext(), activity.records);
        activity.listView.setAdapter(activity.adapter);
        activity.progressDialog.dismiss();
    }
}
