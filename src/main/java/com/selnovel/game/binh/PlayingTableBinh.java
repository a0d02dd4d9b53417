/*
 * Runs one Android table screen for a four-seat, 13-card game. Server events arrive as DataUI
 * objects on hxUIData (message 503), and handleUIObject routes each one by its evt string to seat
 * refreshes, dealing, chat, gold updates or the end of the round. The local player's cards are
 * shown as AImageView views that can be dragged to reorder them, and getChi re-labels the 3-5-5
 * split after every change. At finish, finishVan reveals each seat one hand at a time on Timers
 * that fire every 2800 ms, and each hand is priced with resultAG and resultDeviceAg. Most shared
 * state lives in the GameDataBinh singleton, read through User.currentIndexPlayer.
 */
package com.selnovel.game.binh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovel.game.bacay.SilProgressBar;
import com.selnovel.logic.LQ;
import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.util.AImageView;
import com.selnovel.util.DataUI;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SpecialTextEffect;
import com.welvivio.game.SxAvatar;
import com.welvivio.specialeffect.Glyphs;
import com.welvivio.specialeffect.SimpleParticles;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import com.selnovel.util.HandUINewUtil;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import android.util.Log;
import com.selnovel.network.TelvetraClient;
import com.nineoldandroids.view.ViewHelper;
import com.selnovel.util.SoundPlayer;
import java.util.TimerTask;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import com.selnovel.util.LogUtil;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.RelativeLayout.LayoutParams;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import android.view.animation.AlphaAnimation;
import java.util.Collections;
import java.util.Comparator;
import android.os.Build;
import com.welvivio.game.InviteDialog;
import com.welvivio.game.SettingDialogV2;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import org.json.JSONArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * The overrides addPlayer, clearTable, removePlayer and updateAllPlayerPosition have empty bodies
 * here. Seat membership is read from GameDataBinh.getInstance().players each time
 * updatePlayerStatus runs, and the base class only supplies helpers such as dpyToPx, monitor,
 * TEXTSIZE and showShortToast.
 */
public class PlayingTableBinh extends SPlayingTable {
	private static final String LOG_TAG = "BinhOnline";
	/**
	 * Screen size in pixels, read once when the class loads. drawCard, widthBai, resordAfterDrag,
	 * setAlphaCard and the reveal label maths all divide these values. For example, a width of
	 * 1280 gives a card width of 1280 / 11 = 116 px in every layout that uses detechWidth / 11.
	 */
	public static int detechWidth = SActivity.displaymetrics.widthPixels;
	public static int detechHeight = SActivity.displaymetrics.heightPixels;

	/**
	 * Table limits stored by setTableProperty. ag_min is stake multiplied by the multiplier, and
	 * all three values are passed to the settings dialog that show_setting_dialog opens when
	 * hxUIData receives message 700.
	 */
	int ag_min;
	int stake;
	int v_min;

	/**
	 * Delayed tasks posted on hxUIData. The leave-button handler removes autoReady and autoReady1,
	 * and onDestroy removes autoReady plus ccTable, chatTable, finish and leaveTable, so those
	 * tasks do not touch views after the activity is gone.
	 */
	Runnable autoFinish, autoReady;
	private Runnable autoReady1;
	Runnable ccTable, chatTable, finish, leaveTable;
	private Runnable showFinish;

	/**
	 * Scratch list that resordAfterDrag fills in the new visual order. It then becomes the device
	 * player's baitrentay list, replacing the old list object.
	 */
	ArrayList<PlayingCard> baiTemp;

	/**
	 * Seat panels inflated in initUI. playerUser1 is pinned to the bottom, playerUser2 to the
	 * right, playerUser3 to the top centre and playerUser4 to the left. updateProfileUser rotates
	 * logical indexes so that seat 0 (bottom) is always the device player.
	 */
	private RelativeLayout playerUser1, playerUser2, playerUser3, playerUser4;

	private Button btnSoBai;

	/**
	 * One container per seat. The reveal draws the current hand here, one hand at a time; each
	 * showDisplayUser step empties the container before drawing, and step 4 clears it.
	 */
	private RelativeLayout soBai1, soBai2, soBai3, soBai4;
	/**
	 * Views for the device player's own hand. Slot i always shows baitrentay.get(i) of the device
	 * player's list. Each reorder (drag, XepChi, doichi, xeplai) rebuilds the whole array so that
	 * views and list stay index-aligned.
	 */
	private AImageView[] baitrentay;
	/**
	 * Revealed-hand views named imgChi followed by two digits. The first digit is the hand (1 to
	 * 3) and the second is the seat (1 to 4). They are rebuilt in finishVan and again on every
	 * showDisplayUser step from the showFinish entry's trenTayChi lists.
	 */
	private AImageView[] imgChi11, imgChi12, imgChi13, imgChi14;
	private AImageView[] imgChi21, imgChi22, imgChi23, imgChi24;
	private AImageView[] imgChi31, imgChi32, imgChi33, imgChi34;

	/**
	 * Rows that hold each seat's three hands as small cards after the reveal. They use the same
	 * hand/seat naming as the imgChi arrays and are emptied by clearUI.
	 */
	private LinearLayout trenTayChi11, trenTayChi12, trenTayChi13, trenTayChi14;
	private LinearLayout trenTayChi21, trenTayChi22, trenTayChi23, trenTayChi24;
	private LinearLayout trenTayChi31, trenTayChi32, trenTayChi33, trenTayChi34;

	TextView infoBan, text_ketqua1, text_ketqua2, text_ketqua3, text_ketqua4;
	/**
	 * Per-seat result badges. finishVan only sets the middle badge (chi2) for each seat: the
	 * binhlung image, or one of the six special-hand images chosen by get_isMauBinh code 10 to 15.
	 * clearUI sets all twelve to GONE.
	 */
	ImageView  ketqua1_chi1, ketqua2_chi1, ketqua3_chi1, ketqua4_chi1;
	ImageView  ketqua1_chi2, ketqua2_chi2, ketqua3_chi2, ketqua4_chi2;
	ImageView  ketqua1_chi3, ketqua2_chi3, ketqua3_chi3, ketqua4_chi3;

	RadioButton rdoButton0, rdoButton1, rdoButton2, rdoButton3, rdoButton4, rdoButton5;
	/**
	 * Per-seat amount labels. initUI hides them, and the reveal keeps them hidden while it
	 * measures their text width and repositions them.
	 */
	TextView ag_user1, ag_user2, ag_user3, ag_user4;

	private Button btnStartGame, btnReadyGame, btnXepBai, btnXepLai;
	private ImageView btnSetting, btnLeaveTable;
	/**
	 * Deck image whose screen position is the starting point of the deal animation in
	 * chiabaiEffect. It stays invisible apart from that.
	 */
	private ImageView deckImg;
	TextView text_sochi;
	/**
	 * indexLogic is written by the "am" event when a player's gold is credited. indexLogical is
	 * set in finishVan to the showFinish index of the bottom-seat player, and the seat 2 to 4
	 * reveals use that index as the reference side when writing note text.
	 */
	int indexLogic;
	private int indexLogical;
	private RelativeLayout baitrentay1ContainerOk;
	/**
	 * Set while the 20 s ready countdown may be running, so countDownSanSang starts at most one.
	 * updatePlayerStatus also sets it for the host without starting a timer. The rtable and
	 * setting events, chuyenChuPhong and the leave button clear it when they cancel
	 * countDownTimer.
	 */
	private boolean timerHasStarted = false;
	/**
	 * Guards countDownTimer2 (the text countdown in text_show_time). onCreate sets it for viewers,
	 * and finishVan and updatePlayerStatus cancel the timer and clear the flag.
	 */
	private boolean timeStarted2 = false;
	/**
	 * Guards countDownTimer3, the 90 s auto-submit timer, so chiabaiEffect and xeplaibai each
	 * start at most one per round. finishVan cancels the timer and clears the flag.
	 */
	private boolean timeCountDown3 = false;
	private final long startTime = 20 * 1000;
	private final long interval = 1 * 1000;
	/**
	 * Circular countdown bars. silProgressBar is created lazily inside progressBarRegion by
	 * countDownProgressBar2 and reused across rounds. The two others are only stopped or cleared
	 * in finishVan.
	 */
	SilProgressBar silProgressBar;
	private SilProgressBar silProgressBar1;
	SilProgressBar silProgressBar2;
	ImageView invitePlayer, avatar1, avatar2, avatar3, avatar4;

	RelativeLayout progressBarRegion, progressBarRegionView;
	private RelativeLayout progressBarRegion1;
	RelativeLayout re_ratingbar1, re_ratingbar2, re_ratingbar3, re_ratingbar4;

	RatingBar setRating1, setRating2, setRating3, setRating4;

	/**
	 * Win/lose/draw badges for seats 2 to 4. The reveal chooses new_thang, new_thua or new_hoa
	 * from the comparison string, or the sập hầm images when all three hands go the same way.
	 */
	ImageView img_ketqua2, img_ketqua3, img_ketqua4;

	/**
	 * Per-seat check icons. Before the round starts they show the ready flag (is_isStarted).
	 * During play, updateSoBai shows one on "fsc" and hides it on "ufsc", and the deal and finish
	 * steps hide them.
	 */
	private ImageView ready1, ready2, ready3, ready4;

	/**
	 * Reveal steps for seats 1 to 4. Each Timer thread posts its step to mHandler so that the
	 * views are changed on the main thread.
	 */
	Runnable runnable, runnable2, runnable3, runnable4;

	TextView text_show_time;
	private TextView txt_chat1, txt_chat2, txt_chat3, txt_chat4;
	private TextView txt_chi1, txt_chi2, txt_chi3;
	private TextView tv_view_state_msg;
	RelativeLayout parent_soBai2;

	private RelativeLayout re_chat1, re_chat2, re_chat3, re_chat4;

	/**
	 * timer to timer4 drive the hand-by-hand reveal for seats 1 to 4. Each is cancelled at its
	 * seat's step 4 and again in onDestroy.
	 */
	Timer t, timer, timer2, timer3, timer4;

	RelativeLayout table_binh;
	LinearLayout guide;

	/**
	 * Fonts loaded from assets in initUI. tf is used for the result labels and font for
	 * text_sochi, the "hand N" caption during the bottom seat's reveal.
	 */
	Typeface font, tf;
	/**
	 * Glyph set created once in onCreate and shared by every SpecialTextEffect that finishEffect
	 * builds.
	 */
	Glyphs glyphs;
	/**
	 * Countdown ring on the bottom seat's avatar. start(20) in countDownSanSang matches the 20 s
	 * MyCountDownTimer, and every cancel of that timer also calls stop on the ring.
	 */
	SxAvatar savatar;
	SpecialTextEffect sptext, view_boluot, view_winning;
	protected SimpleParticles star_effect;
	private CountDownTimer countDownTimer, countDownTimer2, countDownTimer3;

	String hname;
	String kickString;
	String nameAM;
	int newAg;
	Dialog mdialog;

	/**
	 * Reveal step for each seat, running from 1 to 4. Each timer tick runs showDisplayUserN for
	 * the current value and then increments it. Step 4 restores the rows and stops the timer, and
	 * clearUI sets all four back to 1 for the next round.
	 */
	int count = 1;
	int count2 = 1;
	int count3 = 1;
	int count4 = 1;
	/**
	 * Note text for the round. Each showDisplayUser step appends to one of the sbNote buffers,
	 * copies it into the matching showFinish entry's getSbNote and then empties it.
	 * showResultFinish moves what is left into note, one entry per finisher.
	 */
	String note1 = "";
	String note2 = "";
	String note3 = "";
	String note4 = "";
	StringBuffer sbNote1 = new StringBuffer();
	StringBuffer sbNote2 = new StringBuffer();
	StringBuffer sbNote3 = new StringBuffer();
	StringBuffer sbNote4 = new StringBuffer();
	ArrayList<String> note = new ArrayList<>();

	/**
	 * Starts the deal for this round. It dismisses any open alert, hides and disables the leave
	 * button, and runs the deal sequence. The leave button comes back through updatePlayerStatus
	 * once a round has ended (first > 0).
	 */
	private void chiabai() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		btnLeaveTable.setVisibility(View.INVISIBLE);
		btnLeaveTable.setEnabled(false);
		chiabaiEffect();
	}

	/**
	 * Shows the circular countdown for ms milliseconds. The value is truncated to whole seconds,
	 * so 90000 gives 90 and 45500 gives 45. The region is forced to 32 dp square, and the single
	 * SilProgressBar is created once and then re-added, so a restart from onResume or xeplaibai
	 * reuses it with the new duration.
	 */
	private void countDownProgressBar2(long ms) {
		long milliseconds = ms / 1000;
		System.out.println("chay chua ===> " + milliseconds);
		progressBarRegion = (RelativeLayout) findViewById(R.id.progressBarRegion);
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) progressBarRegion.getLayoutParams();
		params.width = dpyToPx(32);
		params.height = dpyToPx(32);

		progressBarRegion.setLayoutParams(params);

		// The reused bar is still a child from the previous call, and adding a view that already
		// has a parent throws. Emptying the region first lets the same instance be added again.
		progressBarRegion.removeAllViews();

		if (this.silProgressBar == null) {
			this.silProgressBar = new SilProgressBar(this, milliseconds, dpyToPx(32));
		}
		progressBarRegion.addView(this.silProgressBar);

		// Stopping before starting restarts the bar from full even when it was in the middle of a
		// run.
		this.silProgressBar.setDuration(milliseconds);
		this.silProgressBar.stopRunning();
		this.silProgressBar.startRunning();
	}

	/**
	 * Get instance of current logic playing table
	 * 
	 * @return PlayingTableBinh.
	 */
	static PlayingTableBinh getPlayingTable() {
		// Casts whatever table User holds, so it is only valid while this activity is the current
		// table. It returns null after GoToLobbyReally has cleared the reference.
		if (User.getPlayingtable() != null)
			return (PlayingTableBinh) User.getPlayingtable();
		return null;
	}

	/**
	 * Viewer status is a single static flag on User. Viewers skip gold syncing, seat rotation in
	 * updateProfileUser and the ready logic in updatePlayerStatus.
	 */
	private boolean isNotAViewer() {
		return !isAViewer();
	}
	private boolean isAViewer() {
		return User.isAViewer;
	}
	
	/**
	 * Xe ly message trong queue va ve giao dien neu co
	 * 
	 * @param ui
	 */
	private void handleUIObject(DataUI ui) {
		// Runs on the main thread inside the monitor lock that hxUIData takes for message 503, so
		// each event is fully applied before the waiting producer is notified. Unknown evt values
		// fall through every branch and change nothing.
		String evt = ui.get_evt();

		// A player reported ready. Before the round starts, the seats are refreshed. When the
		// ready player is this device, the 20 s auto-leave countdown and the avatar ring are
		// stopped so that the MyCountDownTimer onFinish never sends a leave.
		if (evt.equalsIgnoreCase("rtable")) {
			if (GameDataBinh.getInstance().isNotStart()) {
				updatePlayerStatus();
				nameSanSang = ui.get_username();
				System.out.println("bbbbb" + nameSanSang);
				if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer)
						.getInGameName().equalsIgnoreCase(nameSanSang)) {
					System.out.println("ccccc");
					if (timerHasStarted) {
						if (countDownTimer != null) {
							countDownTimer.cancel();
							countDownTimer = null;
							timerHasStarted = false;
							System.out.println("cancel time ready");
							savatar.stop();
						}
					}
				}
			}
		} else if (evt.equalsIgnoreCase("jtable")) {// join_table
			// Join event. The knock sound plays only when the table has exactly two players after
			// the join.
			if (GameDataBinh.getInstance().players.size() == 2) {
				this.playSound(R.raw.knock);
			}
			if (GameDataBinh.getInstance().isNotStart()) {
				System.out.println("nnnnnn");
				updatePlayerStatus();
			}
		} else if (evt.equalsIgnoreCase("stable")) {
			updatePlayerStatus();
			System.out.println("check ==" + check);

			check = true;

		} else if (evt.equalsIgnoreCase("rjtable")) {
			updatePlayerStatus();
			System.out.println("check ==" + check);

			check = true;

		} else if (evt.equalsIgnoreCase("lc")) {
			btnStartGame.setVisibility(View.INVISIBLE);
			chiabai();
			
		} else if (evt.equalsIgnoreCase("cctable")) {
			// Host change. The toast is only shown to the user who became host, with the /name/
			// placeholder replaced by "You", and only before the round has started.
			hname = ui.get_username();
			if (GameDataBinh.getInstance().isNotStart()) {
				if (hname.equalsIgnoreCase(User.getInstance().getInGameName())) {
					String strNotice = getString(R.string.common_changehost);
					Toast.makeText(this, strNotice.replace("/name/", "You"), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (evt.equalsIgnoreCase("finish")) {
			// Seated players run the reveal on the first finish of a running round. If the game is
			// still flagged as not started, setIsStart is the only effect. Viewers only reset
			// lcTime and stop the 90 s bar, because they have no hand to reveal.
			if(isNotAViewer()){
				if (!GameDataBinh.getInstance().isNotStart()) {
					GameDataBinh.getInstance().resetFinish();
					finishVan();
				} else {
					GameDataBinh.getInstance().setIsStart();
				}
			}else{
				lcTime = 0;
				if(progressBarRegion!=null)
				progressBarRegion.removeAllViews();
				if(silProgressBar!=null)
				silProgressBar.stopRunning();
			}
		} else if (evt.equalsIgnoreCase("fsc")) {// fsc
			// "fsc" marks a submitted hand and "ufsc" a withdrawn one. updateSoBai updates that
			// player's check icon, and for the device player it also switches the buttons and card
			// locking.
			updateSoBai(ui.get_username(), "fsc");
		} else if (evt.equalsIgnoreCase("ufsc")) {
			System.out.println("NHan lenh xep lai");
			updateSoBai(ui.get_username(), "ufsc");
		} else if (evt.equalsIgnoreCase("schat")) {

			// Server chat line, added to the chat box with a leading marker and a newline.
			String msgBuilder = ui.get_username() + ": " + (String) ui.get_data() + "\n";
			System.out.println("schat" + msgBuilder);
			chatboxappend("  ► " + msgBuilder);
		} else if (evt.equalsIgnoreCase("ltable")) {
			// Leave event before the round starts. If this device is the one leaving, the screen
			// closes; otherwise the seats are refreshed. During a round the event is ignored here.
			String username = ui.get_username();
			if (GameDataBinh.getInstance().isNotStart()) {
				if (username.equals(User.getInstance().getInGameName())) {
					GoToLobbyReally();
				} else {
					updatePlayerStatus();
				}
			}
		} else if (evt.equalsIgnoreCase("ltable1")) {
			// Leave result coded in get_data. 2 only flags backtoLobby so the results dialog exits
			// after the round. 0 and 3 set result code 800 (keyValue 3 or 2), reset GameDataBinh
			// and leave; 3 also disables the ready button. Any other value sets keyValue 3 and
			// leaves without resetting.
			ui.get_username();
			if (((Integer) ui.get_data()).intValue() == 2) {
				backtoLobby = true;
				User.getInstance().leaveTable = true;
			} else if (((Integer) ui.get_data()).intValue() == 0) {
				Intent intent = new Intent();
				intent.putExtra("keyValue", 3);
				int requestCode = 800;
				setResult(requestCode, intent);
				GameDataBinh.getInstance().resetData();
				GoToLobbyReally();
			} else if (((Integer) ui.get_data()).intValue() == 3) {
				Intent intent = new Intent();
				intent.putExtra("keyValue", 2);
				int requestCode = 800;
				setResult(requestCode, intent);

				btnReadyGame.setEnabled(false);
				GameDataBinh.getInstance().resetData();

				GoToLobbyReally();
			} else {
				Intent intent = new Intent();
				intent.putExtra("keyValue", 3);
				int requestCode = 800;
				setResult(requestCode, intent);

				GoToLobbyReally();
			}

		} else if (evt.equalsIgnoreCase("am")) {
			// Free-gold notice. The /name/, /COIN/ and /value/ placeholders are filled in, the
			// text is shown as a toast and added to the chat, and the amount is added to the
			// player's gold only before the round starts and only for seated players. For example,
			// 5000 plus a grant of 2000 gives 7000.
			String strMsgAM = getString(R.string.common_getfreeGold);
			strMsgAM=strMsgAM.replace("/name/", ui.get_username());
			strMsgAM=strMsgAM.replace("/COIN/", LQ.getCoin());
			strMsgAM=strMsgAM.replace("/value/", UtilGame.formatAG(((Integer) ui.get_data()).intValue()));
			showShortToast(strMsgAM);

			nameAM = ui.get_username();
			chatboxappend("  ► " + strMsgAM);
			if (!isAViewer() && GameDataBinh.getInstance().isNotStart()) {
				newAg = ((Integer) ui.get_data()).intValue();
				indexLogic = GameDataBinh.getInstance().lookupIndexPlayer(
						nameAM);
				int currentAG = GameDataBinh.getInstance().players.get(
						indexLogic).get_ag();
				int totalAG = currentAG + newAg;
				GameDataBinh.getInstance().players.get(indexLogic).set_ag(
						totalAG);
				// The device user's own gold is updated too when the granted name matches
				// getDisplayName. The lookup above matches in-game names instead.
				if (nameAM
						.equalsIgnoreCase(User.getInstance().getDisplayName())) {
					User.getInstance().set_ag(totalAG);
				}
			}

		} else if (evt.equalsIgnoreCase("0")) {
			// Stores the kick text from the payload. Nothing else in this class reads kickString.
			kickString = (String) ui.get_data();
		} else if (evt.equalsIgnoreCase("chattable")) {
			// Viewers map the sender with lookupIndexPlayer and players with lookupIndexPlayerUI,
			// the same split updateSoBai uses. A player's bubble is shown only when the sender is
			// seated (index >= 0); otherwise the line goes to the chat box only.
			String userStr = ui.get_username();
			String message = (String) ui.get_data();
			if(isAViewer()){
				int indexAUI = GameDataBinh.getInstance().lookupIndexPlayer(userStr);
				chatboxappend("  ► [" + userStr + "]: " + message + "\n");
				chatTable(indexAUI, message);
			}else{
				int indexALogic = GameDataBinh.getInstance().lookupIndexPlayerUI(userStr);
				if (GameDataBinh.getInstance().lookupIndexPlayer(userStr) >= 0) {
					chatboxappend("  ► [" + userStr + "]: " + message + "\n");
					chatTable(indexALogic, message);
				}else{
					chatboxappend("  ► [" + userStr + "]: " + message + "\n");
				}
			}
		} else if (evt.equalsIgnoreCase("setting")) {
			// New stake for the table. Stakes of 1,000,000 or more are shown as "1M", so 2,500,000
			// would also read 1M, while smaller stakes go through UtilGame.formatAG.
			cuoc = ((Integer) ui.get_data()).intValue(); //tiencuoc
			if (cuoc >= 1000000) {
				infoBan.setText(Html.fromHtml("Bàn : " + ban
						+ "<br>"
						+ "<font color='yellow'>" + "Cược : " + "1M"
								+ "</font>"));
			} else {
				infoBan.setText(Html.fromHtml("Bàn : " + ban
						+ "<br>"+ "<font color='yellow'>" + "Cược : "
						+ UtilGame.formatAG(cuoc) + "</font>"));
			}

			chatboxappend("  ► " + "Mức cược mới:" + UtilGame.formatAG(cuoc) + "\n");
			// Starting at 1 clears every ready flag except the player at index 0, so everyone else
			// must ready again under the new stake.
			for (int i = 1; i < GameDataBinh.getInstance().players
					.size(); i++) {
				GameDataBinh.getInstance().players.get(i).set_isStarted(false);
			}
			
			String playerName = GameDataBinh.getInstance().players.get(
					User.currentIndexPlayer).getInGameName();
			
			boolean isPlayerName = GameDataBinh.getInstance()
					.isDevicePlayer(playerName);
			
			// When the device player is the player at User.currentIndexPlayer, any ready countdown
			// is stopped before updatePlayerStatus decides whether to start a fresh one.
			if (isPlayerName) {
				if (timerHasStarted) {
					if (countDownTimer != null) {
						countDownTimer.cancel();
						countDownTimer = null;
						timerHasStarted = false;
						savatar.stop();
					}
				}
			}
			updatePlayerStatus();
			inviteSAPlayer(cuoc);
			return;
		}
	}
	
	/**
	 * Quit this table.
	 */
	private void GoToLobbyReally() {
		// Clears the in-game name, closes the activity and then drops the table reference. After
		// this, getPlayingTable and updatePlayerStatus see no table.
		User.getInstance().setInGameName("");
		finish();
		User.setPlayingtable(null);
	}

	/**
	 * Main-thread handler that the Timer threads post reveal steps to. finishVan replaces it for
	 * each seat that starts a timer, so it ends up holding the last Handler created; every
	 * instance is bound to the main looper.
	 */
	Handler mHandler;
	Button btnXacnhan = null;
	Button btnCancel = null;
	EditText txtTitle = null;
	RadioGroup groupRad1 = null, groupRad2 = null;
	/**
	 * Effect anchor points, three per seat in hand order: 0 to 2 for the bottom seat, 3 to 5 for
	 * the right, 6 to 8 for the top and 9 to 11 for the left. Each reveal step stores the drawn
	 * hand's left x and on-screen y here.
	 */
	Point[] points = new Point[12];
	/**
	 * Invite icons, one per seat slot. updateProfileUser hides the icon of every occupied slot,
	 * and only the dautruong flavour gives them a click action.
	 */
	ImageView[] img_invtive = new ImageView[4];
	/**
	 * Wall-clock time in ms when the 90 s arrange countdown began, or 0 when none is running.
	 * onResume restarts the bar with 90000 minus the elapsed time. It is cleared by finishVan and
	 * by the finish event for viewers.
	 */
	long lcTime = 0;
	final float ANPAL_SOBAI = 0.65f;
	final float ANPAL = 1.0f;
	Dialog dialog = null;
	Dialog newDialog = null;
	/**
	 * Name taken from the latest rtable event and compared with the device player's in-game name.
	 */
	String nameSanSang = null;
	int markChi = 0;
	/**
	 * Whether the bottom-seat entry in showFinish is lủng, set in finishVan. When true, the seat 2
	 * to 4 reveals skip every comparison and amount, because there is nothing valid to compare
	 * against.
	 */
	boolean isLung = false;
	/**
	 * True once the device player's hand has been submitted. MyCountDownTimer3 checks it so the 90
	 * s timeout does not submit a second time, and the submit button sets it before calling habai.
	 * updatePlayerStatus resets it, except on reconnect, where it is set.
	 */
	boolean isSoBai = false;
	AlertDialog alertDialog = null;
	/**
	 * Count of finished rounds this screen has shown. While it is 0, updatePlayerStatus leaves the
	 * leave button as chiabai or onCreate left it.
	 */
	int first = 0;
	int left = 0;
	/**
	 * The bottom-seat player's three hands at finish. They are the reference side of every
	 * sosanhChi1 or sosanhChi2 call in the other seats' reveals, and showResultFinish clears them.
	 */
	ArrayList<PlayingCard> chi11 = new ArrayList<>();
	ArrayList<PlayingCard> chi21 = new ArrayList<>();
	ArrayList<PlayingCard> chi31 = new ArrayList<>();
	ArrayList<SavaState> saveState = new ArrayList<>();
	boolean check = false;
	/**
	 * Set by ltable1 with code 2. When the results dialog closes, by tap or by timeout, the screen
	 * returns to the lobby with keyValue 1 instead of resetting the table.
	 */
	boolean backtoLobby = false;
	/**
	 * Table number and stake shown in infoBan. cuoc is also the bet unit in every resultAG and
	 * resultDeviceAg call.
	 */
	int ban = 0;
	int cuoc = 0;
	/**
	 * Device-side amounts per hand. The ag_chiN_userM fields hold what the device player gains or
	 * loses against seat M on hand N, computed by resultDeviceAg. showDisplayUser1 sums them into
	 * ag_chi1 to ag_chi3 and resets them all at its step 4.
	 */
	int ag_chi1 = 0;
	int ag_chi2 = 0;
	int ag_chi3 = 0;
	/**
	 * Bottom-seat player's vip level from showFinish, passed to every resultDeviceAg call so the
	 * device side's winnings use that player's percentage.
	 */
	int isVip = 0;
	private int ag_chi1_user2 = 0;
	private int ag_chi2_user2 = 0;
	private int ag_chi3_user2 = 0;
	private int ag_chi1_user3 = 0;
	private int ag_chi2_user3 = 0;
	private int ag_chi3_user3 = 0;
	private int ag_chi1_user4 = 0;
	private int ag_chi2_user4 = 0;
	private int ag_chi3_user4 = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Main-thread bridge for GameDataBinh, which gets this handler through bindUI in onCreate.
	 * Message 503 carries one DataUI event and message 700 asks for the settings dialog.
	 * getHandler also returns it, so finishEffect's removal tasks run here.
	 */
	private Handler hxUIData = new Handler(new SActivity.Scallback() {
		@Override
		public boolean shandleMessage(Message m) {
			switch (m.what) {

			case 503:
				// The event is handled while holding GameDataBinh's monitor, and notify then wakes
				// one thread waiting on that monitor. The producer is paced this way, one handled
				// event per wake-up.
				synchronized (GameDataBinh.getInstance().monitor) {
					DataUI ob = (DataUI) m.obj;
					handleUIObject(ob);
					GameDataBinh.getInstance().monitor.notify();
				}
				break;
			// Opens the table settings with the stored stake and minimum gold from
			// setTableProperty. The first parameter of show_setting_dialog is ignored there,
			// because it reads the fields instead.
			case 700:
				System.out.println("setting table");
				show_setting_dialog(stake, ag_min);
				break;
			}
			return false;
		}
	});

	/**
	 * isMoving is set on ACTION_MOVE and reset on ACTION_DOWN and ACTION_UP of a card drag. Only
	 * the drag listener in initDragable reads or writes it.
	 */
	public boolean isMoving = false;
	public boolean isDrag = false;

	// The two radio groups act as one: checking in one clears the other.
	private RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != -1) {
				// The other group's listener is detached while clearing, so clearCheck does not
				// call back into it, and then reattached. A check with id -1 (a clear) is ignored,
				// so clearing never bounces back and forth.
				groupRad2.setOnCheckedChangeListener(null);
				groupRad2.clearCheck();
				groupRad2.setOnCheckedChangeListener(listener2);
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != -1) {
				groupRad1.setOnCheckedChangeListener(null);
				groupRad1.clearCheck();
				groupRad1.setOnCheckedChangeListener(listener1);
			}
		}
	};

	public class MyCountDownTimer3 extends CountDownTimer {
		/**
		 * 90 s arrange limit started by chiabaiEffect or xeplaibai. It only acts when it finishes:
		 * if the hand was not submitted, the current card order is sent with "fsc" through
		 * xepbaixong and isSoBai is set so the submit button does not send it again.
		 */
		public MyCountDownTimer3(long millisInFuture, long countDownInterval) {
	
			super(millisInFuture, countDownInterval);
		}
	
		@Override
		public void onTick(long millisUntilFinished) {}
	
		@Override
		public void onFinish() {
			if (!isSoBai){
			GameDataBinh.getInstance().players.get(User.currentIndexPlayer).xepbaixong("fsc", 
					GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay);
			
				
				
				isSoBai = true; 
			}
		}
	}

	/**
	 * Ends the reveal. It copies each finisher's note buffer, resets the round state in
	 * GameDataBinh and syncs the user's gold. It then shows a dialog listing every finisher's
	 * name, total (getM) and note text. The dialog closes from its close icon or by itself after
	 * 3000 ms; both paths go to the lobby when backtoLobby is set, and otherwise refresh the seats
	 * and clear the table.
	 */
	private void showResultFinish(){
			playSound(R.raw.finished);
			User.updateSovandachoi();
			note.clear();
			note1=sbNote1.toString();
			sbNote1.delete(0, sbNote1.length());
			note.add(note1);
			note1="";
			// Buffers 2 to 4 are copied only when showFinish has that many entries. With two
			// finishers, sbNote1 and sbNote2 are copied and emptied.
			if(GameDataBinh.getInstance().showFinish.size()>=2){
				note2=sbNote2.toString();
				sbNote2.delete(0, sbNote2.length());
				note.add(note2);
				note2="";
			}
			if(GameDataBinh.getInstance().showFinish.size()>=3){
				note3=sbNote3.toString();
				sbNote3.delete(0, sbNote3.length());
				note.add(note3);
				note3="";
			}
			if(GameDataBinh.getInstance().showFinish.size()>=4){
				note4=sbNote4.toString();
				sbNote4.delete(0, sbNote4.length());
				note.add(note4);
				note4="";
			}
				// setFinishing and resetWhenFinish run before the gold is read below. The chi
				// lists are cleared so the next round's comparisons start empty.
				GameDataBinh.getInstance().setFinishing();
				GameDataBinh.getInstance().resetWhenFinish();
				chi11.clear();
				chi21.clear();
				chi31.clear();
				// Viewers keep their own gold, and a stake value of 5 also skips the sync. The
				// same value hides the table settings in showSettingsDialog.
				if (isNotAViewer() && cuoc!=5 ){
					// cap nhat tien nguoi hien tai
					User.getInstance().set_ag(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_ag());
				}
 				LayoutInflater inflater=getLayoutInflater();
				View layout1= inflater.inflate(R.layout.binh_result_grid, (ViewGroup)findViewById(R.id.layout_root));
				 
				ListView gridview=(ListView)layout1.findViewById(R.id.gridviewResult);
				Rect r=new Rect();
				Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(r);
				System.out.println("player==>"+GameDataBinh.getInstance().showFinish.size());
				// Builds three parallel arrays in showFinish order, one slot per finisher: name,
				// total and note text. GridResultBinh receives them together, so index i in each
				// refers to the same player.
				String[] listUseranem=new String[GameDataBinh.getInstance().showFinish.size()];
				ArrayList<Integer > listTotal=new ArrayList<Integer>();
				String[] listSbNode=new String[GameDataBinh.getInstance().showFinish.size()];
				for(int i=0;i<GameDataBinh.getInstance().showFinish.size();i++){
					listUseranem[i]=GameDataBinh.getInstance().showFinish.get(i).get_username();
					listTotal.add(GameDataBinh.getInstance().showFinish.get(i).getM());
					listSbNode[i]=GameDataBinh.getInstance().showFinish.get(i).getSbNote().toString();
				}
				//Clean SB Note
				for(int i=0;i<GameDataBinh.getInstance().showFinish.size();i++){
					GameDataBinh.getInstance().showFinish.get(i).getSbNote().delete(0,GameDataBinh.getInstance().showFinish.get(i).getSbNote().length());
				}
				GridResultBinh gr=new GridResultBinh(PlayingTableBinh.this, listUseranem, listTotal,listSbNode);
				ViewGroup header=(ViewGroup)inflater.inflate(R.layout.binh_result_header, gridview,false);
				// A header is added only when the list has none, so the grid never shows two
				// header rows.
				if(gridview.getHeaderViewsCount()==0){
					gridview.addHeaderView(header, null, false);
				}
			
				gridview.setAdapter(gr);		
				AlertDialog.Builder builder = new AlertDialog.Builder(PlayingTableBinh.this);
				builder.setView(layout1);		
				dialog = new Dialog(PlayingTableBinh.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
				dialog.setContentView(layout1);
				Window wd = dialog.getWindow();
				wd.setBackgroundDrawable(new ColorDrawable(0));				
				// The dialog takes the full visible width and 75% of the visible height. For
				// example, a visible frame of 1280 by 720 gives 1280 by 540.
				dialog.getWindow().setLayout(r.width(), (int) (r.height()*0.75f));
				// The dialog is skipped while the activity is finishing. Showing a dialog on a
				// finishing activity can fail because its window token is gone.
				if  (!PlayingTableBinh.this.isFinishing() ) {
					dialog.show();
					ImageView close=(ImageView)layout1.findViewById(R.id.close);
					close.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();

							// Same exit as the timed close below. Leaving with result code 800 and
							// keyValue 1 when backtoLobby is set, otherwise refreshing the seats
							// and wiping the table for the next deal.
							if (backtoLobby ){
								Intent intent = new Intent();
				 				intent.putExtra("keyValue", 1);
				 				PlayingTableBinh.this.setResult(800, intent);
								GoToLobbyReally();
							}
							else{
			  					updatePlayerStatus();
			  					clearUI();  
							}
							
						}
					});
					if (dialog.isShowing()) {
						// Auto-close after 3000 ms. The task is kept in finish so that onDestroy
						// can remove it if the screen closes first.
						finish=new Runnable() {
							
							@Override
							public void run() {
								dialog.dismiss();
								if (backtoLobby ){
									Intent intent = new Intent();
					 				intent.putExtra("keyValue", 1);
					 				PlayingTableBinh.this.setResult(800, intent);
									GoToLobbyReally();
								}
								else{
				  					updatePlayerStatus();
				  					clearUI();  
								}
								
								
								
							}
						};
						hxUIData.postDelayed(finish,3000L);
					}
				}
	}

	private void showSettingsDialog() {
		// Opens the preferences screen with three extras. canLogout is true before the round
		// starts and always for viewers. setting_visible is true only for the player at index 0
		// before the start, and only when cuoc is not 5.
		Intent intent = new Intent(PlayingTableBinh.this, YanivPreferencesScreen.class);
		int indexPlayer = GameDataBinh.getInstance().lookupIndexPlayer(User.getInstance().getInGameName());
		boolean setting_visible =(indexPlayer == 0) && GameDataBinh.getInstance().isNotStart() && cuoc != 5;
		boolean caLogout = GameDataBinh.getInstance().isNotStart();
		if(isAViewer()) caLogout = true;
		intent.putExtra("canLogout", caLogout);
		intent.putExtra("ingame", true);
		intent.putExtra("setting_visible", setting_visible);

		startActivity(intent);
	}

	@Override
	public void addPlayer(String userName, int ag, int seatNum, int avaIndex,
			boolean CuaSo, int index, String ip, String inGameName) {
		
	}

	/**
	 * Shows msg in the speech bubble of seat indexUI (0 bottom, 1 right, 2 top, 3 left) for 3000
	 * ms. The text is capped at 32 characters by an InputFilter, centred, and kept between 1.2 and
	 * 2 times a 62 dp seat width. Any other index shows nothing but still posts a hide task that
	 * matches no seat.
	 */
	public void chatTable(final int indexUI,String msg) {

		switch (indexUI) {
			case 0:
				txt_chat1.setVisibility(View.VISIBLE);
				re_chat1.setVisibility(View.VISIBLE);
			    txt_chat1.setTextSize(TEXTSIZE-2);
			    txt_chat1.setTextColor(0xff0027f2);
				 // If 62 dp were 100 px, the bubble width would range from 120 to 200 px, so
				 // longer lines wrap inside that band.
				 int pMinWidth=(int) (SActivity.dpyToPx(62)*1.2f);
				 int pMaxWidth=(int) (SActivity.dpyToPx(62)*2f);
				 txt_chat1.setMinWidth(pMinWidth);
				 txt_chat1.setMaxWidth(pMaxWidth);
				 txt_chat1.setGravity(Gravity.CENTER);
				 InputFilter[] filterArray = new InputFilter[1];  
				 filterArray[0] = new InputFilter.LengthFilter(32);
				 txt_chat1.setFilters(filterArray);	 
				 txt_chat1.setText(msg);

				break;
			case 1:
				txt_chat2.setVisibility(View.VISIBLE);
				re_chat2.setVisibility(View.VISIBLE);
			    txt_chat2.setTextSize(TEXTSIZE-2);
			    txt_chat2.setTextColor(0xff0027f2);
				 int pMinWidth2=(int) (SActivity.dpyToPx(62)*1.2f);
				 int pMaxWidth2=(int) (SActivity.dpyToPx(62)*2f);
				 txt_chat2.setMinWidth(pMinWidth2);
				 txt_chat2.setMaxWidth(pMaxWidth2);
				 txt_chat2.setGravity(Gravity.CENTER);
				 InputFilter[] filterArray2 = new InputFilter[1];  
				 filterArray2[0] = new InputFilter.LengthFilter(32);
				 txt_chat2.setFilters(filterArray2);	 
				 txt_chat2.setText(msg);

				break;
			case 2:
				txt_chat3.setVisibility(View.VISIBLE);
				re_chat3.setVisibility(View.VISIBLE);
			    txt_chat3.setTextSize(TEXTSIZE-2);
			    txt_chat3.setTextColor(0xff0027f2);
				 int pMinWidth3=(int) (SActivity.dpyToPx(62)*1.2f);
				 int pMaxWidth3=(int) (SActivity.dpyToPx(62)*2f);
				 txt_chat3.setMinWidth(pMinWidth3);
				 txt_chat3.setMaxWidth(pMaxWidth3);
				 txt_chat3.setGravity(Gravity.CENTER);
				 InputFilter[] filterArray3 = new InputFilter[1];  
				 filterArray3[0] = new InputFilter.LengthFilter(32);
				 txt_chat3.setFilters(filterArray3);	 
				 txt_chat3.setText(msg);

				break;
			case 3:
				txt_chat4.setVisibility(View.VISIBLE);
				re_chat4.setVisibility(View.VISIBLE);
				txt_chat4.setTextSize(TEXTSIZE-2);
				txt_chat4.setTextColor(0xff0027f2);
				int pMinWidth4=(int) (SActivity.dpyToPx(62)*1.2f);
				int pMaxWidth4=(int) (SActivity.dpyToPx(62)*2f);
				txt_chat4.setMinWidth(pMinWidth4);
				txt_chat4.setMaxWidth(pMaxWidth4);
				txt_chat4.setGravity(Gravity.CENTER);
				InputFilter[] filterArray4 = new InputFilter[1];
				filterArray4[0] = new InputFilter.LengthFilter(32);
				txt_chat4.setFilters(filterArray4);
				txt_chat4.setText(msg);
				break;

		}

		    // Only the most recent hide task is kept in chatTable, and that is the one onDestroy
		    // removes. Tasks posted by earlier messages still run when their 3000 ms are up.
		    chatTable=new Runnable() {
				
				@Override
				public void run() {
					if (indexUI==0) {
						txt_chat1.setVisibility(View.INVISIBLE);
						re_chat1.setVisibility(View.INVISIBLE);
					} else if (indexUI==1) {
						txt_chat2.setVisibility(View.INVISIBLE);
						re_chat2.setVisibility(View.INVISIBLE);
					} else if (indexUI==2) {
						txt_chat3.setVisibility(View.INVISIBLE);
						re_chat3.setVisibility(View.INVISIBLE);
					} else if (indexUI==3) {
						txt_chat4.setVisibility(View.INVISIBLE);
						re_chat4.setVisibility(View.INVISIBLE);
					}
					
				}
			};
			hxUIData.postDelayed(chatTable, 3000);

	
		
	}

	@Override
	public void clearTable() {
		
	}

/**
 * True when the player sits at logical index 0. This class treats that index as the host
 * throughout: kick rights, the settings flag, the start button and the green name colour.
 */
public boolean checkHost(PlayerBinh pl){
	int indexOfPlayer=GameDataBinh.getInstance().lookupIndexPlayer(pl
			.getInGameName());
	boolean ischu=false;
	if(indexOfPlayer==0){
		ischu=true;
	}
	
	return ischu;
}

/**
 * Collects index pairs of players sharing an IP, comparing case-insensitively. For each i, only
 * its first later match j is added. It returns null rather than an empty list when no pair exists.
 * For example, IPs A, B, A, A give [0, 2, 2, 3].
 */
public ArrayList<Integer> checkIP(){
	ArrayList<Integer> id=new ArrayList<Integer>();
	for(int i=0;i<=GameDataBinh.getInstance().players.size()-1;i++){
		for(int j=i+1;j<GameDataBinh.getInstance().players.size();j++){
			if(GameDataBinh.getInstance().players.get(i).get_ip().equalsIgnoreCase(GameDataBinh.getInstance().players.get(j).get_ip())){
				id.add(i);
				id.add(j);
				break;
			}
		}
	}
	if(id.size()>0){
		return id;
	}else{
		return null;
	}
	
}

/**
 * True when some other player, with a different in-game name, reports the same IP. The player's
 * own entry matches the IP but is skipped by the name check. updateProfileUser uses this to colour
 * names red.
 */
public boolean checkIP(PlayerBinh p){
	boolean isSame=false;
	for(int i=0;i<GameDataBinh.getInstance().players.size();i++){
		if(p.get_ip().equalsIgnoreCase(GameDataBinh.getInstance().players.get(i).get_ip())){
			if(!p.getInGameName().equalsIgnoreCase(GameDataBinh.getInstance().players.get(i).getInGameName())){
			isSame=true;
			break;
			}
		}
	}
	return isSame;
}

/**
 * True when any two players in the list share an IP but have different names. The break only
 * leaves the inner loop, but once the result is true it stays true.
 */
public boolean checkIP(ArrayList<PlayerBinh> pls){
	boolean isSame=false;
	for(int i=0;i<pls.size();i++){
		for(int j=i+1;j<pls.size();j++){
			if(pls.get(i).get_ip().equalsIgnoreCase(pls.get(j).get_ip())){
				if(!pls.get(i).getInGameName().equalsIgnoreCase(pls.get(j).getInGameName())){
				isSame=true;
				break;
		}
		}
	}
	}
	return isSame;
}

	/**
	 * Counts showFinish entries that are neither lủng nor a special hand (get_isMauBinh() == 0),
	 * so 0 means no ordinary hands. For example, three finishers with one lủng give 2. finishVan
	 * only runs the hand-by-hand reveal when the count is 2 or more.
	 */
	public int checkLung_MB( ){
		int count =0;
		ArrayList<Integer> MB=new ArrayList<Integer>();
		 for(int i=0;i<=GameDataBinh.getInstance().showFinish.size()-1;i++){
			if(!GameDataBinh.getInstance().showFinish.get(i).isLung()){
				if( GameDataBinh.getInstance().showFinish.get(i).get_isMauBinh()==0){
					MB.add(i);
				}
				}
		}
		if(MB.size()>0){
			return MB.size();
		}else{
			return count;
		}
	
	}

	/**
	 * True only when every player holds at least 10 times base. For example, base 1000 needs 10000
	 * each. An empty player list returns true.
	 */
	public boolean checkMoney(int base) {
		boolean haveEnoughMoney = true;
		for (int i = 0; i < GameDataBinh.getInstance().players.size(); i++) {
			haveEnoughMoney = haveEnoughMoney
					&& (GameDataBinh.getInstance().players.get(i).get_ag() >= 10
							* base);
		}
		return haveEnoughMoney;
	}

/**
 * Deal sequence. It hides the ready icons of occupied seats, builds one view per card, lays them
 * out and animates them from the deck. After 1000 ms it makes any card still hidden visible,
 * starts the 90 s bar, enables the three arrange buttons and records lcTime. getChi reads indexes
 * 0 to 12, so the hand must hold at least 13 cards.
 */
public void chiabaiEffect(){
		ready1.setVisibility(View.INVISIBLE);
		
		if(GameDataBinh.getInstance().players.size()>=2)
		ready2.setVisibility(View.INVISIBLE);
		if(GameDataBinh.getInstance().players.size()>=3)
		ready3.setVisibility(View.INVISIBLE);
		if(GameDataBinh.getInstance().players.size()>=4)
		ready4.setVisibility(View.INVISIBLE);

		// The views are built invisible. The delayed task below makes visible any card the
		// animation has not shown by then, so the hand is always complete after 1000 ms.
		baitrentay = new AImageView[GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size()];
		for (int i = 0; i <= GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size()-1; i++) {
			AImageView anh = new AImageView(this);  
			anh.setImageDrawable(null);
			anh.setImageResource(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(i).getImageResourceId());
			anh.setVisibility(View.INVISIBLE);

			baitrentay[i] = anh;
		}


		HandUINewUtil.getInstance().updateCardForContainerNewBinh(baitrentay,
				baitrentay1ContainerOk, false, false,
			UtilScreenBinh.getSizeRelative(45),
 				UtilScreenBinh.getLeft(170),//left
				UtilScreenBinh.getMarginLeftRelative(45),
				UtilScreenBinh.getTopRelative(140),
				UtilScreenBinh.getTopRelative(150),
				UtilScreenBinh.getTopOtherRelative(50));
		// The deck's on-screen position is read before the deck is hidden and is the starting
		// point passed to the deal animation.
		int bl[] = new int[2];
		deckImg.getLocationOnScreen(bl);
		deckImg.setVisibility(View.INVISIBLE);
 	 
		HandUINewUtil.getInstance().makeChiabaiEffect(deckImg, baitrentay, PlayingTableBinh.this, 0, bl,
				10);
		hxUIData.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Runs 1000 ms after the deal starts. It also stores lcTime as the start of the 90
				// s window that onResume measures against.
				for (int i = 0; i < baitrentay.length; i++) {
					if (baitrentay[i].getVisibility() != View.VISIBLE) {
						baitrentay[i].clearAnimation();
						baitrentay[i]
								.setVisibility(View.VISIBLE);
					}
				}
				//count time 90"
				countDownProgressBar2(90*1000);
				setAlphaButton(btnSoBai, 1.0f,true);
				setAlphaButton(btnXepLai, 1.0f,true);
				setAlphaButton(btnXepBai, 1.0f,true);
 				lcTime = System.currentTimeMillis();

 				
			}
		}, 1000L); 


		// Only one auto-submit timer per round. The flag is cleared in finishVan, so the next deal
		// can start a new one.
		if (!timeCountDown3){
 			countDownTimer3 = new MyCountDownTimer3(90*1000, 1000);
 			countDownTimer3.start();
 			timeCountDown3 = true;
			}
		// Labels are computed and dragging is enabled straight away, before the delayed task above
		// runs.
		getChi();
		initDragable(baitrentay);


		
}

	/**
	 * Host hand-over. Any ready countdown is cancelled. If this device is now at index 0, it marks
	 * itself ready through sansang and stops the avatar ring, since the host does not wait on the
	 * 20 s timer.
	 */
	public void chuyenChuPhong() {
		if (timerHasStarted) {
			countDownTimer.cancel();
			countDownTimer = null;
			timerHasStarted = false;
		}
		int vitri = GameDataBinh.getInstance().lookupIndexPlayer(User.getInstance().getInGameName());

		if (vitri == 0) {
			GameDataBinh.getInstance().players.get(User.currentIndexPlayer).sansang();
			savatar.stop();
		}
	}

	/**
	 * 20 s ready limit. Each tick writes the whole seconds left into text, and at the end the
	 * ready button is disabled and a leave-table request is sent. countDownSanSang passes a
	 * TextView that is never added to a layout, so the visible countdown is the savatar ring.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		TextView text;

		public MyCountDownTimer(long millisInFuture, long countDownInterval,
				TextView text) {
			super(millisInFuture, countDownInterval);
			this.text = text;
		}

		@Override
		public void onFinish() {
			btnReadyGame.setEnabled(false);
			TelvetraClient.getInstance().sendLeaveTable();
			text.setText("");
			Log.e("onFinish", "onFinish");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			text.setText("" + (millisUntilFinished / 1000));
		}
	}

	/**
	 * Wipes every seat's table area for the next round. It empties card rows and reveal
	 * containers, hides result badges and hand labels, resets the four reveal step counters to 1,
	 * hides and disables the three arrange buttons, and clears the result text.
	 */
	public void clearUI(){
		trenTayChi11.removeAllViews(); trenTayChi21.removeAllViews(); trenTayChi31.removeAllViews();
		ketqua1_chi1.setVisibility(View.GONE);  ketqua1_chi2.setVisibility(View.GONE); ketqua1_chi3.setVisibility(View.GONE);
		soBai1.removeAllViews(); baitrentay1ContainerOk.removeAllViews(); 
		trenTayChi12.removeAllViews(); trenTayChi22.removeAllViews(); trenTayChi32.removeAllViews();
		ketqua2_chi1.setVisibility(View.GONE); ketqua2_chi2.setVisibility(View.GONE); ketqua2_chi3.setVisibility(View.GONE);
		soBai2.removeAllViews(); 
		trenTayChi13.removeAllViews(); trenTayChi23.removeAllViews(); trenTayChi33.removeAllViews();
		ketqua3_chi1.setVisibility(View.GONE); ketqua3_chi2.setVisibility(View.GONE); ketqua3_chi3.setVisibility(View.GONE);
		soBai3.removeAllViews();
		trenTayChi14.removeAllViews(); trenTayChi24.removeAllViews(); trenTayChi34.removeAllViews();
		ketqua4_chi1.setVisibility(View.GONE); ketqua4_chi2.setVisibility(View.GONE); ketqua4_chi3.setVisibility(View.GONE);
		soBai4.removeAllViews();
		
		// Resetting the counters lets the next round's reveal start at step 1 for every seat.
		count = 1;count2 = 1; count3 = 1; count4 = 1;
		
		txt_chi1.setVisibility(View.INVISIBLE);	
		txt_chi2.setVisibility(View.INVISIBLE);	
		txt_chi3.setVisibility(View.INVISIBLE);
		
		setAlphaButton(btnSoBai, 0, false);
		setAlphaButton(btnXepBai, 0, false);
		setAlphaButton(btnXepLai, 0, false);

		text_ketqua1.setText(null);
		text_ketqua2.setText(null);
		text_ketqua3.setText(null);
		text_ketqua4.setText(null);
	}

	/**
	 * Starts the 20 s ready countdown and the matching avatar ring, at most once while
	 * timerHasStarted is set. updatePlayerStatus calls it for non-host players who are not yet
	 * ready.
	 */
	public void countDownSanSang() {
		if (!timerHasStarted) {
			countDownTimer = new MyCountDownTimer(20 * 1000, 1000,
					new TextView(PlayingTableBinh.this));
			countDownTimer.start();
			timerHasStarted = true;
			savatar.start(20);
		}
	}

	/**
	 * Draws cards as an overlapping row centred on the screen and returns the row's left x. Each
	 * card is a width/11 wide and a height/5 minus height/120 tall, and consecutive cards sit two
	 * thirds of a card apart. At 1280 by 720 with 3 cards: width 116, height 138, row width 271,
	 * left 505, cards at 505, 582 and 659.
	 */
	public int drawCard(AImageView[] baitrentay, ViewGroup baitrentayContainer) {
		baitrentayContainer.removeAllViews();
		int mWidthCard = detechWidth / 11;// so ngang la chieu rong
		int mHeightCard = detechHeight / 5-detechHeight/120;// so ngang la chieu dai				
		int mCount = baitrentay.length;
		// The row width counts each card after the first as overlapping by a third: mCount × w −
		// (mCount − 1) × w / 3.
		int mSize = (mCount * mWidthCard - (mCount - 1) * mWidthCard / 3);
		int mCenterX = (detechWidth) / 2 - mSize / 2;
		for (int i = 0; i < baitrentay.length; i++) {
			baitrentayContainer.addView(baitrentay[i]);
			RelativeLayout.LayoutParams data = (RelativeLayout.LayoutParams) baitrentay[i].getLayoutParams();
			data.leftMargin = 2 * mWidthCard / 3 * i + mCenterX;
			ViewGroup.LayoutParams ImageViewSize = baitrentay[i].getLayoutParams();
			ImageViewSize.width = mWidthCard;
			ImageViewSize.height = mHeightCard;
			baitrentay[i].setLayoutParams(ImageViewSize);

		}
		return mCenterX;
	}

	/**
	 * Same geometry as drawCard, but the row is right-aligned. Its left edge is the screen width
	 * minus the row width, so 3 cards at width 1280 start at 1009. The right seat's reveal uses
	 * it.
	 */
	public int drawCardUser2(AImageView[] baitrentay, ViewGroup baitrentayContainer) {
		baitrentayContainer.removeAllViews();
		int mWidthCard = detechWidth / 11;// so ngang la chieu rong
		int mHeightCard = detechHeight / 5-detechHeight/120;// so ngang la chieu dai				
		int mCount = baitrentay.length;
		int mSize = (mCount * mWidthCard - (mCount - 1) * mWidthCard / 3);
		int mCenterX = detechWidth - mSize;
		for (int i = 0; i < baitrentay.length; i++) {
			baitrentayContainer.addView(baitrentay[i]);
			RelativeLayout.LayoutParams data = (RelativeLayout.LayoutParams) baitrentay[i].getLayoutParams();
			data.leftMargin = 2 * mWidthCard / 3 * i + mCenterX;
			ViewGroup.LayoutParams ImageViewSize = baitrentay[i].getLayoutParams();
			ImageViewSize.width = mWidthCard;
			ImageViewSize.height = mHeightCard;
			baitrentay[i].setLayoutParams(ImageViewSize);

		}
		return mCenterX;
	}

	/**
	 * Same card size and spacing as drawCard, but the row starts at x 0, so the return value is
	 * always 0. The left seat's reveal uses it.
	 */
	public int drawCardUser4(AImageView[] baitrentay, ViewGroup baitrentayContainer) {
		baitrentayContainer.removeAllViews();
		int mWidthCard = detechWidth / 11;// so ngang la chieu rong
		int mHeightCard = detechHeight / 5-detechHeight/120;// so ngang la chieu dai				

		for (int i = 0; i < baitrentay.length; i++) {
			baitrentayContainer.addView(baitrentay[i]);
			RelativeLayout.LayoutParams data = (RelativeLayout.LayoutParams) baitrentay[i].getLayoutParams();
			data.leftMargin = 2 * mWidthCard / 3 * i;
			ViewGroup.LayoutParams ImageViewSize = baitrentay[i].getLayoutParams();
			ImageViewSize.width = mWidthCard;
			ImageViewSize.height = mHeightCard;
			baitrentay[i].setLayoutParams(ImageViewSize);

		}
		return 0;
	}

	/**
	 * Floating text for one revealed hand. The hand name comes from the chi score, and the amount
	 * is shown with a leading "+" when winning > 0. A gain uses style "gold-y" and starts after
	 * 1500 ms; zero or a loss uses "gold-w" after 400 ms. Both views are removed after 2800 ms,
	 * matching the reveal's timer period.
	 */
	public void finishEffect(final int winning, final Point p, int chi, int width){
		final RelativeLayout view_finish = (RelativeLayout)findViewById(R.id.view_finish);		
		String title = "";
				
		// hand name from the chi score; higher thresholds override lower ones
		if(chi == 0)
			title = getString(R.string.c3_poker_txt_mau);
		// Each band is 68 points wide, and later tests overwrite earlier ones. For example, chi
		// 300 passes > 272 but not > 340, so the title stays c3_poker_txt_thung. A negative chi
		// matches no test and leaves the title empty.
		if(chi > 0)
			title = getString(R.string.c3_poker_txt_doi);
		if(chi > 68)
			title = getString(R.string.c3_poker_txt_thu);
		if(chi > 136)
			title = getString(R.string.c3_poker_txt_xam);
		if(chi > 204)
			title = getString(R.string.c3_poker_txt_sanh);
		if(chi > 272)
			title = getString(R.string.c3_poker_txt_thung);
		if(chi > 340)
			title = getString(R.string.c3_poker_txt_culu);
		if(chi > 408)
			title = "Tứ Quý";
		if(chi > 476)
			title = getString(R.string.c3_poker_txt_tpsanh);
		
		final SpecialTextEffect view_winning;
		if(winning > 0){
			view_winning = new SpecialTextEffect(PlayingTableBinh.this, glyphs, "gold-y", "+"+UtilGame.formatAG(winning), 1);
			view_winning.setDelayedTime(1500);
		}
		else{
			view_winning = new SpecialTextEffect(PlayingTableBinh.this, glyphs, "gold-w", UtilGame.formatAG(winning), 1);
			view_winning.setDelayedTime(400);
		}

		// The amount box is 1.5 hand-widths wide and shifted left by a quarter width. For width
		// 271 at p.x 505, it is 406 wide at x 438, and the name text is placed at x 234, 3 widths
		// wide.
		int w = width*3/2;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, SActivity.dpyToPx(123));
		lp.leftMargin = p.x - width/4;
		lp.topMargin = p.y - SActivity.dpyToPx(20);

		// Winning name text uses style "r" and the loss or draw text "w". The last argument is 2
		// for a win and 3 otherwise.
		final SpecialTextEffect sptext = new SpecialTextEffect(PlayingTableBinh.this, glyphs, winning > 0?"r":"w", title, winning > 0?2:3);		
		view_finish.addView(sptext, width*3, SActivity.dpyToPx(82));
		
		ViewHelper.setX(sptext, p.x - width);
		ViewHelper.setY(sptext, p.y);
		
		view_finish.addView(view_winning, lp);
		
		// getHandler returns hxUIData, so the removal runs on the main thread even when
		// finishEffect itself was called from a posted step.
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				view_finish.removeView(sptext);
				view_finish.removeView(view_winning);
			}
		}, 2800);
	}

	/**
	 * ket thuc van choi (ket qua, so bai)
	 */
	public void finishVan() {
		// End of round. It bumps the round counter, hides and disables the arrange buttons, dims
		// the table to 25%, and stops the arrange timers and bars. Then it walks showFinish and,
		// per seat, builds that player's three hands as small rows and marks lủng or special
		// hands. For ordinary hands it starts the timed one-hand-at-a-time reveal when checkMB is
		// 2 or more.
		first++;
		btnSoBai.setText(R.string.c3_binh_sobai);
		setAlphaButton(btnSoBai, 0.0f, false);
		setAlphaButton(btnXepLai, 0.0f, false);
		setAlphaButton(btnXepBai, 0.0f, false);
		txt_chi1.setVisibility(View.INVISIBLE);
		txt_chi2.setVisibility(View.INVISIBLE);
		txt_chi3.setVisibility(View.INVISIBLE);
		setAlphaView(table_binh, 0.25f);
		// The old hand views are disabled and hidden as well as removed, so a touch that is still
		// in flight cannot start a drag on a finished hand.
		if (baitrentay1ContainerOk != null) {
			System.out.println("Xoa het anh");
			baitrentay1ContainerOk.removeAllViews();
			for (int k = 0; k < this.baitrentay.length; k++) {
				this.baitrentay[k].setEnabled(false);
				this.baitrentay[k].setVisibility(View.INVISIBLE);
			}
		}
		if (timeStarted2 && countDownTimer2 != null) {
			countDownTimer2.cancel();
			countDownTimer2 = null;
			text_show_time.setText("");
			timeStarted2 = false;
		}
		if (timeCountDown3 && countDownTimer3 != null) {
			countDownTimer3.cancel();
			countDownTimer3 = null;
			timeCountDown3 = false;

		}
		if (progressBarRegionView != null) {
			progressBarRegionView.removeAllViews();
		}
		if (silProgressBar1 != null) {
			silProgressBar1.stopRunning();
			System.out.println("silProgressBar1");
		}
		if (progressBarRegion1 != null) {
			progressBarRegion1.removeAllViews();
			System.out.println("progressBarRegion1");
		}
		if (progressBarRegion != null) {
			progressBarRegion.removeAllViews();

		}
		if (silProgressBar != null) {
			silProgressBar.stopRunning();
		}
		// With lcTime at 0, onResume no longer restarts the 90 s bar for this round.
		lcTime = 0;

		// Number of ordinary hands. With fewer than 2 there is nothing to compare hand by hand, so
		// each seat's rows are shown at once and the results dialog comes after 2000 ms.
		int checkMB = checkLung_MB();
		System.out.println("checkMB " + checkMB);
		for (int i = 0; i <= GameDataBinh.getInstance().showFinish.size() - 1; i++) {
			// lookupIndexPlayerUIFinish maps the finisher to a screen seat, 0 to 3. Each seat
			// block below handles only the entry placed at that seat.
			int index = GameDataBinh.getInstance().lookupIndexPlayerUIFinish(
					GameDataBinh.getInstance().showFinish.get(i).get_username());
			if (index == 0) {
				ready1.setVisibility(View.INVISIBLE);
				// The bottom seat's vip and index are captured here. Every later resultDeviceAg
				// call uses this vip, and the notes written by seats 2 and 3 use this index as the
				// device side.
				isVip = GameDataBinh.getInstance().showFinish.get(i).getVip();
				// Called before trenTayChi1 to 3 are read below, as every reveal path in this
				// class does for the entry it draws.
				GameDataBinh.getInstance().showFinish.get(i).importFromBaiTrenTay(
						GameDataBinh.getInstance().showFinish.get(i).getArrCardPlaying());
				imgChi11 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi1.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi1
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi1.get(j).getImageResourceId());
					imgChi11[j] = im;
				}

				imgChi21 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi2.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi2
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi2.get(j).getImageResourceId());
					imgChi21[j] = im;
				}

				imgChi31 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi3.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi3
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi3.get(j).getImageResourceId());
					imgChi31[j] = im;
				}
				trenTayChi11.removeAllViews();
				trenTayChi21.removeAllViews();
				trenTayChi31.removeAllViews();
				// Each hand row uses the same card size and a negative left distance, so the small
				// cards overlap.
				HandUINewUtil.getInstance().updateCardForContainer(imgChi11,
						trenTayChi11, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi21,
						trenTayChi21, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi31,
						trenTayChi31, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				indexLogical = i;
				System.out.println("chi21" + chi21);
				{
					// isLung is taken from the bottom seat only. Seats 2 to 4 read it to decide
					// whether to compare their hands at all.
					isLung = GameDataBinh.getInstance().showFinish.get(i)
							.isLung();
					System.out.println("dasjkada" + i);
					// Bottom seat lủng: shows the binhlung badge, plays sound 0 and writes the
					// note. The results dialog follows after 2000 ms when checkMB < 2, or after
					// 9000 ms otherwise. That is just after the other seats' timed step 4, which
					// fires at 200 + 3 × 2800 = 8600 ms.
					if (GameDataBinh.getInstance().showFinish.get(i).isLung()) {
						ketqua1_chi2.setVisibility(View.VISIBLE);
						ketqua1_chi2.setImageResource(R.drawable.binhlung);
						sbNote1.append("Binh Lủng");
						 SoundPlayer.playSoundBinh(PlayingTableBinh.this, 0);
						GameDataBinh.getInstance().showFinish.get(i)
								.getSbNote().append(sbNote1);
						if (checkMB < 2) {
							showFinish = new Runnable() {

								@Override
								public void run() {

									showResultFinish();
								}

							};
							hxUIData.postDelayed(showFinish, 2000);

						} else {
							hxUIData.postDelayed(new Runnable() {
								@Override
								public void run() {

									showResultFinish();
								}

							}, 9000);
						}

					}

					else {
						// Special hand codes handled here: 10 txt_3sanh, 11 bathung, 12 sau_doi,
						// 13 donghoa, 14 sanhrong and 15 sanhrongdonghoa. Any other positive code
						// shows the badge with its previous image and writes no note text.
						if (GameDataBinh.getInstance().showFinish.get(i)
								.get_isMauBinh() > 0) {

							ketqua1_chi2.setVisibility(View.VISIBLE);
							 SoundPlayer.playSoundBinh(PlayingTableBinh.this, 1);
							if (GameDataBinh.getInstance().showFinish.get(i)
									.get_isMauBinh() == 10) {
								ketqua1_chi2.setImageResource(R.drawable.txt_3sanh);
								sbNote1.append("Mậu Binh 3 Sảnh");
							} else if (GameDataBinh.getInstance().showFinish
									.get(i).get_isMauBinh() == 11) {
								ketqua1_chi2.setImageResource(R.drawable.bathung);
								sbNote1.append("Mậu Binh 3 Thùng");
							} else if (GameDataBinh.getInstance().showFinish
									.get(i).get_isMauBinh() == 12) {
								ketqua1_chi2.setImageResource(R.drawable.sau_doi);
								sbNote1.append("Mậu Binh 6 Đôi");
							} else if (GameDataBinh.getInstance().showFinish
									.get(i).get_isMauBinh() == 13) {
								ketqua1_chi2.setImageResource(R.drawable.donghoa);
								sbNote1.append("Mậu Binh Đồng Hoa");

							} else if (GameDataBinh.getInstance().showFinish
									.get(i).get_isMauBinh() == 14) {
								ketqua1_chi2.setImageResource(R.drawable.sanhrong);
								sbNote1.append("Mậu Binh Sảnh Rồng");
							} else if (GameDataBinh.getInstance().showFinish
									.get(i).get_isMauBinh() == 15) {
								ketqua1_chi2.setImageResource(R.drawable.sanhrongdonghoa);
								sbNote1.append("Mậu Binh Sảnh Rồng Đồng Hoa");
							}

							// The note goes into both the local buffer and the entry's own
							// getSbNote. The buffer is copied again later by showResultFinish.
							GameDataBinh.getInstance().showFinish.get(i)
									.getSbNote().append(sbNote1);
							if (checkMB < 2) {
								showFinish = new Runnable() {

									@Override
									public void run() {

										showResultFinish();
									}

								};
								hxUIData.postDelayed(showFinish, 2000);

							} else {
								hxUIData.postDelayed(new Runnable() {
									@Override
									public void run() {

										showResultFinish();
									}

								}, 9000);
							}

						}

						else {

							// Ordinary bottom hand. With fewer than 2 ordinary hands, the results
							// follow after 2000 ms. Otherwise the three hands become the reference
							// lists for every other seat's comparisons, and a timer runs
							// showDisplayUser1 at 200 ms and then every 2800 ms. Its steps fire at
							// 200, 3000, 5800 and 8600 ms, and step 4 opens the results.
							if (checkMB < 2) {
								hxUIData.postDelayed(new Runnable() {
									@Override
									public void run() {
										System.out.println("test");

										showResultFinish();

									}

								}, 2000);

							} else {
								// These fields now point at the entry's own lists, not copies, so
								// the other seats compare directly against the bottom player's
								// stored hands.
								chi11 = GameDataBinh.getInstance().showFinish
										.get(i).trenTayChi1;
								chi21 = GameDataBinh.getInstance().showFinish
										.get(i).trenTayChi2;
								chi31 = GameDataBinh.getInstance().showFinish
										.get(i).trenTayChi3;

								final int finishIndex = i;
								runnable = new Runnable() {

									@Override
									public void run() {

										showDisplayUser1(finishIndex);
										count++;
									}

								};

								timer = new Timer();
								mHandler = new Handler();
								// TimerTask.run executes on the Timer's own thread, so it only
								// posts the step to mHandler, and the view changes happen on the
								// main thread.
								timer.scheduleAtFixedRate(new TimerTask() {

									@Override
									public void run() {
										mHandler.post(runnable);

									}
								}, 200, 2800);

							}
						}
					}
				}

			}

			// Right seat. It builds the three hand rows hidden. A lủng or special hand is shown
			// immediately with its badge and note. An ordinary hand is shown immediately when
			// checkMB < 2; otherwise timer2 reveals it through showDisplayUser2, on the same 200
			// ms start and 2800 ms period as the bottom seat.
			if (index == 1) {
				ready2.setVisibility(View.INVISIBLE);
				GameDataBinh.getInstance().showFinish.get(i).importFromBaiTrenTay(
						GameDataBinh.getInstance().showFinish.get(i).getArrCardPlaying());
				imgChi12 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi1.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi1
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi1.get(j).getImageResourceId());
					imgChi12[j] = im;
				}

				imgChi22 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi2.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi2
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi2.get(j).getImageResourceId());
					imgChi22[j] = im;
				}

				imgChi32 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi3.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi3
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi3.get(j).getImageResourceId());
					imgChi32[j] = im;
				}

				HandUINewUtil.getInstance().updateCardForContainer(imgChi12,
						trenTayChi12, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi22,
						trenTayChi22, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi32,
						trenTayChi32, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				// The rows start hidden so the timed reveal can draw one hand at a time in soBai2.
				// Every branch that skips the timed reveal makes them visible again.
				trenTayChi12.setVisibility(View.INVISIBLE);
				trenTayChi22.setVisibility(View.INVISIBLE);
				trenTayChi32.setVisibility(View.INVISIBLE);
				if (GameDataBinh.getInstance().showFinish.get(i).isLung()) {
					trenTayChi12.setVisibility(View.VISIBLE);
					trenTayChi22.setVisibility(View.VISIBLE);
					trenTayChi32.setVisibility(View.VISIBLE);
					sbNote2.append("Binh Lủng");
					GameDataBinh.getInstance().showFinish.get(i).getSbNote()
							.append(sbNote2);
					ketqua2_chi2.setVisibility(View.VISIBLE);
					ketqua2_chi2.setImageResource(R.drawable.binhlung);
				} else {
					if (GameDataBinh.getInstance().showFinish.get(i)
							.get_isMauBinh() > 0) {
						trenTayChi12.setVisibility(View.VISIBLE);
						trenTayChi22.setVisibility(View.VISIBLE);
						trenTayChi32.setVisibility(View.VISIBLE);
						ketqua2_chi2.setVisibility(View.VISIBLE);
						if (GameDataBinh.getInstance().showFinish.get(i)
								.get_isMauBinh() == 10) {
							ketqua2_chi2.setImageResource(R.drawable.txt_3sanh);
							sbNote2.append("Mậu Binh 3 Sảnh");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 11) {
							ketqua2_chi2.setImageResource(R.drawable.bathung);
							sbNote2.append("Mậu Binh 3 Thùng");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 12) {
							ketqua2_chi2.setImageResource(R.drawable.sau_doi);
							sbNote2.append("Mậu Binh 6 Đôi");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 13) {
							ketqua2_chi2.setImageResource(R.drawable.donghoa);
							sbNote2.append("Mậu Binh Đồng Hoa");

						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 14) {
							ketqua2_chi2.setImageResource(R.drawable.sanhrong);
							sbNote2.append("Mậu Binh Sảng Rồng");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 15) {
							ketqua2_chi2.setImageResource(R.drawable.sanhrongdonghoa);
							sbNote2.append("Mậu Binh Sảnh Rồng Đồng Hoa");
						}
						GameDataBinh.getInstance().showFinish.get(i)
								.getSbNote().append(sbNote2);
					} else {
						// With fewer than two ordinary hands there is no comparison to animate, so
						// the rows are shown straight away.
						if (checkMB < 2) {
							System.out.println("test");
							trenTayChi12.setVisibility(View.VISIBLE);
							trenTayChi22.setVisibility(View.VISIBLE);
							trenTayChi32.setVisibility(View.VISIBLE);
						} else {
							final int finishIndex = i;
							runnable2 = new Runnable() {

								@Override
								public void run() {

									showDisplayUser2(finishIndex);
									count2++;
								}

							};

							timer2 = new Timer();
							mHandler = new Handler();
							timer2.scheduleAtFixedRate(new TimerTask() {

								@Override
								public void run() {
									mHandler.post(runnable2);

								}
							}, 200, 2800);
						}
					}
				}

			}

			// Top seat, same structure as the right seat. Rows start hidden, lủng and special
			// hands are shown with their badge and note, and ordinary hands are either shown at
			// once or revealed by timer3 through showDisplayUser3.
			if (index == 2) {
				ready3.setVisibility(View.INVISIBLE);
				GameDataBinh.getInstance().showFinish.get(i).importFromBaiTrenTay(
						GameDataBinh.getInstance().showFinish.get(i).getArrCardPlaying());
				imgChi13 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi1.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi1
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi1.get(j).getImageResourceId());
					imgChi13[j] = im;
				}

				imgChi23 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi2.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi2
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi2.get(j).getImageResourceId());
					imgChi23[j] = im;
				}

				imgChi33 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi3.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi3
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi3.get(j).getImageResourceId());
					imgChi33[j] = im;
				}

				HandUINewUtil.getInstance().updateCardForContainer(imgChi13,
						trenTayChi13, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi23,
						trenTayChi23, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi33,
						trenTayChi33, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				trenTayChi13.setVisibility(View.INVISIBLE);
				trenTayChi23.setVisibility(View.INVISIBLE);
				trenTayChi33.setVisibility(View.INVISIBLE);
				if (GameDataBinh.getInstance().showFinish.get(i).isLung()) {
					trenTayChi13.setVisibility(View.VISIBLE);
					trenTayChi23.setVisibility(View.VISIBLE);
					trenTayChi33.setVisibility(View.VISIBLE);

					ketqua3_chi2.setVisibility(View.VISIBLE);
					ketqua3_chi2.setImageResource(R.drawable.binhlung);
					sbNote3.append("Binh Lủng");
					GameDataBinh.getInstance().showFinish.get(i).getSbNote()
							.append(sbNote3);
				} else {
					if (GameDataBinh.getInstance().showFinish.get(i)
							.get_isMauBinh() > 0) {
						trenTayChi13.setVisibility(View.VISIBLE);
						trenTayChi23.setVisibility(View.VISIBLE);
						trenTayChi33.setVisibility(View.VISIBLE);
						ketqua3_chi2.setVisibility(View.VISIBLE);
						if (GameDataBinh.getInstance().showFinish.get(i)
								.get_isMauBinh() == 10) {
							ketqua3_chi2.setImageResource(R.drawable.txt_3sanh);
							sbNote3.append("Mậu Binh 3 Sảnh");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 11) {
							ketqua3_chi2.setImageResource(R.drawable.bathung);
							sbNote3.append("Mậu Binh 3 Thùng");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 12) {
							ketqua3_chi2.setImageResource(R.drawable.sau_doi);
							sbNote3.append("Mậu Binh 6 Đôi");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 13) {
							ketqua3_chi2.setImageResource(R.drawable.donghoa);
							sbNote3.append("Mậu Binh Đồng Hoa");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 14) {
							ketqua3_chi2.setImageResource(R.drawable.sanhrong);
							sbNote3.append("Mậu Binh Sảng Rồng");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 15) {
							ketqua3_chi2.setImageResource(R.drawable.sanhrongdonghoa);
							sbNote3.append("Mậu Binh Sảnh Rồng Đồng Hoa");
						}
						GameDataBinh.getInstance().showFinish.get(i)
								.getSbNote().append(sbNote3);
					} else {
						if (checkMB < 2) {
							System.out.println("test");
							trenTayChi13.setVisibility(View.VISIBLE);
							trenTayChi23.setVisibility(View.VISIBLE);
							trenTayChi33.setVisibility(View.VISIBLE);
						} else {
							final int finishIndex = i;
							runnable3 = new Runnable() {

								@Override
								public void run() {

									showDisplayUser3(finishIndex);
									count3++;
								}

							};

							timer3 = new Timer();
							mHandler = new Handler();
							timer3.scheduleAtFixedRate(new TimerTask() {

								@Override
								public void run() {
									mHandler.post(runnable3);

								}
							}, 200, 2800);
						}
					}
				}

			}
			// Left seat, same structure again. Ordinary hands go through timer4 and
			// showDisplayUser4 when checkMB is 2 or more.
			if (index == 3) {
				ready4.setVisibility(View.INVISIBLE);
				GameDataBinh.getInstance().showFinish.get(i).importFromBaiTrenTay(
						GameDataBinh.getInstance().showFinish.get(i).getArrCardPlaying());
				imgChi14 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi1.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi1
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi1.get(j).getImageResourceId());
					imgChi14[j] = im;
				}

				imgChi24 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi2.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi2
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi2.get(j).getImageResourceId());
					imgChi24[j] = im;
				}

				imgChi34 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi3.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi3
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi3.get(j).getImageResourceId());
					imgChi34[j] = im;
				}

				HandUINewUtil.getInstance().updateCardForContainer(imgChi14,
						trenTayChi14, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi24,
						trenTayChi24, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi34,
						trenTayChi34, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				trenTayChi14.setVisibility(View.INVISIBLE);
				trenTayChi24.setVisibility(View.INVISIBLE);
				trenTayChi34.setVisibility(View.INVISIBLE);
				if (GameDataBinh.getInstance().showFinish.get(i).isLung()) {
					trenTayChi14.setVisibility(View.VISIBLE);
					trenTayChi24.setVisibility(View.VISIBLE);
					trenTayChi34.setVisibility(View.VISIBLE);
					sbNote4.append("Binh Lủng");
					ketqua4_chi2.setVisibility(View.VISIBLE);
					ketqua4_chi2.setImageResource(R.drawable.binhlung);
					GameDataBinh.getInstance().showFinish.get(i).getSbNote()
							.append(sbNote4);
				} else {
					if (GameDataBinh.getInstance().showFinish.get(i)
							.get_isMauBinh() > 0) {
						trenTayChi14.setVisibility(View.VISIBLE);
						trenTayChi24.setVisibility(View.VISIBLE);
						trenTayChi34.setVisibility(View.VISIBLE);
						ketqua4_chi2.setVisibility(View.VISIBLE);
						if (GameDataBinh.getInstance().showFinish.get(i)
								.get_isMauBinh() == 10) {
							ketqua4_chi2.setImageResource(R.drawable.txt_3sanh);
							sbNote4.append("Mậu Binh 3 Sảnh");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 11) {
							ketqua4_chi2.setImageResource(R.drawable.bathung);
							sbNote4.append("Mậu Binh 3 Thùng");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 12) {
							ketqua4_chi2.setImageResource(R.drawable.sau_doi);
							sbNote4.append("Mậu Binh 6 Đôi");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 13) {
							ketqua4_chi2.setImageResource(R.drawable.donghoa);
							sbNote4.append("Mậu Binh Đồng Hoa");

						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 14) {
							ketqua4_chi2.setImageResource(R.drawable.sanhrong);
							sbNote4.append("Mậu Binh Sảng Rồng");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 15) {
							ketqua4_chi2.setImageResource(R.drawable.sanhrongdonghoa);
							sbNote4.append("Mậu Binh Sảnh Rồng Đồng Hoa");
						}

						GameDataBinh.getInstance().showFinish.get(i)
								.getSbNote().append(sbNote4);
					} else {
						if (checkMB < 2) {
							System.out.println("test");
							trenTayChi14.setVisibility(View.VISIBLE);
							trenTayChi24.setVisibility(View.VISIBLE);
							trenTayChi34.setVisibility(View.VISIBLE);
						} else {
							final int finishIndex = i;
							runnable4 = new Runnable() {

								@Override
								public void run() {

									showDisplayUser4(finishIndex);
									count4++;
								}

							};

							timer4 = new Timer();
							mHandler = new Handler();
							timer4.scheduleAtFixedRate(new TimerTask() {

								@Override
								public void run() {
									mHandler.post(runnable4);
									System.out.println("cc");
								}
							}, 200, 2800);
						}
					}
				}

			}

		}
	}

    public void getChi() {
        // Labels the device player's current 3-5-5 split. Cards 0 to 2 form hand 1, 3 to 7 hand 2
        // and 8 to 12 hand 3. When the split is valid and not special, each hand gets a name from
        // its getMark band, with bonus hands in yellow and their points. Otherwise only the middle
        // label shows the special name or the lủng text.
        RelativeLayout.LayoutParams guiLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Places the guide just above the bottom seat panel: screen height minus 5 dp, minus the
        // 82 dp panel, minus the guide's own height.
        guiLayoutParams.topMargin = detechHeight - dpyToPx(5) - dpyToPx(82) - guide.getHeight();
        guiLayoutParams.addRule(RelativeLayout.ABOVE, playerUser1.getId());
        guide.setLayoutParams(guiLayoutParams);
        txt_chi1.setVisibility(View.VISIBLE);
        txt_chi2.setVisibility(View.VISIBLE);
        txt_chi3.setVisibility(View.VISIBLE);
        // Split the 13 cards in hand into the three hands: 3, 5 and 5 cards
        for (int i = 0; i < 3; i++) GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi1.add(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(i));
        for (int i = 3; i < 8; i++) GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi2.add(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(i));
        for (int i = 8; i < 13; i++) GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi3.add(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(i));
        // Comparisons and scoring work on shallow copies. The player's own lists are emptied at
        // the end, because the add loops above append and a second call would otherwise find 26
        // cards.
        ArrayList trenTayChi1 = new ArrayList<>(); trenTayChi1 = (ArrayList) GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi1.clone();
        ArrayList trenTayChi2 = new ArrayList<>(); trenTayChi2 = (ArrayList) GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi2.clone();
        ArrayList trenTayChi3 = new ArrayList<>(); trenTayChi3 = (ArrayList) GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi3.clone();
        // markMauBinh is non-zero for a special 13-card hand, with codes 10 to 15 as in finishVan.
        // Such a hand skips the per-hand labels.
        int markMauBinh = GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMarkMauBinh(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay);
        // The split is valid only when hand 3 beats hand 2 and hand 2 beats hand 1 by the player's
        // own comparisons. The second flag already includes the first, so both checks must pass.
        boolean flagInToTalTen = GameDataBinh.getInstance().players.get(User.currentIndexPlayer).sosanhChi3Chi2(trenTayChi3, trenTayChi2);
        boolean flagInTenTal = flagInToTalTen && GameDataBinh.getInstance().players.get(User.currentIndexPlayer).sosanhChi2Chi1(trenTayChi2, trenTayChi1);
        if (flagInToTalTen && flagInTenTal && markMauBinh == 0) {
            // Hand 1 only distinguishes three bands: 0, above 0, and above 136. For example, a
            // score of 150 ends as c3_poker_txt_xam in yellow with "(+2)".
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi1) == 0) {
                txt_chi1.setTextColor(Color.parseColor("#ffffff"));
                txt_chi1.setText("1: " + getString(R.string.c3_poker_txt_mau));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi1) > 0) {
                txt_chi1.setTextColor(Color.parseColor("#ffffff"));
                txt_chi1.setText("1: " + getString(R.string.c3_poker_txt_doi));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi1) > 136) {
                txt_chi1.setTextColor(Color.parseColor("#ffff00"));
                txt_chi1.setText("1: " + getString(R.string.c3_poker_txt_xam) + " (+2)");
            }

            // Hand 2 uses the full set of bands, and later tests overwrite earlier ones. For
            // example, 420 passes > 408 but not > 476, so it reads c3_poker_txt_tuquy "(+6)" in
            // yellow.
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) == 0) {
                txt_chi2.setTextColor(Color.parseColor("#ffffff"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_mau));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 0) {
                txt_chi2.setTextColor(Color.parseColor("#ffffff"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_doi));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 68) {
                txt_chi2.setTextColor(Color.parseColor("#ffffff"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_thu));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 136) {
                txt_chi2.setTextColor(Color.parseColor("#ffffff"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_xam));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 204) {
                txt_chi2.setTextColor(Color.parseColor("#ffffff"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_sanh));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 272) {
                txt_chi2.setTextColor(Color.parseColor("#ffffff"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_thung));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 340) {
                txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_culu) + " (+1)");
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 408) {
                txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_tuquy) + " (+6)");
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 476) {
                txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_tpsanh) + " (+4)");
            }

            // Hand 3 uses the same bands as hand 2, but only scores above 408 are yellow with
            // bonus points: (+3) above 408 and (+4) above 476. Its cù lũ band stays white.
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) == 0) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_mau));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 0) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_doi));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 68) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_thu));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 136) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_xam));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 204) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_sanh));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 272) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_thung));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 340) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_culu));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 408) {
                txt_chi3.setTextColor(Color.parseColor("#ffff00"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_tuquy) + " (+3)");
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 476) {
                txt_chi3.setTextColor(Color.parseColor("#ffff00"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_tpsanh) + " (+4)");
            }
        } else {
            // Special hands replace all three labels with one name on the middle line. A split
            // that is neither valid nor special is shown as c3_binh_binhlung in red.
            if (markMauBinh > 0) {
                if (markMauBinh == 10) {
                    txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                    txt_chi2.setText(R.string.c3_binh_3sanh);
                    txt_chi1.setText("");
                    txt_chi3.setText("");
                }
                if (markMauBinh == 11) {
                    txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                    txt_chi2.setText(R.string.c3_binh_3thung);
                    txt_chi1.setText("");
                    txt_chi3.setText("");
                }
                if (markMauBinh == 12) {
                    txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                    txt_chi2.setText(R.string.c3_binh_6doi);
                    txt_chi1.setText("");
                    txt_chi3.setText("");
                }
                if (markMauBinh == 13) {
                    txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                    txt_chi2.setText(R.string.c3_binh_donghoa);
                    txt_chi1.setText("");
                    txt_chi3.setText("");
                }
                if (markMauBinh == 14) {
                    txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                    txt_chi2.setText(getString(R.string.c3_tienlen_txt_sanhrong));
                    txt_chi1.setText("");
                    txt_chi3.setText("");
                }
                if (markMauBinh == 15) {
                    txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                    txt_chi2.setText(R.string.c3_binh_sanhronghoa);
                    txt_chi1.setText("");
                    txt_chi3.setText("");
                }
            } else {
                txt_chi2.setTextColor(Color.parseColor("#C5252A"));
                txt_chi2.setText(R.string.c3_binh_binhlung);
                txt_chi1.setText("");
                txt_chi3.setText("");
            }
        }

        // Emptied after labelling so the next call rebuilds the split from baitrentay alone.
        GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi1.clear();
        GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi2.clear();
        GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi3.clear();
        trenTayChi1.clear();
        trenTayChi2.clear();
        trenTayChi3.clear();
    }

    /**
     * Pixel width of myText as drawn with the view's Paint, measured from the text bounds. It does
     * not include padding and does not depend on the view having been laid out.
     */
    public int getWidthTextView(String myText, TextView myTextView) {
        Paint paint = myTextView.getPaint();
        Rect rect = new Rect();
        paint.getTextBounds(myText, 0, myText.length(), rect);
        return rect.width();
    }

    /**
     * Returns the event handler so delayed effects, such as the removals in finishEffect, run on
     * the same main-thread queue as the event handling.
     */
    @Override
    public Handler getHandler() {
        return hxUIData;
    }

    /**
     * Cut percentage by vip level: 7 to 10 gives 1, 4 to 6 gives 2, below 4 gives 3, and anything
     * above 10 gives 0. resultAG and resultDeviceAg take this cut from the winning side's amount.
     */
    public int getPercent(int a) {
        if (a >= 7 && a <= 10) return 1;
        if (a >= 4 && a < 7) return 2;
        if (a < 4) return 3;
        return 0;
    }

    /**
     * Attaches a drag listener to every card view. Old listeners are removed first, then each card
     * records its home margins. Dragging a card moves it under the finger and dims the card it
     * would swap with, and releasing it calls resordAfterDrag to commit the new order.
     */
    public void initDragable(final AImageView[] baitrentay) {

        for (int i = 0; i <= baitrentay.length - 1; i++) {
            baitrentay[i].setOnTouchListener(null);
        }


        for (int j = 0; j <= baitrentay.length - 1; j++) {


            final int idRandomSpinearley = j;


            // The home position is read from child j of the container when the listener is
            // attached. This relies on the container's child order matching the array index at
            // that moment, which is true right after a layout call.
            final int image_desitinatinX = ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(j).getLayoutParams()).leftMargin;
            final int image_desitinatinY = ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(j).getLayoutParams()).topMargin;

            baitrentay[j].setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {


                    // The listener only acts when the touched view's id equals this card's id.
                    // Otherwise it returns false and the event passes on.
                    if (v.getId() == baitrentay[idRandomSpinearley].getId()) {


                        v.bringToFront();


                        // Every other card is disabled and the three buttons are hidden while this
                        // card is handled. resordAfterDrag builds fresh, enabled views and shows
                        // the buttons again on release.
                        for (int i = 0; i < baitrentay.length; i++) {
                            if (i != idRandomSpinearley) {
                                baitrentay[i].setEnabled(false);
                            }
                        }
                        setAlphaButton(btnSoBai, 0f, false);
                        setAlphaButton(btnXepBai, 0f, false);
                        setAlphaButton(btnXepLai, 0f, false);

                        isMoving = false;
                        final int iX = (int) event.getRawX();
                        final int iY = (int) event.getRawY();
                        baitrentay[idRandomSpinearley].setVisibility(View.VISIBLE);
                        LogUtil.getInstance().Log("quanbaiJY", "==>" + idRandomSpinearley);

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                isMoving = false;
                                v.getParent().bringChildToFront(v);

                                break;
                            case MotionEvent.ACTION_MOVE:


                                isMoving = true;
                                // Centres the card on the finger using raw screen coordinates. For
                                // example, rawX 600 with a 116 px card gives a left margin of 542.
                                int x = iX - (v.getMeasuredWidth() / 2);
                                int y = iY - (v.getMeasuredHeight() / 2);

                                Log.v("ChangingX", "Change To:"
                                        + x);
                                Log.v("ChangingY", "Change To:"
                                        + y);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
                                        .getLayoutParams();
                                layoutParams.setMargins(x, y, 0, 0);

                                // Highlight the card currently under the dragged one
                                int position = setAlphaCard(idRandomSpinearley, image_desitinatinX, image_desitinatinY);
                                System.out.println("move_test ===>" + position);
                                // Cards are brought to front in index order, so the child order
                                // returns to 0..12 on each move, and the target card is dimmed to
                                // 0.5. setAlphaCard returns the dragged card's own index when
                                // there is no target.
                                for (int i = 0; i < baitrentay.length; i++) {
                                    if (i != position) {
                                        baitrentay[i].bringToFront();
                                        baitrentay[i].clearAnimation();
                                    } else {
                                        baitrentay[position].bringToFront();
                                        setAlphaView(baitrentay[position], 0.5f);

                                    }
                                }

                                // Requests a layout from the container so that the new margins
                                // take effect. Any exception from that call is ignored.
                                try {
                                    ((View) v.getParent()).requestLayout();

                                } catch (Exception e) {
                                }
                                System.out.println("aaaaaaaaaaa move");

                                break;
                            case MotionEvent.ACTION_UP:
                                v.getParent().bringChildToFront(v);
                                if (isMoving) {
                                    isMoving = false;

                                } else {
                                    isMoving = false;

                                }
                                System.out.println("up");
                                // On release, the drop position decides which card to swap with,
                                // and the whole hand is rebuilt in the new order.
                                resordAfterDrag(idRandomSpinearley, image_desitinatinX, image_desitinatinY);
                                break;
                        }

                        // Consuming the event keeps ACTION_MOVE and ACTION_UP coming to this
                        // listener for the rest of the gesture.
                        return true;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Redraws the device player's submitted hand. Both branches rebuild the views from the current
     * list with the same spacing and disable every card, so the submitted order cannot be dragged
     * until "ufsc" re-enables them.
     */
    public void habai() {
        if (!isAViewer()) {

            baitrentay1ContainerOk.removeAllViews();
            baitrentay = new AImageView[GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size()];
            for (int i = 0; i <= GameDataBinh.getInstance().players
                    .get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {

                AImageView cardview = new AImageView(this);
                cardview.setImageResource(0);
                cardview.setImageResource(GameDataBinh.getInstance().players
                        .get(User.currentIndexPlayer).baitrentay.get(i).getImageResourceId());
                cardview.setVisibility(View.VISIBLE);

                baitrentay[i] = cardview;

            }

            int left = UtilScreenBinh.getSizeRelative(45);

            int marginleft = UtilScreenBinh.getMarginLeftRelative(45);

            // Top offsets are 150 for both rows here, the same as the arrange layouts, so the
            // submitted hand keeps the positions the player arranged.
            HandUINewUtil.getInstance().updateCardForContainerNewBinh2(baitrentay, baitrentay1ContainerOk, false, false, left, UtilScreenBinh.getLeft(170), marginleft, UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopOtherRelative(50));
            for (int i = 0; i < baitrentay.length; i++) {
                baitrentay[i].setEnabled(false);
            }
        } else {
            baitrentay1ContainerOk.removeAllViews();
            baitrentay = new AImageView[GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size()];
            for (int i = 0; i <= GameDataBinh.getInstance().players
                    .get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {

                AImageView cardview = new AImageView(this);
                cardview.setImageResource(0);
                cardview.setImageResource(GameDataBinh.getInstance().players
                        .get(User.currentIndexPlayer).baitrentay.get(i).getImageResourceId());
                cardview.setVisibility(View.VISIBLE);

                baitrentay[i] = cardview;

            }

            int left = UtilScreenBinh.getSizeRelative(45);

            int marginleft = UtilScreenBinh.getMarginLeftRelative(45);

            HandUINewUtil.getInstance().updateCardForContainerNewBinh2(baitrentay, baitrentay1ContainerOk, false, false, left, UtilScreenBinh.getLeft(170), marginleft, UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopOtherRelative(50));
            for (int i = 0; i < baitrentay.length; i++) {
                baitrentay[i].setEnabled(false);
            }
        }

    }

	public void initUI() {

		// Sets up every view reference and flavour-specific look once per activity. It must run
		// after setContentView, because almost every line looks up a view in that layout. It ends
		// with clearUI so the table starts empty.
		regChatTable();

		table_binh = (RelativeLayout) findViewById(R.id.table_binh);
		// Base text size is one twenty-second of the screen height, converted to sp. On a 720 px
		// tall screen that is about 32.7 px before conversion.
		float textSize = pixelsToSp(getDisplayMetrics().heightPixels / 22.0f);
		setViewSizeByDPy(R.id.glogo, 60, 60);
		setViewHeightByDPy(R.id.rl_logo, 65);

		((TextView) findViewById(R.id.tv_logo)).setTextSize(1 + textSize);

		tf = Typeface
				.createFromAsset(getAssets(), "fonts/huongque.ttf");
		font = Typeface.createFromAsset(getAssets(), "fonts/sathu.ttf");

		btnLeaveTable = (ImageView) findViewById(R.id.btnLeaveTable);
		btnLeaveTable.setVisibility(View.VISIBLE);
		// The leave button is visible but disabled here. onCreate's leaveTable task enables it
		// after 2000 ms.
		btnLeaveTable.setEnabled(false);
		btnSetting = (ImageView) findViewById(R.id.btnSetting);
		btnReadyGame = (Button) findViewById(R.id.btnReadyGame);
		btnStartGame = (Button) findViewById(R.id.btnStartGame);

		btnXepLai = (Button) findViewById(R.id.btnXepLai);
		btnSoBai = (Button) findViewById(R.id.btnSoBai);
		btnXepBai = (Button) findViewById(R.id.btnXepBai);
		btnXepBai.setText(R.string.c3_binh_xepbai);
		btnSoBai.setText(R.string.c3_binh_sobai);
		btnXepLai.setText(R.string.c3_binh_doichi);

		// Seat panel layout by app flavour: tala_profileuser for langquat, c3, c3kh, c3lao and
		// fun52, and circle_profileuser for dautruong. The flavour branches also swap the top-bar
		// icons.
		if (LQ.gameApp == LQ.Game.langquat
				|| LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			playerUser1 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.tala_profileuser, null);
			playerUser2 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.tala_profileuser, null);
			playerUser3 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.tala_profileuser, null);
			playerUser4 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.tala_profileuser, null);

		} else if (LQ.gameApp == LQ.Game.dautruong) {
			playerUser1 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.circle_profileuser, null);
			playerUser2 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.circle_profileuser, null);
			playerUser3 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.circle_profileuser, null);
			playerUser4 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.circle_profileuser, null);

			btnLeaveTable
					.setImageResource(R.drawable.icon_back_dautruong);
			btnSetting.setImageResource(R.drawable.icon_setting_dautruong);
			((ImageView) findViewById(R.id.btnShowMsg))
					.setImageResource(R.drawable.icon_chat_dautruong);
			((ImageView) findViewById(R.id.invitePlayer)).setVisibility(View.INVISIBLE);
		} else if (LQ.gameApp == LQ.Game.fun52) {
			playerUser1 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.tala_profileuser, null);
			playerUser2 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.tala_profileuser, null);
			playerUser3 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.tala_profileuser, null);
			playerUser4 = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.tala_profileuser, null);

			((ImageView) findViewById(R.id.btnLeaveTable))
					.setImageResource(R.drawable.btn_back_52fun);
			((ImageView) findViewById(R.id.btnSetting))
					.setImageResource(R.drawable.btn_setting_52fun);
			((ImageView) findViewById(R.id.btnShowMsg))
					.setImageResource(R.drawable.btn_chat_52fun);
			((ImageView) findViewById(R.id.invitePlayer))
					.setImageResource(R.drawable.btn_invite_52fun);

		}

		// Each seat panel is attached to table_binh with its own rule: bottom with a 5 dp left
		// margin, right and left 55 dp from the top, and the top seat centred 2 dp down.
		LayoutParams params = new LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = dpyToPx(5);

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		table_binh.addView(playerUser1, params); // player1

		params = new LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = dpyToPx(5);
		params.topMargin = dpyToPx(55);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		table_binh.addView(playerUser2, params); // player2

		params = new LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = dpyToPx(2);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		table_binh.addView(playerUser3, params); // player3

		params = new LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = dpyToPx(55);
		params.leftMargin = dpyToPx(5);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		table_binh.addView(playerUser4, params); // player4

		guide = (LinearLayout) findViewById(R.id.guide);

		// Seat panels are 62 by 82 dp. The same 62 and 82 reappear in savatar's size and in
		// getChi's guide offset.
		setViewSizeByDPy(playerUser1, 62, 82);
		setViewSizeByDPy(playerUser2, 62, 82);
		setViewSizeByDPy(playerUser3, 62, 82);
		setViewSizeByDPy(playerUser4, 62, 82);
		setViewSizeByDPy(R.id.player1, 80, 160);
		
		playerUser1.setVisibility(View.VISIBLE);
		playerUser2.setVisibility(View.VISIBLE);
		playerUser3.setVisibility(View.VISIBLE);
		playerUser4.setVisibility(View.VISIBLE);

		// cac chi ha cua nguoi choi dau
		trenTayChi11 = (LinearLayout) findViewById(R.id.binh_baiHa1)
				.findViewById(R.id.trentaychi11);
		trenTayChi21 = (LinearLayout) findViewById(R.id.binh_baiHa1)
				.findViewById(R.id.trentaychi21);
		trenTayChi31 = (LinearLayout) findViewById(R.id.binh_baiHa1)
				.findViewById(R.id.trentaychi31);
		soBai1 = (RelativeLayout) findViewById(R.id.binh_baiHa1).findViewById(
				R.id.soBai1);
		ketqua1_chi1 = (ImageView) findViewById(R.id.binh_baiHa1)
				.findViewById(R.id.ketqua1_chi1);
		ketqua1_chi2 = (ImageView) findViewById(R.id.binh_baiHa1)
				.findViewById(R.id.ketqua1_chi2);
		ketqua1_chi3 = (ImageView) findViewById(R.id.binh_baiHa1)
				.findViewById(R.id.ketqua1_chi3);
		ag_user1 = (TextView) findViewById(R.id.binh_baiHa1).findViewById(
				R.id.ag_user1);

		// cac chi ha cua nguoi choi 2
		trenTayChi12 = (LinearLayout) findViewById(R.id.binh_baitrentay2)
				.findViewById(R.id.trentaychi12);
		trenTayChi22 = (LinearLayout) findViewById(R.id.binh_baitrentay2)
				.findViewById(R.id.trentaychi22);
		trenTayChi32 = (LinearLayout) findViewById(R.id.binh_baitrentay2)
				.findViewById(R.id.trentaychi32);
		soBai2 = (RelativeLayout) findViewById(R.id.binh_baitrentay2)
				.findViewById(R.id.soBai2);
		ag_user2 = (TextView) findViewById(R.id.binh_baitrentay2).findViewById(
				R.id.ag_user2);
		ketqua2_chi1 = (ImageView) findViewById(R.id.binh_baitrentay2)
				.findViewById(R.id.ketqua2_chi1);
		ketqua2_chi2 = (ImageView) findViewById(R.id.binh_baitrentay2)
				.findViewById(R.id.ketqua2_chi2);
		ketqua2_chi3 = (ImageView) findViewById(R.id.binh_baitrentay2)
				.findViewById(R.id.ketqua2_chi3);

		// cac chi ha cua nguoi choi 3
		trenTayChi13 = (LinearLayout) findViewById(R.id.binh_baitrentay3)
				.findViewById(R.id.trentaychi13);
		trenTayChi23 = (LinearLayout) findViewById(R.id.binh_baitrentay3)
				.findViewById(R.id.trentaychi23);
		trenTayChi33 = (LinearLayout) findViewById(R.id.binh_baitrentay3)
				.findViewById(R.id.trentaychi33);
		soBai3 = (RelativeLayout) findViewById(R.id.binh_baitrentay3)
				.findViewById(R.id.soBai3);
		ag_user3 = (TextView) findViewById(R.id.binh_baitrentay3).findViewById(
				R.id.ag_user3);
		ketqua3_chi1 = (ImageView) findViewById(R.id.binh_baitrentay3)
				.findViewById(R.id.ketqua3_chi1);
		ketqua3_chi2 = (ImageView) findViewById(R.id.binh_baitrentay3)
				.findViewById(R.id.ketqua3_chi2);
		ketqua3_chi3 = (ImageView) findViewById(R.id.binh_baitrentay3)
				.findViewById(R.id.ketqua3_chi3);

		// cac chi ha cua nguoi choi 4
		trenTayChi14 = (LinearLayout) findViewById(R.id.binh_baitrentay4)
				.findViewById(R.id.trentaychi14);
		trenTayChi24 = (LinearLayout) findViewById(R.id.binh_baitrentay4)
				.findViewById(R.id.trentaychi24);
		trenTayChi34 = (LinearLayout) findViewById(R.id.binh_baitrentay4)
				.findViewById(R.id.trentaychi34);
		soBai4 = (RelativeLayout) findViewById(R.id.binh_baitrentay4)
				.findViewById(R.id.soBai4);
		ag_user4 = (TextView) findViewById(R.id.binh_baitrentay4).findViewById(
				R.id.ag_user4);
		ketqua4_chi1 = (ImageView) findViewById(R.id.binh_baitrentay4)
				.findViewById(R.id.ketqua4_chi1);
		ketqua4_chi2 = (ImageView) findViewById(R.id.binh_baitrentay4)
				.findViewById(R.id.ketqua4_chi2);
		ketqua4_chi3 = (ImageView) findViewById(R.id.binh_baitrentay4)
				.findViewById(R.id.ketqua4_chi3);

		// Each seat panel inflates the same layout, so each id is looked up inside its own panel
		// rather than from the activity.
		ready1 = (ImageView) playerUser1.findViewById(R.id.tl_ready_state);
		ready2 = (ImageView) playerUser2.findViewById(R.id.tl_ready_state);
		ready3 = (ImageView) playerUser3.findViewById(R.id.tl_ready_state);
		ready4 = (ImageView) playerUser4.findViewById(R.id.tl_ready_state);

		re_ratingbar1 = (RelativeLayout) playerUser1
				.findViewById(R.id.vipbound);
		re_ratingbar2 = (RelativeLayout) playerUser2
				.findViewById(R.id.vipbound);
		re_ratingbar3 = (RelativeLayout) playerUser3
				.findViewById(R.id.vipbound);
		re_ratingbar4 = (RelativeLayout) playerUser4
				.findViewById(R.id.vipbound);

		avatar1 = (ImageView) playerUser1.findViewById(R.id.emoticon);
		avatar2 = (ImageView) playerUser2.findViewById(R.id.emoticon);
		avatar3 = (ImageView) playerUser3.findViewById(R.id.emoticon);
		avatar4 = (ImageView) playerUser4.findViewById(R.id.emoticon);

		avatar1.setImageDrawable(null);
		avatar2.setImageDrawable(null);
		avatar3.setImageDrawable(null);
		avatar4.setImageDrawable(null);

		// The device player's hand container. Every card view in baitrentay is a child of this
		// layout, and resordAfterDrag reads card positions from its children.
		baitrentay1ContainerOk = (RelativeLayout) findViewById(
				R.id.binh_baitrentay1).findViewById(
				R.id.baitrentay1ContainerOkBinh);

		FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		baitrentay1ContainerOk.setLayoutParams(params4);

		deckImg = (ImageView) findViewById(R.id.deckCardContainer).findViewById(
				R.id.deckCard);
		deckImg.setVisibility(View.INVISIBLE);

		text_show_time = (TextView) findViewById(R.id.text_show_time);
		tv_view_state_msg = (TextView)findViewById(R.id.txtViewStatusMsg);
		
		re_chat1 = (RelativeLayout) findViewById(R.id.re_chat1);
		re_chat2 = (RelativeLayout) findViewById(R.id.re_chat2);
		re_chat3 = (RelativeLayout) findViewById(R.id.re_chat3);
		re_chat4 = (RelativeLayout) findViewById(R.id.re_chat4);

		txt_chat1 = (TextView) findViewById(R.id.txt_chat1);
		txt_chat2 = (TextView) findViewById(R.id.txt_chat2);
		txt_chat3 = (TextView) findViewById(R.id.txt_chat3);
		txt_chat4 = (TextView) findViewById(R.id.txt_chat4);

		txt_chi1 = (TextView) findViewById(R.id.txt_chi1);
		txt_chi2 = (TextView) findViewById(R.id.txt_chi2);
		txt_chi3 = (TextView) findViewById(R.id.txt_chi3);

		ag_user1.setVisibility(View.INVISIBLE);
		ag_user2.setVisibility(View.INVISIBLE);
		ag_user3.setVisibility(View.INVISIBLE);
		ag_user4.setVisibility(View.INVISIBLE);
		// Only a 1280 by 720 screen moves the bottom chat bubble to a fixed top margin of 470 px.
		// Other sizes keep the layout's position.
		int w = UtilGame.widthScreen;
		int h = UtilGame.heightScreen;
		if (w == 1280 && h == 720) {
			LayoutParams params5 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params5.topMargin = 470;
			re_chat1.setLayoutParams(params5);
		}

		text_ketqua1 = (TextView) findViewById(R.id.binh_baiHa1).findViewById(
				R.id.text_ketqua1);
		text_ketqua2 = (TextView) findViewById(R.id.binh_baitrentay2)
				.findViewById(R.id.text_ketqua22);
		text_ketqua3 = (TextView) findViewById(R.id.binh_baitrentay3)
				.findViewById(R.id.text_ketqua3);
		text_ketqua4 = (TextView) findViewById(R.id.binh_baitrentay4)
				.findViewById(R.id.text_ketqua4);

		img_ketqua2 = (ImageView) findViewById(R.id.layout_result)
				.findViewById(R.id.img_ketqua2);
		img_ketqua3 = (ImageView) findViewById(R.id.layout_result)
				.findViewById(R.id.img_ketqua3);
		img_ketqua4 = (ImageView) findViewById(R.id.layout_result)
				.findViewById(R.id.img_ketqua4);

		text_sochi = (TextView) findViewById(R.id.text_sochi);
		invitePlayer = (ImageView) findViewById(R.id.invitePlayer);
		infoBan = (TextView) findViewById(R.id.infoBan);
		infoBan.setTextSize(textSize - 1);
		setViewSizeByDPy(invitePlayer, 40, 40);
		setViewSizeByDPy(btnSetting, 40, 40);
		setViewSizeByDPy(btnLeaveTable, 40, 40);
		setViewSizeByDPy(R.id.btnShowMsg, 40, 40);
		setViewHeightByDPy(R.id.bg_table, 200);

		img_invtive[0] = (ImageView) findViewById(R.id.img_invtive1);
		img_invtive[1] = (ImageView) findViewById(R.id.img_invtive2);
		img_invtive[2] = (ImageView) findViewById(R.id.img_invtive3);
		img_invtive[3] = (ImageView) findViewById(R.id.img_invtive4);
		setViewsSizeByDPy(img_invtive, 30, 30);
		((LayoutParams) infoBan.getLayoutParams()).topMargin = dpyToPx(4);
		// dautruong flavour: own table background, hidden logo image, and invite icons placed
		// beside the side seats. Each invite icon sends an invite for the current stake.
		if (LQ.gameApp == LQ.Game.dautruong) {
			// table
			((ImageView) findViewById(R.id.bg_binh))
					.setImageResource(R.drawable.bg_table_dautruong);
			((ImageView) findViewById(R.id.bg_table)).setVisibility(View.INVISIBLE);

			// logo
			((ImageView) findViewById(R.id.glogo)).setVisibility(View.INVISIBLE);

			infoBan.setBackgroundResource(R.drawable.bg_table_property_dautruong);
			infoBan.setPadding(dpyToPx(4), 0, dpyToPx(4), 0);

			((LayoutParams) img_invtive[1].getLayoutParams()).rightMargin = dpyToPx(20);
			((LayoutParams) img_invtive[1].getLayoutParams()).topMargin = (dpyToPx(100) + dpyToPx(82)
					/ 2)
					- dpyToPx(30) / 2;

			((LayoutParams) img_invtive[3].getLayoutParams()).leftMargin = dpyToPx(20);
			((LayoutParams) img_invtive[3].getLayoutParams()).topMargin = (dpyToPx(100) + dpyToPx(82)
					/ 2)
					- dpyToPx(30) / 2;

			((LayoutParams) img_invtive[2].getLayoutParams()).topMargin = dpyToPx(18);


			((TextView) findViewById(R.id.tv_logo)).setTypeface(typeface1);
			((TextView) findViewById(R.id.tv_logo)).setTextColor(Color.parseColor("#f46221"));
			ViewHelper.setAlpha(((TextView) findViewById(R.id.tv_logo)), 0.4f);
			((TextView) findViewById(R.id.tv_logo)).setTextSize(SActivity.TEXTSIZE + 18);

			for (int i = 0; i < 4; i++) {
				img_invtive[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The invite packet is sent on a new thread so the click handler does not
						// wait on the send. The packet carries evt "ivp", T 0 and AG set to the
						// stake.
						Thread thread = new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject();
									jsonObject = new JSONObject();
									jsonObject.put("evt", "ivp");
									jsonObject.put("T", 0);
									jsonObject.put("AG", stake);
									TelvetraClient.getInstance().sendServicePacket(jsonObject.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						thread.start();
					}
				});
			}


			btnSoBai.setBackgroundResource(R.drawable.lb_choingay_dautruong);
			btnSoBai.setTextColor(Color.WHITE);
			btnSoBai.setTypeface(typeface1);

			btnXepBai.setBackgroundResource(R.drawable.lb_choingay_dautruong);
			btnXepBai.setTextColor(Color.WHITE);
			btnXepBai.setTypeface(typeface1);

			btnXepLai.setBackgroundResource(R.drawable.lb_choingay_dautruong);
			btnXepLai.setTextColor(Color.WHITE);
			btnXepLai.setTypeface(typeface1);

			btnReadyGame.setBackgroundResource(R.drawable.dnhap_dautruong);
			btnReadyGame.setText(getString(R.string.c3_game_txt_sansang));
			btnReadyGame.setTextColor(0xFFFFE801);
			btnReadyGame.setTypeface(typeface1);
			setViewSizeByDPy(btnReadyGame, 100, 35);
			setViewTextSize(btnReadyGame, SActivity.TEXTSIZE + 4);

			btnStartGame.setBackgroundResource(R.drawable.dnhap_dautruong);
			btnStartGame.setText(getString(R.string.c3_game_txt_batdau));
			btnStartGame.setTextColor(0xFFFFE801);
			btnStartGame.setTypeface(typeface1);
			setViewSizeByDPy(btnStartGame, 100, 35);
			setViewTextSize(btnStartGame, SActivity.TEXTSIZE + 4);
		} else if (LQ.gameApp == LQ.Game.langquat) {
			// In the langquat, c3, c3kh, c3lao and fun52 flavours the per-seat invite icons are
			// hidden. c3 variants also restyle the buttons and use smaller button text for c3lao.
			for (int i = 0; i < img_invtive.length; i++) {
				img_invtive[i].setVisibility(View.INVISIBLE);
			}
		} else if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			for (int i = 0; i < img_invtive.length; i++) {
				img_invtive[i].setVisibility(View.INVISIBLE);
			}
			// table
			((ImageView) findViewById(R.id.bg_binh))
					.setImageResource(R.drawable.game_bg_3c);
			((ImageView) findViewById(R.id.bg_table)).setVisibility(View.INVISIBLE);
			// logo
			((ImageView) findViewById(R.id.glogo)).setVisibility(View.INVISIBLE);

			((TextView) findViewById(R.id.tv_logo)).setTextColor(Color.WHITE);
			ViewHelper.setAlpha(((TextView) findViewById(R.id.tv_logo)), 0.4f);
			((TextView) findViewById(R.id.tv_logo)).setTextSize(SActivity.TEXTSIZE + 10);
			((TextView) findViewById(R.id.tv_logo)).setTypeface(typeface5);
			// button Leave Setting Msg
			((ImageView) findViewById(R.id.btnLeaveTable))
					.setImageResource(R.drawable.icon_back_3c);
			((ImageView) findViewById(R.id.btnSetting))
					.setImageResource(R.drawable.icon_setting_3c);
			((ImageView) findViewById(R.id.btnShowMsg))
					.setImageResource(R.drawable.icon_chat_3c);

			((ImageView) findViewById(R.id.invitePlayer))
					.setImageResource(R.drawable.invite_3c);
			findViewById(R.id.invitePlayer).setVisibility(View.VISIBLE);
			setViewSizeByDPy(findViewById(R.id.btnLeaveTable), 50, 42);
			setViewSizeByDPy(findViewById(R.id.btnSetting), 50, 42);
			setViewSizeByDPy(findViewById(R.id.btnShowMsg), 50, 42);
			setViewSizeByDPy(findViewById(R.id.invitePlayer), 50, 42);

			btnSoBai.setBackgroundResource(R.drawable.btn_danh_3c);
			btnSoBai.setTextColor(Color.WHITE);

			btnXepBai.setBackgroundResource(R.drawable.btn_danh_3c);
			btnXepBai.setTextColor(Color.WHITE);

			btnXepLai.setBackgroundResource(R.drawable.btn_danh_3c);
			btnXepLai.setTextColor(Color.WHITE);

			btnReadyGame.setBackgroundResource(R.drawable.sansang_bd_3c);
			btnReadyGame.setText(getString(R.string.c3_game_txt_sansang));
			btnReadyGame.setTextColor(0xFF000000);
			setViewSizeByDPy(btnReadyGame, 100, 35);
			setViewTextSize(btnReadyGame, SActivity.TEXTSIZE + 2);

			btnStartGame.setBackgroundResource(R.drawable.sansang_bd_3c);
			btnStartGame.setText(getString(R.string.c3_game_txt_batdau));
			btnStartGame.setTextColor(0xFF000000);
			setViewSizeByDPy(btnStartGame, 100, 35);
			setViewTextSize(btnStartGame, SActivity.TEXTSIZE + 2);
			if (LQ.gameApp == LQ.Game.c3lao) {
				setViewTextSize(btnSoBai, SActivity.TEXTSIZE - 0.5f);
				setViewTextSize(btnXepBai, SActivity.TEXTSIZE - 0.5f);
				setViewTextSize(btnXepLai, SActivity.TEXTSIZE - 0.5f);
			} else {
				setViewTextSize(btnSoBai, SActivity.TEXTSIZE + 1);
				setViewTextSize(btnXepBai, SActivity.TEXTSIZE + 1);
				setViewTextSize(btnXepLai, SActivity.TEXTSIZE + 1);
			}
		} else if (LQ.gameApp == LQ.Game.fun52) {
			for (int i = 0; i < img_invtive.length; i++) {
				img_invtive[i].setVisibility(View.INVISIBLE);
			}
			((ImageView) findViewById(R.id.glogo)).setVisibility(View.INVISIBLE);
			((ImageView)findViewById(R.id.bg_binh)).setImageResource(R.drawable.bg_table_52fun);
			((ImageView)findViewById(R.id.bg_table)).setVisibility(View.INVISIBLE);
			
		}

		// Circle-style pictures give the ready ring a square 62 by 62 dp area. Otherwise it
		// matches the 62 by 82 dp seat panel.
		if (LQ.isCirclePictureStyle()) {
			savatar = new SxAvatar(this, (RelativeLayout) playerUser1.findViewById(R.id.tl_ava), SActivity.dpyToPx(62),SActivity.dpyToPx(62));
		} else {
			savatar = new SxAvatar(this, (RelativeLayout) playerUser1.findViewById(R.id.tl_ava), SActivity.dpyToPx(62), 
					SActivity.dpyToPx(82));
		}

		clearUI();
	}

	/**
	 * Wires the screen. It sets the layout, binds hxUIData as GameDataBinh's event target, builds
	 * the views, shows the seats and table info, installs all button handlers, and finally wakes
	 * the worker waiting on the monitor so events start flowing into a screen that is ready for
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first so every findViewById in initUI finds its view.
		setContentView(R.layout.binh_play_test);
		super.onCreate(savedInstanceState);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// From here on, GameDataBinh can deliver events to hxUIData, although the worker is only
		// woken at the end of onCreate.
		GameDataBinh.getInstance().bindUI(hxUIData);
		glyphs = new Glyphs(this);
		initUI();
		updatePlayerStatus();
		ban = GameDataBinh.getInstance().tableNameCurrent.getId();
		cuoc = GameDataBinh.getInstance().tableNameCurrent.getMark();
		infoBan.setText(Html.fromHtml(getString(R.string.c3_game_txt_ban)
				+ ban + "<br>" + "<font color='yellow'>"
				+ getString(R.string.c3_game_txt_cuoc) + UtilGame.formatAG(cuoc)
				+ "</font>"));

		// A viewer who joins during play gets the time left out of 90 s. For example, timed 30
		// starts a 60 s bar.
		if (isAViewer() && timeStarted2 == false){
			int timed = 90 - GameDataBinh.getInstance().timed;
			text_show_time.setVisibility(View.INVISIBLE);
			timeStarted2 = true;
			countDownProgressBar2(timed * 1000);
		}
		// The leave button is enabled 2000 ms after opening. The task is kept in leaveTable so
		// onDestroy can remove it.
		leaveTable = new Runnable() {
			public void run() {
				btnLeaveTable.setVisibility(View.VISIBLE);
				btnLeaveTable.setEnabled(true);
			}
		};
		hxUIData.postDelayed(leaveTable, 2000);

		// Auto-arrange: XepChi returns a new card order for the device player, resetCard runs on
		// the player, and updateAfterOrder redraws and re-labels the hand.
		btnXepBai.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay = GameDataBinh
						.getInstance().players.get(User.currentIndexPlayer)
						.XepChi(GameDataBinh.getInstance().players
								.get(User.currentIndexPlayer).baitrentay);
				System.out.println(GameDataBinh.getInstance().players
						.get(User.currentIndexPlayer).baitrentay);
				GameDataBinh.getInstance().players.get(User.currentIndexPlayer)
						.resetCard();
				updateAfterOrder();
				SoundPlayer.playSoundBinh(PlayingTableBinh.this, 3);
			}
		});
		// Ready: only sent while a table is set, and any exception from sansang is ignored.
		btnReadyGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (User.getPlayingtable() != null) {
						GameDataBinh.getInstance().players.get(
								User.currentIndexPlayer).sansang();
					}
				} catch (Exception ex) {
				}
			}
		});
		// Host start: asks the player object to start and then calls isRunning on GameDataBinh.
		btnStartGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GameDataBinh.getInstance().players.get(
						User.currentIndexPlayer).start();
				GameDataBinh.getInstance().isRunning();
			}
		});
		// Leave: sends the request and removes any pending auto-ready tasks and ready countdown.
		// The screen itself closes when the server's leave event comes back.
		btnLeaveTable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TelvetraClient.getInstance().sendLeaveTable();
				if (autoReady1 != null) {
					hxUIData.removeCallbacks(autoReady1);
				}
				if (autoReady != null) {
					hxUIData.removeCallbacks(autoReady);
				}
				if (timerHasStarted && countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
					timerHasStarted = false;
				}
			}
		});
		// One button with two roles, chosen by its current label. "sobai" submits the current
		// order with "fsc" and redraws the hand locked. "xeplai" withdraws it with "ufsc".
		// updateSoBai swaps the label when the server confirms.
		btnSoBai.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("text 11 ==> "
						+ btnSoBai.getText().toString());
				System.out.println("text 22 ==> "
						+ getString(R.string.c3_binh_sobai));
				if (btnSoBai.getText().toString()
						.equals(getString(R.string.c3_binh_sobai))) {
					System.out.println(GameDataBinh.getInstance().players
							.get(User.currentIndexPlayer).baitrentay);
					GameDataBinh.getInstance().players.get(
							User.currentIndexPlayer).xepbaixong("fsc", 
									GameDataBinh.getInstance().players
									.get(User.currentIndexPlayer).baitrentay);
					// isSoBai is set here, before habai, so the 90 s timeout in MyCountDownTimer3
					// does not submit again.
					if (isSoBai == false) {
						isSoBai = true;
						habai();
					}
					SoundPlayer.playSoundBinh(PlayingTableBinh.this, 2);
				}
				if (btnSoBai.getText().toString()
						.equals(getString(R.string.c3_binh_xeplai))) {
					GameDataBinh.getInstance().players.get(
							User.currentIndexPlayer).xeplai("ufsc");
					if (isSoBai == true) {
						isSoBai = false;
					}
				}
			}
		});
		btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSettingsDialog();
			}
		});

		btnXepLai.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Acts only while the label is c3_binh_doichi. doichi returns a new order, the
				// hand views are rebuilt, re-labelled by getChi and made draggable again.
				if (btnXepLai.getText().toString()
						.equals(getString(R.string.c3_binh_doichi)) == true) {
					System.out.println(GameDataBinh.getInstance().players
							.get(User.currentIndexPlayer).baitrentay);
					System.out.println("aaaaaaaaaa");
					GameDataBinh.getInstance().players.get(
							User.currentIndexPlayer).baitrentay = GameDataBinh
							.getInstance().players.get(User.currentIndexPlayer)
							.doichi(GameDataBinh.getInstance().players
									.get(User.currentIndexPlayer).baitrentay);

					System.out.println("doi chi");
					System.out.println(GameDataBinh.getInstance().players
							.get(User.currentIndexPlayer).baitrentay);

					baitrentay1ContainerOk.removeAllViews();
					baitrentay = new AImageView[GameDataBinh.getInstance().players
							.get(User.currentIndexPlayer).baitrentay.size()];
					for (int i = 0; i <= GameDataBinh.getInstance().players
							.get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {
						AImageView btTroChoi = new AImageView(
								PlayingTableBinh.this);
						btTroChoi.setImageResource(0);
						btTroChoi
								.setImageResource(GameDataBinh.getInstance().players
										.get(User.currentIndexPlayer).baitrentay
										.get(i).getImageResourceId());
						btTroChoi.setVisibility(0);
						baitrentay[i] = btTroChoi;
					}
					HandUINewUtil.getInstance().updateCardForContainerNewBinh(
							baitrentay,
							baitrentay1ContainerOk,
							false,
							false,
							UtilScreenBinh.getSizeRelative(45),
							UtilScreenBinh.getLeft(170),
							UtilScreenBinh.getMarginLeftRelative(45), 
							UtilScreenBinh.getTopRelative(150),
							UtilScreenBinh.getTopRelative(150),
							UtilScreenBinh.getTopOtherRelative(50));
					getChi();
					initDragable(baitrentay);
				}
			}
		});


		// The table invite uses the current stake cuoc and is sent on its own thread like the
		// per-seat invites.
		if(invitePlayer != null) {
			invitePlayer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {	
					Thread sendInvitation = new Thread(new Runnable() {					
						public void run() {
							try {
								JSONObject service = new JSONObject();
								service.put("evt", "ivp");
								service.put("T", 0);
								service.put("AG", cuoc);
								TelvetraClient.getInstance().sendServicePacket(service.toString());
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});		
					sendInvitation.start();
				}
			});
		}
		// Wakes every thread waiting on the base class monitor now that the handler is bound and
		// the views exist.
		synchronized (monitor) {
			monitor.notifyAll();
			Log.i("BINH", "PLAYINGTABLE wake the worker thread up");
		}
	}

	/**
	 * Restarts the arrange bar with the time left. For example, leaving the screen 30 s after the
	 * deal gives 90000 − 30000 = 60000 ms. It is skipped when lcTime is 0, meaning no countdown is
	 * running.
	 */
	protected void onResume() {
		super.onResume();
		if(lcTime > 0){
			countDownProgressBar2(90000 - (System.currentTimeMillis() - lcTime));
		}
	}

	public void leaveTable() {

	}

	/**
	 * Back is swallowed. Leaving goes through the leave button and the server's ltable and ltable1
	 * events.
	 */
	public void onBackPressed() {
	}

	/**
	 * Maps the menu item's id, which is the id of the view the menu was opened on, to the player
	 * at that list index. "Kick" asks for confirmation and then asks the player at index 0 to kick
	 * that name. "Chat" is accepted with no action, and other titles return false.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String s = "";
		if (item.getItemId() == playerUser1.getId()) {
			s = GameDataBinh.getInstance().players.get(0).getInGameName();
		} else if (item.getItemId() == playerUser2.getId()) {
			s = GameDataBinh.getInstance().players.get(1).getInGameName();
		} else if (item.getItemId() == playerUser3.getId()) {
			s = GameDataBinh.getInstance().players.get(2).getInGameName();
		} else if (item.getItemId() == playerUser4.getId()) {
			s = GameDataBinh.getInstance().players.get(3).getInGameName();
		}

		if (item.getTitle().equals("Chat")) {
			// chat needs no further action here

		} else if ((item.getTitle().equals("Kick"))) {
			final String funame = s;
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Xác nhận kick khỏi phòng")
					.setMessage("Bạn có thực sự muốn kick người này?")
					.setPositiveButton("Có",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									GameDataBinh.getInstance().players.get(0)
											.kick(funame);
								}

							}).setNegativeButton("Không", null).show();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The header is always shown. The player at index 0 gets "Chat" and "Kick", everyone else only
	 * "Chat". Each item carries the long-pressed view's id so onContextItemSelected can tell which
	 * seat was chosen.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		String myNick = GameDataBinh.getInstance().players.get(
				User.currentIndexPlayer).getInGameName();
		int indexOfMine = GameDataBinh.getInstance().lookupIndexPlayer(myNick);
		menu.setHeaderTitle("Lựa chọn");
		if (indexOfMine == 0) {
			// Host options
			menu.add(0, v.getId(), 0, "Chat");
			menu.add(0, v.getId(), 0, "Kick");
		} else {
			menu.add(0, v.getId(), 0, "Chat");
		}
	}

	@Override
	public void removePlayer(String p) {
	}

	/**
	 * Removes pending posts, cancels all three countdowns and the four reveal timers, and clears
	 * the image loader's memory cache. A reveal step or effect is then not run against the closed
	 * screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("k null");
		if (finish != null) {
			hxUIData.removeCallbacks(finish);
			System.out.println("k bi null");
		}
		if (autoReady != null) {
			hxUIData.removeCallbacks(autoReady);
			System.out.println("k bi null autoReady");
		}
		if (leaveTable != null) {
			hxUIData.removeCallbacks(leaveTable);
		}
		if (ccTable != null) {
			hxUIData.removeCallbacks(ccTable);
		}
		if (chatTable != null) {
			hxUIData.removeCallbacks(chatTable);
		}
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if(countDownTimer2 != null){
			countDownTimer2.cancel();
			countDownTimer2 = null;
		}
		if(countDownTimer3 != null) {
			countDownTimer3.cancel();
			countDownTimer3 = null;
		}
		if (timer != null) { timer.cancel(); timer = null; }
		if (timer2 != null) { timer2.cancel(); timer2 = null; }
		if (timer3 != null) { timer3.cancel(); timer3 = null; }
		if (timer4 != null) { timer4.cancel(); timer4 = null; }
		imageLoader.clearMemoryCache();
		dialog = null;
	}

	/**
	 * Only logs the new orientation and keyboard state. The layout is not rebuilt.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.v("BinhOnline", "new config, orientation: "
				+ newConfig.orientation);
		if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			Log.v("BinhOnline", "Keyboard open");
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.v("BinhOnline", "Orientation Landscape");
		}
	}

    /**
     * Amount for the compared seat in one hand. If the result string is "Thắng", the seat pays the
     * bet plus thangcong extra bets. If it is "Thua", the seat wins the bet less its vip cut, with
     * the same multiplier. "Hòa" and any other string give 0. For example, bet 1000 with vip 8
     * (1%) and thangcong 2: "Thua" gives 990 + 1980 = 2970, and "Thắng" gives −3000.
     */
    public int resultAG(String result, int betMoney, int vip,
                        int thangcong) {
        int reAg = 0;
        int percent = getPercent(vip);
        float percentF = percent;
        System.out.println("Vip ===> " + vip);
        System.out.println("percent ===> " + percent);
        System.out.println("result ===> " + result);
        if (result.equalsIgnoreCase("Th\u1eafng")) {
            reAg = -betMoney - thangcong * betMoney;
        } else if (result.equalsIgnoreCase("Thua")) {
            // The cut is applied before truncation: (int)(1000 − 0.01 × 1000) = 990, and that
            // truncated value is multiplied by thangcong, so the extra bets carry the same cut.
            reAg = (int) (betMoney - ((percentF / 100) * betMoney)) + (int) (betMoney - ((percentF / 100) * betMoney)) * thangcong;
        } else if (result.equalsIgnoreCase("H\u00f2a")) {
            reAg = 0;
        }
        return reAg;
    }

    /**
     * Mirror of resultAG for the device player. "Thắng" wins the bet less the device vip's cut
     * plus thangcong times that amount, "Thua" pays the bet plus thangcong extra bets, and
     * anything else gives 0. For example, bet 1000 with vip 3 (3%) and thangcong 0: "Thắng" gives
     * 970 and "Thua" gives −1000.
     */
    public int resultDeviceAg(String result, int betMoney, int vip,
                              int thangcong) {
        int resultDeviceAg = 0;
        int percent = getPercent(vip);
        float percentF = percent;
        System.out.println("Vip ===> " + vip);
        System.out.println("percent ===> " + percent);
        System.out.println("result ===> " + result);
        if (result.equalsIgnoreCase("Th\u1eafng")) {
            resultDeviceAg = (int) (betMoney - ((percentF / 100) * betMoney)) + (int) (betMoney - ((percentF / 100) * betMoney)) * thangcong;
        } else if (result.equalsIgnoreCase("Thua")) {
            resultDeviceAg = -betMoney - thangcong * betMoney;
        } else if (result.equalsIgnoreCase("H\u00f2a")) {
            resultDeviceAg = 0;
        }

        return resultDeviceAg;
    }

    /**
     * Holds a button at a fixed alpha with a zero-length AlphaAnimation that keeps its end state,
     * and sets it enabled or disabled. Alpha 0 with false is how this class hides a button while
     * it keeps its layout space.
     */
    public void setAlphaButton(Button btn, float alpha, boolean state) {
        AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
        anim.setDuration(0);
        anim.setFillAfter(true);
        btn.startAnimation(anim);
        btn.setEnabled(state);
    }

    /**
     * One card slot as read from the hand container: the original card index, its current left and
     * top margins, and the child view. resordAfterDrag sorts these by top, then left, to get the
     * new visual order.
     */
    class SortTmp {
        private View view;
        private int indexChild = 0;
        private int marginLeftChild = 0;
        private int marginTopChild = 0;

        public SortTmp(int index, int left, int top, View view) {
            this.indexChild = index;
            this.marginLeftChild = left;
            this.marginTopChild = top;
            this.view = view;
        }

        public int getIndexChild() {
            return indexChild;
        }

        public int getMarginLeftChild() {
            return marginLeftChild;
        }

        public int getMarginTopChild() {
            return marginTopChild;
        }

        public View getView() {
            return view;
        }

        public void setIndexChild(int indexChild) {
            this.indexChild = indexChild;
        }

        public void setMarginLeftChild(int marginLeftChild) {
            this.marginLeftChild = marginLeftChild;
        }

        public void setMarginTopChild(int marginTopChild) {
            this.marginTopChild = marginTopChild;
        }

        public void setView(View view) {
            this.view = view;
        }


    }

    /**
     * Commits a drag. It rebuilds each card's current position, finds the card under the drop
     * point with the same zone rules as setAlphaCard, and swaps the two: the dragged card takes
     * the target's spot and the target takes the dragged card's home. It then sorts by row and
     * column and rebuilds the hand in that order. With no target, the dragged card goes home.
     */
    void resordAfterDrag(int indexId, int leftCurren, int topCurren)// sort lại bài
    {

        baiTemp = new ArrayList<PlayingCard>();
        baiTemp.clear();

        // Zone sizes derive from the screen. At 1280 by 720: left 272, marLeft 135 (one column),
        // marTop1 223 (top of the second row) and marTop 146 (row height). These give rightAll
        // 812, rightMinus 542, top2 369 and top3 515 below.
        int left = detechWidth * 10 / 47;
        int marLeft = detechWidth / 28 * 3;
        int marTop1 = detechHeight * 31 / 100;
        int marTop = detechHeight / 27 * 5 + detechHeight / 45;

        ArrayList<SortTmp> lstLayout = new ArrayList<SortTmp>();

        LogUtil.getInstance().Log("child", "===>" + (baitrentay1ContainerOk.getChildCount()));
        // Dragging called bringToFront, which moves the dragged view to the end of the container's
        // children. The original card k after indexId therefore sits at child k − 1 and the
        // dragged card at child 12. Each slot k is rebuilt with that card's current margins, and
        // slot indexId gets the drop position. When card 12 is dragged, the child order already
        // matches.
        if (indexId == 12) {
            for (int i = 0; i <= baitrentay1ContainerOk.getChildCount() - 1; i++) {
                lstLayout.add(new SortTmp(i, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(i)));
            }
        } else {
            for (int i = 0; i <= baitrentay1ContainerOk.getChildCount() - 1; i++) {
                if (i > indexId) {
                    lstLayout.add(new SortTmp(i, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i - 1).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i - 1).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(i)));
                } else if (i == indexId) {
                    lstLayout.add(new SortTmp(indexId, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(12).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(12).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(indexId)));
                } else if (i != indexId && i < 12) {
                    lstLayout.add(new SortTmp(i, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(i)));
                } else if (i == 12) {
                    lstLayout.add(new SortTmp(12, lstLayout.get(11).marginLeftChild + marLeft, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(11).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(12)));
                }
            }
        }


        //set vi tri khi kéo
        int indexSwap = 0;

        int rightAll = left + marLeft * 4;
        int rightMinus = left + marLeft * 2;
        int top2 = marTop1 + marTop;
        int top3 = marTop1 + marTop * 2;

        // Size of the dragged card in pixels, as returned by HandUINewUtil.getWidthPx. wSo pads
        // the right edge test and wSo0 sizes the row bands below.
        int wSo = (int) HandUINewUtil.getInstance().getWidthPx(lstLayout.get(indexId).getView().getMeasuredWidth());
        int wSo0 = (int) HandUINewUtil.getInstance().getWidthPx(lstLayout.get(indexId).getView().getMeasuredHeight());

        // Dropped beyond the right edge of the widest row, plus one card width: no target, so the
        // card goes home.
        if (lstLayout.get(indexId).marginLeftChild > rightAll + wSo) {
            indexSwap = indexId;

        } else if (lstLayout.get(indexId).marginTopChild < marTop1)
        {

            // Dropped above the second row, in the three-card area. The target is the first card
            // lying to the right of the drop point, or card 2 when the drop is past rightMinus, or
            // a card less than one column to the left. With none of these the card goes home.
            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < 0) {
                        indexSwap = i;
                        break loopAll;
                    } else if (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0 && lstLayout.get(indexId).marginLeftChild > rightMinus) {
                        indexSwap = 2;
                        break loopAll;
                    } else if (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0 && lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) {

                        indexSwap = i;
                        break loopAll;
                    }

                }
                indexSwap = indexId;
            }

        } else if (lstLayout.get(indexId).getMarginLeftChild() < left && lstLayout.get(indexId).marginTopChild < marTop1) {
            indexSwap = 0;

        } else if (lstLayout.get(indexId).getMarginLeftChild() > rightAll && lstLayout.get(indexId).marginTopChild < top2) {
            // Right of the widest row but above the third row: the target is card 7, the last card
            // of the second row.
            indexSwap = 7;

        } else if (lstLayout.get(indexId).marginTopChild > marTop1 - wSo0 / 2 && lstLayout.get(indexId).marginTopChild < marTop1) {

            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if ((lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft)) {

                        indexSwap = i;

                        break loopAll;
                    }
                }
                indexSwap = indexId;
            }
        } else if (lstLayout.get(indexId).marginTopChild > top3 && lstLayout.get(indexId).marginTopChild < top3 + wSo0) {

            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if ((lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild < marTop)) {
                        indexSwap = i;

                        break loopAll;
                    }
                }
                indexSwap = indexId;
            }
        } else if (lstLayout.get(indexId).marginTopChild > top3 + wSo0) {
            indexSwap = indexId;
        } else if (lstLayout.get(indexId).marginTopChild > top2 && lstLayout.get(indexId).marginTopChild < top3) {
            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if ((lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild > 0) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild < wSo0 / 4)) {
                        indexSwap = i;
                        break loopAll;
                    } else if ((lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild < 0)) {
                        indexSwap = i;

                        break loopAll;
                    }
                }
                indexSwap = indexId;
            }

        } else if (lstLayout.get(indexId).marginTopChild > marTop1 && lstLayout.get(indexId).marginTopChild < top2) {
            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {

                    if ((lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild > 0) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild < wSo0 / 4)) {
                        indexSwap = i;
                        break loopAll;
                    } else if ((lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild < 0)) {
                        indexSwap = i;

                        break loopAll;
                    }
                }

                indexSwap = indexId;
            }
        } else if (lstLayout.get(indexId).marginLeftChild < (left) && lstLayout.get(indexId).marginTopChild < (top2) && lstLayout.get(indexId).marginTopChild > (marTop1)) {
            indexSwap = 3;

        } else {
            indexSwap = indexId;
        }

        // Restores full opacity on the dragged card's old view, since setAlphaCard may have dimmed
        // it during the drag.
        setAlphaView(baitrentay[indexId], 1);
        int widthChildSwap = lstLayout.get(indexSwap).marginLeftChild;
        int heightChildSwap = lstLayout.get(indexSwap).marginTopChild;

        // Removing the higher index first would shift the lower one, so the removals are ordered
        // by index. Both entries are then re-added with swapped positions. For example, dragging
        // card 0 onto card 4 gives card 0 card 4's margins and card 4 card 0's home, and sorting
        // yields 4, 1, 2, 3, 0, 5 and so on.
        if (indexId > indexSwap) {
            lstLayout.remove(indexSwap);
            lstLayout.remove(indexId - 1);
            lstLayout.add(new SortTmp(indexId,
                    widthChildSwap,
                    heightChildSwap,
                    baitrentay1ContainerOk.getChildAt(indexId)));

            lstLayout.add(new SortTmp(indexSwap,
                    leftCurren,
                    topCurren,
                    baitrentay1ContainerOk.getChildAt(indexSwap)));
        }

        else if (indexId == indexSwap) {
            lstLayout.remove(indexId);

            lstLayout.add(new SortTmp(indexSwap,
                    leftCurren,
                    topCurren,
                    baitrentay1ContainerOk.getChildAt(indexSwap)));

        } else {
            lstLayout.remove(indexId);
            lstLayout.remove(indexSwap - 1);

            lstLayout.add(new SortTmp(indexId,
                    widthChildSwap,
                    heightChildSwap,
                    baitrentay1ContainerOk.getChildAt(indexId)));

            lstLayout.add(new SortTmp(indexSwap,
                    leftCurren,
                    topCurren,
                    baitrentay1ContainerOk.getChildAt(indexSwap)));
        }


        // Orders slots top to bottom, then left to right. Because row tops are equal within a row,
        // this reads the three hands in order, and the new list follows this visual order.
        Collections.sort(lstLayout, new Comparator<SortTmp>() {
            @Override
            public int compare(SortTmp lhs,
                               SortTmp rhs) {

                return lhs.marginTopChild == rhs.marginTopChild ? lhs.marginLeftChild - rhs.marginLeftChild :
                        (lhs.marginTopChild - rhs.marginTopChild);
            }
        });

        baitrentay1ContainerOk.removeAllViews();
        for (int j = 0; j <= lstLayout.size() - 1; j++) {
            // The new list takes the player's card objects by their original indexes, so the card
            // objects themselves are reused and only their order changes.
            baiTemp.add(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(lstLayout.get(j).indexChild));
        }

        lstLayout.clear();

        GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.clear();
        GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay = baiTemp;
        baitrentay = new AImageView[GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size()];

        for (int i = 0; i <= GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {
            AImageView imdBtnSo = new AImageView(this);
            imdBtnSo.setImageResource(0);
            imdBtnSo.setImageResource(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(i).getImageResourceId());
            imdBtnSo.setVisibility(View.VISIBLE);
            baitrentay[i] = imdBtnSo;
        }


        // Rebuilds views and labels, shows the arrange buttons and re-arms dragging, because the
        // previous views were dropped with removeAllViews.
        HandUINewUtil.getInstance().updateCardForContainerNewBinh(baitrentay, baitrentay1ContainerOk, false, false, UtilScreenBinh.getSizeRelative(45), UtilScreenBinh.getLeft(170),
                UtilScreenBinh.getMarginLeftRelative(45), UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopOtherRelative(50));
        getChi();


        setAlphaButton(btnSoBai, 1f, true);
        setAlphaButton(btnXepBai, 1f, true);
        setAlphaButton(btnXepLai, 1f, true);
        initDragable(baitrentay);
        baitrentay1ContainerOk.requestLayout();
    }

    // tra ve vi tri bai se doi cho khi tha
    int setAlphaCard(int indexId, int leftCurren, int topCurren) {

        // Runs the same position rebuild and zone rules as resordAfterDrag but changes nothing, so
        // the card that would be swapped can be highlighted while the finger is still moving. It
        // returns indexId when no card qualifies, and the drag listener then dims the dragged card
        // itself.
        baiTemp = new ArrayList<PlayingCard>();
        baiTemp.clear();

        int left = detechWidth * 10 / 47;
        int marLeft = detechWidth / 28 * 3;
        int marTop1 = detechHeight * 31 / 100;
        int marTop = detechHeight / 27 * 5 + detechHeight / 45;

        ArrayList<SortTmp> lstLayout = new ArrayList<SortTmp>();

        LogUtil.getInstance().Log("child", "===>" + (baitrentay1ContainerOk.getChildCount()));

        if (indexId == 12) {
            for (int i = 0; i <= baitrentay1ContainerOk.getChildCount() - 1; i++) {

                lstLayout.add(new SortTmp(i, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(i)));
            }
        } else {
            for (int i = 0; i <= baitrentay1ContainerOk.getChildCount() - 1; i++) {
                if (i > indexId) {
                    lstLayout.add(new SortTmp(i, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i - 1).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i - 1).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(i)));
                } else if (i == indexId) {
                    lstLayout.add(new SortTmp(indexId, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(12).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(12).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(indexId)));
                } else if (i != indexId && i < 12) {
                    lstLayout.add(new SortTmp(i, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(i)));
                } else if (i == 12) {
                    lstLayout.add(new SortTmp(12, lstLayout.get(11).marginLeftChild + marLeft, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(11).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(12)));
                }
            }
        }

        int indexId1 = indexId;
        //set vi tri khi kéo
        int rightAll = left + marLeft * 4;
        int rightMinus = left + marLeft * 2;
        int top2 = marTop1 + marTop;
        int top3 = marTop1 + marTop * 2;

        int wSo = (int) HandUINewUtil.getInstance().getWidthPx(lstLayout.get(indexId1).getView().getMeasuredWidth());
        int wSo0 = (int) HandUINewUtil.getInstance().getWidthPx(lstLayout.get(indexId1).getView().getMeasuredHeight());

        if (lstLayout.get(indexId1).marginLeftChild > rightAll + wSo) {
            indexId1 = indexId;
        } else if (lstLayout.get(indexId1).marginTopChild < marTop1)
        {

            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < 0) {
                        indexId1 = i;
                        break loopAll;
                    } else if (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0 && lstLayout.get(indexId1).marginLeftChild > rightMinus) {
                        indexId1 = 2;
                        break loopAll;
                    } else if (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0 && lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) {

                        indexId1 = i;
                        break loopAll;

                    }


                }
                indexId1 = indexId;
            }

        } else if (lstLayout.get(indexId1).getMarginLeftChild() < left && lstLayout.get(indexId1).marginTopChild < marTop1) {
            indexId1 = 0;

        } else if (lstLayout.get(indexId1).getMarginLeftChild() > rightAll && lstLayout.get(indexId1).marginTopChild < top2) {
            indexId1 = 7;
        } else if (lstLayout.get(indexId1).marginTopChild > marTop1 - wSo0 / 2 && lstLayout.get(indexId1).marginTopChild < marTop1) {

            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if ((lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft)) {

                        indexId1 = i;

                        break loopAll;
                    }
                }
                indexId1 = indexId;
            }
        } else if (lstLayout.get(indexId1).marginTopChild > top3 && lstLayout.get(indexId1).marginTopChild < top3 + wSo0) {

            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if ((lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild < marTop)) {
                        indexId1 = i;

                        break loopAll;
                    }
                }
                indexId1 = indexId;
            }
        } else if (lstLayout.get(indexId1).marginTopChild > top3 + wSo0) {
            indexId1 = indexId;
        } else if (lstLayout.get(indexId1).marginTopChild > top2 && lstLayout.get(indexId1).marginTopChild < top3) {
            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if ((lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild > 0) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild < wSo0 / 4)) {
                        indexId1 = i;
                        break loopAll;
                    } else if ((lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild < 0)) {
                        indexId1 = i;

                        break loopAll;
                    }
                }
                indexId1 = indexId;
            }

        } else if (lstLayout.get(indexId1).marginTopChild > marTop1 && lstLayout.get(indexId1).marginTopChild < top2) {
            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {

                    if ((lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild > 0) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild < wSo0 / 4)) {
                        indexId1 = i;
                        break loopAll;
                    } else if ((lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild < 0)) {
                        indexId1 = i;

                        break loopAll;
                    }
                }

                indexId1 = indexId;
            }
        } else if (lstLayout.get(indexId1).marginLeftChild < (left) && lstLayout.get(indexId1).marginTopChild < (top2) && lstLayout.get(indexId1).marginTopChild > (marTop1)) {
            indexId1 = 3;

        } else {
            indexId1 = indexId;
        }

        return indexId1;
    }

	/**
	 * Sets a fixed alpha through a zero-length AlphaAnimation that keeps its end state. The view's
	 * own alpha property is left unchanged, and another animation on the view replaces this one.
	 */
	public void setAlphaView(View view, float alpha) {
		AlphaAnimation alphaInactive = new AlphaAnimation(alpha,alpha);
		alphaInactive.setDuration(0);
		alphaInactive.setFillAfter(true);
		view.startAnimation(alphaInactive);		
		
		if (Build.VERSION.SDK_INT == 17) {

		}
	  }

	    /**
	     * Writes the hand name for score v using the same 68-point bands as finishEffect,
	     * overwritten from lowest to highest, then colours it green. A negative v leaves the
	     * previous text.
	     */
	    public void setFontTextView(int v,TextView text){
	    	if(v==0){
	    		text.setText(getString(R.string.c3_poker_txt_mau));
	    	}
	    	if(v>0){
	    		text.setText(getString(R.string.c3_poker_txt_doi));
	    	  }
	    	if(v>68){
	    		text.setText(getString(R.string.c3_poker_txt_thu));
	    	  }
	    	if(v>136){
	    		text.setText(getString(R.string.c3_poker_txt_xam));
	    	  }
	    	if(v>204){
	    		text.setText(getString(R.string.c3_poker_txt_sanh));
	    	  }
	    	if(v>272){
	    		text.setText(getString(R.string.c3_poker_txt_thung));
	    	  }
	    	if(v>340){
	    		text.setText(getString(R.string.c3_poker_txt_culu));
	    	  }
	    	if(v>408){
	    		text.setText(getString(R.string.c3_poker_txt_tuquy));
	    	  }
	    	if(v>476){
	    		text.setText(getString(R.string.c3_poker_txt_tpsanh));
	    	  }
	    	text.setTextColor(Color.parseColor("#33ff33"));
	    	
	     }

		   /**
		    * Shows a gain in yellow with "+", a loss in grey with its own minus sign, and zero in
		    * yellow.
		    */
		   public void setMarkAg(int mark,TextView ag){
		   		if(mark>0){
		   			ag.setText("+"+UtilGame.formatAG(mark));
		   			ag.setTextColor(Color.parseColor("#ffff00"));
		   		}
		   		if(mark<0){
		   			ag.setText(UtilGame.formatAG(mark));
		   			ag.setTextColor(Color.parseColor("#999999"));
		   		}
		   		if(mark==0){
		   			ag.setText(UtilGame.formatAG(mark)); 
		   			ag.setTextColor(Color.parseColor("#ffff00"));
		   		}
		   		
		   }

			/**
			 * Stores the table limits for the settings dialog. For example, stake 1000 and agMul
			 * 10 give a minimum gold of 10000.
			 */
			public void setTableProperty(int stake,int agMul,int vMin){
				this.stake=stake;
				this.ag_min=stake*agMul;
				this.v_min=vMin;
			}

	public void showDisplayUser1(int position){
		// Bottom seat reveal, one step per tick. Steps 1 to 3 draw hand 1, 2 or 3 centred in
		// soBai1, record its anchor and, after 200 ms, play the effect for the sum of the device's
		// amounts against seats 2 to 4 on that hand. Step 4 resets all amounts, restores the small
		// rows, opens the results and stops the timer.
		for (int i = 0; i <= GameDataBinh.getInstance().showFinish.size()-1; i++) {
			if(position==i){
					// Every finisher's lists are refreshed from their played cards, not just this
					// seat's, before the rows are built.
					GameDataBinh.getInstance().showFinish.get(i).importFromBaiTrenTay(GameDataBinh.getInstance().showFinish.get(i).getArrCardPlaying());
					for (int j2 = 0; j2 < GameDataBinh.getInstance().showFinish.size(); j2++) {
						if(i!=j2){
							GameDataBinh.getInstance().showFinish.get(j2).importFromBaiTrenTay(GameDataBinh.getInstance().showFinish.get(j2).getArrCardPlaying());
						}
					}
					
					imgChi11 = new AImageView[GameDataBinh.getInstance().showFinish.get(i).trenTayChi1.size()];
					
					for (int j = 0; j <= GameDataBinh.getInstance()
							.showFinish.get(i).trenTayChi1.size() - 1; j++) {
						AImageView card = new AImageView(this);
						card.setImageResource(0);
						card.setImageResource((GameDataBinh.getInstance()
								.showFinish.get(i).trenTayChi1.get(j))
										.getImageResourceId());
							
						imgChi11[j] = card;
					}
					imgChi21 = new AImageView[GameDataBinh.getInstance().showFinish.get(i).trenTayChi2.size()];
					
					for (int j = 0; j <= GameDataBinh.getInstance()
							.showFinish.get(i).trenTayChi2.size() - 1; j++) {
						AImageView card = new AImageView(this);
						card.setImageResource(0);
						card.setImageResource((GameDataBinh.getInstance()
								.showFinish.get(i).trenTayChi2.get(j))
										.getImageResourceId());
							
						imgChi21[j] = card;
					}
					imgChi31 = new AImageView[GameDataBinh.getInstance().showFinish.get(i).trenTayChi3.size()];
					
					for (int j = 0; j <= GameDataBinh.getInstance()
							.showFinish.get(i).trenTayChi3.size() - 1; j++) {
						AImageView card = new AImageView(this);
						card.setImageResource(0);
						card.setImageResource((GameDataBinh.getInstance()
								.showFinish.get(i).trenTayChi3.get(j))
										.getImageResourceId());
							
						imgChi31[j] = card;
					}
					
					trenTayChi11.setVisibility(View.INVISIBLE);	
					trenTayChi21.setVisibility(View.INVISIBLE);	
					trenTayChi31.setVisibility(View.INVISIBLE);
					text_ketqua1.setVisibility(View.INVISIBLE);	
					text_ketqua1.setTypeface(tf);
					text_ketqua1.setTextSize(UtilScreenBinh.getSizeTextView(24));
					
					// Hand 1. The 200 ms delay gives the other seats' timers, which fire on the
					// same period, time to store their amounts first. For example, device amounts
					// of 970, −1000 and 0 give −30, shown as a loss.
					if(count==1){
						ketqua1_chi1.setVisibility(View.INVISIBLE);	
						int left = drawCard(imgChi11,soBai1);
						final int[] location = new int[2];
						imgChi11[0].getLocationOnScreen(location);
						System.out.println("left  ==> "+left);
						System.out.println("leftToppppp  ==> "+location[1]);
						points[0] = new Point(left, location[1]);
						
						text_sochi.setVisibility(View.VISIBLE);
						text_sochi.setText(R.string.c3_binh_chi1);
						text_sochi.setTextSize(UtilScreenBinh.getSizeTextView(24)-1);
						text_sochi.setTypeface(font);
						
						final int markChi = GameDataBinh.getInstance().showFinish.get(i).getMark(GameDataBinh.getInstance().showFinish.get(i).trenTayChi1);
						hxUIData.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								ag_chi1 = ag_chi1_user2+ag_chi1_user3+ag_chi1_user4;
								System.out.println("ag_chi1 ===>"+ag_chi1);
								finishEffect(ag_chi1, points[0], markChi, widthBai(3));
							}
						}, 200);
						
					}
					
					if(count==2){
						ag_user1.setVisibility(View.INVISIBLE);	
						text_sochi.setText(R.string.c3_binh_chi2);
						soBai1.removeAllViews();
						int left = drawCard(imgChi21,soBai1);
						final int[] location = new int[2];
						imgChi21[0].getLocationOnScreen(location);
						System.out.println("left  ==> "+left);
						System.out.println("leftToppppp  ==> "+location[1]);
						points[1] = new Point(left, location[1]);
						
						final int markChi = GameDataBinh.getInstance().showFinish.get(i).getMark(GameDataBinh.getInstance().showFinish.get(i).trenTayChi2);
						hxUIData.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								ag_chi2 = ag_chi2_user2+ag_chi2_user3+ag_chi2_user4;
								System.out.println("ag_chi2 ===>"+ag_chi2);
								finishEffect(ag_chi2, points[1], markChi, widthBai(5));
							}
						}, 200);
						
					}
					
					if(count==3){
						
						text_ketqua1.setTextSize(UtilScreenBinh.getSizeTextView(24));
													
							text_sochi.setText(R.string.c3_binh_chi3);
							ag_user1.setVisibility(View.INVISIBLE);	
							soBai1.removeAllViews();
							int left = drawCard(imgChi31,soBai1);
							final int[] location = new int[2];
							imgChi31[0].getLocationOnScreen(location);
							points[2] = new Point(left, location[1]);
							
							final int markChi = GameDataBinh.getInstance().showFinish.get(i).getMark(GameDataBinh.getInstance().showFinish.get(i).trenTayChi3);
							hxUIData.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									ag_chi3 = ag_chi3_user2+ag_chi3_user3+ag_chi3_user4;
									System.out.println("ag_chi3 ===>"+ag_chi3);
									finishEffect(ag_chi3, points[2], markChi, widthBai(5));
								}
							}, 200);
							
						
						
					}
					
					// Last step: amounts and labels are reset for the next round, the small rows
					// reappear, and the results dialog opens. Cancelling the timer stops further
					// ticks; runnable is removed from mHandler in case a tick is still queued.
					if(count==4){
						
						System.err.println(count);
						ag_user1.setVisibility(View.INVISIBLE);
						ag_chi1 = 0;
						ag_chi2 = 0;
						ag_chi3 = 0;
						text_ketqua1.setVisibility(View.INVISIBLE);
						ag_chi1_user2 = 0;
						ag_chi2_user2 = 0;
						ag_chi3_user2 = 0;
						text_ketqua1.setTextSize((int)getResources().getDimension(R.dimen.layy23));
						
						ag_chi1_user3 = 0;
						ag_chi2_user3 = 0;
						ag_chi3_user3 = 0;
						
						ag_chi1_user4 = 0;
						ag_chi2_user4 = 0;
						ag_chi3_user4 = 0;
						
						text_sochi.setVisibility(View.INVISIBLE);
						soBai1.removeAllViews();
						ketqua1_chi1.setVisibility(View.GONE);	
						trenTayChi11.setVisibility(View.VISIBLE);	
						trenTayChi21.setVisibility(View.VISIBLE);	
						trenTayChi31.setVisibility(View.VISIBLE);	
						showResultFinish();
						mHandler.removeCallbacks(runnable);
						if(timer!=null){
							timer.cancel();
							timer=null;
						}
					}
				break;
			}
		}
		
	}

	/**
	 * Hiển thị hết kết quả của player
	 * @param player
	 */
	public void showDisplayUser2(int player) {
		// Right seat reveal. Steps 1 to 3 draw that hand right-aligned, compare it with the bottom
		// player's hand of the same number, write any bonus notes, compute both sides' amounts and
		// show the effect. Step 4 restores the rows and stops timer2. Comparisons are skipped when
		// the bottom hand is lủng or its list is empty.
		for(int j = 0 ; j <= GameDataBinh.getInstance().showFinish.size()-1 ; j++){
			if(player == j){
				GameDataBinh.getInstance().showFinish.get(j).importFromBaiTrenTay(GameDataBinh.getInstance().showFinish.get(j).getArrCardPlaying());
				imgChi12 = new AImageView[GameDataBinh.getInstance().showFinish.get(j).trenTayChi1.size()];
				for(int i = 0 ; i <= GameDataBinh.getInstance().showFinish.get(j).trenTayChi1.size()-1 ; i++ ){
					AImageView logoAvartar = new AImageView(this);
					logoAvartar.setImageResource(0);
					logoAvartar.setImageResource(GameDataBinh.getInstance().showFinish.get(j).trenTayChi1.get(i).getImageResourceId());
					imgChi12[i] = logoAvartar;		
				}

				imgChi22 = new AImageView[GameDataBinh.getInstance().showFinish.get(j).trenTayChi2.size()];
				for(int i = 0 ; i <= GameDataBinh.getInstance().showFinish.get(j).trenTayChi2.size()-1 ; i++ ){
					AImageView logoAvartar1 = new AImageView(this);
					logoAvartar1.setImageResource(0);
					logoAvartar1.setImageResource(GameDataBinh.getInstance().showFinish.get(j).trenTayChi2.get(i).getImageResourceId());
					imgChi22[i] = logoAvartar1;		
				};
				imgChi32 = new AImageView[GameDataBinh.getInstance().showFinish.get(j).trenTayChi3.size()];
				for(int i = 0 ; i <= GameDataBinh.getInstance().showFinish.get(j).trenTayChi3.size()-1 ; i++ ){
					AImageView logoAvartar2 = new AImageView(this);
					logoAvartar2.setImageResource(0);
					logoAvartar2.setImageResource(GameDataBinh.getInstance().showFinish.get(j).trenTayChi3.get(i).getImageResourceId());
					imgChi32[i] = logoAvartar2;		
				};	
				text_ketqua2.setVisibility(View.INVISIBLE);

				text_ketqua2.setTypeface(tf);
				text_ketqua2.setTextSize(UtilScreenBinh.getSizeTextView(24));
				text_ketqua2.setText(null);


				if(count2 == 1){
					int x = drawCardUser2(imgChi12,soBai2);
					int[] location = new int[2];
					imgChi12[0].getLocationOnScreen(location);
					points[3] = new Point(x,location[1]);

					trenTayChi12.setVisibility(View.INVISIBLE);
					trenTayChi22.setVisibility(View.INVISIBLE);
					trenTayChi32.setVisibility(View.INVISIBLE);

					int mark = GameDataBinh.getInstance().showFinish.get(j).getMark(GameDataBinh.getInstance().showFinish.get(j).trenTayChi1);
					final int wd = text_ketqua2.getWidth();
					int[] location1 = new int[2];
					text_ketqua2.getLocationOnScreen(location1);
					// Width of a 3-card row: at width 1280, 116 × 3 − 38 × 2 = 272. The label is
					// centred over that row from the right edge.
					int X1 = detechWidth / 11 * 3 - (detechWidth/11/3)*2;
					int center1 = X1/2 + wd/2;
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) text_ketqua2.getLayoutParams();
					System.out.println("rp.rightMargin1" + "rp.topMargin ==> "+rp.topMargin);
					int Y1 = (location1[1] + text_ketqua2.getHeight()/2 * 3);
					rp.leftMargin = detechWidth - center1;
					System.out.println("rp.rightMargin1" + " ==> "+ Y1);
					text_ketqua2.setLayoutParams(rp);
					if(!isLung){
						// Hand 1 is compared with sosanhChi1. A xám (score above 136) on the
						// bottom hand adds notes on both sides, and a xám on either side sets the
						// multiplier to 2.
						if(chi11.size() > 0){
							String resultChi1 = GameDataBinh.getInstance().showFinish.get(j).sosanhChi1(chi11, GameDataBinh.getInstance().showFinish.get(j).trenTayChi1);
							int markChi1 = GameDataBinh.getInstance().showFinish.get(j).getMark(chi11);
							if(markChi1 > 136 && resultChi1.equalsIgnoreCase("Thắng")){
								sbNote1.append(resultChi1 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "xám chi 1 (+2)");
								sbNote2.append("Thua " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()+ "xám chi 1 (-2)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}
							if(markChi1 > 136 && resultChi1.equalsIgnoreCase("Thua")){
								sbNote1.append(resultChi1 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "xám chi 1 (-2)");
								sbNote2.append("Thắng " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()+ "xám chi 1 (+2)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);

								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}						
							int chiU = 0;
							if(markChi1 > 136 || mark > 136){
								chiU = 2;
							}
							int agResultChi1 = resultAG(resultChi1, cuoc, GameDataBinh.getInstance().showFinish.get(j).getVip(), chiU);
							ag_chi1_user2=resultDeviceAg(resultChi1, cuoc, isVip, chiU);
							ag_user2.setVisibility(View.INVISIBLE);
							img_ketqua2.setVisibility(View.INVISIBLE);
							finishEffect(agResultChi1,points[3],mark,widthBai(3));
							int wdText = getWidthTextView(ag_user2.getText().toString(), ag_user2);

							RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) ag_user2.getLayoutParams();

							if(wdText > X1){
								rp1.leftMargin = detechWidth - wdText;
							}else{
								rp1.leftMargin = detechWidth - X1 / 2 - wdText/2;;
							}
							rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							ag_user2.setLayoutParams(rp1);
							if(resultChi1.equalsIgnoreCase("Thắng")){
								img_ketqua2.setImageResource(R.drawable.new_thang);
							}
							if(resultChi1.equalsIgnoreCase("Thua")){
								img_ketqua2.setImageResource(R.drawable.new_thua);
							}
							if(resultChi1.equalsIgnoreCase("Hòa")){
								img_ketqua2.setImageResource(R.drawable.new_hoa);
							}
						}
					}
					
				}

				/**
				 * Chi 2
				 */
				
				if(count2 == 2){
					soBai2.removeAllViews();
					text_ketqua2.setText(null);
					ag_user2.setVisibility(View.INVISIBLE);
					text_ketqua2.setTextSize(UtilScreenBinh.getSizeTextView(24));
					int x = drawCardUser2(imgChi22, soBai2);		
					int[] location = new int[2];
					imgChi22[0].getLocationOnScreen(location);
					points[4] = new Point(x,location[1]);

					trenTayChi12.setVisibility(View.INVISIBLE);
					trenTayChi22.setVisibility(View.INVISIBLE);
					trenTayChi32.setVisibility(View.INVISIBLE);			
					
					int mark = GameDataBinh.getInstance().showFinish.get(j).getMark(GameDataBinh.getInstance().showFinish.get(j).trenTayChi2);

					final int wd = text_ketqua2.getWidth();
					int wd1;
					if(mark > 476){
						wd1 = getWidthTextView(text_ketqua2.getText().toString(), text_ketqua2);
					}else{
						wd1 = wd;
					}

					System.out.println("rp.rightMargin22" + "" + " ==>"+ wd1);
					
					// Width of a 5-card row: at width 1280, 116 × 5 − 38 × 4 = 428. For the top
					// band (above 476) the label width is measured from its text instead.
					int X2 = detechWidth / 11 * 5 - (detechWidth/11/3)*4;
					int center2 = X2/2 + wd/2;
					if(mark > 476){
						center2 = X2/2 + wd1/2;
					}
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) text_ketqua2.getLayoutParams();

					rp.leftMargin = detechWidth - center2;
					System.out.println("rp.rightMargin2" + "" + " ==> "+ rp.leftMargin);
					text_ketqua2.setLayoutParams(rp);
					if(!isLung){
						if(chi21.size() > 0){
							String resultChi2 = GameDataBinh.getInstance().showFinish.get(j).sosanhChi2(chi21, GameDataBinh.getInstance().showFinish.get(j).trenTayChi2);
							int markChi2 = GameDataBinh.getInstance().showFinish.get(j).getMark(chi21);
							// Hand 2 multiplier: 1 above 340, 6 above 408 and 8 above 476, where
							// either side's score counts. Notes are only written for the bottom
							// hand's own band.
							int chiU = 0;
							if(markChi2 > 340 || mark > 340){
								chiU = 1;
							}
							if(markChi2 > 408 || mark > 408){
								chiU = 6;
							}
							if(markChi2 > 476 || mark > 476){
								chiU = 8;
							}
							if(markChi2 > 340 && markChi2 <= 408 && resultChi2.equalsIgnoreCase("Thắng")){
								sbNote1.append(resultChi2 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "cù lũ chi 2 (+1)");
								sbNote2.append("Thua " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "cù lũ chi 2 (-1)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}else if(markChi2 > 340 && markChi2 <= 408 && resultChi2.equalsIgnoreCase("Thua")){
								sbNote1.append(resultChi2 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "cù lũ chi 2 (-1)");
								sbNote2.append("Thắng " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "cù lũ chi 2 (+1)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}else if(markChi2 > 408 && markChi2 <= 476 && resultChi2.equalsIgnoreCase("Thắng")){
								sbNote1.append(resultChi2 +GameDataBinh.getInstance().showFinish.get(j).get_username() + "tứ quý chi 2 (+6)");
								sbNote2.append("Thua " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "tứ quý chi 2 (-6)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}else if(markChi2 > 408 && markChi2 <= 476 && resultChi2.equalsIgnoreCase("Thua")){
								sbNote1.append(resultChi2 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "tứ quý chi 2 (-6)");
								sbNote2.append("Thắng " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "tứ quý chi 2 (+6)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}else if(markChi2 > 476 && resultChi2.equalsIgnoreCase("Thắng")){
								sbNote1.append(resultChi2 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "thùng phá sảnh chi 2 (+8)");
								sbNote2.append("Thua " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "thùng phá sảnh chi 2 (-8)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}else if(markChi2 > 476 && resultChi2.equalsIgnoreCase("Thua")){
								sbNote1.append(resultChi2 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "thùng phá sảnh chi 2 (-8)");
								sbNote2.append("Thắng " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "thùng phá sảnh chi 2 (+8)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}

							int agResultChi2 = resultAG(resultChi2, cuoc, GameDataBinh.getInstance().showFinish.get(j).getVip(), chiU);
							ag_chi2_user2=resultDeviceAg(resultChi2, cuoc, isVip, chiU);
							ag_user2.setVisibility(View.INVISIBLE);
							img_ketqua2.setVisibility(View.INVISIBLE);
							finishEffect(agResultChi2,points[4],mark,widthBai(5));
							int wdText = getWidthTextView(ag_user2.getText().toString(), ag_user2);
							int center3 = X2/2 + wdText/2;
							RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) ag_user2.getLayoutParams();
							rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
							rp1.leftMargin = detechWidth - center3;
							ag_user2.setLayoutParams(rp1);
							if(resultChi2.equalsIgnoreCase("Thắng")){
								img_ketqua2.setImageResource(R.drawable.new_thang);
							}
							if(resultChi2.equalsIgnoreCase("Thua")){
								img_ketqua2.setImageResource(R.drawable.new_thua);
							}
							if(resultChi2.equalsIgnoreCase("Hòa")){
								img_ketqua2.setImageResource(R.drawable.new_hoa);
							}
						}
					}
					
				}		

				/**
				 * Chi 3
				 */
				if(count2 == 3){
					soBai2.removeAllViews();
					ag_user2.setVisibility(View.INVISIBLE);
					text_ketqua2.setText(null);
					int x = drawCardUser2(imgChi32, soBai2);
					int[] location = new int[2];
					imgChi32[0].getLocationOnScreen(location);
					points[5] = new Point(x,location[1]);
					trenTayChi12.setVisibility(View.INVISIBLE);
					trenTayChi22.setVisibility(View.INVISIBLE);
					trenTayChi32.setVisibility(View.INVISIBLE);			
					int markChi = GameDataBinh.getInstance().showFinish.get(j).getMark(GameDataBinh.getInstance().showFinish.get(j).trenTayChi3);
					final int wd = text_ketqua2.getWidth();
					int wd1;
					if(markChi > 476){
						wd1 = getWidthTextView(text_ketqua2.getText().toString(), text_ketqua2);
					}else{
						wd1 = wd;
					}
					
					int X3 = detechWidth / 11 * 5 - (detechWidth/11/3)*4;
					int center3 = X3/2 + wd/2;
					if(markChi > 476){
						center3 = X3/2 + wd1/2;
					}
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) text_ketqua2.getLayoutParams();

					rp.leftMargin = detechWidth - center3;
					System.out.println("rp.rightMargin2" + "" + " ==> "+ rp.leftMargin);
					System.out.println("rp.rightMargin23" + "" + " ==>"+ wd1);
					text_ketqua2.setLayoutParams(rp);
					
					if(!isLung){
						if(chi31.size() > 0){
							// Hand 3 is also compared with sosanhChi2. Hands 1 and 2 are compared
							// again here so that the sập hầm case can be detected.
							String resultChi3 = GameDataBinh.getInstance().showFinish.get(j).sosanhChi2(chi31, GameDataBinh.getInstance().showFinish.get(j).trenTayChi3);
							String resultChi1 = GameDataBinh.getInstance().showFinish.get(j).sosanhChi1(chi11, GameDataBinh.getInstance().showFinish.get(j).trenTayChi1);
							System.out.println("test21" + chi21);
							System.out.println("test22" + GameDataBinh.getInstance().showFinish.get(j).trenTayChi2);
							String resultChi2=GameDataBinh.getInstance().showFinish.get(j).sosanhChi2(chi21, GameDataBinh.getInstance().showFinish.get(j).trenTayChi2);
							
							int markChi3 = GameDataBinh.getInstance().showFinish.get(j).getMark(chi31);
							if(markChi3 > 408 && markChi3 <= 476 && resultChi3.equalsIgnoreCase("Thắng")){
								sbNote1.append(resultChi3 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "tứ quý chi 3 (+3)");
								sbNote2.append("Thua " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "tứ quý chi 3 (-3)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}
							if(markChi3 > 408 && markChi3 <= 476 && resultChi3.equalsIgnoreCase("Thua")){
								sbNote1.append(resultChi3 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "tứ quý chi 3 (-3)");
								sbNote2.append("Thắng " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "tứ quý chi 3 (+3)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}
							if(markChi3 > 476 && resultChi3.equalsIgnoreCase("Thắng")){
								sbNote1.append(resultChi3 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "thùng phá sảnh chi 3 (+4)");
								sbNote2.append("Thua " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "thùng phá sảnh chi 3 (-4)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}
							if(markChi3 > 476 && resultChi3.equalsIgnoreCase("Thua")){
								sbNote1.append(resultChi3 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "thùng phá sảnh chi 3 (-4)");
								sbNote2.append("Thắng " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "thùng phá sảnh chi 3 (+4)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}
							// Hand 3 multiplier: 3 above 408 and 4 above 476, where either side's
							// score counts.
							int chiU = 0;
							if(markChi3 > 408 || markChi > 408){
								chiU = 3;
							}
							if(markChi3 > 476 || markChi > 476){
								chiU = 4;
							}
							int agResultChi3 = resultAG(resultChi3, cuoc, GameDataBinh.getInstance().showFinish.get(j).getVip(), chiU);
							ag_chi3_user2=resultDeviceAg(resultChi3, cuoc, isVip, chiU);
							int wdText = getWidthTextView(ag_user2.getText().toString(), ag_user2);	
							RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) ag_user2.getLayoutParams();
							rp1.leftMargin = detechWidth - X3 / 2 - wdText/2;
							rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

							// When all three results are "Thắng", or all are "Thua", a ±5 sập hầm
							// note is written for both sides. The effect and the special badge
							// then show after 1000 ms instead of straight away.
							if(resultChi3.equalsIgnoreCase(resultChi1) && resultChi3.equalsIgnoreCase(resultChi2)
									&& resultChi3.equalsIgnoreCase("Thắng")){
								sbNote1.append("Thắng sập hầm " + GameDataBinh.getInstance().showFinish.get(j).get_username()+"(+5)");
								sbNote2.append("Thua sập hầm " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()+"(-5)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
								if(resultChi3.equalsIgnoreCase("Thắng")){
									img_ketqua2.setImageResource(R.drawable.new_thang);
								}
								if(resultChi3.equalsIgnoreCase("Thua")){
									img_ketqua2.setImageResource(R.drawable.new_thua);
								}
								if(resultChi3.equalsIgnoreCase("Hòa")){
									img_ketqua2.setImageResource(R.drawable.new_hoa);
								}
								hxUIData.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										ag_user2.setVisibility(View.INVISIBLE);
										finishEffect(agResultChi3,points[5],markChi,widthBai(5));
										img_ketqua2.setVisibility(View.VISIBLE);
										img_ketqua2.setImageResource(R.drawable.new_thangsapham);
									}
								}, 1000);
								ag_user2.setLayoutParams(rp1);
								System.out.println("Thắng Sập Hầm");
								
							}else if(resultChi3.equalsIgnoreCase(resultChi1) && resultChi3.equalsIgnoreCase(resultChi2)
									&& resultChi3.equalsIgnoreCase("Thua")){
								sbNote1.append("Thua sập hầm " + GameDataBinh.getInstance().showFinish.get(j).get_username()+"(-5)");
								sbNote2.append("Thắng sập hầm " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()+"(+5)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());		
								if(resultChi3.equalsIgnoreCase("Thắng")){
									img_ketqua2.setImageResource(R.drawable.new_thang);
								}
								if(resultChi3.equalsIgnoreCase("Thua")){
									img_ketqua2.setImageResource(R.drawable.new_thua);
								}
								if(resultChi3.equalsIgnoreCase("Hòa")){
									img_ketqua2.setImageResource(R.drawable.new_hoa);
								}
								hxUIData.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										finishEffect(agResultChi3,points[5],markChi,widthBai(5));
										ag_user2.setVisibility(View.INVISIBLE);
										img_ketqua2.setVisibility(View.VISIBLE);
										img_ketqua2.setImageResource(R.drawable.new_thuasapham);
									}
								}, 1000);
								ag_user2.setLayoutParams(rp1);
								System.out.println("Thua Sập Hầm");
							}
							else{
								finishEffect(agResultChi3,points[5],markChi,widthBai(5));
								ag_user2.setVisibility(View.INVISIBLE);
								ag_user2.setLayoutParams(rp1);
								if(resultChi3.equalsIgnoreCase("Thắng")){
									img_ketqua2.setImageResource(R.drawable.new_thang);
								}
								if(resultChi3.equalsIgnoreCase("Thua")){
									img_ketqua2.setImageResource(R.drawable.new_thua);
								}
								if(resultChi3.equalsIgnoreCase("Hòa")){
									img_ketqua2.setImageResource(R.drawable.new_hoa);
								}
								System.out.println("chả liên quan =))");
							}
						}
					}
					
				}

				// Last step: the rows reappear and the timer stops. The return leaves the loop
				// since only one entry matches.
				if(count2 == 4){
					System.err.println(count2);
					ag_user2.setVisibility(View.INVISIBLE);
					soBai2.removeAllViews();
					text_ketqua2.setVisibility(View.INVISIBLE);
					img_ketqua2.setVisibility(View.INVISIBLE);
					ketqua2_chi1.setVisibility(View.GONE);
					trenTayChi12.setVisibility(View.VISIBLE);
					trenTayChi22.setVisibility(View.VISIBLE);
					trenTayChi32.setVisibility(View.VISIBLE);
					mHandler.removeCallbacks(runnable2);
					if(timer2 != null){
						timer2.cancel();
						timer2 = null;
					}
					return;
				}
			}
		
	}
	}

	public void showDisplayUser3(int finishIndex) {
		// Top seat reveal, the same flow as the right seat, but hands are drawn centred with
		// drawCard and the anchors are points 6 to 8. Step 4 restores the rows and stops timer3.
		for (int i = 0; i <= GameDataBinh.getInstance().showFinish.size() - 1; i++) {
			if (finishIndex == i) {

				GameDataBinh.getInstance().showFinish.get(i).importFromBaiTrenTay(
						GameDataBinh.getInstance().showFinish.get(i).getArrCardPlaying());

				imgChi13 = new AImageView[GameDataBinh.getInstance().showFinish.get(i).trenTayChi1.size()];

				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi1.size() - 1; j++) {
					AImageView aImage = new AImageView(this);
					aImage.setImageResource(0);
					aImage.setImageResource(GameDataBinh.getInstance().showFinish.get(i).trenTayChi1.get(j)
							.getImageResourceId());
					imgChi13[j] = aImage;
				}

				imgChi23 = new AImageView[GameDataBinh.getInstance().showFinish.get(i).trenTayChi2.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi2.size() - 1; j++) {
					AImageView aImage2 = new AImageView(this);
					aImage2.setImageResource(0);
					aImage2.setImageResource(GameDataBinh.getInstance().showFinish.get(i).trenTayChi2.get(j)
							.getImageResourceId());
					imgChi23[j] = aImage2;
				}
				imgChi33 = new AImageView[GameDataBinh.getInstance().showFinish.get(i).trenTayChi3.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi3.size() - 1; j++) {
					AImageView aImage3 = new AImageView(this);
					aImage3.setImageResource(0);
					aImage3.setImageResource(GameDataBinh.getInstance().showFinish.get(i).trenTayChi3.get(j)
							.getImageResourceId());
					imgChi33[j] = aImage3;
				}

				text_ketqua3.setVisibility(View.INVISIBLE);
				text_ketqua3.setTypeface(tf);
				text_ketqua3.setTextSize(UtilScreenBinh.getSizeTextView(24));

				if (count3 == 1) {
					int widthChi1 = drawCard(imgChi13, soBai3);
					ketqua3_chi1.setVisibility(View.INVISIBLE);
					trenTayChi23.setVisibility(View.INVISIBLE);
					trenTayChi33.setVisibility(View.INVISIBLE);
					trenTayChi13.setVisibility(View.INVISIBLE);
					int mark = GameDataBinh.getInstance().showFinish.get(i)
							.getMark(GameDataBinh.getInstance().showFinish.get(i).trenTayChi1);
					// The bottom hand is the reference side, and nothing is compared when it is
					// lủng or missing.
					if (!isLung && chi11.size() > 0) {
						// so sanh voi tay trong.
						String result = GameDataBinh.getInstance().showFinish.get(i)
								.sosanhChi1(chi11,
										GameDataBinh.getInstance().showFinish.get(i).trenTayChi1);
						int markTrenTay = GameDataBinh.getInstance().showFinish.get(i)
								.getMark(chi11);

						if (markTrenTay > 136 && result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "xám chi 1 (+2)");
							sbNote3.append("Thua "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "xám chi 1 (-2)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						if (markTrenTay > 136 && result.equalsIgnoreCase("Thua")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "xám chi 1 (-2)");
							sbNote3.append("Thắng "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "xám chi 1 (+2)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						// bonus multiplier when either hand is a special one
						int mau = 0;
						// Hand 1 multiplier: 2 when either side scores above 136, otherwise 0.
						if (markTrenTay > 136 || mark > 136) {
							mau = 2;
						} else {
							mau = 0;
						}
						int value = resultAG(result, cuoc, GameDataBinh.getInstance().showFinish.get(i).getVip(), mau);
						ag_chi1_user3 = resultDeviceAg(result, cuoc, isVip, mau);
						System.out.println("user3_chi1 ==>" + value);

						int[] nc = new int[2];
						imgChi13[0].getLocationOnScreen(nc);
						points[6] = new Point(widthChi1, nc[1]);
						finishEffect(value, points[6], mark, widthBai(3));

						ag_user3.setVisibility(View.INVISIBLE);

						img_ketqua3.setVisibility(View.INVISIBLE);
						if (result.equalsIgnoreCase("Thắng")) {
							img_ketqua3.setImageResource(R.drawable.new_thang);
						}
						if (result.equalsIgnoreCase("Thua")) {
							img_ketqua3.setImageResource(R.drawable.new_thua);
						}
						if (result.equalsIgnoreCase("Hòa")) {
							img_ketqua3.setImageResource(R.drawable.new_hoa);
						}
					}

				}

				if (count3 == 2) {
					soBai3.removeAllViews();
					ag_user3.setVisibility(View.INVISIBLE);

					int widthChi2 = drawCard(imgChi23, soBai3);

					trenTayChi13.setVisibility(View.INVISIBLE);
					trenTayChi23.setVisibility(View.INVISIBLE);

					int mark = GameDataBinh.getInstance().showFinish.get(i)
							.getMark(GameDataBinh.getInstance().showFinish.get(i).trenTayChi2);
					if (!isLung && chi21.size() > 0) {
						String result = GameDataBinh.getInstance().showFinish.get(i).sosanhChi2(chi21,
								GameDataBinh.getInstance().showFinish.get(i).trenTayChi2);

						int markTrenTay = GameDataBinh.getInstance().showFinish.get(i).getMark(chi21);

						if (markTrenTay > 340 && markTrenTay <= 408 && result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "cù lũ chi 2 (+1)");
							sbNote3.append("Thua "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "cù lũ chi 2 (-1)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						} else if (markTrenTay > 340 && markTrenTay <= 408 && result.equalsIgnoreCase("Thua")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "cù lũ chi 2 (-1)");
							sbNote3.append("Thắng "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "cù lũ chi 2 (+1)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						} else if (markTrenTay > 408 && markTrenTay <= 476 && result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "tứ quý chi 2 (+6)");
							sbNote3.append("Thua "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "tứ quý chi 2 (-6)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						} else if (markTrenTay > 408 && markTrenTay <= 476 && result.equalsIgnoreCase("Thua")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "tứ quý chi 2 (-6)");
							sbNote3.append("Thắng "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "tứ quý chi 2 (+6)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						} else if (markTrenTay > 476 && result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "thùng phá sảnh chi 2 (+8)");
							sbNote3.append("Thua "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "thùng phá sảnh chi 2 (-8)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						} else if (markTrenTay > 476 && result.equalsIgnoreCase("Thua")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "thùng phá sảnh chi 2 (-8)");
							sbNote3.append("Thắng "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "thùng phá sảnh chi 2 (+8)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						// Hand 2 multiplier, where later tests override earlier ones: 1 above 340,
						// 6 above 408 and 8 above 476, using either side's score.
						int mau = 0;
						if (markTrenTay > 340 || mark > 340) {
							mau = 1;
						} 
						if (markTrenTay > 408 || mark > 408) {
							mau = 6;
						}
						if (markTrenTay > 476 || mark > 476) {
							mau = 8;
						}
						int value = resultAG(result, cuoc, GameDataBinh.getInstance().showFinish.get(i).getVip(), mau);
						ag_chi2_user3 = resultDeviceAg(result, cuoc, isVip, mau);
						System.out.println("user3_chi2 ==>" + value);

						ag_user3.setVisibility(View.INVISIBLE);

						img_ketqua3.setVisibility(View.INVISIBLE);

						int[] nc = new int[2];
						imgChi23[0].getLocationOnScreen(nc);
						points[7] = new Point(widthChi2, nc[1]);
						finishEffect(value, points[7], mark, widthBai(5));

						if (result.equalsIgnoreCase("Thắng")) {
							img_ketqua3.setImageResource(R.drawable.new_thang);
						}
						if (result.equalsIgnoreCase("Thua")) {
							img_ketqua3.setImageResource(R.drawable.new_thua);
						}
						if (result.equalsIgnoreCase("Hòa")) {
							img_ketqua3.setImageResource(R.drawable.new_hoa);
						}
					}

				}

				if (count3 == 3) {
					soBai3.removeAllViews();
					ag_user3.setVisibility(View.INVISIBLE);

					int widthChi3 = drawCard(imgChi33, soBai3);

					trenTayChi13.setVisibility(View.INVISIBLE);

					trenTayChi23.setVisibility(View.INVISIBLE);
					trenTayChi33.setVisibility(View.INVISIBLE);

					int markChi = GameDataBinh.getInstance().showFinish.get(i)
							.getMark(GameDataBinh.getInstance().showFinish.get(i).trenTayChi3);

					if (!isLung && chi31.size() > 0) {
						String result = GameDataBinh.getInstance().showFinish.get(i).sosanhChi2(chi31,
								GameDataBinh.getInstance().showFinish.get(i).trenTayChi3);

						String resultChi1 = GameDataBinh.getInstance().showFinish.get(i).sosanhChi1(chi11,
								GameDataBinh.getInstance().showFinish.get(i).trenTayChi1);
						String resultChi2 = GameDataBinh.getInstance().showFinish.get(i).sosanhChi2(chi21,
								GameDataBinh.getInstance().showFinish.get(i).trenTayChi2);
						int markTrenTay = GameDataBinh.getInstance().showFinish.get(i).getMark(chi31);

						if (result.equalsIgnoreCase("Thắng")) {
							img_ketqua3.setImageResource(R.drawable.new_thang);
						}
						if (result.equalsIgnoreCase("Thua")) {
							img_ketqua3.setImageResource(R.drawable.new_thua);
						}
						if (result.equalsIgnoreCase("Hòa")) {
							img_ketqua3.setImageResource(R.drawable.new_hoa);
						}

						if (markTrenTay > 408 && markTrenTay <= 476 && result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "tứ quý chi 3 (+3)");
							sbNote3.append("Thua "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "tứ quý chi 3 (-3)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						if (markTrenTay > 408 && markTrenTay <= 476 && result.equalsIgnoreCase("Thua")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "tứ quý chi 3 (-3)");
							sbNote3.append("Thắng "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "tứ quý chi 3 (+3)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						if (markTrenTay > 476 && result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "thùng phá sảnh chi 3 (+4)");
							sbNote3.append("Thua "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "thùng phá sảnh chi 3 (-4)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						if (markTrenTay > 476 && result.equalsIgnoreCase("Thua")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "thùng phá sảnh chi 3 (-4)");
							sbNote3.append("Thắng "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "thùng phá sảnh chi 3 (+4)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						int mau = 0;
						if (markTrenTay > 408 || markChi > 408) {
							// neu 1 trong 2 tay dac biet thi chi 3 co gia tri mau 3
							mau = 3;
						}
						if (markTrenTay > 476 || markChi > 476) {
							// ==> gia tri mau la 4.
							mau = 4;
						}
						int value = resultAG(result, cuoc, GameDataBinh.getInstance().showFinish.get(i).getVip(), mau);
						ag_chi3_user3 = resultDeviceAg(result, cuoc, isVip, mau);
						System.out.println("user3_chi3 ==>" + value);

						int[] nc = new int[2];
						imgChi33[0].getLocationOnScreen(nc);
						points[8] = new Point(widthChi3, nc[1]);

						// All three results equal and "Thắng": ±5 notes on both sides, and the
						// effect and thắng sập hầm badge after 1000 ms.
						if (result.equalsIgnoreCase(resultChi1) && result.equalsIgnoreCase(resultChi2)
								&& result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(
									"Thắng sập hầm " + GameDataBinh.getInstance().showFinish.get(i).get_username() + "(+5)");
							sbNote3.append(
									"Thua sập hầm " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
											+ "(-5)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());

							// +++ hieu ung.
							hxUIData.postDelayed(new Runnable() {

								@Override
								public void run() {
									ag_user3.setVisibility(View.INVISIBLE);

									finishEffect(value, points[8], markChi, widthBai(5));

									img_ketqua3.setVisibility(View.VISIBLE);
									img_ketqua3.setImageResource(R.drawable.new_thangsapham);

								}
							}, 1000);
							System.out.println("Thắng Sập Hầm");
						} else if (result.equalsIgnoreCase(resultChi1) && result.equalsIgnoreCase(resultChi2)
								&& result.equalsIgnoreCase("Thua")) {
							sbNote1.append(
									"Thua sập hầm " + GameDataBinh.getInstance().showFinish.get(i).get_username() + "(-5)");
							sbNote3.append(
									"Thắng sập hầm " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
											+ "(+5)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
							// +++ hieu ung.

							if (result.equalsIgnoreCase("Thắng")) {
								img_ketqua3.setImageResource(R.drawable.new_thang);
							}
							if (result.equalsIgnoreCase("Thua")) {
								img_ketqua3.setImageResource(R.drawable.new_thua);
							}
							if (result.equalsIgnoreCase("Hòa")) {
								img_ketqua3.setImageResource(R.drawable.new_hoa);
							}
							hxUIData.postDelayed(new Runnable() {

								@Override
								public void run() {

									ag_user3.setVisibility(View.INVISIBLE);

									finishEffect(value, points[8], markChi, widthBai(5));
									img_ketqua3.setVisibility(View.VISIBLE);
									img_ketqua3.setImageResource(R.drawable.new_thuasapham);

								}
							}, 1000);

							System.out.println("Thua Sập Hầm");
						} else {
							ag_user3.setVisibility(View.INVISIBLE);

							finishEffect(value, points[8], markChi, widthBai(5));
							if (result.equalsIgnoreCase("Thắng")) {
								img_ketqua3.setImageResource(R.drawable.new_thang);
							}
							if (result.equalsIgnoreCase("Thua")) {
								img_ketqua3.setImageResource(R.drawable.new_thua);
							}
							if (result.equalsIgnoreCase("Hòa")) {
								img_ketqua3.setImageResource(R.drawable.new_hoa);
							}

							System.out.println("chả liên quan =))");

						}

					}
				}

				// Last step: the rows reappear, the badges are hidden and timer3 stops.
				if (count3 == 4) {

					ag_user3.setVisibility(View.INVISIBLE);

					System.err.println(count3);
					soBai3.removeAllViews();
					img_ketqua3.setVisibility(View.INVISIBLE);

					text_ketqua3.setVisibility(View.INVISIBLE);

					trenTayChi13.setVisibility(View.VISIBLE);
					trenTayChi23.setVisibility(View.VISIBLE);
					trenTayChi33.setVisibility(View.VISIBLE);

					ketqua3_chi3.setVisibility(View.INVISIBLE);
					ketqua3_chi1.setVisibility(View.GONE);

					mHandler.removeCallbacks(runnable3);
					if (timer3 != null) {
						timer3.cancel();
						timer3 = null;
					}
					return;

				}

			}
		}

	}

	// show den user
	public void showDisplayUser4(int indexLogic) {
		// Left seat reveal, the same flow with hands drawn from x 0 by drawCardUser4 and anchors 9
		// to 11. The other side's name in the notes is read from showFinish at
		// User.currentIndexPlayer rather than indexLogical.
		for (int i = 0; i <= GameDataBinh.getInstance().showFinish.size() - 1; i++) {
			if (indexLogic == i) {
				GameDataBinh.getInstance().showFinish
						.get(i)
						.importFromBaiTrenTay(
								GameDataBinh.getInstance().showFinish.get(i)
										.getArrCardPlaying());
				imgChi14 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi1.size()];

				for (int k = 0; k <= GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi1.size() - 1; k++) {
					AImageView img = new AImageView(this);
					img.setImageResource(0);

					img.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi1.get(k).getImageResourceId());
					imgChi14[k] = img;
				}

				imgChi24 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi2.size()];

				for (int k = 0; k <= GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi2.size() - 1; k++) {
					AImageView img = new AImageView(this);
					img.setImageResource(0);

					img.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi2.get(k).getImageResourceId());
					imgChi24[k] = img;
				}
				imgChi34 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi3.size()];
				for (int k = 0; k <= GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi3.size() - 1; k++) {
					AImageView img = new AImageView(this);
					img.setImageResource(0);
					img.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi3.get(k).getImageResourceId());
					imgChi34[k] = img;
				}

				text_ketqua4.setVisibility(View.INVISIBLE);
				text_ketqua4.setTypeface(tf);
				text_ketqua4.setTextSize(UtilScreenBinh.getSizeTextView(24));

				// ket qua chi 1
				if (count4 == 1) {
					ketqua4_chi1.setVisibility(View.INVISIBLE);
					
					int xPic = drawCardUser4(imgChi14, soBai4);

					int mark1 = GameDataBinh.getInstance().showFinish.get(i)
							.getMark(
									GameDataBinh.getInstance().showFinish.get(i).trenTayChi1);
					trenTayChi24.setVisibility(View.INVISIBLE);
					trenTayChi34.setVisibility(View.INVISIBLE);
					trenTayChi14.setVisibility(View.INVISIBLE);
					// The label is centred over a 3-card row: at width 1280 the row is 272 px, so
					// the left margin is 136 minus half the label width.
					int textWidth = text_ketqua4.getWidth();
					int totalWidth = (detechWidth / 11) * 3
							- ((detechWidth / 11) / 3) * 2;
					int rightMaginTV = (totalWidth / 2) - textWidth / 2;
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) text_ketqua4
							.getLayoutParams();
					rp.leftMargin = rightMaginTV;
					System.out.println("rp.rightMargin4 ==> " + rp.leftMargin);
					System.out.println("rp.rightMargin4textWidth ==> "
							+ textWidth);
					System.out.println("rp.rightMargin4totalWidth ==> "
							+ totalWidth);
					text_ketqua4.setLayoutParams(rp);

					if (!isLung) {
						if (chi11.size() > 0) {
							String ketqua1 = GameDataBinh.getInstance().showFinish
									.get(i)
									.sosanhChi1(
											chi11,
											GameDataBinh.getInstance().showFinish
													.get(i).trenTayChi1);
							int markCuaToi = GameDataBinh.getInstance().showFinish
									.get(i).getMark(chi11);
							if (markCuaToi > 136
									&& ketqua1.equalsIgnoreCase("Thắng")) {
								sbNote1.append(ketqua1
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "xám chi 1 (+2)");
								sbNote4.append("Thua " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "xám chi 1 (-2)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}
							if (markCuaToi > 136
									&& ketqua1.equalsIgnoreCase("Thua")) {
								sbNote1.append(ketqua1
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "xám chi 1 (-2)");
								sbNote4.append("Thắng " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "xám chi 1 (+2)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}

							// Hand 1 multiplier: 2 when either side scores above 136.
							int typeUser1 = 0;
							if (markCuaToi > 136 || mark1 > 136)
								typeUser1 = 2;
							int ag8 = resultAG(
									ketqua1,
									cuoc,
									GameDataBinh.getInstance().showFinish.get(i)
											.getVip(), typeUser1);
							ag_chi1_user4 = resultDeviceAg(ketqua1, cuoc,
									isVip, typeUser1);
							ag_user4.setVisibility(View.INVISIBLE);
							img_ketqua4.setVisibility(View.INVISIBLE);
							int[] topLeft = new int[2];

							imgChi14[0].getLocationOnScreen(topLeft);
							points[9] = new Point(xPic, topLeft[1]);
							finishEffect(ag8, points[9], mark1, widthBai(3));
							int width = getWidthTextView(
									ag_user4.getText().toString(), ag_user4);
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ag_user4
									.getLayoutParams();
							if (width >= totalWidth)
								lp.leftMargin = 0;
							else
								lp.leftMargin = ((totalWidth / 2) - width / 2);
							lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							ag_user4.setLayoutParams(lp);
							if (ketqua1.equalsIgnoreCase("Thắng"))
								img_ketqua4.setImageResource(R.drawable.new_thang);
							if (ketqua1.equalsIgnoreCase("Thua"))
								img_ketqua4.setImageResource(R.drawable.new_thua);
							if (ketqua1.equalsIgnoreCase("Hòa"))
								img_ketqua4.setImageResource(R.drawable.new_hoa);
						}
					}
				}
				if (count4 == 2) {
					soBai4.removeAllViews();
					text_ketqua4.setText(null);
					ag_user4.setVisibility(View.INVISIBLE);

					int xPic2 = drawCardUser4(imgChi24, soBai4);
					trenTayChi14.setVisibility(View.INVISIBLE);
					trenTayChi24.setVisibility(View.INVISIBLE);

					int mark2 = GameDataBinh.getInstance().showFinish.get(i)
							.getMark(
									GameDataBinh.getInstance().showFinish.get(i).trenTayChi2);
					int textWidth = text_ketqua4.getWidth();
					// 5-card row of 428 px at width 1280. A score above 476 moves the label one
					// card width (116 px) further left.
					int totalWidth = (detechWidth / 11) * 5
							- ((detechWidth / 11) / 3) * 4;
					int rightMaginTV = (totalWidth / 2) - textWidth / 2;
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) text_ketqua4
							.getLayoutParams();
					if (mark2 > 476)
						rp.leftMargin = rightMaginTV - (detechWidth / 11);
					else
						rp.leftMargin = rightMaginTV;
					System.out.println("rp.rightMargin1 ==> " + rp.leftMargin);
					text_ketqua4.setLayoutParams(rp);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ag_user4
							.getLayoutParams();
					lp.leftMargin = rightMaginTV;
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					if (!isLung) {
						if (chi21.size() > 0) {
							String ketqua2 = GameDataBinh.getInstance().showFinish
									.get(i)
									.sosanhChi2(
											chi21,
											GameDataBinh.getInstance().showFinish
													.get(i).trenTayChi2);
							int markCuaToi = GameDataBinh.getInstance().showFinish
									.get(i).getMark(chi21);
							if (markCuaToi > 340 && markCuaToi <= 408
									&& ketqua2.equalsIgnoreCase("Thắng")) {
								sbNote1.append(ketqua2
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "cù lũ chi 2 (+1)");
								sbNote4.append("Thua " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "cù lũ chi 2 (-1)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							} else if (markCuaToi > 340 && markCuaToi <= 408
									&& ketqua2.equalsIgnoreCase("Thua")) {
								sbNote1.append(ketqua2
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "cù lũ chi 2 (-1)");
								sbNote4.append("Thắng " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "cù lũ chi 2 (+1)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							} else if (markCuaToi > 408 && markCuaToi <= 476
									&& ketqua2.equalsIgnoreCase("Thắng")) {
								sbNote1.append(ketqua2
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "tứ quý chi 2 (+6)");
								sbNote4.append("Thua " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "tứ quý chi 2 (-6)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							} else if (markCuaToi > 408 && markCuaToi <= 476
									&& ketqua2.equalsIgnoreCase("Thua")) {
								sbNote1.append(ketqua2
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "tứ quý chi 2 (-6)");
								sbNote4.append("Thắng " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "tứ quý chi 2 (+6)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							} else if (markCuaToi > 476
									&& ketqua2.equalsIgnoreCase("Thắng")) {
								sbNote1.append(ketqua2
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "thùng phá sảnh chi 2 (+8)");
								sbNote4.append("Thua " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "thùng phá sảnh chi 2 (-8)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							} else if (markCuaToi > 476
									&& ketqua2.equalsIgnoreCase("Thua")) {
								sbNote1.append(ketqua2
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "thùng phá sảnh chi 2 (-8)");
								sbNote4.append("Thắng " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "thùng phá sảnh chi 2 (+8)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}

							// Hand 2 multiplier: 1 above 340, raised to 6 above 408 and 8 above
							// 476, where either side's score counts.
							int typeUser2 = 0;
							if ((markCuaToi > 340))
								typeUser2 = 1;
							else {
								if (mark2 > 340)
									typeUser2 = 1;
							}
							if (markCuaToi > 408 || mark2 > 408) {
								typeUser2 = 6;
							}
							if (markCuaToi > 476 || mark2 > 476) {
								typeUser2 = 8;
							}
							int ag28 = resultAG(
									ketqua2,
									cuoc,
									GameDataBinh.getInstance().showFinish.get(i)
											.getVip(), typeUser2);
							ag_chi2_user4 = resultDeviceAg(ketqua2, cuoc,
									isVip, typeUser2);
							ag_user4.setVisibility(View.INVISIBLE);

							int[] topLeft2 = new int[2];
							imgChi24[0].getLocationOnScreen(topLeft2);
							points[10] = new Point(xPic2, topLeft2[1]);
							finishEffect(ag28, points[10], mark2, widthBai(5));
							ag_user4.setLayoutParams(lp);
							if (ketqua2.equalsIgnoreCase("Thắng"))
								img_ketqua4.setImageResource(R.drawable.new_thang);
							if (ketqua2.equalsIgnoreCase("Thua"))
								img_ketqua4.setImageResource(R.drawable.new_thua);
							if (ketqua2.equalsIgnoreCase("Hòa"))
								img_ketqua4.setImageResource(R.drawable.new_hoa);
						}
					}
				}
				if (count4 == 3) {
					ag_user4.setVisibility(View.INVISIBLE);
					soBai4.removeAllViews();
					text_ketqua4.setText(null);
					int xPic3 = drawCardUser4(imgChi34, soBai4);
					trenTayChi14.setVisibility(View.INVISIBLE);
					trenTayChi24.setVisibility(View.INVISIBLE);
					trenTayChi34.setVisibility(View.INVISIBLE);
					int mark3 = GameDataBinh.getInstance().showFinish.get(i)
							.getMark(
									GameDataBinh.getInstance().showFinish.get(i).trenTayChi3);
					int textWidth = text_ketqua4.getWidth();
					int totalWidth = (detechWidth / 11) * 5
							- ((detechWidth / 11) / 3) * 4;
					int rightMaginTV = (totalWidth / 2) - textWidth / 2;
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) text_ketqua4
							.getLayoutParams();
					if (mark3 > 476)
						rp.leftMargin = rightMaginTV - (detechWidth / 11);
					else
						rp.leftMargin = rightMaginTV;
					System.out.println("rp.rightMargin1 ==> " + rp.leftMargin);
					text_ketqua4.setLayoutParams(rp);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ag_user4
							.getLayoutParams();
					lp.leftMargin = rightMaginTV;
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					if (!isLung) {
						if (chi31.size() > 0) {
							String ketqua3 = GameDataBinh.getInstance().showFinish
									.get(i)
									.sosanhChi2(
											chi31,
											GameDataBinh.getInstance().showFinish
													.get(i).trenTayChi3);
							String ketqua11 = GameDataBinh.getInstance().showFinish
									.get(i)
									.sosanhChi1(
											chi11,
											GameDataBinh.getInstance().showFinish
													.get(i).trenTayChi1);
							String ketqua22 = GameDataBinh.getInstance().showFinish
									.get(i)
									.sosanhChi2(
											chi21,
											GameDataBinh.getInstance().showFinish
													.get(i).trenTayChi2);
							int markCuaToi3 = GameDataBinh.getInstance().showFinish
									.get(i).getMark(chi31);

							if (markCuaToi3 > 408 && markCuaToi3 <= 476
									&& ketqua3.equalsIgnoreCase("Thắng")) {
								sbNote1.append(ketqua3
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "tứ quý chi 3 (+3)");
								sbNote4.append("Thua " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "tứ quý chi 3 (-3)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}
							if (markCuaToi3 > 408 && markCuaToi3 <= 476
									&& ketqua3.equalsIgnoreCase("Thua")) {
								sbNote1.append(ketqua3
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "tứ quý chi 3 (-3)");
								sbNote4.append("Thắng " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "tứ quý chi 3 (+3)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}
							if (markCuaToi3 > 476
									&& ketqua3.equalsIgnoreCase("Thắng")) {
								sbNote1.append(ketqua3
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "thùng phá sảnh chi 3 (+4)");
								sbNote4.append("Thua " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "thùng phá sảnh chi 3 (-4)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}
							if (markCuaToi3 > 476
									&& ketqua3.equalsIgnoreCase("Thua")) {
								sbNote1.append(ketqua3
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "thùng phá sảnh chi 3 (-4)");
								sbNote4.append("Thắng " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "thùng phá sảnh chi 3 (+4)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}

							// Hand 3 multiplier: 3 above 408 and 4 above 476, on either side.
							int typeUser3 = 0;

							if (markCuaToi3 > 408) {
								typeUser3 = 3;
							} else {
								if (mark3 > 408)
									typeUser3 = 3;
							}
							if (markCuaToi3 > 476 || mark3 > 476) {
								typeUser3 = 4;
							}
							int ag38 = resultAG(
									ketqua3,
									cuoc,
									GameDataBinh.getInstance().showFinish.get(i)
											.getVip(), typeUser3);
							ag_chi3_user4 = resultDeviceAg(ketqua3, cuoc,
									isVip, typeUser3);
							int[] topLeft3 = new int[2];
							imgChi34[0].getLocationOnScreen(topLeft3);
							points[11] = new Point(xPic3, topLeft3[1]);
							// All three results equal: ±5 sập hầm notes, and the effect with the
							// matching badge after 1000 ms.
							if (ketqua3.equalsIgnoreCase(ketqua11)
									&& ketqua3.equalsIgnoreCase(ketqua22)
									&& ketqua3.equalsIgnoreCase("Thắng")) {
								sbNote1.append("Thắng sập hầm "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username() + "(+5)");
								sbNote4.append("Thua sập hầm "
										+ GameDataBinh.getInstance().showFinish
												.get(User.currentIndexPlayer)
												.get_username() + "(-5)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
								if (ketqua3.equalsIgnoreCase("Thắng"))
									img_ketqua4.setImageResource(R.drawable.new_thang);
								if (ketqua3.equalsIgnoreCase("Thua"))
									img_ketqua4.setImageResource(R.drawable.new_thua);
								if (ketqua3.equalsIgnoreCase("Hòa"))
									img_ketqua4.setImageResource(R.drawable.new_hoa);
								// show the "sập hầm" result after a short delay
								hxUIData.postDelayed(new Runnable() {
									@Override
									public void run() {
										ag_user4
												.setVisibility(View.INVISIBLE);
										finishEffect(ag38, points[11], mark3,
												widthBai(5));
										img_ketqua4
												.setVisibility(View.VISIBLE);
										img_ketqua4
												.setImageResource(R.drawable.new_thangsapham);

									}
								}, 1000);
								ag_user4.setLayoutParams(lp);
								System.out.println("Thắng Sập Hầm");
							} else if (ketqua3.equalsIgnoreCase(ketqua11)
									&& ketqua3.equalsIgnoreCase(ketqua22)
									&& ketqua3.equalsIgnoreCase("Thua")) {
								sbNote1.append("Thua sập hầm "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username() + "(-5)");
								sbNote4.append("Thắng sập hầm "
										+ GameDataBinh.getInstance().showFinish
												.get(User.currentIndexPlayer)
												.get_username() + "(+5)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
								if (ketqua3.equalsIgnoreCase("Thắng"))
									img_ketqua4.setImageResource(R.drawable.new_thang);
								if (ketqua3.equalsIgnoreCase("Thua"))
									img_ketqua4.setImageResource(R.drawable.new_thua);
								if (ketqua3.equalsIgnoreCase("Hòa"))
									img_ketqua4.setImageResource(R.drawable.new_hoa);
								hxUIData.postDelayed(new Runnable() {
									@Override
									public void run() {
										ag_user4
												.setVisibility(View.INVISIBLE);
										finishEffect(ag38, points[11], mark3,
												widthBai(5));
										img_ketqua4
												.setVisibility(View.VISIBLE);
										img_ketqua4
												.setImageResource(R.drawable.new_thuasapham);


									}
								}, 1000);
								ag_user4.setLayoutParams(lp);
								System.out.println("Thua Sập Hầm");
							} else {
								ag_user4.setVisibility(View.INVISIBLE);
								finishEffect(ag38, points[11], mark3,
										widthBai(5));
								ag_user4.setLayoutParams(lp);
								if (ketqua3.equalsIgnoreCase("Thắng"))
									img_ketqua4.setImageResource(R.drawable.new_thang);
								if (ketqua3.equalsIgnoreCase("Thua"))
									img_ketqua4.setImageResource(R.drawable.new_thua);
								if (ketqua3.equalsIgnoreCase("Hòa"))
									img_ketqua4.setImageResource(R.drawable.new_hoa);
								System.out.println("chả liên quan =))");
							}
						}
					}
				}
				// Last step: the rows reappear, the labels are hidden and timer4 stops.
				if (count4 == 4) {
					System.err.println(count4);
					ag_user4.setVisibility(View.INVISIBLE);
					img_ketqua4.setVisibility(View.INVISIBLE);
					text_ketqua4.setVisibility(View.INVISIBLE);
					soBai4.removeAllViews();
					ketqua4_chi3.setVisibility(View.INVISIBLE);
					trenTayChi14.setVisibility(View.VISIBLE);
					trenTayChi24.setVisibility(View.VISIBLE);
					trenTayChi34.setVisibility(View.VISIBLE);
					ketqua4_chi1.setVisibility(View.GONE);

					mHandler.removeCallbacks(runnable4);
					if (timer4 != null) {
						timer4.cancel();
						timer4 = null;
					}
				}
				break;
			}
		}

	}

	@Override
	public void showInviteBox(JSONArray listIDFriend) throws JSONException {
		// Opens the friend-invite list for the current stake.
		InviteDialog inviteDialog = new InviteDialog(this, listIDFriend, cuoc);
		inviteDialog.show();
	}

	@Override
	public void show_setting_dialog(int ct1, int ag1) {
		// The newer settings dialog is used for dautruong, c3, fun52, c3kh and c3lao. Both dialog
		// types read stake, v_min and ag_min from setTableProperty, not the two parameters.
		if(LQ.gameApp == LQ.Game.dautruong || LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao){
			SettingDialogV4 settingDialog = new SPlayingTable.SettingDialogV4(
					this, stake, v_min, ag_min, 100, 100, 100);
			settingDialog.show();
		}else{
			SettingDialogV2 settingDialog = new SettingDialogV2(
					this, stake, v_min, ag_min);
			settingDialog.show();
		}		
	}

	@Override
	public void updateAllPlayerPosition() {

	}

	public void updateAfterOrder() {
		// Writes into the existing baitrentay array rather than allocating one, so the reordered
		// list must keep the same card count as the views built at deal time.
		baitrentay1ContainerOk.removeAllViews();
		for (int i = 0; i <= GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {
			baitrentay[i] = new AImageView(this);
			baitrentay[i].setImageResource(0);
			baitrentay[i].setImageResource(GameDataBinh.getInstance().players
					.get(User.currentIndexPlayer).baitrentay.get(i)
					.getImageResourceId());
			baitrentay[i].setVisibility(View.VISIBLE);
		}
		HandUINewUtil.getInstance()
				.updateCardForContainerNewBinh(
						baitrentay,
						baitrentay1ContainerOk,
						false,
						false,
						UtilScreenBinh.getSizeRelative(45),
						UtilScreenBinh.getLeft(170),
						UtilScreenBinh.getMarginLeftRelative(45),
						UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopOtherRelative(50));
		getChi();
		initDragable(baitrentay);
	}

	/**
	 * Cập nhật trạng thái của các user
	 */
	public void updatePlayerStatus() {
		// Refreshes every seat and the buttons from GameDataBinh. Panels are shown by player count
		// and buttons reset, and each seat's profile is redrawn. The host auto-readies. A
		// reconnect returns early with isSoBai set. Non-hosts who are not ready start the 20 s
		// countdown. The start button appears only for the host when everyone is ready and the
		// round has not begun.
		int invitedOK = 1;
		if (User.getPlayingtable() != null) {
			isSoBai = false;
			playerUser2.setVisibility(GameDataBinh.getInstance().players.size() >= 2 ? View.VISIBLE : View.INVISIBLE);
			playerUser3.setVisibility(GameDataBinh.getInstance().players.size() >= 3 ? View.VISIBLE : View.INVISIBLE);			
			playerUser4.setVisibility(GameDataBinh.getInstance().players.size() >= 4 ? View.VISIBLE : View.INVISIBLE);
			if(LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 
					|| LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh
					|| LQ.gameApp == LQ.Game.c3lao){
				for(int i = 0 ; i < img_invtive.length; i++){
					img_invtive[i].setVisibility(View.INVISIBLE);
				}
			}else{
				for(int i = 0 ; i < img_invtive.length; i++){
					img_invtive[i].setVisibility(View.VISIBLE);
				}
			}
			
			btnReadyGame.setVisibility(View.INVISIBLE);
			btnStartGame.setVisibility(View.INVISIBLE);
			btnReadyGame.setEnabled(true);
			if (first > 0) {
				btnLeaveTable.setVisibility(View.VISIBLE);
				btnLeaveTable.setEnabled(true);
			}
			btnXepLai.setText(R.string.c3_binh_doichi);
			setAlphaView(table_binh, 1.0f);
			setAlphaButton(btnSoBai, 0.0f, false);
			setAlphaButton(btnXepBai, 0.0f, false);
			setAlphaButton(btnXepLai, 0.0f, false);

			// invitedOK stays 1 only while every player is ready
		    for (int i = 0; i <= GameDataBinh.getInstance().players.size() - 1; i++) {
		    	updateProfileUser(i, GameDataBinh.getInstance().players.get(i), GameDataBinh.getInstance().players.size());
		    	invitedOK = invitedOK != 0
						&& GameDataBinh.getInstance().players.get(i).is_isStarted() ? 1
						: 0;
		    }
			if (isAViewer()) {
				tv_view_state_msg.setVisibility(View.INVISIBLE);
				showShortToast(this.getString(R.string.c3_xocdia_error1));
			} else {
				// On reconnect, the ready and start buttons stay hidden, and isSoBai is set so the
				// 90 s timeout does not submit again.
				if (GameDataBinh.getInstance().isReconnect) {
					tv_view_state_msg.setVisibility(View.INVISIBLE);
					isSoBai = true;
					return;
				} 				
				// The host is marked ready automatically. timerHasStarted is set so
				// countDownSanSang never starts the 20 s leave timer for the host.
				if (GameDataBinh.getInstance().lookupIndexPlayer(User.getInstance()
						.getInGameName()) == 0
						&& !GameDataBinh.getInstance().players.get(
								User.currentIndexPlayer).is_isStarted()) {
					UrlImageViewHelper.setUrlDrawable(avatar1,
							GameDataBinh.getInstance().players.get(
									User.currentIndexPlayer).getUrl());
					timerHasStarted = true;
					GameDataBinh.getInstance().players.get(
							User.currentIndexPlayer).sansang();
				} 			
				if (this.timeStarted2 && countDownTimer2 != null) {
					countDownTimer2.cancel();
					countDownTimer2 = null;
					text_show_time.setText("");
					timeStarted2 = false;
				}

				tv_view_state_msg.setVisibility(View.INVISIBLE);
				btnReadyGame
						.setVisibility(GameDataBinh.getInstance().players
								.get(User.currentIndexPlayer).is_isStarted() ? View.INVISIBLE
								: View.VISIBLE);
				// Start is offered only with at least two players, to the device at list index 0,
				// with every player ready and the round not running.
				if(GameDataBinh.getInstance().players.size() > 1
						&& User.currentIndexPlayer == 0
						&& invitedOK == 1 && GameDataBinh.getInstance().isNotStart()){
					btnStartGame.setVisibility(View.VISIBLE);			
				}else{
					btnStartGame.setVisibility(View.INVISIBLE);	
				}
				
				// Non-hosts who are not ready get the 20 s countdown. If it runs out,
				// MyCountDownTimer sends a leave request.
				if(isNotAViewer() && GameDataBinh.getInstance().lookupIndexPlayer(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getInGameName()) > 0 && !GameDataBinh.getInstance().players.get(
						User.currentIndexPlayer).is_isStarted()){
					countDownSanSang();
				}
			}			
		}
	}

	/**
	 * Draws one player's seat. For players, the index is rotated so the device sits at seat 0. For
	 * example, with four players and the device at index 2, player 0 goes to seat 2 (top) and
	 * player 3 to seat 1 (right). Viewers see list order. Each seat sets name, gold, frame tier,
	 * colour, avatar, vip stars and the ready icon.
	 */
	void updateProfileUser(int i, final PlayerBinh player_i, int noOfPlayers) {
		pixelsToSp(getDisplayMetrics().heightPixels / 22f);
		if(!isAViewer())	i = i - User.currentIndexPlayer;
		if (i < 0)
			i = i + noOfPlayers;
		img_invtive[i].setVisibility(View.INVISIBLE);
		if (i == 0) 
		{
			final TextView tv_name = (TextView) (playerUser1.findViewById(R.id.tl_name));
			final TextView tv_AG = (TextView) (playerUser1.findViewById(R.id.tl_ag));
			tv_name.setTextSize(TEXTSIZE - 4.5f);
			tv_AG.setTextSize(TEXTSIZE - 4.5f);
			// Frame tier: top tier for vip 10, vip 9 with at least 10M, vip 7 or more with 30M, or
			// vip 5 or more with 50M. Middle tier for vip 7 or more, vip 5 or more with 2M, or vip
			// 4 with 5M. Everyone else gets the plain frame.
			if (player_i.get_isVip() == 10 || (player_i.get_isVip() == 9 && player_i.get_ag() >= 10000000) ||((player_i.get_isVip() >= 7 && player_i.get_ag() >= 30000000) || (player_i.get_isVip() >= 5 && player_i.get_ag() >= 50000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
			} else if (player_i.get_isVip() >= 7 || ((player_i.get_isVip() >= 5 && player_i.get_ag() >= 2000000) || (player_i.get_isVip() == 4 && player_i.get_ag() >= 5000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
			} else {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
			}
			if (LQ.gameApp == LQ.Game.dautruong) {
				setViewWidthByDPy(tv_name, 43);
				((TextView) playerUser1.findViewById(R.id.tl_viptext)).setText("" + (player_i.get_isVip() + 1) / 2);
				setViewWidthByDPy(((TextView) playerUser1.findViewById(R.id.tl_viptext)), 7);
				tv_name.setBackgroundResource(R.drawable.circle_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.circle_profile_bottom_bg);
				((TextView) playerUser1.findViewById(R.id.tl_viptext)).setTextSize(TEXTSIZE - 4.5f);
			}
			// Name colour: red when another player shares this IP, otherwise green for the index-0
			// player and white for everyone else.
			if (checkHost(player_i)) {
				if (checkIP(player_i)) {
					((TextView) playerUser1.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));

				} else
					((TextView) playerUser1.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#00fb34"));

			} else {
				if (checkIP(player_i)) {
					((TextView) playerUser1.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else

					((TextView) playerUser1.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#ffffff"));
			}
			((TextView) playerUser1.findViewById(R.id.tl_name)).setText(player_i.getInGameName());
			((TextView) playerUser1.findViewById(R.id.tl_ag)).setText(UtilGame.formatAG(player_i.get_ag()));

			re_ratingbar1.post(new Runnable() {

				@Override
				public void run() {
					if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
						setStart(player_i.get_isVip(), re_ratingbar1);
					}
				}
			});

			if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh) {
				UrlImageViewHelper.setUrlDrawable(avatar1, player_i.getUrl(), R.drawable.default_avatar);
			} else if (LQ.gameApp == LQ.Game.dautruong) {

				setViewHeightByDPy(avatar1, 62);
				Bitmap circleavatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
				circleavatar = getCircleBitmap(circleavatar);
				avatar1.setImageBitmap(circleavatar);
				ImageLoader.getInstance().loadImage(player_i.getUrl(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap circleavatar = loadedImage;
						circleavatar = getCircleBitmap(circleavatar);
						avatar1.setImageBitmap(circleavatar);
					}
				});
			}
			// Before the round starts, the icon follows the ready flag. Once a player's hand is
			// down (not is_isNotHaBai) it shows during play.
			if (GameDataBinh.getInstance().isNotStart()) {
				if (player_i.is_isStarted()) {
					ready1.setVisibility(View.VISIBLE);
				} else
					ready1.setVisibility(View.INVISIBLE);
			}
			if (!player_i.is_isNotHaBai()) {
				ready1.setVisibility(View.VISIBLE);
			}
		}
		if (i == 1) {
			final TextView tv_name = (TextView) (playerUser2.findViewById(R.id.tl_name));
			final TextView tv_AG = (TextView) (playerUser2.findViewById(R.id.tl_ag));
			tv_name.setTextSize(TEXTSIZE - 4.5f);
			tv_AG.setTextSize(TEXTSIZE - 4.5f);
			if (player_i.get_isVip() == 10 || (player_i.get_isVip() == 9 && player_i.get_ag() >= 10000000) ||((player_i.get_isVip() >= 7 && player_i.get_ag() >= 30000000) || (player_i.get_isVip() >= 5 && player_i.get_ag() >= 50000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
			} else if (player_i.get_isVip() >= 7 || ((player_i.get_isVip() >= 5 && player_i.get_ag() >= 2000000) || (player_i.get_isVip() == 4 && player_i.get_ag() >= 5000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
			} else {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
			}
			if (LQ.gameApp == LQ.Game.dautruong) {
				setViewWidthByDPy(tv_name, 43);
				((TextView) playerUser2.findViewById(R.id.tl_viptext)).setText("" + (player_i.get_isVip() + 1) / 2);
				setViewWidthByDPy(((TextView) playerUser2.findViewById(R.id.tl_viptext)), 7);
				tv_name.setBackgroundResource(R.drawable.circle_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.circle_profile_bottom_bg);
				((TextView) playerUser2.findViewById(R.id.tl_viptext)).setTextSize(TEXTSIZE - 4.5f);
			}
			if (checkHost(player_i)) {
				if (checkIP(player_i)) {
					((TextView) playerUser2.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else
					((TextView) playerUser2.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#00fb34"));
			} else {
				if (checkIP(player_i)) {
					((TextView) playerUser2.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else
					((TextView) playerUser2.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#ffffff"));
			}
			((TextView) playerUser2.findViewById(R.id.tl_name)).setText(player_i.getInGameName());
			((TextView) playerUser2.findViewById(R.id.tl_ag)).setText(UtilGame.formatAG(player_i.get_ag()));
			re_ratingbar2.post(new Runnable() {

				@Override
				public void run() {
					if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
						setStart(player_i.get_isVip(), re_ratingbar2);
					}
				}
			});
			if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh) {
				UrlImageViewHelper.setUrlDrawable(avatar2, player_i.getUrl(), R.drawable.default_avatar);
			} else if (LQ.gameApp == LQ.Game.dautruong) {

				setViewHeightByDPy(avatar2, 62);
				Bitmap circleavatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
				circleavatar = getCircleBitmap(circleavatar);
				avatar2.setImageBitmap(circleavatar);
				ImageLoader.getInstance().loadImage(player_i.getUrl(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap circleavatar = loadedImage;
						circleavatar = getCircleBitmap(circleavatar);
						avatar2.setImageBitmap(circleavatar);
					}
				});
			}
			if (GameDataBinh.getInstance().isNotStart()) {
				if (!isAViewer()) {
					String hostName = GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getInGameName();
					final String funame = player_i.getInGameName();
					final int index_logic = GameDataBinh.getInstance().lookupIndexPlayer(funame);
					int hIndex = GameDataBinh.getInstance().lookupIndexPlayer(hostName);
					// An unknown name returns before the ready icon below is updated for this
					// seat.
					if (index_logic == -1)
						return;

					if (hIndex == 0) {
						playerUser2.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								// Kick rules on long press, for the host only: a player with IK 1
								// cannot be kicked, and neither can a higher vip. An equal vip
								// needs the host's gold above 5 times the target's (600000 against
								// 100000 passes, since 600000 > 500000). A lower vip can be kicked
								// after confirmation.
								if (GameDataBinh.getInstance().players.get(index_logic).get_IK() == 1) {
									Toast.makeText(PlayingTableBinh.this, "Bạn không được phép kích " + funame, Toast.LENGTH_LONG).show();
								} else if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_isVip() < GameDataBinh.getInstance().players.get(index_logic).get_isVip()) {
									Toast.makeText(PlayingTableBinh.this, "Bạn không đủ trình độ để kích " + funame, Toast.LENGTH_LONG).show();
								} else if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_isVip() == GameDataBinh.getInstance().players.get(index_logic).get_isVip()) {
									if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_ag() > GameDataBinh.getInstance().players.get(index_logic).get_ag() * 5) {
										new AlertDialog.Builder(PlayingTableBinh.this)
												.setIcon(android.R.drawable.ic_dialog_alert)
												.setTitle("Xác nhận kick khỏi phòng")
												.setMessage("Bạn có thực sự muốn kick người này?")
												.setPositiveButton("Có", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														GameDataBinh.getInstance().players.get(0).kick(funame);
													}
												}).setNegativeButton("Không", null)
												.show();
									} else {
										Toast.makeText(PlayingTableBinh.this, "Bạn không đủ trình độ để kích " + funame, Toast.LENGTH_LONG).show();
									}
								} else {
									new AlertDialog.Builder(PlayingTableBinh.this)
											.setIcon(android.R.drawable.ic_dialog_alert)
											.setTitle("Xác nhận kick khỏi phòng")
											.setMessage("Bạn có thực sự muốn kick người này?")
											.setPositiveButton("Có", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													GameDataBinh.getInstance().players.get(0).kick(funame);
												}
											}).setNegativeButton("Không", null)
											.show();
								}
								// Returning false leaves the long press unconsumed, so other
								// long-press handling on the view still runs.
								return false;
							}
						});
					}
				}

				if (player_i.is_isStarted()) {
					ready2.setVisibility(View.VISIBLE);
				} else
					ready2.setVisibility(View.INVISIBLE);
			}
			if (!player_i.is_isNotHaBai()) {
				ready2.setVisibility(View.VISIBLE);
			}
		}
		if (i == 2) {
			final TextView tv_name = (TextView) (playerUser3.findViewById(R.id.tl_name));
			final TextView tv_AG = (TextView) (playerUser3.findViewById(R.id.tl_ag));
			tv_name.setTextSize(TEXTSIZE - 4.5f);
			tv_AG.setTextSize(TEXTSIZE - 4.5f);
			if (player_i.get_isVip() == 10 || (player_i.get_isVip() == 9 && player_i.get_ag() >= 10000000) ||((player_i.get_isVip() >= 7 && player_i.get_ag() >= 30000000) || (player_i.get_isVip() >= 5 && player_i.get_ag() >= 50000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
			} else if (player_i.get_isVip() >= 7 || ((player_i.get_isVip() >= 5 && player_i.get_ag() >= 2000000) || (player_i.get_isVip() == 4 && player_i.get_ag() >= 5000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
			} else {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
			}
			if (LQ.gameApp == LQ.Game.dautruong) {
				setViewWidthByDPy(tv_name, 43);
				((TextView) playerUser3.findViewById(R.id.tl_viptext)).setText("" + (player_i.get_isVip() + 1) / 2);
				setViewWidthByDPy(((TextView) playerUser3.findViewById(R.id.tl_viptext)), 7);
				tv_name.setBackgroundResource(R.drawable.circle_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.circle_profile_bottom_bg);
				((TextView) playerUser3.findViewById(R.id.tl_viptext)).setTextSize(TEXTSIZE - 4.5f);
			}
			if (checkHost(player_i)) {
				if (checkIP(player_i)) {
					((TextView) playerUser3.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else
					((TextView) playerUser3.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#00fb34"));
			} else {
				if (checkIP(player_i)) {
					((TextView) playerUser3.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else
					((TextView) playerUser3.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#ffffff"));
			}
			((TextView) playerUser3.findViewById(R.id.tl_name)).setText(player_i.getInGameName());
			((TextView) playerUser3.findViewById(R.id.tl_ag)).setText(UtilGame.formatAG(player_i.get_ag()));
			re_ratingbar3.post(new Runnable() {

				@Override
				public void run() {
					if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
						setStart(player_i.get_isVip(), re_ratingbar3);
					}
				}
			});
			if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
				UrlImageViewHelper.setUrlDrawable(avatar3, player_i.getUrl(), R.drawable.default_avatar);
			} else if (LQ.gameApp == LQ.Game.dautruong) {

				setViewHeightByDPy(avatar3, 62);
				Bitmap circleavatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
				circleavatar = getCircleBitmap(circleavatar);
				avatar3.setImageBitmap(circleavatar);
				ImageLoader.getInstance().loadImage(player_i.getUrl(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap circleavatar = loadedImage;
						circleavatar = getCircleBitmap(circleavatar);
						avatar3.setImageBitmap(circleavatar);
					}
				});
			}
			if (GameDataBinh.getInstance().isNotStart() && !isAViewer()) {
				String hostName = GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getInGameName();
				final String funame = player_i.getInGameName();
				final int index_logic = GameDataBinh.getInstance().lookupIndexPlayer(funame);
				int hIndex = GameDataBinh.getInstance().lookupIndexPlayer(hostName);
				if (index_logic == -1)
					return;

				if (hIndex == 0) {
					playerUser3.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (GameDataBinh.getInstance().players.get(index_logic).get_IK() == 1) {
								Toast.makeText(PlayingTableBinh.this, "Bạn không được phép kích " + funame, Toast.LENGTH_LONG).show();
							} else if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_isVip() < GameDataBinh.getInstance().players.get(index_logic).get_isVip()) {
								Toast.makeText(PlayingTableBinh.this, "Bạn không đủ trình độ để kích " + funame, Toast.LENGTH_LONG).show();
							} else if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_isVip() == GameDataBinh.getInstance().players.get(index_logic).get_isVip()) {
								if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_ag() > GameDataBinh.getInstance().players.get(index_logic).get_ag() * 5) {
									new AlertDialog.Builder(PlayingTableBinh.this)
											.setIcon(android.R.drawable.ic_dialog_alert)
											.setTitle("Xác nhận kick khỏi phòng")
											.setMessage("Bạn có thực sự muốn kick người này?")
											.setPositiveButton("Có", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													GameDataBinh.getInstance().players.get(0).kick(funame);
												}
											}).setNegativeButton("Không", null)
											.show();
								} else {
									Toast.makeText(PlayingTableBinh.this, "Bạn không đủ trình độ để kích " + funame, Toast.LENGTH_LONG).show();
								}
							} else {
								new AlertDialog.Builder(PlayingTableBinh.this)
										.setIcon(android.R.drawable.ic_dialog_alert)
										.setTitle("Xác nhận kick khỏi phòng")
										.setMessage("Bạn có thực sự muốn kick người này?")
										.setPositiveButton("Có", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												GameDataBinh.getInstance().players.get(0).kick(funame);
											}
										}).setNegativeButton("Không", null)
										.show();
							}
							return false;
						}
					});
				}
				if (player_i.is_isStarted()) {
					ready3.setVisibility(View.VISIBLE);
				} else
					ready3.setVisibility(View.INVISIBLE);
			}
			if (!player_i.is_isNotHaBai()) {
				ready3.setVisibility(View.VISIBLE);
			}
		}
		if (i == 3) {
			final TextView tv_name = (TextView) (playerUser4.findViewById(R.id.tl_name));
			final TextView tv_AG = (TextView) (playerUser4.findViewById(R.id.tl_ag));
			tv_name.setTextSize(TEXTSIZE - 4.5f);
			tv_AG.setTextSize(TEXTSIZE - 4.5f);
			if (player_i.get_isVip() == 10 || (player_i.get_isVip() == 9 && player_i.get_ag() >= 10000000) ||((player_i.get_isVip() >= 7 && player_i.get_ag() >= 30000000) || (player_i.get_isVip() >= 5 && player_i.get_ag() >= 50000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
			} else if (player_i.get_isVip() >= 7 || ((player_i.get_isVip() >= 5 && player_i.get_ag() >= 2000000) || (player_i.get_isVip() == 4 && player_i.get_ag() >= 5000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
			} else {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
			}
			if (LQ.gameApp == LQ.Game.dautruong) {
				setViewWidthByDPy(tv_name, 43);
				((TextView) playerUser4.findViewById(R.id.tl_viptext)).setText("" + (player_i.get_isVip() + 1) / 2);
				setViewWidthByDPy(((TextView) playerUser4.findViewById(R.id.tl_viptext)), 7);
				tv_name.setBackgroundResource(R.drawable.circle_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.circle_profile_bottom_bg);
				((TextView) playerUser4.findViewById(R.id.tl_viptext)).setTextSize(TEXTSIZE - 4.5f);
			}
			if (checkHost(player_i)) {
				if (checkIP(player_i)) {
					((TextView) playerUser4.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else
					((TextView) playerUser4.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#00fb34"));
			} else {
				if (checkIP(player_i)) {
					((TextView) playerUser4.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else
					((TextView) playerUser4.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#ffffff"));
			}
			((TextView) playerUser4.findViewById(R.id.tl_name)).setText(player_i.getInGameName());
			((TextView) playerUser4.findViewById(R.id.tl_ag)).setText(UtilGame.formatAG(player_i.get_ag()));
			re_ratingbar4.post(new Runnable() {

				@Override
				public void run() {
					if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh) {
						setStart(player_i.get_isVip(), re_ratingbar4);
					}
				}
			});
			if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh) {
				UrlImageViewHelper.setUrlDrawable(avatar4, player_i.getUrl(), R.drawable.default_avatar);
			} else if (LQ.gameApp == LQ.Game.dautruong) {

				setViewHeightByDPy(avatar4, 62);
				Bitmap circleavatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
				circleavatar = getCircleBitmap(circleavatar);
				avatar4.setImageBitmap(circleavatar);
				ImageLoader.getInstance().loadImage(player_i.getUrl(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap circleavatar = loadedImage;
						circleavatar = getCircleBitmap(circleavatar);
						avatar4.setImageBitmap(circleavatar);
					}
				});
			}
			if (GameDataBinh.getInstance().isNotStart()) {
				if (!isAViewer()) {
					String hostName = GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getInGameName();
					final String funame = player_i.getInGameName();
					final int index_logic = GameDataBinh.getInstance().lookupIndexPlayer(funame);
					int hIndex = GameDataBinh.getInstance().lookupIndexPlayer(hostName);
					if (index_logic == -1)
						return;

					if (hIndex == 0) {
						playerUser4.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								if (GameDataBinh.getInstance().players.get(index_logic).get_IK() == 1) {
									Toast.makeText(PlayingTableBinh.this, "Bạn không được phép kích " + funame, Toast.LENGTH_LONG).show();
								} else if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_isVip() < GameDataBinh.getInstance().players.get(index_logic).get_isVip()) {
									Toast.makeText(PlayingTableBinh.this, "Bạn không đủ trình độ để kích " + funame, Toast.LENGTH_LONG).show();
								} else if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_isVip() == GameDataBinh.getInstance().players.get(index_logic).get_isVip()) {
									if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_ag() > GameDataBinh.getInstance().players.get(index_logic).get_ag() * 5) {
										new AlertDialog.Builder(PlayingTableBinh.this)
												.setIcon(android.R.drawable.ic_dialog_alert)
												.setTitle("Xác nhận kick khỏi phòng")
												.setMessage("Bạn có thực sự muốn kick người này?")
												.setPositiveButton("Có", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														GameDataBinh.getInstance().players.get(0).kick(funame);
													}
												}).setNegativeButton("Không", null)
												.show();
									} else {
										Toast.makeText(PlayingTableBinh.this, "Bạn không đủ trình độ để kích " + funame, Toast.LENGTH_LONG).show();
									}
								} else {
									new AlertDialog.Builder(PlayingTableBinh.this)
											.setIcon(android.R.drawable.ic_dialog_alert)
											.setTitle("Xác nhận kick khỏi phòng")
											.setMessage("Bạn có thực sự muốn kick người này?")
											.setPositiveButton("Có", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													GameDataBinh.getInstance().players.get(0).kick(funame);
												}
											}).setNegativeButton("Không", null)
											.show();
								}
								return false;
							}
						});
					}
				}
				if (player_i.is_isStarted()) {
					ready4.setVisibility(View.VISIBLE);
				} else
					ready4.setVisibility(View.INVISIBLE);
			}
			if (!player_i.is_isNotHaBai()) {
				ready4.setVisibility(View.VISIBLE);
			}
		}
	}

	public void updateSoBai(String ingameName, String userData) {
		// Applies a submit ("fsc") or withdraw ("ufsc") to the seat of ingameName. Viewers map
		// names with lookupIndexPlayer and players with lookupIndexPlayerUI. The seat's check icon
		// is shown or hidden. For the device player, submit locks the cards and leaves only the
		// relabelled button active, and withdraw redraws the hand draggable with all three
		// buttons.
		int indexUi;
		if (isAViewer()) {
			indexUi = GameDataBinh.getInstance().lookupIndexPlayer(ingameName);
		} else {
			indexUi = GameDataBinh.getInstance().lookupIndexPlayerUI(ingameName);
		}
		if (userData.equalsIgnoreCase("fsc")) {
			Log.e("fsc", "fsc");
			if (!isAViewer() && User.getInstance().getInGameName().equals(ingameName)) {
				setAlphaButton(btnSoBai, 1.0f, true);
				setAlphaButton(btnXepBai, 0.0f, false);
				setAlphaButton(btnXepLai, 0.0f, false);
				btnSoBai.setText(R.string.c3_binh_xeplai);
				for (int i = 0; i < baitrentay.length; i++) {
					baitrentay[i].setEnabled(false);
				}
			}

			if (indexUi == 0) {
				ready1.setVisibility(View.VISIBLE);
				System.out.println("indexUi" + indexUi);
			}
			if (indexUi == 1) {
				ready2.setVisibility(View.VISIBLE);
				System.out.println("indexUi" + indexUi);
			}
			if (indexUi == 2) {
				ready3.setVisibility(View.VISIBLE);
				System.out.println("indexUi" + indexUi);
			}
			if (indexUi == 3) {
				ready4.setVisibility(View.VISIBLE);
				System.out.println("indexUi" + indexUi);
			}
		}

		if (userData.equalsIgnoreCase("ufsc")) {
			Log.e("ufsc", "ufsc");
			// The withdraw check uses isDevicePlayer while the submit check compares in-game
			// names. xeplai rebuilds the hand before the cards are re-enabled.
			if (!isAViewer() && GameDataBinh.getInstance().isDevicePlayer(ingameName)) {
				xeplai();
				setAlphaButton(btnSoBai, 1.0f, true);
				setAlphaButton(btnXepBai, 1.0f, true);
				setAlphaButton(btnXepLai, 1.0f, true);
				btnSoBai.setText(R.string.c3_binh_sobai);
				for (int i = 0; i < baitrentay.length; i++) {
					baitrentay[i].setEnabled(true);
				}
			}

			if (indexUi == 0) {
				ready1.setVisibility(View.INVISIBLE);
				System.out.println("indexUi1" + indexUi);
			}
			if (indexUi == 1) {
				ready2.setVisibility(View.INVISIBLE);
				System.out.println("indexUi2" + indexUi);
			}
			if (indexUi == 2) {
				ready3.setVisibility(View.INVISIBLE);
				System.out.println("indexUi3" + indexUi);
			}
			if (indexUi == 3) {
				ready4.setVisibility(View.INVISIBLE);
				System.out.println("indexUi4" + indexUi);
			}
		}
	}

	@Override
	public void updateVip() {
		// Copies the user's current gold and vip into the device player's entry, so the next
		// updateProfileUser draws the new values.
		if (User.getPlayingtable() != null) {
			GameDataBinh.getInstance().players.get(User.currentIndexPlayer)
					.set_ag(User.getInstance().get_ag());
			GameDataBinh.getInstance().players.get(User.currentIndexPlayer)
					.set_vip(User.getInstance().get_vip());

		}
	}

	/**
	 * Text countdown for text_show_time. It sets the view to white 30-size text once and writes
	 * the whole seconds left on each tick, ending with an empty string.
	 */
	public class MyCountDownTimer2 extends CountDownTimer {
		TextView text;

		public MyCountDownTimer2(long millisInFuture, long countDownInterval,
				TextView text) {
			super(millisInFuture, countDownInterval);
			this.text = text;
			this.text.setTextSize(30);
			this.text.setTextColor(0xFFFFFFFF);
		}

		@Override
		public void onFinish() {
			text.setText("");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			text.setText("" + (millisUntilFinished / 1000));
		}
	}

	// Width of a row of overlapping cards, each card overlapping the previous by a third
	public int widthBai(int soLuongBai) {
		int widthBai, widthBais;
		widthBai = detechWidth / 11 ;
		// At width 1280, 3 cards give 348 − 232 / 3 = 271 px and 5 cards give 580 − 464 / 3 = 426
		// px, matching the rows drawn by drawCard.
		widthBais = widthBai * soLuongBai - (widthBai * (soLuongBai - 1)) / 3;
		return widthBais;
	}

	/**
	 * Redraws the device hand as draggable after a withdraw. It enables the three buttons, empties
	 * the small hand rows and the hand container, and rebuilds every view from the current list.
	 * The screen size values read at the start are not used below.
	 */
	public void xeplai() {
		int width_board = UtilGame.widthScreen;
		int height_board = UtilGame.heightScreen;
		setAlphaButton(btnSoBai, 1.0f, true);
		setAlphaButton(btnXepBai, 1.0f, true);
		setAlphaButton(btnXepLai, 1.0f, true);
		trenTayChi11.removeAllViews();
		trenTayChi21.removeAllViews();
		trenTayChi31.removeAllViews();
		baitrentay1ContainerOk.removeAllViews();
		baitrentay = new AImageView[GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay
				.size()];
		for (int i = 0; i <= GameDataBinh.getInstance().players
				.get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {

			AImageView c = new AImageView(PlayingTableBinh.this);
			c.setImageResource(0);
			c.setImageResource(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay
					.get(i).getImageResourceId());
			c.setVisibility(View.VISIBLE);
			baitrentay[i] = c;
		}

		HandUINewUtil.getInstance().updateCardForContainerNewBinh(baitrentay,
				baitrentay1ContainerOk, false, false,
				UtilScreenBinh.getSizeRelative(45),
				UtilScreenBinh.getLeft(170),
				UtilScreenBinh.getMarginLeftRelative(45),
				UtilScreenBinh.getTopRelative(150),
				UtilScreenBinh.getTopRelative(150),
				UtilScreenBinh.getTopOtherRelative(50));
		initDragable(baitrentay);
	}

	/**
	 * Restores the arranging phase when the round is already under way. The time left is 90 s
	 * minus GameDataBinh.timed seconds; for example, timed 25 gives 65000 ms for both the bar and
	 * the auto-submit timer, which only starts when none is running. The hand is laid out with the
	 * deal's top offset of 140 and made draggable.
	 */
	public void xeplaibai() {
		long time = 90000 - GameDataBinh.getInstance().timed * 1000;
		countDownProgressBar2(time);
		if(!timeCountDown3) {
			countDownTimer3 = new MyCountDownTimer3(time, 1000);
			countDownTimer3.start();
			timeCountDown3 = true;
		}
		baitrentay = new AImageView[GameDataBinh.getInstance().players
				.get(User.currentIndexPlayer).baitrentay.size()];
		for (int i = 0; i <= GameDataBinh.getInstance().players
				.get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {
			AImageView c = new AImageView(PlayingTableBinh.this);
			c.setImageDrawable(null);
			c.setImageResource(GameDataBinh.getInstance().players
					.get(User.currentIndexPlayer).baitrentay.get(i)
					.getImageResourceId());
			c.setVisibility(View.VISIBLE);
			baitrentay[i] = c;
		}

		HandUINewUtil.getInstance().updateCardForContainerNewBinh(baitrentay,
				baitrentay1ContainerOk, false, false,
				UtilScreenBinh.getSizeRelative(45),
				UtilScreenBinh.getLeft(170),
				UtilScreenBinh.getMarginLeftRelative(45),
				UtilScreenBinh.getTopRelative(140),
				UtilScreenBinh.getTopRelative(150),
				UtilScreenBinh.getTopOtherRelative(50));
		initDragable(baitrentay);
	}

}
