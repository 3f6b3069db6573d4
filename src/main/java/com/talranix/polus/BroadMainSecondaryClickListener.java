package com.talranix.polus;

import android.view.View;

/**
 * Opens the news list when tapped.
 */
class BroadMainSecondaryClickListener implements View.OnClickListener {
    final BroadMainActivity activity;

    BroadMainSecondaryClickListener(BroadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openNews();
    }
}
