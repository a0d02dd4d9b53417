/*
 * Runs the login screen: it hosts the login and registration fragments, restores a saved session
 * at start-up, registers new accounts against a remote service, and accepts a Facebook session.
 * Each successful path goes through the same steps: write SU, SP, SI and SLIVZ to default shared
 * preferences, fill the User singleton and static fields, then start HomeOption. tryDirectLogin
 * reads those same preference keys back, so only sessions saved with SLIVZ true are resumed on the
 * next launch. Network work is asynchronous, and its callbacks update dialogs, toasts and the
 * optional button.
 */
package com.selnovel.facts.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;

import com.appsflyer.AppsFlyerLib;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.welvivio.ui.langquat.HomeOption;
import com.welvivio.ui.langquat.SActivity;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends SActivity {
	/**
	 * Created once in onCreate and reused by both setFragment overloads, so switching tabs swaps
	 * the same two instances.
	 */
	Fragment frag_login;
	Fragment frag_reg;
	Handler handler = new Handler();
	
	// Accepts 6-25 characters of a-z, 0-9, '_' or '.'; '_' and '.' may not start, end or follow each other.
	private boolean CheckValidUsernameLQ(String name){
    	try{
    		char chars[] = {'q','w','e','r','t','y','u','i','o','p','a','s','d','f','g','h','j','k','l','z','x','c','v','b','n','m','0','1','2','3','4','5','6','7','8','9','_','.'};
        	// The maximum is checked on the raw length but the minimum on the trimmed length, so "
        	// abc  " (7 chars, 3 after trim) is rejected. A null name throws here and falls to the
        	// catch, which returns false.
        	if(name.length()> 25 || name.toString().trim().length()<6) return false;
        	// Lowercasing first means upper-case letters pass the whitelist, e.g. "Abc.12" becomes
        	// "abc.12" and is accepted.
        	name = name.toLowerCase();
        	char[] tam = name.toCharArray();
        	if(tam[0]=='_'|| tam[0]=='.' || tam[tam.length-1]=='_'|| tam[tam.length-1]=='.'){
        		return false;
        	}else{
        		// Stops one short of the end so tam[i+1] is always in range. The last character is
        		// whitelisted separately after the loop. Example: "ab_.cd" fails at i=2, where '_'
        		// is followed by '.'.
        		for (int i=0; i < tam.length-1 ;i++){
        			boolean wrong = true;
        			for(int j = 0;j<chars.length;j++){
        				if(chars[j] == tam[i]){
        					wrong = false;
        					break;
        				}else{
        					wrong = true;
        				}
        			}
        			if (wrong == false){
        				if (tam[i]=='_'&&(tam[i+1]=='_'||tam[i+1]=='.')){
        					return false;
        				}
        				if (tam[i]=='.'&&(tam[i+1]=='_'||tam[i+1]=='.')){
        					return false;
        				}
        			}else {
        				return false;
        			}
        		}
        		boolean wrong = true;
    			for(int j = 0;j<chars.length;j++){
    				if(chars[j] == tam[tam.length-1]){
    					wrong = false;
    					break;
    				}
    			}
    			return !wrong;
    		}
	   }catch (Exception e) {
	   }
		return false;
    }
	private void tryDirectLogin(){
		// Auto-login only needs SLIVZ true, a positive SI and non-empty SU and SP. The Facebook
		// path stores SLIVZ false, so it is never resumed here.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(User.getSActivity());
	    boolean isLogged = pref.getBoolean("SLIVZ", false);
	    if(isLogged){
	    	String user = pref.getString("SU", "");
	    	String pass = pref.getString("SP", "");
	    	int userID = pref.getInt("SI", 0);
	    	if(userID>0 && user.length()>0 && pass.length()>0){
	    		// Rewrites the same values it just read and opens the home screen on top of the
	    		// login screen.
	    		gotoHomeOption(user, userID, pass);
	    	}
	    }
	}
	public void checkReg(final String u, final String p, final Button btn,  final boolean autologin){
		if (!CheckValidUsernameLQ(u)) {
			showInfoDialog("Tài khoản phải có ít nhất 6 ký tự và không chứa ký tự đặc biệt! Bạn hãy kiểm tra lại");
			return;
		}
		
		if(p.length()<6) {
			showInfoDialog("Mật khẩu phải có ít nhất 6 ký tự. Bạn hãy kiểm tra lại.");
			return;
		}
		// Set before the request because the URL below carries the operator id.
		User.operatorId = 110;
		// Only the password is URI-encoded. The username has already passed the whitelist check
		// above.
		final String url = "http://services.gamestudio.example/ServiceGame/Register.aspx?u="+u+"&did="+ LQ.devID+"&p="+Uri.encode(p)+"&o="+User.operatorId;
		// Disabled before the request as well as in onStart. Each path re-enables it in onFinish,
		// and every use is null-guarded for the overload without a button.
		if(btn!=null)
			btn.setEnabled(false);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url,
			      new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						showShortToast("Có lỗi trong quá trình đăng ký tài khoản");
					}

					@Override
					public void onFinish() {
						dismissWaitingDialog();
						if(btn!=null)
							btn.setEnabled(true);
						super.onFinish();
					}

					@Override
					public void onStart() {
						showWaitingDialogWithTitle(getString(R.string.c3_reg_dialog_title));
						if(btn!=null)
							btn.setEnabled(false);
						super.onStart();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String out = new String(arg2);
						try {
							// The reply body must be a plain integer. A positive value is the new
							// user id, and -3, -2, and -1/0 each get their own message. Any other
							// negative value shows nothing and only re-enables the button.
							int res = Integer.valueOf(out);
							if(res>0){
								gotoHomeOption(u, res,p);
								AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "registration", u);
							}
							if(res==-3){
								showShortToast("Số tài khoản được đăng kí trên thiết bị của bạn đã hết!");
							}
							if(res==-2){
								showShortToast("Bạn đăng kí quá nhanh , hãy làm chậm lại!");
							}
							if(res==-1|| res==0){
								// With autologin the account is taken to belong to another of the
								// user's devices, so a wider explicit dialog explains this.
								// Otherwise a short toast says the account exists.
								if(autologin)
									showInfoDialog("Tài khoản "+u+" đã được đăng ký trên một thiết bị khác của bạn. Hãy cập nhật thông tin tài khoản trên thiết bị đó, sau đó bạn có thể đăng nhập trên thiết bị này.").showExplicit(dpyToPx(280), dpyToPx(90));
								else
									showShortToast("Tài khoản này đã tồn tại");
							}
							if(btn!=null)
								btn.setEnabled(true);
						} catch (NumberFormatException e) {
							showShortToast("Có lỗi khi đăng ký tài khoản, hãy thử lại");
							if(btn!=null)
								btn.setEnabled(true);
						}
					}
			      });
	}
	/**
	 * Convenience overload for callers with no button to toggle.
	 */
	public void checkReg(final String u, final String p,  final boolean autologin){
		checkReg(u,p,null,autologin);
	}
	@Override
	public Handler getHandler() {
		return handler;
	}
	/**
	 * Each preference is written in its own editor with a synchronous commit, so all four keys are
	 * on disk before HomeOption starts. This activity is not finished here.
	 */
	protected void gotoHomeOption(final String user, final int userID, final String pass) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(User.getSActivity());
	    pref.edit().putString("SU", user).commit();
	    pref.edit().putString("SP", pass).commit();
	    pref.edit().putInt("SI", userID).commit();
	    pref.edit().putBoolean("SLIVZ", true).commit();
	    com.selnovel.logic.User.getInstance().setLoginname(user);
	    com.selnovel.logic.User.getInstance().set_userid(userID);
	    User.accesstoken = pass;
		User.avaNO = 2;
		User.operatorId = 110;
		startActivity(new Intent(Login.this, HomeOption.class));
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Calls finishGame after the normal back handling, so backing out of the login screen ends
		// the game.
		finishGame();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
        AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE); 
        Account[] list = manager.getAccountsByType("com.google");
        if(list.length>0){
        	String gmail = list[0].name;
            LQ.email = gmail.substring(0, gmail.indexOf('@')) + ".gm";
            System.out.println("gmail: "+LQ.email);
        }else{
        	LQ.email = LQ.devID+".gm";
        	System.out.println("gmail: "+LQ.email);
        }
		frag_login = new FragLogin();
		frag_reg = new FragReg();
		// The initial fragment is added without a back-stack entry. Then tryDirectLogin may move
		// straight to the home screen.
		setFragment(frag_login);
		tryDirectLogin();
	}
	/**
	 * Tab 0 shows login and any other index shows registration. Replacing with a back-stack entry
	 * lets Back return to the previous tab.
	 */
	protected void setFragment(int positionTabSelected) {
		Fragment go = frag_login;
		if(positionTabSelected!=0)
			go = frag_reg;
		FragmentManager manager = getSupportFragmentManager();
    	FragmentTransaction transaction = manager.beginTransaction();
	    transaction.replace(R.id.layoutToReplace, go);
	    transaction.addToBackStack(null);
	    transaction.commit();
	}
	protected void setFragment(Fragment go) {
		FragmentManager manager = getSupportFragmentManager();
    	FragmentTransaction transaction = manager.beginTransaction();
	    transaction.add(R.id.layoutToReplace, go);
	    transaction.commit();
	}
	public void tryFacebookLogin(Session s){
		Bundle parameters = new Bundle();
		// With redirect false, the picture endpoint returns JSON whose data.url is read below,
		// instead of redirecting to the image.
		parameters.putBoolean("redirect", false);
		parameters.putString("height", "120");
		parameters.putString("type", "square");
		parameters.putString("width", "120"); 
		Request request = new Request(
			    s, 
			    "/me/picture", 
			    parameters, 
			    HttpMethod.GET, 
			    new Request.Callback() {
			        public void onCompleted(Response response) {
                       try {
                            String jsonResponse = response.getRawResponse();
                            JSONObject rs = new JSONObject(jsonResponse);
                            JSONObject jo = rs.getJSONObject("data");
                            // On a parse error the avatar URL is left unchanged. The exception is
                            // only printed.
                            User.getInstance().avatar_url = jo.getString("url");
                       }catch (JSONException e) {
                           e.printStackTrace();
                       }

			        }
			    }
			);
		request.executeAsync();
		// The parameter bundle is reused for the second request, so only "fields" is sent to /me.
		parameters.clear();
		parameters.putString("fields", "name");
		request = new Request(
			    s, 
			    "/me", 
			    parameters, 
			    HttpMethod.GET, 
			    new Request.Callback() {
			        public void onCompleted(Response response) {
                       try {
                          String jsonResponse = response.getRawResponse();
                            JSONObject rs = new JSONObject(jsonResponse);
                            String name = rs.getString("name");
                            User.getInstance().setDisplayName(name);
                       }catch (JSONException e) {
                           e.printStackTrace();
                       }

			        }
			    }
			);
		request.executeAsync();
		// Both Graph requests run asynchronously, and the code continues without waiting for them.
		// HomeOption may therefore start before the avatar URL and display name are set.
		final String acc = s.getAccessToken();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(User.getSActivity());
	    pref.edit().putString("SU", "1").commit();
	    pref.edit().putString("SP", acc).commit();
	    pref.edit().putInt("SI", 1111).commit();
	    // Stored as false so the Facebook session is not auto-resumed by tryDirectLogin. This
	    // differs from gotoHomeOption, which stores true.
	    pref.edit().putBoolean("SLIVZ", false).commit();
	    com.selnovel.logic.User.getInstance().setLoginname("1");
	    com.selnovel.logic.User.getInstance().set_userid(1111);
	    User.accesstoken = acc;
		User.avaNO = 0;
		User.operatorId = 108;
		startActivity(new Intent(Login.this, HomeOption.class));
	}
	
}
