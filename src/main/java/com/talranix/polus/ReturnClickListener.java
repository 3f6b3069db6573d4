/*
 * Holds the AppSchCalCharActivity it was built with and finishes it on a click, with no other
 * work.
 */
package com.talranix.polus;

import android.view.View;

/**
 * Closes the campus events screen when tapped.
 */
class ReturnClickListener implements View.OnClickListener {
    final AppSchCalCharActivity activity;

    ReturnClickListener(AppSchCalCharActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
