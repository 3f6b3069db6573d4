/*
 * Positive button of the submit confirmation: it starts syncRecordsWithProgress, the same upload
 * the 全勤 confirmation ends with.
 */
package com.talranix.polus;

import android.content.DialogInterface;

class ClassAttendanceSubmitConfirmClickListener implements DialogInterface.OnClickListener {
    final ClassAttendanceActivity activity;

    ClassAttendanceSubmitConfirmClickListener(ClassAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.syncRecordsWithProgress();
    }
}
