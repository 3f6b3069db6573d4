/*
 * Closes ClassAttenCourseDetailActivity by finishing it when the attached view is clicked, so the
 * screen beneath it resumes.
 */
package com.talranix.polus;

import android.view.View;

class ClassAttenCourseCloseListener implements View.OnClickListener {
    final ClassAttenCourseDetailActivity activity;

    ClassAttenCourseCloseListener(ClassAttenCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
