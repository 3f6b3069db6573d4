/*
 * Closes ClassAttenControlDetailActivity by finishing it when the attached view is clicked.
 */
package com.talranix.polus;

import android.view.View;

class ClassAttenDetailCloseListener implements View.OnClickListener {
    final ClassAttenControlDetailActivity activity;

    ClassAttenDetailCloseListener(ClassAttenControlDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
