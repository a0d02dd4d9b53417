/*
 * Shows one of two ranked lists fetched from a per-game endpoint, switching between a type=3 URL
 * for selection 1 and a type=2 URL for selection 2 via btn1, btn2 or the changetype toggle.
 * onCreateView picks both URLs for LQ.gameApp, then initialize wires the buttons, and select(1)
 * triggers the first load. Every select call records the choice, flips the vv1 and vv2 indicators,
 * relabels changetype and starts update. update numbers each request with requestCount, so only
 * the latest response reaches updateListView. TranDauAdapter3 renders the BD3Item rows with rank,
 * date, name, formatted amount, a vip badge and a remote avatar image.
 */
package com.selnovel.facts.bongda;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BongDa_fragment_3 extends SFragment {
	/**
	 * Both URLs stay null when LQ.gameApp matches none of the branches in onCreateView.
	 */
	private String URL1;
	private String URL2;

	RelativeLayout rootView;

	float size;
	ListView listView;

	Button btn1;
	Button btn2;
	/**
	 * The current choice, 1 or 2; select() reads it to switch to the other one.
	 */
	int selected;

	Button changetype;

	/**
	 * Incremented for every request that update starts; a response is applied only while its own
	 * number still equals this counter.
	 */
	private int requestCount;

	View vv1, vv2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = (RelativeLayout) inflater.inflate(R.layout.frag_bongda_3,
				container, false);
		// The URLs must be set before select(1) runs, because select(1) immediately requests URL1.
		if (LQ.gameApp == LQ.Game.langquat) {
			URL2 = "http://services.first-portal.example"
					+ "/ServiceGame/Football.aspx?type=2";
			URL1 = "http://services.first-portal.example"
					+ "/ServiceGame/Football.aspx?type=3";
		} else if (LQ.gameApp == LQ.Game.dautruong) {
			URL2 = "http://services.second-portal.example"
					+ "/ServiceGame/Football.aspx?type=2";
			URL1 = "http://services.second-portal.example"
					+ "/ServiceGame/Football.aspx?type=3";
			// In dautruong, every text in the fragment is turned white before the header labels
			// are set.
			SActivity.setAllChildrenTextColor(rootView, 0xFFffffff);
		}
		else if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
			URL2 = "http://services.third-portal.example"
					+ "/Football.aspx?type=2";
			URL1 = "http://services.third-portal.example"
					+ "/Football.aspx?type=3";
		}
		else if (LQ.gameApp == LQ.Game.fun52) {
			URL2 = "http://services.fourth-portal.example"
					+ "/Football.aspx?type=2";
			URL1 = "http://services.fourth-portal.example"
					+ "/Football.aspx?type=3";
		}
		
		initialize();

		select(1);

		setFonts(rootView);

		return rootView;
	}

	private void initialize() {
		size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0F);
		SActivity.setTextSizeByTag(rootView, "medium_size", size);

		listView = (ListView) rootView.findViewById(R.id.listView);
		SActivity.setViewHeightByDPy(rootView.findViewById(R.id.ll_wr), 40);
		
		btn1 = (Button) rootView.findViewById(R.id.btn1);
		btn2 = (Button) rootView.findViewById(R.id.btn2);

		vv1 = rootView.findViewById(R.id.vv1);
		vv2 = rootView.findViewById(R.id.vv2);

		changetype = (Button) rootView.findViewById(R.id.changetype);

		// The header labels are upper-cased using the default locale.
		String tt;
		tt=getString(R.string.c3_topcaothu_txt_ngay);
		((TextView)rootView.findViewById(R.id.txt_date)).setText(tt.toUpperCase());
		tt=getString(R.string.c3_roulette_txt_win);
		((TextView)rootView.findViewById(R.id.txt_thang)).setText(tt.toUpperCase());
		
		
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				select(1);
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				select(2);
			}
		});
		changetype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				select();
			}
		});

	}

	// toggles between the two rankings
	private void select() {
		// Maps 1 to 2 and 2 to 1; a selected value of 0 would give 1.
		selected = (selected % 2) + 1;
		select(selected);
	}

	protected void select(int sel) {
		selected = sel;
		// Selection 1 hides vv1 and shows vv2, and selection 2 does the reverse; each branch gives
		// changetype a different string resource before loading.
		if (sel == 1) {
			vv1.setVisibility(View.INVISIBLE);
			vv2.setVisibility(View.VISIBLE);
			changetype.setText(R.string.c3_topcaothu_txt_thang);
			update(URL1);
		} else {
			vv2.setVisibility(View.INVISIBLE);
			vv1.setVisibility(View.VISIBLE);
			changetype.setText(R.string.c3_topcaothu_txt_tuan);
			update(URL2);
		}
	}

	/**
	 * Row data from the keys U, A, M, AG and V, plus a date from "T"; unamelq (U) is displayed,
	 * and unamezing (A) only builds the avatar URL.
	 */
	class BD3Item {
		String unamelq;
		String unamezing;
		String tran;
		String ngay;
		int ag;
		int vip;

		public BD3Item(String uname,String unamez, String tran, String ngay, int ag,int vip) {
			super();
			this.unamelq = uname;
			this.unamezing=unamez;
			this.tran = tran;
			this.ngay = ngay;
			this.ag = ag;
			this.vip=vip;
		}

	}

	class TranDauAdapter3 extends BaseAdapter {

		BD3Item[] items;
		Context ctx;
		LayoutInflater inflater;
		AbsListView.LayoutParams lparams;

		public TranDauAdapter3(Context ctx, BD3Item[] items2) {
			this.items = items2;
			this.ctx = ctx;
			inflater = (LayoutInflater) this.ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			lparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					SActivity.dpyToPx(40));
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = new View(ctx);
			v = inflater.inflate(R.layout.bd3_item, null);
			v.setLayoutParams(lparams);

			BD3Item item = items[position];
			SActivity.setViewHeightByDPy(v, 40);
			
			if(LQ.gameApp==LQ.Game.dautruong)
			SActivity.setAllChildrenTextColor((ViewGroup)v, 0xFF5E0E08);
			

			TextView stt = (TextView) v.findViewById(R.id.stt);
			// The rank is the 1-based position in response order, so position 0 shows "1".
			stt.setText("" + (position + 1));
			stt.setTextSize(size);

			TextView ngay = (TextView) v.findViewById(R.id.ngay);
			ngay.setText(item.ngay);
			ngay.setTextSize(size);

			TextView tran = (TextView) v.findViewById(R.id.tran);
			tran.setText(item.tran);
			tran.setTextSize(size);

			TextView uname = (TextView) v.findViewById(R.id.uname);
			uname.setText(item.unamelq);
			uname.setTextSize(size);

			// These dautruong colors override the dark red applied to all the row's texts just
			// above.
			if(LQ.gameApp==LQ.Game.dautruong)
				uname.setTextColor(0xFF001C81);
			
			TextView uag = (TextView) v.findViewById(R.id.uag);
			uag.setText(UtilGame.formatAG(item.ag)+" "+LQ.getCoin());
			uag.setTextSize(size);
			if(LQ.gameApp==LQ.Game.dautruong)
				uag.setTextColor(0xFFFFF000);
			
			ImageView ava = (ImageView) v.findViewById(R.id.ava);
			SActivity.setViewSizeByDPy(v.findViewById(R.id.rlava), 40, 40);
			// The vip badge is 18 by 18 and its text is 4 sp smaller than the row text.
			SActivity.setViewSizeByDPy(v.findViewById(R.id.tvava), 18, 18);
			((TextView)v.findViewById(R.id.tvava)).setTextSize(size-4);
			((TextView)v.findViewById(R.id.tvava)).setText(""+item.vip);
			
			// The avatar URL is a fixed prefix, then the A value, then a fixed suffix;
			// UrlImageViewHelper loads it into ava asynchronously.
			String urlstr="http://1.1.s50.avatar.zdn.vn/avatar_files/5/3/f/9/";
			urlstr+=(item.unamezing+"_50_2.jpg"); 
			UrlImageViewHelper.setUrlDrawable(ava, urlstr);
			
			if (position % 2 == 1)
				v.setBackgroundColor(0x66000000);
			return v;
		}

	}

	private void update(String url) {

		// Captured per call; if btn2 is tapped while the first load is still running, requestCount
		// becomes 2 and the response tagged 1 is ignored.
		final int request = ++requestCount;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			// Set by onFailure, so that onFinish leaves the dialog, now titled with the failure
			// message, on screen.
			boolean failed;

			@Override
			public void onStart() {
				SActivity act = (SActivity) BongDa_fragment_3.this.getActivity();
				// The activity can be null if the fragment is detached when the callback fires, so
				// the dialog calls are guarded.
				if (act != null)
					act.showWaitingDialogWithTitle(getString(R.string.processing));
				super.onStart();
			}

			@Override
			public void onFinish() {
				SActivity act = (SActivity) BongDa_fragment_3.this.getActivity();
				if (act != null && !failed)
					act.dismissWaitingDialog();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
				// Stale or detached responses are discarded before any parsing.
				if (request != requestCount || getActivity() == null)
					return;
				String s = new String(arg2);

				JSONArray jarr;
				try {
					jarr = new JSONArray(s);
					BD3Item[] cuadens = new BD3Item[jarr.length()];

					try {

						for (int i = 0; i < jarr.length(); i++) {

							JSONObject jobj = jarr.getJSONObject(i);
							// Only the millisecond part of "T" is used here; the date fields come
							// from Date getters in the device's default time zone, and the offset
							// in "T" is ignored.
							Date d = new Date(Long.valueOf(jobj.getString("T")
									.substring(6, 19)));
							// The day and the 1-based month are unpadded, so 5 March shows as
							// "5/3".
							String ngay = "" + d.getDate() + "/"
									+ (d.getMonth() + 1);
							String gio = d.getHours()
									+ ":"
									+ (d.getMinutes() < 10 ? ("0" + d
											.getMinutes()) : ("" + d
											.getMinutes()));

							// A failure on any element skips updateListView, so the previous list
							// stays.
							cuadens[i] = (new BD3Item(jobj.getString("U"),jobj.getString("A"),
									jobj.getString("M"), ngay, jobj.getInt("AG"),jobj.getInt("V")));
						}
						updateListView(cuadens);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] arg2, Throwable arg3) {
				failed = true;
				SActivity act = (SActivity) BongDa_fragment_3.this.getActivity();
				if (act != null)
					act.showWaitingDialogWithTitle(getString(R.string.c3_bongda_getinfo_failure));
			}

		});
	}

	/**
	 * Reached only from onSuccess after its activity check, so getActivity() is non-null here.
	 */
	private void updateListView(BD3Item[] trandauarr) {
		TranDauAdapter3 trandauadapter = new TranDauAdapter3(getActivity(),
				trandauarr);

		listView.setAdapter(trandauadapter);
		listView.invalidate();
		listView.refreshDrawableState();

	}

}
