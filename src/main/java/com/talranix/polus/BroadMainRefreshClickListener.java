package com.talranix.polus;

import android.view.View;

/**
 * Opens the activities list when tapped.
 */
class BroadMainRefreshClickListener implements View.OnClickListener {
    final BroadMainActivity activity;

    BroadMainRefreshClickListener(BroadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivities();
    }
}
