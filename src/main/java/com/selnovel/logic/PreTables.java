/*
 * Downloads a JSON array from LQ.getPreTablesUrl() and caches each entry's parr array in a static
 * map keyed by its gameid. initialize starts an asynchronous request and returns at once, so the
 * map is filled only later, when onSuccess runs; reads made before then see it empty or holding
 * the previous data.
 */
package com.selnovel.logic;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreTables {

    public static HashMap<Integer, JSONArray> pretables = new HashMap<>();

    public static void initialize() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(LQ.getPreTablesUrl(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The map is cleared before parsing, so a body that fails to parse leaves it empty
                // or holding only the entries read before the error, because the catch discards
                // the exception.
                pretables.clear();

                // Decoded with the platform default charset.
                String str = new String(bytes);
                try {
                    JSONArray data = new JSONArray(str);
                    for (int idx = 0; idx < data.length(); idx++) {
                        JSONObject obj = data.getJSONObject(idx);
                        int gameid = obj.getInt("gameid");
                        JSONArray parr = obj.getJSONArray("parr");
                        // A repeated gameid overwrites the earlier entry, so the last one in the
                        // array wins.
                        pretables.put(gameid, parr);
                    }
                } catch (JSONException e) {
                }
            }

            // On failure the map keeps whatever it held before.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }
}
