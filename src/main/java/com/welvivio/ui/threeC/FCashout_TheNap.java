/*
 * Shows a grid of cashout offers, either phone top-up cards or items, downloaded as a JSON array
 * from a link picked by the "type" argument, with a header for the user's name, balance, VIP stars
 * and avatar. onCreateView binds the views, fills the header and calls update. update refills the
 * fragment's parallel lists and installs a MyAdapter that reads those same list objects, so one
 * index means one offer across every list filled for that type. Tapping a card asks for
 * confirmation and then sends a cashout packet. Tapping an item only checks VIP and balance limits
 * and shows a message.
 */
package com.welvivio.ui.threeC;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FCashout_TheNap extends SFragment{
	View view;
	Context mContext;
	GridView list_dt;
	ArrayList<String> listUrl = new ArrayList<String>();
	ArrayList<String> listName = new ArrayList<String>();
	ArrayList<String> listUnit = new ArrayList<String>();
	ArrayList<Integer> listBill = new ArrayList<Integer>();
	/**
	 * Set from the confirmed card offer just before the cashout packet is sent: bill is the card's
	 * face value, type its network string and gold its cost in coins.
	 */
	public int bill,gold;
	public String type;
	/**
	 * Codes given as the "type" argument and to update. They select the download link, how each
	 * cell is drawn and what a tap does.
	 */
	public int THECAO = 10, VATPHAM = 11;
	ArrayList<Integer> listMinAg = new ArrayList<Integer>();
	ArrayList<Integer> listMinVip = new ArrayList<Integer>();
	ArrayList<String> listOk = new ArrayList<String>();
	ArrayList<String> listFalse = new ArrayList<String>();
	ArrayList<String> listFalse2 = new ArrayList<String>();
	ImageView avatar;
	int typeG;
	TextView usename;
	RelativeLayout layout_vip,layout_user,layout_content;
	public TextView money;
	ImageView napbill,icon_bill;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.doithuong_3c, container, false);
		list_dt = (GridView) view.findViewById(R.id.gridView);
		
		layout_user = (RelativeLayout) view.findViewById(R.id.layout_user);
		layout_content = (RelativeLayout) view.findViewById(R.id.layout_content);
		icon_bill = (ImageView) view.findViewById(R.id.icon_bill);
		// For these game variants the user header is hidden and the content area gets layout
		// weight 10, which assumes its parent is a LinearLayout. Other variants keep the header
		// and show a different currency icon.
		if(LQ.gameApp == LQ.Game.c3||LQ.gameApp ==LQ.Game.c3kh||LQ.gameApp==LQ.Game.c3lao){
			layout_user.setVisibility(View.GONE);
			list_dt.setColumnWidth(SActivity.dpyToPx(120));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,10);
			layout_content.setLayoutParams(lp);
		}else{
			list_dt.setColumnWidth(SActivity.dpyToPx(120));
			icon_bill.setImageResource(R.drawable.chip_52fun);
		}
		avatar = (ImageView) view.findViewById(R.id.avatar);
		
		usename = (TextView) view.findViewById(R.id.usename);
		layout_vip = (RelativeLayout) view.findViewById(R.id.layout_vip);
		money = (TextView) view.findViewById(R.id.money);
		napbill = (ImageView) view.findViewById(R.id.napbill);

		SActivity.setViewSizeByDPy(avatar, 60, 60);
		usename.setTextSize(SActivity.TEXTSIZE);
		money.setTextSize(SActivity.TEXTSIZE-1);
		SActivity.setViewSizeByDPy(icon_bill, 15, 15);
		SActivity.setViewSizeByDPy(napbill, 80, 60);
		SActivity.setViewHeightByDPy(money, 15);
		// Opens SpecialFragmentActivity on its top-up screen and asks for a result with request
		// code 202.
		napbill.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent i = new Intent(getActivity(), SpecialFragmentActivity.class);
				i.putExtra("appcode", SpecialFragmentActivity.NAPTIEN);
				startActivityForResult(i,202);
			}
		});
		// updateUserInfo uses usename, money, layout_vip and avatar, so it must run after all the
		// findViewById calls above.
		updateUserInfo();
		// The fragment must be created with arguments holding a "type" int equal to THECAO or
		// VATPHAM.
		typeG = getArguments().getInt("type");
		update(typeG);
		return view;
	}

	/**
	 * Fetches the offer list for the given type without blocking the UI and rebuilds the grid
	 * adapter. type is final so the callbacks below can branch on it.
	 */
	public void update(final int type) {
		AsyncHttpClient client = new AsyncHttpClient();
		String urlWs = null;
		
		if (type == THECAO) {
			urlWs = LQ.getLinkCashoutTheNap();
		}
		if (type == VATPHAM) {
			urlWs = LQ.getLinkCashoutVatPham();
		}
		
		// The waiting dialog opened in onStart is closed in onFinish, which the library calls
		// after both success and failure.
		client.get(urlWs, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// called before request is started
				((SActivity) getActivity()).showWaitingDialogWithTitle(FCashout_TheNap.this.getString(R.string.processing));
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				// The body is decoded with the platform default charset.
				String s = new String(response);
				// Every list is emptied before parsing so that a repeated update does not add to
				// the old offers.
				listBill.clear();
				listName.clear();
				listUnit.clear();
				listUrl.clear();
				listFalse.clear();
				listFalse2.clear();
				listMinAg.clear();
				listMinVip.clear();
				listOk.clear();
				try {
					JSONArray json = new JSONArray(s);
					for (int i = 0; i < json.length(); i++) {
						JSONObject json_new = json.getJSONObject(i);
						// Items carry an image URL in "type", a cost, a name, three message keys,
						// and the minimum remaining balance and VIP level they need.
						if (type == VATPHAM) {
							listBill.add(json_new.getInt("cost"));
							listUrl.add(json_new.getString("type"));
							listName.add(json_new.getString("name"));
							listFalse.add(json_new.getString("false"));
							listFalse2.add(json_new.getString("false2"));
							listOk.add(json_new.getString("ok"));
							listMinAg.add(json_new.getInt("minag"));
							listMinVip.add(json_new.getInt("minvip"));
						}
						// Cards store the face value as a numeric string in "name", the network in
						// "type" and the price in "cost". A missing "unit" defaults to VNĐ, which
						// keeps listUnit aligned by index with the other lists.
						if (type == THECAO) {
							listBill.add(json_new.getInt("cost"));
							listUrl.add(json_new.getString("type"));
							listName.add(json_new.getString("name"));
							if(json_new.has("unit")){
								listUnit.add(json_new.getString("unit"));
							}else{
								listUnit.add("VNĐ");
							}
						}
					}
					// A new adapter is created on each successful fetch and is given the
					// fragment's own lists, not copies.
					list_dt.setAdapter(new MyAdapter(getActivity(), listUrl,
							listName, listUnit, listBill, type, listOk,
							listFalse, listMinAg, listMinVip,listFalse2));
				} catch (Exception e) {

				}
			}

			@Override
			public void onFinish() {
				// getActivity() can be null if the fragment was detached during the request. The
				// resulting exception is caught and printed.
				try {
					((SActivity) getActivity()).dismissWaitingDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] error,
					Throwable e) {
				// isAdded guards getString, which needs an attached fragment.
				if (isAdded()) {
					User.getSActivity().showShortToast(getString(R.string.login_error2));
				}
			}

		});
	}
	/**
	 * Binds one cell per entry in listName, reading each parallel list at the same position. typeF
	 * decides whether cells render as cards or as items.
	 */
	public class MyAdapter extends BaseAdapter {
		final LayoutInflater inflater;
		Context context;
		/**
		 * These initial lists are replaced by the constructor's arguments.
		 */
		ArrayList<String> listUrl = new ArrayList<String>();
		ArrayList<String> listName = new ArrayList<String>();
		ArrayList<String> listUnit = new ArrayList<String>();
		ViewHolder holder;
		ArrayList<Integer> listBill = new ArrayList<Integer>();
		ArrayList<Integer> listMinAg = new ArrayList<Integer>();
		ArrayList<Integer> listMinVip = new ArrayList<Integer>();
		ArrayList<String> listOk = new ArrayList<String>();
		ArrayList<String> listFalse = new ArrayList<String>();
		ArrayList<String> listFalse2 = new ArrayList<String>();
		int typeF;

		public MyAdapter(Context context, ArrayList<String> listUrl,
				ArrayList<String> listName,
				ArrayList<String> listUnit,ArrayList<Integer> listBill,
				int type, ArrayList<String> listOk,
				ArrayList<String> listFalse, ArrayList<Integer> listMinAg,
				ArrayList<Integer> listMinVip,ArrayList<String> listFalse2) {
			this.context = context;
			this.listUrl = listUrl;
			this.listName = listName;
			this.listUnit = listUnit;
			this.listBill = listBill;
			this.listOk = listOk;
			this.listFalse = listFalse;
			this.listMinAg = listMinAg;
			this.listMinVip = listMinVip;
			this.listFalse2 = listFalse2;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.typeF = type;
		}

		public class ViewHolder {
			TextView name;
			TextView coin;
			ImageView img;
			RelativeLayout root;
			LinearLayout view;
		}

		@Override
		public int getCount() {
			// The count comes from listName, so every other list read for this type must hold at
			// least as many entries.
			return listName.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled cells reuse their ViewHolder, stored as the view's tag. holder is a field,
			// so after this block it refers to the cell currently being bound.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_doithuong_3c,
						null);
				holder = new ViewHolder();

				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.coin = (TextView) convertView.findViewById(R.id.coin);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.root = (RelativeLayout) convertView
						.findViewById(R.id.root);
				holder.view = (LinearLayout) convertView.findViewById(R.id.view);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			if (typeF == THECAO) {
				
				// A card's name is its face value: "50000" parses to 50000, which is shown
				// formatted and followed by its unit. A non-numeric name throws
				// NumberFormatException here.
				int money = Integer.parseInt(listName.get(position));
				holder.name.setText(UtilGame.formatAG(money)+" "+listUnit.get(position)+"");
				holder.coin.setText(UtilGame.formatAG(listBill.get(position).intValue())+" "+LQ.getCoin());
				// The network is matched ignoring case. A network not listed here leaves the image
				// the reused cell already had.
				if (listUrl.get(position).equalsIgnoreCase("VIETTEL")) {
					holder.img.setImageResource(R.drawable.viettel1_3c);
				}
				if (listUrl.get(position).equalsIgnoreCase("VINAPHONE")) {
					holder.img.setImageResource(R.drawable.vina1_3c);
				}
				
				if (listUrl.get(position).equalsIgnoreCase("MOBIFONE")) {
					holder.img.setImageResource(R.drawable.mobifone1_3c);
				}
				if (listUrl.get(position).equalsIgnoreCase("UNITEL")) {
					holder.img.setImageResource(R.drawable.unitel);
				}
				
				
				holder.coin.setTextSize(SActivity.TEXTSIZE+1);
			} else if (typeF == VATPHAM) {
				holder.name.setText(listName.get(position));
				holder.coin.setText(UtilGame.formatAG(listBill.get(position).intValue())+" "+LQ.getCoin());
				// For items the "type" field is an image URL, which the helper loads into the
				// cell.
				UrlImageViewHelper.setUrlDrawable(holder.img,
						listUrl.get(position));
				holder.coin.setTextSize(SActivity.TEXTSIZE-0.5f);
			}
			// Cells are 130 dp tall for these variants and 115 dp tall otherwise, always 120 dp
			// wide to match the column width.
			if(LQ.gameApp == LQ.Game.c3||LQ.gameApp ==LQ.Game.c3kh||LQ.gameApp==LQ.Game.c3lao)
				SActivity.setViewSizeByDPy(holder.root, 120, 130);
			else SActivity.setViewSizeByDPy(holder.root, 120, 115);
			holder.view.bringToFront();
			// A new listener is attached on every bind and captures the current position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (typeF == VATPHAM) {
						// The VIP check runs first: if the item's minvip is above the user's VIP
						// level, the localized false2 text is shown with the required level
						// appended.
						if (listMinVip.get(position) > User.getInstance()
								.get_vip()) {

							String str = listFalse2.get(position);
							String str2 = UtilGame.getlocalstring(str);
							User.getSActivity().showShortToast(str2+listMinVip.get(position));
						} else if ((User.getInstance().get_ag() - listBill
								.get(position)) < listMinAg.get(position)) {
							// Otherwise the balance left after paying must be at least minag. For
							// example, a balance of 1000, cost 300 and minag 800 leaves 700, which
							// is less than 800, so the false text is shown with %minag% and %GOLD%
							// filled in.
							String str = UtilGame.getlocalstring(listFalse.get(position));
							String s = str.replace("%minag%",UtilGame.formatAG(listMinAg.get(position).intValue()));
							s = s.replace("%GOLD%",LQ.getCoin());
							User.getSActivity().showShortToast(s);
						} else {


							// Only when both limits pass is the ok text shown, with %mobile%
							// replaced by the hotline. No request is sent for items here.
							String str1 = UtilGame
									.getlocalstring(listOk.get(position));
							String str2 = str1.replace("%mobile%",
									LQ.HOTLINE);
							User.getSActivity().showInfoDialog(str2);
						}

					} else {

						// Card offers ask for confirmation first, and only the positive button
						// sends anything.
						SDialog dlg = new SDialog(FCashout_TheNap.this.getActivity());
						dlg.setContent(FCashout_TheNap.this.getString(R.string.c3_cashout_note));
						dlg.setNegativeText(FCashout_TheNap.this.getString(R.string.c3_btn_huy));
						dlg.setNegativeOnClick(new OnDialogButtonClickListener(dlg){

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
						dlg.setPositiveText(FCashout_TheNap.this.getString(R.string.c3_taoban_txt_dongy));
						dlg.setPositiveOnClick(new OnDialogButtonClickListener(dlg){

							@Override
							public void onClick(View arg0) {
								// The waiting dialog opened next stays up after the packet is
								// sent. In this method it is dismissed only if building or sending
								// the packet throws.
								dialog.dismiss();
								((SActivity)FCashout_TheNap.this.getActivity()).showWaitingDialogWithTitle(FCashout_TheNap.this.getString(R.string.processing));
								try {
									JSONObject json = new JSONObject();
									bill = Integer.parseInt(listName.get(position));
									type = listUrl.get(position);
									gold = listBill.get(position);
									// The packet carries the event name cashout, the face value as
									// M and the network as T. The cost is not included.
									json.put("evt", "cashout");
									json.put("M", bill);
									json.put("T", listUrl.get(position));
									TelvetraClient.getInstance().sendServicePacket(json.toString());
								}catch(Exception e){
									((SActivity) FCashout_TheNap.this.getActivity()).dismissWaitingDialog();
								}
							}
							
						});
						// The dialog is shown at 280 by 120 dp, converted to pixels.
						dlg.showExplicit(SActivity.dpyToPx(280), SActivity.dpyToPx(120));
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * Fills the header from the User singleton. Star and avatar drawing is posted to layout_vip's
	 * message queue, so it runs on a later UI pass instead of inside onCreateView.
	 */
	public void updateUserInfo() {
		usename.setText(User.getInstance().getDisplayName());
		money.setText(UtilGame.formatAG(User.getInstance().get_ag()));
		layout_vip.post(new Runnable() {
			@Override
			public void run() {
				// 60 dp in pixels is passed to setStar together with the user's VIP level.
				int st = SActivity.dpyToPx(60);
				int vip = User.getInstance().get_vip();
				User.getSActivity().setStar(vip, layout_vip, st);
				User.getSActivity().setPicture(avatar,
						User.getInstance().avatar_url, true);
			}
		});
	}

}
