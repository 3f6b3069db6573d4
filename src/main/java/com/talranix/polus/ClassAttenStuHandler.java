/*
 * Handles the result of ClassAttenStuLoader on the main thread; it always dismisses the progress
 * dialog and ends the pull-down refresh.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

import app.adapter.AttendanceSummaryAdapter;
import app.sort.EntryIdComparator;

import java.util.Collections;

class ClassAttenStuHandler extends Handler {
    final ClassAttenControlStuActivity activity;

    ClassAttenStuHandler(ClassAttenControlStuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.progressDialog.dismiss();
        // An arg1 of 0 means the students loaded: they are sorted with EntryIdComparator and bound
        // to a new AttendanceSummaryAdapter, and a ClassAttenStuUpdateTask with 1 follows. Any
        // other value leaves the list as it was.
        if (msg.arg1 == 0) {
            Collections.sort(activity.students, new EntryIdComparator());
            activity.adapter = new AttendanceSummaryAdapter(activity, activity.students, activity.records);
            activity.listView.setAdapter(activity.adapter);
            new ClassAttenStuUpdateTask(activity).execute(1);
        }
        activity.pullDownListView.onRefreshComplete();
    }
}
