/*
 * Handles the message CharactersLoadTask sends. It hides the progress layout first, then shows
 * either the web view with the loaded events or the no-data text, never both.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the loaded campus events as HTML, or the no-data text when there are none.
 */
class CharactersHandler extends Handler {
    final AppSchCalCharActivity activity;

    CharactersHandler(AppSchCalCharActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.progressLayout.setVisibility(View.GONE);
        if (activity.characterData != null) {
            activity.noDataText.setVisibility(View.GONE);
            activity.contentView.setVisibility(View.VISIBLE);
            // With a null base URL, relative links in the HTML have no page to resolve against,
            // and the text is declared as UTF-8.
            activity.contentView.loadDataWithBaseURL(null, activity.characterData.content, "text/html", "utf-8", null);
        } else {
            activity.contentView.setVisibility(View.GONE);
            activity.noDataText.setVisibility(View.VISIBLE);
        }
    }
}
