/*
 * Shows a settings dialog with three checkboxes and several action buttons, styled per game
 * variant. onCreate picks a layout from LQ.gameApp and binds the views to fields. It then reads
 * the canLogout, setting_visible and ingame extras, which decide which buttons show and how large
 * the dialog is, wires the listeners, and calls initUI for per-variant sizing and colours. Each
 * checkbox writes a boolean into the default SharedPreferences and into a static SActivity flag.
 * The buttons post numeric messages to User's uiHandler and close the dialog. The preference
 * listener registered in onCreate is removed in onDestroy, and onSharedPreferenceChanged copies
 * changed values back out.
 */
package com.welvivio.ui.langquat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.SoundPlayer;
import com.selnovel.util.UtilGame;
import com.welvivio.game.GameActivity;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.view.ViewHelper;

public class YanivPreferencesScreen extends PreferenceActivity implements OnSharedPreferenceChangeListener {

    /**
     * Read from the "canLogout" extra, defaulting to true; it decides which message code the
     * logout, reconnect and exit buttons send.
     */
    boolean canLogout;
    /**
     * Read from the "ingame" extra in onCreate; when true, canhan is hidden and the dialog is
     * sized for the in-game case.
     */
    boolean ingame = false;
    /**
     * Read from the "setting_visible" extra, defaulting to false; it reveals settingTable and
     * makes its click send message 700.
     */
    boolean setting_visible;
    /**
     * Passed as the request code when canhan starts SpecialFragmentActivity.
     */
    public int RESULT_CODE = 202;

    /**
     * Sizes and styles the views already bound in onCreate, so it must run only after those
     * findViewById assignments. The dautruong and c3 variants share a base sizing, c3 variants
     * then override colours, sizes and margins, langquat scales text by screen diagonal, and fun52
     * swaps backgrounds and hides the list.
     */
    public void initUI() {
	if (LQ.gameApp == LQ.Game.dautruong || LQ.gameApp == LQ.Game.c3
		|| LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
	    SActivity.setViewHeightByDPy(r1, 30);
	    SActivity.setViewHeightByDPy(r2, 30);
	    SActivity.setViewHeightByDPy(r3, 30);
	    SActivity.setViewSizeByDPy(canhan, 130, 40);
	    SActivity.setViewSizeByDPy(btnReconnect, 130, 40);
	    SActivity.setViewSizeByDPy(btnExitGame, 130, 40);
	    SActivity.setViewSizeByDPy(btnLogout, 130, 40);
	    SActivity.setViewSizeByDPy(settingTable, 130, 40);
	    SActivity.setViewHeightByDPy(chk1, 28);
	    SActivity.setViewHeightByDPy(chk2, 28);
	    SActivity.setViewHeightByDPy(chk3, 28);
	    // Text sizes are applied by view tag, so only views tagged "size17", "size18" or "size20"
	    // under root change.
	    SActivity.setTextSizeByTag((RelativeLayout) this.findViewById(R.id.root), "size18", SActivity.TEXTSIZE + 10);
	    SActivity.setTextSizeByTag((RelativeLayout) this.findViewById(R.id.root), "size17", SActivity.TEXTSIZE + 12);
	    SActivity.setTextSizeByTag((RelativeLayout) this.findViewById(R.id.root), "size20", SActivity.TEXTSIZE + 15);
	    SActivity.setViewSizeByDPy(img_left, 25, 30);
	    SActivity.setViewSizeByDPy(img_right, 25, 30);
	    // Rotating the left image by 180 degrees mirrors the right one without a second drawable.
	    ViewHelper.setRotation(img_left, 180);
	    ((RelativeLayout.LayoutParams) text1.getLayoutParams()).topMargin = SActivity.dpyToPx(1);
	    ((RelativeLayout.LayoutParams) img_right.getLayoutParams()).rightMargin = SActivity.dpyToPx(18);
	    ((RelativeLayout.LayoutParams) img_left.getLayoutParams()).leftMargin = SActivity.dpyToPx(18);

	    Rect rect = new Rect();
	    // The measured text height centres the side images against the title: a 40 px bound height
	    // adds 10 px to the 1 dp top margin.
	    text1.getPaint().getTextBounds(text1.getText().toString(), 0, text1.length(), rect);

	    ((RelativeLayout.LayoutParams) img_right.getLayoutParams()).topMargin = SActivity.dpyToPx(1) + (int) (rect.height() / 4);
	    ((RelativeLayout.LayoutParams) img_left.getLayoutParams()).topMargin = SActivity.dpyToPx(1) + (int) (rect.height() / 4);

	    // The c3 variants run after the shared sizing above, so their sizes and text sizes here
	    // replace the earlier ones (for example buttons go from 130x40 to 160x40 dp).
	    if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh
		    || LQ.gameApp == LQ.Game.c3lao) {
		text1.setTextColor(Color.parseColor("#ffffff"));
		((ImageView) this.findViewById(R.id.close)).setImageResource(R.drawable.close_popup_3c);
		SActivity.setViewSizeByDPy(findViewById(R.id.close), 22, 22);
		text11.setTextColor(Color.parseColor("#ffffff"));
		text22.setTextColor(Color.parseColor("#ffffff"));
		text33.setTextColor(Color.parseColor("#ffffff"));
		canhan.setTextColor(Color.parseColor("#000000"));
		btnReconnect.setTextColor(Color.parseColor("#000000"));
		btnExitGame.setTextColor(Color.parseColor("#000000"));
		btnLogout.setTextColor(Color.parseColor("#000000"));
		settingTable.setTextColor(Color.parseColor("#000000"));
		canhan.setBackgroundResource(R.drawable.bg_bt_taoban_3c);
		btnReconnect.setBackgroundResource(R.drawable.bg_bt_taoban_3c);
		btnExitGame.setBackgroundResource(R.drawable.bg_bt_taoban_3c);
		btnLogout.setBackgroundResource(R.drawable.bg_bt_taoban_3c);
		settingTable.setBackgroundResource(R.drawable.bg_bt_taoban_3c);
		img_left.setVisibility(View.INVISIBLE);
		img_right.setVisibility(View.INVISIBLE);
		SActivity.setMarginTopByRelativeByDpy((ImageView) this.findViewById(R.id.close), 7);
		SActivity.setMarginRightByRelativeByDpy((ImageView) this.findViewById(R.id.close), 5);
		// These smaller offsets (+4, +5, +6) overwrite the +10, +12 and +15 set a few lines
		// earlier for the same tags.
		SActivity.setTextSizeByTag((RelativeLayout) this.findViewById(R.id.root), "size18", SActivity.TEXTSIZE + 4);
		SActivity.setTextSizeByTag((RelativeLayout) this.findViewById(R.id.root), "size17", SActivity.TEXTSIZE + 5);
		SActivity.setTextSizeByTag((RelativeLayout) this.findViewById(R.id.root), "size20", SActivity.TEXTSIZE + 6);
		SActivity.setViewSizeByDPy(canhan, 160, 40);
		SActivity.setViewSizeByDPy(btnReconnect, 160, 40);
		SActivity.setViewSizeByDPy(btnExitGame, 160, 40);
		SActivity.setViewSizeByDPy(btnLogout, 160, 40);
		SActivity.setViewSizeByDPy(settingTable, 160, 40);
		SActivity.setMarginTopByRelativeByDpy(r1, 9);
		SActivity.setMarginTopByRelativeByDpy(r2, 2);
		SActivity.setMarginTopByRelativeByDpy(r3, 2);
		SActivity.setMarginTopByRelativeByDpy(text1, 7);
		SActivity.setViewHeightByDPy(chk1, 30);
		SActivity.setViewHeightByDPy(chk2, 30);
		SActivity.setViewHeightByDPy(chk3, 30);
	    } else {
		// Variants outside the c3 group (here only dautruong) keep their sizes and just get
		// SActivity.typeface1 on the buttons and labels.
		canhan.setTypeface(SActivity.typeface1);
		btnReconnect.setTypeface(SActivity.typeface1);
		btnExitGame.setTypeface(SActivity.typeface1);
		btnLogout.setTypeface(SActivity.typeface1);
		settingTable.setTypeface(SActivity.typeface1);
		text1.setTypeface(SActivity.typeface1);
		text11.setTypeface(SActivity.typeface1);
		text22.setTypeface(SActivity.typeface1);
		text33.setTypeface(SActivity.typeface1);
	    }
	} else if (LQ.gameApp == LQ.Game.langquat) {
	    final DisplayMetrics dp = SActivity.getDisplayMetrics(YanivPreferencesScreen.this);
	    int w = dp.widthPixels;
	    int h = dp.heightPixels;
	    // Text size follows the screen diagonal: for 1920x1080 the diagonal is about 2202 px,
	    // divided by 42 gives about 52.4 px, which pixelsToSp then converts to sp.
	    int diagonal = (int) Math.sqrt(w * w + h * h);
	    float size = diagonal / 42.0F;
	    float newsize = UtilGame.pixelsToSp(this, size);
	    // Only views tagged "seting_dialog_text" get this size, so the tag must match the layout
	    // exactly.
	    SActivity.setTextSizeByTag((ViewGroup) this.findViewById(R.id.root), "seting_dialog_text", newsize);
	    ((LinearLayout.LayoutParams) findViewById(R.id.bb).getLayoutParams()).topMargin = SActivity.dpyToPx(5);
	    ((LinearLayout.LayoutParams) findViewById(R.id.tt).getLayoutParams()).bottomMargin = SActivity.dpyToPx(5);
	} else if (LQ.gameApp == LQ.Game.fun52) {
	    ((LinearLayout.LayoutParams) this.findViewById(R.id.bb).getLayoutParams()).bottomMargin = SActivity.dpyToPx(20);
	    ((ImageView) this.findViewById(R.id.close)).setImageResource(R.drawable.close_home);
	    ((RelativeLayout) this.findViewById(R.id.tt)).setBackgroundResource(R.drawable.bg_setting_top_52fun);
	    ((RelativeLayout) this.findViewById(R.id.bb)).setBackgroundResource(R.drawable.bg_setting_bottom_52fun);
	    ((LinearLayout) this.findViewById(R.id.root)).setBackgroundResource(0);

	    // fun52 hides the preference list and the extra view, so only the custom buttons and
	    // checkboxes remain.
	    this.findViewById(android.R.id.list).setVisibility(View.GONE);
	    this.findViewById(R.id.view).setVisibility(View.GONE);
	    ((TextView) this.findViewById(R.id.text1)).setTextColor(Color.WHITE);
	    canhan.setBackgroundResource(R.drawable.bg_button_clickable);
	    btnReconnect.setBackgroundResource(R.drawable.bg_button_clickable);
	    btnExitGame.setBackgroundResource(R.drawable.bg_button_clickable);
	    btnLogout.setBackgroundResource(R.drawable.bg_button_clickable);
	    settingTable.setBackgroundResource(R.drawable.bg_button_clickable);
	    SActivity.setViewSizeByDPy(canhan, 160, 30);
	    SActivity.setViewSizeByDPy(btnReconnect, 160, 30);
	    SActivity.setViewSizeByDPy(btnExitGame, 160, 30);
	    SActivity.setViewSizeByDPy(btnLogout, 160, 30);
	    SActivity.setViewSizeByDPy(settingTable, 160, 30);
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

	// A window feature must be requested before content is set, so this precedes setContentView
	// below.
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	super.onCreate(savedInstanceState);

	// A colour value of 0 is fully transparent, letting the dialog's own background show over the
	// screen behind it.
	getWindow().setBackgroundDrawable(new ColorDrawable(0));
	// dautruong and the three c3 variants share one layout, and the c3 variants also replace the
	// root background; langquat and fun52 use the other layout.
	if (LQ.gameApp == LQ.Game.dautruong) {
	    setContentView(R.layout.dialog_ref_dautruong);
	} else if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.fun52)
	    setContentView(R.layout.dialog_ref);
	else if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh
		|| LQ.gameApp == LQ.Game.c3lao) {
	    setContentView(R.layout.dialog_ref_dautruong);
	    ((RelativeLayout) this.findViewById(R.id.root)).setBackgroundResource(R.drawable.bg_setting_3c);
	}
	// Registered here and unregistered in onDestroy, so preference changes reach
	// onSharedPreferenceChanged only while this activity exists.
	PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

	Intent intent = getIntent();
	// Missing extras fall back to canLogout true, setting_visible false and ingame false.
	canLogout = intent.getBooleanExtra("canLogout", true);
	setting_visible = intent.getBooleanExtra("setting_visible", false);
	ingame = intent.getBooleanExtra("ingame", false);
	System.out.println("setting_visible ==> " + setting_visible);

	chk1 = (CheckBox) this.findViewById(R.id.chk1);
	chk2 = (CheckBox) this.findViewById(R.id.chk2);
	chk3 = (CheckBox) this.findViewById(R.id.chk3);
	// The close image only finishes the dialog; it posts no message.
	ImageView close = (ImageView) this.findViewById(R.id.close);
	text1 = (TextView) this.findViewById(R.id.text1);
	text11 = (TextView) this.findViewById(R.id.text11);
	text22 = (TextView) this.findViewById(R.id.text22);
	text33 = (TextView) this.findViewById(R.id.text33);
	img_left = (ImageView) this.findViewById(R.id.img_left);
	img_right = (ImageView) this.findViewById(R.id.img_right);
	r1 = (RelativeLayout) this.findViewById(R.id.r1);
	r2 = (RelativeLayout) this.findViewById(R.id.r2);
	r3 = (RelativeLayout) this.findViewById(R.id.r3);
	btnExitGame = (Button) this.findViewById(R.id.btnExitGame);
	close.setOnClickListener(new OnclickWithSoundListener() {

	    @Override
	    public void OnClickWithSound(View v) {
		finish();
	    }

	});
	canhan = (Button) this.findViewById(R.id.canhan);
	btnLogout = (Button) this.findViewById(R.id.btnLogout);
	settingTable = (Button) this.findViewById(R.id.settingTable);

	// Outside a game, a login name equal to "1" (ignoring case) hides canhan and shrinks the
	// dialog: dautruong goes from 295 to 260 dp tall, c3 variants from 300 to 265, fun52's bottom
	// panel from 238 to 208.
	if (!ingame) {
	    if (LQ.gameApp == LQ.Game.dautruong) {
		SActivity.setViewSizeByDPy((RelativeLayout) this.findViewById(R.id.root), 230, 295);
		if (User.getInstance().getLoginname().equalsIgnoreCase("1")) {
		    canhan.setVisibility(View.GONE);
		    SActivity.setViewSizeByDPy((RelativeLayout) this.findViewById(R.id.root), 230, 260);
		}
	    }
	    if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh
		    || LQ.gameApp == LQ.Game.c3lao) {
		SActivity.setViewSizeByDPy((RelativeLayout) this.findViewById(R.id.root), 220, 300);
		if (User.getInstance().getLoginname().equalsIgnoreCase("1")) {
		    canhan.setVisibility(View.GONE);
		    SActivity.setViewSizeByDPy((RelativeLayout) this.findViewById(R.id.root), 220, 265);
		}
	    }
	    if (LQ.gameApp == LQ.Game.fun52) {
		SActivity.setViewHeightByDPy((RelativeLayout) this.findViewById(R.id.bb), 238);
		if (User.getInstance().getLoginname().equalsIgnoreCase("1")) {
		    canhan.setVisibility(View.GONE);
		    SActivity.setViewHeightByDPy((RelativeLayout) this.findViewById(R.id.bb), 208);
		}
	    }

	} else {
	    // Inside a game canhan is always hidden; setting_visible then chooses between showing
	    // settingTable with the taller size and the shorter size without it.
	    if (LQ.gameApp == LQ.Game.dautruong) {
		canhan.setVisibility(View.GONE);
		if (setting_visible) {
		    canhan.setVisibility(View.GONE);
		    settingTable.setVisibility(View.VISIBLE);
		    SActivity.setViewSizeByDPy((RelativeLayout) this.findViewById(R.id.root), 230, 295);
		} else
		    SActivity.setViewSizeByDPy((RelativeLayout) this.findViewById(R.id.root), 230, 260);
	    }
	    if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh
		    || LQ.gameApp == LQ.Game.c3lao) {
		canhan.setVisibility(View.GONE);
		if (setting_visible) {
		    canhan.setVisibility(View.GONE);
		    settingTable.setVisibility(View.VISIBLE);
		    SActivity.setViewSizeByDPy((RelativeLayout) this.findViewById(R.id.root), 220, 300);
		} else
		    SActivity.setViewSizeByDPy((RelativeLayout) this.findViewById(R.id.root), 220, 265);
	    }
	    if (LQ.gameApp == LQ.Game.fun52) {
		canhan.setVisibility(View.GONE);
		if (setting_visible) {
		    canhan.setVisibility(View.GONE);
		    settingTable.setVisibility(View.VISIBLE);
		    SActivity.setViewHeightByDPy((RelativeLayout) this.findViewById(R.id.bb), 238);
		} else
		    SActivity.setViewHeightByDPy((RelativeLayout) this.findViewById(R.id.bb), 208);
	    }
	}

	// These two checks apply whatever the ingame value: langquat never shows canhan, and
	// setting_visible always reveals settingTable.
	if (LQ.gameApp == LQ.Game.langquat)
	    canhan.setVisibility(View.GONE);
	if (setting_visible) {
	    settingTable.setVisibility(View.VISIBLE);
	}

	// Posts message 700 only when setting_visible is set, then opens the game's settings dialog if
	// the current SActivity screen is a GameActivity, and closes either way.
	settingTable.setOnClickListener(new OnclickWithSoundListener() {

	    @Override
	    public void OnClickWithSound(View v) {
		if (setting_visible)
		    User.getInstance().uiHandler.sendEmptyMessage(700);
		SActivity currentScreen = SActivity.getCurrentScreen();
		if (currentScreen instanceof GameActivity) {
		    ((GameActivity) currentScreen).show_setting_dialog();
		}

		finish();
	    }
	});

	// Does nothing for a login name of "1"; otherwise it opens SpecialFragmentActivity with the
	// PERSONALAPP app code and closes this dialog straight after starting it.
	canhan.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (!User.getInstance().getLoginname().equalsIgnoreCase("1")) {
		    Intent intent = new Intent(YanivPreferencesScreen.this, SpecialFragmentActivity.class);
		    intent.putExtra("appcode", SpecialFragmentActivity.PERSONALAPP);
		    YanivPreferencesScreen.this.startActivityForResult(intent, RESULT_CODE);
		    finish();
		}
	    }
	});
	btnLogout.setOnClickListener(new OnclickWithSoundListener() {
	    @Override
	    public void OnClickWithSound(View v) {
		// When logout is allowed it posts 406 and closes; otherwise it shows the
		// c3_logoutWarningPromt toast and the dialog stays open.
		if (canLogout) {
		    User.getInstance().uiHandler.sendEmptyMessage(406);
		    finish();
		} else {
		    Toast.makeText(getApplicationContext(), getString(R.string.c3_logoutWarningPromt), Toast.LENGTH_SHORT).show();
		}
	    }
	});
	btnReconnect = (Button) this.findViewById(R.id.btnReconnect);
	// Posts 404 when canLogout is true and 405 otherwise, then closes in both cases.
	btnReconnect.setOnClickListener(new OnclickWithSoundListener() {
	    @Override
	    public void OnClickWithSound(View v) {
		if (canLogout) {
		    User.getInstance().uiHandler.sendEmptyMessage(404);
		} else
		    User.getInstance().uiHandler.sendEmptyMessage(405);
		finish();
	    }
	});
	// Posts 402 when canLogout is true and 403 otherwise, then closes in both cases.
	btnExitGame.setOnClickListener(new OnclickWithSoundListener() {
	    @Override
	    public void OnClickWithSound(View v) {
		if (canLogout) {
		    User.getInstance().uiHandler.sendEmptyMessage(402);
		} else {
		    User.getInstance().uiHandler.sendEmptyMessage(403);
		}
		finish();
	    }
	});

	// Initial states are set before the listeners are attached, so loading them does not write the
	// preferences back.
	chk1.setChecked(SActivity.soundOn);
	chk2.setChecked(SActivity.nhanloimoi);
	chk3.setChecked(SActivity.vibrate);

	// Each checkbox follows the same path: write its key to the default preferences with commit,
	// log it, and set the matching SActivity static. The commit also reaches
	// onSharedPreferenceChanged through the listener registered in onCreate.
	chk1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(User.getSActivity());
		System.out.println("refSoundOn request " + b);
		sp.edit().putBoolean("refSoundOn", b).commit();
		System.out.println("refSoundOn " + (sp.getBoolean("refSoundOn", true)));

		// The static is set after the commit, so the change listener has already run by this
		// point.
		SActivity.soundOn = b;
	    }
	});
	chk2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(User.getSActivity());
		System.out.println("nhanloimoi request " + b);
		sp.edit().putBoolean("nhanloimoi", b).commit();
		System.out.println("nhanloimoi" + (sp.getBoolean("nhanloimoi", true)));

		SActivity.nhanloimoi = b;
	    }
	});
	chk3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(User.getSActivity());
		System.out.println("vibrate request " + b);
		sp.edit().putBoolean("vibrate", b).commit();
		System.out.println("vibrate" + (sp.getBoolean("vibrate", true)));

		SActivity.vibrate = b;
	    }
	});

	initUI();

	// c3lao alone gets a Lao font from assets, applied over the whole window's view tree after
	// initUI has set the other typefaces.
	if (LQ.gameApp == LQ.Game.c3lao) {

	    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NotoSansLao-Regular.ttf");
	    ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
	    setAppFont(mContainer, font, true);
	}

    }

    /**
     * Bound in onCreate and styled in initUI; all of them are null until onCreate has run.
     */
    Button btnLogout, btnReconnect, btnExitGame, canhan;
    Button settingTable;
    RelativeLayout r1, r2, r3;
    TextView text1, text11, text22, text33;
    ImageView img_left, img_right;

    /**
     * The three checkboxes hold refSoundOn, nhanloimoi and vibrate, in that order.
     */
    CheckBox chk1, chk2, chk3;

    /**
     * Returns false, so no preference click is treated as handled here; the dialog is driven by
     * the custom views instead.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {

	return false;
    }

    @Override
    protected void onDestroy() {
	// Pairs with the registration in onCreate, so the finished activity stays off the preference
	// listener list.
	PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	super.onDestroy();
    }

    /**
     * Reacts only to refSoundOn, nhanloimoi and vibrate, matched ignoring case, and rereads the
     * value from the default preferences rather than from the sp argument. Any exception is
     * swallowed, including the NullPointerException that a null key causes at equalsIgnoreCase.
     */
    public void onSharedPreferenceChanged(SharedPreferences sp, final String key) {
	try {

	    final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

	    if (key.equalsIgnoreCase("refSoundOn")) {
		// The stored refSoundOn value, defaulting to true, is passed unchanged as
		// SoundPlayer.mute's argument.
		SoundPlayer.mute(pref.getBoolean("refSoundOn", true));

	    } else if (key.equalsIgnoreCase("nhanloimoi")) {
		SActivity.nhanloimoi = pref.getBoolean("nhanloimoi", true);

	    } else if (key.equalsIgnoreCase("vibrate")) {
		SActivity.vibrate = pref.getBoolean("vibrate", true);
	    }

	} catch (Exception e) {
	}
    }

    /**
     * Walks the container's children depth first. TextViews, which include the buttons and
     * checkboxes, get the font directly, and nested ViewGroups are walked recursively with deep
     * forced to true. Any other view gets the font only when deep is set, and only if it has a
     * public setTypeface(Typeface). A null container or font returns with no change.
     */
    final void setAppFont(ViewGroup mContainer, Typeface mFont, boolean deep) {
	if (mContainer == null || mFont == null)
	    return;

	// The child count is read once, so children added during the loop are not visited.
	final int mCount = mContainer.getChildCount();

	// Loop through all of the children.
	for (int i = 0; i < mCount; ++i) {
	    final View mChild = mContainer.getChildAt(i);
	    if (mChild instanceof TextView) {
		// Set the font if it is a TextView.
		((TextView) mChild).setTypeface(mFont);
	    } else if (mChild instanceof ViewGroup) {
		// Recursively attempt another ViewGroup.
		setAppFont((ViewGroup) mChild, mFont, true);
	    } else if (deep) {
		// Try a setTypeface method on any other view via reflection.
		try {
		    // getMethod finds only public methods; a view without one throws, and the empty catch
		    // skips that view.
		    View.class.cast(mChild).getClass().getMethod("setTypeface", Typeface.class).invoke(mChild, mFont);
		} catch (Exception e) {
		    // Do nothing.
		}
	    }
	}
    }

}
