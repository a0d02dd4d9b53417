/*
 * Shows the app's entry screen and signs the user in, either through a Facebook session or with
 * credentials saved on the device, before handing off to the game login. onCreate finds the views,
 * sets up the Facebook UiLifecycleHelper with a status callback, wires the buttons and, for two
 * game variants, a language spinner, and then calls tryLogin. Every sign-in path sets
 * User.accesstoken and a login name and then calls attempLogin. attempLogin picks the game and
 * operator ids, starts User.loginToGame and saves the login name and token into the default
 * SharedPreferences, where tryDirectlyLogin reads them on a later start. The Activity lifecycle
 * callbacks are passed on to uiHelper so the Facebook session follows the activity.
 */
package com.welvivio.ui.threeC;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnovel.interfaces.IUpdateUserInfo;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.welvivio.ui.langquat.SActivity;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.welbera.hiap.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Home3C extends SActivity {
	Button bt_choingay;
	Button bt_dki;
	Button bt_dnhap;
	TextView txt_hotline;
	ImageView call_hotline;

	RelativeLayout root;
	RelativeLayout hotline;
	private static final String TAG = "Login3C";
	LoginButton authButton;
	/**
	 * Created in onCreate; every lifecycle override and onActivityResult calls it without a null
	 * check.
	 */
	private UiLifecycleHelper uiHelper = null;
	/**
	 * A result that arrives with this request code and RESULT_OK starts attempLogin right away.
	 */
	private static final int REGCODE = 1002;
	/**
	 * The last session acted on; isSessionChanged compares against it so repeated "opened"
	 * callbacks for the same session are ignored.
	 */
	private Session mSession;

	/**
	 * Game login runs only when a token is present. The saved username and password are written in
	 * every case.
	 */
	private void attempLogin() {
		System.out.println("attemp Login");
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(User.getSActivity());

		// Both branches give 8004 when no gameId has been saved.
		if (prefs.contains("gameId")) {
			User.gameId = prefs.getInt("gameId", 8004);
		} else {
			User.gameId = 8004;
		}
		System.out.println("gameID ===> " + User.gameId);

		if (User.accesstoken != null) {
			// For example, c3 gives 5000, while c3kh or any other game gives 6000.
			if (LQ.gameApp == LQ.Game.c3) {
				User.operatorId = 5000;
			} else if (LQ.gameApp == LQ.Game.c3kh) {
				User.operatorId = 6000;
			} else {
				User.operatorId = 6000;
			}

			User.getInstance().set_userid(1);
			showWaitingDialogWithTitle(getString(R.string.connecting));

			User.getInstance().loginToGame(User.gameId);
		}

		// These two keys are what tryDirectlyLogin reads back. After a Facebook login the stored
		// username is "1", so the next start without an open session logs nobody in.
		prefs.edit()
				.putString("username", User.getInstance().getLoginname())
				.commit();
		prefs.edit().putString("password", User.accesstoken).commit();
	}

	/**
	 * Compares with the stored appLanguage, ignoring case. The new value is stored, set and the
	 * activity restarted only when they differ. This keeps the selection the spinner reports for
	 * the language already in use from restarting the activity again.
	 */
	private void changeLanguage(String lang) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		if (!lang.equalsIgnoreCase(prefs.getString("appLanguage",
				LQ.languages))) {
			prefs.edit().putString("appLanguage", lang).commit();
			LQ.languages = lang;
			restartActivity();
		}
	}

	/**
	 * uiHelper invokes this on every session state change, including the state restored when the
	 * activity is created.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Returns true when no session has been handled yet, when the state differs, or when the
	 * access tokens differ, with two null tokens counting as equal.
	 */
	private boolean isSessionChanged(Session session) {

		// Check if session state changed
		if (mSession == null
				|| mSession.getState() != session.getState()
				|| (mSession.getAccessToken() != null ? !mSession
						.getAccessToken().equals(session.getAccessToken())
						: session.getAccessToken() != null)) {
			return true;
		}

		return false;
	}

	/**
	 * On an open session, two Graph requests run in the background to fill in the avatar and
	 * display name. The game login is then started at once and does not wait for them. A closed
	 * session falls back to the stored credentials.
	 */
	private void onSessionStateChange(final Session session,
			SessionState state, Exception e) {
		if (state.isOpened()) {
			if (isSessionChanged(session) == false)
				return;
			mSession = session;
			Log.i(TAG, "FB Logged in...");
			Log.i(TAG, "FB Expired in... " + session.getExpirationDate());

			User.accesstoken = session.getAccessToken();
			Bundle params = new Bundle();
			// With redirect off, the Graph API answers with JSON whose data.url holds the picture
			// address, which the callback reads.
			params.putBoolean("redirect", false);
			params.putString("height", "120");
			params.putString("type", "square");
			params.putString("width", "120");
			Request request = null;
			request = new Request(Session.getActiveSession(), "me/picture",
					params, HttpMethod.GET, new Request.Callback() {
						public void onCompleted(Response response) {
							System.out.println("making API call get result: "
									+ response.getRawResponse());
							try {
								JSONObject dataobject = new JSONObject(
										response.getRawResponse())
										.getJSONObject("data");
								User.getInstance().avatar_url = dataobject
										.getString("url");
								// Runs on whichever screen is current when the response arrives,
								// so the refresh reaches that screen even if it is no longer this
								// one.
								SActivity.getCurrentScreen().runOnUiThread(new Runnable(){
									@Override
									public void run() {
										SActivity ws = SActivity.getCurrentScreen();
										if (ws instanceof IUpdateUserInfo) {
											((IUpdateUserInfo) ws).updateUserInfo();
										}
									}
									
								});
								
								
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			request.executeAsync();
			params.clear();
			// Only the name field is asked for; a missing name or a parse failure leaves the
			// display name unchanged.
			params.putString("fields", "name");
			request = new Request(Session.getActiveSession(), "/me", params, HttpMethod.GET, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					System.out.println("making API call get result " + response.getRawResponse());
					try {
						JSONObject dataobject = new JSONObject(response.getRawResponse());
						String u = dataobject.getString("name");
						User.getInstance().setDisplayName(u);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			request.executeAsync();
			
			// The login name "1" marks a Facebook login; attempLogin stores it, and
			// tryDirectlyLogin then skips it.
			User.getInstance().setLoginname("1");
			System.out.println("sesion fb");
			 attempLogin();
		} else if (state.isClosed()) {
			Log.i(TAG, "FB Logged out...");
			tryDirectlyLogin();
		}
	}

	/**
	 * Relaunches with the same intent so the screen is rebuilt under the newly stored language.
	 */
	private void restartActivity() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	/**
	 * Clears the token and then checks the stored username, which defaults to "1". "3" repeats the
	 * play-now login with LQ.email as the token. "1" (a Facebook login, or nothing saved) does
	 * nothing. Any other name logs in with the saved password.
	 */
	private void tryDirectlyLogin() {
		Log.i("silver", "tryDirectlyLogin");
		User.accesstoken = null;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(User.getSActivity());
		String loginString = prefs.getString("username",
				"1");
		if (loginString.equalsIgnoreCase("3")) {
			User.getInstance().setLoginname("3");
			User.accesstoken = LQ.email;
			attempLogin();
		} else if (loginString
				.equalsIgnoreCase("1") == false) {
			String pw = prefs.getString("password",
					"1");
			User.getInstance().setLoginname(loginString);
			User.accesstoken = pw;
			System.out.println("dang nhap thuong");
			attempLogin();

		}

	}

	/**
	 * An active session that is opened or closed goes through the same handler as the status
	 * callback. No session, or a session in any other state, falls back to the stored credentials.
	 */
	private void tryLogin() {
		Log.i("silver", "tryLogin");
		Session session = Session.getActiveSession();
		if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChange(session, session.getState(), null);
		} else {
			tryDirectlyLogin();
		}

	}

	/**
	 * Consumes no messages; it returns false for every message.
	 */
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

	/**
	 * Sizes and margins are given in dp units. This must run after the view fields are assigned in
	 * onCreate.
	 */
	@SuppressWarnings("deprecation")
	public void initUI() {

		setMarginLeftByRelativeByDpx(txt_hotline, 2);
		setMarginTopByRelativeByDpy(txt_hotline, 5);
		setViewSizeByDPy(call_hotline, 22, 22);

		setMarginTopByRelativeByDpy(bt_choingay, 190);

		setViewSizeByDPy(bt_choingay, 180, 40);
		setViewSizeByDPy(authButton, 180, 38);
		setMarginTopByRelativeByDpy(authButton, 10);

		setMarginTopByRelativeByDpy(bt_dki, 10);
		setViewSizeByDPy(bt_dki, 100, 40);
		setMarginRightByRelativeByDpy(bt_dki, 10);

		setMarginTopByRelativeByDpy(bt_dnhap, 10);
		setViewSizeByDPy(bt_dnhap, 100, 40);
		setMarginLeftByRelativeByDpy(bt_dnhap, 10);
		
		setViewTextSize(bt_choingay, (TEXTSIZE + 2));
		setViewTextSize(bt_dki, (TEXTSIZE + 2));
		setViewTextSize(bt_dnhap, (TEXTSIZE + 2));
		setViewTextSize(txt_hotline, (TEXTSIZE));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("Login.class activity result");
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Facebook helper so a finished Facebook login reaches the
		// session and the status callback.
		uiHelper.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REGCODE && resultCode == RESULT_OK) {
			attempLogin();
			System.out.println("automatic login after regis");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_3c);

		root = (RelativeLayout) findViewById(R.id.root);

		// c3kh and c3lao use a different background from the layout default.
		if (LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			root.setBackgroundResource(R.drawable.ilucky_bg);
		}

		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		hotline = (RelativeLayout) findViewById(R.id.hotline);
		txt_hotline = (TextView) findViewById(R.id.txt_hotline);
		call_hotline = (ImageView) findViewById(R.id.call);

		bt_choingay = (Button) findViewById(R.id.bt_choingay);
		authButton = (LoginButton) findViewById(R.id.authButton);
		authButton.setVisibility(View.VISIBLE);
		authButton
				.setBackgroundResource(R.drawable.com_facebook_button_blue_normal);
		authButton
				.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		bt_dki = (Button) findViewById(R.id.bt_dki);
		bt_dnhap = (Button) findViewById(R.id.bt_dnhap);

		txt_hotline.setText(Html.fromHtml("Hotline : " + "<font color='yellow'>" + LQ.HOTLINE
				+ "</font>"));
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Keeps the SIM's network operator code on User.
		User.network = manager.getNetworkOperator();

		initUI();
		bt_dki.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both buttons open Login3C. They differ only in the CODE extra: 200 here and 100
				// for bt_dnhap.
				Intent mIntent = new Intent(Home3C.this, Login3C.class);
				mIntent.putExtra(Login3C.CODE, 200);
				startActivity(mIntent);

			}
		});
		bt_dnhap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(Home3C.this, Login3C.class);
				mIntent.putExtra(Login3C.CODE, 100);
				startActivity(mIntent);
			}
		});
		bt_choingay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login name "3" is saved by attempLogin, so tryDirectlyLogin repeats this
				// login on the next start.
				User.getInstance().setLoginname("3");
				User.getInstance().avatar_url = "http://avatars.example//mservices/avatars/1.png";
				User.accesstoken = LQ.email;
				attempLogin();
			}
		});
		// Positions 0, 1 and 2 map to en_US, vi and then kh or la. The current language is
		// preselected, and an unmatched language keeps the spinner's default position.
		final Spinner chooseCountryView = (Spinner) findViewById(R.id.spinner1);
		if (LQ.gameApp == LQ.Game.c3kh) {
			chooseCountryView.setVisibility(View.VISIBLE);
			ArrayAdapter<CharSequence> mAdapter = ArrayAdapter
					.createFromResource(this, R.array.country_arrays_khmer,
							android.R.layout.simple_spinner_item);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			chooseCountryView.setAdapter(mAdapter);
			setViewSizeByDPy(R.id.spinner1, 120, 40);
			if (LQ.languages.equalsIgnoreCase("en_US"))
				chooseCountryView.setSelection(0);
			else if (LQ.languages.equalsIgnoreCase("vi"))
				chooseCountryView.setSelection(1);
			else if (LQ.languages.equalsIgnoreCase("kh"))
				chooseCountryView.setSelection(2);

			chooseCountryView
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							if (pos == 0) {
								changeLanguage("en_US");
							} else if (pos == 1) {
								changeLanguage("vi");
							} else if (pos == 2) {
								changeLanguage("kh");
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
		} else if (LQ.gameApp == LQ.Game.c3lao) {
			chooseCountryView.setVisibility(View.VISIBLE);
			chooseCountryView.setVisibility(View.VISIBLE);
			ArrayAdapter<CharSequence> mAdapter = ArrayAdapter
					.createFromResource(this, R.array.country_arrays_lao,
							android.R.layout.simple_spinner_item);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			chooseCountryView.setAdapter(mAdapter);
			setViewSizeByDPy(R.id.spinner1, 120, 40);
			if (LQ.languages.equalsIgnoreCase("en_US"))
				chooseCountryView.setSelection(0);
			else if (LQ.languages.equalsIgnoreCase("vi"))
				chooseCountryView.setSelection(1);
			else if (LQ.languages.equalsIgnoreCase("la"))
				chooseCountryView.setSelection(2);

			chooseCountryView
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							if (pos == 0) {
								changeLanguage("en_US");
							} else if (pos == 1) {
								changeLanguage("vi");
							} else if (pos == 2) {
								changeLanguage("la");
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
		} else
			chooseCountryView.setVisibility(View.INVISIBLE);

		// Runs last, once uiHelper and the views exist, because the login paths show a waiting
		// dialog and read the session.
		tryLogin();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every lifecycle override calls super first and then uiHelper.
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
		// Clears the display name every time the screen is shown. A session that opens afterwards
		// refills it through the /me request.
		User.getInstance().setDisplayName("");
		uiHelper.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}
}
