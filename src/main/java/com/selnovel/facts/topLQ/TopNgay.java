/*
 * Fragment with the same fetch-and-list flow as TopHomQua, but it reads a different service page
 * for the current game. onCreate starts GetTopNgay in the background. GetTopNgay fills four
 * parallel lists (rank, avatar URL, name, "A" value) from the JSON array and then builds the
 * MyAdapterTopLQ. onCreateView reuses an adapter that has already been built.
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
import com.welbera.hiap.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopNgay extends SFragment{
	ListView list_lq;
	Context mContext;
	
	/**
	 * The lists grow together, one element each per JSON entry, and listTT holds that entry's
	 * 1-based rank.
	 */
	private ArrayList<Integer> listTT = new ArrayList<Integer>();
	ArrayList<String> listUrl = new ArrayList<String>();
	ArrayList<String> listName = new ArrayList<String>();
	private ArrayList<Integer> listAg = new ArrayList<Integer>();
	

	MyAdapterTopLQ adapterTopLQ;
	View view;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("top ngay");
		// The task is started before the view exists, and onPostExecute later sets the adapter on
		// list_lq.
		new GetTopNgay().execute();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.top_list_langquat, container, false);
		list_lq = (ListView) view.findViewById(R.id.list_lq);
		// The adapter is non-null only once the download has produced entries, so a rebuilt view
		// reattaches it here.
		if (adapterTopLQ != null) {
			list_lq.setAdapter(adapterTopLQ);
		}
			
			return view;
	}
	public  class GetTopNgay extends AsyncTask<Void, Void, Void>{

		 
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				JSONParser parser = new JSONParser();
				
				String html = "http://services.games.example/ServiceGame/CTTrongNgay.aspx?gid="+User.gameId;
				
				// Any network or JSON failure is caught and printed below. Entries read before the
				// failure stay in the lists.
				JSONArray jsonArray = parser.getJSONArrayFromUrl(html);
				
				for (int i = 0; i < jsonArray.length(); i++) {
					System.out.println("===> "+i);
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					String name = jsonObject.getString("N");
					int ag = jsonObject.getInt("A");
					// The response gives only the path suffix, and the fixed avatar base is
					// prepended here.
					String url = "http://s180.avatar.zdn.vn/180/5/3/f/9/"+jsonObject.getString("Url");
					listName.add(name);
					listAg.add(ag);
					listUrl.add(url);
					// For example, the third entry (i = 2) is ranked 3.
					listTT.add(i+1);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
		
			}
			return null;
		}
		
		 
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(getActivity()==null)
			System.out.println("top ngay ==> null");
			else
				System.out.println("top ngay ==>k null");
			// If no entries arrived, no adapter is created and the list stays empty.
			if(listTT.size()!=0 && listUrl.size()!=0 && listName.size()!=0 && listAg.size()!=0){
				adapterTopLQ = new MyAdapterTopLQ(mContext, listTT, listUrl, listName, listAg);
				list_lq.setAdapter(adapterTopLQ);
			}
		};
		 
		
	}
	
}
