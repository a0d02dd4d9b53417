/*
 * Android registration screen: three text watchers copy the username, password and confirmation
 * fields into string fields as the user types, and the register button compares the two passwords
 * before calling checkReg. checkReg checks the username format, rejects a ".gm" suffix and short
 * passwords, then sends an asynchronous GET to one of two registration URLs chosen by LQ.gameApp.
 * A positive numeric reply becomes the user id in the User singleton and closes the screen with
 * RESULT_OK, while other replies show toasts. initUI sizes views relative to the screen and
 * applies one of two visual themes.
 */
package com.welvivio.ui.dautruong;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterDT extends SActivity {
	ImageView close, logoGame;
	TextView txt_taikhoan, txt_matkhau, txt_matkhau2;
	EditText et_taikhoan, et_matkhau, et_matkhau2;
	Button bt_dki;
	RelativeLayout re_taikhoan, re_matkhau, re_account, re_matkhau2;

	/**
	 * Latest text of each input, written by the watchers in onCreate; each stays null until its
	 * field is first edited, which the button handler checks.
	 */
	String usename, txt_pass, txt_repass;

	// Valid: 6-25 chars of letters, digits, '_' and '.', not starting or
	// ending with '_' or '.', and no two separators in a row.
	private boolean CheckValidUsernameLQ(String username) {
		boolean result = false;
		// Any exception makes the method return false; a null username, for example, throws at
		// username.length() and is rejected.
		try {
			char[] s = { 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p',
					'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'c',
					'v', 'b', 'n', 'm', '0', '1', '2', '3', '4', '5', '6', '7',
					'8', '9', '_', '.' };
			// The upper bound uses the raw length but the lower bound uses the trimmed length, so
			// "  abcd  " (8 characters, 4 after trimming) is rejected.
			if (username.length() > 25 || username.trim().length() < 6)
				return result;
			// Lowercasing lets uppercase letters match the lowercase table. Spaces and other
			// symbols are not in the table and fail the loop below.
			char[] data = username.toLowerCase().toCharArray();

			if (data[0] == '_' || data[0] == '.')
				return result;
			if (data[data.length - 1] == '_' || data[data.length - 1] == '.')
				return result;
			// The loop stops one short of the end so data[k + 1] stays in range; the last
			// character is checked after the loop. For example, "ab_.cd" fails at k = 2 because
			// '_' is followed by '.'.
			for (int k = 0; k < data.length - 1; k++) {
				boolean match = false;
				for (int j = 0; j < s.length; j++) {
					if (s[j] == data[k]) {
						match = true;
						break;
					}
				}
				if (!match)
					return false;
				if (data[k] == '_') {

					if (data[k + 1] == '_' || data[k + 1] == '.')
						return false;
				}
				if (data[k] == '.') {

					if (data[k + 1] == '_' || data[k + 1] == '.')
						return false;
				}
			}

			boolean match = false;
			for (int j = 0; j < s.length; j++) {
				if (s[j] == data[data.length - 1]) {
					match = true;
					break;
				}
			}
			if (match)
				result = true;

		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * The suffix test ignores case, so "player.GM" returns false. CheckValidUsernameLQ alone would
	 * accept such names.
	 */
	public boolean checkEndUser(String username) {
		if (username.toLowerCase().endsWith(".gm")) {
			return false;
		}
		return true;
	}

	/**
	 * Java requires every platform to support UTF-8, so the fallback that returns the raw value is
	 * not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Each check shows a dialog and returns at the first failure, so no request is sent unless all
	 * three pass.
	 */
	public void checkReg(final String username, final String txt_pass) {
		if (!this.CheckValidUsernameLQ(username)) {
			showInfoDialog("Tài khoản phải có ít nhất 6 ký tự và không chứa ký tự đặc biệt! Bạn hãy kiểm tra lại");
			return;
		}
		if (!this.checkEndUser(username)) {
			showInfoDialog("Bạn không được đặt tài khoản với kí tự .gm! Bạn hãy đăng ký lại.");

			return;
		}

		if (txt_pass.length() < 6) {
			showInfoDialog("Mật khẩu phải có ít nhất 6 ký tự. Bạn hãy kiểm tra lại.");
			return;
		}
		// Only the password goes through encodeParam; the username and LQ.devID are concatenated
		// as they are.
		String geturl = "http://services.game-one.example/ServiceGame/Register.aspx?u="
				+ username
				+ "&did="
				+ LQ.devID
				+ "&p="
				+ encodeParam(txt_pass) + "&o=500";
		// For the fun52 game the whole URL is replaced, including the host and the value of the o
		// parameter.
		if(LQ.gameApp==LQ.Game.fun52){
			geturl = "http://services.game-two.example/Register.aspx?u="+username+"&did="+LQ.devID+"&p="+encodeParam(txt_pass)+"&o=5200";
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(geturl, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// While a request is running the button is disabled, so repeated taps do not start
				// parallel registrations.
				super.onStart();
				bt_dki.setEnabled(false);
				showWaitingDialogWithTitle(getString(R.string.c3_reg_dialog_title));
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the button is always re-enabled
				// and the waiting dialog is closed.
				bt_dki.setEnabled(true);
				dismissWaitingDialog();
				super.onFinish();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The body is decoded with the platform default charset and must be a bare
				// integer; Integer.valueOf does not trim, so a trailing newline ends in the catch
				// below.
				String data = new String(arg2);
				try {
					int x = Integer.valueOf(data);
					// A positive value is the new user id. The login name, the avatar from
					// buildAvatar(1) and the password (as User.accesstoken) are stored before the
					// activity returns RESULT_OK and finishes.
					if (x > 0) {
						User.getInstance().setLoginname(username);
						User.getInstance().set_userid(x);
						User.getInstance().avatar_url = buildAvatar(1);
						User.accesstoken = txt_pass;
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
					// Only -3, -2, -1 and 0 have messages; any other negative reply shows nothing.
					if (x == -3)
						showShortToast("Số tài khoản được đăng kí trên thiết bị của bạn đã hết!");
					if (x == -2)
						showShortToast("Bạn đăng kí quá nhanh , hãy làm chậm lại!");
					if (x == -1 || x == 0) {
						showShortToast("Tài khoản này đã tồn tại");
					}
					bt_dki.setEnabled(true);
				} catch (NumberFormatException e) {
					showShortToast("Có lỗi khi đăng ký tài khoản, hãy thử lại");
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Network and HTTP errors show the same generic toast as an unparsable body.
				showShortToast("Có lỗi khi đăng ký tài khoản, hãy thử lại");
			}
		});
	}

	/**
	 * Every message is reported as handled without doing anything; getHandler hands this handler
	 * to the SActivity base.
	 */
	Handler handler = new Handler(new Scallback() {

		@Override
		public boolean shandleMessage(Message msg) {
			return true;
		}
	});

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Must run after onCreate has looked up every view, since each field is dereferenced here.
	 */
	public void initUI() {
		 setViewSizeByDPy(close, 35, 35);
		 // For a 1080 px wide screen the logo gets 1080 * 3 / 5 = 648 px.
		 logoGame.getLayoutParams().width = getDisplayMetrics().widthPixels * 3 /
		 5;
		 logoGame.getLayoutParams().height = dpyToPx(70);
		 ((RelativeLayout.LayoutParams)logoGame.getLayoutParams()).topMargin=dpyToPx(5);
		 // Integer division happens first, so 1080 / 100 * 55 gives 10 * 55 = 550 px rather than
		 // 594.
		 re_taikhoan.getLayoutParams().width = getDisplayMetrics().widthPixels /
		 100 * 55;
		 re_taikhoan.getLayoutParams().height = dpyToPx(35);
		 ((RelativeLayout.LayoutParams)re_taikhoan.getLayoutParams()).topMargin=dpyToPx(10);
		 setViewWidthByDPy(txt_taikhoan, 120);
		 ((RelativeLayout.LayoutParams)et_taikhoan.getLayoutParams()).leftMargin=dpyToPx(10);
		 re_matkhau.getLayoutParams().width = getDisplayMetrics().widthPixels / 100
		 * 55;
		 re_matkhau.getLayoutParams().height = dpyToPx(35);
		 ((RelativeLayout.LayoutParams)re_matkhau.getLayoutParams()).topMargin=dpyToPx(10);
		 setViewWidthByDPy(txt_matkhau, 120);
		 ((RelativeLayout.LayoutParams)et_matkhau.getLayoutParams()).leftMargin=dpyToPx(10);
		 re_matkhau2.getLayoutParams().width = getDisplayMetrics().widthPixels /
		 100 * 55;
		 re_matkhau2.getLayoutParams().height = dpyToPx(35);
		 ((RelativeLayout.LayoutParams)re_matkhau2.getLayoutParams()).topMargin=dpyToPx(10);
		 setViewWidthByDPy(txt_matkhau2, 120);
		 ((RelativeLayout.LayoutParams)et_matkhau2.getLayoutParams()).leftMargin=dpyToPx(10);
		 // With the same integer division, 1080 / 10 * 5 gives 540 px.
		 re_account.getLayoutParams().width = getDisplayMetrics().widthPixels / 10 *
		 5;
		 re_account.getLayoutParams().height = dpyToPx(40);
		 ((RelativeLayout.LayoutParams)re_account.getLayoutParams()).topMargin=dpyToPx(5);

		 setViewWidthByDPy(bt_dki, 110);
		// The base font is a twenty-second of the screen height converted to sp. Views tagged
		// "size18" get 12 more than those tagged "size16".
		float fontsize = pixelsToSp(displaymetrics.heightPixels / 22.0F);
		setTextSizeByTag((ViewGroup) findViewById(R.id.root), "size18", fontsize+12);
		setTextSizeByTag((ViewGroup) findViewById(R.id.root), "size16", fontsize);

		et_taikhoan.setInputType(80);
		// IME_FLAG_NO_EXTRACT_UI | IME_FLAG_NO_FULLSCREEN | IME_ACTION_NEXT
		et_taikhoan.setImeOptions(301989893);
		// The fun52 game gets its own background, button and back icon, hides the logo and uses
		// bold white labels. Other games keep the layout and use the shared typefaces.
		if(LQ.gameApp==LQ.Game.fun52){
			findViewById(R.id.root).setBackgroundResource(R.drawable.bg_lobby_52fun);
			logoGame.setVisibility(View.INVISIBLE);
			bt_dki.setBackgroundResource(R.drawable.bg_button_52fun);
			
			close.setImageResource(R.drawable.btn_back_52fun);
			txt_taikhoan.setTextColor(Color.WHITE);
			txt_matkhau.setTextColor(Color.WHITE);
			txt_matkhau2.setTextColor(Color.WHITE);
			
			txt_taikhoan.setTypeface(null,Typeface.BOLD);
			txt_matkhau.setTypeface(null,Typeface.BOLD);
			txt_matkhau2.setTypeface(null,Typeface.BOLD);
			setViewTextSize(bt_dki, fontsize+2);
		}else{
			txt_taikhoan.setTypeface(typeface2);
			txt_matkhau.setTypeface(typeface2);
			txt_matkhau2.setTypeface(typeface2);
			bt_dki.setTypeface(typeface1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view lookups below must all finish before initUI and the listeners use the fields.
		setContentView(R.layout.updateinfo);
		close = (ImageView) findViewById(R.id.close);
		logoGame = (ImageView) findViewById(R.id.logoGame);
		re_taikhoan = (RelativeLayout) findViewById(R.id.re_taikhoan);
		txt_taikhoan = (TextView) findViewById(R.id.txt_taikhoan);
		et_taikhoan = (EditText) findViewById(R.id.et_taikhoan);
		re_matkhau = (RelativeLayout) findViewById(R.id.re_matkhau);
		txt_matkhau = (TextView) findViewById(R.id.txt_matkhau);
		et_matkhau = (EditText) findViewById(R.id.et_matkhau);
		re_account = (RelativeLayout) findViewById(R.id.re_accout);
		bt_dki = (Button) findViewById(R.id.bt_dki);

		re_matkhau2 = (RelativeLayout) findViewById(R.id.re_matkhau2);
		txt_matkhau2 = (TextView) findViewById(R.id.txt_matkhau2);
		et_matkhau2 = (EditText) findViewById(R.id.et_matkhau2);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		et_taikhoan.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				usename = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_matkhau.addTextChangedListener(new TextWatcher() {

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

		et_matkhau2.addTextChangedListener(new TextWatcher() {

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

		bt_dki.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The null check only catches fields that were never edited; a field that was
				// cleared holds "" and is then rejected by checkReg's length checks.
				if (usename != null && txt_pass != null && txt_repass != null) {
					if (txt_pass.equals(txt_repass)) {
						checkReg(usename, txt_pass);

					} else
						showInfoDialog("Mật khẩu chưa khớp!");

				} else {
					showInfoDialog("Bạn cần nhập đầy đủ thông tin.");
				}

			}
		});

		// Called last so that every view reference is already assigned.
		initUI();
	}
}
