/*
 * Fetches a ranked list for User.gameId from a game web service and shows it in a ListView,
 * telling the user when loading fails. onCreate starts GetTopTuan, whose background step fills
 * four parallel lists and records any failure. onPostExecute shows a toast on failure and attaches
 * a MyAdapterTopLQ built from the lists. onCreateView reattaches that adapter if loading finished
 * before the view was built.
 */
package com.selnovel.facts.topLQ;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.selnovel.facts.xoso.JSONParser;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.welbera.hiap.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopTuan extends SFragment {

	Context mContext;
	MyAdapterTopLQ adapterTopLQ;
	/**
	 * Ranks, index-aligned with listUrl, listName and listAg.
	 */
	private ArrayList<Integer> listTT = new ArrayList<Integer>();
	ArrayList<String> listUrl = new ArrayList<String>();
	ArrayList<String> listName = new ArrayList<String>();
	private ArrayList<Integer> listAg = new ArrayList<Integer>();
	ListView list_lq;
	View view;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Used by onPostExecute to build the adapter; onAttach precedes onCreate, so it is set
		// before the task runs.
		this.mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("top tuan");
		new GetTopTuan().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.top_list_langquat, container, false);
		list_lq = (ListView) view.findViewById(R.id.list_lq);
		// Only non-null when the task already finished, for example when the view is recreated
		// later.
		if (adapterTopLQ != null) {
			list_lq.setAdapter(adapterTopLQ);
		}
		return view;
	}

	public class GetTopTuan extends AsyncTask<Void, Void, Void> {

		/**
		 * Set by any exception in the background step and read in onPostExecute on the main
		 * thread.
		 */
		private boolean failed;

		@Override
		protected Void doInBackground(Void... params) {

			try {
				JSONParser jp = new JSONParser();
				JSONArray arrLQ = jp
						.getJSONArrayFromUrl("http://gamehost.example/ServiceGame/CTTuan.aspx?gid="
								+ User.gameId);

				for (int i = 0; i < arrLQ.length(); i++) {
					System.out.println("===> " + i);

					// Keys are read before any list is changed, so a malformed entry throws
					// without leaving the lists at different lengths.
					JSONObject jo = arrLQ.getJSONObject(i);
					String name = jo.getString("N");
					int ag = jo.getInt("A");
					String url = jo.getString("Url");
					listName.add(name);
					listAg.add(ag);
					// The server sends only the avatar path; a fixed host prefix is added here.
					listUrl.add("http://s180.avatar.zdn.vn/180/5/3/f/9/"
							+ url);
					// Ranks start at 1: element index 0 becomes rank 1.
					listTT.add(i + 1);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Entries added before the exception stay in the lists and can still be displayed
				// below the toast.
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (getActivity() == null) {

				System.out.println("top tuan ==> null");
			} else {

				System.out.println("top tuan ==>k null");
				// Showing a toast needs an attached activity, so a failure after the fragment
				// detached is only logged.
				if (failed) {
					Toast.makeText(getActivity(), "Could not load the list",
							Toast.LENGTH_SHORT).show();
				}
			}

			// True exactly when at least one entry loaded, because every iteration adds to all
			// four lists.
			if (listTT.size() != 0 && listUrl.size() != 0
					&& listName.size() != 0 && listAg.size() != 0) {
				adapterTopLQ = new MyAdapterTopLQ(mContext, listTT, listUrl,
						listName, listAg);
				list_lq.setAdapter(adapterTopLQ);
			}

		}
	}
}
