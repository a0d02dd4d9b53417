/*
 * Fetches a list of entries from a per-game web endpoint keyed by the current user id and shows
 * them in a ListView through TranDauAdapter2. Each JSON object becomes a BD2Item whose date and
 * time are rendered in the UTC offset carried by its "T" field. onCreateView inflates the layout,
 * sizes the text and header row in initialize, then starts the asynchronous request in update. The
 * success handler parses the response and hands the array to updateListView, which installs a new
 * adapter. The adapter reads the fragment-wide size field for every row, so initialize must run
 * before any rows are drawn.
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
import android.widget.Toast;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;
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

public class BongDa_fragment_2 extends SFragment {

	LinearLayout rootView;
	
	/**
	 * Text size in sp, taken from one twenty-second of the screen height and shared by the header
	 * and every row; a 1920 px tall screen gives about 87.3 px before the sp conversion.
	 */
	float size;

	ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = (LinearLayout) inflater.inflate(R.layout.frag_bongda_2,
				container, false);

		initialize();

		// update must come after initialize, because the response path writes into listView, which
		// initialize looks up.
		update();

		setFonts(rootView);

		return rootView;
	}

	private void initialize() {

		size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0F);
		SActivity.setTextSizeByTag(rootView, "medium_size", size);

		listView = (ListView) rootView.findViewById(R.id.listView);

		
		SActivity.setViewHeightByDPy(rootView.findViewById(R.id.ll_wr), 40);

	}

	/**
	 * One list row, filled from the JSON keys Id, De, BV, B and AG, plus date and time strings
	 * already formatted from "T".
	 */
	class BD2Item {
		int id;
		String ngay;
		String gio;
		String tran;
		double bv;
		String b;
		int ag;

		public BD2Item(int id, String ngay, String gio, String tran,
				double bv, String b, int ag) {
			super();
			this.id = id;
			this.ngay = ngay;
			this.gio = gio;
			this.tran = tran;
			this.bv = bv;
			this.b = b;
			this.ag = ag;
		}

	}

	/**
	 * Adapter over a fixed array that inflates a new bd2_item row each time getView is called.
	 */
	class TranDauAdapter2 extends BaseAdapter {

		BD2Item[] items;
		Context ctx;
		LayoutInflater inflater;
		AbsListView.LayoutParams lparams;

		public TranDauAdapter2(Context ctx, BD2Item[] items) {
			this.items = items;
			this.ctx = ctx;
			inflater = (LayoutInflater) this.ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Every row has a fixed height of 40 in SActivity's dp-y units, which
			// setViewHeightByDPy applies again in getView.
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

			v = inflater.inflate(R.layout.bd2_item, null);
			v.setLayoutParams(lparams);

			BD2Item item = items[position];
			
			// For the dautruong game, all row texts are first recolored to 0xFF5E0E08, before the
			// individual fields are set.
			if(LQ.gameApp==LQ.Game.dautruong)
			SActivity.setAllChildrenTextColor((ViewGroup)v, 0xFF5E0E08);

			SActivity.setViewHeightByDPy(v, 40);

			TextView hh = (TextView) v.findViewById(R.id.ngay);
			hh.setText(item.gio + " " + item.ngay);
			hh.setTextSize(size);

			TextView tran = (TextView) v.findViewById(R.id.tran);
			tran.setText(item.tran);
			tran.setTextSize(size);

			TextView r1 = (TextView) v.findViewById(R.id.r1);
			// The result line shows b with bv in parentheses, then the formatted ag in yellow and
			// the coin name; b "X" with bv 1.5 starts as "X (1.5): ".
			String h = "<font color='#ffffff'>" + item.b + " (" + item.bv
					+ "): " + "</font>" + "<font color='#ffee00'>"
					+ UtilGame.formatAG(item.ag) + "</font>"
					+ "<font color='#ffffff'> " + LQ.getCoin() + "</font>";
			// The dautruong variant keeps the same layout and only swaps the white parts for the
			// dark red used elsewhere in its rows.
			r1.setText(Html.fromHtml( LQ.gameApp==LQ.Game.dautruong?
					"<font color='#5e0e08'>" + item.b + " (" + item.bv
					+ "): " + "</font>" + "<font color='#ffee00'>"
					+ UtilGame.formatAG(item.ag) + "</font>"
					+ "<font color='#5e0e08'> " + LQ.getCoin() + "</font>":
					h
			));
			r1.setTextSize(size);
			// Odd positions get a translucent black background, so row 0 is plain, row 1 shaded,
			// and so on.
			if (position % 2 == 1)
				v.setBackgroundColor(0x66000000);
			return v;
		}

	}

	public void update() {

		// BaseURL stays empty when LQ.gameApp matches none of the branches below.
		String BaseURL = "";

		if (LQ.gameApp == LQ.Game.langquat) {
			BaseURL = "http://services.first-portal.example"
					+ "/ServiceGame/Football.aspx?uid="
					+ User.getInstance().get_userid();
		} else if (LQ.gameApp == LQ.Game.dautruong) {
			BaseURL = "http://services.second-portal.example"
					+ "/ServiceGame/Football.aspx?uid="
					+ User.getInstance().get_userid();
			// Only the dautruong branch recolors the fragment's texts to white, and it does so on
			// every update call.
			SActivity.setAllChildrenTextColor(rootView, 0xFFffffff);
		}
		else if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
			BaseURL = "http://services.third-portal.example"
					+ "/Football.aspx?uid="
					+ User.getInstance().get_userid();
		}
		else if (LQ.gameApp == LQ.Game.fun52) {
			BaseURL = "http://services.fourth-portal.example"
					+ "/Football.aspx?uid="
					+ User.getInstance().get_userid();
		}
		

		String url = BaseURL;

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			// onStart opens the waiting dialog through getActivity(), while onFinish closes it
			// through User.getSActivity().
			@Override
			public void onStart() {
				((SActivity) BongDa_fragment_2.this.getActivity())
						.showWaitingDialogWithTitle(getString(R.string.processing));
				super.onStart();
			}

			@Override
			public void onFinish() {
				User.getSActivity().dismissWaitingDialog();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
				// The bytes are decoded with the platform default charset; any JSONException is
				// printed and the list is left as it was.
				String s = new String(arg2);

				JSONArray jarr;
				try {
					jarr = new JSONArray(s);
					BD2Item[] cuadens = new BD2Item[jarr.length()];

					try {

						for (int i = 0; i < jarr.length(); i++) {

							JSONObject jobj = jarr.getJSONObject(i);

							// "T" carries epoch millis at [6,19) and a UTC offset at [19,24)
							String timestr = jobj.getString("T");

							String timed = timestr.substring(19, 24);
							String ngaygiostr = timestr.substring(6, 19);
							Long time = Long.valueOf(ngaygiostr);

							System.out.println("timed    ===> " + timed);

							Calendar cal = Calendar.getInstance();
							cal.setTime(new Date(time));

							// Setting the zone after setTime changes only which fields are
							// reported, not the instant; with offset "+0700", an instant at 17:05
							// UTC reads back as 0:05 on the next day.
							TimeZone tz = TimeZone.getTimeZone("GMT" + timed);
							cal.setTimeZone(tz);

							// Day and month are unpadded, and month is converted from 0-based, so
							// 5 March becomes "5/3"; minutes are padded to two digits but hours
							// are not, giving "9:05".
							String ngay = "" + cal.get(Calendar.DAY_OF_MONTH)
									+ "/" + (cal.get(Calendar.MONTH) + 1);
							String gio = cal.get(Calendar.HOUR_OF_DAY) + ":"
									+ (cal.get(Calendar.MINUTE) < 10 ? ("0" + cal.get(Calendar.MINUTE))
											: (cal.get(Calendar.MINUTE) + ""));

							cuadens[i] = (new BD2Item(jobj.getInt("Id"), ngay,
									gio, jobj.getString("De"),
									jobj.getDouble("BV"), jobj.getString("B"),
									jobj.getInt("AG")));
						}
						// The adapter is replaced only after every object has parsed; an error on
						// any element drops the whole batch.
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
				 // The toast appears only when the current activity is a SpecialFragmentActivity;
				 // otherwise a failure shows nothing beyond onFinish closing the dialog.
				 if(User.getSActivity() instanceof SpecialFragmentActivity){
					 Toast.makeText(User.getSActivity(),
						getString(R.string.c3_bongda_getinfo_failure), Toast.LENGTH_LONG).show();
				 }
			}

		});
	}

	private void updateListView(BD2Item[] trandauarr) {
		// The response can arrive after the fragment is detached; with no activity there is no
		// context for the adapter, so the result is dropped.
		if (getActivity() == null)
			return;
		TranDauAdapter2 trandauadapter = new TranDauAdapter2(getActivity(),
				trandauarr);

		listView.setAdapter(trandauadapter);
		listView.invalidate();
		listView.refreshDrawableState();

	}

}
