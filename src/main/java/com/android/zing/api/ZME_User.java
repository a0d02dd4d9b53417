/*
 * Requests info for a list of user ids from GRAPH_BASE_URL + user/info through the plain
 * sendRequest, passing the requested fields through unchanged.
 */
package com.android.zing.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.zing.ZME_Base;

import java.util.HashMap;
import java.util.List;

public class ZME_User extends ZME_ASyncGraphAPI {

	public ZME_User(ZME_Base base) {
		super(base);
	}

	public void getInfo(final Context context, final List<Integer> uids,
			final String fields, final RequestListener listener) {

		Log.d("ZME_User", ">>>> ZME_User :: getMeFriendInfo");

		final String endpoint = ZME_Base.GRAPH_BASE_URL + userInfoEndpoint;
		final HashMap<String, String> params = new HashMap<String, String>();

		params.put("access_token", base.getAccessToken());
		// uids must be non-null because it is joined on the caller's thread; ids [3, 8] become
		// "3,8".
		params.put("uids", TextUtils.join(",", uids.toArray()));
		params.put("fields", fields);

		super.sendRequest(context, endpoint, params, listener);

		Log.d("ZME_User", "<<<< ZME_User :: getMeFriendInfo");
	}
	
	
}
