/*
 * A betting screen. It shows two radio choices, an amount field, a chosen-number field and two
 * history lists. On create it starts a background task that downloads the user's past bets, splits
 * them by type into two shared list pairs, and then binds each non-empty pair to its ListView
 * through an adapter. Pressing the button checks the inputs in a fixed order and shows a
 * one-button dialog at the first failure. If every check passes, it sends a JSON packet to the
 * server. Sizes, colours and limits depend on the running game, LQ.gameApp.
 */
package com.selnovel.facts.xoso;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four history lists are filled on the background thread and read on the UI thread only in
 * onPostExecute, after the background work has finished.
 */
public class XoSoDatCuoc extends SFragment {
	public EditText xoso_cuoc, xoso_soluachon;
	Button xoso_datcuoc;
	Context mContext;
	RadioButton checkbox1, checkbox2;
	public int soAg;
	public int type;
	public String soLuaChon;
	public MyAdapterX35 myAdapterX35;
	public MyAdapterX75 myAdapterX75;
	public ArrayList<String> listSoX35 = new ArrayList<String>();
	public ArrayList<Integer> listAgX35 = new ArrayList<Integer>();
	public ArrayList<String> listSoX75 = new ArrayList<String>();
	public ArrayList<Integer> listAgX75 = new ArrayList<Integer>();
	ListView list35, list75;

	private RadioGroup groupRad1 = null;

	/**
	 * Maps the checked radio button to the bet type sent to the server: checkbox1 gives 35 and
	 * checkbox2 gives 75. With no button checked the id matches neither, so it returns 0, which
	 * the click handler treats as missing input.
	 */
	public int getType() {
		int selecteRadioId = groupRad1.getCheckedRadioButtonId();
		if (selecteRadioId == R.id.checkbox1)
			return 35;
		else if (selecteRadioId == R.id.checkbox2)
			return 75;
		return 0;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mContext is set here, before onCreate, and the adapters later use it to get their
		// inflater.
		this.mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The task starts before onCreateView runs. Its onPostExecute writes to list35 and list75,
		// so it relies on the view having been created by the time the download ends.
		new LichSuDanh().execute(LQ.getHistoryXoso());
	}

	/**
	 * Downloads the history array and sorts each entry into the X35 or X75 pair by its T field.
	 */
	public class LichSuDanh extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... arg0) {
			try {
				JSONParser json = new JSONParser();
				// The user id is appended directly to the history URL given as the only argument.
				JSONArray jsonArr = json.getJSONArrayFromUrl(arg0[0]
						+ User.getInstance().get_userid());
				System.out.println("UserID ===> "
						+ User.getInstance().get_userid());
				for (int i = 0; i < jsonArr.length(); i++) {
					System.out.println("===> " + i);
					JSONObject jsonObject = jsonArr.getJSONObject(i);
					double T = jsonObject.getDouble("T");
					String N = jsonObject.getString("N");
					// Single-digit numbers get a leading zero, so "7" becomes "07", matching the
					// two-digit rule enforced when betting.
					if (N.length() == 1) {
						N = "0" + N;
					}
					int AG = jsonObject.getInt("AG");
					// T is read as a double. Entries with T equal to 75 go to the X75 lists and
					// entries with T equal to 3.5 go to the X35 lists. Any other value is dropped.
					if (T == 75) {
						listSoX75.add(N);
						listAgX75.add(AG);
					}
					if (T == 3.5) {
						listSoX35.add(N);
						listAgX35.add(AG);
					}

				}

			} catch (Exception e) {
				// history that cannot be loaded is silently skipped
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// An adapter is set only when its list has entries, so an empty history leaves that
			// ListView without an adapter.
			if (listAgX35.size() > 0) {
				myAdapterX35 = new MyAdapterX35(mContext, listSoX35, listAgX35);
				list35.setAdapter(myAdapterX35);
			}

			if (listAgX75.size() > 0) {
				myAdapterX75 = new MyAdapterX75(mContext, listSoX75, listAgX75);
				list75.setAdapter(myAdapterX75);
			}
		}

	}

	/**
	 * Shows one row per history entry, with the number and its formatted amount. It keeps
	 * references to the fragment's own lists rather than copies, and its item and id lookups are
	 * fixed at null and 0.
	 */
	public class MyAdapterX35 extends BaseAdapter {
		private Context context;
		private ArrayList<String> listSo = new ArrayList<String>();
		private ArrayList<Integer> listAg = new ArrayList<Integer>();
		ViewHolder holder;

		final LayoutInflater inflater;

		public MyAdapterX35(Context context, ArrayList<String> aP,
				ArrayList<Integer> mA) {
			this.context = context;

			listSo = aP;
			listAg = mA;
			this.inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return listSo.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard holder pattern: a newly inflated row stores its looked-up views in its tag,
			// so recycled rows skip findViewById.
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(R.layout.xoso_listdatcuoc, null);
				holder = new ViewHolder();
				holder.soluachon = (TextView) v.findViewById(R.id.soLuaChon);
				holder.soAg = (TextView) v.findViewById(R.id.soAG);
				holder.view = (View) v.findViewById(R.id.view);
				
				v.setTag(holder);
			}

			else
			{
				holder = (ViewHolder) v.getTag();				
			}
			holder.soluachon.setText(listSo.get(position).toString());
			holder.soAg.setText(UtilGame.formatAG(listAg.get(position)));
			
			// The c3 game variants give each row's divider view a white background.
			if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao)
			{
				holder.view.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			return v;
		}

		public class ViewHolder {
			TextView soluachon, soAg;
			View view;
		}

	}

	View rootView;

	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.xoso_datcuoc, container, false);
		groupRad1 = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
		checkbox1 = (RadioButton) rootView.findViewById(R.id.checkbox1);
		checkbox2 = (RadioButton) rootView.findViewById(R.id.checkbox2);
		xoso_cuoc = (EditText) rootView.findViewById(R.id.xoso_cuoc);
		xoso_soluachon = (EditText) rootView
				.findViewById(R.id.xoso_soluachon);
		xoso_datcuoc = (Button) rootView.findViewById(R.id.xoso_datcuoc);
		list35 = (ListView) rootView.findViewById(R.id.list35);
		list75 = (ListView) rootView.findViewById(R.id.list75);
		
		TextView text1 = (TextView) rootView.findViewById(R.id.text1);
		// The label's "Gold" text is replaced with the game's coin name.
		text1.setText(getString(R.string.c3_xoso_cuoc).replace(
				"Gold", LQ.getCoin()));
		
		xoso_datcuoc.setText(getString(R.string.c3_roulette_txt_datcuoc).toUpperCase());
		
		// Caps the amount field's digit count: 8 digits is at most 99,999,999, and in langquat 4
		// digits times 1000 is at most 9,999,000. Both stay within int range for Integer.parseInt.
		int maxLength = 8;
		if(LQ.gameApp == LQ.Game.langquat)
		{
			maxLength = 4;
		}
		
		xoso_cuoc.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });
		
		
		xoso_datcuoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty amount, empty number or no type first; then a number
				// shorter than two characters; then the per-type maximum. Only if all pass is the
				// bet sent.
				type = getType();
				if (xoso_cuoc.getText().toString().equals("")
						|| xoso_soluachon.getText().toString()
								.equalsIgnoreCase("") || type == 0) 
				{
					final SDialog dialog = new SDialog(getActivity());
					dialog.setContent(getString(R.string.c3_reg_error1));
					dialog.invisibleNegativeButton();
					dialog.setPositiveText(getString(R.string.dialog_ok));
					dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show(0.95f, 0.4f);				
				} 
				else 
				{
					System.out.println("XoSoType ==> " + type);
					if (xoso_soluachon.getText().toString().length() < 2)
					{
						final SDialog dialog = new SDialog(getActivity());
						dialog.setContent(getString(R.string.ingame_xoso_require2digits));
						dialog.invisibleNegativeButton();
						dialog.setPositiveText(getString(R.string.dialog_ok));
						dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						dialog.show(0.95f, 0.4f);
					}
					else 
					{
						int maxX35, maxX75;
						if(LQ.gameApp == LQ.Game.langquat)
						{
							// In langquat the typed amount is in thousands, so typing 20 sends an
							// AG of 20000.
							soAg = Integer.parseInt(xoso_cuoc.getText().toString()) * 1000;
							maxX35 = 25000;
							maxX75 = 5000;
						}
						else
						{
							soAg = Integer.parseInt(xoso_cuoc.getText().toString());
							maxX35 = 25000000;
							maxX75 = 5000000;
						}
						
						// The limit is compared against the typed amount, not soAg. In langquat,
						// typing 6000 with type 75 exceeds 5000 and is rejected. The returns stop
						// the handler before anything is sent.
						if (type == 35
								&& Integer.parseInt(xoso_cuoc.getText()
										.toString()) > maxX35) 
						{
							final SDialog dialog = new SDialog(getActivity());
							// The message's "/v1/" placeholder is filled with the formatted limit
							// and the coin name.
							dialog.setContent(getString(R.string.ingame_xoso_e1).replace("/v1/", UtilGame.formatAG(maxX35) + " " + LQ.getCoin()));
							dialog.invisibleNegativeButton();
							dialog.setPositiveText(getString(R.string.dialog_ok));
							dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.setCanceledOnTouchOutside(false);
							dialog.setCancelable(false);
							dialog.show(0.95f, 0.4f);
							return;
						}
						if (type == 75
								&& Integer.parseInt(xoso_cuoc.getText()
										.toString()) > maxX75)
						{
							final SDialog dialog = new SDialog(getActivity());
							dialog.setContent(getString(R.string.ingame_xoso_e2).replace("/v1/", UtilGame.formatAG(maxX75) + " " + LQ.getCoin()));
							dialog.invisibleNegativeButton();
							dialog.setPositiveText(getString(R.string.dialog_ok));
							dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.setCanceledOnTouchOutside(false);
							dialog.setCancelable(false);
							dialog.show(0.95f, 0.4f);
							return;
						}
						
						soLuaChon = xoso_soluachon.getText().toString();
						// The waiting dialog is shown before the packet goes out. If JSON building
						// fails, the exception is only printed.
						User.getSActivity().showWaitingDialog();
					
						JSONObject jsonSend = new JSONObject();
						try {
							// The packet carries evt "xs", the type (35 or 75), the amount after
							// any langquat scaling, and the chosen number string as typed.
							jsonSend.put("evt", "xs");
							jsonSend.put("T", type);
							jsonSend.put("AG", soAg);
							jsonSend.put("N", soLuaChon);

							TelvetraClient.getInstance().sendServicePacket(jsonSend.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}

			}
		});
		
		initialize();
		setFonts(rootView);
		return rootView;
	}
	
	private void initialize()
	{
		// Text sizes come from one-twenty-second of the screen height converted to sp: normal-size
		// tagged views get 2 less and small-size ones 3 less.
		float heightDP = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0f);
		
		SActivity.setTextSizeByTag((ViewGroup) rootView, "normalsize", heightDP-2);
		
		SActivity.setTextSizeByTag((ViewGroup) rootView, "smallsize", heightDP-3);
		
		SActivity.setViewSizeByDPy(rootView.findViewById(R.id.xoso_soluachon), 40, 25);
		SActivity.setViewSizeByDPy(rootView.findViewById(R.id.xoso_datcuoc), 80, 30);
		
		
		
		
		// The dautruong and c3 variants get a wider amount field, a larger button with its own
		// background and gold text, and the txt_dv view hidden.
		if(LQ.gameApp == LQ.Game.dautruong
				|| LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao)
		{
			SActivity.setViewSizeByDPy(rootView.findViewById(R.id.xoso_cuoc), 100, 25);
			
			((Button)rootView.findViewById(R.id.xoso_datcuoc)).setTextSize(SActivity.TEXTSIZE+3);
			SActivity.setViewSizeByDPy(rootView.findViewById(R.id.xoso_datcuoc), 110, 35);
			((Button)rootView.findViewById(R.id.xoso_datcuoc)).setBackgroundResource(R.drawable.dnhap_dautruong);	
			((Button)rootView.findViewById(R.id.xoso_datcuoc)).setTextColor(Color.parseColor("#f2c763"));			
			((TextView)rootView.findViewById(R.id.txt_dv)).setVisibility(View.GONE);
			
			// For the c3 variants this branch swaps in a white-text button style and whitens the
			// normal-size tagged views. The else case uses typeface1 instead.
			if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52
					|| LQ.gameApp == LQ.Game.c3kh
					|| LQ.gameApp == LQ.Game.c3lao)
			{	
				((Button)rootView.findViewById(R.id.xoso_datcuoc)).setTextSize(SActivity.TEXTSIZE + 1);
				((Button)rootView.findViewById(R.id.xoso_datcuoc)).setBackgroundResource(R.drawable.dki_3c);	
				((Button)rootView.findViewById(R.id.xoso_datcuoc)).setTextColor(Color.parseColor("#ffffff"));	
				
				// Tagged TextViews get white text and other tagged views get a white background.
				ArrayList<View> viewsByTagsNormal = SActivity.getViewsByTag((ViewGroup) rootView, "normalsize");
				for(int i = 0; i < viewsByTagsNormal.size(); i++)
				{
					View v = viewsByTagsNormal.get(i);
					if(v instanceof TextView)
					{
						((TextView)v).setTextColor(Color.parseColor("#ffffff"));
					}
					else
					{
						v.setBackgroundColor(Color.parseColor("#ffffff"));
					}
				}
				
				// EditText is a TextView, so any tagged input is turned white by the loop above.
				// Setting both inputs to black afterwards keeps typed text visible.
				xoso_cuoc.setTextColor(Color.parseColor("#000000"));
				xoso_soluachon.setTextColor(Color.parseColor("#000000"));
			}
			else
			{
				((Button)rootView.findViewById(R.id.xoso_datcuoc)).setTypeface(SActivity.typeface1);	
			}
			
		}
		else if(LQ.gameApp == LQ.Game.fun52)
		{
			((TextView)rootView.findViewById(R.id.txt_dv)).setVisibility(View.GONE);
			((Button)rootView.findViewById(R.id.xoso_datcuoc)).setTextSize(SActivity.TEXTSIZE - 1);
			((Button)rootView.findViewById(R.id.xoso_datcuoc)).setBackgroundResource(R.drawable.dki_3c);	
			((Button)rootView.findViewById(R.id.xoso_datcuoc)).setTextColor(Color.parseColor("#ffffff"));	
			
			ArrayList<View> viewsByTagsNormal = SActivity.getViewsByTag((ViewGroup) rootView, "normalsize");
			for(int i = 0; i < viewsByTagsNormal.size(); i++)
			{
				View v = viewsByTagsNormal.get(i);
				if(v instanceof TextView)
				{
					((TextView)v).setTextColor(Color.parseColor("#ffffff"));
				}
				else
				{
					v.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}
			
			xoso_cuoc.setTextColor(Color.parseColor("#000000"));
			xoso_soluachon.setTextColor(Color.parseColor("#000000"));
		}
		else
		{			
			// All other games use a narrower 60-wide amount field and keep the layout's default
			// styling.
			SActivity.setViewSizeByDPy(rootView.findViewById(R.id.xoso_cuoc), 60, 25);
		}
		
		
	}
	
	/**
	 * Mirrors MyAdapterX35 for the type-75 history, adding a console print of each bound number.
	 */
	public class MyAdapterX75 extends BaseAdapter {
		private Context context;
		private ArrayList<String> listSo = new ArrayList<String>();
		private ArrayList<Integer> listAg = new ArrayList<Integer>();
		ViewHolder holder;

		final LayoutInflater inflater;

		public MyAdapterX75(Context context, ArrayList<String> aP,
				ArrayList<Integer> mA) {
			this.context = context;
			listSo = aP;
			listAg = mA;
			this.inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return listSo.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(R.layout.xoso_listdatcuoc, null);
				holder = new ViewHolder();
				holder.soluachon = (TextView) v.findViewById(R.id.soLuaChon);
				holder.soAg = (TextView) v.findViewById(R.id.soAG);
				holder.view = (View) v.findViewById(R.id.view);
				
				v.setTag(holder);
			}

			else
			{
				holder = (ViewHolder) v.getTag();				
			}
			System.out.println("X75 ==> " + listSo.get(position).toString());
			holder.soluachon.setText(listSo.get(position).toString());
			holder.soAg.setText(UtilGame.formatAG(listAg.get(position)));
			
			if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao)
			{				
				holder.view.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			
			return v;
		}

		public class ViewHolder {
			TextView soluachon, soAg;
			View view;
		}

	}
}
