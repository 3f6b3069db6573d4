/*
 * Closes ClassAttenControlStuDetailActivity by finishing it when the attached view is clicked.
 */
package com.talranix.polus;

import android.view.View;

class ClassAttenStuDetailCloseListener implements View.OnClickListener {
    final ClassAttenControlStuDetailActivity activity;

    ClassAttenStuDetailCloseListener(ClassAttenControlStuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
