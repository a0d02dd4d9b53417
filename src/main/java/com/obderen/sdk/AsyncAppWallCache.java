/*
 * Fetches AppWall markup on a background thread and stores it in a MarkupCache the caller
 * supplies. The cache is emptied before the request, so a failed request leaves it empty rather
 * than holding old markup. Errors are logged and not rethrown, and nothing is reported back when
 * the task ends.
 */
package com.obderen.sdk;

import android.os.AsyncTask;

import com.obderen.clientapi.AppWallConfig;
import com.obderen.clientapi.ObderenClientImpl;

class AsyncAppWallCache extends AsyncTask<Void, Integer, Void> {

    private static final String TAG = "obderen.AppWallCache";

    private final AppWallConfig appWallConfig;
    private final MarkupCache markupCache;

    public AsyncAppWallCache(MarkupCache markupCache, AppWallConfig appWallConfig) {

        this.markupCache = markupCache;
        this.appWallConfig = appWallConfig;
    }

    @Override
    protected Void doInBackground(Void... params) {

        markupCache.clear();

        try {
            // A new client is built on every run of the task.
            ObderenClientImpl client = new ObderenClientImpl();

            String markup = client.getAppWallMarkup(appWallConfig);

            markupCache.setMarkup(markup);

            ObderenLogger.d(TAG, "Appwall markup cache success");

        } catch (Exception e) {
        	ObderenLogger.i(TAG, "Error retrieving AppWall markup for caching: " + e.getMessage());
        }

        return null;
    }

}
