/*
 * Opens ClassAttendanceRemarkActivity for a student chosen in the grouped attendance list, using
 * request code 2.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import app.model.StudentInfo;

import java.util.List;

class ClassAttendanceChildClickListener implements ExpandableListView.OnChildClickListener {
    final ClassAttendanceActivity activity;

    ClassAttendanceChildClickListener(ClassAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // studentLists holds one student list per group; a null or empty outer list makes the
        // click do nothing.
        if (activity.studentLists == null || activity.studentLists.size() == 0) {
        } else {
            StudentInfo studentInfo = (StudentInfo) ((List) activity.studentLists.get(groupPosition)).get(childPosition);
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), ClassAttendanceRemarkActivity.class);
            intent.putExtra("gPosition", groupPosition);
            intent.putExtra("cPosition", childPosition);
            intent.putExtra("userNo", studentInfo.number);
            intent.putExtra("userName", studentInfo.name);
            // The clicked row's tag is passed as type, so each child view needs a tag.
            intent.putExtra("type", view.getTag().toString());
            activity.startActivityForResult(intent, 2);
        }
        // Returning false reports the click to the ExpandableListView as not handled.
        return false;
    }
}
