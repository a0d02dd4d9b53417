/*
 * Adapts the asynchronous graph API request listener so that subclasses override only the
 * callbacks they need. The progress, cancel-upload and per-exception callbacks have empty bodies,
 * so those events are dropped unless a subclass overrides them. onProgress answers 0 and
 * onZmeError only writes debug log lines. The class is abstract, so any interface methods without
 * a body here must come from a concrete subclass.
 */
package com.quadeno.zingme.sdk.android;

import android.util.Log;

import com.android.zing.ZME_Error;
import com.android.zing.api.ZME_ASyncGraphAPI;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpException;
import org.json.JSONException;

/**
 * The Class BaseRequestListener.
 */
public abstract class BaseRequestListener implements ZME_ASyncGraphAPI.RequestListener {

    /** The Constant TAG. */
    public static final String TAG = "BaseRequestListener";

    /*
     * (non-Javadoc)
     * @see
     * com.android.zing.api.ZME_ASyncGraphAPI.RequestListener#onProgress(int)
     */
    @Override
    public int onProgress(int progress) {
        // Returns 0 for any progress value passed in; a subclass that wants to react to progress
        // must override this method.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.android.zing.api.ZME_ASyncGraphAPI.RequestListener#onProgressError
     * (java.lang.String)
     */
    @Override
    public void onProgressError(String error) {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.android.zing.api.ZME_ASyncGraphAPI.RequestListener#onProgressFinished
     * ()
     */
    @Override
    public void onProgressFinished() {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.android.zing.api.ZME_ASyncGraphAPI.RequestListener#onProgressStarted
     * (long)
     */
    @Override
    public void onProgressStarted(long totalBytes) {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.android.zing.api.ZME_ASyncGraphAPI.RequestListener#onCancelUpload()
     */
    @Override
    public void onCancelUpload() {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.android.zing.api.ZME_ASyncGraphAPI.RequestListener#onFileNotFoundException
     * (java.io.FileNotFoundException)
     */
    @Override
    public void onFileNotFoundException(FileNotFoundException e) {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.android.zing.api.ZME_ASyncGraphAPI.RequestListener#onHttpException
     * (org.apache.http.HttpException)
     */
    @Override
    public void onHttpException(HttpException e) {

    }

    /*
     * (non-Javadoc)
     * @see com.android.zing.api.ZME_ASyncGraphAPI.RequestListener#onIOException
     * (java.io.IOException)
     */
    @Override
    public void onIOException(IOException e) {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.android.zing.api.ZME_ASyncGraphAPI.RequestListener#onJsonException
     * (org.json.JSONException)
     */
    @Override
    public void onJsonException(JSONException e) {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.android.zing.api.ZME_ASyncGraphAPI.RequestListener#onMalformedURLException
     * (java.net.MalformedURLException)
     */
    @Override
    public void onMalformedURLException(MalformedURLException e) {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.android.zing.api.ZME_ASyncGraphAPI.RequestListener#onNullPointerException
     * (java.lang.NullPointerException)
     */
    @Override
    public void onNullPointerException(NullPointerException e) {

    }

    /*
     * (non-Javadoc)
     * @see com.android.zing.api.ZME_ASyncGraphAPI.RequestListener#onZmeError(
     * com.android.zing.ZME_Error)
     */
    @Override
    public void onZmeError(ZME_Error error) {
    	
    	// Only logs, at debug level, under the same tag string as TAG. Nothing is rethrown or
    	// reported onward, so a subclass that must recover from or show the error has to override
    	// this method.
    	Log.d("BaseRequestListener", "onZmeError - error happened!");
    	Log.d(TAG, error.getStackTrace().toString());
    }

}
