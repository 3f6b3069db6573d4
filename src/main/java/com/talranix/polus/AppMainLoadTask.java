package com.talranix.polus;

import android.os.AsyncTask;

import app.api.DataFetcher;
import app.db.SchoolDataCache;
import utility.NetworkUtils;

import java.util.List;

/**
 * Fetches all items in the background, caches them, then loads the menu.
 */
class AppMainLoadTask extends AsyncTask<Void, String, String> {
    final AppMainActivity activity;
    /**
     * Stays null when offline or when the fetch fails, so the stored items are kept.
     */
    private List items = null;

    AppMainLoadTask(AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // Without a network the fetch is skipped.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                items = DataFetcher.fetchAuthorities();
            }
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // No fetched list (offline or a failed fetch) skips the cache write.
            if (items != null) {
                SchoolDataCache.saveAuthorities(activity.getApplicationContext(), items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The menu loads whatever the fetch outcome.
        activity.loadMenuItems();
    }
}
