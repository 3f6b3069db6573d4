/*
 * Closes ClassAttenStuDetailActivity by finishing it when the attached view is clicked.
 */
package com.talranix.polus;

import android.view.View;

class ClassAttenStuDetailBackListener implements View.OnClickListener {
    final ClassAttenStuDetailActivity activity;

    ClassAttenStuDetailBackListener(ClassAttenStuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
