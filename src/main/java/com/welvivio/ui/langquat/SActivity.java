/*
 * Abstract base activity for the game screens. Its onCreate applies the saved language, binds the
 * subclass's Handler to the User singleton, rewrites the shared static display metrics so width is
 * the longer side, loads fonts, registers a connectivity receiver and sets up a server-message
 * banner TextView. Several things are static and shared by every screen: the current instance, one
 * waiting ProgressDialog with a 15-second auto-dismiss runnable, the metrics that all dp-scaling
 * helpers read, the open invite dialogs and the persistent banner text. Subclasses supply
 * getHandler and extend Scallback, which turns shared message codes into exit, reconnect, relogin,
 * weak-connection and info dialogs and hands every other code to shandleMessage. The reconnect,
 * relogin and finish paths each send a logout, stop ChatHeadService and restart ZingLogin with
 * FLAG_ACTIVITY_CLEAR_TOP; reLogin also wipes the saved login first.
 */
package com.welvivio.ui.langquat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovel.game.bacay.GameDataBacay;
import com.selnovel.game.bacay.PlayingTableBacay;
import com.selnovel.game.binh.PlayingTableBinh;
import com.selnovel.game.chan.PlayingTableChan;
import com.selnovel.game.tala.PlayingTableTala;
import com.selnovel.interfaces.IForcedLogout;
import com.selnovel.interfaces.ISDialog;
import com.selnovel.interfaces.IShowInfoDialog;
import com.selnovel.interfaces.IShowServerMessage;
import com.selnovel.logic.LQ;
import com.selnovel.logic.RoomGame;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.ui.dialogs.SDialog3Options;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.SoundPlayer;
import com.selnovel.util.UtilGame;
import com.welvivio.game.CreateTableOption;
import com.welvivio.game.GameActivity;
import com.welvivio.headchat.ChatHeadService;
import com.welvivio.ui.dautruong.LobbyDT;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;
import com.welvivio.ui.dautruong.TableCreateNew;
import com.welvivio.ui.fun52.Lobby52Fun;
import com.welvivio.ui.threeC.WaitingRoom3C;
import com.facebook.AppEventsLogger;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.welbera.hiap.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.quadeno.zingme.sdk.android.ZingMeSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement getHandler. onCreate and onResume bind that handler to User, so server
 * callbacks are delivered to whichever screen most recently created or resumed.
 */
public abstract class SActivity extends FragmentActivity implements IForcedLogout, IShowInfoDialog{
	public static final boolean DEBUG = false;
	
	// fonts
	public static Typeface typeface1, typeface2, typeface3, typeface4, typeface5;
	
	/**
	 * Neither this nor silentChecking is changed in this class; isMiniDev is recomputed from the
	 * screen size on each onCreate.
	 */
	public static int countChecking = 0;
	public static boolean silentChecking=false;
	public static boolean isMiniDev=false;
	/**
	 * The first onCreate creates this and it is kept for the rest of the process. Because it is an
	 * anonymous class inside onCreate, its toast and string lookup go through that first activity.
	 * showWaitingDialogWithTitle posts it 15 s after a dialog opens, and dismissWaitingDialog
	 * removes it.
	 */
	static Runnable autoDissmissWaitingDialog=null;
	
	/**
	 * Set in onStart and again in onResume, so getCurrentScreen returns the screen that most
	 * recently started or resumed, and null before any has started.
	 */
	private static SActivity instance;
	public static SActivity getCurrentScreen() {
		return instance;
	}

	/**
	 * The timer that currently drives the banner. Each show method and the banner click cancel it
	 * before building a new one, so two timers never animate serverMsg at the same time.
	 */
	public CountDownTimer serverMsgCountDown;
	
	/**
	 * Pins the view to the right edge of the window. On an 800x480 screen, ratios 0.5, 0.1 and 0.2
	 * give a 400x48 view at x=400, y=96. The height is also stored in server_msg_height, which
	 * later banner animations use as their expanded height.
	 */
	public void addView(View view,float widthRatio,float heightRatio,float yRatio) {
		int width=(int) (getDisplayMetrics().widthPixels*widthRatio);
		server_msg_height= (int) (getDisplayMetrics().heightPixels*heightRatio);
		getRootView().addView(view,width,server_msg_height);
		ViewHelper.setX(view, getDisplayMetrics().widthPixels-width);
		ViewHelper.setY(view, (int) (getDisplayMetrics().heightPixels*yRatio));
	}
	
	/**
	 * Set in onCreate as (width + height) / 57.2 pixels converted to sp; for 800+480 that is about
	 * 22.4 px, or about 14.9 sp at scaledDensity 1.5.
	 */
	public static float TEXTSIZE;
	
	
	protected ImageButton invitePlayer;
	/**
	 * Banner view. onCreate first gives it a detached TextView, then the regis methods rebind it
	 * to the layout view with id tvSystemMsg on screens that show server messages.
	 */
	protected TextView serverMsg;
	
	/**
	 * Expanded banner height on playing screens: 5% of whatever the shared static metrics hold
	 * when this object is constructed, before this activity's onCreate refreshes them. For a
	 * height of 480 that is 24 px. addView can overwrite it.
	 */
	public int server_msg_height=(int) (0.05f*getDisplayMetrics().heightPixels);
	/**
	 * The single tracked connection or exit prompt. Each prompt method calls dismissSDialog before
	 * replacing it, so only the newest one is referenced here.
	 */
	private SDialog sdialog = null;
	
	/**
	 * Registered in onCreate. It is unregistered and set to null in onDestroy, or when the user
	 * picks exit in lostConnection. Setting it to null makes a second unregister call a no-op.
	 */
	protected NetworkReceiver networkingReceiver;
	/**
	 * Set when a disconnected broadcast arrives, so the next connected broadcast shows the
	 * hasConnection prompt once for that outage and then clears the flag.
	 */
	private boolean isReconneted;
	
	/**
	 * Both values are copied from the shared static metrics at construction time. They are
	 * landscape-normalised if an earlier onCreate has already run, and 0 if none has.
	 */
	public final int GAME_WIDTH = displaymetrics.widthPixels;
	public final int GAME_HEIGHT = displaymetrics.heightPixels;

	public SActivity() {
		this.networkingReceiver = null;
		this.isReconneted = false;
	}
	
	/**
	 * Modal prompt that cannot be dismissed by back or outside touch. The positive button calls
	 * reLogin, which wipes the saved credentials; the negative button calls reConnect, which keeps
	 * them. The size is 0.9 and 0.4 of the screen height, so 432x192 on a 480-pixel-high screen.
	 */
	@Override
	public void forcedLogoutPromt(){
		dismissSDialog();
		
		sdialog= new SDialog(this);
		sdialog.setContent(getString(R.string.c3_forcedLogoutPromt));
		sdialog.setPositiveText(getString(R.string.logout));
		sdialog.setNegativeText(getString(R.string.c3_setting_txt_reconect));
		sdialog.setPositiveOnClick(new OnDialogButtonClickListener(sdialog) {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				
				reLogin();
			}
		});

		sdialog.setNegativeOnClick(new OnDialogButtonClickListener(sdialog) {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				
				reConnect();
			}
		});
		sdialog.setCanceledOnTouchOutside(false);
		sdialog.setCancelable(false);
		sdialog.showExplicit((int)(0.9f * getDisplayMetrics().heightPixels), (int)(0.4f * getDisplayMetrics().heightPixels));
	}
	
	/**
	 * Any exception from dismiss is swallowed, including IllegalArgumentException when the
	 * dialog's window is no longer attached, so callers can go straight on to build the next
	 * dialog.
	 */
	public void dismissSDialog() {
		try {
			if (sdialog!=null) sdialog.dismiss();
		} catch (IllegalArgumentException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * onResume calls notifyAll on this, so any thread waiting on it wakes each time some SActivity
	 * comes to the front.
	 */
	public static final Object monitor = new Object();
	
	//handle avatar
	public static String buildAvatar(int avatarId) {
		String url = null;
		
		// For these five game types the id is used as given. For dautruong it is folded into
		// 1..30, so 45 becomes 45 % 30 + 1 = 16 and -5 becomes -4. Any other game type returns
		// null.
		if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3||LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh||LQ.gameApp == LQ.Game.c3lao) {
			url="http://game-avatars.example/mservices/avatars/" + avatarId + ".png";
		} else if (LQ.gameApp == LQ.Game.dautruong) {
			avatarId = avatarId % 30 + 1;
			
			url="http://avatars-two.example/avatars/" + avatarId + ".png";
		}
		
		return url;
	}
	
	/**
	 * A non-negative id uses the game avatar URL. A negative id builds a per-uid URL instead,
	 * choosing the 50-pixel variant below Honeycomb and the 160-pixel variant otherwise.
	 */
	public static String buildAvatar(String uid,int avatarId) {
		String url = null;
		
		if (avatarId >= 0) {
			url = buildAvatar(avatarId);
			System.out.println("build avatar: " + url);
		} else {
			// kiem tra android version
			url = "http://s120.avatar.zdn.vn/avatar_files/5/3/f/9/" + uid + "_160_2.jpg";
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				url = "http://1.1.s50.avatar.zdn.vn/avatar_files/5/3/f/9/" + uid + "_50_2.jpg";					
			}
			System.out.println("build avatar: " + url);
		}
		
		return url;
	}
	
	/**
	 * loadPrefs reloads soundOn, vibrate and nhanloimoi from preferences and resets the three TST
	 * flags to these same defaults. The always-deny button in showInviteBox also sets nhanloimoi
	 * to false.
	 */
	public static boolean nhanloimoi = true, soundOn = true, vibrate = true, TST_giamdan = true, TST_anbanday = false, TST_banphuhop = false;
	/**
	 * Open invite dialogs. Before a new one is added, the oldest is dismissed and dropped whenever
	 * three are held, so the list never holds more than three.
	 */
	static ArrayList<ISDialog> inviteList=new ArrayList<ISDialog>();

	/**
	 * Static form of reConnect for callers that have only a Context. FLAG_ACTIVITY_NEW_TASK is
	 * added because starting an activity from a non-Activity context requires it.
	 */
	public static void reConnect(Context context){
		TelvetraClient.getInstance().sendLogout();
		context.stopService(new Intent(context,
				ChatHeadService.class));
		Intent mainActivity = new Intent(context, ZingLogin.class);
		
		mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(mainActivity);
	}

	/**
	 * Shared by every screen. Each onCreate refills it and swaps the sides so widthPixels is the
	 * longer one. All dpx, dpy, pixelsToSp and sizing helpers read it.
	 */
	public static DisplayMetrics displaymetrics = new DisplayMetrics();
	/**
	 * One waiting dialog for the whole app. Showing a new one dismisses the previous one, even if
	 * another screen owns it.
	 */
	static ProgressDialog dialogWaitting=null;
	/**
	 * Called after onCreate has swapped the sides, so height is at most width and the ratio test
	 * is at most 1. In practice the result depends on height alone; for example 320x240 gives 240
	 * < 300 and 0.75 < 1.4, which is true.
	 */
	private boolean isMiniDev(){
		return getDisplayMetrics().heightPixels<300&&(float)getDisplayMetrics().heightPixels/getDisplayMetrics().widthPixels<1.4f;
	}
	
	/**
	 * Walks nested groups depth first and recolours each TextView, including subclasses such as
	 * Button and EditText.
	 */
	public static void setAllChildrenTextColor(ViewGroup parent,int color) {
		int n=parent.getChildCount();
		for (int i = 0; i < n; i++) {
			View pChild=parent.getChildAt(i);
			if (pChild instanceof ViewGroup) {
				setAllChildrenTextColor((ViewGroup)pChild,color);
			}
			if (pChild instanceof TextView) {
				((TextView)pChild).setTextColor(color);
			}
		}
	}
	/**
	 * Same walk as setAllChildrenTextColor; setTextSize(float) takes sp units.
	 */
	public static void setAllChildrenTextSize(ViewGroup parent,float size) {
		int n=parent.getChildCount();
		for (int i = 0; i < n; i++) {
			View pChild=parent.getChildAt(i);
			if (pChild instanceof ViewGroup) {
				setAllChildrenTextSize((ViewGroup)pChild,size);
			}
			if (pChild instanceof TextView) {
				((TextView)pChild).setTextSize(size);
			}
		}
	}
	
	/**
	 * The root itself is not tested. Within each child, its matching descendants are collected
	 * before the child. Tags are compared with equals, so only a String tag equal to the argument
	 * matches.
	 */
	public static ArrayList<View> getViewsByTag(ViewGroup root, String tag){
	    ArrayList<View> views = new ArrayList<View>();
	    final int childCount = root.getChildCount();
	    for (int i = 0; i < childCount; i++) {
	        final View child = root.getChildAt(i);
	        if (child instanceof ViewGroup) {
	            views.addAll(getViewsByTag((ViewGroup) child, tag));
	        }

	        final Object tagObj = child.getTag();
	        if (tagObj != null && tagObj.equals(tag)) {
	            views.add(child);
	        }

	    }
	    return views;
	}
	
	/**
	 * Tagged views that are not TextViews are ignored.
	 */
	public static void setTextSizeByTag(ViewGroup root, String tag,float size){
	    ArrayList<View> views = getViewsByTag(root, tag);
	    for (View view : views) {
			if (view instanceof TextView) {
				((TextView)view).setTextSize(size);
			}
	    }
	}
	
	/**
	 * Returns the shared metrics. The window is queried only when the static field is null, so
	 * this normally returns what the last onCreate stored, with width as the longer side.
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		if (displaymetrics==null) {
			activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		}
		return displaymetrics;
	}
	
	public DisplayMetrics getDisplayMetrics() {
		if (displaymetrics==null) {
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		}
		return displaymetrics;
	}
	
	/**
	 * Goes up from the content view to the top of the window hierarchy, so views that addView
	 * attaches here cover the whole window. Returns null if that top view is not a ViewGroup.
	 */
	public ViewGroup getRootView() {
		View rootView=findViewById(android.R.id.content).getRootView();
		return rootView instanceof ViewGroup ? (ViewGroup) rootView : null;
	}
	
	/**
	 * Reads UTF-8 lines and joins them with no separator, so "a\nb" becomes "ab". If an exception
	 * occurs, the text read so far is returned. The finally block closes the reader, which also
	 * closes the stream.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();

		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);

			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			is.close();
		} catch (Exception err) {
		} finally {
			try {
				if (reader != null) reader.close(); else if (is != null) is.close();
			} catch (IOException e) {
			}
		}

		return sb.toString();
	}

	/**
	 * Posts to the handler of the activity registered in User, so the dialog and the toast are
	 * handled on that activity's UI thread even when called from a worker thread.
	 */
	private static void postHttpError(final String _errorMsg) {
		User.getSActivity().getHandler().post(new Runnable() {
			@Override
			public void run() {
				User.getSActivity().dismissWaitingDialog();
				User.getSActivity().showShortToast(_errorMsg);
			}
		});
	}

	
	/**
	 * Blocks the calling thread for the request while dialog updates are posted to the UI handler.
	 * Posts run in order, so the show runs before the matching dismiss. The body is returned for
	 * any response status; "" means failure. On the main thread, newer Android versions throw
	 * NetworkOnMainThreadException, which the general catch turns into the error toast.
	 */
	public static String httpReq(String url,final String _waitingMsg,final String _errorMsg){
		try {
			User.getSActivity().getHandler().post(new Runnable() {
				@Override
				public void run() {
					User.getSActivity().showWaitingDialogWithTitle(_waitingMsg);
				}
			});
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = null;
			response = httpClient.execute(httpget);
			// There is no status-code check, so an error page's body is returned just like a
			// success body.
			if (response != null) {
				User.getSActivity().getHandler().post(new Runnable() {
					@Override
					public void run() {
						User.getSActivity().dismissWaitingDialog();
					}
				});
				
				return convertStreamToString(response.getEntity().getContent());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			postHttpError(_errorMsg);
		} catch (IOException e) {
			e.printStackTrace();
			postHttpError(_errorMsg);
		}catch (Exception e) {
			User.getSActivity().getHandler().post(new Runnable() {
				@Override
				public void run() {
					User.getSActivity().dismissWaitingDialog();
					User.getSActivity().showShortToast(_errorMsg);
				}
			});
		}

		// Callers cannot tell an empty body from a failed request, because both return "".
		return "";
	}
	
	/**
	 * Shows no waiting dialog and no error toast. On success it still posts dismissWaitingDialog,
	 * which closes any waiting dialog that other code has open.
	 */
	public static String httpSilentReq(String url){
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = null;
			response = httpClient.execute(httpget);
			if (response != null) {
				User.getSActivity().getHandler().post(new Runnable() {
					@Override
					public void run() {
						User.getSActivity().dismissWaitingDialog();
					}
				});
				
				return convertStreamToString(response.getEntity().getContent());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {}

		return "";
	}
	
	/**
	 * Lobby-style banner. The text size is 4% of the screen height (19.2 px at 480) converted to
	 * sp. The banner starts transparent and is faded in by the show methods. Tapping it opens the
	 * full text in an info dialog sized by width ratio 1.0 and height ratio 0.4; an empty text
	 * opens nothing.
	 */
	public void regisServerMessageText() {
		serverMsg=(TextView) findViewById(R.id.tvSystemMsg);
		float fontSize=SActivity.pixelsToSp(0.04f * getDisplayMetrics().heightPixels);
		serverMsg.setTextSize(fontSize);
		serverMsg.setOnClickListener(null);
		ViewHelper.setAlpha(serverMsg, 0);
		serverMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String text=serverMsg.getText().toString();
				if (text.length()>0) {
					showInfoDialog(text, 1.0f, 0.4f);
				}
			}
		});
	}

	/**
	 * Playing-table banner. The text size is 3.5% of the screen height, and the background colour
	 * depends on the game type. A tap cancels the running timer and collapses the height to 0 over
	 * 800 ms.
	 */
	public void regisServerMessageTextInPlayingTable() {
		serverMsg=(TextView) findViewById(R.id.tvSystemMsg);
		float fontSize=UtilGame.pixelsToSp(this, 0.035f * getDisplayMetrics().heightPixels);
		serverMsg.setTextSize(fontSize);
		if (LQ.gameApp == LQ.Game.langquat
				|| LQ.gameApp == LQ.Game.c3  || LQ.gameApp == LQ.Game.fun52|| LQ.gameApp == LQ.Game.c3kh) {
			serverMsg.setBackgroundColor(0xCC1C1029);
		}else {
			serverMsg.setBackgroundColor(0x99EEEEEE);
		}
		
		serverMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (serverMsgCountDown!=null) {
					serverMsgCountDown.cancel();
				}
				ValueAnimator animator = ValueAnimator.ofInt(server_msg_height, 0);
				animator.addUpdateListener(serverMsgListenter);
				animator.setDuration(800);
				animator.start();
			}
		});
		// Starts collapsed at height 0; showServerMsg animates from the current height up to
		// server_msg_height.
		serverMsg.getLayoutParams().height=0;
	}
	
	/**
	 * Shared by every expand and collapse animator. Each animated int becomes the banner's layout
	 * height, and requestLayout applies it on that frame.
	 */
	public ValueAnimator.AnimatorUpdateListener serverMsgListenter=new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animator) {
			int height = (Integer) animator.getAnimatedValue();
			serverMsg.getLayoutParams().height=height;
			serverMsg.requestLayout();
         }
     };

     public static Runnable silentCheckRunnable=new Runnable() {
		
		@Override
		public void run() {
			
		}
	};
	/**
	 * The order of steps matters. The locale is applied before the subclass loads any resources.
	 * The metrics are refreshed before TEXTSIZE, isMiniDev and the banner sizes are derived from
	 * them. The handler is cleared before it is bound to User.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = null;
        Resources res = null;
        Configuration conf = null;
                
        res = getResources();
        dm = res.getDisplayMetrics();
		
		//Language
		SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(this);
		
		LQ.initLanguage();
		// A language saved under "appLanguage" overrides the default set by LQ.initLanguage.
		if (pref.contains("appLanguage")) {
			LQ.languages=pref.getString("appLanguage", LQ.languages);
		}
		
		conf = res.getConfiguration();
		// Updating the resource configuration makes strings fetched afterwards on this screen
		// resolve in the chosen language; Locale.setDefault does the same for locale-dependent
		// formatting.
		conf.locale = new Locale(LQ.languages.toLowerCase());
		Locale.setDefault(new Locale(LQ.languages.toLowerCase()));
        res.updateConfiguration(conf, dm);
		
		// Registers this screen with User. onResume repeats this so the screen in front is the one
		// registered.
		User.setPlayingtable(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		
		//Handler Setup & remove every 'messgaes' from it
		getHandler().removeCallbacksAndMessages(null);
		User.getInstance().bindUI(getHandler());
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Keeps the display awake while this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// If the window reports portrait, the sides are swapped so widthPixels holds the longer
		// side. A 480x800 reading becomes 800x480, which the 800x480 design scaling helpers depend
		// on.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		//phai xet: neu man hinh dung tuc la width <height, no se bi sai
		if (displaymetrics.heightPixels>displaymetrics.widthPixels) {
			int temp=displaymetrics.heightPixels;
			displaymetrics.heightPixels=displaymetrics.widthPixels;
			displaymetrics.widthPixels=temp;;
		}
		UtilGame.widthScreen=displaymetrics.widthPixels;
		UtilGame.heightScreen=displaymetrics.heightPixels;
		
		// Dividing the pixel sum by 57.2 and converting to sp gives a base text size that grows
		// with the screen; see TEXTSIZE for a worked value.
		TEXTSIZE=pixelsToSp((displaymetrics.widthPixels+displaymetrics.heightPixels)/57.199997f);
		
		isMiniDev=isMiniDev();
		
		// Built only once; later screens reuse the runnable from the first onCreate.
		if (autoDissmissWaitingDialog==null) {
			autoDissmissWaitingDialog=new Runnable() {
				public void run() {
					if (dialogWaitting!=null&&dialogWaitting.isShowing()) {
						dialogWaitting.dismiss();
						
						showShortToast(getString(R.string.timeout));
					}
				}
			};
		}
		serverMsg = new TextView(this);
		// Playing tables and GameActivity get the collapsible banner, other IShowServerMessage
		// screens get the fading one, and the rest keep the detached TextView so the banner calls
		// in onResume still have a non-null view.
		if (this instanceof SPlayingTable || this instanceof GameActivity) {
			regisServerMessageTextInPlayingTable();
		}else if(this instanceof IShowServerMessage){
			regisServerMessageText();
		}
		// A repeat limit of -1 scrolls forever. Selection, single line and focus are needed for
		// TextView to run the marquee when text overflows.
		serverMsg.setMarqueeRepeatLimit(-1);
		serverMsg.setSelected(true);
		serverMsg.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		serverMsg.setSingleLine();
		serverMsg.setFocusable(true);
		serverMsg.setFocusableInTouchMode(true);
		serverMsg.setFreezesText(true);
		serverMsg.setGravity(Gravity.CENTER);
		
		// registry receiver
		IntentFilter intentFilterNetWorkState = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		networkingReceiver = new NetworkReceiver();
		// dang ky voi he thong
		try {
			// A registration failure is ignored; the receiver field stays set, and the exception
			// from unregistering it is swallowed in onDestroy.
			registerReceiver(networkingReceiver, intentFilterNetWorkState);
		} catch (Exception e) {
		}
		
		
		// fonts
		if(typeface1 == null)
			typeface1 = Typeface.createFromAsset(getAssets(), "fonts/UTMAMBROSIA.TTF");

		if(typeface2 == null)
			typeface2 = Typeface.createFromAsset(getAssets(), "fonts/UTMFACEBOOKBKT.TTF");
		
		if(typeface3 == null)
			typeface3 = Typeface.createFromAsset(getAssets(), "fonts/huongque.ttf");
		
		if(typeface4 == null)
			typeface4 = Typeface.createFromAsset(getAssets(), "fonts/sathu.ttf");
		
		if(typeface5 == null)
			typeface5 = Typeface.createFromAsset(getAssets(), "fonts/brushsbi.ttf");
		
	}
	
	/**
	 * Returns true as soon as Wi-Fi, then mobile, then the active network reports connected, and
	 * false when none does.
	 */
	public static boolean hasConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			return true;
		}

		NetworkInfo mobileNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			return true;
		}

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * Every SActivity that has not been destroyed has its own registered receiver, so one
	 * broadcast reaches each of them. isReconneted belongs to each outer instance separately.
	 */
	public class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			boolean isconnected = hasConnection(context);
			// The broadcast is ignored while no UI handler is bound, no screen is registered with
			// User, or the registered screen is finishing.
			if (User.getInstance().uiHandler != null
					&& User.getSActivity() != null) {
				// neu co ket noi lai
				if (!User.getSActivity().isFinishing()) {
					// Reconnected: prompt only if this instance recorded a loss, then clear the
					// flag so later connected broadcasts stay silent.
					if (isconnected) {
						// cho ket qua phan hoi
						if (isReconneted) {
							hasConnection();
							isReconneted = false;
						}

					}// neu ko co ket noi
					else {
						// Disconnected: record the loss and show lostConnection on each
						// disconnected broadcast; lostConnection replaces any prompt already open.
						if (!isReconneted) {
							isReconneted = true;
						}
						lostConnection();
					}
				}
			}
		}
	}

	/**
	 * Exceptions from unregistering are ignored, for example when registration failed in onCreate.
	 */
	@Override
	protected void onDestroy() {
		try {
			unregisterNetworkingStateReceiver();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * On resume: this screen becomes the current instance, monitor waiters are woken, User is
	 * rebound to this handler so server messages reach the screen in front, and the persistent
	 * banner text is shown again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		AppEventsLogger.activateApp(this);
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		
    	// Only for c3lao: builds the Lao typeface from assets on each resume and applies it to the
    	// whole window through setAppFont.
    	if (LQ.gameApp == LQ.Game.c3lao) {
    		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/NotoSansLao-Regular.ttf");
        	setAppFont((ViewGroup) (findViewById(android.R.id.content)).getRootView(), tf, true);
    	}
    	
		instance=this;
		
		synchronized (monitor) {
			monitor.notifyAll();
		}
		User.setPlayingtable(this);
		User.getInstance().bindUI(getHandler());
		showStaticServerMsg();
    }
	
	/**
	 * Set here as well as in onResume so getCurrentScreen already points at this screen while it
	 * is starting.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		instance=this;
	}
	
	/**
	 * If the shared waiting dialog belongs to this screen, or there is none, it is dismissed along
	 * with its timer. If another screen owns it, only the auto-dismiss runnable on this screen's
	 * handler is cancelled and the dialog is left open.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (dialogWaitting == null || dialogWaitting.getOwnerActivity() == this) {
			dismissWaitingDialog();
		} else {
			getHandler().removeCallbacks(autoDissmissWaitingDialog);
		}
	}
	
	public void playSound(int soundId) {
		SoundPlayer.playSound(this, soundId);
	}
	
	/**
	 * Does nothing when roomGame is empty. If the current room id matches the last room in the
	 * list, the table is created directly through createFreeGame; otherwise a service packet with
	 * evt "pctable" is sent.
	 */
	public void sendCreateTable(){
		if (User.getInstance().roomGame.length >= 1) {
			RoomGame room = (RoomGame) User.getInstance().roomGame[User.getInstance().roomGame.length - 1];
			
			if (User.roomId == room.get_Id()) {
				//freegame
				createFreeGame();
			}else{
				try {
					JSONObject jso=new JSONObject();
					jso.put("evt","pctable");
					
					TelvetraClient.getInstance().sendServicePacket(jso.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Base for the chat send button. It carries the dialog and the input field into the anonymous
	 * click handler.
	 */
	abstract class DialogChatOnbtnSendClick extends OnclickWithSoundListener{
		Dialog dialog;EditText editText;

		DialogChatOnbtnSendClick(Dialog dialog, EditText editText) {
			this.dialog = dialog;
			this.editText=editText;
		}
		
		
	}
	
	
	/**
	 * Divides by the shared scaledDensity, so 30 px at 1.5 becomes 20 sp; spToPixels is the
	 * inverse.
	 */
	public static float pixelsToSp(float px) {
        return px/displaymetrics.scaledDensity;
}
    public static float spToPixels(float sp) {
    	return sp* displaymetrics.scaledDensity;
    }
	
	/**
	 * Carries the dialog into anonymous key listeners so they can dismiss it.
	 */
	abstract class DialogOnKey implements View.OnKeyListener{
		Dialog dialog;

		DialogOnKey(Dialog dialog) {
			this.dialog = dialog;
		}
	}
	
	/**
	 * Carries the dialog into sound-playing click listeners so they can dismiss it.
	 */
	abstract class DialogOnclick extends OnclickWithSoundListener{
		Dialog dialog;

		DialogOnclick(Dialog dialog) {
			this.dialog = dialog;
		}
	}
	
	/**
	 * Returns at once on a null container or font. TextViews get the font directly, nested groups
	 * are handled recursively, and any other view gets it through a public setTypeface(Typeface)
	 * found by reflection when mInsideLayout is true. Views without that method are skipped
	 * silently.
	 */
	final void setAppFont(ViewGroup mContainer, Typeface mFont, boolean mInsideLayout) {

	    if(mContainer == null || mFont == null) return;

	    final int mCount = mContainer.getChildCount();

	    // Loop through all of the children.

	    for(int i = 0; i < mCount; ++i) {
	        final View mChild = mContainer.getChildAt(i);
	        if(mChild instanceof TextView) {
	            // Set the font if it is a TextView.
	            ((TextView) mChild).setTypeface(mFont);
	        }else if(mChild instanceof ViewGroup) {
	            // Recursively attempt another ViewGroup.
	            setAppFont((ViewGroup) mChild, mFont, true);
	        }else if(mInsideLayout) {
	            try {
	                final Method mSetTypeface = mChild.getClass().getMethod("setTypeface", Typeface.class);
	                mSetTypeface.invoke(mChild, mFont);
	            }catch (final Exception e) {}
	        }
	    }
	}
	
	/**
	 * These margin helpers require the view's LayoutParams to be RelativeLayout.LayoutParams, or
	 * the cast throws ClassCastException. Dpx variants scale by width over 800, and Dpy variants
	 * scale by height over 480.
	 */
	public static void setMarginBottomByRelativeByDpx(View view, int dp) {
		((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin=dpxToPx(dp);
	}
	
	public static void setMarginBottomByRelativeByDpy(View view, int dp) {
		((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin=dpyToPx(dp);
	}
	
	public static void setMarginLeftByRelativeByDpx(View view, int dp) {
		((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin=dpxToPx(dp);
	}
	
	public static void setMarginLeftByRelativeByDpy(View view, int dp) {
		((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin=dpyToPx(dp);
	}
	
	public static void setMarginRightByRelativeByDpx(View view, int dp) {
		((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin=dpxToPx(dp);
	}
	
	public static void setMarginRightByRelativeByDpy(View view, int dp) {
		((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin=dpyToPx(dp);
	}
	
	public static void setMarginTopByRelativeByDpx(View view, int dp) {
		((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin=dpxToPx(dp);
	}
	
	public static void setMarginTopByRelativeByDpy(View view, int dp) {
		((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin=dpyToPx(dp);
	}
	
	/**
	 * point counts half stars, so diem is the number of full stars and halfStar is the remainder.
	 * For 7: slots 0 to 2 get star_1, slot 3 gets star_null and slot 4 gets star_0. 1 gives slot 0
	 * star_null, and 0 leaves all five as star_0. Values up to 10 fit; for 11, imgs[5] throws
	 * ArrayIndexOutOfBoundsException. view must be a RelativeLayout so addView gives each icon
	 * RelativeLayout.LayoutParams.
	 */
	public static void setStar(Context context,int point,ViewGroup view,int sizeOfViewGroup){
		ImageView []imgs=new ImageView[5];
		for (int i = 0; i < imgs.length; i++) {
			imgs[i]=new ImageView(context);
		}
		view.removeAllViews();
		int diem=point/2;
		int halfStar=point%2;
		
		System.out.println("size : "+sizeOfViewGroup);
		for (int i = 0; i < imgs.length; i++) {
			view.addView(imgs[i]);
			imgs[i].setImageResource(R.drawable.star_0);
			// The half-star slot is rewritten on every pass, so its final image survives the
			// star_0 reset it gets on its own pass.
			if (point>0) {
				if (diem==0) {
					if (halfStar==1) {
						imgs[0].setImageResource(R.drawable.star_null);
					}else{
						imgs[0].setImageResource(R.drawable.star_1);
					}
				}else{
					if (halfStar==1) {
						imgs[diem].setImageResource(R.drawable.star_null);
					}
					if (i<=diem-1) {
						imgs[i].setImageResource(R.drawable.star_1);
					}
				}
			}
			((RelativeLayout.LayoutParams) imgs[i].getLayoutParams()).leftMargin=(sizeOfViewGroup/imgs.length)*i;
			ViewGroup.LayoutParams l = imgs[i].getLayoutParams();
			l.width=sizeOfViewGroup/imgs.length;
			l.height=sizeOfViewGroup/imgs.length;
			imgs[i].setLayoutParams(l);
		}
		view.requestLayout();
	}
	/**
	 * Same layout as the static setStar, with this activity as the context for the icons.
	 */
	public void setStar(int point,ViewGroup view,int sizeOfViewGroup){
		ImageView []imgs=new ImageView[5];
		for (int i = 0; i < imgs.length; i++) {
			imgs[i]=new ImageView(this);
		}
		view.removeAllViews();
		int diem=point/2;
		int halfStar=point%2;
		
		System.out.println("size : "+sizeOfViewGroup);
		for (int i = 0; i < imgs.length; i++) {
			view.addView(imgs[i]);
			imgs[i].setImageResource(R.drawable.star_0);
			if (point>0) {
				if (diem==0) {
					if (halfStar==1) {
						imgs[0].setImageResource(R.drawable.star_null);
					}else{
						imgs[0].setImageResource(R.drawable.star_1);
					}
				}else{
					if (halfStar==1) {
						imgs[diem].setImageResource(R.drawable.star_null);
					}
					if (i<=diem-1) {
						imgs[i].setImageResource(R.drawable.star_1);
					}
				}
			}
			((RelativeLayout.LayoutParams) imgs[i].getLayoutParams()).leftMargin=(sizeOfViewGroup/imgs.length)*i;
			ViewGroup.LayoutParams l = imgs[i].getLayoutParams();
			l.width=sizeOfViewGroup/imgs.length;
			l.height=sizeOfViewGroup/imgs.length;
			imgs[i].setLayoutParams(l);
		}
		view.requestLayout();
	}
	
	/**
	 * Same as setStar, but the size comes from view.getWidth(), which is 0 until the view has been
	 * laid out, so calling it earlier gives zero-sized icons.
	 */
	public void setStart(int point,ViewGroup view){
		ImageView []imgs=new ImageView[5];
		for (int i = 0; i < imgs.length; i++) {
			imgs[i]=new ImageView(this);
		}
		view.removeAllViews();
		int diem=point/2;
		int halfStar=point%2;
		int sizeOfViewGroup=view.getWidth();
		System.out.println("size : "+sizeOfViewGroup);
		for (int i = 0; i < imgs.length; i++) {
			view.addView(imgs[i]);
			imgs[i].setImageResource(R.drawable.star_0);
			if (point>0) {
				if (diem==0) {
					if (halfStar==1) {
						imgs[0].setImageResource(R.drawable.star_null);
					}else{
						imgs[0].setImageResource(R.drawable.star_1);
					}
				}else{
					if (halfStar==1) {
						imgs[diem].setImageResource(R.drawable.star_null);
					}
					if (i<=diem-1) {
						imgs[i].setImageResource(R.drawable.star_1);
					}
				}
			}
			((RelativeLayout.LayoutParams) imgs[i].getLayoutParams()).leftMargin=(sizeOfViewGroup/imgs.length)*i;
			ViewGroup.LayoutParams l = imgs[i].getLayoutParams();
			l.width=sizeOfViewGroup/imgs.length;
			l.height=sizeOfViewGroup/imgs.length;
			imgs[i].setLayoutParams(l);
		}
		view.requestLayout();
	}
	
	/**
	 * 1.575 times dp, scaled by width over 800; 100 on a 1280-wide screen gives 1.575 * 100 * 1.6
	 * = 252 px.
	 */
	public static void setViewHeightByDPx(View view, int dp) {
		view.getLayoutParams().height=(int) (1.575f * dp * (displaymetrics.widthPixels / 800.0f));
	}
	
	/**
	 * Scaled by height over 480; 100 on a 720-high screen gives 236.25, truncated to 236 px.
	 */
	public static void setViewHeightByDPy(View view, int dp) {
		view.getLayoutParams().height=(int) (1.575f * dp * (displaymetrics.heightPixels / 480.0f));
	}
	
	public static void setViewSizeByDPx(View view, int width, int height) {
		view.getLayoutParams().width=dpxToPx(width);
		view.getLayoutParams().height=dpxToPx(height);
	}
	
	public static void setViewSizeByDPy(View view, int width, int height) {
		view.getLayoutParams().width=dpyToPx(width);
		view.getLayoutParams().height=dpyToPx(height);
	}
	
	public static void setViewTextSize(View view, float size) {
		if (view instanceof TextView) {
			((TextView) view).setTextSize(size);
		}
	}
	
	public static void setViewWidthByDPx(View view, int dp) {
		view.getLayoutParams().width=(int) (1.575f * dp * (displaymetrics.widthPixels / 800.0f));
	}
	
	public static void setViewWidthByDPy(View view, int dp) {
		view.getLayoutParams().width=(int) (1.575f * dp * (displaymetrics.heightPixels / 480.0f));
	}
	
	public static void setViewsHeightByDPx(View[] views, int dp) {
		for (View view : views) {
			setViewHeightByDPx(view, dp);
		}
	}
	
	public static void setViewsHeightByDPy(View[] views, int dp) {
		for (View view : views) {
			setViewHeightByDPy(view, dp);
		}
	}
	
	public static void setViewsSizeByDPx(View[] views, int width, int height) {
		for (View view : views) {
			setViewSizeByDPx(view, width, height);
		}
	}
	
	public static void setViewsSizeByDPy(View[] views, int width, int height) {
		for (View view : views) {
			setViewSizeByDPy(view, width, height);
		}
	}
	
	public static void setViewsTextSize(View[] views, float size) {
		for (View view : views) {
			setViewTextSize(view, size);
		}
	}
	
	public static void setViewsWidthByDPx(View[] views, int dp) {
		for (View view : views) {
			setViewWidthByDPx(view, dp);
		}
	}
	
	public static void setViewsWidthByDPy(View[] views, int dp) {
		for (View view : views) {
			setViewWidthByDPy(view, dp);
		}
	}
	
	/**
	 * The id-based variants look up views in this activity's content, so the id must exist there
	 * or findViewById returns null and the call throws.
	 */
	public void setViewHeightByDPx(int viewId, int dp) {
		findViewById(viewId).getLayoutParams().height=(int) (1.575f * dp * (displaymetrics.widthPixels / 800.0f));
	}
	
	public void setViewHeightByDPy(int viewId, int dp) {
		findViewById(viewId).getLayoutParams().height=(int) (1.575f * dp * (displaymetrics.heightPixels / 480.0f));
	}
	
	/**
	 * Both sides are scaled by the width ratio, so the aspect ratio follows the design values.
	 */
	public void setViewSizeByDPx(int viewId, int width, int height) {
		findViewById(viewId).getLayoutParams().width=(int) (width * 1.575f * (displaymetrics.widthPixels / 800.0f));
		findViewById(viewId).getLayoutParams().height=(int) (height * 1.575f * (displaymetrics.widthPixels / 800.0f));
	}
	
	public void setViewSizeByDPy(int viewId, int width, int height) {
		findViewById(viewId).getLayoutParams().width=(int) (width * 1.575f * (displaymetrics.heightPixels / 480.0f));
		findViewById(viewId).getLayoutParams().height=(int) (height * 1.575f * (displaymetrics.heightPixels / 480.0f));
	}
	
	public void setViewTextSize(int viewId, float size) {
		setViewTextSize(findViewById(viewId), size);
	}
	
	public void setViewWidthByDPx(int viewId, int dp) {
		findViewById(viewId).getLayoutParams().width=(int) (1.575f * dp * (displaymetrics.widthPixels / 800.0f));
	}
	
	public void setViewWidthByDPy(int viewId, int dp) {
		findViewById(viewId).getLayoutParams().width=(int) (1.575f * dp * (displaymetrics.heightPixels / 480.0f));
	}
	
	public void setViewsHeightByDPx(int[] viewIds, int dp) {
		for (int viewId : viewIds) {
			setViewHeightByDPx(viewId, dp);
		}
	}
	
	public void setViewsHeightByDPy(int[] viewIds, int dp) {
		for (int viewId : viewIds) {
			setViewHeightByDPy(viewId, dp);
		}
	}
	
	public void setViewsSizeByDPx(int[] viewIds, int width, int height) {
		for (int viewId : viewIds) {
			setViewSizeByDPx(viewId, width, height);
		}
	}
	
	public void setViewsSizeByDPy(int[] viewIds, int width, int height) {
		for (int viewId : viewIds) {
			setViewSizeByDPy(viewId, width, height);
		}
	}
	
	public void setViewsTextSize(int[] viewIds, float size) {
		for (int viewId : viewIds) {
			setViewTextSize(viewId, size);
		}
	}
	
	public void setViewsWidthByDPx(int[] viewIds, int dp) {
		for (int viewId : viewIds) {
			setViewWidthByDPx(viewId, dp);
		}
	}
	
	public void setViewsWidthByDPy(int[] viewIds, int dp) {
		for (int viewId : viewIds) {
			setViewWidthByDPy(viewId, dp);
		}
	}
	
	/**
	 * Valid only when the manifest's application class is LQ; otherwise the cast throws
	 * ClassCastException.
	 */
	public LQ myApplication() {
		return (LQ) getApplication();
	}
	
	public abstract Handler getHandler();

	/**
	 * false only when User.operatorId is 107; gotoPayment uses this to choose between the two
	 * payment screens. The static overload ignores its argument.
	 */
	public boolean isRegUser() {
		return User.operatorId != 107;
	}
	
	public static boolean isRegUser(Activity activity) {
		return User.operatorId != 107;
	}

	/**
	 * Base handler callback. While the activity is finishing it returns false and does nothing.
	 * Otherwise it closes the waiting dialog and maps shared codes: 402 and 403 open the exit
	 * prompt (403 with warning text), 404 reconnects at once, 405 asks first, 406 relogs in, 409
	 * shows the weak-connection prompt, and 200, 201 and 202 show text from msg.obj.
	 */
	public abstract class Scallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			if (isFinishing()) {
				return false;
			}

			// Runs for every message not dropped by the finishing check, including those passed to
			// shandleMessage, so any server reply closes the spinner.
			dismissWaitingDialog();
			Log.i("SACTIVITY","HANDLE MSG CODE: "+msg.what);
			if (msg.what == 402) {
				exitPromt(false);
			}else if (msg.what == 403) {
				exitPromt(true);
			}else if (msg.what == 404) {
				reConnect();
			}else if (msg.what == 405) {
				reConnectWithWarning();
			}else if (msg.what == 406) {
				reLogin();
			}else if (msg.what == 200) {
				// Code 200 shows the same text twice, as a toast and in an info dialog.
				showShortToast((String) msg.obj);
				showInfoDialog((String) msg.obj);
			}else if (msg.what == 202) {
				// Code 202 is not shown while a playing table is in front.
				if (!(SActivity.this instanceof SPlayingTable)) {//dang choi trong ban ko hien
					showInfoDialog((String) msg.obj);
				}
			}else if (msg.what==409) {
				weakConnection();
			}else if (msg.what == 201) {
				Toast.makeText(SActivity.this, (CharSequence)msg.obj, Toast.LENGTH_SHORT).show();
			}
			
			else {
				// Unlisted codes go to the subclass, and its return value becomes this callback's
				// result.
				return shandleMessage(msg);
			}
			
			return true;
		}

		public abstract boolean shandleMessage(Message msg);
	}

	/**
	 * langquat opens CreateTableOption, the five listed game types open TableCreateNew, and any
	 * other type does nothing.
	 */
	public void gotoCreateTable() {
		if (LQ.gameApp==LQ.Game.langquat){
			startActivity(new Intent(this,CreateTableOption.class));
		}else if (LQ.gameApp==LQ.Game.dautruong || LQ.gameApp==LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52|| LQ.gameApp == LQ.Game.c3kh||LQ.gameApp == LQ.Game.c3lao) {
			startActivity(new Intent(this,TableCreateNew.class));
		}
	}
	
	/**
	 * Player count by gameId: 8002, 8008 and 8010 give 9; 8003 and 8012 give 5; the rest,
	 * including unknown ids, keep 4. The request then carries Type CHOICHUONGDANHNUOC. The waiting
	 * dialog stays until the next handled message or the 15-second auto-dismiss.
	 */
	public void createFreeGame(){
		showWaitingDialogWithTitle(getString(R.string.processing));
		int numberOfPlayer = 4;
		if (User.gameId == 8004) {
			numberOfPlayer = 4;
		} else if (User.gameId == 8002) {
			numberOfPlayer = 9;
		} else if (User.gameId == 8005) {
			numberOfPlayer = 4;
		} else if (User.gameId == 8012) {
			numberOfPlayer = 5;
		} else if (User.gameId == 8010) {
			numberOfPlayer = 9;
		} else if (User.gameId == 8006 || User.gameId == 8007) {
			numberOfPlayer = 4;
		}else if (User.gameId == 8003) {
			numberOfPlayer = 5;
		}else if (User.gameId == 8008) {
			numberOfPlayer = 9;
		}
		
		try {
			TelvetraClient.getInstance().sendCreateTableRequest(5, 0, numberOfPlayer,
					0, new JSONObject().put(
							"Type",
							GameDataBacay.CHOICHUONGDANHNUOC));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 8004 starts PlayingTableBinh for result with request code 800, and the other listed ids
	 * start their screen normally. An unknown gameId starts nothing.
	 */
	public void gotoGame() {
		if(User.gameId == 8004){
			intentForResult(PlayingTableBinh.class, 800);
		}else if(User.gameId == 8002){
			intentToActivity(PlayingTableBacay.class);
		}else if(User.gameId == 8005){
			intentToActivity(GameActivity.class);
		}else if(User.gameId == 8012){
			intentToActivity(GameActivity.class);
		}else if(User.gameId == 8010){
			intentToActivity(GameActivity.class);
		}else if (User.gameId == 8006) {
			intentToActivity(PlayingTableTala.class);
		}else if (User.gameId == 8007) {
			intentToActivity(PlayingTableChan.class);
		}else if (User.gameId == 8003) {
			intentToActivity(GameActivity.class);
		}else if (User.gameId == 8008) {
			intentToActivity(GameActivity.class);
		}
	}
	
	
	
	/**
	 * The positive button runs the same steps as reConnect, written inline; the negative button
	 * only cancels. Back and outside touch are disabled.
	 */
	protected void reConnectWithWarning(){
		String warning=getString(R.string.c3_exitWarningPromt);
		dismissSDialog();

		sdialog = new SDialog(this);
		sdialog.setContent(warning);
		sdialog.setPositiveText(getString(R.string.c3_setting_txt_reconect));
		sdialog.setNegativeText(getString(R.string.c3_btn_huy));

		sdialog.setPositiveOnClick(new OnDialogButtonClickListener(sdialog) {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				TelvetraClient.getInstance().sendLogout();
				getApplicationContext().stopService(new Intent(getApplicationContext(),
						ChatHeadService.class));
				Intent mainActivity = new Intent(getApplicationContext(), ZingLogin.class);
				mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				
				startActivity(mainActivity);
			}
		});

		sdialog.setNegativeOnClick(new OnDialogButtonClickListener(sdialog) {
			@Override
			public void onClick(View v) {

				dialog.cancel();
			}
		});
		sdialog.setCanceledOnTouchOutside(false);
		sdialog.setCancelable(false);
		sdialog.showExplicit((int)(0.9f * getDisplayMetrics().heightPixels), (int)(0.4f * getDisplayMetrics().heightPixels));
	}
	
	// shifts every character by 7 and folds overflow back towards the digits
	public String encodePass(String str) {
		char[] pass = new char[str.length()];

		for (int i = 0; i < str.length(); i++) {

			pass[i] = (char) (str.charAt(i) + 7);
			// Characters landing in 58..96 or above 122 are folded back. '5' (53) becomes 60, and
			// 60 - 57 + 48 = 51 ('3'). 'w' (119) becomes 126, and 126 - 122 + 48 = 52 ('4'). 'a'
			// (97) becomes 104 ('h') unchanged.
			if (pass[i] > 57 && pass[i] < 97) {
				pass[i] = (char) (pass[i] - 57 + 48);
			} else if (pass[i] > 122) {
				pass[i] = (char) (pass[i] - 122 + 48);
			}
		}

		return new String(pass);
	}

	/**
	 * Clears the saved login (SLIVZ false, username "1", password empty), then logs out of the
	 * game server, the ZingMeSDK and any Facebook session, stops the chat head service and
	 * restarts ZingLogin in a new task. The preferences come from User.getSActivity(), not from
	 * context, so a screen must be registered with User.
	 */
	public static void reLogin(Context context) {

		User.resetSovandachoi();
		
		SharedPreferences.Editor prefsEditor;
		SharedPreferences gamePrefs;

		gamePrefs = PreferenceManager.getDefaultSharedPreferences(User.getSActivity());
		prefsEditor = gamePrefs.edit();
		prefsEditor.putBoolean("SLIVZ", false);
		prefsEditor.commit();
		prefsEditor.putString("username", "1");
		prefsEditor.commit();
		prefsEditor.putString("password", "");
		prefsEditor.commit();

		TelvetraClient.getInstance().sendLogout();
		ZingMeSDK.getInstance().logout(context);

		// closeAndClearTokenInformation also deletes the cached token, and setActiveSession(null)
		// leaves no session for setPlayerPicture to use.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		Session.setActiveSession(null);

		context.stopService(new Intent(context,
				ChatHeadService.class));

		Intent mainActivity = new Intent(context, ZingLogin.class);

		mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(mainActivity);
	}

	public void reLogin() {
		reLogin(getApplicationContext());
	}

	/**
	 * Registered users get the SpecialFragmentActivity payment page with request code 1; the
	 * others get NapLQ.
	 */
	public void gotoPayment() {
		if (isRegUser()) {
			gotoSpecialFragments(SpecialFragmentActivity.NAPTIEN, 1);
		} else {
			intentToActivity(NapLQ.class);
		}
	}

	public void intentForResult(Class<?> activity, int request) {
		Log.i("INTENT FOR RESULT", "CALLED");
		Intent intent = new Intent(this, activity);
		startActivityForResult(intent, request);
		
	}
	
	/**
	 * appcode travels as the "appcode" extra; _rqc is the request code that comes back to
	 * onActivityResult.
	 */
	public void gotoSpecialFragments(int appcode, int _rqc){
		Intent intent = new Intent(this, SpecialFragmentActivity.class);
		intent.putExtra("appcode", appcode);
		startActivityForResult(intent, _rqc);
	}
	public void intentToActivity(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		startActivity(intent);
	}

	public ProgressDialog showWaitingDialog() {
		return showWaitingDialogWithTitle(getString(R.string.processing));
	}
	
	/**
	 * Dismisses any previous waiting dialog, whichever screen owns it, and cancels a pending
	 * auto-dismiss on this handler. If this activity is finishing, nothing new is shown and the
	 * old, already dismissed dialog or null is returned. Back can cancel the dialog but outside
	 * touch cannot. ZingLogin gets no 15-second auto-dismiss.
	 */
	public ProgressDialog showWaitingDialogWithTitle(String _title) {
		Log.i("Waitting Dialog", "Showing wd: "+_title);
		if (dialogWaitting != null) {
			dialogWaitting.dismiss();
		}
		getHandler().removeCallbacks(autoDissmissWaitingDialog);
		if (!isFinishing()) {
			dialogWaitting = new ProgressDialog(this);
			dialogWaitting.setOwnerActivity(this);
			dialogWaitting.setMessage(_title);
			dialogWaitting.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialogWaitting.setCancelable(true);
			dialogWaitting.setCanceledOnTouchOutside(false);
			dialogWaitting.show();
			if (!(this instanceof ZingLogin)) {
				getHandler().postDelayed(autoDissmissWaitingDialog,15000);
			}
		}
		
		return dialogWaitting;
	}

	/**
	 * Also cancels the auto-dismiss on this screen's handler, even when no dialog is showing.
	 */
	public void dismissWaitingDialog() {
		if (dialogWaitting!=null&&dialogWaitting.isShowing()) {
			Log.i("Waitting Dialog", "dismissed");
			dialogWaitting.dismiss();
		}
		getHandler().removeCallbacks(autoDissmissWaitingDialog);
	}

	/**
	 * Other games show a plain toast of the localised message. c3lao inflates toast_layout, sets
	 * the raw message in the Lao font and places it dpyToPx(60) above the bottom, which is 94 px
	 * on a 480-high screen.
	 */
	public void showLongToast(String message) {
		if (LQ.gameApp != LQ.Game.c3lao) {
			Toast.makeText(this, UtilGame.getlocalstring(message), Toast.LENGTH_LONG).show();
		} else {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup)findViewById(R.id.toast_layout_root));

			TextView text = (TextView)layout.findViewById(R.id.text);
			text.setText(message);

			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/NotoSansLao-Regular.ttf");
			if (LQ.gameApp == LQ.Game.c3lao
					|| LQ.gameApp == LQ.Game.c3kh) {
				text.setTypeface(tf);
			}

			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.BOTTOM, 0, dpyToPx(60));
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}
	}

	/**
	 * Same two paths as showLongToast, with the short duration.
	 */
	public void showShortToast(String message) {
		if (LQ.gameApp != LQ.Game.c3lao) {
			Toast.makeText(this, UtilGame.getlocalstring(message), Toast.LENGTH_SHORT).show();
		} else {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup)findViewById(R.id.toast_layout_root));

			TextView text = (TextView)layout.findViewById(R.id.text);
			text.setText(message);

			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/NotoSansLao-Regular.ttf");
			if (LQ.gameApp == LQ.Game.c3lao
					|| LQ.gameApp == LQ.Game.c3kh) {
				text.setTypeface(tf);
			}

			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.BOTTOM, 0, dpyToPx(60));
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
		}
	}
	// scale a size designed for an 800x480 layout to the current screen
	public static int dpxToPx(int dp) {
    	return (int)(1.575f * dp * ((displaymetrics.widthPixels)/800.0f));
    }
    /**
     * Height counterpart of dpxToPx; the cast truncates toward zero, so 60 at 480 high gives 94.5,
     * which becomes 94.
     */
    public static int dpyToPx(int dp) {
    	return (int)(1.575f * dp * ((displaymetrics.heightPixels)/480.0f));
    }
    
	/**
	 * Only logs. The shared metrics are not refreshed here; they keep the values from the last
	 * onCreate.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("CONFIG", "LANDSCAPE");
			Log.i("CONFIG", "HEIGHT: "+getDisplayMetrics().heightPixels);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("CONFIG", "PORTRAIT");
			Log.i("CONFIG", "HEIGHT: "+getDisplayMetrics().heightPixels);
		}

	}

	/**
	 * Not shown on ZingLogin. OK just closes the prompt and Reconnect calls reConnect. Unlike the
	 * other prompts, cancelable is left at its default.
	 */
	public void weakConnection() {
		dismissSDialog();
		if (!(this instanceof ZingLogin)) {
			sdialog = new SDialog(this);
			sdialog.setContent(getString(R.string.c3_weakconnection));
			sdialog.setPositiveText(getString(R.string.c3_taoban_txt_dongy));
			sdialog.setNegativeText(getString(R.string.c3_setting_txt_reconect));

			sdialog.setPositiveOnClick(new OnDialogButtonClickListener(sdialog) {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			sdialog.setNegativeOnClick(new OnDialogButtonClickListener(sdialog) {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

					reConnect();
				}
			});

			sdialog.setCanceledOnTouchOutside(false);
			sdialog.showExplicit((int)(0.9f * getDisplayMetrics().heightPixels), (int)(0.4f * getDisplayMetrics().heightPixels));
		}
	}

	/**
	 * On ZingLogin it reconnects without asking. Elsewhere it shows a one-button prompt that
	 * cannot be dismissed and whose only action is reConnect.
	 */
	public void hasConnection() {
		dismissSDialog();

		if (this instanceof ZingLogin) {
			reConnect();
			return;
		}

		sdialog = new SDialog(this);
		sdialog.setContent(getString(R.string.c3_hasconnection));
		sdialog.setPositiveText(getString(R.string.c3_setting_txt_reconect));
		sdialog.invisibleNegativeButton();

		sdialog.setPositiveOnClick(new OnDialogButtonClickListener(sdialog) {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				
				reConnect();
			}
		});
		
		sdialog.setCanceledOnTouchOutside(false);
		sdialog.setCancelable(false);
		sdialog.showExplicit((int)(0.9f * getDisplayMetrics().heightPixels), (int)(0.4f * getDisplayMetrics().heightPixels));
	}

	/**
	 * Exit unregisters this screen's receiver first, so no further connectivity prompts appear,
	 * then calls finishGame; Reconnect calls reConnect. Not shown on ZingLogin.
	 */
	public void lostConnection() {
		if (!(this instanceof ZingLogin)) {
			dismissSDialog();

			sdialog = new SDialog(this);
			sdialog.setContent(getString(R.string.c3_lostconnection));
			sdialog.setPositiveText(getString(R.string.c3_setting_txt_exit));
			sdialog.setNegativeText(getString(R.string.c3_setting_txt_reconect));

			sdialog.setPositiveOnClick(new OnDialogButtonClickListener(sdialog) {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
					unregisterNetworkingStateReceiver();
					
					finishGame();
				}
			});

			sdialog.setNegativeOnClick(new OnDialogButtonClickListener(sdialog) {
				@Override
				public void onClick(View v) {

					dialog.dismiss();

					reConnect();
				}
			});
			sdialog.setCanceledOnTouchOutside(true);
			sdialog.setCancelable(false);
			sdialog.showExplicit((int)(0.9f * getDisplayMetrics().heightPixels), (int)(0.4f * getDisplayMetrics().heightPixels));
		}
	}

	/**
	 * Sends a logout and restarts ZingLogin; CLEAR_TOP finishes screens above an existing
	 * ZingLogin in the task. The saved credentials are kept, unlike reLogin.
	 */
	public void reConnect() {
		TelvetraClient.getInstance().sendLogout();
		stopService(new Intent(SActivity.this,
				ChatHeadService.class));
		Intent mainActivity = new Intent(getApplicationContext(), ZingLogin.class);
		mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		
		startActivity(mainActivity);
	}
	
	/**
	 * isdirty selects the warning text instead of the plain exit text. Quit calls finishGame and
	 * continue only cancels the dialog.
	 */
	public void exitPromt(boolean isdirty) {
		dismissSDialog();
		
		sdialog = new SDialog(this);
		sdialog.setPositiveText(getString(R.string.c3_lobby_txt_thoat));
		sdialog.setNegativeText(getString(R.string.c3_lobby_txt_choitiep));

		sdialog.setPositiveOnClick(new OnDialogButtonClickListener(sdialog) {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				finishGame();
			}
		});

		sdialog.setNegativeOnClick(new OnDialogButtonClickListener(sdialog) {
			@Override
			public void onClick(View v) {

				dialog.cancel();
			}
		});
		sdialog.setCanceledOnTouchOutside(false);
		sdialog.setCancelable(false);
		
		String content = getString(R.string.c3_exitPromt);
		if (isdirty) {
			content = getString(R.string.c3_exitWarningPromt);
		}
		sdialog.setContent(content);
		sdialog.showExplicit((int)(0.9f * getDisplayMetrics().heightPixels), (int)(0.4f * getDisplayMetrics().heightPixels));			
	}
	
	/**
	 * CLEAR_TOP together with SINGLE_TOP hands the intent, with "shutdown" set to true, to an
	 * existing ZingLogin through onNewIntent instead of recreating it.
	 */
	public void finishGame() {				
		TelvetraClient.getInstance().sendLogout();
		stopService(new Intent(SActivity.this,
				ChatHeadService.class));
		
		Intent mainActivity = new Intent(getApplicationContext(), ZingLogin.class);
		mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mainActivity.putExtra("shutdown", true);

		startActivity(mainActivity);
	}
	
	/**
	 * Unlike reConnect(Context), no FLAG_ACTIVITY_NEW_TASK is added, so the context must be able
	 * to start activities without it, as an Activity can.
	 */
	public static void finishGame(Context context) {				
		TelvetraClient.getInstance().sendLogout();
		context.stopService(new Intent(context,
				ChatHeadService.class));
		
		Intent mainActivity = new Intent(context, ZingLogin.class);
		mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mainActivity.putExtra("shutdown", true);
		
		context.startActivity(mainActivity);
	}
	/**
	 * Setting the field to null makes later calls no-ops, for example onDestroy after the user
	 * exits from lostConnection.
	 */
	public void unregisterNetworkingStateReceiver() {
		if (networkingReceiver != null) {
			unregisterReceiver(networkingReceiver);
			
			networkingReceiver = null;
		}
	}
    
	/**
	 * The TST flags are reset to fixed defaults rather than read from preferences, and the sound
	 * setting is passed on to SoundPlayer.mute.
	 */
	public static void loadPrefs(Context context) {
		SharedPreferences gamePrefs=PreferenceManager.getDefaultSharedPreferences(context);
		soundOn=gamePrefs.getBoolean("refSoundOn",true);
		vibrate=gamePrefs.getBoolean("vibrate",true);
		nhanloimoi = gamePrefs.getBoolean("nhanloimoi",true);
		TST_giamdan = true;TST_anbanday = false;TST_banphuhop = false;
		SoundPlayer.mute(soundOn);
	}
	
	/**
	 * 0 gives "", and any value under 1000, including negatives, prints as is. Whole thousands
	 * drop the decimals: 2000 gives "2K". Otherwise float division is used: 2500 gives "2.5K" and
	 * 1234 gives "1.234K".
	 */
	public String formatGold(int gold) {
		if (gold == 0) {
			return "";
		}
		if (gold < 1000) {
			return "" + gold;
		}
		if (gold % 1000 == 0) {
			return (gold / 1000) + "K";
		}
		return (gold / 1000.0f) + "K";
	}
	
	/**
	 * A white rounded rectangle is drawn as a mask, SRC_IN keeps only the bitmap pixels inside it,
	 * and a stroke in color draws the border. Dips are converted with the context's own metrics.
	 * On any exception it returns default_avatar from the current screen's resources, so a screen
	 * must have started. The input bitmap is left untouched.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int color, int cornerDips, int borderDips, Context context) {
	    Bitmap output = null;
		
	    try {
	    	output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(output);
		    
		    final int borderSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderDips, context.getResources().getDisplayMetrics());
		    final int cornerSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerDips, context.getResources().getDisplayMetrics());
		    final Paint paint = new Paint();
		    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		    final RectF rectF = new RectF(rect);
		    
		    paint.setAntiAlias(true);
		    paint.setColor(Color.WHITE);
		    paint.setStyle(Paint.Style.FILL);

		    // prepare canvas for transfer
	    	canvas.drawARGB(0, 0, 0, 0);
	    	// draw rounded rectangle shape
	    	canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

		    // draw bitmap
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		    canvas.drawBitmap(bitmap, rect, rect, paint);
		    
		    // draw border
		    paint.setColor(color);
		    paint.setStyle(Paint.Style.STROKE);
		    paint.setStrokeWidth(borderSizePx);
		    canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);
		
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    	output = BitmapFactory.decodeResource(SActivity.getCurrentScreen().getResources(), R.drawable.default_avatar);
	    }
	    
	    return output;
	}
	
	/**
	 * The oval fills the bitmap's bounds, so a non-square bitmap gives an ellipse. The input
	 * bitmap is recycled, so callers must not draw it afterwards.
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap) {
	    final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    final Canvas canvas = new Canvas(output);
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    final RectF rectF = new RectF(rect);
	    
	    paint.setAntiAlias(true);
	    
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(Color.RED);
	    canvas.drawOval(rectF, paint);
	 
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	    bitmap.recycle();
	
	    return output;
	}
	
	/**
	 * An _id containing "/" is treated as a picture URL and loaded into each view. Otherwise it is
	 * a Facebook user id: with an open session, the picture request (redirect false, 120x120
	 * square) returns JSON whose data.url is loaded, and when _name is given a second request
	 * fills it with the user's name. Without an open session nothing changes.
	 */
	public void setPlayerPicture(final ImageView[] _pictures, final TextView _name, String _id) {
		final boolean circleAvatar = LQ.isCirclePictureStyle();
		
		if (_id.contains("/")) {
			//url
			for (ImageView imageView : _pictures) {
				setPicture(imageView, _id, circleAvatar);
			}
		} else {
			//id
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {
				Bundle params = new Bundle();
				params.putBoolean("redirect", false);
				params.putString("height", "120");
				params.putString("type", "square");
				params.putString("width", "120");
				
				System.out.println("start making API call"); //debug
				/* make the API call */
				Request myRequest = new Request(Session.getActiveSession(),						
						"/"+_id+"/picture", params, HttpMethod.GET,
						new Request.Callback() {
							public void onCompleted(		
									Response response) {
								
								System.out.println("making API call get result: "+response.getRawResponse()); //debug
								
								try {						
									// Parse or lookup failures are printed and leave the views as
									// they were.
									JSONObject obj = new JSONObject(response.getRawResponse()).getJSONObject("data");
									
									for (ImageView imageView : _pictures) {
										setPicture(imageView, obj.getString("url"), circleAvatar);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				myRequest.executeAsync();
				
				if (_name != null) {
					// request name
					params.clear(); // dùng lại params
					
					params.putString("fields", "name");

					/* make the API call */
					Request requestFBUserInfo = new Request(Session.getActiveSession(), "/"+_id, params,
							                                   HttpMethod.GET, new Request.Callback() {

						public void onCompleted(Response response) {
							System.out.println("making API call get result "+response.getRawResponse());

							try {						
								String nickname = new JSONObject(response.getRawResponse())
										.getString("name") ;
								
								_name.setText(nickname); // set ten
								
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (NullPointerException ex) {
								ex.printStackTrace();
							}
						}
					});
					requestFBUserInfo.executeAsync();
				}
			}
		}
	}
	
	public void setPlayerPicture(final ImageView _picture, final TextView _name, String _id) {
		setPlayerPicture(new ImageView[] {_picture}, _name, _id);
	}
	
	public void setPlayerPicture(final ImageView _picture, String _id) {
		setPlayerPicture(_picture, null, _id);
	}
	
	
	
	
	/**
	 * Circle style hides the view while loading and shows it again on completion or failure, then
	 * replaces the image with a circular crop. c3 and c3kh screens other than the playing screens
	 * get 5 dp rounded corners with a 2 dp white border. All other cases use UrlImageViewHelper
	 * with default_avatar as the placeholder.
	 */
	public void setPicture(final ImageView _picture, String _urlpicture, final boolean circleAvatar) {
		if (circleAvatar) {
			// set picture
			ImageLoader.getInstance().displayImage(_urlpicture, _picture, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					view.setVisibility(View.VISIBLE);	
					
					if (loadedImage != null) {
						loadedImage = SActivity.getCircleBitmap(loadedImage);
						_picture.setImageBitmap(loadedImage);
				    }
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					view.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
					view.setVisibility(View.INVISIBLE);
				}
			});
		} else {
			if (!(this instanceof SPlayingTable || this instanceof GameActivity)
					&& ( LQ.gameApp == LQ.Game.c3  || LQ.gameApp == LQ.Game.c3kh)) {
				ImageLoader.getInstance().displayImage(_urlpicture, _picture,new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						view.setVisibility(View.VISIBLE);	
						
						if (loadedImage != null) {
							loadedImage = SActivity.getRoundedCornerBitmap(loadedImage, Color.WHITE, 5, 2, SActivity.this);
							_picture.setImageBitmap(loadedImage);
					    }
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						view.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
					}
				});
			} else {
				UrlImageViewHelper.setUrlDrawable(_picture, _urlpicture, R.drawable.default_avatar);
			}
		}
	}
	
	/**
	 * Each button sets LQ.gameApp and then calls reConnect, so the login screen restarts under the
	 * chosen game type.
	 */
	public void showChangeGame() {
		SDialog3Options options = new SDialog3Options(this);
		options.setContent("\u0110\u1ed5i game - d\u00e0nh cho tester");
		options.setNegativeText("Game 3C");
		options.setNegativeOnClick(new OnDialogButtonClickListener(options) {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				LQ.gameApp = LQ.Game.c3;
				reConnect();
			}
		});
		options.setNeutralText("\u0110\u1ea5u tr\u01b0\u1eddng");
		options.setNeutralOnClick(new OnDialogButtonClickListener(options) {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				LQ.gameApp = LQ.Game.dautruong;
				reConnect();
			}
		});
		options.setPositiveText("52Fun");
		options.setPositiveOnClick(new OnDialogButtonClickListener(options) {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				LQ.gameApp = LQ.Game.fun52;
				reConnect();
			}
		});
		options.showExplicit(dpyToPx(300), dpyToPx(120));
	}
	
	/**
	 * The positive button opens the payment flow before closing the dialog; the size is 0.95 by
	 * 0.45 in SDialog.show ratios.
	 */
	public void showDialogLeaveTable() {
		SDialog leaveDialog = new SDialog(this);
		leaveDialog.setContent(getString(R.string.c3_leave_table));
		leaveDialog.setPositiveText(getString(R.string.c3_nap_txt_naptien));
		leaveDialog.setPositiveOnClick(new OnDialogButtonClickListener(leaveDialog) {
			@Override
			public void onClick(View v) {
				gotoPayment();
				dialog.dismiss();
			}
		});
		leaveDialog.setNegativeText(getString(R.string.c3_btn_huy));
		leaveDialog.setNegativeOnClick(new OnDialogButtonClickListener(leaveDialog) {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		leaveDialog.show(0.95f, 0.45f);
	}
	
	/**
	 * Closes the waiting dialog first, then shows a single OK button, sized 0.9 and 0.4 of the
	 * shared screen height. The dialog is returned so callers can dismiss it.
	 */
	@Override
	public SDialog showInfoDialog(String message) {
		dismissWaitingDialog();
		SDialog infoDialog = new SDialog(this);
		infoDialog.setContent(UtilGame.getlocalstring(message));
		infoDialog.setPositiveText(getString(R.string.dialog_ok));
		infoDialog.invisibleNegativeButton();
		infoDialog.setPositiveOnClick(new OnDialogButtonClickListener(infoDialog) {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		infoDialog.setCanceledOnTouchOutside(false);
		infoDialog.showExplicit((int)(0.9f * displaymetrics.heightPixels), (int)(0.4f * displaymetrics.heightPixels));
		return infoDialog;
	}
	
	/**
	 * Unlike the one-argument version, this leaves the waiting dialog open and sizes the dialog by
	 * the ratios passed to SDialog.show.
	 */
	@Override
	public SDialog showInfoDialog(String message, float widthRatio, float heightRatio) {
		SDialog infoDialog = new SDialog(this);
		infoDialog.setContent(UtilGame.getlocalstring(message));
		infoDialog.setPositiveText(getString(R.string.dialog_ok));
		infoDialog.invisibleNegativeButton();
		infoDialog.setPositiveOnClick(new OnDialogButtonClickListener(infoDialog) {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		infoDialog.setCanceledOnTouchOutside(false);
		infoDialog.show(widthRatio, heightRatio);
		return infoDialog;
	}
	
	/**
	 * Invites appear only on the listed lobby-type screens while they are not finishing; elsewhere
	 * they are dropped. langquat gets three choices: accept calls enterTable(tid), deny cancels,
	 * and always-deny turns off nhanloimoi. Other games get two buttons and a text that also fills
	 * /tablestake/.
	 */
	public void showInviteBox(String inviterName, int inviterGold, String inviteInfo, final int tid, int tableStake) {
		if ((this instanceof WaitingRoom || this instanceof GameOption || this instanceof LobbyDT
				|| this instanceof WaitingRoom3C || this instanceof Lobby52Fun) && !isFinishing()) {
			if (LQ.gameApp == LQ.Game.langquat) {
				SDialog3Options options = new SDialog3Options(this);
				options.setPositiveText(getString(R.string.accept_join_game));
				options.setNegativeText(getString(R.string.deny_join_game));
				options.setNeutralText(getString(R.string.always_deney_join_game));
				options.setPositiveOnClick(new OnDialogButtonClickListener(options) {
					@Override
					public void onClick(View v) {
						try {
							dialog.dismiss();
							dialog = null;
							User.getInstance().enterTable(tid);
						} catch (Exception e) {}
					}
				});
				options.setNegativeOnClick(new OnDialogButtonClickListener(options) {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				options.setNeutralOnClick(new OnDialogButtonClickListener(options) {
					@Override
					public void onClick(View v) {
						this.dialog.cancel();
						// commit writes the refusal to preferences at once, so loadPrefs reads
						// nhanloimoi as false on the next start.
						PreferenceManager.getDefaultSharedPreferences(SActivity.this).edit()
								.putBoolean("nhanloimoi", false).commit();
						nhanloimoi = false;
						// Closes every invite still tracked, including those opened on other
						// screens.
						for (ISDialog invite : inviteList) {
							invite.dismiss();
						}
					}
				});
				options.setCanceledOnTouchOutside(false);
				options.setCancelable(false);
				options.setContent(getString(R.string.invite_mesage).replace("/name/", inviterName)
						.replace("/ag/", UtilGame.formatAG(inviterGold) + " " + LQ.getCoin()));
				options.showExplicit(dpyToPx(280), dpyToPx(120));
				// With three invites held, the oldest is dismissed and removed before the new one
				// is added, keeping three.
				if (inviteList.size() > 2) {
					inviteList.get(0).dismiss();
					inviteList.remove(0);
				}
				inviteList.add(options);
			} else {
				SDialog inviteDialog = new SDialog(this);
				inviteDialog.setPositiveText(getString(R.string.accept_join_game));
				inviteDialog.setNegativeText(getString(R.string.deny_join_game));
				inviteDialog.setPositiveOnClick(new OnDialogButtonClickListener(inviteDialog) {
					@Override
					public void onClick(View v) {
						try {
							dialog.dismiss();
							dialog = null;
							User.getInstance().enterTable(tid);
						} catch (Exception e) {}
					}
				});
				inviteDialog.setNegativeOnClick(new OnDialogButtonClickListener(inviteDialog) {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				inviteDialog.setCanceledOnTouchOutside(false);
				inviteDialog.setCancelable(false);
				inviteDialog.setContent(getString(R.string.invite_mesage).replace("/name/", inviterName)
						.replace("/ag/", UtilGame.formatAG(inviterGold) + " " + LQ.getCoin())
						.replace("/tablestake/", UtilGame.formatAG(tableStake) + " " + LQ.getCoin()));
				inviteDialog.relay_ivp.setVisibility(View.VISIBLE);
				inviteDialog.show(0.95f, 0.55f);
				if (inviteList.size() > 2) {
					inviteList.get(0).dismiss();
					inviteList.remove(0);
				}
				inviteList.add(inviteDialog);
			}
		}
	}
	
	/**
	 * The message is localised, then wrapped in a font colour for the game type unless it already
	 * contains "<font". Playing screens expand the banner over 600 ms. Lobby screens fade it in,
	 * hold it for 45 s, then either fade out or switch to the persistent message.
	 */
	public void showServerMsg(String message) {
		//danh cho gui long tin tu client: co mau
		message=UtilGame.getlocalstring(message);
		if (!message.contains("<font")) {
			if (LQ.gameApp==LQ.Game.langquat) {
				message="<font color='#ffff00'>"+message+"</font>";//Vang
			}else if (LQ.gameApp == LQ.Game.c3||LQ.gameApp == LQ.Game.c3kh) {
				message="<font color='#bbffff'>"+message+"</font>";
			}else{
				message="<font color='#800000'>"+message+"</font>";
			}
		}
		if (serverMsgCountDown!=null) {
			serverMsgCountDown.cancel();
		}
		serverMsg.bringToFront();
		if (this instanceof SPlayingTable||this instanceof GameActivity) {
			ValueAnimator animator = ValueAnimator.ofInt(serverMsg.getLayoutParams().height, server_msg_height);
			animator.addUpdateListener(serverMsgListenter);
			animator.setDuration(600);
			animator.start();
			// The width test measures message as it stands, font tags included, against the
			// banner's layout width.
			Rect bounds = new Rect();
			Paint textPaint = serverMsg.getPaint();
			textPaint.getTextBounds(message, 0, message.length(), bounds);
			if (bounds.width()<serverMsg.getLayoutParams().width) {
				serverMsg.setText(Html.fromHtml(message));
				// Fitting text stays for 6 s, is brought to the front on each one-second tick, and
				// then collapses over 600 ms.
				serverMsgCountDown = new CountDownTimer(6000, 1000) {
					@Override
					public void onFinish() {
						ValueAnimator animator = ValueAnimator.ofInt(server_msg_height, 0);
						animator.addUpdateListener(serverMsgListenter);
						animator.setDuration(600);
						animator.start();
					}
					
					@Override
					public void onTick(long millisUntilFinished) {
						serverMsg.bringToFront();
					}
				};
				serverMsgCountDown.start();
			}else{
				// too wide: scroll the text as a marquee
				serverMsg.setSelected(false);
				// Leading spaces delay where the scroll starts. Selection is turned off and then
				// back on once the remaining seconds reach 7, about 3 s in, so the marquee starts
				// after that pause; the banner collapses at 10 s.
				serverMsg.setText(Html.fromHtml("               "+message));
				serverMsgCountDown = new CountDownTimer(10000, 1000) {
					@Override
					public void onFinish() {
						ValueAnimator animator = ValueAnimator.ofInt(server_msg_height, 0);
						animator.addUpdateListener(serverMsgListenter);
						animator.setDuration(600);
						animator.start();
					}
					@Override
					public void onTick(long millisUntilFinished) {
						int second=(int) (millisUntilFinished/1000);
						if (second==7) {
							serverMsg.setSelected(true);
						}
						serverMsg.bringToFront();
					}
				};
				serverMsgCountDown.start();
			}
		}else if(this instanceof IShowServerMessage){
			ObjectAnimator.ofFloat(serverMsg, "alpha", 0,1).setDuration(1000).start();
			serverMsg.setText(Html.fromHtml("  "+message));
			// The tick interval equals the duration, so the only effect is onFinish after 45 s.
			serverMsgCountDown = new CountDownTimer(45000, 45000) {
				@Override
				public void onFinish() {
					if (staticMessage.length()<1) {
						ObjectAnimator.ofFloat(serverMsg, "alpha", 1,0).setDuration(1000).start();
					}else{
						ObjectAnimator.ofFloat(serverMsg, "alpha", 0,1).setDuration(1000).start();
						serverMsg.setText(Html.fromHtml("           "+staticMessage));
						// For 5 minutes, ticks come every 20 s and fade in when (seconds / 20) is
						// odd and out when it is even: 279 gives 13, so in, and 259 gives 12, so
						// out. onFinish fades the banner out.
						serverMsgCountDown = new CountDownTimer(300000, 20000) {
							@Override
							public void onFinish() {
								ObjectAnimator.ofFloat(serverMsg, "alpha", 1,0).setDuration(1000).start();
							}
							@Override
							public void onTick(long millisUntilFinished) {
								int second=(int) (millisUntilFinished/1000);
								if ((second/20)%2==1) {
									ObjectAnimator.ofFloat(serverMsg, "alpha", 0,1).setDuration(1000).start();
								}else{
									ObjectAnimator.ofFloat(serverMsg, "alpha", 1,0).setDuration(1000).start();
								}
							}
						};
						serverMsgCountDown.start();
					}
				}
				@Override
				public void onTick(long millisUntilFinished) {
				}
			};
			serverMsgCountDown.start();
		}
	}

	/**
	 * Persistent banner text shared by every screen; onResume shows it again. "" means there is
	 * none.
	 */
	public static String staticMessage="";
	/**
	 * Wraps the text the same way as showServerMsg, stores it for every screen, then shows it
	 * here.
	 */
	public void showStaticServerMsg(String message) {
		//danh cho gui long tin tu client: co mau
		message=UtilGame.getlocalstring(message);
		if (!message.contains("<font")) {
			if (LQ.gameApp==LQ.Game.langquat) {
				message="<font color='#ffff00'>"+message+"</font>";//Vang
			}else if (LQ.gameApp == LQ.Game.c3||LQ.gameApp == LQ.Game.c3kh) {
				message="<font color='#bbffff'>"+message+"</font>";
			}else{
				message="<font color='#800000'>"+message+"</font>";
			}
		}
		staticMessage=message;
		showStaticServerMsg();
	}
	/**
	 * Playing screens pass it to showServerMsg as a transient message when it is longer than one
	 * character. Lobby screens fade to 0 when it is empty. Otherwise they fade it in and tick
	 * every 60 s for 5 minutes: 299 gives 14, so in; 239 gives 11, so out; 179 gives 8, so in.
	 * onFinish fades it out.
	 */
	public void showStaticServerMsg() {
		if (serverMsgCountDown!=null) {
			serverMsgCountDown.cancel();
		}
		serverMsg.bringToFront();
		if (this instanceof SPlayingTable||this instanceof GameActivity) {
			if (staticMessage.length()>1) showServerMsg(staticMessage);
		}else if(this instanceof IShowServerMessage){
			if (staticMessage.length()<1) {
				ObjectAnimator.ofFloat(serverMsg, "alpha", 0).setDuration(1000).start();
			}else{
				ObjectAnimator.ofFloat(serverMsg, "alpha", 0,1).setDuration(1000).start();
				serverMsg.setText(Html.fromHtml("           "+staticMessage));
				serverMsgCountDown = new CountDownTimer(300000, 60000) {
					@Override
					public void onFinish() {
						ObjectAnimator.ofFloat(serverMsg, "alpha", 1,0).setDuration(1000).start();
					}
					@Override
					public void onTick(long millisUntilFinished) {
						int second=(int) (millisUntilFinished/1000);
						if ((second/20)%2==1) {
							ObjectAnimator.ofFloat(serverMsg, "alpha", 1,0).setDuration(1000).start();
						}else{
							ObjectAnimator.ofFloat(serverMsg, "alpha", 0,1).setDuration(1000).start();
						}
					}
				};
				serverMsgCountDown.start();
			}
		}
	}
	
	/**
	 * false does nothing. Otherwise it opens a bottom-aligned dialog with a transparent
	 * background, hides ptop, and requests focus 300 ms after showing so the focus listener raises
	 * the soft keyboard.
	 */
	public void showChatDialog(boolean show) {
		if (!show) {return;}
		final Dialog chatDialog=new Dialog(this);
		LayoutInflater inflate=getLayoutInflater();
		final View chatContainerView=inflate.inflate(R.layout.dialog_chat, null);
		
		ImageView close=(ImageView) chatContainerView.findViewById(R.id.close);
		close.setOnClickListener(new DialogOnclick(chatDialog) {
			@Override
			public void OnClickWithSound(View v) {
				dialog.dismiss();
			}
		});
		chatContainerView.findViewById(R.id.ptop).setVisibility(View.GONE);
		
		final EditText input=(EditText) chatContainerView.findViewById(R.id.txtChatContent);
		input.setMaxLines(1);
		input.setHint(getString(R.string.enter_chat_content));
		input.setImeActionLabel(getString(R.string.c3_btn_send), EditorInfo.IME_ACTION_SEND);
		input.setOnKeyListener(new DialogOnKey(chatDialog) {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				EditText editText=(EditText)v;
				// Fires on key release rather than key press, so each Enter sends once. The
				// trimmed text, even when empty, goes to chatInGame. Returning false lets the
				// EditText handle the key as well.
				if (event.getAction() != KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					try {
						String content=editText.getText().toString().trim();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						User.getInstance().chatInGame(content);
						dialog.dismiss();
					} catch (NumberFormatException ex) {dialog.dismiss(); }
				}
				return false;
			}
		});
		input.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
			}
					
		});
		
		chatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chatDialog.setContentView(chatContainerView);
		
		WindowManager.LayoutParams layoutParams = chatDialog.getWindow().getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		
		chatDialog.getWindow().setAttributes(layoutParams);
		chatDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		chatDialog.show();

		input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View p_v, boolean p_hasFocus) {			
				getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imgr.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
						
					}
				});
			}
		});
		
		input.postDelayed(new Runnable() {

			@Override
			public void run() {
				input.requestFocus();					
			}
		}, 300);
		
		Button btnSendChat=(Button) chatContainerView.findViewById(R.id.btnSendChat);
		// Same send path as Enter: hide the keyboard, send the trimmed text, close the dialog.
		btnSendChat.setOnClickListener(new DialogChatOnbtnSendClick(chatDialog, input) {
			
			@Override
			public void OnClickWithSound(View v) {
				String content=editText.getText().toString().trim();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				User.getInstance().chatInGame(content);
				
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Starts from the referrer string resource and appends "_from_" plus the stored "ref" value
	 * when that key exists; for example "abc" with stored "xyz" gives "abc_from_xyz".
	 */
	public String aquireRef() {
		String ref = getResources().getString(R.string.referrer);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		if (pref.contains("ref")) {
			ref += "_from_" + pref.getString("ref", "official");
		}

		return ref;
	}
	
}
