/*
 * Shows a ranked player list in a ListView, fetched as a JSON array from url. updateLink stores
 * the address. When the lists are empty, onCreateView starts GetTopHomQua, which parses each entry
 * in the background into five parallel lists (rank, avatar address, name, gold, mark) held on the
 * fragment, then binds MyAdapterTopDT to them. When the view is created again with the lists
 * already filled, the adapter is bound at once and nothing is fetched. The adapter reads those
 * same list objects by position and styles each row for the game variant in LQ.gameApp.
 */
package com.welvivio.ui.dautruong;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.facts.xoso.JSONParser;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopDT extends SFragment {
	View view;
	ListView list_dt;
	/**
	 * Parallel lists indexed by row: entry n of each describes the same player. listSTT's size is
	 * the row count the adapter reports, so the other lists are read at positions up to that size.
	 */
	ArrayList<Integer> listSTT = new ArrayList<Integer>();
	ArrayList<String> listUrl = new ArrayList<String>();
	ArrayList<String> listName = new ArrayList<String>();
	ArrayList<Integer> listGold = new ArrayList<Integer>();
	ArrayList<Integer> listMark = new ArrayList<Integer>();
	String url;
	Context mContext;
	/**
	 * Set in onCreateView just before the fetch starts and cleared in onPostExecute. It stops a
	 * view recreated mid-fetch from starting a second task that would append the same rows again.
	 */
	boolean loading;
	/**
	 * Fills listSTT, listName and listUrl with ten fixed rows and leaves listGold and listMark
	 * untouched.
	 */
	public void initData(){
		listSTT.add(1);
		listSTT.add(2);
		listSTT.add(3);
		listSTT.add(4);
		listSTT.add(5);
		listSTT.add(6);
		listSTT.add(7);
		listSTT.add(8);
		listSTT.add(9);
		listSTT.add(10);
		listName.add("demo_user");
		listName.add("demo_user");
		listName.add("demo_user");
		listName.add("demo_user");
		listName.add("demo_user");
		listName.add("demo_user");
		listName.add("demo_user");
		listName.add("demo_user");
		listName.add("demo_user");
		listName.add("demo_user");
		listUrl.add("http://avatars.example/mservices/avatars_dautruong/2.png");
		listUrl.add("http://avatars.example/mservices/avatars_dautruong/3.png");
		listUrl.add("http://avatars.example/mservices/avatars_dautruong/4.png");
		listUrl.add("http://avatars.example/mservices/avatars_dautruong/5.png");
		listUrl.add("http://avatars.example/mservices/avatars_dautruong/6.png");
		listUrl.add("http://avatars.example/mservices/avatars_dautruong/7.png");
		listUrl.add("http://avatars.example/mservices/avatars_dautruong/8.png");
		listUrl.add("http://avatars.example/mservices/avatars_dautruong/9.png");
		listUrl.add("http://avatars.example/mservices/avatars_dautruong/1.png");
		listUrl.add("http://avatars.example/mservices/avatars_dautruong/2.png");
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Captured at attach time because the adapter is built from it later, including from
		// onPostExecute.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		view = inflater.inflate(R.layout.top_list_dautruong, container, false);
		list_dt = (ListView) view.findViewById(R.id.list_dt);
		// Three cases: empty and idle starts the fetch; filled and idle binds at once; loading
		// binds nothing here, because onPostExecute sets the adapter on list_dt, which by then
		// refers to this newly inflated list.
		if (listSTT.isEmpty() && !loading) {
			loading = true;
			new GetTopHomQua().execute();
		} else if (!loading) {
			list_dt.setAdapter(new MyAdapterTopDT(mContext, listSTT, listUrl, listName, listMark, listGold));
		}
		// These four variants draw a 1-pixel horizontal line drawable between rows.
		if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
			Resources mResources = getResources();
			list_dt.setDivider(mResources.getDrawable(R.drawable.line_horizontal_3c));
			list_dt.setDividerHeight(1);
		}
		return view;
	}

	/**
	 * The list is fetched from url once the view exists (onCreateView), since the result is shown
	 * through mContext and list_dt. Rows are appended to the lists and nothing here clears them.
	 */
	public void updateLink(String url) {
		System.out.println("vao day chua 222222");
		this.url = url;
	}

	/**
	 * Fetches and parses in doInBackground, off the main thread, then binds in onPostExecute on
	 * the main thread, so the ListView is touched only after every row has been appended.
	 */
	public class GetTopHomQua extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				JSONParser jParser = new JSONParser();
				JSONArray jArray = jParser.getJSONArrayFromUrl(url);
				// Array order is taken as the ranking, so entry i gets rank i + 1. An exception
				// ends the loop; rows appended before it stay in the lists and are still shown.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject ob = jArray.getJSONObject(i);
					listName.add(ob.getString("N"));
					// The avatar index is V + 2 when V is present. Otherwise it is derived from
					// the gold value A as (A % 20) + 2; for A = 1234 that gives 14 + 2 = 16.
					if (ob.has("V"))
						listUrl.add(SActivity.buildAvatar(ob.getInt("V") + 2));
					else
						listUrl.add(SActivity.buildAvatar((ob.getInt("A") % 20) + 2));
					listGold.add(ob.getInt("A"));
					// M is optional. A missing M is stored as null and the adapter hides the
					// mark for that row.
					listMark.add(ob.has("M") ? Integer.valueOf(ob.getInt("M")) : null);
					listSTT.add(i + 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Cleared before the check below, so a fetch that produced no rows leaves the fragment
			// idle and the next onCreateView, still seeing empty lists, starts a fresh fetch.
			loading = false;
			// Binds only when at least one row arrived; an empty or failed fetch leaves the list
			// without an adapter.
			if (listSTT.size() != 0 && listUrl.size() != 0 && listName.size() != 0)
				list_dt.setAdapter(new MyAdapterTopDT(mContext, listSTT, listUrl, listName, listMark, listGold));
		}
	}

	/**
	 * Keeps the fragment's list references as passed in, then builds each row from them by
	 * position, styled by rank and by LQ.gameApp.
	 */
	public class MyAdapterTopDT extends BaseAdapter {
		private ArrayList<Integer> listTT = new ArrayList<Integer>();
		ViewHolder holder;
		private Context context;
		final LayoutInflater inflater;
		ArrayList<String> listUrl = new ArrayList<String>();
		ArrayList<String> listName = new ArrayList<String>();
		ArrayList<Integer> listGold = new ArrayList<Integer>();
		ArrayList<Integer> listMark = new ArrayList<Integer>();
		ImageLoader imageLoader;
		public MyAdapterTopDT(Context context, ArrayList<Integer> listTT, ArrayList<String> listUrl,
				ArrayList<String> listName, ArrayList<Integer> listMark, ArrayList<Integer> listGold) {
			super();
			this.context = context;
			this.listTT = listTT;
			this.listUrl = listUrl;
			this.listName = listName;
			this.listGold = listGold;
			this.listMark = listMark;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Sets up the ImageLoader singleton with its default configuration; getView fetches
			// avatars through ImageLoader.getInstance().
			this.imageLoader = ImageLoader.getInstance();
			this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}

		@Override
		public int getCount() {
			// Row count follows the rank list; each other list is read at the same position in
			// getView.
			return listTT.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			// Rows are recycled: a new row is inflated once and its child views are cached in a
			// ViewHolder stored as the row's tag. Every attribute set below is set on both sides
			// of each condition, so a reused row does not keep the previous row's look.
			if (rowView == null) {
				rowView = inflater.inflate(R.layout.top_item_dautruong, null);
				holder = new ViewHolder();
				holder.stt = (TextView) rowView.findViewById(R.id.stt);
				holder.stt2 = (TextView) rowView.findViewById(R.id.stt2);
				holder.avatar = (ImageView) rowView.findViewById(R.id.avatar);
				holder.name = (TextView) rowView.findViewById(R.id.name);
				holder.img_top = (ImageView) rowView.findViewById(R.id.img_top);
				holder.tt = (RelativeLayout) rowView.findViewById(R.id.tt);
				holder.gold = (TextView) rowView.findViewById(R.id.gold);
				holder.mark = (TextView) rowView.findViewById(R.id.mark);
				rowView.setTag(holder);
			} else
				holder = (ViewHolder) rowView.getTag();
			// The top three ranks use stt in a highlight colour, and later ranks use stt2 in a
			// dark colour. Each branch hides the other view, so a recycled row never shows both
			// numbers.
			if (position < 3) {
				holder.stt2.setVisibility(View.INVISIBLE);
				holder.stt.setText(listTT.get(position).toString());
				holder.stt.setTextColor(Color.parseColor("#ffee00"));
				holder.gold.setTextColor(Color.parseColor("#ba202d"));
				holder.mark.setTextColor(Color.parseColor("#ba202d"));
				holder.stt.setVisibility(View.VISIBLE);
			} else {
				holder.stt.setVisibility(View.INVISIBLE);
				holder.stt2.setVisibility(View.VISIBLE);
				holder.stt2.setText(listTT.get(position).toString());
				holder.stt2.setTextColor(Color.parseColor("#241e21"));
				holder.gold.setTextColor(Color.parseColor("#241e21"));
				holder.mark.setTextColor(Color.parseColor("#241e21"));
			}

			holder.stt.setTypeface(SActivity.typeface2);
			holder.stt2.setTypeface(SActivity.typeface2);
			holder.name.setTypeface(SActivity.typeface2);
			holder.name.setText(listName.get(position));

			// Sizes and margins are applied on every call rather than at inflation, and are given
			// in SActivity's dp helpers so rows scale with the screen.
			SActivity.setViewSizeByDPy(holder.stt, 30, 45);
			SActivity.setViewSizeByDPy(holder.stt2, 30, 45);
			((RelativeLayout.LayoutParams) holder.stt.getLayoutParams()).leftMargin = SActivity.dpyToPx(20);
			((RelativeLayout.LayoutParams) holder.stt2.getLayoutParams()).leftMargin = SActivity.dpyToPx(20);
			((RelativeLayout.LayoutParams) holder.avatar.getLayoutParams()).leftMargin = SActivity.dpyToPx(10);
			((RelativeLayout.LayoutParams) holder.name.getLayoutParams()).leftMargin = SActivity.dpyToPx(10);
			((RelativeLayout.LayoutParams) holder.gold.getLayoutParams()).rightMargin = SActivity.dpyToPx(15);
			((RelativeLayout.LayoutParams) holder.mark.getLayoutParams()).rightMargin = SActivity.dpyToPx(30);
			SActivity.setViewWidthByDPx(holder.avatar, 60);

			// Top three names take the same red as their gold and mark; later names use a
			// near-black.
			if (position < 3) {
				holder.name.setTextColor(Color.parseColor("#ba202d"));
			} else {
				holder.name.setTextColor(Color.parseColor("#241f1c"));
			}
			// The default avatar is set before the load starts, so a recycled row shows the
			// placeholder rather than the previous player's avatar until the image arrives.
			if (LQ.gameApp == LQ.Game.dautruong)
				holder.avatar.setImageResource(R.drawable.default_avatar_dautruong);
			else
				holder.avatar.setImageResource(R.drawable.default_avatar);
			try {
				// The listener makes the avatar visible on start, completion and failure, and
				// replaces the image only when a bitmap arrived; on failure the placeholder set
				// above stays.
				ImageLoader.getInstance().displayImage(listUrl.get(position), holder.avatar,
						new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						view.setVisibility(View.VISIBLE);
						if(loadedImage!=null)
							((ImageView) view).setImageBitmap(loadedImage);

					}


					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						view.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						view.setVisibility(View.VISIBLE);
					}

				});

			} catch (Exception e) {
				e.printStackTrace();

			}
			View mRelativeLayout = rowView.findViewById(R.id.tt);
			ViewGroup.LayoutParams params = mRelativeLayout.getLayoutParams();
			// Fixes each row at 50 dp on the same layout held in holder.tt.
			params.height = SActivity.dpyToPx(50);

			// Text size follows screen height: on a 1920-pixel-tall screen, 1920 / 22 ≈ 87.3
			// pixels are converted to sp, and 2.5 sp is added before it is applied to all five
			// text views.
			float sp = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22f);
			SActivity.setViewsTextSize(new View[] { holder.name, holder.stt2, holder.stt, holder.gold, holder.mark },
					sp + 2.5f);

			// Null where the entry carried no M, in which case the mark is hidden.
			if (listMark.isEmpty() || listMark.get(position) == null) {
				holder.mark.setVisibility(View.INVISIBLE);
			} else {
				holder.mark.setVisibility(View.VISIBLE);
				holder.mark.setText("" + listMark.get(position));
			}
			// Gold is shown through UtilGame.formatAG rather than as a raw integer.
			holder.gold.setText(UtilGame.formatAG(listGold.get(position)));
			
			// For these four variants the top three show a rank image (top1_3c, top2_3c, top3_3c)
			// with yellow text, and later rows hide the image and use white. stt is hidden next,
			// so ranks 1–3, whose stt2 was hidden above, show no number, while later ranks show
			// stt2 in white. The avatar is narrowed to 40 dp here.
			if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh ||  LQ.gameApp == LQ.Game.c3lao) {
				holder.img_top.setVisibility(View.VISIBLE);
				if (position == 0) {
					holder.img_top.setImageResource(R.drawable.top1_3c);
					holder.name.setTextColor(Color.parseColor("#fff000"));
					holder.gold.setTextColor(Color.parseColor("#fff000"));
					holder.mark.setTextColor(Color.parseColor("#fff000"));
				} else if (position == 1) {
					holder.img_top.setImageResource(R.drawable.top2_3c);
					holder.name.setTextColor(Color.parseColor("#fff000"));
					holder.gold.setTextColor(Color.parseColor("#fff000"));
					holder.mark.setTextColor(Color.parseColor("#fff000"));
				} else if (position == 2) {
					holder.img_top.setImageResource(R.drawable.top3_3c);
					holder.name.setTextColor(Color.parseColor("#fff000"));
					holder.gold.setTextColor(Color.parseColor("#fff000"));
					holder.mark.setTextColor(Color.parseColor("#fff000"));
				} else {
					holder.img_top.setVisibility(View.INVISIBLE);
					holder.name.setTextColor(Color.parseColor("#ffffff"));
					holder.gold.setTextColor(Color.parseColor("#ffffff"));
					holder.mark.setTextColor(Color.parseColor("#ffffff"));
				}
				holder.stt2.setTextColor(Color.parseColor("#ffffff"));
				holder.stt.setVisibility(View.INVISIBLE);
				SActivity.setViewWidthByDPx(holder.avatar,40);
			}else if(LQ.gameApp == LQ.Game.dautruong){
				holder.img_top.setVisibility(View.INVISIBLE);
				holder.tt.setBackgroundResource(R.drawable.topsvbg_dautruong);
				((RelativeLayout.LayoutParams)holder.tt.getLayoutParams()).topMargin = SActivity.dpyToPx(10);
			}
			return rowView;
		}

		/**
		 * Caches a row's child views so getView skips findViewById on recycled rows.
		 */
		public class ViewHolder {
			TextView stt;
			TextView stt2;
			ImageView avatar;
			TextView name;
			ImageView img_top;
			RelativeLayout tt;
			TextView gold;
			TextView mark;
		}

	}
}
