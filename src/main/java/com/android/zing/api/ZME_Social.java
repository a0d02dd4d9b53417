/*
 * Posts social actions to endpoints of the form SOCIAL_BASE_URL + path + "/@" + app name, where
 * the app name is read from base on each call. Every method puts the access token and the caller's
 * state string into a new map, adds its own fields and hands the map to the plain sendRequest, so
 * results arrive on the listener from a worker thread. Only addFriendRequest and isFriend check
 * their input first; when the check fails they send nothing and never call the listener.
 */
package com.android.zing.api;

import android.content.Context;
import android.util.Log;

import com.android.zing.ZME_Base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ZME_Social extends ZME_ASyncGraphAPI {

	public ZME_Social(ZME_Base base) {
		super(base);
	}

	public void addFriendRequest(final Context context, final int uidTo,
			final String state, final RequestListener listener) {

		Log.d("ZME_Social", ">>>> ZME_Social :: addFriendRequest");

		// Only positive ids pass; zero or a negative id skips the request, and both log lines are
		// still written.
		if (uidTo > 0) {
			// With app name demo this yields SOCIAL_BASE_URL + social/addfriendrequest/@demo.
			final String endpoint = ZME_Base.SOCIAL_BASE_URL
					+ addFriendRequestEndpoint + "/@" + base.getAppname();
			final HashMap<String, String> params = new HashMap<String, String>();

			params.put("access_token", base.getAccessToken());

			params.put("uidTo", String.valueOf(uidTo));

			params.put("state", state);
			super.sendRequest(context, endpoint, params, listener);
		}

		Log.d("ZME_Social", "<<<< ZME_Social :: addFriendRequest");
	}

	public void invite(final Context context, final int uidTo,
			final String link, final String state, final RequestListener listener) {

		Log.d("ZME_Social", ">>>> ZME_Social :: invite");

		final String endpoint = ZME_Base.SOCIAL_BASE_URL + inviteEndpoint
				+ "/@" + base.getAppname();
		final HashMap<String, String> params = new HashMap<String, String>();

		params.put("access_token", base.getAccessToken());
		// uidTo is sent as its decimal text with no range check here, so 0 becomes "0".
		params.put("uidTo", String.valueOf(uidTo));
		params.put("link", link);
		params.put("state", state);

		super.sendRequest(context, endpoint, params, listener);

		Log.d("ZME_Social", "<<<< ZME_Social :: invite");
	}

	public void inviteWithPics(final Context context, final int uidTo,
			final String link, final String actionLink, final String urlImgs,
			final String state, final RequestListener listener) {

		Log.d("ZME_Social", ">>>> ZME_Social :: inviteWithPics");

		final String endpoint = ZME_Base.SOCIAL_BASE_URL
				+ inviteWithPicsEndpoint + "/@" + base.getAppname();
		final HashMap<String, String> params = new HashMap<String, String>();

		params.put("access_token", base.getAccessToken());

		params.put("uidTo", String.valueOf(uidTo));
		params.put("link", link);
		params.put("urlImgs", urlImgs);
		// urlImgs and actionLink are forwarded as given, without validation.
		params.put("actionLink", actionLink);
		params.put("state", state);

		super.sendRequest(context, endpoint, params, listener);

		Log.d("ZME_Social", "<<<< ZME_Social :: inviteWithPics");
	}

	public void isFriend(final Context context, final List<Integer> userIds,
			final String state, final RequestListener listener) {

		Log.d("ZME_Social", ">>>> ZME_Social :: isFriend");

		// A null or empty list sends nothing, so the listener is never called for it.
		if (userIds != null && userIds.size() != 0) {

			final StringBuilder strUids = new StringBuilder();
			final Iterator<Integer> iterUids = userIds.iterator();

			// Each id is followed by a comma, so [12, 34] first becomes "12,34," of length 6.
			while (iterUids.hasNext()) {
				strUids.append(String.valueOf(iterUids.next()));
				strUids.append(",");
			}

			// drop the trailing comma
			final int indexMax = strUids.length();
			// delete(5, 6) then leaves "12,34"; the non-empty check guarantees at least two
			// characters, so the start index is never negative.
			strUids.delete(indexMax - 1, indexMax);

			final String endpoint = ZME_Base.SOCIAL_BASE_URL
					+ isFriendsEndpoint + "/@" + base.getAppname();
			final HashMap<String, String> params = new HashMap<String, String>();

			params.put("access_token", base.getAccessToken());

			params.put("userIds", strUids.toString());

			params.put("state", state);
			super.sendRequest(context, endpoint, params, listener);
		}

		Log.d("ZME_Social", "<<<< ZME_Social :: isFriend");
	}

	public void post(final Context context, final String name,
			final String title, final String description, final String urlImg,
			final String link, final String actionLink, final String state,
			final boolean wide, final RequestListener listener) {

		Log.d("ZME_Social", ">>>> ZME_Social :: post");

		final String endpoint = ZME_Base.SOCIAL_BASE_URL + postEndpoint + "/@"
				+ base.getAppname();
		final HashMap<String, String> params = new HashMap<String, String>();

		params.put("access_token", base.getAccessToken());

		params.put("name", name);

		params.put("title", title);
		params.put("description", description);
		params.put("urlImg", urlImg);
		params.put("link", link);
		params.put("actionLink", actionLink);
		params.put("state", state);

		// When wide is false the key is left out rather than sent as "0".
		if (wide) {

			params.put("wide", "1");
		}

		super.sendRequest(context, endpoint, params, listener);

		Log.d("ZME_Social", "<<<< ZME_Social :: post");
	}

	/**
	 * Same shape as post but without name, description or wide, and with urlImgs in place of
	 * urlImg.
	 */
	public void postWithPics(final Context context, final String title,
			final String urlImgs, final String link, final String actionLink,
			final String state, final RequestListener listener) {

		Log.d("ZME_Social", ">>>> ZME_Social :: postWithPics");

		final String endpoint = ZME_Base.SOCIAL_BASE_URL + postWithPicsEndpoint
				+ "/@" + base.getAppname();
		final HashMap<String, String> params = new HashMap<String, String>();

		params.put("access_token", base.getAccessToken());

		params.put("title", title);
		params.put("urlImgs", urlImgs);
		params.put("link", link);
		params.put("actionLink", actionLink);
		params.put("state", state);

		super.sendRequest(context, endpoint, params, listener);

		Log.d("ZME_Social", "<<<< ZME_Social :: postWithPics");
	}

	/**
	 * Sends the same fields as post, except wide, to the share path.
	 */
	public void share(final Context context, final String name,
			final String title, final String description,
			final String urlImg, final String link, final String actionLink,
			final String state, final RequestListener listener) {

		Log.d("ZME_Social", ">>>> ZME_Social :: share");

		final String endpoint = ZME_Base.SOCIAL_BASE_URL + shareEndpoint
				+ "/@" + base.getAppname();
		final HashMap<String, String> params = new HashMap<String, String>();

		params.put("access_token", base.getAccessToken());

		params.put("name", name);
		params.put("title", title);
		params.put("description", description);
		params.put("urlImg", urlImg);
		params.put("link", link);
		params.put("actionLink", actionLink);
		params.put("state", state);

		super.sendRequest(context, endpoint, params, listener);

		Log.d("ZME_Social", "<<<< ZME_Social :: share");
	}
}
