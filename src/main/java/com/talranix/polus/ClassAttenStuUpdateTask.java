/*
 * Runs the activity's loadData with the mode passed to execute off the main thread, then on the
 * main thread updates statistics, refreshes the list and ends the pull-down refresh, in that
 * order.
 */
package com.talranix.polus;

import android.os.AsyncTask;

class ClassAttenStuUpdateTask extends AsyncTask<Integer, String, Void> {
    final ClassAttenControlStuActivity activity;

    ClassAttenStuUpdateTask(ClassAttenControlStuActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        activity.loadData(params[0]);
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.updateStatistics();
        activity.refreshList();
        activity.pullDownListView.onRefreshComplete();
    }
}
