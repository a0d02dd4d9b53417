/*
 * Fragment that shows one day's lottery result in a date line and 27 slot TextViews. onCreateView
 * inflates the layout, binds the slots in order, sizes text and views from the screen height and
 * recolors views for some LQ.gameApp values. Last, it starts LoadDataKetQuaNgay with one of two
 * endpoints. The task fetches JSON off the main thread, reformats the "D" date, splits "KQ" on
 * semicolons and then writes into the views that onCreateView bound.
 */
package com.selnovel.facts.xoso;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Shows one day's lottery result: a date line plus 27 result slots, filled from a web request
 * that each new view starts.
 */
public class XosoKetQua extends SFragment {
	
	Context mContext;
	View rootView;
	/**
	 * Index i holds the view with id xoso_(i+1), so the order of entries in KQ maps straight onto
	 * slot order.
	 */
	TextView ketqua_date, ketqua_xoso[] = new TextView[27];
	ArrayList<View> listAllView = new ArrayList<View>();
	LinearLayout list_result;

	// ====DataLoader Begin =======
	public class LoadDataKetQuaNgay extends AsyncTask<String, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute. ketqua stays null when KQ is one
		 * character or less, or when any step in the try block throws.
		 */
		String date, xoso;
		String[] ketqua;
		@Override
		protected Void doInBackground(String... urls) {				
			JSONParser jsonParser = new JSONParser();
    		JSONObject json = jsonParser.getJSONFromUrl(urls[0]);
    		try{
    			date = json.getString("D");
    			// sdf1 reads month first and sdf writes day first, so "m/d/y" comes out as "d/m/y"
    			// with the same parts swapped.
    			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    			SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
				// If parsing throws, date keeps the raw "D" text from the line above. KQ is then
				// never read, so every slot stays as it was.
				Date formatedDate = sdf1.parse(date);
				date = sdf.format(formatedDate);
				
    			xoso = json.getString("KQ");
    			// A KQ such as "12;34;56" becomes three entries. An empty or one-character KQ
    			// leaves ketqua null.
    			if (xoso.length() > 1){
    				ketqua = xoso.split(";");
    			} else {
    				System.out.println("xo so k co gi");
    			}
    		}catch (Exception e){
    			e.printStackTrace();
    		}
			return null;
		}
		@Override
		protected void onPostExecute(Void v) {	
			
			// onCreateView bound the views before it started the request. A screen left before the
			// answer came has nothing to fill in.
			if (!isAdded()) {
				return;
			}
			ketqua_date.setText(getString(R.string.c3_xoso_ketquangay) + " " + date);	
			if(ketqua != null){
				// Slot i gets the i-th semicolon-separated entry, in slot order. Slots past the
				// last entry (a draw still under way) stay empty.
				for (int i = 0; i < ketqua_xoso.length && i < ketqua.length; i++){
					ketqua_xoso[i].setText(ketqua[i]); 
				}
			}
			
		}
	}
	// ====DataLoader End =======

	private ArrayList<View> getAllChildren(View v) {
	    if (!(v instanceof ViewGroup)) {
	        ArrayList<View> viewArrayList = new ArrayList<View>();
	        viewArrayList.add(v);
	        return viewArrayList;
	    }
	    ArrayList<View> result = new ArrayList<View>();
	    ViewGroup vg = (ViewGroup) v;
	    for (int i = 0; i < vg.getChildCount(); i++) {
	        View child = vg.getChildAt(i);
	        ArrayList<View> viewArrayList = new ArrayList<View>();
	        viewArrayList.add(v);
	        viewArrayList.addAll(getAllChildren(child));
	        result.addAll(viewArrayList);
	    }
	    return result;
	}
	
	/**
	 * Depth-first search whose tag test uses equals, so only a tag equal to the String matches. A
	 * child's matching descendants are added before the child itself. The root is never tested.
	 */
	private static ArrayList<View> getViewsByTag(ViewGroup root, String tag){
	    ArrayList<View> views = new ArrayList<View>();
	    final int childCount = root.getChildCount();
	    for (int i = 0; i < childCount; i++) {
	        final View child = root.getChildAt(i);

	        if (child instanceof ViewGroup) {
	            views.addAll(getViewsByTag((ViewGroup) child, tag));
	        }

	        final Object tagObj = child.getTag();
	        if (tagObj != null && tagObj.equals(tag)) {
	            views.add(child);
	        }

	    }
	    return views;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SOFT_INPUT_STATE_HIDDEN keeps the soft keyboard hidden when this screen's window takes
		// focus.
		getActivity().getWindow().setSoftInputMode(
		     WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);		
		// attachToRoot is false because the container only supplies layout params. The fragment
		// manager adds the returned view itself.
		rootView = inflater.inflate(R.layout.xoso_ketqua, container, false);
		
		ketqua_date = (TextView)rootView.findViewById(R.id.ketqua_date);
		list_result = (LinearLayout)rootView.findViewById(R.id.list_result);
		SActivity.setViewWidthByDPx(list_result, 300);
		
		ketqua_xoso[0] = (TextView) rootView.findViewById(R.id.xoso_1);
		ketqua_xoso[1] = (TextView) rootView.findViewById(R.id.xoso_2);
		ketqua_xoso[2] = (TextView) rootView.findViewById(R.id.xoso_3);
		ketqua_xoso[3] = (TextView) rootView.findViewById(R.id.xoso_4);
		ketqua_xoso[4] = (TextView) rootView.findViewById(R.id.xoso_5);
		ketqua_xoso[5] = (TextView) rootView.findViewById(R.id.xoso_6);
		ketqua_xoso[6] = (TextView) rootView.findViewById(R.id.xoso_7);
		ketqua_xoso[7] = (TextView) rootView.findViewById(R.id.xoso_8);
		ketqua_xoso[8] = (TextView) rootView.findViewById(R.id.xoso_9);
		ketqua_xoso[9] = (TextView) rootView.findViewById(R.id.xoso_10);
		ketqua_xoso[10] = (TextView) rootView.findViewById(R.id.xoso_11);
		ketqua_xoso[11] = (TextView) rootView.findViewById(R.id.xoso_12);
		ketqua_xoso[12] = (TextView) rootView.findViewById(R.id.xoso_13);
		ketqua_xoso[13] = (TextView) rootView.findViewById(R.id.xoso_14);
		ketqua_xoso[14] = (TextView) rootView.findViewById(R.id.xoso_15);
		ketqua_xoso[15] = (TextView) rootView.findViewById(R.id.xoso_16);
		ketqua_xoso[16] = (TextView) rootView.findViewById(R.id.xoso_17);
		ketqua_xoso[17] = (TextView) rootView.findViewById(R.id.xoso_18);
		ketqua_xoso[18] = (TextView) rootView.findViewById(R.id.xoso_19);
		ketqua_xoso[19] = (TextView) rootView.findViewById(R.id.xoso_20);
		ketqua_xoso[20] = (TextView) rootView.findViewById(R.id.xoso_21);
		ketqua_xoso[21] = (TextView) rootView.findViewById(R.id.xoso_22);
		ketqua_xoso[22] = (TextView) rootView.findViewById(R.id.xoso_23);
		ketqua_xoso[23] = (TextView) rootView.findViewById(R.id.xoso_24);
		ketqua_xoso[24] = (TextView) rootView.findViewById(R.id.xoso_25);
		ketqua_xoso[25] = (TextView) rootView.findViewById(R.id.xoso_26);
		ketqua_xoso[26] = (TextView) rootView.findViewById(R.id.xoso_27);
		
	
		// Base text size is one twenty-second of the screen height in pixels, passed through
		// pixelsToSp. On a 1920-pixel-high screen that is about 87.3 before conversion. Views
		// tagged "normalsize" get 2 less than the converted value and "smallsize" views get 3
		// less.
		float textsize = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22F);
		SActivity.setTextSizeByTag((ViewGroup)rootView, "normalsize", textsize - 2);		
		SActivity.setTextSizeByTag((ViewGroup)rootView, "smallsize", textsize - 3);
		SActivity.setViewsWidthByDPy( new View[]{
			rootView.findViewById(R.id.t1),
			rootView.findViewById(R.id.t2),
			rootView.findViewById(R.id.t3),
			rootView.findViewById(R.id.t4),
			rootView.findViewById(R.id.t5),
			rootView.findViewById(R.id.t6),
			rootView.findViewById(R.id.t7),
			rootView.findViewById(R.id.t8)
		}, 65);
		SActivity.setViewsHeightByDPy( new View[]{
			rootView.findViewById(R.id.l1),
			rootView.findViewById(R.id.l2),
			rootView.findViewById(R.id.l3),		
			rootView.findViewById(R.id.l5),
			rootView.findViewById(R.id.l7),
			rootView.findViewById(R.id.l8),
			
			rootView.findViewById(R.id.l9),
			rootView.findViewById(R.id.l10),
			rootView.findViewById(R.id.l11),
			rootView.findViewById(R.id.l12)
			
		}, 22);
		
		// Collected after sizing and before recoloring, so the branches below walk the whole
		// inflated tree, including the root.
		listAllView = getAllChildren(rootView);
		
		// For these three game values, every TextView gets white text and every view tagged
		// "view1" gets a white background.
		if (LQ.gameApp == LQ.Game.c3 
				|| LQ.gameApp == LQ.Game.c3kh  
				|| LQ.gameApp == LQ.Game.c3lao) {

			for(int i = 0; i < listAllView.size(); i++){
				View v = listAllView.get(i);
				if (v instanceof TextView){
					((TextView)v).setTextColor(Color.parseColor("#ffffff"));				}
			}
			
			ArrayList<View> listview1 = new ArrayList<View>();
			
			listview1 = getViewsByTag((ViewGroup)rootView, "view1");
			for(View v: listview1){
				v.setBackgroundColor(Color.parseColor("#ffffff"));				
			}			
		}
		// fun52 does the same recoloring as the c3 variants. It also clears the background
		// drawable of each RelativeLayout and ScrollView, which the else branch can reach because
		// a TextView is never one of them.
		if(LQ.gameApp == LQ.Game.fun52){
			for(int i = 0; i < listAllView.size(); i++){
				View v = listAllView.get(i);
				if (v instanceof TextView){
					((TextView)v).setTextColor(Color.parseColor("#ffffff"));
				} else {
					if(v instanceof RelativeLayout){
						v.setBackgroundResource(0);
					}
					if(v instanceof ScrollView){
						v.setBackgroundResource(0);
					}
				}
					
			}
			
			ArrayList<View> listview1 = new ArrayList<View>();		
			listview1 = getViewsByTag((ViewGroup)rootView, "view1");
			for(View v: listview1){
				v.setBackgroundColor(Color.parseColor("#ffffff"));				
			}			
		}
		// Each new view starts its own request, and the endpoint depends on LQ.gameApp.
		if (LQ.gameApp == LQ.Game.langquat){
			new LoadDataKetQuaNgay().execute(new String[] {"http://services.gameportal.example/ServiceGame/Xoso.aspx"});
		} else {
			new LoadDataKetQuaNgay().execute(new String[] {"http://services.arena.example/ServiceGame/Xoso.aspx"});
		}
		setFonts(rootView);
		return rootView;
	}
}
