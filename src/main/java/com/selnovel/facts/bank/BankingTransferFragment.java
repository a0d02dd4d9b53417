/*
 * Builds the screen for sending in-game currency to another account by name. Creating the view
 * starts an HTTP request for a bank config, and its answer decides whether the form or a VIP
 * notice shows, fills up to eight amount buttons and sets the fee line. The two radio groups act
 * as one choice: each listener clears the other group and records the checked id, which getAG
 * turns back into an amount through listAG. The OK button checks the entered name and amount,
 * stores the amount on the host activity, calls transferAG and shows a waiting dialog.
 */
package com.selnovel.facts.bank;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankingTransferFragment extends SFragment{
	private EditText txtTkNhan;
	TextView txtphiAG;
	private RadioGroup groupRad1 = null;
	private RadioGroup groupRad2 = null;
	/**
	 * Id of the button checked last in either group, or -1 before any check; getAG reads it.
	 */
	private int checkedRadioButtonId = -1;

	/**
	 * Index i of this array pairs with listAG.get(i), so both must keep the same order.
	 */
	RadioButton[] radioBtns = new RadioButton[8];
	/**
	 * Amounts from the config's "value" array, in button order; refilled by each update.
	 */
	List<Integer> listAG = new ArrayList<Integer>();
	TextView notice;
	View view1 ;
	View view2 ;
	
	
	


	/**
	 * The cast throws ClassCastException if the host activity is not an SActivity.
	 */
	private SActivity getBanking(){
		return (SActivity)getActivity();
		
	}
	/**
	 * Finds the index of the checked button and returns the amount at that index, or 0 when no
	 * button matches. For example, with radioBtn6 checked (index 3) it returns listAG.get(3), the
	 * fourth config value.
	 */
	private int getAG(){
		int ag =0;
		for (int i = 0; i < radioBtns.length; i++) {
			if(radioBtns[i].getId() == checkedRadioButtonId){
				ag = listAG.get(i);
				break;
			}
		}
		return ag;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("BANKING", "TRANSFER "+LQ.getCoin()+" CREATING");
		// Keeps the soft keyboard hidden when the screen opens, even though the form has a text
		// field.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.fragment_bank_transfer_ag, container, false);
		
		// Text size follows screen height: a 1080-pixel-high screen gives 1080 / 22 ≈ 49.1 pixels,
		// converted to sp.
		float textSize = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0f);
		SActivity.setViewsSizeByDPy(
				new View[] { layout.findViewById(R.id.btn_ok),
						layout.findViewById(R.id.btn_cancel)}, 90, 35);
		
		
		SActivity.setAllChildrenTextSize(layout, textSize);
		SActivity.setTextSizeByTag(layout, "textsize_large", textSize + 2);
		
		txtTkNhan = (EditText) layout.findViewById(R.id.tkNhan);
		
		txtphiAG = (TextView)layout.findViewById(R.id.txtphiAG);
		
		groupRad1 = (RadioGroup) layout.findViewById(R.id.radioGr1);
		groupRad2 = (RadioGroup) layout.findViewById(R.id.radioGr2);
		view1 = layout.findViewById(R.id.root);
		view2 = layout.findViewById(R.id.layout_control);
		notice = (TextView) layout.findViewById(R.id.notice);
		// Entries alternate between the groups: even indices come from the first group, odd ones
		// from the second. Config values therefore fill the two columns in turn.
		radioBtns[0] = (RadioButton) groupRad1.findViewById(R.id.radioBtn1);
		radioBtns[1] = (RadioButton) groupRad2.findViewById(R.id.radioBtn5);
		radioBtns[2] = (RadioButton) groupRad1.findViewById(R.id.radioBtn2);
		radioBtns[3] = (RadioButton) groupRad2.findViewById(R.id.radioBtn6);
		radioBtns[4] = (RadioButton) groupRad1.findViewById(R.id.radioBtn3);
		radioBtns[5] = (RadioButton) groupRad2.findViewById(R.id.radioBtn7);
		radioBtns[6] = (RadioButton) groupRad1.findViewById(R.id.radioBtn4);
		radioBtns[7] = (RadioButton) groupRad2.findViewById(R.id.radioBtn8);
		groupRad1.setOnCheckedChangeListener(listener1);
		groupRad2.setOnCheckedChangeListener(listener2);
		// Every button starts hidden and disabled; update shows and enables only those that get a
		// config value.
		for (RadioButton radiobtn : radioBtns) {
			radiobtn.setButtonDrawable(R.drawable.radio);
			radiobtn.setEnabled(false);
			radiobtn.setVisibility(View.GONE);
		}
		// Restyles the buttons for these three game variants, with shorter action buttons and
		// fixed-size amount buttons.
		if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			SActivity.setViewsSizeByDPy(
					new View[] { layout.findViewById(R.id.btn_ok),
							layout.findViewById(R.id.btn_cancel) }, 90, 33);

			(layout.findViewById(R.id.btn_ok))
					.setBackgroundResource(R.drawable.bg_bt_taoban_3c);
			((Button) layout.findViewById(R.id.btn_ok))
					.setTextColor(Color.BLACK);

			(layout.findViewById(R.id.btn_cancel))
			.setBackgroundResource(R.drawable.bt_huy_3c);
			((Button) layout.findViewById(R.id.btn_cancel))
			.setTextColor(Color.BLACK);
			for (RadioButton radiobtn : radioBtns) {
				SActivity.setViewSizeByDPy(radiobtn, 110 , 30);
				
			}

		}
		
		// The dautruong variant replaces the drawables, colours and typeface on the buttons, the
		// amount choices and the fee text.
		if (LQ.gameApp == LQ.Game.dautruong) {
			(layout.findViewById(R.id.btn_ok))
					.setBackgroundResource(R.drawable.dnhap_dautruong);
			((Button) layout.findViewById(R.id.btn_ok))
					.setTextColor(0xfff2c763);
			((Button) layout.findViewById(R.id.btn_ok)).setTypeface(SActivity.typeface1);
			(layout.findViewById(R.id.btn_cancel))
			.setBackgroundResource(R.drawable.dnhap_dautruong);
			((Button) layout.findViewById(R.id.btn_cancel))
			.setTextColor(0xfff2c763);
			((Button) layout.findViewById(R.id.btn_cancel)).setTypeface(SActivity.typeface1);
			SActivity.setViewTextSize(layout.findViewById(R.id.btn_cancel), 10.0f + SActivity.TEXTSIZE);
			SActivity.setViewTextSize(layout.findViewById(R.id.btn_ok), 10.0f + SActivity.TEXTSIZE);
			
			
			for (RadioButton radiobtn : radioBtns) {
				SActivity.setViewSizeByDPy(radiobtn, 110 , 40);
				
				radiobtn.setButtonDrawable(R.drawable.bg_radio_dautruong);
				radiobtn.setTextColor(0xff5e0e08);
				radiobtn.setTypeface(null, Typeface.BOLD);
			}
			txtphiAG.setTextColor(0xff5e0e08);
			txtphiAG.setTypeface(null, Typeface.BOLD);
		}

		// The request is asynchronous, so the amount buttons are still empty when the view is
		// returned.
		update();

		((Button) layout.findViewById(R.id.btn_cancel))
				.setOnClickListener(new OnclickWithSoundListener() {

					@Override
					public void OnClickWithSound(View v) {
						// Cancel closes the whole host activity, not just this fragment.
						getActivity().finish();
						
					}
				});

		((Button) layout.findViewById(R.id.btn_ok))
				.setOnClickListener(new OnclickWithSoundListener() {
					@Override
					public void OnClickWithSound(View v) {
						String tkNhan = txtTkNhan.getText().toString();
						// The name must be at least two characters. The checks then run in a fixed
						// order: an outstanding loan first, then a balance below the amount, then
						// a zero amount, so only the first failing check shows a message.
						if (tkNhan.length() > 1) {
							if (User.getInstance().get_AGVay() > 0) {
								User.getSActivity()
										.showShortToast(
												getString(R.string.c3_bank_err1)
														+ " "
														+ LQ
																.getCoin());
							} else if (User.getInstance().get_ag() < getAG()) {
								User.getSActivity().showShortToast(
										getString(R.string.c3_bank_err2));
							} 
							else if (getAG() == 0) {
								User.getSActivity().showShortToast(
										getString(R.string.c3_bank_err3));
							} 
							else {
								// The amount is stored on the host as a Banking or, failing that,
								// cast to SpecialFragmentActivity.
								if (getActivity() instanceof Banking)
									((Banking) getActivity()).ag = getAG();
								else
									((SpecialFragmentActivity) getActivity()).ag = getAG();
								// The waiting dialog opens only after the transfer request has
								// been issued.
								User.getInstance().transferAG(tkNhan, getAG());
								getBanking().showWaitingDialogWithTitle(
										getString(R.string.c3_bank_titledialog));
							}
						} else

							User.getSActivity().showShortToast(
									getString(R.string.c3_bank_err4));
					}
				});

		return layout;
	}

	private OnCheckedChangeListener listener1 = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// clearCheck on a group reports -1; skipping it keeps the id chosen in the other
			// group.
			if (checkedId != -1) {
				// The other group's listener is detached during clearCheck so its callback cannot
				// run and clear this group back.
				groupRad2.setOnCheckedChangeListener(null);// need clear the
															// listener when you
															// are going to
															// change the selection
				groupRad2.clearCheck();// clear the second radioGroup!
				groupRad2.setOnCheckedChangeListener(listener2);// reset the
																// listener
				checkedRadioButtonId = checkedId;
			}
		}
	};
	/**
	 * Mirror of listener1 for the second group.
	 */
	private OnCheckedChangeListener listener2 = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != -1) {
				groupRad1.setOnCheckedChangeListener(null);
				groupRad1.clearCheck();
				groupRad1.setOnCheckedChangeListener(listener1);
				checkedRadioButtonId = checkedId;
			}
		}
	};

	/**
	 * Each call sends a new GET request; the views are only updated inside the callbacks.
	 */
	public void update() {
		AsyncHttpClient client = new AsyncHttpClient();

		client.get(LQ.getLinkBankConfig(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int status, Header[] header, byte[] body) {
						// A screen closed before the answer came has nothing left to fill in.
						if (!isAdded()) {
							return;
						}
						// The body is decoded with the platform default charset.
						String res = new String(body);
						// Clearing first stops a repeated update from appending to the old amounts
						// and shifting the index pairing.
						listAG.clear();
						try {
							JSONObject json = new JSONObject(res);
							int vipMin = json.getInt("vipmin");
							// Below the required VIP level the form is hidden and the notice
							// shown, but parsing goes on, so the buttons are still filled.
							if (User.getInstance().get_vip() < vipMin) {
								view1.setVisibility(View.GONE);
								view2.setVisibility(View.GONE);
								notice.setVisibility(View.VISIBLE);
								if (LQ.gameApp == LQ.Game.c3
										|| LQ.gameApp == LQ.Game.fun52
										|| LQ.gameApp == LQ.Game.c3kh
										|| LQ.gameApp == LQ.Game.c3lao) {
									String s = getString(R.string.c3_bank_err5);
									// Every character "4" in the template becomes the minimum
									// level; with vipmin 6, a "4" reads "6".
									notice.setText(s.replace("4", vipMin + ""));
									notice.setTextColor(Color.WHITE);
								} else {
									notice.setText("Bạn cần đạt " + vipMin + " khiên để sử dụng chức năng này!");
									notice.setTextColor(0xff5a0000);
								}
								notice.setTextSize(SActivity.TEXTSIZE);
							} else {
								view1.setVisibility(View.VISIBLE);
								view2.setVisibility(View.VISIBLE);
								notice.setVisibility(View.GONE);
							}
							JSONArray arrayValue = json.getJSONArray("value");
							// At most eight values are used: a config with ten values fills
							// indices 0 to 7 and drops the rest.
							for (int i = 0; i < arrayValue.length() && i <= 7; i++) {
								listAG.add(arrayValue.getInt(i));
								radioBtns[i].setVisibility(View.VISIBLE);
								radioBtns[i].setText(UtilGame.formatAG(arrayValue.getInt(i)));
								radioBtns[i].setEnabled(true);
							}
							// Checking the first button, which sits in the first group, fires
							// listener1 and sets checkedRadioButtonId.
							radioBtns[0].setChecked(true);
							JSONArray arrayPhe = json.getJSONArray("fee");
							// The fee is read at the user's VIP level as an index: VIP 3 shows
							// fee[3]. A shorter array throws JSONException, which the catch
							// handles.
							txtphiAG.setText(getString(R.string.c3_chuyentien_txt_phe)+" "+LQ.getCoin()+" : "+arrayPhe.getInt(User.getInstance().get_vip())+" %");
						} catch (JSONException e) {

							// After a parse error the screen keeps whatever was set before the
							// failure.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
						// a failed config request leaves the form unchanged
					}
				});

	}

}
