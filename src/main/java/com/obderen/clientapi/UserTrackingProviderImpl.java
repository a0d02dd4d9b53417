package com.obderen.clientapi;

import android.os.AsyncTask;

import com.obderen.sdk.ObderenLogger;

/**
 * Implementation of <b>UserTrackingProvider</b> for sending user attributes in asynchronous mode.
 */
public class UserTrackingProviderImpl extends HttpCommBase implements UserTrackingProvider {
	
	// ..Constants
	private static final String TAG = "obderen.clientapi";
	
	// ..Static Data
	private static boolean appOpenPosted = false;
	
	
	
	
	/**
	 * Creates asynchronous task to send event-based user data to the ad server.
	 */
	private class SendEventDataTask extends AsyncTask<Object, Integer, String> {
		
		@Override
		protected String doInBackground(Object... params)
		{
			String response = "";
			// Check that the params are indeed a URL string and ObderenHttpApiParameters.
			if ( (params[0] instanceof String) && (params[1] instanceof ObderenHttpApiParameters)) {
				// Get the http response from the ad server
				response = makeHttpPostRequest( (String)params[0], (ObderenHttpApiParameters)params[1]);
			}
			else {
				ObderenLogger.w(TAG, "Invalid parameters for SendEventDataTask: " + params[0] + "," + params[1]);
			}
			return response;
		}
		
	}
	
	
	/**
	 * Creates asynchronous task to send user data to the ad server.
	 */
	private class SendUserDataTask extends AsyncTask<Object, Integer, String> {
		
		@Override
		protected String doInBackground(Object... params)
		{
			String response = "";
			// Check that the objects are indeed a URL string and ObderenHttpApiParameters.
			if ( (params[0] instanceof String) && (params[1] instanceof ObderenHttpApiParameters)) {
				// Get the http response from the ad server
				response = makeHttpPostRequest( (String)params[0], (ObderenHttpApiParameters)params[1]);
			}
			else {
				ObderenLogger.d(TAG, "Invalid parameters for SendUserDataTask: " + params[0] + "," + params[1]);
			}
			return response;
		}
	}
	
	/**
	 * Creates asynchronous task to send tracking data to the ad server.
	 */
	private class UserTrackingTask extends AsyncTask<Object, Integer, String> {
		
		@Override protected String doInBackground(Object... params)
		{
			String response = "";
			// Check that the objects are indeed a URL string and ObderenHttpApiParameters.
			if ( (params[0] instanceof String) && (params[1] instanceof ObderenHttpApiParameters)) {
				// Get the http response from the ad server
				response = makeHttpPostRequest( (String)params[0], (ObderenHttpApiParameters)params[1]);
			}
			else {
				ObderenLogger.d(TAG, "Invalid parameters for UserTrackingTask: " + params[0] + "," + params[1]);
			}
			return response;
		}
	}
	
	/**
	 * Sends event tracking data (app-specific) to the ad server.
	 * @param url
	 * 	URL to post the data to
	 * @param params
	 * 	Parameters to send
	 */
	@Override
	public String sendEventData(String url, ObderenHttpApiParameters params)
	{
		SendEventDataTask task = new SendEventDataTask();
		task.execute(url, params);
		
		String rslt = "";
		try {
			rslt = task.get();   // block until posting complete...
		} catch (Exception e) {
			ObderenLogger.e(TAG, "Connection to " + url + " failed with error: " + e);
		}
		return rslt;
	}
	
	/**
	 * Sends user-specific tracking data (app-specific) to the ad server.
	 * @param url
	 * 	URL to post the data to
	 * @param params
	 * 	Parameters to send
	 */
	@Override
	public void sendUserData(String url, ObderenHttpApiParameters params)
	{
		(new SendUserDataTask()).execute(url, params);
	}
}
