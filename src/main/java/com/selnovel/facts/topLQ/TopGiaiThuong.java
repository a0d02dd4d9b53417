/*
 * Fetches a prize leaderboard JSON array for the current User.gameId in a background AsyncTask
 * started from onCreate. It fills five parallel lists with the result, including the mark from key
 * M. onPostExecute then wraps the lists in a MyAdapterTopLQGiaiThuong on the UI thread. The fetch
 * may complete before or after the view exists. So onCreateView attaches an adapter that was
 * already built, and onPostExecute attaches a new one when the data arrives.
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

public class TopGiaiThuong extends SFragment {
	ListView list_lq;
	View view;
	Context mContext;
	
	private ArrayList<Integer> listTT = new ArrayList<Integer>(); 
	ArrayList<String> listUrl = new ArrayList<String>();
	ArrayList<String> listName = new ArrayList<String>();
	private ArrayList<Integer> listAg = new ArrayList<Integer>();
	private ArrayList<Integer> listMark = new ArrayList<Integer>();
			
	MyAdapterTopLQGiaiThuong adapterTopLQ;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("top giai thuong");
		// The task starts in onCreate, before list_lq exists; onCreateView can only attach an
		// adapter if the fetch has already completed.
		new GetTopGiaiThuong().execute();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate( R.layout.top_list_langquat, container, false );
		
		list_lq = ( ListView ) view.findViewById( R.id.list_lq );
		// An adapter is present here only when onPostExecute has already run for this fragment
		// instance.
		if( adapterTopLQ != null ) {
			list_lq.setAdapter( adapterTopLQ );
		}
		return view;
	}
	public class GetTopGiaiThuong extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
	            JSONParser jsonParser = new JSONParser();
	            // The current game id is sent as the gid query parameter.
	            String url = "http://services.cardgame.example/ServiceGame/CTDisplay.aspx?gid=" + User.gameId;
	            JSONArray jsonArr = jsonParser.getJSONArrayFromUrl(url);
	            // Each element must carry N, A, Url and M. All four are read before any list is
	            // appended, so an element missing a key throws without leaving the lists unequal.
	            // Elements that came before it stay in the lists.
	            for (int i = 0; i < jsonArr.length(); i++) {
	            	System.out.println("===> " + i);
	            	JSONObject obj = jsonArr.getJSONObject(i);
	            	String name = obj.getString("N");
	            	int ag = obj.getInt("A");
	            	// The Url value is joined to a fixed image-host prefix before it is stored, so
	            	// listUrl holds complete addresses.
	            	String avatar = "http://s180.avatar.zdn.vn/180/5/3/f/9/" + obj.getString("Url");
	            	int mark = obj.getInt("M");
	            	listName.add(name);
	            	listAg.add(ag);
	            	listUrl.add(avatar);
	            	// The rank is the array position plus one, so the first element is ranked 1.
	            	listTT.add(i + 1);
	            	listMark.add(mark);
	             }
	        } catch (Exception e) {
	        	Log.e("top giai thuong", "===> fetch failed: " + e);
	        }
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The activity check here only chooses which messages are logged; building the adapter
			// below goes ahead in both cases.
			if( getActivity() == null ) {
				System.out.println("top giai thuong ==> null");
				System.out.println("top giai thuong ==> " + User.gameId );
				Log.e("top giai thuong", "===> null");
				Log.e("top giai thuong ", "===> gameid ====>  " + User.gameId );
			} else {
				System.out.println("top giai thuong ==>k null");
				System.out.println("top giai thuong ==> " + User.gameId );
				Log.e("top giai thuong", "===>k  null");
				Log.e("top giai thuong ", "===> gameid ====>  " + User.gameId );
			}
			
			Log.e("TopGT ==> listTT ===>", listTT.size()+"");
			Log.e("TopGT ==> listUrl ===>", listUrl.size()+"");
			Log.e("TopGT ==> listName ===>", listName.size()+"");
			Log.e("TopGT ==> listAg ===>", listAg.size()+"");
			Log.e("TopGT ==> listMark ===>", listMark.size()+"");
			// The adapter is built only when all five lists are non-empty, so an empty or failed
			// fetch leaves the ListView without one.
			if( listTT.size() != 0 && listUrl.size() != 0 && listName.size() != 0 && listAg.size() != 0 && listMark.size() != 0 ) {
				adapterTopLQ = new MyAdapterTopLQGiaiThuong( mContext, listTT, listUrl, listName, listAg, listMark );
				list_lq.setAdapter( adapterTopLQ );
			}
		}

		
	}
}
