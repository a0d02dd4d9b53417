/*
 * Opens credit billing, deposit and history pages in dialogs for the signed-in user, and fetches
 * generated test data. requestBill, requestDeposit and showHistory each return early when base2 is
 * null or its session is invalid. Otherwise each puts its arguments and the access token into a
 * Bundle, turns them into a URL under baseUrl with buildFormUrl or buildPageUrl, and logs that URL
 * without its query. Each then checks the INTERNET permission: without it a localized alert from
 * MultiLanguage is shown, and with it a dialog opens on the URL, full-screen or windowed as base2
 * reports. The environment passed to the constructor fixes the hosts once.
 */
package com.android.zingcredits;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Connection;
import com.android.zing.ZME_Error;
import com.android.zing.ZME_ZC_BillingListener;
import com.android.zing.ZME_ZC_DepositListener;
import com.android.zing.ZME_ZC_HistoryListener;
import com.android.zing.api.ZME_ASyncGraphAPI;
import com.android.zing.dialog.ZME_ZC_B_Dialog;
import com.android.zing.dialog.ZME_ZC_D_Dialog;
import com.android.zing.dialog.ZME_ZC_H_Dialog;
import com.android.zing.lang.MultiLanguage;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class ZC_ZCredits extends ZME_ASyncGraphAPI{
    /**
     * Passed as url_redirect to the deposit page by requestDeposit.
     */
    public static final String ZC_DEPOSIT = "zmCredits://deposit";
    public static final String ZC_SMS_DEPOSIT = "zmCredits://smsdeposit";
    /**
     * Passed as url_redirect to the history page by showHistory.
     */
    public static final String ZC_HISTORY = "zmCredits://history";
    
	/*
	 * development
	 */
	static String devUrl = "http://dev.billing.example";
	static String devApiUrl = "http://dev.billing.example";
	
	/*
	 * production
	 */
	static String prodUrl = "https://billing.example";
	static String prodApiUrl = "https://billing.example";
	
	/**
	 * baseUrl prefixes the dialog page URLs and apiUrl the test data request. Both start on the
	 * development hosts, and the constructor keeps them when the environment is neither
	 * DEVELOPMENT nor PRODUCTION, for example null.
	 */
	private String baseUrl = devUrl;
	private String apiUrl = devApiUrl;
	
	/*
	 * current environment
	 */
	private	ZC_Environment environment;
	/**
	 * Supplies the session check, access token, app name, language and full-screen flag for every
	 * request; requests do nothing when it is null.
	 */
	ZME_Base base2;
	
	/**
	 * @param base
	 * @param environment
	 */
	public ZC_ZCredits(ZME_Base base,ZC_Environment environment){
		this.environment = environment;
		this.base2 = base;
		
		if(this.environment == ZC_Environment.DEVELOPMENT){
			this.baseUrl = devUrl;	
			this.apiUrl = devApiUrl;
		}else if(environment == ZC_Environment.PRODUCTION){
			this.baseUrl = prodUrl;	
			this.apiUrl = prodApiUrl;
		}
	}
	/**
	 * Bundle to Url string
	 * 
	 * @param parameters
	 * @return
	 */
	private static String encodeBundle(android.os.Bundle parameters) {
        if (parameters == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // Builds key=value pairs joined by &, URL-encoding both sides, in the order of the
        // bundle's key set; for example, appID 42 and access_token abc give
        // appID=42&access_token=abc, possibly in the other order.
        for (String key : parameters.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }

            sb.append(URLEncoder.encode(key) + "="
                    + URLEncoder.encode(parameters.getString(key)));

        }
        return sb.toString();
    }
	
	private String buildFormUrl(android.os.Bundle parameters, String path){ 
				
		String url = "";
		try {
			// Adds display and platform to the caller's own bundle, so the call changes it; only
			// the /requestform/n path also gets type=user_agent and appname. For requestBill this
			// gives baseUrl + /requestform/n? followed by state, appID, data, access_token,
			// display, platform, type and appname pairs in key-set order.
			String base = this.baseUrl	+ path;
			
			parameters.putString("display", "native");
		    parameters.putString("platform", "android");
		    
		    if (path.equals("/requestform/n")) {
		    	parameters.putString("type", "user_agent");
		    	parameters.putString("appname", base2.getAppname());
			}
			
			url = base + "?" + encodeBundle(parameters);
			
		} catch (Exception e) {
			// Any exception while building is logged, and the empty string is returned in place of
			// a URL.
			Log.e("ZME_ASyncGraphAPI", "buildBillingRequestUrl: " + e.getMessage());
		}
		return url;
	}
	
	/**
	 * @param context
	 * @param title
	 * @param message
	 */
	private static void showAlert(Context context, String title, String message) {
		// Builds and shows the alert at once, with only a title and a message set.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
	
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
	
		alertDialog.create().show();
	}
	
	
	/**
	 * @param parameters
	 * @param path
	 * @return
	 */
	private String buildPageUrl(android.os.Bundle parameters, String path){ 
				
		String url = "";
		try {
			// Same URL shape as buildFormUrl. The /deposit/t and /history paths get no type or
			// appname, giving for example
			// baseUrl/history?appID=...&access_token=...&url_redirect=zmCredits%3A%2F%2Fhistory&display=native&platform=android,
			// with pairs in key-set order.
			String base = this.baseUrl	+ path;
			
			parameters.putString("display", "native");
		    parameters.putString("platform", "android");
		    
		    if (path.equals("/requestform/n")) {
		    	parameters.putString("type", "user_agent");
		    	parameters.putString("appname", base2.getAppname());
			}
			
			url = base + "?" + encodeBundle(parameters);
			
		} catch (Exception e) {
			Log.e("ZME_ASyncGraphAPI", "buildBillingRequestUrl: " + e.getMessage());
		}
		return url;
	}
	
	/*=== PUBLIC FUNCTION ===*/
	
	/**
	 * @param phoneNumber
	 * @param message
	 */
	public static void composeSMS(Context context, String phoneNumber,
			String message) {
		try {
			// ACTION_VIEW with the mms-sms type opens an SMS composer prefilled with the number in
			// address and the text in sms_body.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setType("vnd.android-dir/mms-sms");
			sendIntent.putExtra("address", phoneNumber);
			sendIntent.putExtra("sms_body", message);
			
			// A null context makes this a no-op. Any exception from starting the activity is
			// swallowed, so the caller gets no sign that nothing was opened.
			if(context != null){
				context.startActivity(sendIntent);
			}
			
		} catch (Exception e) {
				
		}
		
	}
	
	/*=== REQUEST ===*/
	
	public String genDataForTestOnly()
	{
		// prepare parameters
		String requestUrl = this.apiUrl	+ "/test/gendata";
		
		// Sends the access token and a fixed amount of 1 to apiUrl + /test/gendata through
		// ZME_Connection.request, expecting a JSON object back.
		HashMap<String, String> parameters = new HashMap<String, String>();
		String strAccessToken = this.base2.getAccessToken();
		parameters.put("access_token", strAccessToken);
		
		Log.d("ZME_ASyncGraphAPI", "genDataForTestOnly");
		parameters.put("amount", "1");
		
		// Stays empty when the response is null or any exception occurs, including a missing data
		// field, so callers cannot tell a failure from an empty result.
		String rs = "";
		try{
			JSONObject jresponse = (JSONObject)ZME_Connection.request(requestUrl, parameters);
			
			if (jresponse != null) {
				rs = (String) jresponse.getString("data");
			}
		}catch(ZME_Error s){
			s.printStackTrace();
			Log.e("ZME_ASyncGraphAPI", "Exception in genDataForTestOnly", s);
		}catch(Exception error){
			Log.e("ZME_ASyncGraphAPI", "Exception in genDataForTestOnly", error);
		}
		
		
		return rs;
	}
	
	/**
	 * @param context
	 * @param appID
	 * @param data
	 * @param state
	 * @param moSentListener
	 */
	public void requestBill(final Context context, String appID, String data, String state,final ZME_ZC_BillingListener moSentListener) {
		
		// Both early returns only log. moSentListener is not called, so callers get no callback
		// when the base is missing or the session is invalid.
		if(this.base2 == null){
     		Log.i("ZME_ASyncGraphAPI", "requestBill => ZME_Base null");
     		  
     		return;
     	}	
		
		boolean isSessionValid = this.base2.isSessionValid(context);
		
    	if (isSessionValid==false) {
    		Log.i("ZME_ASyncGraphAPI", "requestDeposit => session invalid");
		    
    		return;
		}
    	
		try {
			String strAccessToken = this.base2.getAccessToken();
			// A null state is sent as an empty value.
			state = (state == null) ? "" : state;
			
			android.os.Bundle parameters = new android.os.Bundle();
			parameters.putString("state", state);
			parameters.putString("appID", appID);
			parameters.putString("data", data);
			parameters.putString("access_token", strAccessToken);
			
			// /requestform/n is the one path for which buildFormUrl also adds type and appname.
			String requestUrl = this.buildFormUrl(parameters, "/requestform/n");
			
			// the query carries the access token, so it is left out of the log
			int queryStart = requestUrl.indexOf('?');
			Log.d("ZME_ASyncGraphAPI", "request URL for ZME_Base: " + (queryStart < 0 ? requestUrl : requestUrl.substring(0, queryStart)));
			
			// The INTERNET permission is checked before any dialog. Without it the user sees an
			// alert titled Error with the localized message, and neither a dialog nor a listener
			// call follows.
			int isNETWORK = context.checkCallingOrSelfPermission(Manifest.permission.INTERNET);
			
			if(isNETWORK!= PackageManager.PERMISSION_GRANTED) {
				showAlert(context, "Error", MultiLanguage.getInstance().lang_requireInternet(this.base2.getCurrentLang()));
			} else {
				
				// base2 is non-null here after the early return, so the choice rests on
				// isFullscreen alone. Full screen uses the four-argument dialog, and otherwise the
				// form taking an extra true is used.
				if ((this.base2 != null ? this.base2.isFullscreen()
						: true)) {

					ZME_ZC_B_Dialog dlg = new ZME_ZC_B_Dialog(context,
							requestUrl, moSentListener, this.base2
									.getCurrentLang());

					dlg.show();
				} else { // not full screen
					ZME_ZC_B_Dialog dlg = new ZME_ZC_B_Dialog(context,
							requestUrl, moSentListener, true, this.base2
									.getCurrentLang());

					dlg.show();
				}
				
			}
			
		} catch (Exception error) {
			// Any exception while building the URL or showing the dialog is only logged, again
			// without calling the listener.
			Log.e("ZME_ASyncGraphAPI", "Exception in requestBill", error);
		}
	}
	
	
	/**
	 * @param context
	 * @param appID
	 * @param depositListener
	 */
	public void requestDeposit(final Context context, String appID, final ZME_ZC_DepositListener depositListener)
	{
		
    	// Same guards and flow as requestBill, but with the deposit page, its dialog and its
    	// listener; neither early return calls depositListener.
    	if(this.base2 == null){
     		Log.i("ZME_ASyncGraphAPI", "requestDeposit => ZME_Base null");
     		  
     		return;
     	}
    	
    	boolean isSessionValid = this.base2.isSessionValid(context);
    	
    	if (isSessionValid==false) {
    		Log.i("ZME_ASyncGraphAPI", "requestDeposit => session invalid");
		    
    		return;
		}
    	
		try {
			String strAccessToken = this.base2.getAccessToken();
			
			android.os.Bundle parameters = new android.os.Bundle();
			parameters.putString("appID", appID);
			parameters.putString("access_token", strAccessToken);
			parameters.putString("url_redirect", ZC_DEPOSIT);
			
			String requestUrl = this.buildPageUrl(parameters, "/deposit/t");
			
			// the query carries the access token, so it is left out of the log
			int queryStart = requestUrl.indexOf('?');
			Log.d("ZME_ASyncGraphAPI", "request URL for ZME_Base: " + (queryStart < 0 ? requestUrl : requestUrl.substring(0, queryStart)));
			
			int isNETWORK = context.checkCallingOrSelfPermission(Manifest.permission.INTERNET);
			
			if(isNETWORK!= PackageManager.PERMISSION_GRANTED) {
				showAlert(context, "Error", MultiLanguage.getInstance().lang_requireInternet(this.base2.getCurrentLang()));
			} else {
				
				if ((this.base2 != null ? this.base2.isFullscreen()
						: true)) {

					ZME_ZC_D_Dialog dlg = new ZME_ZC_D_Dialog(context,
							requestUrl, depositListener, this.base2
									.getCurrentLang());

					dlg.show();
				} else { // not full screen
					ZME_ZC_D_Dialog dlg = new ZME_ZC_D_Dialog(context,
							requestUrl, depositListener, true, this.base2
									.getCurrentLang());

					dlg.show();
				}
				
			}
			
		} catch (Exception error) {
			Log.e("ZME_ASyncGraphAPI", "Exception in requestDeposit", error);
		}
		
	}

	
	
	
	/**
	 * @param context
	 * @param appID
	 * @param historyListener
	 */
	public void showHistory(final Context context, String appID, final ZME_ZC_HistoryListener historyListener)
	{
		
    	// Same guards and flow as requestDeposit, opening the history page and dialog;
    	// historyListener gets no call on the early returns or on errors.
    	if(this.base2 == null){
     		Log.i("ZME_ASyncGraphAPI", "requestDeposit => ZME_Base null");
     		  
     		return;
     	}
    	
    	boolean isSessionValid = this.base2.isSessionValid(context);
    	
    	if (isSessionValid==false) {
    		Log.i("ZME_ASyncGraphAPI", "requestDeposit => session invalid");
		    
    		return;
		}
    	
		try {
			String strAccessToken = this.base2.getAccessToken();
			
			android.os.Bundle parameters = new android.os.Bundle();
			parameters.putString("appID", appID);
			parameters.putString("access_token", strAccessToken);
			parameters.putString("url_redirect", ZC_HISTORY);
			
			String requestUrl = this.buildPageUrl(parameters, "/history");
			
			// the query carries the access token, so it is left out of the log
			int queryStart = requestUrl.indexOf('?');
			Log.d("ZME_ASyncGraphAPI", "request URL for ZME_Base: " + (queryStart < 0 ? requestUrl : requestUrl.substring(0, queryStart)));
			
			int isNETWORK = context.checkCallingOrSelfPermission(Manifest.permission.INTERNET);
			
			if(isNETWORK!= PackageManager.PERMISSION_GRANTED) {
				showAlert(context, "Error", MultiLanguage.getInstance().lang_requireInternet(this.base2.getCurrentLang()));
			} else {
				
				if ((this.base2 != null ? this.base2.isFullscreen()
						: true)) {

					ZME_ZC_H_Dialog dlg = new ZME_ZC_H_Dialog(context,
							requestUrl, historyListener, this.base2
									.getCurrentLang());

					dlg.show();
				} else { // not full screen
					ZME_ZC_H_Dialog dlg = new ZME_ZC_H_Dialog(context,
							requestUrl, historyListener, true, this.base2
									.getCurrentLang());

					dlg.show();
				}
				
			}
			
		} catch (Exception error) {
			Log.e("ZME_ASyncGraphAPI", "Exception in showHistory", error);
		}
		
	}
	
	
}
