/*
 * Listens for the Play Store install-referrer broadcast, takes a guid value out of the referrer
 * query string and posts it to a remote tracking endpoint. onReceive checks the action and parses
 * the referrer into a map. sendData builds the form fields and, once isConnected reports a
 * network, sends them on a new background thread. Each failure on this path is caught and logged,
 * so nothing is thrown back to the system.
 */
package com.evlato.conversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class TrackingReceiver extends BroadcastReceiver {
	
	private final static String TAG = "TrackingReceiver";
	
	/**
	 * Check if internet is available
	 * @param context
	 * @return true if internet is available, otherwise false
	 */
	private static boolean isConnected(final Context context) {
		// Any exception, including one from a null active NetworkInfo when no network exists,
		// falls into the catch and gives false.
		try {	
			final ConnectivityManager connMgr = (ConnectivityManager)context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr != null && connMgr.getActiveNetworkInfo().isConnected()) {
				return true;
			}
			return false;
		} catch (final Exception e) {
			Log.e(TAG, "Internet connection not available");
			return false;
		}
	}
	
	/**
     * Send tracking data to server
     * @param context
     * @param guid 
	 */
	private static void sendData(final Context context, final String guid) {
		// Declared final so the anonymous Runnable can read it; for guid "abc" the posted body is
		// guid=abc&sdkVersion=1.1.
		final List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("guid", guid));
    	values.add(new BasicNameValuePair("sdkVersion", "1.1"));
    	
    	Log.i(TAG, "Values: " + values);
		// If there is no Internet connection then cancel. 
		if (!isConnected(context)) {return;}
		// A separate thread is needed because onReceive runs on the main thread, where Android
		// forbids network I/O; sendData returns before the post finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final HttpClient httpClient = new DefaultHttpClient();
					try {
					final HttpPost httpPost = new HttpPost(Base64.decodeString("aHR0cHM6Ly9hcGkuYWlycHVzaC5jb20vdHJhY2sv"));
					httpPost.setEntity(new UrlEncodedFormEntity(values));
					final BasicHttpParams httpParams = new BasicHttpParams();
					// The params are filled after being attached, which works because the request
					// holds this same instance: 15 s to connect, 10 s to read.
					httpPost.setParams(httpParams);
					//Set timeout before making connection with server
					HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
					
					//Set timeout for receiving respone from server
					HttpConnectionParams.setSoTimeout(httpParams, 10000);
					
					final HttpResponse httpResponse = httpClient.execute(httpPost);
					
					// Stays 0 when no response object came back, so the 200 check treats that as
					// failure.
					int statusCode = 0;
					if (httpResponse != null) {
						statusCode = httpResponse.getStatusLine().getStatusCode();
					}
					Log.i(TAG, "Status code: " + statusCode);
					if (statusCode == 200) {
						final String data = EntityUtils.toString(httpResponse.getEntity());
						Log.i(TAG, "Data: " + data);
					}
					} finally {
						// Runs whether execute succeeded or threw, releasing the client's
						// connections.
						httpClient.getConnectionManager().shutdown();
					}

				} catch (final UnsupportedEncodingException e) {
					Log.e(TAG, "UnsupportedEncodingException: " + e.getMessage());
				} catch (final Exception e) {
					Log.e(TAG, "Exception: " + e.getMessage());
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		try {
			if (intent.getAction().equalsIgnoreCase("com.android.vending.INSTALL_REFERRER")) {
				final String referrer = intent.getExtras().getString("referrer");
				if (referrer != null && !referrer.equals("") && referrer.contains("guid")) {
					final Map<String, String> referrerMap = new HashMap<String, String>();
					// Parse the query string
					final String[] params = URLDecoder.decode(referrer, "UTF-8")
							.split("&");
					for (final String part : params) {
						// The -1 limit keeps an empty value, so "guid=" gives an empty string that
						// the later check rejects; a part without '=' has no second element and
						// ends parsing in the outer catch.
						final String[] pair = part.split("=", -1);
						referrerMap.put(pair[0], pair[1]);
					}
					
					// For referrer "utm_source=x&guid=42" the map sends "42".
					final String guid = referrerMap.get("guid");
					if (guid != null && !guid.equals("")) {
						sendData(context, guid);
					}
				}
				else {
					Log.i(TAG, "Referrer is null.");
				}
			}
		} catch (final Exception e) {
			Log.e(TAG, "Error: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
