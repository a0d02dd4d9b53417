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

public class PlayingTableBinh extends SPlayingTable {
	private static final String LOG_TAG = "BinhOnline";
	/**
	 * Read once when the class loads, so later display changes are not reflected.
	 */
	public static int detechWidth = SActivity.displaymetrics.widthPixels;
	public static int detechHeight = SActivity.displaymetrics.heightPixels;

	int ag_min;
	int stake;
	int v_min;

	Runnable autoFinish, autoReady;
	private Runnable autoReady1;
	Runnable ccTable, chatTable, finish, leaveTable;
	private Runnable showFinish;

	ArrayList<PlayingCard> baiTemp;

	private RelativeLayout playerUser1, playerUser2, playerUser3, playerUser4;

	private Button btnSoBai;

	private RelativeLayout soBai1, soBai2, soBai3, soBai4;
	private AImageView[] baitrentay;
	private AImageView[] imgChi11, imgChi12, imgChi13, imgChi14;
	private AImageView[] imgChi21, imgChi22, imgChi23, imgChi24;
	private AImageView[] imgChi31, imgChi32, imgChi33, imgChi34;

	private LinearLayout trenTayChi11, trenTayChi12, trenTayChi13, trenTayChi14;
	private LinearLayout trenTayChi21, trenTayChi22, trenTayChi23, trenTayChi24;
	private LinearLayout trenTayChi31, trenTayChi32, trenTayChi33, trenTayChi34;

	TextView infoBan, text_ketqua1, text_ketqua2, text_ketqua3, text_ketqua4;
	ImageView  ketqua1_chi1, ketqua2_chi1, ketqua3_chi1, ketqua4_chi1;
	ImageView  ketqua1_chi2, ketqua2_chi2, ketqua3_chi2, ketqua4_chi2;
	ImageView  ketqua1_chi3, ketqua2_chi3, ketqua3_chi3, ketqua4_chi3;

	RadioButton rdoButton0, rdoButton1, rdoButton2, rdoButton3, rdoButton4, rdoButton5;
	TextView ag_user1, ag_user2, ag_user3, ag_user4;

	private Button btnStartGame, btnReadyGame, btnXepBai, btnXepLai;
	private ImageView btnSetting, btnLeaveTable;
	private ImageView deckImg;
	TextView text_sochi;
	int indexLogic;
	private int indexLogical;
	private RelativeLayout baitrentay1ContainerOk;
	private boolean timerHasStarted = false;
	private boolean timeStarted2 = false;
	private boolean timeCountDown3 = false;
	/**
	 * Countdown length of 20 seconds with 1-second ticks.
	 */
	private final long startTime = 20 * 1000;
	private final long interval = 1 * 1000;
	SilProgressBar silProgressBar;
	private SilProgressBar silProgressBar1;
	SilProgressBar silProgressBar2;
	ImageView invitePlayer, avatar1, avatar2, avatar3, avatar4;

	RelativeLayout progressBarRegion, progressBarRegionView;
	private RelativeLayout progressBarRegion1;
	RelativeLayout re_ratingbar1, re_ratingbar2, re_ratingbar3, re_ratingbar4;

	RatingBar setRating1, setRating2, setRating3, setRating4;

	ImageView img_ketqua2, img_ketqua3, img_ketqua4;

	private ImageView ready1, ready2, ready3, ready4;

	Runnable runnable, runnable2, runnable3, runnable4;

	TextView text_show_time;
	private TextView txt_chat1, txt_chat2, txt_chat3, txt_chat4;
	private TextView txt_chi1, txt_chi2, txt_chi3;
	private TextView tv_view_state_msg;
	RelativeLayout parent_soBai2;

	private RelativeLayout re_chat1, re_chat2, re_chat3, re_chat4;

	Timer t, timer, timer2, timer3, timer4;

	RelativeLayout table_binh;
	LinearLayout guide;

	Typeface font, tf;
	Glyphs glyphs;
	SxAvatar savatar;
	SpecialTextEffect sptext, view_boluot, view_winning;
	protected SimpleParticles star_effect;
	private CountDownTimer countDownTimer, countDownTimer2, countDownTimer3;

	String hname;
	String kickString;
	String nameAM;
	int newAg;
	Dialog mdialog;

	int count = 1;
	int count2 = 1;
	int count3 = 1;
	int count4 = 1;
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
	 * Starts the deal: any open alert is dismissed, and leaving is blocked while cards go out.
	 */
	private void chiabai() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		btnLeaveTable.setVisibility(View.INVISIBLE);
		btnLeaveTable.setEnabled(false);
		chiabaiEffect();
	}

	private void countDownProgressBar2(long ms) {
		// The progress bar counts in whole seconds: 20000 ms gives 20, and anything under 1000 ms
		// gives 0.
		long milliseconds = ms / 1000;
		System.out.println("chay chua ===> " + milliseconds);
		// The bar is kept and restarted on every call, so one bar serves every countdown on this
		// region.
		progressBarRegion = (RelativeLayout) findViewById(R.id.progressBarRegion);
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) progressBarRegion.getLayoutParams();
		params.width = dpyToPx(32);
		params.height = dpyToPx(32);

		progressBarRegion.setLayoutParams(params);

		// A view can have only one parent. Clearing the region first lets the reused bar be added
		// again without an IllegalStateException.
		progressBarRegion.removeAllViews();

		if (this.silProgressBar == null) {
			this.silProgressBar = new SilProgressBar(this, milliseconds, dpyToPx(32));
		}
		progressBarRegion.addView(this.silProgressBar);

		this.silProgressBar.setDuration(milliseconds);
		// Stopping before starting makes a call during a running countdown restart it with the new
		// duration.
		this.silProgressBar.stopRunning();
		this.silProgressBar.startRunning();
	}

	/**
	 * Get instance of current logic playing table
	 * 
	 * @return PlayingTableBinh.
	 */
	static PlayingTableBinh getPlayingTable() {
		if (User.getPlayingtable() != null)
			return (PlayingTableBinh) User.getPlayingtable();
		return null;
	}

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
		String evt = ui.get_evt();

		if (evt.equalsIgnoreCase("rtable")) {
			if (GameDataBinh.getInstance().isNotStart()) {
				updatePlayerStatus();
				nameSanSang = ui.get_username();
				System.out.println("bbbbb" + nameSanSang);
				// Only when the player who became ready is this device's seat is the ready
				// countdown and avatar timer stopped.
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
			// The knock sounds only when the join brings the table to exactly two players.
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
			hname = ui.get_username();
			if (GameDataBinh.getInstance().isNotStart()) {
				if (hname.equalsIgnoreCase(User.getInstance().getInGameName())) {
					String strNotice = getString(R.string.common_changehost);
					Toast.makeText(this, strNotice.replace("/name/", "You"), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (evt.equalsIgnoreCase("finish")) {
			// Viewers never run the round-end sequence; they only drop the countdown bar.
			if(isNotAViewer()){
				// If the round has started, it is reset and finished. Otherwise the event only
				// marks it started.
				if (!GameDataBinh.getInstance().isNotStart()) {
					GameDataBinh.getInstance().resetFinish();
					finishVan();
				} else {
					GameDataBinh.getInstance().setIsStart();
				}
			}else{
				if(progressBarRegion!=null)
				progressBarRegion.removeAllViews();
				if(silProgressBar!=null)
				silProgressBar.stopRunning();
			}
		} else if (evt.equalsIgnoreCase("fsc")) {// fsc
			updateSoBai(ui.get_username(), "fsc");
		} else if (evt.equalsIgnoreCase("ufsc")) {
			System.out.println("NHan lenh xep lai");
			updateSoBai(ui.get_username(), "ufsc");
		} else if (evt.equalsIgnoreCase("schat")) {

			String msgBuilder = ui.get_username() + ": " + (String) ui.get_data() + "\n";
			System.out.println("schat" + msgBuilder);
			chatboxappend("  ► " + msgBuilder);
		} else if (evt.equalsIgnoreCase("ltable")) {
			String username = ui.get_username();
			if (GameDataBinh.getInstance().isNotStart()) {
				if (username.equals(User.getInstance().getInGameName())) {
					GoToLobbyReally();
				} else {
					updatePlayerStatus();
				}
			}
		} else if (evt.equalsIgnoreCase("ltable1")) {
			ui.get_username();
			// Data 2 only sets the leave flags and stays on the table. Every other code sets a
			// result of 800 and returns to the lobby.
			if (((Integer) ui.get_data()).intValue() == 2) {
				backtoLobby = true;
				User.getInstance().leaveTable = true;
			} else if (((Integer) ui.get_data()).intValue() == 0) {
				Intent intent = new Intent();
				intent.putExtra("keyValue", 3);
				int requestCode = 800;
				// setResult takes (resultCode, data), so 800 is sent as the result code.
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
			String strMsgAM = getString(R.string.common_getfreeGold);
			strMsgAM=strMsgAM.replace("/name/", ui.get_username());
			strMsgAM=strMsgAM.replace("/COIN/", LQ.getCoin());
			strMsgAM=strMsgAM.replace("/value/", UtilGame.formatAG(((Integer) ui.get_data()).intValue()));
			showShortToast(strMsgAM);

			nameAM = ui.get_username();
			chatboxappend("  ► " + strMsgAM);
			// Gold is added only for players, and only before the round starts. For example, 5000
			// held plus 2000 received gives 7000.
			if (!isAViewer() && GameDataBinh.getInstance().isNotStart()) {
				newAg = ((Integer) ui.get_data()).intValue();
				indexLogic = GameDataBinh.getInstance().lookupIndexPlayer(
						nameAM);
				int currentAG = GameDataBinh.getInstance().players.get(
						indexLogic).get_ag();
				int totalAG = currentAG + newAg;
				GameDataBinh.getInstance().players.get(indexLogic).set_ag(
						totalAG);
				// The user's own balance is matched by display name, while the table entry is
				// found by in-game name.
				if (nameAM
						.equalsIgnoreCase(User.getInstance().getDisplayName())) {
					User.getInstance().set_ag(totalAG);
				}
			}

		} else if (evt.equalsIgnoreCase("0")) {
			kickString = (String) ui.get_data();
		} else if (evt.equalsIgnoreCase("chattable")) {
			String userStr = ui.get_username();
			String message = (String) ui.get_data();
			// Viewers place the bubble with lookupIndexPlayer. Players place it with
			// lookupIndexPlayerUI, and chat from someone not seated goes only to the chat box.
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
			cuoc = ((Integer) ui.get_data()).intValue(); //tiencuoc
			// Stakes of 1,000,000 and up are labeled "1M"; smaller ones go through formatAG.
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
			// Starts at 1, so every player except index 0 loses the started flag when the stake
			// changes.
			for (int i = 1; i < GameDataBinh.getInstance().players
					.size(); i++) {
				GameDataBinh.getInstance().players.get(i).set_isStarted(false);
			}
			
			String playerName = GameDataBinh.getInstance().players.get(
					User.currentIndexPlayer).getInGameName();
			
			boolean isPlayerName = GameDataBinh.getInstance()
					.isDevicePlayer(playerName);
			
			// Changing the stake cancels this device's ready countdown, like a ready event does.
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
			// Nothing follows this branch; the return ends handling for the setting event.
			return;
		}
	}
	
	/**
	 * Quit this table.
	 */
	private void GoToLobbyReally() {
		// The table is cleared after finish(), so getPlayingTable() returns null from then on.
		User.getInstance().setInGameName("");
		finish();
		User.setPlayingtable(null);
	}

	Handler mHandler;
	Button btnXacnhan = null;
	Button btnCancel = null;
	EditText txtTitle = null;
	RadioGroup groupRad1 = null, groupRad2 = null;
	Point[] points = new Point[12];
	ImageView[] img_invtive = new ImageView[4];
	long lcTime = 0;
	final float ANPAL_SOBAI = 0.65f;
	final float ANPAL = 1.0f;
	Dialog dialog = null;
	Dialog newDialog = null;
	String nameSanSang = null;
	int markChi = 0;
	boolean isLung = false;
	boolean isSoBai = false;
	AlertDialog alertDialog = null;
	int first = 0;
	int left = 0;
	ArrayList<PlayingCard> chi11 = new ArrayList<>();
	ArrayList<PlayingCard> chi21 = new ArrayList<>();
	ArrayList<PlayingCard> chi31 = new ArrayList<>();
	ArrayList<SavaState> saveState = new ArrayList<>();
	boolean check = false;
	boolean backtoLobby = false;
	int ban = 0;
	int cuoc = 0;
	int ag_chi1 = 0;
	int ag_chi2 = 0;
	int ag_chi3 = 0;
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

	private Handler hxUIData = new Handler(new SActivity.Scallback() {
		@Override
		public boolean shandleMessage(Message m) {
			switch (m.what) {

			case 503:
				// notify() is only legal while holding this monitor. It wakes one thread waiting
				// on it, once this message has been fully applied to the UI.
				synchronized (GameDataBinh.getInstance().monitor) {
					DataUI ob = (DataUI) m.obj;
					handleUIObject(ob);
					GameDataBinh.getInstance().monitor.notify();
				}
				break;
			case 700:
				System.out.println("setting table");
				show_setting_dialog(stake, ag_min);
				break;
			}
			return false;
		}
	});

	public boolean isMoving = false;
	public boolean isDrag = false;

	// The two radio groups act as one: checking in one clears the other.
	private RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// clearCheck() reports -1 to the listener, so only a real selection clears the other
			// group.
			if (checkedId != -1) {
				// The other group's listener is detached while it is cleared so its callback does
				// not run, then reattached.
				groupRad2.setOnCheckedChangeListener(null);
				groupRad2.clearCheck();
				groupRad2.setOnCheckedChangeListener(listener2);
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Mirror of listener1: a selection here clears group 1 without triggering its
			// listener.
			if (checkedId != -1) {
				groupRad1.setOnCheckedChangeListener(null);
				groupRad1.clearCheck();
				groupRad1.setOnCheckedChangeListener(listener1);
			}
		}
	};

}
