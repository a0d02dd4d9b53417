/*
 * Runs graph API calls on a new background thread per request and reports the outcome through a
 * RequestListener. Subclasses build a full endpoint URL from a base URL and one of the path
 * constants below. They fill a parameter map that carries the access token from base, then call
 * one of the two sendRequest overloads. The first hands the map to ZME_Connection.request; the
 * second hands a file, the map and the listener to ZME_Connection.upload. Both return at once, and
 * the type of exception caught picks which listener callback fires.
 */
package com.android.zing.api;

import android.content.Context;
import android.util.Log;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Connection;
import com.android.zing.ZME_Error;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.apache.http.HttpException;
import org.json.JSONException;

public class ZME_ASyncGraphAPI {

	/**
	 * Callbacks fired by sendRequest run on its worker thread, not the Android main thread, so
	 * implementations that touch views must post the work back to the main thread themselves.
	 */
	public interface RequestListener {
		/**
		 * get data complete from server
		 * 
		 * @param response
		 */
		void onComplete(final Object response);

		/**
		 * get error when NullPointerException
		 * 
		 * @param error
		 */
		void onNullPointerException(final NullPointerException error);

		/**
		 * get error when file not found
		 * 
		 * @param error
		 */
		void onFileNotFoundException(final FileNotFoundException error);

		/**
		 * get error when MalformedURLException
		 * 
		 * @param error
		 */
		void onMalformedURLException(final MalformedURLException error);

		/**
		 * get error when IOException
		 * 
		 * @param error
		 */
		void onIOException(final IOException error);

		/**
		 * get error when HttpException
		 * 
		 * @param error
		 */
		void onHttpException(final HttpException error);

		void onJsonException(final JSONException error);

		void onZmeError(final ZME_Error error);

		/**
		 * sendRequest calls none of the progress methods itself; the upload overload passes the
		 * whole listener to ZME_Connection.upload.
		 */
		int onProgress(final int progress);
		
		void onCancelUpload();
		
		void onProgressStarted(final long maxTransfer);
		
		void onProgressError(final String text);
		
		void onProgressFinished();
	}

	protected final String infoEndpoint = "me/info";
	protected final String friendsEndpoint = "me/friends";

	protected final String userInfoEndpoint = "user/info";
	protected final String isFanOfEndpoint = "me/isfanof";

	protected final String photoUploadEndpoint = "photo/upload";

	protected final String inviteEndpoint = "social/invite";
	protected final String inviteWithPicsEndpoint = "social/invitewithpics";
	protected final String shareEndpoint = "social/share";
	protected final String postEndpoint = "social/post";
	protected final String postWithPicsEndpoint = "social/postwithpics";
	protected final String isFriendsEndpoint = "social/isfriends";
	protected final String addFriendRequestEndpoint = "social/addfriendrequest";

	/**
	 * Shared by all subclasses for the access token, the app name and logout; the no-argument
	 * constructor leaves it null.
	 */
	ZME_Base base;

	public ZME_ASyncGraphAPI() {
	}

	public ZME_ASyncGraphAPI(final ZME_Base base) {
		this.base = base;
	}

	/**
	 * Fire and forget: the caller gets no handle to the thread and no return value, and a null
	 * listener means the result is dropped. A null params map or a null response also ends in
	 * onNullPointerException, because the log calls dereference both inside the try.
	 */
	protected final void sendRequest(final Context context,
			final String endpoint, final HashMap<String, String> params,
			final RequestListener listener) {

		Log.d("ZME_ASyncGraphAPI", ">>>> ZME_ASyncGraphAPI :: request");

		new Thread() {
			@Override
			public final void run() {
				try {
					Log.d("ZME_ASyncGraphAPI",
							"before request to server :: endpoint : "
									+ endpoint + " - params: "
									+ params.keySet());
					final Object response = ZME_Connection.request(endpoint,
							params);
					Log.d("ZME_ASyncGraphAPI", "response from server : "
							+ response.toString());
					if (listener != null) {
						listener.onComplete(response);
					}
				} catch (final NullPointerException e) {
					if (listener != null) {
						listener.onNullPointerException(e);
					}
				} catch (final FileNotFoundException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onFileNotFoundException(e);
					}
				} catch (final MalformedURLException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onMalformedURLException(e);
					}
				} catch (final IOException e) {
					// IOException has to come after its subclasses FileNotFoundException and
					// MalformedURLException; otherwise those later catches would be unreachable
					// and would not compile.
					e.printStackTrace();
					if (listener != null) {
						listener.onIOException(e);
					}
				} catch (final HttpException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onHttpException(e);
					}
				} catch (final ZME_Error e) {
					// logout
					try {
						// Error codes -13 or -2 make base.logout run first, so onZmeError is only
						// called after the logout attempt.
						if (e.getErrorCode() == -13
								|| e.getErrorCode() == -2) {
							base.logout(context);
						}
					} catch (Exception e2) {
						// a failed logout does not stop the error callback
					}
					if (listener != null) {
						listener.onZmeError(e);
					}
				}
			}
		}.start();

		Log.d("ZME_ASyncGraphAPI", "<<<< ZME_ASyncGraphAPI :: request");
	}

	/**
	 * Sends a request with a file attached on a background thread.
	 */
	protected final void sendRequest(final String endpoint,
			final HashMap<String, String> params, final File file,
			final RequestListener listener) {

		Log.d("ZME_ASyncGraphAPI", ">>>> ZME_ASyncGraphAPI :: request");

		new Thread() {
			@Override
			public final void run() {
				try {
					// Unlike the overload above, this path logs no response, has no HttpException
					// case and never logs out on a ZME_Error; the listener and
					// ZME_Connection.BUFFER_SIZE go to upload alongside the file.
					final Object response = ZME_Connection.upload(file, endpoint,
							params, listener, ZME_Connection.BUFFER_SIZE);
					if (listener != null) {
						listener.onComplete(response);
					}
				} catch (final NullPointerException e) {
					if (listener != null) {
						listener.onNullPointerException(e);
					}
				} catch (final FileNotFoundException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onFileNotFoundException(e);
					}
				} catch (final MalformedURLException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onMalformedURLException(e);
					}
				} catch (final IOException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onIOException(e);
					}
				} catch (final ZME_Error e) {
					if (listener != null) {
						listener.onZmeError(e);
					}
				}
			}
		}.start();

		Log.d("ZME_ASyncGraphAPI", "<<<< ZME_ASyncGraphAPI :: request");
	}
}
