package com.welvivio.ui.langquat;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.selnovel.facts.login.Login;
import com.selnovel.logic.IAPI;
import com.selnovel.logic.LQ;
import com.selnovel.logic.PreTables;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.welvivio.ui.dautruong.LoginDT;
import com.welvivio.ui.fun52.Login52Fun;
import com.welvivio.ui.threeC.Home3C;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quadeno.zingme.sdk.android.ZingMeSDK;
import com.android.zing.ZME_DialogListener;
import com.android.zing.ZME_Error;
import com.android.zing.dialog.ZME_DialogError;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher and root screen. It loads the variant's config from LQ.getConfigUrl(), then opens
 * the variant's first screen and stays below it; an intent with "shutdown" = true ends the app.
 * Config shape (every key required): {"hotline": "", "fanPage": "", "official_package_name": "",
 * "userLoginInfoByDev": "...%did%...", "IAP": {"iap": b, "sms": b, "card": b},
 * "disableGame": [int], "dailyBonus": [int x5], "luckyHours": ["HH:mm"], "luckyGold": [int x9],
 * "luckyTimed": minutes, "smsViettel"/"smsOther"/"smsMobifone": [{"bcoin", "vnd", "content", "add"}]}.
 */
public class ZingLogin extends SActivity {
	Handler handler = new Handler();

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("shutdown", false)) {
			shutdown();
			return;
		}
		LQ.devID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Account[] list = ((AccountManager) getSystemService(ACCOUNT_SERVICE)).getAccountsByType("com.google");
		if (list.length > 0) {
			LQ.email = list[0].name.substring(0, list[0].name.indexOf('@')) + ".gm";
		} else {
			LQ.email = LQ.devID + ".gm";
		}
		LQ.installed_package_name = getPackageName();
		loadPrefs(this);
		// the recent private-chat partners, kept by User under "history" as a JSON array of names
		User.historyUserChat.clear();
		try {
			JSONArray history = new JSONArray(PreferenceManager.getDefaultSharedPreferences(this).getString("history", "[]"));
			for (int i = 0; i < history.length(); i++) {
				User.historyUserChat.add(history.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PreTables.initialize();
		loadConfig();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("shutdown", false)) {
			shutdown();
		}
	}

	private void shutdown() {
		TelvetraClient.getInstance().sendLogout();
		ZingMeSDK.getInstance().finalize(getApplicationContext());
		finish();
	}

	// loopj keeps its response handler only weakly: held here until the answer comes
	private AsyncHttpResponseHandler configHandler;

	private void loadConfig() {
		showWaitingDialogWithTitle(getString(R.string.connecting));
		new AsyncHttpClient().get(LQ.getConfigUrl(), configHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				try {
					applyConfig(new JSONObject(new String(body, "UTF-8")));
				} catch (Exception e) {
					e.printStackTrace();
					configFailed();
					return;
				}
				dismissWaitingDialog();
				openFirstScreen();
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				configFailed();
			}
		});
	}

	private void configFailed() {
		dismissWaitingDialog();
		SDialog dialog = new SDialog(this);
		dialog.setContent(getString(R.string.c3_lostconnection));
		dialog.setPositiveText(getString(R.string.c3_setting_txt_reconect));
		dialog.setNegativeText(getString(R.string.c3_setting_txt_exit));
		dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				loadConfig();
			}
		});
		dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setCancelable(false);
		dialog.showExplicit((int) (0.9f * getDisplayMetrics().heightPixels), (int) (0.4f * getDisplayMetrics().heightPixels));
	}

	private void applyConfig(JSONObject config) throws JSONException {
		LQ.HOTLINE = config.getString("hotline");
		LQ.fanPage = config.getString("fanPage");
		LQ.official_package_name = config.getString("official_package_name");
		LQ.userLoginInfoByDev = config.getString("userLoginInfoByDev");
		LQ.IAPi = new IAPI(config.getJSONObject("IAP"));
		readInts(config.getJSONArray("disableGame"), LQ.disableGame);
		readInts(config.getJSONArray("dailyBonus"), LQ.dailyBonus);
		readInts(config.getJSONArray("luckyGold"), LQ.luckyGold);
		JSONArray hours = config.getJSONArray("luckyHours");
		LQ.luckyHours.clear();
		for (int i = 0; i < hours.length(); i++) {
			LQ.luckyHours.add(hours.getString(i));
		}
		LQ.luckyTimed = config.getInt("luckyTimed");
		User.setSmsList(config.getJSONArray("smsViettel"), User.sms_charge_list_viettel);
		User.setSmsList(config.getJSONArray("smsOther"), User.sms_charge_list_other);
		User.setSmsList(config.getJSONArray("smsMobifone"), User.sms_charge_list_mobifone);
	}

	private static void readInts(JSONArray array, List<Integer> target) throws JSONException {
		target.clear();
		for (int i = 0; i < array.length(); i++) {
			target.add(array.getInt(i));
		}
	}

	/** The langquat log-in answers RESULT_OK for its Zing button: the SDK signs the user in. */
	static final int ZING_LOGIN = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ZING_LOGIN && resultCode == RESULT_OK) {
			ZingMeSDK.getInstance().authorize(this, "", new ZME_DialogListener() {
				@Override
				public void onComplete(Bundle values) {
					User.getInstance().setLoginname("1");
					User.accesstoken = ZingMeSDK.getInstance().getZME_Base().getAccessToken();
					User.operatorId = LQ.operatorIDzing;
					startActivity(new Intent(ZingLogin.this, HomeOption.class));
				}

				@Override
				public void onCancel() {
					failed(null);
				}

				@Override
				public void onError(ZME_DialogError e) {
					failed(e.getMessage());
				}

				@Override
				public void onZmeError(ZME_Error e) {
					failed(e.getMessage());
				}
			});
		}
	}

	/** The log-in screen again, with the SDK's message if it gave one. */
	private void failed(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (message != null) {
					showShortToast(message);
				}
				intentForResult(Login.class, ZING_LOGIN);
			}
		});
	}

	private void openFirstScreen() {
		if (LQ.gameApp == LQ.Game.langquat) {
			intentForResult(Login.class, ZING_LOGIN);
		} else if (LQ.gameApp == LQ.Game.dautruong) {
			intentToActivity(LoginDT.class);
		} else if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
			intentToActivity(Home3C.class);
		} else {
			intentToActivity(Login52Fun.class);
		}
	}
}
