/*
 * A tap sets AppSchCalCharActivity.loadState to 1 and then calls startLoading on the same
 * activity, in that order.
 */
package com.talranix.polus;

import android.view.View;

/**
 * Fetches the campus events newer than the stored ones and shows them again.
 */
class RefreshClickListener implements View.OnClickListener {
    final AppSchCalCharActivity activity;

    RefreshClickListener(AppSchCalCharActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadState = 1;
        activity.startLoading();
    }
}
