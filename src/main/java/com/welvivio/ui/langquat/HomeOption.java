/*
 * Drives the home screen of a card-game app. It sizes and wires a grid of game buttons, settings
 * and help buttons, a rate-the-app prompt, a recommended-apps entry, and Facebook share and invite
 * controls. Most game buttons go through gotoGame. It disables buttons 1 to 9 and stores the
 * chosen id in User.gameId. Then it rejects the id if it is disabled, calls reConnect when no
 * access token exists, or asks User to log in and re-enables the buttons when the waiting dialog
 * closes. A UiLifecycleHelper created in onCreate gets each lifecycle callback forwarded to it.
 * onResume clears User.gameId and calls sendLogout every time the screen returns. The nested
 * RecommendedApps dialog reads a JSON array, cached on User or downloaded, whose element 0 is a
 * header and whose later elements are apps.
 */
package com.welvivio.ui.langquat;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovel.facts.setting.Setting;
import com.selnovel.interfaces.IUpdateUserInfo;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.test.TestActivity;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.TelephonyInfo;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.welbera.hiap.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUpdateUserInfo so updateUserInfo can refresh the avatar from outside; onCreate also
 * calls it once after wiring all buttons.
 */
public class HomeOption extends SActivity implements IUpdateUserInfo{
	protected static final String TAG = "HomeOption";
	private Button sendRequestButton;
	private ImageButton btnGame1;
	private ImageButton btnGame2;
	private ImageButton btnGame3;
	private ImageButton btnGame4;
	private ImageButton btnGame5;
	private ImageButton btnGame6;
	private ImageButton btnGame7;
	private ImageButton btnGame8;
	private ImageButton btnGame9;
	private ImageButton btnGame10;
	private ImageButton btnSetting;
	private ImageButton btnHelp;
	LinearLayout listMainGame_1;
	LinearLayout listMainGame_2;
	LinearLayout listMiniGame;
	/**
	 * Shows package name, versionName and the aquireRef() text; it starts INVISIBLE and a long
	 * press on hiddenBtn toggles it.
	 */
	TextView appinfo;
	/**
	 * Opens the URL with ACTION_VIEW, so a market: link goes to a store app and an http link to a
	 * browser; if no activity handles it, the ActivityNotFoundException is caught and the tap does
	 * nothing.
	 */
	protected void gotoAppStore(String url){	
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException anfe) {
		}
	}
	
	/**
	 * Builds a market details link from LQ.installed_package_name; only the rate prompt's positive
	 * button uses it.
	 */
	private void gotoAppStore(){		
		gotoAppStore("market://details?id=" + LQ.installed_package_name);
	}
	/**
	 * Handler returned by getHandler; its shandleMessage returns true for any message and does
	 * nothing else with it.
	 */
	private Handler handler = new Handler(new Scallback() {
			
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
	 * Must be created in onCreate before any lifecycle forwarding below, since onResume, onPause,
	 * onDestroy, onSaveInstanceState and onActivityResult all call into it.
	 */
	private UiLifecycleHelper uiHelper;

	//facebook api
	FacebookDialog shareDialog;
    /**
     * Handed to UiLifecycleHelper; every session change is routed to onSessionStateChange, which
     * only logs.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };
    /**
     * On RESULT_OK, a true forcedLogout extra calls forcedLogoutPromt. The result is then always
     * passed to uiHelper so a share dialog started from shareFB can report back; both outcomes are
     * only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
        	if(data.getBooleanExtra("forcedLogout", false))
        		forcedLogoutPromt();	    	
        }
        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
        	@Override
        	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        		Log.i("Activity", "Success!");
        	}
        	@Override
        	public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        		Log.e("Activity", String.format("Error: %s", error.toString()));
        	}
        });
    }
    /**
     * Back press calls finishGame instead of the default finish.
     */
    @Override
	public void onBackPressed() {
		finishGame();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		
		// initialize looks up and resizes views of the home layout, so it has to run after
		// setContentView.
		initialize();
		btnGame1 = ((ImageButton)findViewById(R.id.btnGame1));
		btnGame2 = ((ImageButton)findViewById(R.id.btnGame2));
		btnGame3 = ((ImageButton)findViewById(R.id.btnGame3));
		btnGame4 = ((ImageButton)findViewById(R.id.btnGame4));
		btnGame5 = ((ImageButton)findViewById(R.id.btnGame5));
		btnGame6 = ((ImageButton)findViewById(R.id.btnGame6));
		btnGame7 = ((ImageButton)findViewById(R.id.btnGame7));
		btnGame8 = ((ImageButton)findViewById(R.id.btnGame8));
		btnGame9 = ((ImageButton)findViewById(R.id.btnGame9));
		btnGame10 = ((ImageButton)findViewById(R.id.btnGame10));
		// On isMiniDev, buttons 1 to 9 get CENTER scale type; btnGame10 keeps its layout setting.
		if(isMiniDev)
			setGameIconStyle(
				new ImageView[]{btnGame1,
					btnGame2,
					btnGame3,
					btnGame4,
					btnGame5,
					btnGame6,
					btnGame7,
					btnGame8,
					btnGame9}
			);
		
		btnSetting = (ImageButton) findViewById(R.id.btnSetting);
		btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		
		// Each game button passes a fixed id to gotoGame, which maps it to a display name for the
		// waiting dialog; for example 8006 gives "tá lả" and 8005 gives "tiến lên".
		btnGame1.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				gotoGame(8006); 
			}
		});
		btnGame2.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				gotoGame(8005);
			}
		});
		btnGame3.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				gotoGame(8002);
			}
		});
		btnGame4.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				gotoGame(8004);
			}
		});
		btnGame5.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				gotoGame(8010);
			}
		});
		btnGame6.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				gotoGame(8003);
			}
		});
		btnGame7.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				// On isMiniDev, game 8007 only shows a toast; gotoGame is never called, so no
				// button is disabled and User.gameId is unchanged.
				if(isMiniDev) showShortToast("Game Chắn chưa hỗ trợ dòng máy này.");
				else gotoGame(8007);
			}
		});
		btnGame8.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View arg0) {
				gotoGame(8012);
			}
		});
		// Button 9 skips gotoGame. It logs in to 9006 directly without the disabled-game or
		// access-token checks, and does not set User.gameId or disable buttons first. Its dismiss
		// listener still re-enables buttons 1 to 9.
		btnGame9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				User.getInstance().loginToGame(9006);
				showWaitingDialogWithTitle("Đang đăng nhập vào game roulette!")
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						btnGame1.setEnabled(true);
						btnGame2.setEnabled(true);
						btnGame3.setEnabled(true);
						btnGame4.setEnabled(true);
						btnGame5.setEnabled(true);
						btnGame6.setEnabled(true);
						btnGame7.setEnabled(true);
						btnGame8.setEnabled(true);
						btnGame9.setEnabled(true);
					}
				});
			}
		});
		btnGame10.setOnClickListener(new OnclickWithSoundListener() {			
			@Override
			public void OnClickWithSound(View arg0) {
				gotoGame(8008);
			}
		});

		// A tap opens Setting with extra page = 1; a long press instead calls showChangeGame and
		// consumes the event.
		btnSetting.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View arg0) {
				Intent intent = new Intent(HomeOption.this, Setting.class);
				intent.putExtra("page", 1);
				startActivity(intent);				
			}
		});
		btnSetting.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showChangeGame();
				return true;
			}
		});
		// Help starts game 8013 through the same gotoGame path as the game buttons.
		btnHelp.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View arg0) {
				gotoGame(8013);
			}
		});
		// Rate prompt. The positive button opens the store page for the installed package, and
		// both buttons dismiss the dialog. initialize leaves btnLike invisible unless an installer
		// package is known.
		findViewById(R.id.btnLike).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final SDialog dialog = new SDialog(HomeOption.this);
				dialog.setContent("Bình chọn 5 sao cho "+LQ.getAppName()+" trên CH Play (Play Store)" +
						" sẽ nhận được quà tặng "+LQ.getCoin()+" từ admin."+
						" Chú ý: nhớ ghi lại tên nick của bạn trên "+LQ.getAppName()+" khi bình chọn" +
								" để admin có thể tặng quà chính xác cho bạn nhé!");
				dialog.setPositiveText("Bình chọn");
				dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
					
					@Override
					public void onClick(View v) {
						gotoAppStore();
						dialog.dismiss();
					}
				});
				dialog.setNegativeText("Để sau");
				dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.showExplicit(dpyToPx(280), dpyToPx(120));
			}
		});
		findViewById(R.id.btnRApp).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intentToActivity(TestActivity.class);
			}
		});
		// Checked only at creation: if the list is null or empty here, the button and label stay
		// hidden even if the list is loaded later.
		if(User.recommendedAppList == null || User.recommendedAppList.length() < 1){
			findViewById(R.id.btnRApp).setVisibility(View.GONE);
			findViewById(R.id.tvRApp).setVisibility(View.GONE);
		}
        // The share builder links to the store page of LQ.official_package_name. shareFB is set
        // GONE, and a click listener is attached only when canPresent() reports the dialog can be
        // shown.
        FacebookDialog.ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(this)
        .setLink("https://play.google.com/store/apps/details?id=" + LQ.official_package_name);
        builder.setApplicationName(getResources().getString(R.string.app_name));
        builder.setName("Game đánh bài online");
        
        findViewById(R.id.shareFB).setVisibility(View.GONE);
        if (builder.canPresent()) {
        	shareDialog = builder.build();
        	findViewById(R.id.shareFB).setOnClickListener(new View.OnClickListener() {
				@Override
        		public void onClick(View v) {
					// present() returns a pending call that uiHelper tracks, so the share result
					// arrives later through onActivityResult.
					uiHelper.trackPendingDialogCall(shareDialog.present());
        		}
        	});
        
		}
         
        // The invite button opens the Facebook request dialog; onResume sets it GONE on every
        // resume.
        sendRequestButton = (Button) findViewById(R.id.inviteFB);
        sendRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {            	
            	sendRequestDialog();
            }
        });
        
        updateUserInfo();
        
        // Stores the operator code from TelephonyManager and the TelephonyInfo dual-SIM flag in
        // static User fields.
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        
        User.network = manager.getNetworkOperator();
        User.isDualSim = TelephonyInfo.getInstance(this).isDualSIM();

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

    /**
     * Runs on every resume, including the first one after onCreate. It clears the selected game to
     * -1 and calls TelvetraClient's sendLogout before refreshing Facebook state.
     */
    @Override
    protected void onResume() {
        super.onResume();  
        User.gameId = -1;
        TelvetraClient.getInstance().sendLogout();

        Session session = Session.getActiveSession();
        // An opened or closed session is replayed into onSessionStateChange. Whichever branch
        // runs, the invite button ends up GONE on the next line.
        if (session != null &&
               (session.isOpened() || session.isClosed()) ) {
            	onSessionStateChange(session, session.getState(), null);
        }
        else {
        	sendRequestButton.setVisibility(View.INVISIBLE);
		}
        sendRequestButton.setVisibility(View.GONE);
        
        uiHelper.onResume();
    }
    
    /**
     * Only logs whether the state is opened or closed; other states and the exception argument are
     * ignored.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
    	if (state.isOpened()) {
            	Log.i(TAG, "state opened");
            
    	} else if (state.isClosed()) {
    		Log.i(TAG, "state closed");
    		
    	}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }
    
    /**
     * Builds a Facebook requests dialog on the active session with a fixed message. On completion
     * a cancel exception gives "Request cancelled" and any other error "Network Error". Without an
     * error, a returned request id gives "Request sent", and a missing id also gives "Request
     * cancelled".
     */
    private void sendRequestDialog() {
        Bundle params = new Bundle();
        params.putString("message", "Cùng chơi bài trên Làng Quạt nhé.");
        WebDialog requestsDialog = (
            new WebDialog.RequestsDialogBuilder(this,
                Session.getActiveSession(),
                params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                        FacebookException error) {
                        if (error != null) {
                            if (error instanceof FacebookOperationCanceledException) {
                                Toast.makeText(getApplicationContext(), 
                                    "Request cancelled", 
                                    Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), 
                                    "Network Error", 
                                    Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            final String requestId = values.getString("request");
                            if (requestId != null) {
                                Toast.makeText(getApplicationContext(), 
                                    "Request sent",  
                                    Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), 
                                    "Request cancelled", 
                                    Toast.LENGTH_SHORT).show();
                            }
                
                        }   
                    }

                }).build();
    
        requestsDialog.show();
    }
    
    /**
     * Dialog listing recommended apps that shows itself from its constructor. It shows at once for
     * a cached User.recommendedAppList, otherwise after the HTTP download succeeds, and never on
     * failure. Element 0 of the array supplies the header text in Des; elements 1 onward are apps
     * with Link, Image, Title and Des.
     */
    public class RecommendedApps extends Dialog{
    	/**
    	 * Adapter that skips array element 0, so list position p reads array index p+1; an array
    	 * of four elements gives three rows.
    	 */
    	class RecommendedAppsListAdapter extends BaseAdapter{
    		JSONArray arr;
    		Context ctx;
    		LayoutInflater inflater;
    		/**
    		 * Base text size: one twenty-second of the display height in pixels, converted to sp.
    		 * Titles use size-1 and descriptions size-4; a 1100 px tall screen starts from 50 px
    		 * before conversion.
    		 */
    		float size;
    		public RecommendedAppsListAdapter(Context ctx,
    				JSONArray arr, Dialog dlg) {
    			this.arr = arr;
    			this.ctx = ctx;
    			this.inflater = RecommendedApps.this.getLayoutInflater();
    			size = pixelsToSp(getDisplayMetrics().heightPixels/22.0f);
    		}
    		/**
    		 * Each row is 64 dpy tall and the icon box inside is 60 by 60 dpy; both are created
    		 * once per adapter and reused for every row.
    		 */
    		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dpyToPx(64));
    		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dpyToPx(60), dpyToPx(60));
			@Override
			public int getCount() {
				// the first entry holds the dialog description, not an app
				return this.arr.length()-1;
			}

			/**
			 * Returns the JSON value at position+1, or null when that lookup throws JSONException.
			 */
			@Override
			public Object getItem(int position) {
				Object obj = null;
				try {
					obj = this.arr.get(position+1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return obj;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Inflates a new row on every call and does not reuse convertView. The package name is
			 * the text after the first "id=" in Link, so "...?id=com.a.b" gives "com.a.b"; with no
			 * "id=", indexOf returns -1 and the name starts at the third character. Installed
			 * packages get a suffix on the title. If a field is missing, the exception is printed
			 * and the row built so far, possibly a blank RelativeLayout, is returned.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				RelativeLayout item = new RelativeLayout(ctx);
				
				try {
					JSONObject obj = arr.getJSONObject(position+1);
					String link = obj.getString("Link");
					String package_name = link.substring(link.indexOf("id=")+3, link.length());
					System.out.println("recommended " + package_name);
					item = (RelativeLayout) inflater.inflate(R.layout.recommended_app_item, null);
					item.setLayoutParams(params);
					((RelativeLayout)item.findViewById(R.id.imgbound)).setLayoutParams(params2);
					setViewTextSize(item.findViewById(R.id.title), size-1.0f);
					setViewTextSize(item.findViewById(R.id.des), size-4.0f);
					UrlImageViewHelper.setUrlDrawable((ImageView)item.findViewById(R.id.image), obj.getString("Image"));
					if(isPackageInstalled(package_name))
						((TextView)item.findViewById(R.id.title)).setText(obj.getString("Title") + " (Đã cài đặt)");
					else
						((TextView)item.findViewById(R.id.title)).setText(obj.getString("Title"));
					((TextView)item.findViewById(R.id.des)).setText(obj.getString("Des").trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return item;
			}
    		
    	}
		public RecommendedApps(Context context) {
			super(context);
			final View rootView = getLayoutInflater().inflate(R.layout.dialog_recommended_apps,
					null);
			// The no-title feature has to be requested before setContentView; Android throws if it
			// is requested afterward.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(rootView);

			// A transparent background plus a fixed 420 dpx width with wrap-content height gives
			// the dialog its size before any content arrives.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(getWindow().getAttributes());
			lp.width = dpxToPx(420);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(lp);
			setViewSizeByDPy(rootView.findViewById(R.id.close), 22, 22);

			// Views tagged "normal" get the same height-over-22 size minus 1 that the adapter uses
			// for titles.
			double screenHeight = displaymetrics.heightPixels;
			float size = pixelsToSp((float) (screenHeight/22));
			setTextSizeByTag((ViewGroup)rootView, "normal", size-1.0f);
			
			try {
				// A null cache triggers a download. The parsed array is stored through
				// User.setRecommendedAppList and then read back from User.recommendedAppList for
				// the list.
				if(User.recommendedAppList == null){
					AsyncHttpClient client = new AsyncHttpClient();
					client.get("http://services.gamehub.example/ServiceGame/AdvertisingList.aspx", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] headers,
								byte[] response) {
							// The body is decoded as UTF-8 and must parse as a JSON array with an
							// element 0; on a decoding or parse error the trace is printed and the
							// dialog is never shown.
							try {
								String result = new String(response, "UTF-8");
								System.out.println("recommended apps: " + result);
								User.setRecommendedAppList(new JSONArray(result));
								JSONArray jarr = User.recommendedAppList;
								((TextView)rootView.findViewById(R.id.tvdes)).setText(jarr.getJSONObject(0).getString("Des"));
								ListView listview = (ListView)rootView.findViewById(R.id.list);
								listview.setAdapter(new RecommendedAppsListAdapter(HomeOption.this, jarr, RecommendedApps.this));
								
								listview.setOnItemClickListener(new ItemOnClick(jarr, RecommendedApps.this));
								rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dismiss();
									}
								});
								RecommendedApps.this.show();
								
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// A failed request is ignored, so the dialog does not appear and nothing
						// is cached.
						@Override
						public void onFailure(int code, Header[] headers,
								byte[] response, Throwable c) {
							
						}
					});
				}else{
					// Same setup as the download path, run at once on the cached array.
					JSONArray jarr = User.recommendedAppList;
					((TextView)rootView.findViewById(R.id.tvdes)).setText(jarr.getJSONObject(0).getString("Des"));
					ListView listview = (ListView)rootView.findViewById(R.id.list);
					listview.setAdapter(new RecommendedAppsListAdapter(HomeOption.this, jarr, RecommendedApps.this));
					
					listview.setOnItemClickListener(new ItemOnClick(jarr, RecommendedApps.this));
					rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
					RecommendedApps.this.show();
				}
			} catch (Exception e) {
				// Any exception in the synchronous path, such as a cached array with no element 0,
				// is printed and the dialog stays hidden; exceptions inside the async onSuccess
				// are not caught here.
				e.printStackTrace();
			}
		}
		
		/**
		 * Handles a tap on row position using index position+1, like the adapter. An installed
		 * package only shows a toast and keeps the dialog open. Otherwise "&referrer=" and the
		 * login name are appended to Link, so "...?id=com.a.b" becomes
		 * "...?id=com.a.b&referrer=name", which opens via gotoAppStore before the dialog is
		 * dismissed.
		 */
		class ItemOnClick implements android.widget.AdapterView.OnItemClickListener{
			JSONArray jarr;
			Dialog dialog;
			public ItemOnClick(JSONArray jarr, Dialog dialog){
				this.jarr = jarr;
				this.dialog = dialog;
			}
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					JSONObject obj = jarr.getJSONObject(position+1);
					String link = obj.getString("Link");
					String pakage_name = link.substring(link.indexOf("id=")+3, link.length());
					
					if(isPackageInstalled(pakage_name)){
						showShortToast("Bạn đã cài đặt app này rồi. Cảm ơn bạn!");
					}else{
						link = obj.getString("Link")+"&referrer="+User.getInstance().getLoginname();
						System.out.println("go to store: " + link);
						gotoAppStore(link);
						dialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}	

	/**
	 * Loads User's avatar_url into the avatar view through UrlImageViewHelper.
	 */
	@Override
	public void updateUserInfo() {
		UrlImageViewHelper.setUrlDrawable((ImageView)findViewById(R.id.avatar), User.getInstance().avatar_url);
	}
	/**
	 * Asks PackageManager for the package's info; NameNotFoundException means not installed, and
	 * any successful lookup means installed.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm=getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	private void setGameIconStyle(ImageView [] views){
		for(ImageView view:views) view.setScaleType(ImageView.ScaleType.CENTER);
	}
	/**
	 * Disables buttons 1 to 9 so a second game cannot be started while one is logging in. The
	 * disabled-game and waiting-dialog branches re-enable them; the reConnect branch does not.
	 */
	private void gotoGame(int gameid){
		btnGame1.setEnabled(false);
		btnGame2.setEnabled(false);
		btnGame3.setEnabled(false);
		btnGame4.setEnabled(false);
		btnGame5.setEnabled(false);
		btnGame6.setEnabled(false);
		btnGame7.setEnabled(false);
		btnGame8.setEnabled(false);
		btnGame9.setEnabled(false);
		
		// The id is stored before the checks, so it stays set even for a disabled game until
		// onResume clears it to -1.
		User.gameId = gameid;
		String gameName = "";
		// Ids not in this switch leave gameName empty, so the toast and dialog title below end
		// without a name.
		switch (gameid) {
			case 8002:
				gameName = "ba cây";
				break;
			case 8003:
				gameName = "xì tố";
				break;
			case 8004:
				gameName = "binh";
				break;
			case 8005:
				gameName = "tiến lên";
				break;
			case 8006:
				gameName = "tá lả";
				break;
			case 8007:
				gameName = "chắn";
				break;
			case 8008:
				gameName = "poker";
				break;
			case 8010:
				gameName = "liêng";
				break;
			case 8012:
				gameName = "sâm lốc";
				break;
			case 8013:
				gameName = "xóc đĩa";
				break;
			default:
				break;
		}
		// An id listed in LQ.disableGame shows a toast naming the game and re-enables the buttons
		// right away.
		if(LQ.disableGame.contains(gameid)){
			showShortToast("Game "+gameName+" đang được sửa lỗi/nâng cấp.");
			btnGame1.setEnabled(true);
			btnGame2.setEnabled(true);
			btnGame3.setEnabled(true);
			btnGame4.setEnabled(true);
			btnGame5.setEnabled(true);
			btnGame6.setEnabled(true);
			btnGame7.setEnabled(true);
			btnGame8.setEnabled(true);
			btnGame9.setEnabled(true);
		}else{
			// A null or empty access token calls reConnect instead of logging in to the game.
			if(User.accesstoken == null || User.accesstoken.length() < 1){
				reConnect();
			}else{
				// loginToGame uses the id just stored in User.gameId. The dialog title is the
				// c3_home_logintogame string followed by gameName, and closing it for any reason
				// re-enables buttons 1 to 9.
				User.getInstance().loginToGame(User.gameId);
				showWaitingDialogWithTitle(getString(R.string.c3_home_logintogame)+gameName)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						btnGame1.setEnabled(true);
						btnGame2.setEnabled(true);
						btnGame3.setEnabled(true);
						btnGame4.setEnabled(true);
						btnGame5.setEnabled(true);
						btnGame6.setEnabled(true);
						btnGame7.setEnabled(true);
						btnGame8.setEnabled(true);
						btnGame9.setEnabled(true);
					}
				});
			}
		}
	}
	/**
	 * Sizes the header and bottom-bar views in dpy units. It sets the bottom-bar text to the
	 * height-over-22 size in sp minus 2, fills the app info line, and decides whether the rate
	 * button is shown.
	 */
	private void initialize(){	
		findViewById(R.id.btnlist).setPadding(0, dpyToPx(5), 0, 0);
		setViewsSizeByDPy(new int[]{R.id.btnSetting, R.id.btnHelp, R.id.btnLike, R.id.btnGift}, 56, 40);
		setViewsSizeByDPy(new int[]{R.id.btnRApp}, 60, 40);
		setViewSizeByDPy(R.id.rava, 70, 70);
		setViewSizeByDPy(R.id.avatar, 60, 60);
		float size = pixelsToSp((float) (displaymetrics.heightPixels / 22.0)) - 2.0f;
		setAllChildrenTextSize((ViewGroup) findViewById(R.id.btnlist), size);
		
		String package_name = getApplicationContext().getPackageName();
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			appinfo = (TextView) findViewById(R.id.appinfo);
			appinfo.setText(package_name + " version:"+ version + " " + aquireRef());
			appinfo.setVisibility(View.INVISIBLE);
			// a long press on the hidden button toggles the app info line
			findViewById(R.id.hiddenBtn).setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					if(appinfo.getVisibility() == View.VISIBLE)
						appinfo.setVisibility(View.INVISIBLE);
					else
						appinfo.setVisibility(View.VISIBLE);	
					return false;
				}
			});
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// The rate button and label start INVISIBLE. They are shown only when
		// getInstallerPackageName returns a name longer than one character, so a null installer,
		// as for a sideloaded install, keeps them hidden.
		findViewById(R.id.btnLike).setVisibility(View.INVISIBLE);
		findViewById(R.id.tvLike).setVisibility(View.INVISIBLE);
		String installer_package_name = getPackageManager().getInstallerPackageName(package_name);
		if(installer_package_name != null && installer_package_name.length() > 1){
			findViewById(R.id.btnLike).setVisibility(View.VISIBLE);
			findViewById(R.id.tvLike).setVisibility(View.VISIBLE);
		}
	}
}
