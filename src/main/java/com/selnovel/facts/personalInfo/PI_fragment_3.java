/*
 * Screen for choosing an account's login name and password, or for changing the password of an
 * account that already has one. onCreateView binds the views, styles them through initialize, then
 * uses isRenamed to pick a mode. With a device or email login, the name row is shown and the
 * button validates the name and passwords locally before checkName asks the server on a background
 * thread. Otherwise the name row is hidden, a confirm row appears and the button passes the old
 * and new passwords to User.changePass. Text watchers keep the username and password fields in
 * step with what the user types, and every check reads those fields.
 */
package com.selnovel.facts.personalInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class PI_fragment_3 extends SFragment {
	
	LinearLayout rootView;
	TextView text_1, text_2, text_3, text_4, text_one, text_two, tv_note3;
	RelativeLayout re_one, re_two, re_three, re_four, re_five;
	float size;
	public EditText name, pass, repass, repass2;
	/**
	 * Filled by the text watchers on each edit; they stay null until the user types in that box,
	 * and the button handler treats a null as an incomplete form.
	 */
	public String username, txt_pass, txt_repass;
	String txt_repass2, devID;
	ListView listView;
	Button bt_ok;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (LinearLayout) inflater.inflate(R.layout.frag_pi_3, container, false);
		// Device id sent with the name check in checkName.
		devID = Settings.Secure.getString(((SActivity)getActivity()).getContentResolver(), Settings.Secure.ANDROID_ID);
		text_1 = (TextView) rootView.findViewById(R.id.text_1);
		text_2 = (TextView) rootView.findViewById(R.id.text_2);
		text_3 = (TextView) rootView.findViewById(R.id.text_3);
		text_4 = (TextView) rootView.findViewById(R.id.text_4);
		text_4.setText(getString(R.string.c3_home_repass) + ":");
		text_one = (TextView) rootView.findViewById(R.id.text_one);
		text_two = (TextView) rootView.findViewById(R.id.text_two);
		text_two.setText("(" + getString(R.string.c3_reg_error4) + ")");
		re_one = (RelativeLayout) rootView.findViewById(R.id.re_one);
		re_two = (RelativeLayout) rootView.findViewById(R.id.re_two);
		re_three = (RelativeLayout) rootView.findViewById(R.id.re_three);
		re_four = (RelativeLayout) rootView.findViewById(R.id.re_four);
		re_five = (RelativeLayout) rootView.findViewById(R.id.re_five);
		name = (EditText) rootView.findViewById(R.id.name);
		pass = (EditText) rootView.findViewById(R.id.pass);
		repass = (EditText) rootView.findViewById(R.id.repass);
		repass2 = (EditText) rootView.findViewById(R.id.repass2);
		bt_ok = (Button) rootView.findViewById(R.id.bt_ok);
		tv_note3 = (TextView) rootView.findViewById(R.id.tv_note3);
		
		initialize();
		
		// In this mode the three password boxes mean old, new and confirm: the name row is hidden,
		// the labels switch and the confirm row re_five is shown. repass gets IME action Next so
		// the keyboard moves on to repass2 instead of finishing.
		if (isRenamed()) {
			re_one.setVisibility(View.GONE);
			text_one.setVisibility(View.GONE);
			text_2.setText(getString(R.string.c3_acc_passold) + ":");
			text_3.setText(getString(R.string.c3_acc_passnew) + ":");
			re_five.setVisibility(View.VISIBLE);
			repass.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
		}
		
		name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The whole current text is copied on every change, so after clearing the box the
				// field holds an empty string rather than null.
				username = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		pass.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				txt_pass = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		repass.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				txt_repass = s.toString();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		repass2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				txt_repass2 = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// On key-up of Enter or Search in repass, runs the registration checks and then hides the
		// keyboard; returning false lets the key continue to its default handling.
		repass.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event != null)) {
					if ((event.getAction() == KeyEvent.ACTION_UP)
							&& ((keyCode == KeyEvent.KEYCODE_SEARCH)
							|| (keyCode == KeyEvent.KEYCODE_ENTER))) {
						
						// Each check here is independent, so one key press can raise more than one
						// dialog; a null username fails because the validator returns false on any
						// exception.
						if (!CheckValidUsernameLQ(username)) {
							((SActivity) getActivity()).showInfoDialog("Tài khoản phải có ít nhất 6 ký tự và không chứa ký tự đặc biệt" +
									"!Bạn hãy kiểm tra lại!");
						}
						
						if (txt_pass == null || txt_pass.length() < 6 ) {
							((SActivity) getActivity()).showInfoDialog("Mật khẩu phải có ít nhất 6 ký tự."
									+" Bạn hãy kiểm tra lại!");
						}
						
						if (txt_pass == null || !txt_pass.equalsIgnoreCase(txt_repass)){
							((SActivity) getActivity()).showInfoDialog("Bạn cần nhập đúng mật khẩu!"); 
						}
						((InputMethodManager) getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(repass
										.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				return false;
			}
		});
		
		bt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Change-password path: all three boxes must have been typed in, then the checks
				// run in order and the first failure shows its message and stops.
				if (isRenamed()) {
					if (txt_pass != null && txt_repass != null && txt_repass2 != null) {
						if (txt_pass.length() < 6 || txt_repass.length() < 6) {
							((SActivity) getActivity())
									.showInfoDialog(getString(R.string.c3_reg_error4));
							return;
						} else if (!User.accesstoken
								.equalsIgnoreCase(txt_pass)) {
							((SActivity) getActivity())
									.showInfoDialog(getString(R.string.c3_acc_err1));
							return;
						} else if (txt_pass.equalsIgnoreCase(txt_repass)) {
							((SActivity) getActivity())
									.showInfoDialog(getString(R.string.c3_acc_err2));
							return;
						} else if (!txt_repass.equalsIgnoreCase(txt_repass2)) {
							((SActivity) getActivity())
									.showInfoDialog(getString(R.string.c3_acc_err3));
							return;
						}
						// Sends the old password (txt_pass) and the new one (txt_repass).
						User.changePass(txt_pass, txt_repass);
					} else {
						((SActivity) getActivity())
								.showInfoDialog(getString(R.string.c3_napthe_error2));
						return;
					}
				} else {
					// Registration path: name, password and confirmation are checked in that
					// order, and only when all pass is checkName called, which finishes the work
					// asynchronously.
					if (txt_pass != null && txt_repass != null && username != null) {
						if (!CheckValidUsernameLQ(username)) {
							((SActivity) getActivity()).showInfoDialog("Tài khoản phải có ít nhất 6 ký tự và không chứa ký tự đặc biệt!" +
									" Bạn hãy kiểm tra lại!");
						} 
						else
							if (txt_pass.length() < 6) {
								((SActivity) getActivity()).showInfoDialog("Mật khẩu phải có ít nhất 6 ký tự." +
										" Bạn hãy kiểm tra lại!"); 
							} 
						else if (!txt_pass.equalsIgnoreCase(txt_repass)){
								((SActivity) getActivity()).showInfoDialog("Bạn cần nhập đúng mật khẩu!"); 
							} 
						else{
							checkName(username, txt_pass);
						}
						
					} 
					else {
						((SActivity) getActivity())
								.showInfoDialog(getString(R.string.c3_napthe_error2));
						return;
					}
				}
			}
		});
		
		setFonts(rootView);
		return rootView;
	}
	
	/**
	 * Accepts a name of at most 25 characters and at least 6 after trimming, made only of letters
	 * (compared in lower case), digits, '_' and '.'. It must not start or end with '_' or '.', and
	 * no two of those separators may be adjacent. For example abc_d1 passes, ab_.cd fails at index
	 * 2 and _abcdef fails on its first character.
	 */
	private boolean CheckValidUsernameLQ(String to_check){
		boolean valid = false;
		
		try {
			char[] validChar = new char[] {'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', 'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'c', 'v', 'b', 'n', 'm', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '_', '.'};
			int maxlength = 25;
			
			// Trimming only affects the minimum length; a space still fails the character check
			// below.
			if(to_check.length() > maxlength || to_check.trim().length() < 6){
				return false;
			}
			
			char[] tmp = to_check.toLowerCase().toCharArray();
			
			if(tmp[0] == '_' || tmp[0] == '.' || tmp[tmp.length-1] == '_' || tmp[tmp.length-1] == '.'){
				return false;
			}
			
			// The loop stops one short of the end so tmp[i+1] is always in range; the last
			// character gets its own membership check after the loop.
			for (int i = 0; i < (tmp.length-1); i++) {
				boolean is_valid = false;
				for (int j = 0; j < validChar.length; j++) {
					if(validChar[j] == tmp[i]){
						is_valid = true;
						break;
					}
				}
				if(!is_valid){
					return false;
				}
				else{
					if((tmp[i] == '_' && (tmp[i+1] == '_' || tmp[i+1] == '.')) || (tmp[i] == '.' && (tmp[i+1] == '_' || tmp[i+1] == '.'))){
						return false;
					}
				}
			}
			
			boolean is_valid = false;
			for (int j = 0; j < validChar.length; j++) {
				if(validChar[j] == tmp[tmp.length-1]){
					is_valid = true;
					break;
				}
			}
			if(is_valid){
				valid = true;
			}
			
		} catch (Exception e) {
			// A null argument throws at the length call and ends up here as false.
			return false;
		}
		
		return valid;
	}
	
	/**
	 * Sizes text from screen height: the base size is heightPixels/22 converted to sp, so 1100
	 * pixels gives 50 px before conversion, and the text_changepass title gets 2 more. Rows and
	 * input boxes are then given fixed dp-y sizes. The dautruong and fun52 games get their own
	 * colours, typefaces and button styling, while other games keep the layout defaults.
	 */
	private void initialize() {
		size = SActivity.pixelsToSp((float) SActivity.displaymetrics.heightPixels / 22);
		SActivity.setAllChildrenTextSize(rootView, size);
		SActivity.setViewTextSize(rootView.findViewById(R.id.text_changepass), size+2);
		SActivity.setViewsSizeByDPy(new View[] {
				rootView.findViewById(R.id.re_one),
				rootView.findViewById(R.id.re_two),
				rootView.findViewById(R.id.re_three),
				rootView.findViewById(R.id.re_four),
				rootView.findViewById(R.id.re_five) }, 300, 31);
		
		SActivity.setViewsSizeByDPy(new View[] {
				rootView.findViewById(R.id.name),
				rootView.findViewById(R.id.pass),
				rootView.findViewById(R.id.repass),
				rootView.findViewById(R.id.repass2) }, 135, 27);
		
		if (LQ.gameApp != LQ.Game.langquat) {
			if (LQ.gameApp == LQ.Game.dautruong) {
				text_1.setTextColor(Color.parseColor("#570100"));
				text_1.setTypeface(SActivity.typeface2);
				text_2.setTextColor(Color.parseColor("#570100"));
				text_2.setTypeface(SActivity.typeface2);
				text_3.setTextColor(Color.parseColor("#570100"));
				text_3.setTypeface(SActivity.typeface2);
				text_4.setTextColor(Color.parseColor("#570100"));
				text_4.setTypeface(SActivity.typeface2);
				text_one.setTextColor(Color.parseColor("#570100"));
				text_one.setTypeface(SActivity.typeface2);
				text_two.setTextColor(Color.parseColor("#570100"));
				text_two.setTypeface(SActivity.typeface2);
				tv_note3.setTextColor(Color.parseColor("#570100"));
				tv_note3.setTypeface(SActivity.typeface2);
				bt_ok.setTypeface(SActivity.typeface1);
				bt_ok.setTextSize(SActivity.TEXTSIZE + 5);
				SActivity.setViewSizeByDPy(rootView.findViewById(R.id.bt_ok), 100,
						40);
				bt_ok.setBackgroundResource(R.drawable.dnhap_dautruong);
				bt_ok.setTextColor(Color.parseColor("#f2c763"));
			} else if (LQ.gameApp == LQ.Game.fun52) {
				bt_ok.setBackgroundResource(R.drawable.bg_button_52fun);
				bt_ok.setTextColor(Color.parseColor("#ffffff"));
			}
		}
	}
	
	/**
	 * Returns false while the login name equals "lq." plus LQ.devID or LQ.email, both compared
	 * ignoring case, and true for any other name. The check runs fresh on each call, so the button
	 * follows the current login.
	 */
	public boolean isRenamed() {
		if (User.getInstance().getLoginname()
				.equalsIgnoreCase("lq." + LQ.devID)
				|| User.getInstance().getLoginname()
						.equalsIgnoreCase(LQ.email)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Runs the request on a new thread because SActivity.httpReq returns its reply synchronously;
	 * the two strings passed to it are its wait and error messages.
	 */
	public void checkName(final String username, final String userpass) {
		final String url = "http://services.gameportal.example/ServiceGame/RegisterCheckValid.aspx?u="
				+ username + "&did=" + devID;
		
		System.out.println("URL RENAME ==> " + url);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = SActivity.httpReq(url, "Bạn vui lòng đợi chút nhé!", "Có lỗi trong quá trình đổi tên tài khoản");
				System.out.println("HTTPREQ result = " + result);
				final SActivity act = (SActivity) getActivity();
				// The fragment may have been detached while the request ran; without this check
				// act would be null below.
				if (act == null) {
					return;
				}
				try {
					// A positive reply makes User.reName run with the name and password. Replies
					// of -3, -2, and -1 or 0 each show their own toast, and any other negative
					// value shows nothing. A null or non-numeric reply throws
					// NumberFormatException and leads to the generic error toast.
					final int uid = Integer.valueOf(result);
					act.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (uid > 0) {
								User.reName(username, userpass);
							}
							
							if (uid == -3){
								act.showShortToast("Số tài khoản được đăng kí trên thiết bị của bạn đã hết!");
							}
							
							if (uid == -2){
								act.showShortToast("Bạn đăng kí quá nhanh , hãy làm chậm lại!");
							}
							
							if (uid == -1 || uid == 0) {
								act
										.showShortToast("Tài khoản này đã tồn tại");
							}
						}
					});
				} catch (NumberFormatException e) {
					act.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (LQ.gameApp == LQ.Game.langquat){
								
							}else{
								if (LQ.gameApp == LQ.Game.dautruong) {
								}
							}
							
							act.showShortToast("Có lỗi khi đổi tên, hãy thử lại");
						}
					});
				}
				
			}
		}).start();
	}
	
	/**
	 * Makes username both the login and display name and stores txt_repass as the access token.
	 * Both are then persisted under the default preference keys SU and SP, each with a synchronous
	 * commit.
	 */
	public void accSettingSuccess() {
		User.getInstance().setLoginname(username);
		User.getInstance().setUserName(username);
		User.accesstoken = txt_repass;
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(User.getSActivity());
		preferences.edit().putString("SU", username).commit();
		preferences.edit().putString("SP", txt_repass).commit();
	}
	
	/**
	 * Persists only txt_repass under SP, leaving the stored name unchanged.
	 */
	public void updatePassword() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(User.getSActivity());
		preferences.edit().putString("SP", txt_repass).commit();
	}
}
