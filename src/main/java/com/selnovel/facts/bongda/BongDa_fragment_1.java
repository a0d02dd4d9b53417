/*
 * Fetches a JSON list of football matches over HTTP, turns each entry into a BDItem and shows them
 * in a ListView, one row per match. Rows of undecided matches show three clickable odds. Tapping
 * one opens BDDialog with that odd, the match, the outcome code 1, 2 or 3 and the match id. Rows
 * with a result show the outcome text instead. initialize runs before update because it sets
 * listView and size, which the list fill and every row read.
 */
package com.selnovel.facts.bongda;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BongDa_fragment_1 extends SFragment {
	ListView listView;
	LinearLayout rootView;
	/**
	 * Text size in sp, shared by every row the adapter builds.
	 */
	float size;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (LinearLayout) inflater.inflate(R.layout.frag_bongda_1,
				container, false);
		// dautruong gets white text across the fragment.
		if (LQ.gameApp == LQ.Game.dautruong)
			SActivity.setAllChildrenTextColor(rootView, 0xFFFFFFFF);
		initialize();
		update();
		setFonts(rootView);
		return rootView;
	}

	private void initialize() {

		// Same rule as the dialog: 1320 px divided by 22 gives 60 px, which is then converted to
		// sp.
		float height = SActivity.displaymetrics.heightPixels / 22.0F;
		size = SActivity.pixelsToSp(height);
		SActivity.setTextSizeByTag(rootView, "medium_size", size);
		listView = (ListView) rootView.findViewById(R.id.listView);
		SActivity.setViewHeightByDPy(rootView.findViewById(R.id.ll_wr), 40);

	}

	private void update() {
		String url = LQ.getLinkBongDa();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			// The waiting dialog opens when the request starts. onFinish closes it after success
			// or failure, if the fragment is still attached.
			@Override
			public void onStart() {
				((SActivity) getActivity()).showWaitingDialogWithTitle(getString(
						R.string.processing));
				super.onStart();
			}

			@Override
			public void onFinish() {

				super.onFinish();
				if (getActivity() != null)
					((SActivity) getActivity()).dismissWaitingDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The fragment may have detached while the request ran. getActivity is then null
				// and the response is dropped.
				if (getActivity() == null)
					return;
				String s = new String(responseBody);
				try {
					// The adapter is set only after every entry has parsed. A JSONException in any
					// entry, such as a missing key, drops the whole list.
					JSONArray array = new JSONArray(s);
					BDItem[] items = new BDItem[array.length()];
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String timeaws = object.getString("T");
						// fixed positions: epoch millis at 6..19, zone offset at 19..24
						String timed = timeaws.substring(19, 24);
						long time = Long.valueOf(timeaws.substring(6, 19));

						System.out.println("timed    ===> " + timed);
						Calendar calendar = Calendar.getInstance();
						// setTime fixes the instant. Setting the zone afterwards only changes how
						// the fields read, so day and hour come out in the match's own zone; an
						// offset "+0700" becomes the ID GMT+0700.
						calendar.setTime(new Date(time));
						calendar.setTimeZone(TimeZone.getTimeZone("GMT" + timed));

						// Calendar.MONTH is zero-based, hence +1: 5 March gives "5/3".
						String ngay = calendar.get(Calendar.DAY_OF_MONTH) + "/"
								+ (calendar.get(Calendar.MONTH) + 1);
						// Minutes are padded to two digits and hours are not, giving 9:05 or
						// 21:30.
						String gio = calendar.get(Calendar.HOUR_OF_DAY)
								+ ":"
								+ ((calendar.get(Calendar.MINUTE) < 10) ? "0"
										+ calendar.get(Calendar.MINUTE) : ""
										+ calendar.get(Calendar.MINUTE));
						System.out.println("BDItem: " + object);
						// W, D and L become r1, r2 and r3, matching bet codes 1, 2 and 3. R
						// becomes result.
						items[i] = new BDItem(object.getInt("Id"), ngay, gio,
								object.getString("De"), object.getDouble("W"),
								object.getDouble("D"), object.getDouble("L"),
								object.getInt("R"), timed);
					}
					updateListView(items);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// On failure nothing runs beyond onFinish closing the waiting dialog, and the list
			// keeps its earlier content.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});

	}

	/**
	 * Each successful load replaces the whole adapter.
	 */
	private void updateListView(BDItem[] items) {
		TranDauAdapter adapter = new TranDauAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.invalidate();
		listView.refreshDrawableState();
	}

	/**
	 * ngay and gio are already formatted for display. timeZone keeps the raw offset text.
	 */
	class BDItem {
		int id;
		String ngay, gio, tran;
		double r1, r2, r3;
		int result;
		String timeZone;

		public BDItem(int id, String ngay, String gio, String tran, double r1,
				double r2, double r3, int result, String timeZone) {
			super();
			this.id = id;
			this.ngay = ngay;
			this.gio = gio;
			this.tran = tran;
			this.r1 = r1;
			this.r2 = r2;
			this.r3 = r3;
			this.result = result;
			this.timeZone = timeZone;
		}
	}

	class TranDauAdapter extends BaseAdapter {
		BDItem[] items;
		Context ctx;
		LayoutInflater inflater;
		AbsListView.LayoutParams lparams;

		public TranDauAdapter(Context ctx, BDItem[] items) {
			this.items = items;
			this.ctx = ctx;
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Every row is MATCH_PARENT wide and 40 dpy tall.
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
			// A fresh row is inflated on every call and convertView is not reused, so no listener
			// or visibility setting from an earlier row carries over.
			View v = new View(ctx);
			v = inflater.inflate(R.layout.bd_item, null);
			v.setLayoutParams(lparams);
			BDItem item = items[position];
			SActivity.setViewHeightByDPy(v, 40);
			TextView ngay = (TextView) v.findViewById(R.id.ngay);
			ngay.setText(item.gio + " " + item.ngay);
			ngay.setTextSize(size);
			if (LQ.gameApp == LQ.Game.dautruong)
				SActivity.setAllChildrenTextColor((ViewGroup) v, 0xFF5E0E08);
			TextView tran = (TextView) v.findViewById(R.id.tran);
			tran.setText(item.tran);
			tran.setTextSize(size);
			// result above 0 means the match is decided. 1 names team A as winner, 2 shows the
			// c3_bongda_hoa string, and any other positive value names team B.
			if (item.result > 0) {
				v.findViewById(R.id.result).setVisibility(View.VISIBLE);
				v.findViewById(R.id.rr1).setVisibility(View.GONE);
				v.findViewById(R.id.rr2).setVisibility(View.GONE);
				v.findViewById(R.id.rr3).setVisibility(View.GONE);
				TextView result = (TextView) v.findViewById(R.id.result);
				String teama = item.tran.split(" - ")[0];
				String teamb = item.tran.split(" - ")[1];
				result.setText(Html.fromHtml(item.result == 1 ? "<font color='#ffee00'>"
						+ teama
						+ "</font> "
						+ getString(R.string.c3_bongda_thang)
						: item.result == 2 ? getString(R.string.c3_bongda_hoa)
								: "<font color='#ffee00'>"
										+ teamb
										+ "</font> "
										+ getString(R.string.c3_bongda_thang)));
				result.setTextSize(size);
			} else {
				v.findViewById(R.id.result).setVisibility(View.GONE);
				v.findViewById(R.id.rr1).setVisibility(View.VISIBLE);
				v.findViewById(R.id.rr2).setVisibility(View.VISIBLE);
				v.findViewById(R.id.rr3).setVisibility(View.VISIBLE);
				TextView r1 = (TextView) v.findViewById(R.id.r1);
				r1.setText(String.valueOf(item.r1));
				r1.setTextSize(size);
				r1.setOnClickListener(new OnClick(item.r1, item, 1, item.id));
				TextView r2 = (TextView) v.findViewById(R.id.r2);
				r2.setText(String.valueOf(item.r2));
				r2.setTextSize(size);
				r2.setOnClickListener(new OnClick(item.r2, item, 2, item.id));
				TextView r3 = (TextView) v.findViewById(R.id.r3);
				r3.setText(String.valueOf(item.r3));
				r3.setTextSize(size);
				r3.setOnClickListener(new OnClick(item.r3, item, 3, item.id));
			}
			// Odd positions get a translucent black background, so rows alternate.
			if (position % 2 == 1)
				v.setBackgroundColor(0x66000000);

			return v;
		}
	}

	/**
	 * Holds the odd, the match, the outcome code and the id for one cell, so each odd opens the
	 * dialog for its own choice.
	 */
	class OnClick implements View.OnClickListener {
		double r;
		BDItem item;
		int bet;
		int ID;

		OnClick(double r, BDItem item, int datcuoc, int ID) {
			this.r = r;
			this.item = item;
			this.bet = datcuoc;
			this.ID = ID;
		}

		@Override
		public void onClick(View v) {
			// The dialog is 280 x 180 dpy, converted to pixels for showExplicit.
			new BDDialog(getActivity(), item, r, bet, ID).showExplicit(SActivity.dpyToPx(280), SActivity.dpyToPx(180));
		}
	}
}
