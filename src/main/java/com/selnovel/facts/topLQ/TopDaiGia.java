/*
 * Fetches a leaderboard JSON array for the current User.gameId in a background AsyncTask started
 * from onCreate and fills four parallel lists with it. Back on the UI thread, onPostExecute wraps
 * the lists in a MyAdapterTopLQ. Because the fetch can finish before or after the view exists, two
 * paths attach the adapter. onCreateView attaches one that was already built, and onPostExecute
 * attaches a new one only when the fragment is attached and list_lq has been inflated.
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

import com.selnovel.facts.xoso.JSONParser;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.welbera.hiap.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopDaiGia extends SFragment {
	ListView list_lq;
	View view;
	Context mContext;
	private ArrayList<Integer> listTT = new ArrayList<Integer>(); 
	ArrayList<String> listUrl = new ArrayList<String>();
	ArrayList<String> listName = new ArrayList<String>();
	private ArrayList<Integer> listAg = new ArrayList<Integer>();
	MyAdapterTopLQ adapterTopLQ;
			
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fetch starts in onCreate, before onCreateView has created list_lq, so its result may
		// arrive either before or after the view exists.
		new GetDaiGia().execute();
		System.out.println("top dai gia");
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		view = inflater.inflate( R.layout.top_list_langquat, container, false );
		
		list_lq = ( ListView ) view.findViewById( R.id.list_lq );
		// An adapter already exists here only if the fetch finished earlier, for example when the
		// view is created again for the same fragment.
		if( adapterTopLQ != null ) {
			list_lq.setAdapter( adapterTopLQ );
		}
		return view;
	}
	
	public class GetDaiGia extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
	            JSONParser jsonParser = new JSONParser();
	            // The current game id is sent as the gid query parameter.
	            String url = "http://services.cardgame.example/ServiceGame/DaigiaNgay.aspx?gid=" + User.gameId;
	            JSONArray jsonArr = jsonParser.getJSONArrayFromUrl(url);
	            // Every element must carry N, A and Url. All three are read before any list is
	            // appended, so a bad element throws with the lists still equal in length. Elements
	            // that came before it stay in the lists.
	            for (int i = 0; i < jsonArr.length(); i++) {
	            	System.out.println("===> " + i);
	            	JSONObject obj = jsonArr.getJSONObject(i);
	            	String name = obj.getString("N");
	            	int ag = obj.getInt("A");
	            	String avatar = obj.getString("Url");
	            	listName.add(name);
	            	listAg.add(ag);
	            	listUrl.add("http://s180.avatar.zdn.vn/180/5/3/f/9/" + avatar);
	            	// The rank is the array position plus one, so the first element is ranked 1.
	            	listTT.add(i + 1);
	             }
	        } catch (Exception e) {
	        	Log.e("TopDG", "load failed: " + e.toString());
	        }
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// If the fragment is detached or its view has not been inflated, no adapter is built,
			// although the fetched data stays in the lists.
			if( getActivity() == null || list_lq == null ) {
				System.out.println("top dai gia ==> null");
				Log.e("top dai gia", "===> null");
				return;
			} else {
				System.out.println("top dai gia ==>k null");
				Log.e("top dai gia", "===>k null");
			}
			
			Log.e("TopDG ==> listTT ===>", listTT.size()+"");
			Log.e("TopDG ==> listUrl ===>", listUrl.size()+"");
			Log.e("TopDG ==> listName ===>", listName.size()+"");
			Log.e("TopDG ==> listAg ===>", listAg.size()+"");
			// An empty or failed fetch leaves the lists empty, so the ListView keeps no adapter.
			if( listTT.size() != 0 && listUrl.size() != 0 && listName.size() != 0 && listAg.size() != 0 ) {
				adapterTopLQ = new MyAdapterTopLQ( mContext, listTT, listUrl, listName, listAg );
				list_lq.setAdapter( adapterTopLQ );
			}
		}

		
	}
}
