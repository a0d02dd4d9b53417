// Stand-in for the Facebook SDK 3.x (outside code that cannot be had here): a Graph API request.
// No sign-in can be had here, so no request is sent: each one completes, on the main thread as
// the SDK's do, with an error Response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final String graphPath;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters,
			HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public void executeAsync() {
		final Response response = new Response("No open Facebook session for "
				+ graphPath + ": sign-in is not available");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(response);
			}
		});
	}

	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			request.executeAsync();
		}
	}
}
