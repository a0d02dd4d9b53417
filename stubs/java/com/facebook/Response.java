// Stand-in for the Facebook SDK 3.x (outside code that cannot be had here): the answer to a Graph
// request. Here every request fails (no sign-in can be had), so a Response carries an error, the
// error in the Graph API's JSON form as its raw text, and no graph object.
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {

	private final FacebookRequestError error;
	private final String rawResponse;

	Response(String errorMessage) {
		error = new FacebookRequestError(errorMessage);
		String raw;
		try {
			raw = new JSONObject().put("error",
					new JSONObject().put("message", errorMessage)).toString();
		} catch (JSONException e) {
			raw = null;
		}
		rawResponse = raw;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public String getRawResponse() {
		return rawResponse;
	}

	/** A failed request has no graph object. */
	public GraphObject getGraphObject() {
		return null;
	}

	public <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
		return null;
	}
}
