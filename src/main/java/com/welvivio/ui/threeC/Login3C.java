package com.welvivio.ui.threeC;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * The 3C log-in (CODE 100) and register (CODE 200) screen started by Home3C. A successful log-in
 * is taken on by GameDataNetwork; a new account logs in right away.
 */
public class Login3C extends SActivity {
	public static final String CODE = "code";

	Handler handler = new Handler(new Scallback() {

		@Override
		public boolean shandleMessage(Message msg) {
			return false;
		}
	});

	@Override
	public Handler getHandler() {
		return handler;
	}

	private int operatorId() {
		return LQ.gameApp == LQ.Game.c3 ? 5000 : 6000;
	}

	// as Home3C: the game last played, tables of Binh otherwise
	private void attempLogin() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		User.gameId = prefs.getInt("gameId", 8004);
		User.operatorId = operatorId();
		User.getInstance().set_userid(1);
		showWaitingDialogWithTitle(getString(R.string.connecting));
		User.getInstance().loginToGame(User.gameId);

		prefs.edit().putString("username", User.getInstance().getLoginname()).commit();
		prefs.edit().putString("password", User.accesstoken).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getIntExtra(CODE, 100) == 200) {
			setContentView(R.layout.updateinfo);
			findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			findViewById(R.id.bt_dki).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String name = ((TextView) findViewById(R.id.et_taikhoan)).getText().toString();
					String pass = ((TextView) findViewById(R.id.et_matkhau)).getText().toString();
					String repass = ((TextView) findViewById(R.id.et_matkhau2)).getText().toString();
					if (name.length() == 0 || pass.length() == 0 || repass.length() == 0) {
						showInfoDialog("Bạn cần nhập đầy đủ thông tin.");
					} else if (!pass.equals(repass)) {
						showInfoDialog("Mật khẩu chưa khớp!");
					} else {
						checkReg(name, pass, (Button) v);
					}
				}
			});
		} else {
			setContentView(R.layout.login);
			for (int id : new int[] { R.id.btnReg, R.id.btnAutoLogin, R.id.authButton, R.id.btn_quenpass }) {
				findViewById(id).setVisibility(View.GONE);
			}
			findViewById(R.id.btnlogin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					User.getInstance().setLoginname(((TextView) findViewById(R.id.loginname)).getText().toString());
					User.getInstance().set_userid(1);
					User.accesstoken = ((TextView) findViewById(R.id.loginpass)).getText().toString();
					attempLogin();
				}
			});
		}
	}

	// Same rules and answers as RegisterDT: 6-25 of a-z, 0-9, '_', '.', no separator at either end
	// or after another, no ".gm" ending, a password of 6 or more.
	private void checkReg(final String name, final String pass, final Button button) {
		if (!name.toLowerCase().matches("(?=.{6,25}$)[a-z0-9]([a-z0-9]|[_.](?=[a-z0-9]))*")) {
			showInfoDialog("Tài khoản phải có ít nhất 6 ký tự và không chứa ký tự đặc biệt! Bạn hãy kiểm tra lại");
			return;
		}
		if (name.toLowerCase().endsWith(".gm")) {
			showInfoDialog("Bạn không được đặt tài khoản với kí tự .gm! Bạn hãy đăng ký lại.");
			return;
		}
		if (pass.length() < 6) {
			showInfoDialog("Mật khẩu phải có ít nhất 6 ký tự. Bạn hãy kiểm tra lại.");
			return;
		}
		String url = "http://svc.charlie.example/Register.aspx?u=" + Uri.encode(name) + "&did=" + LQ.devID
				+ "&p=" + Uri.encode(pass) + "&o=" + operatorId();
		new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				button.setEnabled(false);
				showWaitingDialogWithTitle(getString(R.string.c3_reg_dialog_title));
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				super.onFinish();
			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				// dismissed here, not in onFinish, which runs after the log-in's own waiting dialog is up
				dismissWaitingDialog();
				try {
					int x = Integer.valueOf(new String(body));
					if (x > 0) {
						User.getInstance().setLoginname(name);
						User.getInstance().set_userid(x);
						User.getInstance().avatar_url = buildAvatar(1);
						User.accesstoken = pass;
						attempLogin();
					}
					if (x == -3)
						showShortToast("Số tài khoản được đăng kí trên thiết bị của bạn đã hết!");
					if (x == -2)
						showShortToast("Bạn đăng kí quá nhanh , hãy làm chậm lại!");
					if (x == -1 || x == 0)
						showShortToast("Tài khoản này đã tồn tại");
				} catch (NumberFormatException e) {
					showShortToast("Có lỗi khi đăng ký tài khoản, hãy thử lại");
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				dismissWaitingDialog();
				showShortToast("Có lỗi khi đăng ký tài khoản, hãy thử lại");
			}
		});
	}
}
