/*
 * Tap handler that only calls openActivities on BroadMainActivity and keeps no state other than
 * that screen.
 */
package com.talranix.polus;

import android.view.View;

/**
 * Opens the activities list when tapped.
 */
class BroadMainActivitiesClickListener implements View.OnClickListener {
    final BroadMainActivity activity;

    BroadMainActivitiesClickListener(BroadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivities();
    }
}
