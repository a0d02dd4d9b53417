package com.selnovel.facts.daugia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovel.facts.xoso.JSONParser;
import com.selnovel.logic.SFragment;
import com.selnovel.util.Log;
import com.welbera.hiap.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Third tab of AuctionGame: the results of past auctions, newest first, as the result service
 * lists them (WN winner, N product, I product image).
 */
public class HistoryFragment extends SFragment {
	LinearLayout rootView;
	ListView historyList;
	JSONArray history;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Log.e("AUCTION GAME", "HISTORY TAB CREATING");
		rootView = (LinearLayout) inflater.inflate(R.layout.top_list_langquat, container, false);
		historyList = (ListView) rootView.findViewById(R.id.list_lq);
		if (history != null) {
			showHistory();
		} else {
			update();
		}
		setFonts(rootView);
		return rootView;
	}

	/**
	 * Reloads the results on a worker thread and shows them once the list view exists.
	 */
	public void update() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final JSONArray result = new JSONParser()
						.getJSONArrayFromUrl("http://services.gameserver.example/ServiceGame/Ketquadaugia.aspx");
				Activity activity = getActivity();
				if (result == null || activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						history = result;
						showHistory();
					}
				});
			}
		}).start();
	}

	void showHistory() {
		if (historyList != null && getActivity() != null) {
			historyList.setAdapter(new HistoryAdapter(getActivity(), history));
		}
	}

	static class HistoryAdapter extends BaseAdapter {
		LayoutInflater inflater;
		JSONArray list;

		public HistoryAdapter(Context context, JSONArray results) {
			list = results;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.length();
		}

		@Override
		public Object getItem(int position) {
			return list.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = inflater.inflate(R.layout.frag_auction_item, null);
			JSONObject o = list.optJSONObject(position);
			((TextView) row.findViewById(R.id.rank)).setText(String.valueOf(position + 1));
			if (o != null) {
				((TextView) row.findViewById(R.id.name)).setText(o.optString("WN") + " - " + o.optString("N"));
				ProductFragment.setImageFromURL((ImageView) row.findViewById(R.id.img), o.optString("I"));
			}
			return row;
		}
	}
}
