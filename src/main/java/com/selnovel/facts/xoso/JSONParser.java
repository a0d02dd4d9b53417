package com.selnovel.facts.xoso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Blocking GET of a JSON document, for callers on a worker thread. Each method returns null when
 * the request or the parse fails.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url) {
		try {
			return new JSONObject(get(url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public JSONArray getJSONArrayFromUrl(String url) {
		try {
			return new JSONArray(get(url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The response body as UTF-8 text.
	 */
	private String get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
			reader.close();
			return sb.toString();
		} finally {
			connection.disconnect();
		}
	}
}
