package com.talranix.polus;

import android.content.DialogInterface;

class ClassAttendanceDialogClickListener implements DialogInterface.OnClickListener {
    final ClassAttendanceActivity activity;

    ClassAttendanceDialogClickListener(ClassAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.syncRecordsWithProgress();
    }
}
