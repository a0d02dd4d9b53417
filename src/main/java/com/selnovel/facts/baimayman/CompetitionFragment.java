/*
 * A fragment for a competition tab. onCreateView inflates and themes the layout and keeps its
 * views in fields, and updateInfo later fills two lists from JSON fetched over HTTP. updateInfo
 * makes its requests on a new thread and hands results to the UI thread through View.post, so it
 * must run after onCreateView has set listview_top15 and listview_top5. The current list shows the
 * scores the service returns, while the previous list swaps each score for a fixed share from
 * getWinningPercent. Both lists go through Top15Adapter, one row per TopItem.
 */
package com.selnovel.facts.baimayman;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionFragment extends SFragment {

	public LinearLayout[] tour = new LinearLayout[2];
	public TextView[] tour_thoigian = new TextView[2];
	public TextView[] tour_giaithuong = new TextView[2];

	public int count = 0;

	public ListView listview_top5;
	public ListView listview_top15;
	public TextView tourTime;

	/**
	 * Starts at 0; updateInfo skips the current-tour request only when it is -1.
	 */
	public int tourID;
	public int tourWinnings;
	public String tourWinner;

	LinearLayout rootView;
	TextView title1, title2, title3, tv_ctop15;
	public TextView tourwinnings;

	/**
	 * The host activity must be an SActivity, or the cast throws ClassCastException.
	 */
	private SActivity getController() {
		return (SActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Log.e("LUCKEYGAME", "COMPETITION TAB CREATING");
		rootView = (LinearLayout) inflater.inflate(
				R.layout.frag_luckycard_competition, container, false);

		tourwinnings = (TextView) rootView.findViewById(R.id.tourwinnings);

		tourTime = (TextView) rootView.findViewById(R.id.tourTime);

		listview_top15 = (ListView) rootView.findViewById(R.id.listview_top15);
		listview_top5 = (ListView) rootView.findViewById(R.id.listview_top5);

		tour[0] = (LinearLayout) rootView.findViewById(R.id.tour1);
		tour[1] = (LinearLayout) rootView.findViewById(R.id.tour2);
		tour[0].setVisibility(LinearLayout.GONE);
		tour[1].setVisibility(LinearLayout.GONE);

		tour_thoigian[0] = (TextView) rootView
				.findViewById(R.id.tour_thoigian_1);
		tour_thoigian[1] = (TextView) rootView
				.findViewById(R.id.tour_thoigian_2);
		tour_giaithuong[0] = (TextView) rootView
				.findViewById(R.id.tour_giaithuong_1);

		tour_giaithuong[1] = (TextView) rootView
				.findViewById(R.id.tour_giaithuong_2);

		title1 = (TextView) rootView.findViewById(R.id.title1);
		title2 = (TextView) rootView.findViewById(R.id.title2);
		title3 = (TextView) rootView.findViewById(R.id.title3);
		tv_ctop15 = (TextView) rootView.findViewById(R.id.tv_ctop15);

		SActivity.setViewsHeightByDPy(tour, 55);
		if (SActivity.isMiniDev)
			rootView.findViewById(R.id.mini_lucky_img).setVisibility(View.GONE);
		else
			rootView.findViewById(R.id.mini_lucky_img).setVisibility(
					View.VISIBLE);
		// Theme depends on which LQ.Game value gameApp holds: langquat gets white header text, and
		// dautruong gets fixed opaque ARGB colours on titles and labels plus black header text.
		// Any other value keeps the layout's own colours.
		if (LQ.gameApp == LQ.Game.langquat) {
			((ImageView) rootView.findViewById(R.id.img_lucky))
					.setImageResource(R.drawable.baimayman_logo);
			tour[0].setBackgroundResource(R.drawable.duatop_bg);
			tour[1].setBackgroundResource(R.drawable.duatop_bg);

			((TextView) rootView.findViewById(R.id.top15_tt))
					.setTextColor(Color.WHITE);
			((TextView) rootView.findViewById(R.id.top15_name))
					.setTextColor(Color.WHITE);
			((TextView) rootView.findViewById(R.id.top15_score))
					.setTextColor(Color.WHITE);
		} else if (LQ.gameApp == LQ.Game.dautruong) {
			((ImageView) rootView.findViewById(R.id.img_lucky))
					.setImageResource(R.drawable.luckyicon_dautruong);
			tour[0].setBackgroundResource(R.drawable.duatop_dautruong);
			tour[1].setBackgroundResource(R.drawable.duatop_dautruong);
			title1.setTextColor(0xff400500);
			title2.setTextColor(0xff400500);
			title3.setTextColor(0xff400500);
			tv_ctop15.setTextColor(0xffd4915b);
			tourwinnings.setTextColor(0xffd4915b);
			tourTime.setTextColor(0xffd4915b);

			((TextView) rootView.findViewById(R.id.top15_tt))
					.setTextColor(Color.BLACK);
			((TextView) rootView.findViewById(R.id.top15_name))
					.setTextColor(Color.BLACK);
			((TextView) rootView.findViewById(R.id.top15_score))
					.setTextColor(Color.BLACK);
		}
		setFonts(rootView);

		setFonts(rootView);
		return rootView;
	}

	public void updateInfo() {
		// Network work runs off the UI thread, and each call starts a new thread.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// get Top 15 list
				HttpClient client = new DefaultHttpClient();
				try {
					// With tourID -1 the current-tour list is skipped and only the previous-tour
					// list is loaded.
					if (tourID != -1) {
						Log.i("CONTROLLER", "" + getController());
						Log.i("TOUR", "" + tourID);
						HttpGet httpget = new HttpGet(
								"http://services.gameservice.example/ServiceGame/BaimaymanEventWin.aspx?id="
										+ tourID);
						HttpResponse httpResponse = client.execute(httpget);
						if (httpResponse != null) {
							InputStream is = httpResponse.getEntity()
									.getContent();
							String ret = getController()
									.convertStreamToString(is);
							JSONArray json = new JSONArray(ret);

							// build top 15 items
							top15 = new TopItem[json.length()];
							// Each entry gives a name under "N" and an integer score under "M"; a
							// missing key throws JSONException, which is caught below and also
							// ends the run before the second request.
							for (int i = 0; i < json.length(); i++) {
								JSONObject obj = json.getJSONObject(i);
								top15[i] = new TopItem(obj.getString("N"),
										obj.getInt("M"));
							}

							// add top15 item to listview
							listview_top15.post(new Runnable() {

								@Override
								public void run() {
									// The fragment may be detached before this runs on the UI
									// thread; getActivity() then returns null and no adapter is
									// built, since the adapter needs a Context.
									if (getActivity() == null)
										return;
									listview_top15.setAdapter(new Top15Adapter(
											getActivity(), top15, false));
								}
							});
							Log.i("SERVICE", ret);
						}
					}
					HttpGet httpget = new HttpGet(
							"http://services.gameservice.example/ServiceGame/BaimaymanHistoryWin.aspx");
					HttpResponse httpResponse = client.execute(httpget);
					if (httpResponse != null) {
						InputStream is = httpResponse.getEntity().getContent();
						String ret = getController().convertStreamToString(is);
						JSONArray json = new JSONArray(ret);

						// The entry at index 15 of the history array supplies the tour ID whose
						// list is loaded next.
						JSONObject obj0 = json.getJSONObject(15);
						int tourid = obj0.getInt("ID");
						obj0.getInt("AG");
						httpget = new HttpGet(
								"http://services.gameservice.example/ServiceGame/BaimaymanEventWin.aspx?id="
										+ tourid);
						httpResponse = client.execute(httpget);
						if (httpResponse != null) {
							is = httpResponse.getEntity().getContent();
							ret = getController().convertStreamToString(is);
							json = new JSONArray(ret);

							// build the previous tour's top 10 with fixed prize shares
							TopItem[] top_prev_tours = new TopItem[10];
							JSONObject obj;
							// Only the first ten entries are read. Each keeps its name, and its
							// score becomes 2E08 times the place's share; e.g. index 2 gives 0.2 ×
							// 200,000,000 = 40,000,000.
							for (int i = 0; i < 10; i++) {
								obj = json.getJSONObject(i);
								top_prev_tours[i] = new TopItem(
										obj.getString("N"), (int) (2E08
												* getWinningPercent(i)));
							}
							// add previous tour items to listview
							listview_top5.post(new Runnable() {

								@Override
								public void run() {
									if (getActivity() == null)
										return;
									listview_top5.setAdapter(new Top15Adapter(
											getActivity(), top_prev_tours, true));
								}
							});
							Log.i("SERVICE", ret);
						}
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs after success and after every caught exception, releasing the client's
					// connections once both requests are done.
					client.getConnectionManager().shutdown();
				}
			}
		});
		thread.start();
	}

	/**
	 * Maps a zero-based place to a share: 1 for place 0, then 0.3, 0.2, 0.15, 0.1, 0.05, 0.025,
	 * 0.015, 0.01 and 0.005 for places 1 to 9, and 0 otherwise. Times 2E08 the largest result is
	 * 200,000,000, which fits in an int.
	 */
	double getWinningPercent(int place) {
		return place == 0 ? 1 : place == 1 ? 0.3 : place == 2 ? 0.2
				: place == 3 ? 0.15 : place == 4 ? 0.1 : place == 5 ? 0.05
						: place == 6 ? 0.025 : place == 7 ? 0.015
								: place == 8 ? 0.01 : place == 9 ? 0.005 : 0d;
	}

	/**
	 * Row adapter over a fixed TopItem array; top5 picks the previous-tour row layout instead of
	 * the current-tour one.
	 */
	static class Top15Adapter extends BaseAdapter {
		TopItem[] list;
		Context ctx;
		boolean top5;
		LayoutInflater inflater;

		public Top15Adapter(Context ctx, TopItem[] list, boolean top5) {
			this.list = list;
			this.ctx = ctx;
			this.top5 = top5;
			inflater = (LayoutInflater) this.ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = new View(ctx);

			// convertView is ignored, so every row is inflated anew; both layouts must contain
			// top15_tt, top15_name and top15_score.
			if (top5) {
				v = inflater.inflate(R.layout.top5, null);
			} else
				v = inflater.inflate(R.layout.top15, null);

			TopItem it = list[position];
			TextView tt = (TextView) v.findViewById(R.id.top15_tt);
			// Rank is one-based: position 0 shows "1".
			tt.setText((position + 1) + "");
			TextView name = (TextView) v.findViewById(R.id.top15_name);
			name.setText(it.name);
			TextView score = (TextView) v.findViewById(R.id.top15_score);
			score.setText(UtilGame.formatAG(it.score));

			// Row colours follow the same gameApp choice as the header theme in onCreateView.
			if (LQ.gameApp == LQ.Game.dautruong) {
				tt.setTextColor(Color.BLACK);
				name.setTextColor(Color.BLACK);
				score.setTextColor(Color.BLACK);
			} else if (LQ.gameApp == LQ.Game.langquat) {
				tt.setTextColor(Color.WHITE);
				name.setTextColor(Color.WHITE);
				score.setTextColor(Color.WHITE);
			}
			return v;
		}
	}

	TopItem[] top15;

	/**
	 * Non-static inner class, so each instance needs an enclosing CompetitionFragment, which
	 * updateInfo's runnable provides.
	 */
	class TopItem {
		String name;
		int score;

		public TopItem(String name, int score) {
			this.name = name;
			this.score = score;
		}

	}
}
