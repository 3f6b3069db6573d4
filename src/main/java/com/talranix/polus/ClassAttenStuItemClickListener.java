/*
 * Opens ClassAttendanceRemarkActivity for the tapped student, passing the student's number and
 * name, and waits for a result under REQUEST_DETAIL.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model.StudentInfo;

class ClassAttenStuItemClickListener implements AdapterView.OnItemClickListener {
    final ClassAttenControlStuActivity activity;

    ClassAttenStuItemClickListener(ClassAttenControlStuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty student list makes the tap do nothing.
        if (activity.students == null || activity.students.size() == 0) {
        } else {
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), ClassAttendanceRemarkActivity.class);
            // List positions run one ahead of student indexes, so position 1 selects the first
            // student; that index is also sent as position, and flag is fixed at 1.
            intent.putExtra("position", position - 1);
            intent.putExtra("userNo", ((StudentInfo) activity.students.get(position - 1)).number);
            intent.putExtra("userName", ((StudentInfo) activity.students.get(position - 1)).name);
            intent.putExtra("flag", 1);
            activity.startActivityForResult(intent, ClassAttenControlStuActivity.REQUEST_DETAIL);
        }
    }
}
