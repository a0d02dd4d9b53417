/*
 * Runs the login screen: on create it sizes its views, then tries to sign in without user input.
 * An open or closed Facebook session found by tryLogin goes to onSessionStateChange; otherwise
 * tryDirectlyLogin replays the username and password kept in default shared preferences. Manual
 * login sends the typed name and password to an HTTP service and, on a reply of 1, joins the same
 * path. Each path ends in attempLogin, which starts the game connection when User.accesstoken is
 * set and writes the login name and token back to preferences. The UiLifecycleHelper must receive
 * each lifecycle call and each activity result so the Facebook session callback fires.
 */
package com.welvivio.ui.dautruong;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.interfaces.IUpdateUserInfo;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.TelephonyInfo;
import com.welvivio.ui.langquat.SActivity;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quadeno.zingme.sdk.android.ZingMeSDK;

import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginDT extends SActivity {
	private ImageView logoGame;
	private Button login, reg, autoLogin;
	private EditText loginname, loginpass;
	private TextView txt_taikhoan, txt_matkhau, tv_hotline;
	TextView btn_quenpass;
	private LoginButton authButton;
	private static final String TAG = "LoginAtc";
	/**
	 * Handler created with the activity and handed out by getHandler.
	 */
	private Handler handler = new Handler();
	/**
	 * Created in onCreate; every lifecycle override and onActivityResult forwards to it.
	 */
	private UiLifecycleHelper uiHelper = null;
	/**
	 * Last session accepted as logged in; isSessionChanged compares against it so a repeated
	 * callback for the same session does not start a second login.
	 */
	private Session mSession;
	private Dialog forgetPasswordDialog;
	/**
	 * Text of the reset-password name field, kept up to date by its TextWatcher and read by the
	 * send button.
	 */
	String name_resetPass = "";
	private int lastestVersion;
	/**
	 * Request code used when opening a store link, so returning from it lands in the default
	 * branch of onActivityResult.
	 */
	private static final int RCODE = 1001;
	/**
	 * Request code for the registration screen; only this code with RESULT_OK triggers the
	 * post-registration login.
	 */
	private static final int REGCODE = 1002;
	RelativeLayout re_taikhoan, re_matkhau, re_account;
	SharedPreferences prefs;

	/**
	 * Khoi tao session goi lai chuc nang call back dang nhap voi FB (ke ca sau
	 * khi auto logout).
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			// Every Facebook session state change, including a logout, is routed to the same
			// handler.
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Co kich thuoc, font va su kien cho cac view
	 */
	private void initializeView() {

		// View font

		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/UTMAMBROSIA.TTF");

		// tf is used for the field labels, typeface for the buttons.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/UTMFACEBOOKBKT.TTF");

		// Logo takes three fifths of the screen width, e.g. 1080 px wide gives 3240 / 5 = 648 px.
		logoGame.getLayoutParams().width = displaymetrics.widthPixels * 3 / 5;
		logoGame.getLayoutParams().height = dpyToPx(70);
		((RelativeLayout.LayoutParams) logoGame.getLayoutParams()).topMargin = dpyToPx(5);

		// Integer division runs first, so the width is rounded down to a multiple of five tenths,
		// e.g. 1085 px gives 108 * 5 = 540 px rather than 542.
		re_taikhoan.getLayoutParams().width = displaymetrics.widthPixels / 10 * 5;
		re_taikhoan.getLayoutParams().height = dpyToPx(35);
		((RelativeLayout.LayoutParams) re_taikhoan.getLayoutParams()).topMargin = dpyToPx(5);
		setViewWidthByDPy(txt_taikhoan, 75);
		txt_taikhoan.setTypeface(tf);
		((RelativeLayout.LayoutParams) loginname.getLayoutParams()).leftMargin = dpyToPx(10);

		re_matkhau.getLayoutParams().width = displaymetrics.widthPixels / 10 * 5;
		re_matkhau.getLayoutParams().height = dpyToPx(35);
		((RelativeLayout.LayoutParams) re_matkhau.getLayoutParams()).topMargin = dpyToPx(5);
		setViewWidthByDPy(txt_matkhau, 75);
		txt_matkhau.setTypeface(tf);
		((RelativeLayout.LayoutParams) loginpass.getLayoutParams()).leftMargin = dpyToPx(10);

		re_account.getLayoutParams().width = displaymetrics.widthPixels / 10 * 5;
		re_account.getLayoutParams().height = dpyToPx(40);
		((RelativeLayout.LayoutParams) re_account.getLayoutParams()).topMargin = dpyToPx(5);

		SActivity.setViewWidthByDPy(reg, 110);
		SActivity.setViewWidthByDPy(login, 110);
		reg.setTypeface(typeface);
		login.setTypeface(typeface);


		autoLogin.getLayoutParams().width = displaymetrics.widthPixels / 10 * 5;
		autoLogin.getLayoutParams().height = dpyToPx(40);
		((RelativeLayout.LayoutParams) autoLogin.getLayoutParams()).topMargin = dpyToPx(5);
		autoLogin.setTypeface(typeface);

		authButton.getLayoutParams().width = displaymetrics.widthPixels / 10 * 5;
		authButton.getLayoutParams().height = dpyToPx(40);
		((RelativeLayout.LayoutParams) authButton.getLayoutParams()).topMargin = dpyToPx(5);

		loginname.setInputType(80);
		// Next moves focus to the password field; the no-extract and no-fullscreen flags keep the
		// field itself visible in landscape instead of a full-screen editor.
		loginname.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);

		// Base text size is one twenty-second of the screen height converted to sp; views tagged
		// size18 get this plus 12.
		float heightDP = pixelsToSp(displaymetrics.heightPixels / 22.0F);

		setTextSizeByTag((ViewGroup) findViewById(R.id.root), "size16",
				heightDP);
		setTextSizeByTag((ViewGroup) findViewById(R.id.root), "size18",
				heightDP + 12);

		setViewTextSize(authButton, heightDP);

		// Event

		findViewById(R.id.loginpass).setOnFocusChangeListener(
				new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Hides the keyboard only when the password field loses focus, not when it
						// gains it.
						if (!hasFocus) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(findViewById(
									R.id.loginpass).getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				});

		((RelativeLayout.LayoutParams) tv_hotline.getLayoutParams()).leftMargin = dpyToPx(10);

		((RelativeLayout.LayoutParams) tv_hotline.getLayoutParams()).bottomMargin = dpyToPx(5);

		((RelativeLayout.LayoutParams) btn_quenpass.getLayoutParams()).rightMargin = dpyToPx(10);

		((RelativeLayout.LayoutParams) btn_quenpass.getLayoutParams()).bottomMargin = dpyToPx(5);

	}

	/**
	 * Method lay ve Handler
	 * */
	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Mo link cap nhat tren store
	 */
	protected void gotoAppStore(String link) {
		try {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(link));
			// Started for a result so that coming back from the store runs onActivityResult.
			startActivityForResult(intent, RCODE);
		} catch (ActivityNotFoundException activitynotfoundexception) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("Login.class activity result");
		super.onActivityResult(requestCode, resultCode, data);
		// The helper must see every result so a Facebook login activity can complete the session.
		uiHelper.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REGCODE:
				// attempLogin only connects if User.accesstoken is already non-null at this point.
				if (resultCode == RESULT_OK) {
					attempLogin();
					System.out
							.println("automatic login after regis");
				}
				break;

			default:
				// For any other request code, login is retried only when lastestVersion is above
				// zero.
				if (lastestVersion > 0)
					attempLogin();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		finishGame();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "ONCREATE");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		// The helper is built before the views so session callbacks have somewhere to go once
		// onCreate of the helper runs.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		re_taikhoan = (RelativeLayout) findViewById(R.id.re_taikhoan);
		re_matkhau = (RelativeLayout) findViewById(R.id.re_matkhau);
		re_account = (RelativeLayout) findViewById(R.id.re_accout);
		logoGame = (ImageView) findViewById(R.id.logo);
		txt_taikhoan = (TextView) findViewById(R.id.txt_taikhoan);
		loginname = (EditText) findViewById(R.id.loginname);
		txt_matkhau = (TextView) findViewById(R.id.txt_matkhau);
		loginpass = (EditText) findViewById(R.id.loginpass);

		tv_hotline = (TextView) findViewById(R.id.tv_hotline);
		tv_hotline.setText("Hotline: 0900123456");
		tv_hotline.setVisibility(View.VISIBLE);

		authButton = (LoginButton) findViewById(R.id.authButton);
		authButton.setVisibility(View.VISIBLE);
		// Facebook login asks only for the friends read permission.
		authButton.setReadPermissions(Arrays.asList("user_friends"));

		login = (Button) findViewById(R.id.btnlogin);

		login.setOnClickListener(loginOnclick);

		reg = (Button) findViewById(R.id.btnReg);

		reg.setOnClickListener(regOnclick);


		autoLogin = (Button) findViewById(R.id.btnAutoLogin);
		autoLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Quick play marks the login name as "3", the value tryDirectlyLogin later
				// recognises in preferences, and uses LQ.email as the token so attempLogin
				// proceeds.
				User.getInstance().setLoginname("3");
				User.getInstance().avatar_url = "http://avatars.example//mservices/avatars/1.png";
				User.accesstoken = LQ.email;
				attempLogin();
			}
		});

		btn_quenpass = (TextView) findViewById(R.id.btn_quenpass);

		btn_quenpass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogResetPass();
			}
		});

		initializeView();

		// Without a connection no automatic login is tried and the user stays on the form.
		if (hasConnection(this)) {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			User.network = tm.getNetworkOperator(); // Operator
			tm.getNetworkOperator();

			// Dual-SIM state is stored on User before any login path runs.
			User.isDualSim = TelephonyInfo.getInstance(this)
					.isDualSIM();
			tryLogin();
		}

	}

	/**
	 * Click login button
	 */
	private OnClickListener loginOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Name and password are read at click time and made final so the response callback can
			// store them.
			final String uname = ((TextView) findViewById(R.id.loginname))
					.getText().toString();
			final String pass = ((TextView) findViewById(R.id.loginpass))
					.getText().toString();


			// Name and password are URL-encoded; LQ.devID is appended as is.
			String dangnhap = "http://services.example/ServiceGame/RegisterLogin.aspx?" +
					"u=" + Uri.encode(uname) + "&" +
					"did=" + LQ.devID + "&" +
					"p=" + Uri.encode(pass);

			// A new client is made for each click.
			AsyncHttpClient api = new AsyncHttpClient();

			api.get(dangnhap,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							showShortToast("Có lỗi khi đăng nhập tài khoản, hãy thử lại");
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Runs after success or failure, so the button is always re-enabled
							// and the waiting dialog closed.
							login.setEnabled(true);
							dismissWaitingDialog();
						}

						@Override
						public void onStart() {
							super.onStart();
							// Disabling the button during the request prevents a second request
							// from a double tap.
							login.setEnabled(false);
							showWaitingDialogWithTitle(
									getString(R.string.c3_home_logintogame)
							);
						}

						@Override
						public void onSuccess(int result, Header[] arg1,
								byte[] msgData) {
							try {
								String js = new String(msgData);
								// The response body must be a bare integer: "1" logs in, any other
								// number shows the wrong-credentials toast, and non-numeric text
								// throws and shows the generic error toast.
								int jResult = Integer.valueOf(js);
								if (jResult == 1) {
									User.getInstance().setLoginname(uname);
									User.getInstance().set_userid(jResult);
									// The password doubles as the token, so attempLogin treats the
									// user as ready and stores it for the next start.
									User.accesstoken = pass;
									attempLogin();
								} else {
									Log.i("LOGIN LANG QUAT",
											"Không đăng nhập thành công.");
									showShortToast("Tài khoản hoặc mật khẩu không đúng!");
								}
							} catch (Exception e) {
								e.printStackTrace();
								showShortToast("Có lỗi khi đăng nhập tài khoản, hãy thử lại");
							}
						}
					});

		}
	};

	/**
	 * Click reg button
	 */
	private OnClickListener regOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			intentForResult(RegisterDT.class, REGCODE);
		}
	};

	/**
	 * Xu ly thay doi trang thai session FB de check login
	 */
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// Only an opened session that differs from mSession starts a login; a closed session falls
		// back to stored credentials, and other states are ignored.
		if (state.isOpened() && isSessionChanged(session)) {

			mSession = session;
			Log.i(TAG, "FB Logged in...");
			Log.i(TAG, "FB Expired in... " + session.getExpirationDate());
			User.accesstoken = session.getAccessToken();

			// get avatar
			Bundle bundle = new Bundle();
			// With redirect false the picture endpoint returns JSON whose data.url holds the image
			// address instead of the image itself.
			bundle.putBoolean("redirect", false);
			bundle.putString("height", "120");
			bundle.putString("type", "square");
			bundle.putString("width", "120");

			// Both Graph requests run asynchronously and attempLogin is called without waiting, so
			// the avatar and name can arrive after the game login has started.
			Request request = new Request(
					Session.getActiveSession(), "me/picture", bundle,
					HttpMethod.GET, new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							System.out
									.println("making API call get result: "
											+ response.getRawResponse());
							try {
								JSONObject jdata = new JSONObject(
										response.getRawResponse())
										.getJSONObject("data");
								User.getInstance().avatar_url = jdata
										.getString("url");

								// Refreshes whichever screen is current by then, on its UI thread,
								// if it implements IUpdateUserInfo.
								getCurrentScreen().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										SActivity sac = getCurrentScreen();
										if (sac instanceof IUpdateUserInfo)
											((IUpdateUserInfo)sac).updateUserInfo();
									}
								});
							}
							catch (Exception exc) {
								exc.printStackTrace();
							}
						}
					});

			request.executeAsync();

			//display name

			bundle.clear();
			bundle.putString("fields", "name");

			Request request1 = new Request(
					Session.getActiveSession(), "/me", bundle, HttpMethod.GET,
					new Request.Callback() {

						@Override
						public void onCompleted(Response response) {

							System.out
									.println("making API call get result "
											+ response.getRawResponse());
							try {
								JSONObject fb_name = new JSONObject(response
										.getRawResponse());
								String display_name = fb_name.getString("name");
								User.getInstance().setDisplayName(display_name);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			request1.executeAsync();

			// "1" marks a Facebook login; stored in preferences it reads as nothing saved in
			// tryDirectlyLogin.
			User.getInstance().setLoginname("1");
			attempLogin();
		} else if (state.isClosed()) {
			Log.i(TAG, "FB Logged out...");
			// After a Facebook logout the stored account, if any, is used instead.
			tryDirectlyLogin();
		}
	}

	/**
	 * Kiem tra session FB co thay doi khong
	 */
	private boolean isSessionChanged(Session session) {
		boolean isChanged = false;
		// Changed when there is no previous session, the state differs, or the tokens differ with
		// a null-safe compare, e.g. tokens "a" and "b" give true, both null with equal states
		// gives false.
		if (mSession == null
				|| mSession.getState() != session.getState()
				|| (mSession.getAccessToken() != null ? !mSession
				.getAccessToken().equals(session.getAccessToken())
				: session.getAccessToken() != null)) {
			isChanged = true;
		}
		return isChanged;
	}

	// Dang nhap lai bang tai khoan da luu: "3" la choi nhanh, "1" la FB hoac chua luu
	private void tryDirectlyLogin() {
		// Cleared first so that, when nothing usable is stored, no stale token is left for a later
		// attempLogin.
		User.accesstoken = null;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(User.getSActivity());
		// Default "1" means nothing was stored; any other value except "3" is a real username.
		String username = pref.getString("username", "1");
		if (username.equalsIgnoreCase("3")) {
			((TextView) findViewById(R.id.loginname)).setText("");
			((TextView) findViewById(R.id.loginpass)).setText("");
			User.getInstance().setLoginname("3");
			User.accesstoken = LQ.email;
			attempLogin();
		} else if (!username.equalsIgnoreCase("1")) {
			// Password defaults to "1" if only the username was saved.
			String password = pref.getString("password", "1");
			((TextView) findViewById(R.id.loginname)).setText(username);
			((TextView) findViewById(R.id.loginpass)).setText(password);
			User.getInstance().setLoginname(username);
			User.accesstoken = password;
			attempLogin();
		} else {
			((TextView) findViewById(R.id.loginname)).setText("");
			((TextView) findViewById(R.id.loginpass)).setText("");
		}
	}

	/**
	 * Kiem tra cuoc noi voi FB.
	 */
	private void tryLogin() {
		Log.i("silver", "tryLogin");
		Session session = Session.getActiveSession();
		// Kiem tra cuoc noi voi FB
		if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChange(session, session.getState(), null);
		} else {
			tryDirectlyLogin();
		}
	}

	/**
	 * Bat dau attemp login
	 */
	private void attempLogin() {
		System.out.println("attemp Login");
		// Without a token nothing connects, but the preferences below are still written.
		if (User.accesstoken != null) {
			// Operator id, user id and port are fixed here before loginToGame is called.
			User.operatorId = 500;
			User.getInstance().set_userid(1);
			showWaitingDialogWithTitle(
					getString(R.string.connecting)
			);
			User.getInstance().loginToGame(8005);
		}

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(User.getSActivity());
		// Saved on every call so the next start can replay this login; a null token removes the
		// stored password entry.
		pref.edit().putString("username", User.getInstance().getLoginname())
				.commit();
		pref.edit().putString("password", User.accesstoken).commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(TAG, "NEW INTENT");
		// A shutdown extra logs out of the game server and finalizes the SDK before the activity
		// finishes.
		if (intent.hasExtra("shutdown")) {
			TelvetraClient.getInstance().sendLogout();
			ZingMeSDK.getInstance().finalize(getApplicationContext());
			finish();
		}
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Display name is reset on each resume; the Facebook name request refills it when it
		// completes.
		User.getInstance().setDisplayName("");
		uiHelper.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}


	/**
	 * Hien dialog quen mat khau: goi hotline hoac gui SMS de reset mat khau
	 */
	public void showDialogResetPass() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater
				.inflate(R.layout.reset_pass, null);
		forgetPasswordDialog = new Dialog(this);

		LinearLayout root = (LinearLayout) layout.findViewById(R.id.root);
		final EditText name = (EditText) layout.findViewById(R.id.ed_name);
		Button call = (Button) layout.findViewById(R.id.call);
		Button send = (Button) layout.findViewById(R.id.sendsms);
		TextView content = (TextView) layout
				.findViewById(R.id.content);

		// Dialog and its controls are given fixed sizes scaled by the screen.
		setViewSizeByDPx(root, 380, 195);
		setViewSizeByDPx(call, 120, 40);
		setViewSizeByDPx(send, 120, 40);
		setViewSizeByDPx(name, 200, 35);


		setViewTextSize(content, TEXTSIZE - 3.5f);
		setViewTextSize(call, TEXTSIZE+1.5f);
		setViewTextSize(send, TEXTSIZE+1.5f);
		content.setPadding(dpyToPx(22), dpyToPx(20), dpyToPx(22), 0);

		content.setTypeface(typeface2);
		call.setTypeface(typeface1);
		send.setTypeface(typeface1);

		name.setInputType(80);
		name.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
		name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Updated on every edit so the send button sees the latest text.
				name_resetPass = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:0900123456"));
				try {
					startActivity(callIntent);
				} catch (ActivityNotFoundException e) {
					showShortToast("Không tìm thấy ứng dụng gọi điện");
				}
				// Dialog closes even if no dialer was found.
				forgetPasswordDialog.dismiss();
			}
		});
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty name keeps the dialog open and shows an info dialog instead.
				if (name_resetPass != null
						&& !name_resetPass.equalsIgnoreCase("")) {
					Intent sentIntent = new Intent(Intent.ACTION_VIEW);
					// Opens an SMS draft with address and body "bl <name> reset"; the user still
					// has to send it.
					sentIntent.putExtra("address", "8538");
					sentIntent.putExtra("sms_body", "bl " + name_resetPass
							+ " reset");
					sentIntent.setType("vnd.android-dir/mms-sms");
					try {
						startActivity(sentIntent);
					} catch (ActivityNotFoundException e) {
						showShortToast("Không tìm thấy ứng dụng nhắn tin");
					}
					forgetPasswordDialog.dismiss();
				} else {
					showInfoDialog("Bạn cần nhập usename!");
				}
			}
		});

		// The no-title feature must be requested before setContentView.
		forgetPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		forgetPasswordDialog.setContentView(layout);
		forgetPasswordDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		forgetPasswordDialog.show();
		// Tapping outside the dialog closes it.
		forgetPasswordDialog.setCanceledOnTouchOutside(true);
	}

}
