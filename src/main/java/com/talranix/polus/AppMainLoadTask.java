package com.talranix.polus;

import android.os.AsyncTask;

import app.api.DataFetcher;
import app.db.SchoolDataCache;
import utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches all items in the background, caches them, then loads the menu.
 */
class AppMainLoadTask extends AsyncTask<Void, String, String> {
    final AppMainActivity activity;
    /**
     * Starts empty, so offline or a failed fetch caches an empty list.
     */
    private List items = new ArrayList();

    AppMainLoadTask(AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // Without a network the fetch is skipped.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                items = DataFetcher.fetchAll();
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
            // A null result from the fetch skips the cache write.
            if (items != null) {
                SchoolDataCache.saveActivities(activity.getApplicationContext(), items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The menu loads whatever the fetch outcome.
        activity.loadMenuItems();
    }
}
