/*
 * Closes ClassAttenControlStuActivity by finishing it when the attached view is clicked.
 */
package com.talranix.polus;

import android.view.View;

class ClassAttenStuCloseListener implements View.OnClickListener {
    final ClassAttenControlStuActivity activity;

    ClassAttenStuCloseListener(ClassAttenControlStuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
