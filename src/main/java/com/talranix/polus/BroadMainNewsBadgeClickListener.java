/*
 * Tap handler that only calls openNews on BroadMainActivity, the same as
 * BroadMainNewsClickListener does.
 */
package com.talranix.polus;

import android.view.View;

/**
 * Opens the news list when tapped.
 */
class BroadMainNewsBadgeClickListener implements View.OnClickListener {
    final BroadMainActivity activity;

    BroadMainNewsBadgeClickListener(BroadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openNews();
    }
}
