// Stand-in for the Facebook SDK 3.x (outside code that cannot be had here): a Graph API object,
// a JSON object read by property name.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {

	Object getProperty(String propertyName);

	JSONObject getInnerJSONObject();
}
