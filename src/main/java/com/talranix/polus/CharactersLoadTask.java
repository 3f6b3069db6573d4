/*
 * Background step for the year's events screen. It chooses loadCharacters modes from loadState,
 * falling back from a local read to a full download when nothing was found. It then messages the
 * handler whatever the outcome, so the progress view always closes.
 */
package com.talranix.polus;

/**
 * Loads the year's campus events off the main thread, then posts to the handler. The first load
 * reads local data and downloads everything only when there is none; later loads (refresh) fetch
 * the items newer than the stored ones.
 */
class CharactersLoadTask implements Runnable {
    final AppSchCalCharActivity activity;

    CharactersLoadTask(AppSchCalCharActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadState == 0) {
            activity.loadCharacters(0);
            if (activity.characterData == null) {
                activity.loadCharacters(1);
            }
        } else {
            activity.loadCharacters(2);
        }
        activity.handler.obtainMessage().sendToTarget();
    }
}
