/*
 * Runs an OAuth 2.0 login for an Android app. The constructor checks the config and picks the
 * endpoint base URLs from the environment. authorizeWithSSO or authorize then ask the "oauth2/sso"
 * endpoint, on a background thread, for a package that can perform single sign-on. If that
 * package's activity starts, its result comes back through authorizeCallback. Otherwise
 * authorizeOrExchangeCode either exchanges a stored authorization code for an access token, or
 * shows a WebView dialog whose returned code is exchanged the same way. Token, expiry, code and
 * app name are mirrored into the "zme-sdk-1.0" shared preferences, and every outcome reaches the
 * caller through the authListener field.
 */
package com.android.zing;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.android.zing.dialog.ZME_Dialog;
import com.android.zing.dialog.ZME_DialogError;
import com.android.zing.lang.LanguageEnum;
import com.android.zing.lang.MultiLanguage;

import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ServiceManager;
import unnamed.Util;

/**
 * Background threads started by authorize, authorizeWithSSO, authorizeCallback and
 * getAccessTokenFromCode read and write this instance's token, code, listener and debugLog fields.
 */
public final class ZME_Base extends OAuthHelper {

	/**
	 * Request code passed to startActivityForResult in launchSsoActivity; authorizeCallback
	 * ignores any activity result that does not carry this exact value.
	 */
	public static final int                           ZINGME_APP_SSO_CODE = 9876;

	private String                                    appName             = null;
	/**
	 * Receives the final outcome of a login. authorizeOrExchangeCode may replace it with a wrapper
	 * that restores the caller's listener on its first callback, so its value depends on which
	 * flow is in progress.
	 */
	ZME_DialogListener                                authListener        = null;
	private ZME_Environment                           environment;

	public static String                              ZC_BASE_URL;
	/**
	 * Forming oauth URL for WebView
	 */
	public static String                              DIALOG_BASE_URL;
	/**
	 * Forming base URL for ZME operation
	 */
	public static String                              GRAPH_BASE_URL;
	/**
	 * Forming base URL for ZME operation
	 */
	public static String                              PHOTOUPLOAD_BASE_URL;
	/**
	 * forming string URL for social GRAPH operation
	 */
	public static String                              SOCIAL_BASE_URL;

	/**
	 * Copies every config field before validating, so an invalid config throws only after the
	 * fields are assigned. The base URLs are set last, from the environment.
	 */
	public ZME_Base(final ZME_Config config) {
		this.appName = config.mAppname;
		this.apiKey = config.mApiKey;
		this.secretKey = config.mSecretKey;
		this.environment = config.mEnv;
		this.debugMode = config.mIsDebug;
		this.fullscreen = config.mFullscreen;
		this.language = config.lang;
		if (this.appName == null || TextUtils.isEmpty(this.appName)) {
			throw new IllegalArgumentException("You must specify your appname when instantiating a ZingMe object.");
		}
		if (this.apiKey == null || TextUtils.isEmpty(this.apiKey)) {
			throw new IllegalArgumentException("You must specify your mApiKey when instantiating a ZingMe object.");
		}
		if (this.secretKey == null || TextUtils.isEmpty(this.secretKey)) {
			throw new IllegalArgumentException("You must specify your mSecretKey when instantiating a ZingMe object.");
		}

		// The base URLs are static, so each construction overwrites them for every instance.
		// config.mEnv must be non-null, because switching on a null enum throws
		// NullPointerException. Any environment other than the two named ones gets the development
		// graph and dialog hosts but the production social host.
		switch (this.environment) {
			case PRODUCTION:
				GRAPH_BASE_URL = "https://graphapi-me.zing.vn/";
				PHOTOUPLOAD_BASE_URL = "https://graphapi-me.zing.vn/";
				DIALOG_BASE_URL = "https://oauth-me.zing.vn/";
				SOCIAL_BASE_URL = "https://graphapi-me.zing.vn/";
				break;
			case DEVELOPMENT:
				GRAPH_BASE_URL = "https://dev-graphapi-me.zing.vn/";
				PHOTOUPLOAD_BASE_URL =  "https://dev-graphapi-me.zing.vn/";
				DIALOG_BASE_URL =  "https://dev-oauth-me.zing.vn/";
				SOCIAL_BASE_URL = "";
				break;
			default:
				GRAPH_BASE_URL = "https://dev-graphapi-me.zing.vn/";
				PHOTOUPLOAD_BASE_URL =  "https://dev-graphapi-me.zing.vn/";
				DIALOG_BASE_URL =  "https://dev-oauth-me.zing.vn/";
				SOCIAL_BASE_URL = "https://graphapi-me.zing.vn/";
				break;
		}
	}

	
	
	
	/**
	 * PLATFORM and SDKVERSION are sent as "platform" and "sdkversion" request parameters.
	 * CLIENT_GRAPHAPI_VERSION concatenates to "android-3.03".
	 */
	public static final String PLATFORM      = "android";
	public static final String SDKVERSION    = "3.03";
	public static final String GRAPHAPI_VERSION = "1.0";
	public static final String CLIENT_GRAPHAPI_VERSION = "android-"+SDKVERSION;



	/**
	 * When true, the token-exchange threads and isSessionValid log debugLog and the session state.
	 */
	boolean		debugMode 	= false;
	private boolean		fullscreen	= true;

	/**
	 * Holds the applicationId from the last authorizeWithSSO call that found no valid session;
	 * authorizeCallback reuses it as the OAuth state.
	 */
	private String			authState 	= "";
	/**
	 * Only ever appended to, by the token-exchange threads, which add a line per step with a
	 * timestamp.
	 */
	String		debugLog  	= "";

	/**
	 * pkValue and mztValue are filled lazily by isSessionValid and sent as "pk" and "mzt"; getsPk
	 * and getsPi return "" while they are still null.
	 */
	private String			pkValue		= "";
	private String			mztValue	= "";

	/**
	 * Builds an explicit Intent for the DelegateApplicationActivity class inside pkgName, or
	 * inside a fixed default package when pkgName is absent. appId, appName and type are
	 * constants, not taken from this instance's config. Returns false only when that activity
	 * cannot be found.
	 */
	private static boolean launchSsoActivity(final String pkgName, final String logoURL, final String appTitle,
			final Activity activity) {
		boolean singleSignOnStartedSuccessfully = true;
		final Bundle parameters = new Bundle();
		parameters.putInt("appId", 2222);
		parameters.putString("appName", "demo");
		parameters.putInt("type", 1);
		// The title and logo extras are added only when the server supplied them.
		if (appTitle != null && appTitle != "") {
			parameters.putString("appTitle", appTitle);
		}
		if (logoURL != null && logoURL != "") {
			parameters.putString("logoURL", logoURL);
		}

		final Intent intent = new Intent();
		final String packageName = pkgName == null || pkgName == "" ? "me.zing.vn" : pkgName;
		intent.setClassName(packageName, packageName + ".activity.DelegateApplicationActivity");
		// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of the target
		// activity instead of stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(parameters);

		try {
			// The result comes back to the activity's onActivityResult carrying
			// ZINGME_APP_SSO_CODE, which is the value authorizeCallback checks for.
			activity.startActivityForResult(intent, ZME_Base.ZINGME_APP_SSO_CODE);
		} catch (final ActivityNotFoundException e) {
			singleSignOnStartedSuccessfully = false;
		}

		return singleSignOnStartedSuccessfully;

	}
	
	
	
	/**
	 * Returns -1 when nothing is stored. Once loaded, the field therefore stops holding the -99
	 * "not loaded" sentinel, and the stored values are not read again.
	 */
	private static long loadAccessExpires(final Context context) {
		final SharedPreferences sharedPreferences = context.getSharedPreferences("zme-sdk-1.0",
				Context.MODE_PRIVATE);
		return sharedPreferences.getLong("zme-ate", -1);
	}

	/**
	 * Retrieve the stored OAuth 2.0 access token, or null if none was saved.
	 */
	private static String loadAccessToken(final Context context) {
		final SharedPreferences sharedPreferences = context.getSharedPreferences("zme-sdk-1.0",
				Context.MODE_PRIVATE);
		// Returns null when no token is stored, which isSessionValid treats as no session.
		return sharedPreferences.getString("zme-at", null);
	}

	/**
	 * Any exception, for example a missing connectivity service, is treated as "offline".
	 */
	private static boolean isNetworkAvailable(final Context context) {
		try {
			final ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				return true;
			}
			return false;
		} catch (final Exception e) {
			return false;
		}
	}



	/**
	 * Defaults to VI but is replaced by config.lang in the constructor and by setLanguage. It
	 * picks the "lang" URL parameter and the language of the user-facing messages.
	 */
	private LanguageEnum	language  = LanguageEnum.VI;

	private static String loadAuthorizationCode(final Context context) {
		final SharedPreferences sharedPreferences = context.getSharedPreferences("zme-sdk-1.0",
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("zme-ac", null);
	}

	/**
	 * A static helper that takes a Context, so it is not Object.finalize. It only forwards to the
	 * ServiceManager instance for that context.
	 */
	public static void finalize(final Context context) {

		final ServiceManager mAlternateSSO = ServiceManager.getInstance(context);
		if (mAlternateSSO != null) {
			mAlternateSSO.finalize();
		}
	}

	/**
	 * Generate the request URL.
	 * 
	 * @param context
	 *            --- Activity
	 * @param parameters
	 *            --- parameters of request.
	 * @param ZC_ACTION
	 *            --- Action of request.
	 * @return URL request, or an empty string on failure
	 */
	private String buildAuthorizationUrl(final Context context, final Bundle parameters, final String ZC_ACTION) {
		// Mutates the caller's bundle: it adds "display" and "lang", plus "type" and "client_id"
		// for the "oauth2/authorize" action only. It then signs the bundle and appends the encoded
		// query. Example: for the action "oauth2/authorize" it returns DIALOG_BASE_URL +
		// "oauth2/authorize?" followed by the encoded parameters.
		String urlAuthorize = "";
		try {
			urlAuthorize = DIALOG_BASE_URL + ZC_ACTION;
			parameters.putString("display", "touch");
			if (ZC_ACTION.equals("oauth2/authorize")) {
				parameters.putString("type", "user_agent");
				parameters.putString("client_id", this.apiKey);
			}
			parameters.putString("lang", this.language.toString());
			// Runs after every parameter has been added, so signBundle is applied to the complete
			// set that gets encoded.
			signBundle(context.getApplicationContext(), parameters);
			final String encodedQuery = Util.encodeUrl(parameters);
			urlAuthorize += "?" + encodedQuery;

			return urlAuthorize;
		} catch (final Exception ex) {
			Log.e("ZME_Base", "buildAuthorizationUrl: " + ex.getMessage());
			// On any failure the URL is "", and dialog still passes that to ZME_Dialog.
			return "";
		}
	}
	
	/**
	 * apiKey and secretKey are checked as non-empty in the constructor. They are sent as client_id
	 * and client_secret.
	 */
	String			apiKey     = null;

	String			secretKey  = null;

	/**
	 * null means no code. The token-exchange threads set it to "" after a failed exchange, and
	 * authorizeOrExchangeCode treats "" like null.
	 */
	String		authorizationCode = null;

	String		accessToken	= null;

	/**
	 * -99 means "not yet loaded from preferences". Otherwise it holds epoch milliseconds, 0 (the
	 * token never expires), -1 (set by setAccessExpiresIn for 0 or -1) or -2 (set by logout).
	 * isSessionValid accepts only 0 or a future time.
	 */
	private long			accessExpires		= -99;

	/**
	 * First makes sure the stored session belongs to this appName, then either exchanges the
	 * current authorization code for a token or shows the authorize dialog. zmeFlag is forwarded
	 * as the dialog's "zme" parameter.
	 */
	final void authorizeOrExchangeCode(final Activity activity, final String[] permissions, final String state,
			final ZME_DialogListener listener, final boolean zmeFlag) {
		final SharedPreferences sharedPreferences = activity.getSharedPreferences("zme-sdk-1.0",
				Context.MODE_PRIVATE);
		final String appName = sharedPreferences.getString("zme-appname", null);

		// Example: if "A" is stored and this.appName is "B", it logs out A's session and stores
		// "B". If nothing is stored, it only stores "B".
		if (appName == null || !this.appName.equals(appName)) {
			if (appName != null) {
				this.logout(activity);
			}
			final String currentAppName = this.appName;

		    final SharedPreferences savedPreferences = activity.getSharedPreferences("zme-sdk-1.0",
						Context.MODE_PRIVATE);
		    final SharedPreferences.Editor editor = savedPreferences.edit();
		    editor.putString("zme-appname", currentAppName);
		    editor.commit();
		}

		this.authListener = listener;
		final String code = this.getAuthorizationCode();
		Log.d("ZME_Base", "authorize code present: " + (code != null && !code.equals("")));
		if (code != null && !code.equals("")) {
			final ZME_DialogListener callerListener = listener;
			// Wraps the caller's listener for the exchange. Each callback first restores
			// callerListener, so later flows report to the caller directly. Exchange errors -1, -2
			// and -6 cause a logout and a fresh authorize dialog instead of reaching the caller.
			this.authListener = new ZME_DialogListener() {
				@Override
				public void onCancel() {
					ZME_Base.this.authListener = callerListener;
					if (callerListener != null) {
						callerListener.onCancel();
					}
				}

				@Override
				public void onComplete(final Bundle values) {
					ZME_Base.this.authListener = callerListener;
					if (callerListener != null) {
						callerListener.onComplete(values);
					}
				}

				@Override
				public void onError(final ZME_DialogError e) {
					ZME_Base.this.authListener = callerListener;
					if (callerListener != null) {
						callerListener.onError(e);
					}
				}

				@Override
				public void onZmeError(final ZME_Error e) {
					ZME_Base.this.authListener = callerListener;
					if (e.getErrorCode() == -1 || e.getErrorCode() == -2 || e.getErrorCode() == -6 ) {
						// onZmeError is called from the exchange worker thread, so the logout and
						// the dialog are moved onto the UI thread.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								ZME_Base.this.logout(activity);
								showAuthorizeDialog(activity, permissions, state, zmeFlag);
							}
						});
					} else if (callerListener != null) {
						callerListener.onZmeError(e);
					}
				}
			};
			// A ZME_Error thrown synchronously gets the same -1/-2/-6 handling as the wrapper. Any
			// other code goes to the wrapper, which restores the caller's listener and forwards
			// the error.
			try {
				this.getAccessTokenFromCode(activity, code, state);
			} catch (final ZME_Error e) {
				if (e.getErrorCode() == -1 || e.getErrorCode() == -2 || e.getErrorCode() == -6 ) {
					this.logout(activity);
					showAuthorizeDialog(activity, permissions, state, zmeFlag);
				} else {
					if (this.authListener != null) {
						this.authListener.onZmeError(e);
					}
				}
			}
		} else {
			showAuthorizeDialog(activity, permissions, state, zmeFlag);
		}
	}

	/**
	 * Shows the authorization page in a WebView dialog.
	 * 
	 * @param context
	 *            context used to show the dialog
	 * @param permissions
	 *            requested scopes
	 * @param state
	 *            state passed back with the result
	 * @param zmeFlag
	 *            value sent as the "zme" parameter
	 */
	private void showAuthorizeDialog(final Context context, final String[] permissions, final String state,
			final boolean zmeFlag) {
		// permissions must be non-null because its length is read. Example: {"a","b"} is sent as
		// scope "a,b". An empty array or an empty state omits that parameter.
		final Bundle parameters = new Bundle();
		if (permissions.length > 0) {
			parameters.putString("scope", TextUtils.join(",", permissions));
		}
		if (state != null && !state.equals("")) {
			parameters.putString("state", state);
		}
		parameters.putString("platform", PLATFORM);
		parameters.putString("sdkversion", SDKVERSION);
		parameters.putString("zme", String.valueOf(zmeFlag));
		parameters.putString("pk", this.getsPk());
		parameters.putString("mzt", this.getsPi());
		// The callbacks read authListener when they run, not when the dialog opens. They may
		// therefore reach the wrapper installed by authorizeOrExchangeCode.
		this.dialog(context, "oauth2/authorize", parameters, new ZME_DialogListener() {
			@Override
			public void onCancel() {
				Log.d("ZME_Base", "Login canceled");
				if (ZME_Base.this.authListener != null) {
					ZME_Base.this.authListener.onCancel();
				}
			}

			@Override
			public void onComplete(final Bundle values) {
				// The returned code is URL-decoded, persisted, and only then exchanged, so it
				// survives a failed exchange in preferences.
				String encodedCode = values.getString("code");
				if (encodedCode != null) {
					encodedCode = URLDecoder.decode(encodedCode);
				}
				ZME_Base.this.setAuthorizationCode(context, encodedCode);
				Log.d("ZME_Base", "authorization code received: " + (ZME_Base.this.getAuthorizationCode() != null));
				try {
					ZME_Base.this.getAccessTokenFromCode(context, encodedCode, state);
				} catch (final ZME_Error e) {
					if (ZME_Base.this.authListener != null) {
						ZME_Base.this.authListener.onZmeError(e);
					}
				}
			}

			@Override
			public void onError(final ZME_DialogError e) {
				Log.d("ZME_Base", "Login failed onError: " + e);
				if (ZME_Base.this.authListener != null) {
					ZME_Base.this.authListener.onError(e);
				}
			}

			@Override
			public void onZmeError(final ZME_Error e) {
				Log.d("ZME_Base", "Login failed onZmeError: " + e.getStackTrace().toString());
				if (ZME_Base.this.authListener != null) {
					ZME_Base.this.authListener.onZmeError(e);
				}
			}
		});
	}

	/**
	 * Shows a WebView dialog for the given action.
	 * 
	 * @param context
	 *            context used to show the dialog
	 * @param action
	 *            endpoint path of the request
	 * @param parameters
	 *            request parameters
	 * @param listener
	 *            receives the dialog's onError, onComplete.
	 */
	public final void dialog(final Context context, final String action, final Bundle parameters,
			final ZME_DialogListener listener) {
		// The URL is built first, which adds parameters to the caller's bundle. If the INTERNET
		// permission is missing, an alert is shown instead of the dialog. fullscreen selects which
		// ZME_Dialog constructor is used.
		final String endpoint = buildAuthorizationUrl(context, parameters, action);
		Log.d("ZME_Base", "request URL for ZME_Base: " + endpoint);
		if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
			Util.showAlert(context, "Error", MultiLanguage.getInstance().lang_requireInternet(this.language));
		} else {
			if (this.fullscreen) {
				new ZME_Dialog(context, endpoint, listener, this.language).show();
			} else {
				new ZME_Dialog(context, endpoint, listener, true, this.language).show();
			}
		}
	}

	

	/**
	 * Same as the full overload with no requested scopes; applicationId travels as the OAuth
	 * state.
	 */
	public final void authorize(final Activity activity, final String applicationId,
			final ZME_DialogListener listener) {
		this.authorize(activity, new String[] {}, applicationId, listener);
	}

	/**
	 * Launch process login authorize from ZC if ZC installed otherwise forming
	 * UA for authorize.
	 * 
	 * @param activity
	 *            , permissions, applicationId, listener , Sends back the
	 *            results of the Dialog's onError , onComplete .
	 */
	public final void authorize(final Activity activity, final String[] permissions, final String applicationId,
			final ZME_DialogListener listener) {

		// Shows a progress dialog, then asks the sso endpoint on a worker thread for a package
		// name. It checks that package with Util.checkSso and posts
		// AuthorizeAndSingleSignOnRunnable to the UI thread with that check as zmeFlag. Unlike
		// authorizeWithSSO, it never launches the single sign-on activity.
		final ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(MultiLanguage.getInstance().lang_connectingZingMe(this.language));
		progressDialog.show();

		final Thread thread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				final String url = DIALOG_BASE_URL + "oauth2/sso";
				final Map<String, String> params = new HashMap<String, String>();
				params.put("client_id", ZME_Base.this.apiKey);
				params.put("action", "request_sso");
				params.put("platform", PLATFORM);
				params.put("pk", getsPk());
				params.put("mzt", getsPi());
				signMap(activity.getApplicationContext(), params);

				try {
					final JSONObject object = (JSONObject) ZME_Connection.request(url, params);
					String pkgName = "";
					if (object != null) {
						// optString returns "" when the key is missing, so Util.checkSso then
						// receives an empty package name.
						pkgName = object.optString("zme_sso_check");
					}
					final String pkg = pkgName;
					boolean ssoCheck = Util.checkSso(pkg, activity);

					activity.runOnUiThread(new AuthorizeAndSingleSignOnRunnable(activity,
							permissions, applicationId, listener, ssoCheck));

				} catch (final ZME_Error e) {
					if (listener != null) {
						listener.onZmeError(e);
					}
				} catch (final Exception ee) {

				} finally {
					// The finally block closes the progress dialog whether the request succeeds or
					// throws.
					progressDialog.dismiss();
				}

				Looper.myLooper().quit();
				Looper.loop();
			}
		};

		thread.start();
	}

	/**
	 * Carries values gathered on a worker thread onto the UI thread, where authorizeOrExchangeCode
	 * can show dialogs. state is the applicationId and ssoCheck becomes zmeFlag.
	 */
	private class AuthorizeAndSingleSignOnRunnable implements Runnable {

		private final Activity activity;
		private final String[] permissions;
		private final String state;
		private final ZME_DialogListener listener;
		private final boolean ssoCheck;

		AuthorizeAndSingleSignOnRunnable( final Activity activity,
				final String[] permissions, final String state, final ZME_DialogListener listener, final boolean ssoCheck) {

			this.activity = activity;
			this.permissions = permissions;
			this.state = state;
			this.listener = listener;
			this.ssoCheck = ssoCheck;
		}

		@Override
		public void run() {
			authorizeOrExchangeCode(activity, permissions, state, listener, ssoCheck);
		}
	}

	/**
	 * Get authoriztion code from ZC after login success from activity result
	 * 
	 * @param activity
	 *            , requestCode, resultCode, data
	 */
	public final void authorizeCallback( final Activity activity, final int requestCode, final int resultCode, final Intent data) {

		// Only ZINGME_APP_SSO_CODE is handled. RESULT_OK with extras exchanges the single sign-on
		// result for a token, code and expiry on a worker thread. RESULT_OK without extras falls
		// back to authorizeOrExchangeCode with zmeFlag true. data must be non-null for RESULT_OK.
		Log.d("ZME_Base", "requestCode=" + requestCode + "-resultCode=" + resultCode + "-");

		if (requestCode == ZINGME_APP_SSO_CODE) {
			
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();

				if (extras == null) {
						this.authorizeOrExchangeCode(activity, new String[] {}, this.authState, this.authListener, true);
				} else {
					String accessToken = extras.getString("uid");
					String expires = extras.getString("session");
					// Example: uid "123" and session "abc" give "123|abc". A missing extra becomes
					// the text "null" through string concatenation.
					final String ssoToken = accessToken + "|" + expires;
					final String ssoType = "1";
					// state, pk and mzt are read on the calling thread before the worker starts,
					// so the request uses the values from this moment.
					final String state = this.authState;
					final String pk = this.getsPk();
					final String mzt = this.getsPi();

					final Thread thread = new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							String url = DIALOG_BASE_URL + "oauth2/sso";
							final Map<String, String> aParams = new HashMap<String, String>();
							aParams.put("client_id", ZME_Base.this.apiKey);
							aParams.put("client_secret", ZME_Base.this.secretKey);
							aParams.put("sso_token", ssoToken);
							aParams.put("sso_type", ssoType);
							aParams.put("state", state);
							aParams.put("platform", PLATFORM);
							aParams.put("pk", pk);
							aParams.put("mzt", mzt);
							signMap(activity.getApplicationContext(), aParams);

							try {
								debugLog += "AC present: " + (ssoToken != null) + "\n";
								debugLog += "start to get AC/AT from SSO at " + new Date() + "\n";
								// The response must contain access_token, expires and code. A
								// missing key makes getString or getLong throw JSONException,
								// which reports error -10001 and blanks the in-memory code.
								final JSONObject data = (JSONObject) ZME_Connection.request(url, aParams);
								if (data != null) {
									ZME_Base.this.setAccessToken(activity, data.getString("access_token"));
									ZME_Base.this.setAccessExpiresIn(activity, data.getLong("expires"));
									ZME_Base.this.setAuthorizationCode(activity, data.getString("code"));
									debugLog += "AT-SSO got from server: "
											+ (ZME_Base.this.getAccessToken() != null) + " at " + new Date() + "\n";
									debugLog += "AC-SSO got from server: "
											+ (ZME_Base.this.getAuthorizationCode() != null) + " at " + new Date() + "\n";
								}
								
								if (debugMode) {
									Log.d("ZME_Base",debugLog);
								}
								final Bundle values = new Bundle();
								if (state != null && !state.equals("")) {
									values.putString("state", state);
								}
								if (ZME_Base.this.authListener != null) {
									try {
										// Failures in dispatchEvent are swallowed so that
										// onComplete still fires.
										ServiceManager.getInstance(activity).dispatchEvent(activity, ZME_Base.this.getAppname(),  ZME_Base.this.getAccessToken(),  ServiceManager.ALTERNATE_ACTION, true);
									} catch (final Exception exx) {

									}
									ZME_Base.this.authListener.onComplete(values);
								}
							} catch (final JSONException e) {
								ZME_Base.this.authorizationCode = "";
								if (ZME_Base.this.authListener != null) {
									ZME_Base.this.authListener.onZmeError(new ZME_Error("JSON decode error",
											-10001));
								}
							} catch (final ZME_Error e) {
								ZME_Base.this.authorizationCode = "";
								// Codes -6, -2 and -5 log out before the error is reported. This
								// set differs from the -1/-2/-6 set that authorizeOrExchangeCode
								// retries with a dialog.
								if (e.getErrorCode() == -6 || e.getErrorCode() == -2 || e.getErrorCode() == -5 ) {
									ZME_Base.this.logout(activity);
								} 
								if (ZME_Base.this.authListener != null) {
									ZME_Base.this.authListener.onZmeError(e);
								}
							} catch (final Exception ee) {
								ZME_Base.this.authorizationCode = "";
								Log.d("ZME_Base", "Has exception", ee);
								if (ZME_Base.this.authListener != null) {
									ZME_Base.this.authListener.onZmeError(new ZME_Error(
											"Cannot get access token from Code"));
								}
							}
							Looper.myLooper().quit();
							Looper.loop();
						}
					};
					thread.start();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// When the other app is cancelled, the flow falls back to the dialog only if a
				// listener exists. Any other non-OK result code falls back unconditionally.
				if (this.authListener != null) {
					this.authorizeOrExchangeCode(activity, new String[] {}, this.authState, this.authListener, true);
				}
			} else if (resultCode != Activity.RESULT_CANCELED) {
				this.authorizeOrExchangeCode(activity, new String[] {}, this.authState, this.authListener, true);
			}
		}

	}

	/**
	 * Launch process login authorize from ZC to activity forming SSO with ZC if
	 * ZC installed otherwise forming UA for login. Support multi Language.
	 * 
	 * @param activity
	 *            , applicationId, dialogPlugin , Sends back the
	 *            results of the Dialog's onError , onComplete .
	 */
	public final void authorizeWithSSO(final Activity activity, final String applicationId,
			final ZME_DialogListener dialogPlugin) {
		// Loads the persisted token, expiry and code once, while the -99 sentinel is still set.
		if (this.accessExpires == -99) {
			this.accessToken = ZME_Base.loadAccessToken(activity);
			this.accessExpires = ZME_Base.loadAccessExpires(activity);
			this.authorizationCode = loadAuthorizationCode(activity);
		}

		// Accept the access token from the session if it exists.
		boolean isValid = this.isSessionValid(activity);
		// When the session is valid, the caller gets onComplete at once with applicationId as
		// "state". dialogPlugin is called without a null check there.
		if (!isValid) {
			this.authListener = dialogPlugin;
			// Stored so that authorizeCallback can reuse the listener and the state when the
			// single sign-on activity returns.
			this.authState = applicationId;
			boolean isConnectionAvailable = isNetworkAvailable(activity);
			if (!isConnectionAvailable) {
				Toast.makeText(activity, MultiLanguage.getInstance().lang_requireInternet(this.language),
						Toast.LENGTH_SHORT).show();
			} else {
				final ProgressDialog progressDialog = new ProgressDialog(activity);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setMessage(MultiLanguage.getInstance().lang_connectingZingMe(this.language));
				progressDialog.show();

				final Thread thread = new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						final String url = DIALOG_BASE_URL + "oauth2/sso";
						final Map<String, String> params = new HashMap<String, String>();
						params.put("client_id", ZME_Base.this.apiKey);
						params.put("action", "request_sso");
						params.put("platform", PLATFORM);
						params.put("pk", getsPk());
						params.put("mzt", getsPi());
						signMap(activity.getApplicationContext(), params);
						String appTitle = null;
						String logoURL = null;
						String sso_flag = "";
						String pkgName = "";
						try {
							final JSONObject object = (JSONObject) ZME_Connection.request(url, params);
							if (object != null) {
								pkgName = object.optString("zme_sso_check");
								sso_flag = object.optString("zme_sso_check_f");
								sso_flag = sso_flag == null ? "" : sso_flag;
								logoURL = object.optString("logoURL");
								appTitle = object.optString("appTitle");
								Log.d("ZME_Base", "pkg=" + pkgName + "-logoURL=" + logoURL + "-appTitle=" + appTitle);
							} else {
								if (dialogPlugin != null) {
									dialogPlugin.onZmeError(new ZME_Error("Có lỗi xảy ra"));
								}
								// Returning from inside the try still runs the finally block, so
								// the progress dialog is dismissed on every early exit.
								return;
							}
						} catch (final ZME_Error e) {
							if (dialogPlugin != null) {
								dialogPlugin.onZmeError(e);
							}
							return;
						} catch (final Exception ee) {
							if (dialogPlugin != null) {
								dialogPlugin.onZmeError(new ZME_Error("Có lỗi xảy ra"));
							}
							return;
						} finally {
							progressDialog.dismiss();
						}

						final String pkg = pkgName;
						final boolean ssoCheck = Util.checkSso(pkg, activity);

						boolean singleSignOnStarted = false;
						// Single sign-on is attempted only when the server flag is exactly "true"
						// and Util.checkSso accepts the package. In every other case, and when the
						// activity is missing, the flow falls back to the dialog on the UI thread.
						if ("true".equals(sso_flag)) {
							Log.d("ZME_Base", "ZME_Utils.checkSSSO =>" + ssoCheck);
							if (ssoCheck) {
								singleSignOnStarted = ZME_Base.launchSsoActivity(pkg, logoURL, appTitle, activity);
							}
						}

						Log.d("ZME_Base", "return of singleSignOnStarted=>" + singleSignOnStarted);
						if (!singleSignOnStarted) {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									// ssoCheck is passed as zmeFlag even when no single sign-on
									// was attempted.
									ZME_Base.this.authorizeOrExchangeCode(activity, new String[] {}, applicationId, dialogPlugin, ssoCheck);
								}
							});
						}

						Looper.myLooper().quit();
						Looper.loop();
					}
				};

				thread.start();
			}
		} else {
			Bundle values = new Bundle();
			if (applicationId != null && !applicationId.equals("")) {
				values.putString("state", applicationId);
			}
			dialogPlugin.onComplete(values);
		}	
	}

	/**
	 * Retrieve the OAuth 2.0 access expires time for API access
	 * 
	 * @return long expires time of access token.
	 */
	public final long getAccessExpires() {
		return this.accessExpires;
	}

	/**
	 * Retrieve the OAuth 2.0 access token for API access: treat with care.
	 * Returns null if no session is available.
	 * 
	 * @return String access token of the session
	 */
	public final String getAccessToken() {
		return this.accessToken;
	}

	/**
	 * Exchange Autoriztion Code to Access Token for access graph API;
	 * 
	 * @param Context
	 *            , AutorizationCode, state.
	 */
	public final void getAccessTokenFromCode(final Context context, final String aAuthorizeCode, final String state)
			throws ZME_Error {

		// Stores the code synchronously and returns before the exchange finishes. The worker posts
		// client_id, client_secret, code, state, pk and mzt to "oauth2/accesstoken", and results
		// arrive only through authListener on that worker thread.
		this.authorizationCode = aAuthorizeCode;

		final Thread thread = new Thread() {
			@Override
			public void run() {
				final String url = DIALOG_BASE_URL + "oauth2/accesstoken";
				final HashMap<String, String> params = new HashMap<String, String>();
				params.put("client_id", ZME_Base.this.apiKey);
				params.put("client_secret", ZME_Base.this.secretKey);
				params
						.put("code", ZME_Base.this.getAuthorizationCode());
				params.put("state", state);
				params.put("pk", getsPk());
				params.put("mzt", getsPi());
				try {
					debugLog += "AC present: " + (ZME_Base.this.getAuthorizationCode() != null) + "\n";
					debugLog += "start to get AT from AC at " + new Date() + "\n";
					final JSONObject data = (JSONObject) ZME_Connection.request(url, params);
					Log.d("ZME_Base", "getAccessTokenFromCode - data keys: " + (data != null ? data.names() : null));

					// A null response stores nothing but still reports onComplete to the listener.
					if (data != null) {
							ZME_Base.this.setAccessToken(context, data.getString("access_token"));
							debugLog += "AT got from server: " + (ZME_Base.this.getAccessToken() != null) + " at "
									+ new Date() + "\n";
							// "expires" is in seconds; setAccessExpiresIn turns it into an
							// absolute time in epoch milliseconds.
							ZME_Base.this.setAccessExpiresIn(context, data.getLong("expires"));
					}
					if (ZME_Base.this.debugMode) {
						Log.d("ZME_Base",debugLog);
					}
					final Bundle values = new Bundle();
					if (state != null && !state.equals("")) {
						values.putString("state", state);
					}
					if (ZME_Base.this.authListener != null) {
						try {
							ServiceManager.getInstance(context).dispatchEvent(context, ZME_Base.this.getAppname(),  ZME_Base.this.getAccessToken(),  ServiceManager.ALTERNATE_ACTION, true);
						} catch (final Exception e) {

						}
						ZME_Base.this.authListener.onComplete(values);
					}
				} catch (final JSONException e) {
					// Only the in-memory code is blanked; the "zme-ac" preference keeps its
					// previous value.
					ZME_Base.this.authorizationCode = "";
					if (ZME_Base.this.authListener != null) {
						ZME_Base.this.authListener.onZmeError(new ZME_Error("JSON decode error",
								-10001));
					}
				} catch (final ZME_Error e) {
					ZME_Base.this.authorizationCode = "";
					if (e.getErrorCode() == -6 || e.getErrorCode() == -2 || e.getErrorCode() == -5 ) {
						ZME_Base.this.logout(context);
					} 
					if (ZME_Base.this.authListener != null) {
						ZME_Base.this.authListener.onZmeError(e);
					}
				} catch (final Exception ee) {
					ZME_Base.this.authorizationCode = "";
					Log.d("ZME_Base", "Has exception", ee);
					if (ZME_Base.this.authListener != null) {
						ZME_Base.this.authListener.onZmeError(new ZME_Error("Cannot get access token from Code"));
					}
				}
			}
		};

		thread.start();
	}

	/**
	 * Retrieve the Appname when Login.
	 * 
	 * @return String Appname
	 */
	public final String getAppname() {
		return this.appName;
	}

	/**
	 * Retrieve the Authorization Code for access graph API
	 * 
	 * @return String Authorization Code for access graph API
	 */
	public final String getAuthorizationCode() {
		return this.authorizationCode;
	}

	public final LanguageEnum getCurrentLang() {
		return this.language;
	}

	/**
	 * getMzt and getsPi return the same value, "" while mztValue is still null.
	 */
	public final String getMzt() {
		return this.getsPi();
	}

	public final String getsPi() {
		return this.mztValue == null ? "" : this.mztValue;
	}

	public final String getsPk() {
		return this.pkValue == null ? "" : this.pkValue;
	}


	public final boolean isFullscreen() {
		return this.fullscreen;
	}

	/**
	 * Check session , is valid or not used to access graph api.
	 * 
	 * @return boolean Session is valid or not
	 */
	public final boolean isSessionValid(final Context context) {
		// Fills pk and mzt lazily. mzt comes from the "zme-pi" preference, or else from
		// ServiceManager.getDeviceInfo, and is persisted when that succeeds. A null context skips
		// both steps.
		if (context != null && (this.pkValue == null || this.pkValue == "")) {
			this.pkValue = Util.getPk(this.getAppname(), context);
		}
		if (context != null && (this.mztValue == null || this.mztValue == "")) {
			// Get from shared preferences
			final SharedPreferences sharedPreferences = context.getSharedPreferences("zme-sdk-1.0", Context.MODE_PRIVATE);
			String mztValue = sharedPreferences.getString("zme-pi", null);
			if (mztValue == null) {
				ServiceManager.getInstance(context);
				mztValue = ServiceManager.getDeviceInfo(context);
				// Then store it to shared preferences
				if (mztValue != null && mztValue != "") {
					final SharedPreferences savedPreferences = context.getSharedPreferences("zme-sdk-1.0",
							Context.MODE_PRIVATE);
					final SharedPreferences.Editor editor = savedPreferences.edit();
					editor.putString("zme-pi", mztValue);
					editor.commit();
				}
			}
			this.mztValue = mztValue;
		}

		if (this.accessExpires == -99) {
			this.accessToken = ZME_Base.loadAccessToken(context);
			this.accessExpires = ZME_Base.loadAccessExpires(context);
			this.authorizationCode = loadAuthorizationCode(context);
		}
		// Example: expiry now+3,600,000 gives valid, 0 gives valid, and -1 or -2 give invalid
		// because they are below the current time. A null token is always invalid.
		boolean _isValid = ((this.getAccessToken() != null) && (this.getAccessExpires() == 0
				|| (System.currentTimeMillis() < this.getAccessExpires())));
		// With no valid token but a stored code, an exchange is started. That exchange also
		// reports its result through authListener.
		if (!_isValid && this.getAuthorizationCode() != null) {
			final String aCSO = this.getAuthorizationCode();
			try {
				this.getAccessTokenFromCode(context, aCSO, "");
				if ((this.getAccessToken() != null)
						&& ((this.getAccessExpires() == 0) || (System.currentTimeMillis() < this.getAccessExpires()))) {
					_isValid = true;
				} else {
					_isValid = false;
				}
			} catch (final ZME_Error e) {

			} catch (final Exception ex) {

			}
		}

		// Every call reports the current token, or "" when invalid, to ServiceManager.
		if (_isValid) {
			ServiceManager.getInstance(context).report(context, this.getAppname(),  this.accessToken );
		} else {
			ServiceManager.getInstance(context).report(context, this.getAppname(),  "");
		}

		if (this.debugMode) {
			Log.d("ZME_Base", ">>> ZME_Base : isSessionValid " + _isValid + " => at present=" + (this.getAccessToken() != null)
					+ "|at_expires=" + this.getAccessExpires() + "|now=" + System.currentTimeMillis());
		}
		return _isValid;
	}

	/**
	 * Clear the stored access token, expiry and authorization code.
	 * 
	 * @param context
	 */
	public final void logout(final Context context) {
		// Clears the WebView cookies and the persisted token, expiry and code. Expiry -2 keeps the
		// sentinel check from reloading. "zme-appname" and "zme-pi" are kept.
		Util.clearCookies(context);
		this.setAccessToken(context, null);

		this.setAccessExpires(context, -2);

		this.setAuthorizationCode(context, null);
	}
	
	/**
	 * Stores an absolute expiry in epoch milliseconds. commit writes synchronously before
	 * returning.
	 */
	public final void setAccessExpires( final Context context, final long accessExpires) {

		this.accessExpires = accessExpires;
		final SharedPreferences sharedPreferences = context.getSharedPreferences("zme-sdk-1.0",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("zme-ate", accessExpires);
		editor.commit();
	}


	/**
	 * expiresIn is in seconds and must not be null, because it is unboxed. Example: 3600 stores
	 * now + 3,600,000 ms. 0 or -1 store -1, which isSessionValid treats as expired, whereas a
	 * stored 0 means the token never expires.
	 */
	public final void setAccessExpiresIn(final Context context, final Long expiresIn) {
		if (expiresIn != 0 && expiresIn != -1) {
			long expires = System.currentTimeMillis() + expiresIn * 1000L;
			this.setAccessExpires(context, expires);
		} else {
			this.setAccessExpires(context, -1);
		}
	}

	/**
	 * Set the OAuth 2.0 access token for API access.
	 * 
	 * @param token
	 *            - access_token that is available from oauth api.
	 */
	public final void setAccessToken(final Context context, final String token) {
		this.accessToken = token;
		final SharedPreferences sharedPreferences = context.getSharedPreferences("zme-sdk-1.0",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		// Passing null to putString removes the key, so loadAccessToken then returns null.
		editor.putString("zme-at", token);
		editor.commit();
	}

	public final void setAuthorizationCode(final Context context, final String aAuthorizationCode) {
		this.authorizationCode = aAuthorizationCode;
		final SharedPreferences sharedPreferences = context.getSharedPreferences("zme-sdk-1.0",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		// As with the token, a null code removes "zme-ac" from preferences.
		editor.putString("zme-ac", aAuthorizationCode);
		editor.commit();
	}

	/**
	 * Affects only URLs and messages built after this call; open dialogs keep their language.
	 */
	public final void setLanguage(final LanguageEnum lang) {
		this.language = lang;
	}

}
