/*
 * Builds three graph requests under GRAPH_BASE_URL (me/friends, me/info, me/isfanof), each with
 * the access token plus at most one extra field, and passes them to the plain sendRequest; every
 * method returns before the response arrives.
 */
package com.android.zing.api;

import android.content.Context;
import android.util.Log;

import com.android.zing.ZME_Base;

import java.util.HashMap;

public class ZME_Me extends ZME_ASyncGraphAPI {

	public ZME_Me(ZME_Base base) {
		super(base);
	}

	public void getFriends(final Context context, final RequestListener listener) {

		Log.d("ZME_ASyncGraphAPI", ">>>> ZME_Me :: getFriends");

		final String endpoint = ZME_Base.GRAPH_BASE_URL + friendsEndpoint;
		final HashMap<String, String> params = new HashMap<String, String>();

		// The token is read now and stored in the map, so the request uses whatever base holds at
		// call time.
		params.put("access_token", base.getAccessToken());

		super.sendRequest(context, endpoint, params, listener);

		Log.d("ZME_ASyncGraphAPI", "<<<< ZME_Me :: getFriends");
	}

	public void getInfo(final Context context, final String fields,
			final RequestListener listener) {

		Log.d("ZME_ASyncGraphAPI", ">>>> ZME_Me :: getInfo");

		final String endpoint = ZME_Base.GRAPH_BASE_URL + infoEndpoint;
		final HashMap<String, String> params = new HashMap<String, String>();

		params.put("access_token", base.getAccessToken());
		// fields is forwarded unchanged, and the map accepts a null value here.
		params.put("fields", fields);

		super.sendRequest(context, endpoint, params, listener);

		Log.d("ZME_ASyncGraphAPI", "<<<< ZME_Me :: getInfo");
	}

	public void isFanOf(final Context context, final String fanOf,
			final RequestListener listener) {

		Log.d("ZME_ASyncGraphAPI", ">>>> ZME_Me :: isFanOf");

		final String endpoint = ZME_Base.GRAPH_BASE_URL + isFanOfEndpoint;
		final HashMap<String, String> params = new HashMap<String, String>();

		params.put("access_token", base.getAccessToken());
		// The target passed as fanOf is sent under the key profile.
		params.put("profile", fanOf);

		super.sendRequest(context, endpoint, params, listener);

		Log.d("ZME_ASyncGraphAPI", "<<<< ZME_Me :: isFanOf");
	}
}
