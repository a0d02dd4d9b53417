/*
 * Performs blocking HTTP GET and POST requests with Apache HttpClient and returns the response
 * body as a string. Each request creates its own DefaultHttpClient and shuts its connection
 * manager down in finally, so no connection state is shared between calls. GET appends the encoded
 * parameters to the URI, while POST sends them as a form body. Failures are logged and swallowed:
 * GET then returns null and POST returns an empty string. The status code is only logged, so an
 * error page comes back as ordinary text.
 */
package com.obderen.clientapi;

import com.obderen.sdk.ObderenLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

/**
 * This is a base class for all HTTP{GET/POST} based communication to the ad web service.
 */
public class HttpCommBase {
	private static final String HEADER_USER_AGENT = "User-Agent";
	private static final String HEADER_ACCEPT = "Accept";
	private static final String TAG = "obderen.clientapi";
	
	/**
	 * Reads the whole body in 4096-byte chunks until read returns -1 and decodes it as UTF-8; the
	 * stream is closed in finally even when reading throws. An empty body yields "".
	 */
	public String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException {
		InputStream inputStream = null;
		String result = "";
		
		try {
			inputStream = entity.getContent();
			
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			int len = 1;
			while (len > 0) {
				byte[] buf = new byte[4096];
				len = inputStream.read(buf);
				if (len > 0) sb.write(buf, 0, len);
			}
			
			result = sb.toString("UTF-8");
		} finally {
			if (inputStream != null) inputStream.close();
		}
		
		return result;
	}
	
	/**
	 * Defaults to no JSON Accept header and no User-Agent.
	 */
	public String makeHttpGetRequest(String uri, ObderenHttpApiParameters params) {
		return makeHttpGetRequest(uri, params, false);
	}
	
	public String makeHttpGetRequest(String uri, ObderenHttpApiParameters params, boolean isJsonResponse) {
		return makeHttpGetRequest(uri, params, isJsonResponse, null);
	}
	
	public String makeHttpGetRequest(String uri, ObderenHttpApiParameters params, boolean isJsonResponse, String userAgent) {
		HttpClient client = new DefaultHttpClient();
		BasicHttpContext localContext = new BasicHttpContext();
		
		// The URI must carry no query string of its own, since "?" plus the pairs is appended; for
		// example "base/v2/getAds" becomes "base/v2/getAds?siteId=5&adTypeId=1".
		uri += params.getEncodedParameters();
		ObderenLogger.d(TAG, "HTTP Get Query: " + uri);
		
		// Stays null, and is returned as null, if execute or reading the body throws.
		String responseText = null;
		
		HttpGet getRequest = new HttpGet(uri);
		if (userAgent != null) getRequest.addHeader(HEADER_USER_AGENT, userAgent);
		if (isJsonResponse) getRequest.addHeader(HEADER_ACCEPT, "application/json;charset=UTF-8;");
		
		try {
			HttpResponse response = client.execute(getRequest, localContext);
			ObderenLogger.d(TAG, "Response Code: " + response.getStatusLine().getStatusCode());
			responseText = getASCIIContentFromEntity(response.getEntity());
			ObderenLogger.d(TAG, "Response Text: " + responseText);
		} catch (Exception e) {
			ObderenLogger.d(TAG, e.getLocalizedMessage());
		} finally {
			// Done in finally so the connection is released on both success and failure.
			client.getConnectionManager().shutdown();
		}
		
		return responseText;
	}
	
	public String makeHttpPostRequest(String uri, final ObderenHttpApiParameters params) {
		HttpClient client = new DefaultHttpClient();
		BasicHttpContext localContext = new BasicHttpContext();
		HttpPost postRequest = new HttpPost(uri);
		// Empty-string default, unlike the GET path's null, so POST callers cannot tell a failure
		// from an empty body.
		String responseText = "";
		
		try {
			ObderenLogger.d(TAG, "Post Params for (" + uri + "): " + params.getEncodedParameters());
			postRequest.setEntity(params.getEncodedEntity());
			HttpResponse response = client.execute(postRequest, localContext);
			responseText = getASCIIContentFromEntity(response.getEntity());
			
			ObderenLogger.d(TAG, "Response body: " + responseText);
			ObderenLogger.d(TAG, "Response code: " + String.valueOf(response.getStatusLine()));
		} catch (Exception e) {
			ObderenLogger.e(TAG, e.getLocalizedMessage());
		} finally {
			client.getConnectionManager().shutdown();
		}
		
		return responseText;
	}
	
}
