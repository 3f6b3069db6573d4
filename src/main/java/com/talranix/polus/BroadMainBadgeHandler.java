/*
 * Refreshes the two unread badges on BroadMainActivity from the shared counters in BadgeCounts
 * whenever a message arrives; the message content is not read.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.model.BadgeCounts;

class BroadMainBadgeHandler extends Handler {
    final BroadMainActivity activity;

    BroadMainBadgeHandler(BroadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // A count above zero shows the badge with that number; zero or a negative count hides
            // the badge and clears its text.
            if (BadgeCounts.activityCount > 0) {
                activity.activityUnreadText.setVisibility(View.VISIBLE);
                activity.activityUnreadText.setText(String.valueOf(BadgeCounts.activityCount));
            } else {
                activity.activityUnreadText.setVisibility(View.GONE);
                activity.activityUnreadText.setText("");
            }

            if (BadgeCounts.newsCount > 0) {
                activity.newsUnreadText.setVisibility(View.VISIBLE);
                activity.newsUnreadText.setText(String.valueOf(BadgeCounts.newsCount));
            } else {
                activity.newsUnreadText.setVisibility(View.GONE);
                activity.newsUnreadText.setText("");
            }
        } catch (Exception e) {
            // On any exception both badges are hidden.
            activity.activityUnreadText.setVisibility(View.GONE);
            activity.newsUnreadText.setVisibility(View.GONE);
        }
    }
}
