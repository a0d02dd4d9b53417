/*
 * Runs the login screen, which offers three ways in: typed name and password, a fixed auto-login
 * button, and Facebook login through UiLifecycleHelper. Each path writes the shared static User
 * state (login name, access token) and then calls attempLogin, which starts the game connection
 * and saves the name and token in the default SharedPreferences. On start, tryLogin reuses an
 * active Facebook session if it is opened or closed; otherwise tryDirectlyLogin replays what was
 * saved. Registration opens RegisterDT for a result and logs in when it returns RESULT_OK.
 * uiHelper is created in onCreate, and every later lifecycle method forwards to it.
 */
package com.welvivio.ui.fun52;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.interfaces.IUpdateUserInfo;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.TelephonyInfo;
import com.welvivio.ui.dautruong.RegisterDT;
import com.welvivio.ui.langquat.SActivity;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.welbera.hiap.R;

import org.json.JSONObject;

public class Login52Fun extends SActivity {

	private static final String TAG = "Login52Fun";
	/**
	 * Handler exposed through getHandler; its callback returns false for every message and does no
	 * work of its own.
	 */
	Handler handler = new Handler(new Scallback() {

		@Override
		public boolean shandleMessage(Message msg) {
			return false;
		}
	});

	Button login, btnAutoLogin, btnReg;
	private LoginButton authButton;
	private Session mSession;

	private UiLifecycleHelper uiHelper = null;
	/**
	 * Passed to UiLifecycleHelper, so every Facebook session change reaches onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {

			onSessionStateChange(session, state, exception);
		}
	};

	private static final int RCODE = 1001;
	/**
	 * Request code for the registration screen, matched in onActivityResult to log in
	 * automatically afterwards.
	 */
	private static final int REGCODE = 1002;

	/**
	 * The typed password is stored as User.accesstoken, so attempLogin sees a non-null token even
	 * when the field is empty.
	 */
	private OnClickListener loginOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView loginname = (TextView) findViewById(R.id.loginname);
			TextView loginpass = (TextView) findViewById(R.id.loginpass);
			String lname = loginname.getText().toString();
			String lpass = loginpass.getText().toString();
			User.getInstance().setLoginname(lname);
			User.getInstance().set_userid(1);
			User.accesstoken = lpass;
			attempLogin();

		}
	};

	/**
	 * The game login only starts when a token is set. The saved name and token are written either
	 * way, and tryDirectlyLogin reads back these same keys on the next start.
	 */
	private void attempLogin() {
		System.out.println("attemp Login");
		if (User.accesstoken != null) {

			// Fixed values set before the waiting dialog and the loginToGame call.
			User.operatorId = 5200;
			User.getInstance().set_userid(1);
			showWaitingDialogWithTitle(getString(R.string.connecting));
			User.getInstance().loginToGame(8004);
		}
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(User.getSActivity());
		share.edit().putString("username", User.getInstance().getLoginname())
				.commit();

		share.edit().putString("password", User.accesstoken).commit();
	}

	private OnClickListener regOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			intentForResult(RegisterDT.class, REGCODE);

		}
	};

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * uiHelper must see every result so a pending Facebook login can finish. For REGCODE with
	 * RESULT_OK, attempLogin runs with whatever User state is current.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("Login.class activity result");
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REGCODE) {
			if (resultCode == Activity.RESULT_OK) {
				attempLogin();
				System.out.println("automatic login after regis");
			}
		}
	}

	/**
	 * Back press ends the game instead of returning to an earlier screen.
	 */
	@Override
	public void onBackPressed() {

		finishGame();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_52fun);
		// Created first because onResume, onPause, onActivityResult and the other forwarders call
		// it unconditionally.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		login = (Button) findViewById(R.id.btnlogin);
		btnReg = (Button) findViewById(R.id.btnReg);
		authButton = (LoginButton) findViewById(R.id.authButton);
		authButton.setBackgroundResource(R.drawable.dangnhapfb_52fun);
		authButton.setVisibility(View.VISIBLE);

		authButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);

		login.setOnClickListener(loginOnclick);
		btnReg.setOnClickListener(regOnclick);
		btnAutoLogin = (Button) findViewById(R.id.btnAutoLogin);
		initializeView();

		// Login name "3" marks this auto-login. tryDirectlyLogin recognises "3" in saved
		// preferences and repeats it with LQ.email as the token.
		btnAutoLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				User.getInstance().setLoginname("3");
				User.getInstance().avatar_url = "http://services.studio.example//mservices/avatars/1.png";
				User.accesstoken = LQ.email;
				attempLogin();
			}
		});
		// Runs after all listeners are attached, because it may call attempLogin immediately.
		tryLogin();
		// check dual sim
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(
				Context.TELEPHONY_SERVICE));
		// Records the network operator code in shared User state.
		User.network = telephonyManager.getNetworkOperator();
	
	telephonyManager.getNetworkOperator();
		User.isDualSim = TelephonyInfo.getInstance(Login52Fun.this)
				.isDualSIM();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared on each resume; the Facebook "/me" callback fills it in again later.
		User.getInstance().setDisplayName("");
		uiHelper.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Returns true when no session was recorded, the state differs, or the tokens differ,
	 * comparing nulls safely. For example, a recorded null token against a new token "x" gives
	 * true. This stops a repeated callback for the same opened session from logging in twice.
	 */
	private boolean isSessionChanged(Session session) {
		if (mSession == null)
			return true;
		if (mSession.getState() != session.getState())
			return true;
		if (mSession.getAccessToken() != null) {
			if (!mSession.getAccessToken().equals(session.getAccessToken()))
				return true;
		} else if (session.getAccessToken() != null)
			return true;
		return false;
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (state.isOpened() && isSessionChanged(session)) {
			// Log in just happened.
			mSession = session;
			Log.i(TAG, "FB Logged in...");
			Log.i(TAG, "FB Expired in... " + session.getExpirationDate());

			/* Make an API call to get user data and define a
			 * 
			 * new callback to handle the response. */
			 User.accesstoken = session.getAccessToken();
			 
			 Bundle params = new Bundle();
			 // With redirect false, the response is JSON whose data.url holds the picture address,
			 // which is parsed below.
			 params.putBoolean("redirect", false);
			 params.putString("height", "120");
			 params.putString("type", "square");
			 params.putString("width", "120");
			 Request request = new Request(
			 Session.getActiveSession(),
			 "me/picture",
			 params,
			 HttpMethod.GET,
			 new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
			System.out.println("making API call get result: "+response.getRawResponse());
			JSONObject json;
			try {
			// On any parse error the stack trace is printed and avatar_url is left unchanged. The
			// UI refresh is posted to the current screen's UI thread and runs only if that screen
			// implements IUpdateUserInfo.
			json = new JSONObject(response.getRawResponse());
			JSONObject data=json.getJSONObject("data");
			User.getInstance().avatar_url=data.getString("url");
			((SActivity)SActivity.getCurrentScreen()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SActivity sw=(SActivity)SActivity.getCurrentScreen();
					if(sw instanceof IUpdateUserInfo){
						((IUpdateUserInfo)sw).updateUserInfo();
					}
				}
			});
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			}

			 }
			 );
			 request.executeAsync();
			 // The same Bundle is cleared and reused for the second request, now with only
			 // "fields"=name.
			 params.clear();
			 params.putString("fields", "name");
			 request = new Request(Session.getActiveSession(),
			 "/me", params, HttpMethod.GET,
			 new Request.Callback() {
			
			 @Override
			 public void onCompleted(Response response) {
			 System.out.println("making API call get result "
			 + response.getRawResponse());
			 JSONObject json;
			 try {
			 json = new JSONObject(response.getRawResponse());
			 String name = json.getString("name");
			 // Only the display name is set here; no screen refresh is triggered.
			 User.getInstance().setDisplayName(name);
			 } catch (Exception e) {
			 e.printStackTrace();
			 }
			
			 }
			
			 });
			
			 request.executeAsync();
			// Name "1" marks a Facebook login. Saved to preferences by attempLogin, it makes
			// tryDirectlyLogin clear the fields instead of replaying credentials. Login starts
			// without waiting for either Graph response.
			User.getInstance().setLoginname("1");
			attempLogin();

		} else if (state.isClosed()) {
			Log.i(TAG, "FB Logged out...");
			// After a Facebook logout, falls back to credentials saved in preferences.
			tryDirectlyLogin();
		}
	}

	private void tryDirectlyLogin() {
		Log.i("silver", "tryDirectlyLogin");
		
		// Cleared first, so the empty-fields branch below leaves no token behind.
		User.accesstoken = null;
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(User.getSActivity());
		
		// The default "1" equals the Facebook marker, so missing preferences and a previous
		// Facebook login both take the last branch.
		String str = share.getString("username", "1");
		if (str.equalsIgnoreCase("3")) {
			TextView loginname = (TextView) findViewById(R.id.loginname);
			TextView loginpass = (TextView) findViewById(R.id.loginpass);
			String lname ="";
			String lpass = "";
			loginname.setText(lname);
			loginpass.setText(lpass);
			
			User.getInstance().setLoginname("3");
			User.accesstoken = LQ.email;
					attempLogin();
		} else if (!str.equalsIgnoreCase("1")) {
			String pass = share.getString("password", "1");
			TextView loginname = (TextView) findViewById(R.id.loginname);
			TextView loginpass = (TextView) findViewById(R.id.loginpass);
			String lname = str;
			String lpass = pass;
			loginname.setText(lname);
			loginpass.setText(lpass);
			User.getInstance().setLoginname(lname);
			User.accesstoken = pass;
			attempLogin();
		} else {
			TextView loginname = (TextView) findViewById(R.id.loginname);
			loginname.setText("");
			TextView loginpass = (TextView) findViewById(R.id.loginpass);
			loginpass.setText("");
		}
	}

	private void tryLogin() {
		Log.i("silver", "tryLogin");
		Session session = Session.getActiveSession();
		// Only opened or closed sessions are replayed; any other state, or no session, falls back
		// to saved credentials.
		if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChange(session, session.getState(), null);
		} else {
			tryDirectlyLogin();
		}
	}

	/**
	 * Sizes, margins and text sizes come from SActivity helper methods; authButton's size is set
	 * last, after its text size.
	 */
	private void initializeView() {
		setViewHeightByDPy(R.id.logo, 70);
		findViewById(R.id.logo).setPadding(dpyToPx(5), dpyToPx(5),
				dpyToPx(5), dpyToPx(5));

		setViewSizeByDPy(R.id.lqlogin, 220, 230);
		setViewSizeByDPy(R.id.btnAutoLogin, 135, 55);
		((RelativeLayout.LayoutParams) findViewById(R.id.btnAutoLogin)
				.getLayoutParams()).leftMargin = dpyToPx(140);
		((RelativeLayout.LayoutParams) findViewById(R.id.btnAutoLogin)
				.getLayoutParams()).topMargin = dpyToPx(155);
		((RelativeLayout.LayoutParams) findViewById(R.id.lqlogin)
				.getLayoutParams()).rightMargin = dpyToPx(10);

		setViewSizeByDPy(R.id.loginname, 140, 30);
		setViewSizeByDPy(R.id.loginpass, 140, 30);
		((RelativeLayout.LayoutParams) findViewById(R.id.loginpass)
				.getLayoutParams()).topMargin = dpyToPx(5);

		setViewSizeByDPy(R.id.btnlogin, 110, 35);
		((RelativeLayout.LayoutParams) findViewById(R.id.btnlogin)
				.getLayoutParams()).topMargin = dpyToPx(5);

		setViewSizeByDPy(R.id.btnReg, 110, 35);
		((RelativeLayout.LayoutParams) findViewById(R.id.authButton)
				.getLayoutParams()).topMargin = dpyToPx(5);

		// set size of text
		setViewTextSize(R.id.loginname, TEXTSIZE);
		setViewTextSize(R.id.loginpass, TEXTSIZE);
		setViewTextSize(R.id.btnlogin, TEXTSIZE + 2f);
		setViewTextSize(R.id.btnReg, TEXTSIZE + 2f);
		setViewTextSize(R.id.authButton, TEXTSIZE - 2.5f);

		setViewTextSize(R.id.btn_quenpass, TEXTSIZE + 1.5f);
		setViewTextSize(R.id.btn_quenpass, TEXTSIZE + 0.5f);
		setViewTextSize(R.id.txt1, TEXTSIZE + 1.5f);
		setViewTextSize(R.id.txt2, TEXTSIZE + 1.5f);
		setViewSizeByDPy(R.id.authButton, 210, 35);

	}

}
