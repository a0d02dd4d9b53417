/*
 * Runs the nine-seat table screen for this card game. Server events arrive as DataUI objects in
 * what=503 messages on playingTableHandler. handleUIObject applies each event to the shared
 * GameDataBacay singleton and to the views, and updatePlayerStatus redraws every seat from that
 * model. Unless User.isAViewer, seats are rotated so the local player sits in slot 0, and every
 * per-seat array is indexed by that rotated slot. Buttons and the OptionPanel dialog send actions
 * through PlayerBacay and the current player. Timers posted on the same handler run the leave
 * countdown, hide chat bubbles and reset the table after a round.
 */
package com.selnovel.game.bacay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovel.logic.LQ;
import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.DataUI;
import com.selnovel.util.HandUINewUtil;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SettingDialogV2;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingTableBacay extends SPlayingTable {

	private static final String LOG_TAG = "Bacay PlayingTable";
	
	@SuppressWarnings("unused")
	private final int MAXPLAYER = 9;
	
	// =================== UI variables starts here ===================
	private Button btnStartGame, btnReadyGame;

	TextView tv_timeCountDown;
	private ImageButton btnLeaveTable;
	private ImageButton btnSetting;
	private Button btnDatCuoc, btnNanBai, btnLatBai;
	private CountDownRunnable leaveCD;

	private ImageView deckImg;

	/**
	 * All UI work goes through this handler. what=503 carries one DataUI event and what=700 opens
	 * the table settings dialog. Every path returns true, so each message counts as handled,
	 * including ones with other codes.
	 */
	private Handler playingTableHandler = new Handler(new SActivity.Scallback() {

		@Override
		public boolean shandleMessage(Message msg) {
			switch (msg.what) {
			case 503:
				// The event is applied while monitor is held, and notify is called after it, so a
				// thread that posted the message and waits on monitor resumes only once
				// handleUIObject has returned. A JSONException is printed and the notify still
				// runs.
				synchronized (monitor) {
					Log.i("THREAD PL", "START PROCESS");
					DataUI data = (DataUI) msg.obj;
					try {
						handleUIObject(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					monitor.notify();
					Log.i("THREAD PL", "DONE PROCESS");
				}
				break;
			case 700:
				System.out.println("setting table");
				// Scans for the largest ag among all players; for example, ags 500, 2000 and 800
				// give 2000. players.get(0) requires at least one player in the model.
				int ag = GameDataBacay.getInstance().players.get(0).get_ag();
				for (int i = 1; i < GameDataBacay.getInstance().players.size(); i++) {
					if (ag < GameDataBacay.getInstance().players.get(i).get_ag())
						ag = GameDataBacay.getInstance().players.get(i).get_ag();
				}
				show_setting_dialog(stake, ag);
				return true;
			}
			return true;
		}
	});

	/**
	 * Card views per seat slot: the first index is the rotated slot 0..8 and the second is the
	 * card position 0..2. Slot 0 holds the local player's own hand when they are seated.
	 */
	ImageView[][] baitrentay = new ImageView[9][3];
	/**
	 * Face-down stack image per opponent slot. Only entries 1..8 are looked up, and every loop
	 * that touches this array skips slot 0.
	 */
	ImageView[] baiup = new ImageView[9];
	RelativeLayout[] profileUser = new RelativeLayout[9];
	/**
	 * Score label per slot. It is filled by 'lb' and 'finish' and shown in State3 only for slots
	 * whose dalatbai flag is set.
	 */
	TextView[] resultMark = new TextView[9];
	ImageView[] readyState = new ImageView[9];
	/**
	 * Per-slot flag that the seat's cards are face up. 'lb' and 'finish' set it, 'cn' and 'lc'
	 * clear it, updateProfileUser reads it in State3, and updatePlayerStatus reads slot 0 to
	 * decide whether the reveal buttons are offered.
	 */
	boolean[] dalatbai = new boolean[9];
	boolean[] chatting = new boolean[9];

	/**
	 * Speech bubble per slot, used for chat text and bet notices. Each is hidden again by a
	 * delayed HideChatRunnable.
	 */
	TextView[] chatmsg = new TextView[9];
	private Dialog optionDialog;
	/**
	 * Pending reset posted by showDialogFinish. clearState, 'ltable' rs 2 and onDestroy cancel it
	 * so it cannot close a newer dialog or run after the screen is gone.
	 */
	private Runnable afterFinishR;
	/**
	 * Redraw-and-countdown step that afterFinishR posts once the result dialog closes.
	 */
	private Runnable autoReady;
	@SuppressWarnings("unused")
	private SilProgressBar silProgressBar;

	ProgressBar progress = null;
	RelativeLayout pgr = null;
	SDialog sdialog = null;

	TextView tv_game_state;

	TextView tv_table_info;
	TextView tv_view_state_msg;

	/**
	 * Fonts built in initGraphicComponents; stf is reapplied to result marks by clearState because
	 * setTextAppearance may reset the typeface.
	 */
	Typeface ctf, stf;

	/**
	 * Name from the last 'cn' event. A toast appears only when it changes. updateProfileUser
	 * paints that seat yellow in State2 and hides its bet label there, and updatePlayerStatus
	 * leaves btnDatCuoc disabled when it equals the local name.
	 */
	String cname = "";

	// =================== UI variables ends here ===================

	// =================== Data ===================

	String name;
	/**
	 * Table stake; every quick-bet multiple and every allowed bet range below is computed from it.
	 */
	public int stake;
	public int id;
	/**
	 * ag_min is stored by setTableProperty as ag_times × stake; v_min, ag_min and type are also
	 * passed on to the settings dialog.
	 */
	int v_min, ag_min, type;

	// =================== Processing ===================

	private boolean im_a_viewer() {
		return User.isAViewer;
	}

	private boolean im_not_a_viewer() {
		return !im_a_viewer();
	}

	@Override
	public Handler getHandler() {
		return playingTableHandler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.bacay_tablebacay);
		Log.v(LOG_TAG, "Playing Table Bacay onCreate()");
		super.onCreate(savedInstanceState);

		GameDataBacay.getInstance().bindUI(playingTableHandler);
		initGraphicComponents();
		if (im_not_a_viewer() && !GameDataBacay.getInstance().curuserishost
				&& !GameDataBacay.getInstance().getCurrentPlayer().is_isStarted()) {
			leaveTableCountDownStart(20);
		}
		updatePlayerStatus();

		if (im_a_viewer()) {
			Toast.makeText(this,
					"Ván chơi đang diễn ra. Bạn sẽ tham gia khi ván chơi kết thúc.",
					Toast.LENGTH_LONG).show();
		}

		// notify the worker thread
		synchronized (monitor) {
			// Waiting threads are woken only after the views are bound and the first redraw is
			// done, so no queued event reaches handleUIObject before its arrays exist.
			monitor.notifyAll();
			Log.i("BACAY", "PLAYINGTABLE wake the worker thread up");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.v(LOG_TAG, "new config, orientation: " + newConfig.orientation);
		if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES)
			Log.v(LOG_TAG, "Keyboard open");
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			Log.v(LOG_TAG, "Orientation Landscape");
	}

	/**
	 * Looks up every seat view, sizes and styles it, and wires each button. This must run before
	 * updatePlayerStatus or any event, because both index these arrays without null checks.
	 */
	private void initGraphicComponents() {
		tv_timeCountDown = (TextView) findViewById(R.id.timeCountDown);
		tv_timeCountDown.setVisibility(View.INVISIBLE);

		tv_game_state = (TextView) findViewById(R.id.gameState);
		tv_table_info = (TextView) findViewById(R.id.txtTableInfo);
		tv_view_state_msg = (TextView) findViewById(R.id.txtViewStatusMsg);
		regChatTable();

		graphicsreg();

		btnLeaveTable = (ImageButton) findViewById(R.id.btnLeaveTable);
		btnSetting = (ImageButton) findViewById(R.id.btnSetting);

		deckImg = (ImageView) findViewById(R.id.deckCard);
		deckImg.setVisibility(View.INVISIBLE);

		profileUser[0] = (RelativeLayout) findViewById(R.id.playerUser1);
		profileUser[1] = (RelativeLayout) findViewById(R.id.playerUser2);
		profileUser[2] = (RelativeLayout) findViewById(R.id.playerUser3);
		profileUser[3] = (RelativeLayout) findViewById(R.id.playerUser4);
		profileUser[4] = (RelativeLayout) findViewById(R.id.playerUser5);
		profileUser[5] = (RelativeLayout) findViewById(R.id.playerUser6);
		profileUser[6] = (RelativeLayout) findViewById(R.id.playerUser7);
		profileUser[7] = (RelativeLayout) findViewById(R.id.playerUser8);
		profileUser[8] = (RelativeLayout) findViewById(R.id.playerUser9);

		baiup[1] = (ImageView) findViewById(R.id.cardsof2_back);
		baiup[2] = (ImageView) findViewById(R.id.cardsof3_back);
		baiup[3] = (ImageView) findViewById(R.id.cardsof4_back);
		baiup[4] = (ImageView) findViewById(R.id.cardsof5_back);
		baiup[5] = (ImageView) findViewById(R.id.cardsof6_back);
		baiup[6] = (ImageView) findViewById(R.id.cardsof7_back);
		baiup[7] = (ImageView) findViewById(R.id.cardsof8_back);
		baiup[8] = (ImageView) findViewById(R.id.cardsof9_back);

		resultMark[0] = (TextView) findViewById(R.id.playerResultMark1);
		resultMark[1] = (TextView) findViewById(R.id.playerResultMark2);
		resultMark[2] = (TextView) findViewById(R.id.playerResultMark3);
		resultMark[3] = (TextView) findViewById(R.id.playerResultMark4);
		resultMark[4] = (TextView) findViewById(R.id.playerResultMark5);
		resultMark[5] = (TextView) findViewById(R.id.playerResultMark6);
		resultMark[6] = (TextView) findViewById(R.id.playerResultMark7);
		resultMark[7] = (TextView) findViewById(R.id.playerResultMark8);
		resultMark[8] = (TextView) findViewById(R.id.playerResultMark9);

		chatmsg[0] = (TextView) findViewById(R.id.chat11);
		chatmsg[1] = (TextView) findViewById(R.id.chat22);
		chatmsg[2] = (TextView) findViewById(R.id.chat33);
		chatmsg[3] = (TextView) findViewById(R.id.chat44);
		chatmsg[4] = (TextView) findViewById(R.id.chat55);
		chatmsg[5] = (TextView) findViewById(R.id.chat66);
		chatmsg[6] = (TextView) findViewById(R.id.chat77);
		chatmsg[7] = (TextView) findViewById(R.id.chat88);
		chatmsg[8] = (TextView) findViewById(R.id.chat99);

		// For each seat, the ready icon is looked up inside that seat's own layout. Each chat
		// bubble starts hidden, is sized between 1.2 and 2 times the converted 62 unit profile
		// width, and has its text capped at 32 characters by the length filter.
		for (int i = 0; i < 9; i++) {
			readyState[i] = (ImageView) profileUser[i]
					.findViewById(R.id.playerReadyState);
			chatmsg[i].setVisibility(View.INVISIBLE);
			chatmsg[i].setTextSize(TEXTSIZE - 2);
			chatmsg[i].setTextColor(Color.rgb(0, 39, 242));
			int w = (int) (dpyToPx(62) * 1.2f);
			int w2 = (int) (dpyToPx(62) * 2.f);
			chatmsg[i].setMinWidth(w);
			chatmsg[i].setMaxWidth(w2);
			chatmsg[i].setGravity(Gravity.CENTER);

			chatmsg[i].setFilters(new InputFilter[] { new LengthFilter(32) });
		}
		ctf = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		// stf is loaded from an asset font and used only for result marks; ctf is the bold
		// default.
		stf = Typeface.createFromAsset(getAssets(), "fonts/brushsbi.ttf");

		for (TextView tv : resultMark) {
			tv.setTextAppearance(getApplicationContext(),
					R.style.ResultMarkText);
			tv.setTypeface(stf);
		}

		// All nine containers reuse the ids card1..card3, so each lookup is scoped to its own
		// playersCardsN container to get that seat's views.
		baitrentay[0][0] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards1)))
				.findViewById(R.id.card1);
		baitrentay[0][1] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards1)))
				.findViewById(R.id.card2);
		baitrentay[0][2] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards1)))
				.findViewById(R.id.card3);

		baitrentay[1][0] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards2)))
				.findViewById(R.id.card1);
		baitrentay[1][1] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards2)))
				.findViewById(R.id.card2);
		baitrentay[1][2] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards2)))
				.findViewById(R.id.card3);

		baitrentay[2][0] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards3)))
				.findViewById(R.id.card1);
		baitrentay[2][1] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards3)))
				.findViewById(R.id.card2);
		baitrentay[2][2] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards3)))
				.findViewById(R.id.card3);

		baitrentay[3][0] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards4)))
				.findViewById(R.id.card1);
		baitrentay[3][1] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards4)))
				.findViewById(R.id.card2);
		baitrentay[3][2] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards4)))
				.findViewById(R.id.card3);

		baitrentay[4][0] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards5)))
				.findViewById(R.id.card1);
		baitrentay[4][1] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards5)))
				.findViewById(R.id.card2);
		baitrentay[4][2] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards5)))
				.findViewById(R.id.card3);

		baitrentay[5][0] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards6)))
				.findViewById(R.id.card1);
		baitrentay[5][1] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards6)))
				.findViewById(R.id.card2);
		baitrentay[5][2] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards6)))
				.findViewById(R.id.card3);

		baitrentay[6][0] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards7)))
				.findViewById(R.id.card1);
		baitrentay[6][1] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards7)))
				.findViewById(R.id.card2);
		baitrentay[6][2] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards7)))
				.findViewById(R.id.card3);

		baitrentay[7][0] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards8)))
				.findViewById(R.id.card1);
		baitrentay[7][1] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards8)))
				.findViewById(R.id.card2);
		baitrentay[7][2] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards8)))
				.findViewById(R.id.card3);

		baitrentay[8][0] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards9)))
				.findViewById(R.id.card1);
		baitrentay[8][1] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards9)))
				.findViewById(R.id.card2);
		baitrentay[8][2] = (ImageView) ((RelativeLayout) (findViewById(R.id.playersCards9)))
				.findViewById(R.id.card3);

		btnLatBai = (Button) findViewById(R.id.btnLatBai);
		btnNanBai = (Button) findViewById(R.id.btnNanBai);
		btnDatCuoc = (Button) findViewById(R.id.btnDatCuoc);

		// The three action buttons start disabled; updatePlayerStatus enables them only in the
		// matching game state.
		setClickable(btnNanBai, false);
		setClickable(btnLatBai, false);
		setClickable(btnDatCuoc, false);

		btnReadyGame = (Button) findViewById(R.id.btnReadyGame);
		btnStartGame = (Button) findViewById(R.id.btnStartGame);
		
		btnLeaveTable.setOnClickListener(new OnclickWithSoundListener(){
			@Override
			public void OnClickWithSound(View v) {
				TelvetraClient.getInstance().sendLeaveTable();
				
			}
			
		});

		btnSetting.setOnClickListener(new OnclickWithSoundListener(){
			@Override
			public void OnClickWithSound(View v) {
				showSettingsDialog();
			}
			
		});
		
		btnNanBai.setOnClickListener(new OnclickWithSoundListener(){
			@Override
			public void OnClickWithSound(View v) {
				// Flips the local player's card at position iCard to its real face and advances
				// iCard. After the third flip iCard is 3 and the button is disabled. Any exception
				// is swallowed, so a click with no hand in the model does nothing.
				playingTableHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							PlayerBacay me = GameDataBacay.getInstance()
									.getCurrentPlayer();
							int resId = me.baitrentay[iCard]
									.getImageResourceId();
							Rotate3dAnimation.flipit(baitrentay[0][iCard],
									resId);
							iCard++;
							if (iCard > 2)
								setClickable(btnNanBai, false);
						} catch (ArrayIndexOutOfBoundsException ere) {
							// do nothing
						} catch (Exception e) {
						}
					}
				});
				
			}
			
		});
		
		btnDatCuoc.setOnClickListener(new OnclickWithSoundListener(){
			@Override
			public void OnClickWithSound(View v) {
				datcuoc();
			}
		});
		
		
		btnLatBai.setOnClickListener(new OnclickWithSoundListener(){
			@Override
			public void OnClickWithSound(View v) {
				// Reveals the whole hand at once: it notifies through PlayerBacay.latbai, disables
				// both reveal buttons and paints all three own cards from the model.
				PlayerBacay.latbai();
				setClickable(btnLatBai, false);
				setClickable(btnNanBai, false);
				for (int i = 0; i < 3; i++) {
					baitrentay[0][i]
							.setImageResource(GameDataBacay.getInstance()
									.getCurrentPlayer().baitrentay[i]
									.getImageResourceId());
				}				
			}			
		});

		btnReadyGame.setOnClickListener(new OnclickWithSoundListener(){
			@Override
			public void OnClickWithSound(View v) {
				// The leave countdown is stopped before the ready request, so it cannot send a
				// leave request after the player has readied.
				if (leaveCD != null)
					leaveCD.stopCounting();
				PlayerBacay.sansang();
				
			}
		});
		
		btnStartGame.setOnClickListener(new OnclickWithSoundListener(){
			@Override
			public void OnClickWithSound(View v) {
				PlayerBacay.start();
			}
			
		});

		
		// Seat clicks are wired after the profile views are found above.
		setupContextForPlayer();

		invitePlayer = (ImageButton) findViewById(R.id.invitePlayer);
		if (invitePlayer != null)
			invitePlayer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The invite packet is built and sent on a new thread, so the network write
					// stays off the UI thread. It carries the current stake under AG.
					new Thread(new Runnable() {
						public void run() {
							try {
								JSONObject packet = new JSONObject();
								packet = new JSONObject();
								packet.put("evt", "ivp");
								packet.put("T", 0);
								packet.put("AG", stake);
								TelvetraClient.getInstance().sendServicePacket(
										packet.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}

			});
	}

	private void graphicsreg() {
		// Only sizes, margins and text sizes here; the view arrays are filled by
		// initGraphicComponents.
		setViewHeightByDPy((ImageView) findViewById(R.id.table), 200);

		setViewsSizeByDPy(new int[] { R.id.btnLeaveTable, R.id.btnSetting,
				R.id.btnShowMsg, R.id.invitePlayer }, 38, 38);

		setViewSizeByDPy(R.id.btnLeaveTable, 38, 38);

		// set_deck_card
		setViewSizeByDPy(R.id.deckCard, 35, 50);

		setViewSizeByDPy(R.id.progressBarRegion, 42, 42);
		((RelativeLayout.LayoutParams) findViewById(R.id.progressBarRegion)
				.getLayoutParams()).topMargin = dpyToPx(82);

		setViewsTextSize(new int[] { R.id.gameState, R.id.txtViewStatusMsg },
				TEXTSIZE);
		setViewTextSize(R.id.txtTableInfo, TEXTSIZE + 2);

		setViewsSizeByDPy(new int[] { R.id.btnStartGame, R.id.btnReadyGame },
				60, 60);

		setViewsSizeByDPy(
				new int[] { R.id.btnNanBai, R.id.btnLatBai, R.id.btnDatCuoc },
				80, 28);

		setViewsTextSize(
				new int[] { R.id.btnNanBai, R.id.btnLatBai, R.id.btnDatCuoc },
				TEXTSIZE + 2);

		setViewsTextSize(new int[] { R.id.btnNanBai, R.id.btnLatBai,
				R.id.btnDatCuoc, R.id.txtTableInfo }, TEXTSIZE + 2);

		setupProfileView(new int[] { R.id.playerUser1, R.id.playerUser2,
				R.id.playerUser3, R.id.playerUser4, R.id.playerUser5,
				R.id.playerUser6, R.id.playerUser7, R.id.playerUser8,
				R.id.playerUser9 }, 62, 82, TEXTSIZE);

		((RelativeLayout.LayoutParams) findViewById(R.id.playerUser1)
				.getLayoutParams()).bottomMargin = dpyToPx(28);
		((RelativeLayout.LayoutParams) findViewById(R.id.playerUser1)
				.getLayoutParams()).leftMargin = dpxToPx(210);

		((RelativeLayout.LayoutParams) findViewById(R.id.cardsof2_back)
				.getLayoutParams()).leftMargin = dpxToPx(322);
		((RelativeLayout.LayoutParams) findViewById(R.id.cardsof9_back)
				.getLayoutParams()).rightMargin = dpxToPx(322);

		((RelativeLayout.LayoutParams) findViewById(R.id.cardsof3_back)
				.getLayoutParams()).bottomMargin = dpyToPx(126);
		((RelativeLayout.LayoutParams) findViewById(R.id.cardsof3_back)
				.getLayoutParams()).leftMargin = dpxToPx(396);
		((RelativeLayout.LayoutParams) findViewById(R.id.cardsof8_back)
				.getLayoutParams()).rightMargin = dpxToPx(396);

		((RelativeLayout.LayoutParams) findViewById(R.id.cardsof4_back)
				.getLayoutParams()).topMargin = dpyToPx(60);
		((RelativeLayout.LayoutParams) findViewById(R.id.cardsof4_back)
				.getLayoutParams()).leftMargin = dpxToPx(380);
		((RelativeLayout.LayoutParams) findViewById(R.id.cardsof7_back)
				.getLayoutParams()).rightMargin = dpxToPx(380);

		((RelativeLayout.LayoutParams) findViewById(R.id.cardsof5_back)
				.getLayoutParams()).topMargin = dpyToPx(26);
		((RelativeLayout.LayoutParams) findViewById(R.id.cardsof5_back)
				.getLayoutParams()).leftMargin = dpxToPx(268);
		((RelativeLayout.LayoutParams) findViewById(R.id.cardsof6_back)
				.getLayoutParams()).rightMargin = dpxToPx(268);

		((RelativeLayout.LayoutParams) findViewById(R.id.chat11)
				.getLayoutParams()).bottomMargin = dpyToPx(50);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat22)
				.getLayoutParams()).bottomMargin = dpyToPx(50);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat22)
				.getLayoutParams()).rightMargin = dpxToPx(50);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat99)
				.getLayoutParams()).bottomMargin = dpyToPx(50);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat99)
				.getLayoutParams()).leftMargin = dpxToPx(70);

		((RelativeLayout.LayoutParams) findViewById(R.id.chat33)
				.getLayoutParams()).bottomMargin = dpyToPx(120);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat33)
				.getLayoutParams()).rightMargin = dpxToPx(0);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat88)
				.getLayoutParams()).bottomMargin = dpyToPx(120);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat88)
				.getLayoutParams()).leftMargin = dpxToPx(0);

		((RelativeLayout.LayoutParams) findViewById(R.id.chat44)
				.getLayoutParams()).topMargin = dpyToPx(50);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat44)
				.getLayoutParams()).rightMargin = dpxToPx(6);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat77)
				.getLayoutParams()).topMargin = dpyToPx(50);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat77)
				.getLayoutParams()).leftMargin = dpxToPx(6);

		((RelativeLayout.LayoutParams) findViewById(R.id.chat55)
				.getLayoutParams()).topMargin = dpyToPx(20);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat55)
				.getLayoutParams()).rightMargin = dpxToPx(120);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat66)
				.getLayoutParams()).topMargin = dpyToPx(20);
		((RelativeLayout.LayoutParams) findViewById(R.id.chat66)
				.getLayoutParams()).leftMargin = dpxToPx(120);

		setViewsSizeByDPy(new int[] { R.id.cardsof2_back, R.id.cardsof3_back,
				R.id.cardsof4_back, R.id.cardsof5_back, R.id.cardsof6_back,
				R.id.cardsof7_back, R.id.cardsof8_back, R.id.cardsof9_back }, 30,
				50);

		setViewsTextSize(new int[] { R.id.chat11, R.id.chat22, R.id.chat33,
				R.id.chat44, R.id.chat55, R.id.chat66, R.id.chat77, R.id.chat88,
				R.id.chat99 }, TEXTSIZE - 2);

		setViewTextSize(R.id.timeCountDown, TEXTSIZE + 34);

		setupPlcards(new int[] { R.id.playersCards1, R.id.playersCards2,
				R.id.playersCards3, R.id.playersCards4, R.id.playersCards5,
				R.id.playersCards6, R.id.playersCards7, R.id.playersCards8,
				R.id.playersCards9 }, 40, 53);
		setupGV(new int[] { R.id.gv2, R.id.gv3, R.id.gv4, R.id.gv5, R.id.gv6,
				R.id.gv7, R.id.gv8, R.id.gv9 }, 120);
		setViewsTextSize(new int[] { R.id.playerResultMark1,
				R.id.playerResultMark2, R.id.playerResultMark3,
				R.id.playerResultMark4, R.id.playerResultMark5,
				R.id.playerResultMark6, R.id.playerResultMark7,
				R.id.playerResultMark8, R.id.playerResultMark9 },
				TEXTSIZE + 16);

		((RelativeLayout.LayoutParams) findViewById(R.id.playersCards1)
				.getLayoutParams()).leftMargin = dpxToPx(236);

		((RelativeLayout.LayoutParams) findViewById(R.id.gv2).getLayoutParams()).rightMargin = dpxToPx(38);
		((RelativeLayout.LayoutParams) findViewById(R.id.gv9).getLayoutParams()).leftMargin = dpxToPx(38);

		((RelativeLayout.LayoutParams) findViewById(R.id.gv3).getLayoutParams()).rightMargin = dpxToPx(0);
		((RelativeLayout.LayoutParams) findViewById(R.id.gv8).getLayoutParams()).leftMargin = dpxToPx(0);

		((RelativeLayout.LayoutParams) findViewById(R.id.gv4).getLayoutParams()).rightMargin = dpxToPx(10);
		((RelativeLayout.LayoutParams) findViewById(R.id.gv7).getLayoutParams()).leftMargin = dpxToPx(10);

		((RelativeLayout.LayoutParams) findViewById(R.id.gv5).getLayoutParams()).rightMargin = dpxToPx(130);
		((RelativeLayout.LayoutParams) findViewById(R.id.gv6).getLayoutParams()).leftMargin = dpxToPx(130);
		// For the fun52 case the background image is swapped and the separate table image is
		// hidden.
		if (LQ.gameApp == LQ.Game.fun52) {
			((ImageView) findViewById(R.id.bg_table))
					.setImageResource(R.drawable.bg_table_52fun);
			findViewById(R.id.table).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Background and enabled state change together, so a disabled button also looks disabled.
	 * Every enable or disable of the action buttons goes through here.
	 */
	private void setClickable(Button bt, boolean clickable) {
		if (clickable) {
			bt.setBackgroundResource(R.drawable.bg_button_bluestyle);
		} else {
			bt.setBackgroundResource(R.drawable.btn_bg_2);
		}
		bt.setEnabled(clickable);
	}
	
	/**
	 * Posted with a delay to hide one bubble. It hides the view it was given whatever text the
	 * bubble shows by then.
	 */
	class HideChatRunnable implements Runnable {
		TextView chattv;

		HideChatRunnable(TextView chattv) {
			this.chattv = chattv;
		}

		@Override
		public void run() {
			chattv.setVisibility(View.INVISIBLE);
		}

	}

	private void setupContextForPlayer() {

		for (int i = 0; i < 9; i++) {
			// The player is found from the name shown on the seat, not from the slot number. A
			// seat whose player has already left therefore shows a toast instead of opening the
			// panel.
			profileUser[i].setOnClickListener(new OnclickWithSoundListener() {

				@Override
				public void OnClickWithSound(View v) {
					TextView tv = (TextView) v
							.findViewById(R.id.txtproUserName);
					String uname = tv.getText().toString();
					PlayerBacay pl = GameDataBacay.getInstance()
							.getPlayerByName(uname);
					if (pl != null) {
						new OptionPanel(pl);
					} else {
						Toast.makeText(PlayingTableBacay.this,
								"Người chơi đã ra khỏi bàn chơi.",
								Toast.LENGTH_SHORT).show();
					}
				}

			});
		}
	}

	/**
	 * Gives each opponent's grid container the same width.
	 */
	private void setupGV(int[] gvids, int defW) {
		for (int id : gvids)
			setViewWidthByDPy((RelativeLayout) findViewById(id), defW);
	}

	/**
	 * Sizes every profile box and shrinks its three labels to 3 below the base text size.
	 */
	private void setupProfileView(int[] profile_view_ids,
								  int height, int width, float defTextSz) {
		for (int id : profile_view_ids) {
			RelativeLayout profile = (RelativeLayout) findViewById(id);
			setViewSizeByDPy(profile, height, width);
			setViewTextSize(profile.findViewById(R.id.txtproUserName), defTextSz - 3);
			setViewTextSize(profile.findViewById(R.id.tienCuoc), defTextSz - 3);
			setViewTextSize(profile.findViewById(R.id.txtproInformation), defTextSz - 3);
		}
	}

	/**
	 * Stacks the three card views with an offset of three eighths of the card width each. With
	 * defW 40, the second card starts 15 units and the third 30 units from the first.
	 */
	private void setupPlcards(int[] plc_ids, int defW, int defH) {
		for (int id : plc_ids) {
			RelativeLayout pl = (RelativeLayout) findViewById(id);
			ImageView firstCard = (ImageView) pl.findViewById(R.id.card1);
			ImageView secondCard = (ImageView) pl.findViewById(R.id.card2);
			ImageView thirdCard = (ImageView) pl.findViewById(R.id.card3);
			setViewsSizeByDPy(new View[] { firstCard, secondCard, thirdCard }, defW, defH);
			((RelativeLayout.LayoutParams) secondCard.getLayoutParams()).leftMargin = dpyToPx(defW * 15 / 40);
			((RelativeLayout.LayoutParams) thirdCard.getLayoutParams()).leftMargin = dpyToPx(defW * 30 / 40);
		
		}
	}

	private void chat(String name, String msg) {
		// A lookup result below 0 means the name is not seated. In that case no bubble is shown
		// and only the chat box line is written.
		int i = GameDataBacay.getInstance().lookupIndexPlayer(name);
		if (i > -1) {
			int N = GameDataBacay.getInstance().players.size();

			// Rotates a model index to a screen slot. With N 4 and currentIndexPlayer 2, model
			// index 2 becomes slot 0, index 3 becomes slot 1 and index 1 becomes slot 3.
			if (im_not_a_viewer())
				i = (i + N - User.currentIndexPlayer) % N;

			chatmsg[i].setText(msg);
			chatmsg[i].setVisibility(View.VISIBLE);
			// The bubble hides after 5 s.
			playingTableHandler.postDelayed(new HideChatRunnable(chatmsg[i]),
					5000);
		}
		chatboxappend("  ► [" + name + "]: " + msg + "\n");
	}

	/**
	 * Shared reset run at the start of several events. It cancels the pending post-round reset,
	 * restores the result-mark style, stops the leave countdown and closes the current sdialog.
	 * autoReady is not removed here.
	 */
	private void clearState() {
		if (afterFinishR != null) {
			Log.i("PLAYING TABLE", "CANCEL AFTERFINISH");
			playingTableHandler.removeCallbacks(afterFinishR);
		}
		for (TextView tv : resultMark) {
			tv.setTextAppearance(getApplicationContext(),
					R.style.ResultMarkText);
			tv.setTypeface(stf);
		}
		if (leaveCD != null)
			leaveCD.stopCounting();
		clearVisibleDialog();
	}

	private void clearVisibleDialog() {
		if (sdialog != null && sdialog.isShowing())
			sdialog.dismiss();
	}

	/**
	 * Shows the round's result, one line per finish packet: the seat's name and the gold won or
	 * lost. After 5 s afterFinishR closes it and puts the table back in State0, and autoReady
	 * redraws the seats (the host is readied there) and gives a seated non-host the 20 s leave
	 * countdown, as after "stable".
	 */
	private void showDialogFinish() {
		StringBuilder result = new StringBuilder();
		for (GameDataBacay.FinishPacket fplayer : GameDataBacay.getInstance().finishPackets) {
			TextView txtproUserName = (TextView) profileUser[fplayer.pid]
					.findViewById(R.id.txtproUserName);
			result.append(txtproUserName.getText()).append(": ")
					.append(fplayer.ag > 0 ? "+" : "")
					.append(UtilGame.formatAG(fplayer.ag)).append(LQ.getCoin())
					.append("\n");
		}
		sdialog = new SDialog(this);
		sdialog.setContent(result.toString().trim());
		sdialog.invisibleNegativeButton();
		sdialog.setPositiveText("Đồng ý");
		sdialog.setPositiveOnClick(new OnDialogButtonClickListener(sdialog) {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sdialog.show(0.95f, 0.6f);

		autoReady = new Runnable() {
			@Override
			public void run() {
				updatePlayerStatus();
				if (im_not_a_viewer() && !GameDataBacay.getInstance().curuserishost)
					leaveTableCountDownStart(20);
			}
		};
		afterFinishR = new Runnable() {
			@Override
			public void run() {
				clearVisibleDialog();
				GameDataBacay.getInstance().setGameState(GameDataBacay.GameState.State0);
				playingTableHandler.post(autoReady);
			}
		};
		playingTableHandler.postDelayed(afterFinishR, 5000);
	}

	/**
	 * Takes milliseconds and gives the bar whole seconds; for example, 20000 becomes 20. One
	 * SilProgressBar is created on first use at the region's current height and then reused. The
	 * region is emptied first so the bar is never attached twice, and stopRunning before
	 * startRunning restarts its timer.
	 */
	private void countDownProgressBar2(long value) {

		long setTime = value / 1000;
		pgr = (RelativeLayout) findViewById(R.id.progressBarRegion);
		pgr.removeAllViews();
		if (silProgressBar == null)
			silProgressBar = new SilProgressBar(this,
					setTime, pgr.getHeight());
		pgr.addView(silProgressBar);
		silProgressBar.setDuration(setTime);
		silProgressBar.stopRunning();
		silProgressBar.startRunning();
	}

	/**
	 * Dispatches on the event name, ignoring case; an unrecognised name changes nothing. It runs
	 * on the UI thread inside the 503 case while monitor is held.
	 */
	private void handleUIObject(DataUI dataUI) throws JSONException {
		String evt = dataUI.get_evt(); // getting event name
		if (evt.equalsIgnoreCase("")) {
			updatePlayerStatus();// phải cập nhật lại trạng thái người chơi
		} else if (evt.equalsIgnoreCase("showmsg")) {
			Toast.makeText(this, (CharSequence) dataUI.get_data(), Toast.LENGTH_SHORT)
					.show();
		} else if (evt.equalsIgnoreCase("jtable")) {// người chơi mới vào bàn
			// Plays a sound when the player count has just reached two, that is, when a table that
			// had one player gains a partner.
			if (GameDataBacay.getInstance().players.size() == 2) {
				playSound(R.raw.knock);
			}
			if (GameDataBacay.getInstance().isAtState(
					GameDataBacay.GameState.State0))
				updatePlayerStatus();
		} else if (evt.equalsIgnoreCase("stable")) {
			clearState();
			// Restarts the 20 s leave countdown for a seated non-host who is not yet ready, and
			// redraws from the model.
			if (im_not_a_viewer() && !GameDataBacay.getInstance().curuserishost
					&& !GameDataBacay.getInstance().getCurrentPlayer().is_isStarted())
				leaveTableCountDownStart(20);
			updatePlayerStatus();
		} else if (evt.equalsIgnoreCase("rtable")) {// người chơi khác nhận thấy
			// có người 'sẵn sàng'
			if (GameDataBacay.getInstance().isAtState(
					GameDataBacay.GameState.State0))
				updatePlayerStatus();
			else if (dataUI.get_username().equalsIgnoreCase(
					User.getInstance().getInGameName()))
				btnReadyGame.setVisibility(View.INVISIBLE);
		} else if (evt.equalsIgnoreCase("schat")) {// chat to ca ban choi
			chatboxappend("  ► " + dataUI.get_username() + ": "
					+ (String) dataUI.get_data() + "\n");
		} else if (evt.equalsIgnoreCase("chattable")) {// chat cho nhung ng
			// trong game
			chat(dataUI.get_username(), dataUI.get_data().toString());
		} else if (evt.equalsIgnoreCase("chattable-emo")) {
			// T holds two leading characters before the emoticon number, hence substring(2). Every
			// number currently shows emo_laugh, because the default case keeps the drawable set
			// just before the switch.
			JSONObject data = (JSONObject) dataUI.get_data();
			String smno = data.getString("T");
			String uname = data.getString("Name");
			String nname = data.getString("NName");
			int emono = Integer.valueOf(smno.substring(2, smno.length()));
			// NName is the target seat, whose profile shows the animation. Name is the sender, who
			// is logged to the chat box only when it differs from the target.
			int i = GameDataBacay.getInstance().lookupIndexPlayer(nname);
			int N = GameDataBacay.getInstance().players.size();
			if (im_not_a_viewer())
				i = (i + N - User.currentIndexPlayer) % N;

			ImageView emo = (ImageView) profileUser[i]
					.findViewById(R.id.emoticon);

			emo.setBackgroundResource(R.drawable.emo_laugh);
			switch (emono) {
			case 7:
				emo.setBackgroundResource(R.drawable.emo_laugh);
				break;
			default:
				break;
			}
			emo.setVisibility(View.VISIBLE);
			// The cast needs an AnimationDrawable background. The animation is stopped and hidden
			// after 4 s.
			AnimationDrawable frameAnimation = (AnimationDrawable) emo
					.getBackground();
			frameAnimation.start();
			playingTableHandler.postDelayed(new HideEmoticonRunnable(
					frameAnimation, emo), 4000);

			if (!uname.equalsIgnoreCase(nname))
				chatboxappend("  ► " + uname + " gửi " + nname + "\n");

		} else if (evt.equalsIgnoreCase("am")) {
			// Only the receiving player's own client logs the gift. Every client adds the amount
			// to that player's model ag and redraws the seat's amount label.
			if (User.getInstance().getInGameName()
					.equalsIgnoreCase(dataUI.get_username()))
				chatboxappend("  ► "
						+ dataUI.get_username()
						+ " được Server gửi tặng "
						+ UtilGame.formatAG((Integer) dataUI.get_data())
								+ LQ.getCoin() + " \n");
			int i = GameDataBacay.getInstance().lookupIndexPlayer(
					dataUI.get_username());
			int N = GameDataBacay.getInstance().players.size();
			// i stays the model index for players.get, while index is the rotated slot for the
			// view.
			int index = i;
			if (im_not_a_viewer())
				index = (i + N - User.currentIndexPlayer) % N;
			TextView chattv = (TextView) profileUser[index]
					.findViewById(R.id.txtproInformation);
			PlayerBacay p = GameDataBacay.getInstance().players.get(i);
			int ag = p.get_ag() + (Integer) dataUI.get_data();
			GameDataBacay.getInstance().players.get(i).set_ag(ag);
			chattv.setText(UtilGame.formatAG(ag));
		} else if (evt.equalsIgnoreCase("finish")) {
			// Ends interaction before any hand is revealed. It resets the model's round data,
			// hides face-down stacks for slots 1..8, disables both reveal buttons and clears the
			// progress bar.
			this.playSound(R.raw.finished);
			clearVisibleDialog();
			GameDataBacay.getInstance().resetWhenFinish();
			for (int i = 1; i < 9; i++)
				baiup[i].setVisibility(View.INVISIBLE);
			setClickable(btnNanBai, false);
			setClickable(btnLatBai, false);
			pgr = (RelativeLayout) findViewById(R.id.progressBarRegion);
			pgr.removeAllViews();
			tv_game_state.setText("Kết thúc ván");
			tv_game_state.setVisibility(View.VISIBLE);

			// Each packet's pid is used directly as the view slot. Its three server card codes
			// become card images via PlayingCard.fromServerBacay, and getMarkBacay gives the
			// score. dalatbai is set so later redraws keep the hand face up.
			for (GameDataBacay.FinishPacket fplayer : GameDataBacay.getInstance().finishPackets) {
				for (int k = 0; k < 3; k++) {
					PlayingCard card = PlayingCard
							.fromServerBacay(fplayer.cards[k]);
					baitrentay[fplayer.pid][k].setImageResource(card
							.getImageResourceId());
				}

				int diem = PlayingCard
						.getMarkBacay(fplayer.cards);
				resultMark[fplayer.pid].setText(String.valueOf(diem) + " điểm");
				dalatbai[fplayer.pid] = true;
				for (ImageView cards : baitrentay[fplayer.pid]) {
					cards.setVisibility(View.VISIBLE);
				}
				resultMark[fplayer.pid].setVisibility(View.VISIBLE);

			}

			showDialogFinish();
			// Only seated players update the played-rounds counter.
			if (!User.isAViewer)
				User.updateSovandachoi();
		} else if (evt.equalsIgnoreCase("cctable")) {

		} else if (evt.equalsIgnoreCase("ltable")) {
			// rs 1 means the local player left: the in-game name is cleared and the screen closes.
			// rs 2 removes the player for too little balance: the pending reset is cancelled so it
			// cannot dismiss this dialog. Other values only redraw in State0.
			int rs = (Integer) dataUI.get_data();
			if (rs == 1) {
				User.getInstance().setInGameName("");
				finish();
			} else if (rs == 2) {// reach minimum
				if (afterFinishR != null) {
					playingTableHandler.removeCallbacks(afterFinishR);
				}
				sdialog = new SDialog(this);
				sdialog.setContent("Bạn bị đẩy ra khỏi phòng không còn đủ "
						+ LQ.getCoin() + " chơi tiếp");
				sdialog.invisibleNegativeButton();
				sdialog.setPositiveText("Đồng ý");
				sdialog.setPositiveOnClick(new OnDialogButtonClickListener(
						sdialog) {

					@Override
					public void onClick(View v) {
						User.getInstance().setInGameName("");
						dialog.dismiss();
						finish();
					}
				});
				// The dialog cannot be cancelled or dismissed by touching outside, so the screen
				// closes only through its button, which also clears the in-game name.
				sdialog.setCancelable(false);
				sdialog.setCanceledOnTouchOutside(false);
				sdialog.show(0.95f, 0.3f);

			} else if (GameDataBacay.getInstance().getGameSate() == GameDataBacay.GameState.State0) {
				updatePlayerStatus();// phải cập nhật lại trạng thái người chơi
			}
		} else if (evt.equalsIgnoreCase("cc")) {// bắt đầu chơi chương
			Log.d("Ba cay", "BAT DAU CHOI CHUONG");
			clearState();
			// Each entry gives one card c for player N. It is drawn in the middle card position of
			// that player's slot, and all of them fly from the deck. A 10 s progress bar starts 2
			// s later.
			JSONArray p = (JSONArray) dataUI.get_data();
			ImageView[] views = new ImageView[p.length()];

			for (int i = 0; i < p.length(); i++) {
				try {
					JSONObject data = (JSONObject) p.get(i);
					int card = data.getInt("c");
					String username = data.getString("N");
					int index = GameDataBacay.getInstance().lookupIndexPlayer(
							username);
					int N = GameDataBacay.getInstance().players.size();
					if (im_not_a_viewer())
						index = (index + N - User.currentIndexPlayer) % N;
					baitrentay[index][1]
							.setImageResource(PlayingCard.fromServerBacay(card)
									.getImageResourceId()
									);
					views[i] = baitrentay[index][1];

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int[] location = new int[2];
			deckImg.getLocationOnScreen(location);
			HandUINewUtil.getInstance().makeChiabaiEffect(deckImg, views,
					PlayingTableBacay.this, 0, location, 150);
			playingTableHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					countDownProgressBar2(10000L);
				}
			}, 2000);
			 updatePlayerStatus();
		} else if (evt.equalsIgnoreCase("cn")) {

			// Start of a dealing round: all reveal flags are cleared first, then the announcing
			// name is stored in cname.
			clearState();
			for (int i = 0; i < dalatbai.length; i++)
				dalatbai[i] = false;

			if (!cname.equalsIgnoreCase(dataUI.get_username())) {
				cname = dataUI.get_username();
				Toast.makeText(this, cname + " cầm chương", Toast.LENGTH_SHORT)
						.show();
			}
			updatePlayerStatus();

			// Cards are ordered round by round, at index j × numberPlayer + i. With 3 players the
			// order is slot 0, 1, 2 for the first card, then indexes 3..5 for the second card and
			// 6..8 for the third.
			int numberPlayer = GameDataBacay.getInstance().players.size();
			ImageView[] views = new ImageView[numberPlayer * 3];
			int[] cardResId = new int[numberPlayer * 3];
			for (int i = 0; i < numberPlayer; i++) {
				for (int j = 0; j < 3; j++) {
					// Slot 0 animates into its own three card views and passes -1 as its image.
					// Other slots all land on their single face-down stack, showing one, two and
					// then three backs as j grows.
					if (i == 0) {
						views[j * numberPlayer + i] = baitrentay[i][j];
						cardResId[j * numberPlayer + i] = -1;
					} else {
						views[j * numberPlayer + i] = baiup[i];
						if (j == 0)
							cardResId[j * numberPlayer + i] = R.drawable.b1card;
						else if (j == 1)
							cardResId[j * numberPlayer + i] = R.drawable.b2card;
						else if (j == 2)
							cardResId[j * numberPlayer + i] = R.drawable.b3card;
					}
				}
			}
			// start soc movement
			int[] location = new int[2];
			deckImg.getLocationOnScreen(location);
			deckImg.setVisibility(View.VISIBLE);
			HandUINewUtil.getInstance().makeChiabaiEffect(deckImg, views,
					PlayingTableBacay.this, 0, location, 150, cardResId);
			// countdown after process with soc movement

			playingTableHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					countDownProgressBar2(30000L);
				}
			}, 2500);

		} else if (evt.equalsIgnoreCase("dc")) {// đặt cược
			// nothing yet
		} else if (evt.equalsIgnoreCase("pm")) {// người chơi đặt cược
			// Shows the bet on that seat's bet label and in its bubble for 3 s.
			int N = GameDataBacay.getInstance().players.size();
			int index = GameDataBacay.getInstance().lookupIndexPlayer(
					dataUI.get_username());
			if (im_not_a_viewer()) {
				index = (index + N - User.currentIndexPlayer) % N;
			}
			TextView money = (TextView) profileUser[index]
					.findViewById(R.id.tienCuoc);
			money.setText(String.valueOf((Integer) dataUI.get_data()));
			int m = (Integer) dataUI.get_data();
			chatmsg[index].setText("Cược " + UtilGame.formatAG(m) + LQ.getCoin());
			chatmsg[index].setVisibility(View.VISIBLE);
			playingTableHandler.postDelayed(new HideChatRunnable(
					chatmsg[index]), 3000);
		} else if (evt.equalsIgnoreCase("pb")) {// hoi co muon danh bien gioi ko
			// A proposal from fname with amount M. Accepting does nothing if fname is already in
			// listBienGioi. Outside State2 it shows a toast instead. Otherwise fname is recorded
			// before dongybiengioi is sent, so a second accept of the same proposal does nothing.
			final String fname = dataUI.get_username();

			JSONObject data = (JSONObject) dataUI.get_data();
			try {
				final int ag = data.getInt("M");
				sdialog = new SDialog(this);
				sdialog.setContent(fname
						+ " đề nghị cược biên giới " + UtilGame.formatAG(ag)
						+ LQ.getCoin());
				sdialog.setPositiveText("ĐỒNG Ý");
				sdialog.setPositiveOnClick(new OnDialogButtonClickListener(
						sdialog) {
					public void onClick(View v) {
						if (GameDataBacay.getInstance().listBienGioi
								.contains(fname))
							dialog.dismiss();
						else if (GameDataBacay.getInstance().isNotAtState(
								GameDataBacay.GameState.State2)) {
							showShortToast("Đã qua thời gian đánh biên giới.");
							dialog.dismiss();
						} else {
							GameDataBacay.getInstance().listBienGioi.add(fname);
							GameDataBacay.getInstance().getCurrentPlayer()
									.dongybiengioi(fname, ag);
							String text = "Đánh biên giới với " + fname
									+ " " + UtilGame.formatAG(ag) + " AG\n";
							chatboxappend("  ► " + text);
							chat(fname,
									"Biên giới với "
											+ User.getInstance()
													.getInGameName() + " "
											+ UtilGame.formatAG(ag) + LQ.getCoin());
							dialog.dismiss();
						}
					}
				});
				sdialog.setNegativeText("KHÔNG");
				sdialog.setNegativeOnClick(new OnDialogButtonClickListener(
						sdialog) {
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				sdialog.setCanceledOnTouchOutside(false);
				sdialog.show(0.95f, 0.3f);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (evt.equalsIgnoreCase("fb")) {
			String uname = dataUI.get_username();
			JSONObject data = (JSONObject) dataUI.get_data();
			try {
				// The boolean is read under the key given by the dialog_ok string resource. True
				// records uname in listBienGioi and shows a bubble at the local seat; false shows
				// a toast.
				boolean b = data.getBoolean(getString(R.string.dialog_ok));
				int m = data.getInt("M");
				if (b) {
					String texettt = "Đánh biên giới với " + uname
							+ " " + UtilGame.formatAG(m) + " AG\n";
					chatboxappend("  ► " + texettt);
					chat(User.getInstance().getInGameName(),
							"Đánh biên giới với " + uname + " " + UtilGame.formatAG(m) + LQ.getCoin());
					GameDataBacay.getInstance().listBienGioi.add(uname);
				} else {
					Toast.makeText(
							this,
							"bạn hoặc " + uname
									+ " không đủ " + LQ.getCoin()
									+ " để đánh biên giới",
									Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (evt.equalsIgnoreCase("pk")) {
			JSONObject pk = (JSONObject) dataUI.get_data();
			try {
				// NN names the seat joined and N the joining player. Only when N is the local
				// player is NN added to listKeCua, which later makes the OptionPanel show its
				// already-done message for that seat.
				String sname = pk.getString("NN");
				String pname = pk.getString("N");
				int m = pk.getInt("M");
				String k = pname + " Ké cửa " + sname + " " + m + " AG\n";

				if (pname.equalsIgnoreCase(User.getInstance().getInGameName()))
					GameDataBacay.getInstance().listKeCua.add(sname);
				chatboxappend("  ► " + k);
				chat(pname,
						"Ké cửa " + sname + " " + UtilGame.formatAG(m)
								+ LQ.getCoin());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (evt.equalsIgnoreCase("cb")) {

			clearVisibleDialog();
			// iCard is reset so btnNanBai starts again from the first card; the dialog closes and
			// a 20 s bar starts.
			iCard = 0;
			countDownProgressBar2(20000L);
			updatePlayerStatus();

		} else if (evt.equalsIgnoreCase("lc")) {
			// Hides the leave and start buttons and resets every slot and the flip counter. It
			// sets the own card images back to LQ.getCardDrawable(), then deals three cards per
			// player as in 'cn' with step 100. A 20 s bar starts after 2.5 s, and the redraw waits
			// for the deal.
			clearState();

			btnLeaveTable.setVisibility(View.INVISIBLE);
			btnStartGame.setVisibility(View.INVISIBLE);

			iCard = 0;
			for (int i = 0; i < dalatbai.length; i++) {
				dalatbai[i] = false;
				readyState[i].setVisibility(View.INVISIBLE);
				if (i != 0) {
					baiup[i].setVisibility(View.INVISIBLE);
				}
				for (ImageView cards : baitrentay[i]) {
					cards.setVisibility(View.INVISIBLE);
				}
				resultMark[i].setVisibility(View.INVISIBLE);
			}
			for (ImageView cards : baitrentay[0]) {
				cards.setImageResource(LQ.getCardDrawable());
				cards.setVisibility(View.INVISIBLE);
			}
			int numberPlayer = GameDataBacay.getInstance().players.size();
			ImageView[] views = new ImageView[numberPlayer * 3];
			int[] cardResId = new int[numberPlayer * 3];
			for (int i = 0; i < numberPlayer; i++) {
				for (int j = 0; j < 3; j++) {
					if (i == 0) {
						views[j * numberPlayer + i] = baitrentay[i][j];
						cardResId[j * numberPlayer + i] = -1;
					} else {
						views[j * numberPlayer + i] = baiup[i];
						if (j == 0)
							cardResId[j * numberPlayer + i] = R.drawable.b1card;
						else if (j == 1)
							cardResId[j * numberPlayer + i] = R.drawable.b2card;
						else if (j == 2)
							cardResId[j * numberPlayer + i] = R.drawable.b3card;
					}
				}
			}
			// start soc movement
			int[] location = new int[2];
			deckImg.getLocationOnScreen(location);
			deckImg.setVisibility(View.VISIBLE);
			HandUINewUtil.getInstance().makeChiabaiEffect(deckImg, views,
					PlayingTableBacay.this, 0, location, 100, cardResId);
			// countdown after process with soc movement

			playingTableHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					countDownProgressBar2(20000L);
				}
			}, 2500);

			// updated after soc movement
			playingTableHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updatePlayerStatus();
				}
			}, views.length * 100);

		} else if (evt.equalsIgnoreCase("lb")) {// show bai sau khi dua xong

			// Stores the revealed cards in the named player's model hand and on its slot, then
			// scores them. A name missing from the model ends handling before anything changes. A
			// failure on one card sends a diagnostic report through User.sendEmail and moves on to
			// the next card.
			String name = dataUI.get_username();
			int[] arrcards = (int[]) dataUI.get_data();

			int N = GameDataBacay.getInstance().players.size();
			int index = GameDataBacay.getInstance().lookupIndexPlayer(name);
			if (im_not_a_viewer())
				index = (index + N - User.currentIndexPlayer) % N;
			PlayerBacay pl = GameDataBacay.getInstance().getPlayerByName(name);
			if (pl == null)
				return;
			for (int i = 0; i < 3; i++) {
				try {
					pl.baitrentay[i] = PlayingCard
							.fromServerBacay(arrcards[i]);
					baitrentay[index][i]
							.setImageResource(pl.baitrentay[i]
									.getImageResourceId());
				} catch (Exception e) {
					String mail = "user: " + User.getInstance().getLoginname()
							+ "\n";
					mail += "BA CÂY Lỗi \"lb\" NullPointer\n";
					mail += "pl.baitrentay.size = " + pl.baitrentay.length
							+ "\n";
					mail += "arrcards.size = " + arrcards.length + "\n";
					User.getInstance().sendEmail("devuser01", mail);
				}
			}
			int diem = PlayingCard
					.getMarkBacay(arrcards);
			resultMark[index].setText(String.valueOf(diem) + " điểm");
			dalatbai[index] = true;
			updatePlayerStatus();
		} else if (evt.equalsIgnoreCase("setting")) {
			// Clears every player's ready flag in the model and on screen. A non-host gets the
			// ready button back plus the 20 s countdown, and the start button is hidden for
			// everyone.
			int count = GameDataBacay.getInstance().players.size();
			for (int i = 0; i < GameDataBacay.getInstance().players.size(); i++) {
				GameDataBacay.instance.players.get(i).set_isStarted(false);
				int index = i;
				if (im_not_a_viewer())
					index = (index + count - User.currentIndexPlayer) % count;
				readyState[index].setVisibility(View.INVISIBLE);
			}
			if (!GameDataBacay.getInstance().curuserishost) {
				btnReadyGame.setVisibility(View.VISIBLE);
				leaveTableCountDownStart(20);
			}
			btnStartGame.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Polls every 100 ms against an absolute end time, so a late run still shows the right number.
	 * The label shows leftTime / 1000 truncated: 19950 ms left shows 19. Once leftTime is negative
	 * the label hides, a leave request is sent and the runnable stops reposting.
	 */
	private class CountDownRunnable implements Runnable {

		long endTime;
		Handler handler;
		/**
		 * Cleared by stopCounting or by a replacing countdown. A run already queued still executes
		 * once but does not repost.
		 */
		boolean isAvaiable;

		public CountDownRunnable(long endTime, Handler handler) {
			super();
			this.endTime = endTime;
			this.handler = handler;
			isAvaiable = true;
		}

		@Override
		public void run() {
			final long leftTime = endTime - System.currentTimeMillis();
			if (leftTime < 0) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						tv_timeCountDown.setVisibility(View.INVISIBLE);
						TelvetraClient.getInstance().sendLeaveTable();
					}
				});
			} else {
				handler.post(new Runnable() {

					@Override
					public void run() {
						tv_timeCountDown.setText(String.valueOf(((int) leftTime) / 1000));
					}
				});
				if (isAvaiable)
					handler.postDelayed(this, 100);
			}
		}

		/**
		 * Hides the label on the handler's thread, so it can be called from any thread that owns a
		 * reference.
		 */
		public void stopCounting() {
			isAvaiable = false;
			handler.post(new Runnable() {

				@Override
				public void run() {
					tv_timeCountDown.setVisibility(View.INVISIBLE);

				}
			});
		}
	}

	/**
	 * Only one countdown runs at a time: the old one is disabled and removed before a new one is
	 * posted. times 20 sets an end 20000 ms from now.
	 */
	private void leaveTableCountDownStart(final int times) {
		tv_timeCountDown.setText(String.valueOf(times));
		tv_timeCountDown.setVisibility(View.VISIBLE);

		long leftime = System.currentTimeMillis() + times * 1000;
		Log.d("COUNTDOWN", "CALLED");
		if (leaveCD != null) {
			leaveCD.isAvaiable = false;
			playingTableHandler.removeCallbacks(leaveCD);
		}
		leaveCD = new CountDownRunnable(leftime, playingTableHandler);
		playingTableHandler.post(leaveCD);
	}

	/**
	 * Left empty; seats are drawn from the model by updatePlayerStatus instead.
	 */
	@Override
	public void addPlayer(final String uname, final int index, int pos, int ag,
						  boolean isRejoin, int vip, String avatar_url, String quest_level) {
	}

	/**
	 * Applies new table settings. It prefixes the rule label with ' & ' when the stake changed,
	 * rewrites the table info and a chat box line, then calls inviteSAPlayer with the new stake.
	 */
	public void changeTableProperty(int ag, int v_min, int ag_min, int type) {
		String ruleChanged = "";
		if (stake != ag)
			ruleChanged = "Mức cược mới: " + ag;
		stake = ag;
		this.v_min = v_min;
		this.ag_min = ag_min;
		this.type = type;
		Log.d("CHANGE TABLE PROPS", name + " " + ag + " " + id + " ");
		String texttt;
		if (type == GameDataBacay.NHATANTAT)
			texttt = (ruleChanged == "") ? "Nhất ăn tất" : " & Nhất ăn tất";
		else if (type == GameDataBacay.CHOICHUONG) {
			texttt = (ruleChanged == "") ? "Chơi chương" : " & Chơi chương";

		} else {
			texttt = (ruleChanged == "") ? "Chơi chương đánh nước " : " & Chơi chương đánh nước";
		}

		tv_table_info.setText("Bàn " + String.valueOf(id) + texttt + " \ncược "
				+ UtilGame.formatAG(ag) + LQ.getCoin());

		chatboxappend("  ► Thay đổi thiết lập bàn chơi, luật chơi: " + texttt
				+ ", mức cược: " + UtilGame.formatAG(ag));
		inviteSAPlayer(stake);
	}

	@Override
	public void clearTable() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (afterFinishR != null)
			playingTableHandler.removeCallbacks(afterFinishR);
		if (autoReady != null)
			playingTableHandler.removeCallbacks(autoReady);
		if (leaveCD != null)
			playingTableHandler.removeCallbacks(leaveCD);
		sdialog = null;
	}

	@Override
	protected void onPause() {
		if (sdialog != null && sdialog.isShowing())
			sdialog.dismiss();
		if (optionDialog != null && optionDialog.isShowing())
			optionDialog.dismiss();
		super.onPause();
	}

	/**
	 * Back is ignored; the table is left through btnLeaveTable or when the countdown runs out.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void leaveTable() {
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(LOG_TAG, "OnResume");
		refreshView();
	}

	/**
	 * On resume, refreshes each seat's name, balance, VIP stars and avatar from the model. The
	 * first exception ends the loop and leaves later seats as they were.
	 */
	private void refreshView() {
		for (int i = 0; i < GameDataBacay.getInstance().players.size(); i++) {
			try {
				PlayerBacay pl = GameDataBacay.getInstance().players.get(i);
				int index = i;
				int N = GameDataBacay.getInstance().players.size();
				if (im_not_a_viewer()) {
					index = (index + N - User.currentIndexPlayer) % N;
				}
				profileUser[index].setVisibility(View.VISIBLE);
				TextView txtproUserName = (TextView) profileUser[index]
						.findViewById(R.id.txtproUserName);
				txtproUserName.setText(pl.getInGameName());
				TextView txtproInformation = (TextView) profileUser[index]
						.findViewById(R.id.txtproInformation);
				txtproInformation.setText(UtilGame.formatAG(pl.get_ag()));
				RelativeLayout holder = (RelativeLayout) profileUser[index]
						.findViewById(R.id.ratingVipBar);
				setStar(pl.get_vip(), holder, (int) (getDisplayMetrics().heightPixels * 0.198f));
				ImageView avartar = (ImageView) profileUser[index]
						.findViewById(R.id.avatar);
				setPlayerPicture(avartar, txtproUserName, pl.avatar_url);
			} catch (ArrayIndexOutOfBoundsException ere) {
				break;
			} catch (Exception e) {
				break;
			}
		}
	}

	@Override
	public void removePlayer(String uname) {
	}

	/**
	 * Stores the table settings shown in the info label; ag_min is derived, so stake 1000 with
	 * ag_times 10 gives 10000.
	 */
	public void setTableProperty(String name, int ag, int id, int type,
			int ag_times, int v_min) {
		this.name = name;
		this.stake = ag;
		this.id = id;
		this.type = type;
		this.ag_min = ag_times * ag;
		this.v_min = v_min;
		String texttt;

		if (type == GameDataBacay.NHATANTAT)
			texttt = " - Nhất ăn tất";
		else if (type == GameDataBacay.CHOICHUONG)
			texttt = " - Chơi chương";

		else
			texttt = " - Chơi chương đánh nước";

		tv_table_info.setText("Bàn " + String.valueOf(id) + texttt + " \ncược "
				+ UtilGame.formatAG(ag) + LQ.getCoin());
	}

	@Override
	public void showInviteBox(JSONArray data) throws JSONException {
		InviteDialog invdialog = new InviteDialog(this, data, stake);
		invdialog.show();
	}

	// trang thai cua cac RelativeView cua tng player
	void updateProfileUser(int index, PlayerBacay pl, int N) {

		if (im_not_a_viewer())
			index = (index + N - User.currentIndexPlayer) % N;
		profileUser[index].setVisibility(View.VISIBLE);

		TextView tienCuoc = (TextView) profileUser[index]
				.findViewById(R.id.tienCuoc);
		TextView txtproUserName = (TextView) profileUser[index]
				.findViewById(R.id.txtproUserName);
		TextView txtproInformation = (TextView) profileUser[index]
				.findViewById(R.id.txtproInformation);
		int vip = pl.get_vip();
		int ag = pl.get_ag();
		// Chooses the name-plate tier from VIP and balance. VIP 6 with 60,000,000 gets the top
		// tier through the vip ≥ 5 rule. VIP 6 with 3,000,000 gets the middle tier. VIP 4 with
		// 4,000,000 falls below the 5,000,000 needed at VIP 4 and gets the base tier.
		if (vip == 10 || (vip == 9 && ag >= 10000000)
				|| (vip >= 7 && ag >= 30000000) || (vip >= 5 && ag >= 50000000)) {
			txtproUserName
					.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
			txtproInformation
					.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);

		} else if (vip >= 7
				|| (vip >= 5 && ag >= 2000000)
				|| (vip == 4 && ag >= 5000000)) {
			txtproUserName
					.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
			txtproInformation
					.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
		} else {
			txtproUserName.setBackgroundResource(R.drawable.tala_profile_top_bg);
			txtproInformation
					.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
		}

		RelativeLayout holder = (RelativeLayout) profileUser[index]
				.findViewById(R.id.ratingVipBar);
		setStar(pl.get_vip(), holder, (int) (getDisplayMetrics().heightPixels * 0.198f));
		ImageView imgAvatar = (ImageView) profileUser[index]
				.findViewById(R.id.avatar);

		txtproUserName.setText(pl.getInGameName());
		txtproInformation.setText(UtilGame.formatAG(pl.get_ag()));

		Log.e("AVA", pl.getUserName() + pl.avatar_url);
		setPlayerPicture(imgAvatar, txtproUserName, pl.avatar_url);

		// What the seat shows depends on the model's state; updatePlayerStatus has already hidden
		// everything, so anything not shown here stays hidden.
		if (GameDataBacay.getInstance().isAtState(
				GameDataBacay.GameState.State0)) {
			if (pl.is_isStarted()) {
				readyState[index].setVisibility(View.VISIBLE);
			}
			tienCuoc.setVisibility(View.INVISIBLE);
		} else if (GameDataBacay.getInstance().isAtState(
				GameDataBacay.GameState.State1)) {

		} else if (GameDataBacay.getInstance().isAtState(
				GameDataBacay.GameState.State2)) {
			// In State2 each seat except cname's shows the stake on its bet label in white;
			// cname's seat is yellow with no bet label.
			tienCuoc.setText(String.valueOf(stake));
			if (pl.getInGameName().equals(cname)) {
				txtproUserName.setTextColor(Color.YELLOW);
				txtproInformation.setTextColor(Color.YELLOW);
				tienCuoc.setVisibility(View.INVISIBLE);
			} else {
				txtproUserName.setTextColor(Color.WHITE);
				txtproInformation.setTextColor(Color.WHITE);
				tienCuoc.setVisibility(View.VISIBLE);
			}
			// The local hand is hidden and set back to LQ.getCardDrawable() while bets are placed.
			if (index == 0) {
				for (ImageView cards : baitrentay[index]) {
					cards.setVisibility(View.INVISIBLE);
					cards.setImageResource(LQ.getCardDrawable());
				}
			}
		} else if (GameDataBacay.getInstance().isAtState(
				GameDataBacay.GameState.State3)) {
			// In State3 a revealed opponent shows its three cards and score, while an unrevealed
			// one shows its face-down stack. The local slot always shows its own three views.
			if (dalatbai[index]) {
				resultMark[index].setVisibility(View.VISIBLE);
			}
			if (index > 0) {

				if (dalatbai[index])
					for (ImageView cards : baitrentay[index]) {
						cards.setVisibility(View.VISIBLE);
					}
				else
					baiup[index].setVisibility(View.VISIBLE);
			} else {
				for (ImageView cards : baitrentay[index]) {
					cards.setVisibility(View.VISIBLE);
				}
			}

		} else if (GameDataBacay.getInstance().isAtState(
				GameDataBacay.GameState.State4)) {
			;
		} else if (GameDataBacay.getInstance().isAtState(
				GameDataBacay.GameState.StateUnknown)) {
			// StateUnknown shows every hand face down, with the local player on its own three
			// views and others on their stacks.
			if (index == 0)
				for (ImageView cards : baitrentay[index]) {
					cards.setVisibility(View.VISIBLE);
					cards.setImageResource(LQ.getCardDrawable());
				}
			else {
				baiup[index].setVisibility(View.VISIBLE);
			}
			txtproUserName.setText(pl.getInGameName());
			txtproInformation.setText(UtilGame.formatAG(pl.get_ag()));
			tienCuoc.setVisibility(View.INVISIBLE);
		} else {
		}

	}

	/**
	 * Full redraw. It hides everything on all nine slots and disables every action first, then
	 * draws each model player through updateProfileUser, and finally enables only the controls the
	 * local player's role and state allow.
	 */
	void updatePlayerStatus() {
		Log.d("Ba cay", "UPDATE PLAYER'S STATUS");
		for (int i = 0; i < 9; i++) {
			profileUser[i].setVisibility(View.INVISIBLE);
			if (i != 0)
				baiup[i].setVisibility(View.INVISIBLE);
			for (ImageView cards : baitrentay[i])
				cards.setVisibility(View.INVISIBLE);
			readyState[i].setVisibility(View.INVISIBLE);
			resultMark[i].setVisibility(View.INVISIBLE);
		}
		setClickable(btnDatCuoc, false);
		setClickable(btnNanBai, false);
		setClickable(btnLatBai, false);
		btnStartGame.setVisibility(View.INVISIBLE);
		btnReadyGame.setVisibility(View.INVISIBLE);
		btnLeaveTable.setVisibility(View.INVISIBLE);

		tv_game_state.setVisibility(View.INVISIBLE);

		// Starts true and is ANDed with every player's started flag, host included. A single
		// player who has not readied makes it false.
		boolean allPlayerReady = true;
		for (int i = 0; i < GameDataBacay.getInstance().players.size(); i++) {
			try {
				updateProfileUser(i, GameDataBacay.getInstance().players.get(i),
						GameDataBacay.getInstance().players.size());
				allPlayerReady &= GameDataBacay.getInstance().players.get(i).is_isStarted();
			} catch (ArrayIndexOutOfBoundsException ere) {
				// An index error on one seat shows a reconnect hint and the loop carries on with
				// the next player.
				showShortToast("Dường như đã có lỗi xảy ra, bạn nên chọn KẾT NỐI LẠI");
				continue;
			}
		}

		if (this.im_a_viewer()) {
			tv_view_state_msg.setVisibility(View.VISIBLE);
			btnLeaveTable.setVisibility(View.VISIBLE);
		} else {
			tv_view_state_msg.setVisibility(View.INVISIBLE);

			if (GameDataBacay.getInstance().isAtState(
					GameDataBacay.GameState.State0)) {
				// Start is offered only to the host, only with at least two players, and only once
				// all of them are ready.
				btnStartGame
						.setVisibility((GameDataBacay.getInstance().players
								.size() > 1)
								&& (GameDataBacay.getInstance().curuserishost)
								&& allPlayerReady ? View.VISIBLE
								: View.INVISIBLE);
				btnLeaveTable.setVisibility(View.VISIBLE);
				// The host never gets the ready button: any State0 redraw readies a host who has
				// not started and stops its countdown.
				if (GameDataBacay.getInstance().curuserishost
						&& !GameDataBacay.getInstance().getCurrentPlayer().is_isStarted()) {
					if (leaveCD != null)
						leaveCD.stopCounting();
					PlayerBacay.sansang();
				} else if (!GameDataBacay.getInstance().curuserishost
						&& !GameDataBacay.getInstance().getCurrentPlayer().is_isStarted()) {
					btnReadyGame.setVisibility(View.VISIBLE);
				} else if (!GameDataBacay.getInstance().curuserishost
						&& GameDataBacay.getInstance().getCurrentPlayer().is_isStarted()) {
					if (leaveCD != null)
						leaveCD.stopCounting();
					btnReadyGame.setVisibility(View.INVISIBLE);
				}
			} else if (GameDataBacay.getInstance().isAtState(
					GameDataBacay.GameState.State1)) {

			} else if (GameDataBacay.getInstance().isAtState(
					GameDataBacay.GameState.State2)) {
				// Betting is enabled for everyone except the player whose name equals cname.
				if (!cname.equals(User.getInstance().getInGameName()))
					setClickable(btnDatCuoc, true);
			} else if (GameDataBacay.getInstance().isAtState(
					GameDataBacay.GameState.State3)) {
				// Until the local hand is revealed, flipping is offered while fewer than three
				// cards are flipped and revealing is always offered.
				if (!dalatbai[0]) {
					if (iCard < 3)
						setClickable(btnNanBai, true);
					setClickable(btnLatBai, true);
				}
			} else if (GameDataBacay.getInstance().isAtState(
					GameDataBacay.GameState.State4)) {

			} else if (GameDataBacay.getInstance().isAtState(
					GameDataBacay.GameState.StateUnknown)) {

			} else {
			}
		}
	}

	@Override
	public void updateVip() {
		try {
			int ag = User.getInstance().get_ag();
			GameDataBacay.getInstance().getCurrentPlayer().set_ag(ag);
			((TextView) profileUser[0].findViewById(R.id.txtproInformation))
					.setText("" + ag);
		} catch (Exception e) {
		}
	}

	/**
	 * Position of the next own card to flip. It is static, so it is shared by every instance of
	 * this screen; 'cb' and 'lc' reset it to 0.
	 */
	static int iCard = 0;

	/**
	 * Builds and shows the per-player dialog for a tapped seat; creating one closes any option
	 * dialog already shown. Tabs switch one content area between the emoticon grid, bet entry,
	 * message and avatar. The two isSelected flags record which bet action sendReq performs.
	 */
	class OptionPanel {
		String uname;
		ImageView ava_in_option;

		boolean isSelectedKecua;

		boolean isSelectedBiengioi;

		LinearLayout btnEmoticon;

		LinearLayout btnBienGioi;

		LinearLayout btnKeCua;

		TextView title_option;

		RelativeLayout datcuocPanel;

		TextView msgPanel;

		GridView emoticonPanel;

		ImageView avatarPanel;

		Button[] n;
		Button ndel, nenter, ndelall;
		Button q1, q2, q3, q4;
		TextView tv_datcuoc_value;
		int value;

		/**
		 * Closes the panel and asks for confirmation. The kick is sent only if the local VIP is
		 * higher, or equal with at least five times the target's balance, and the target's IK is
		 * 0. For example, at equal VIP, 500,000 against 100,000 qualifies but 400,000 does not.
		 */
		void kick() {
			PlayingTableBacay.this.optionDialog.dismiss();
			sdialog = new SDialog(PlayingTableBacay.this);
			sdialog.setContent("Bạn có chắc chắn muốn kick "
					+ uname
					+ " ?");
			sdialog.setPositiveText("Kick");
			sdialog.setPositiveOnClick(new OnDialogButtonClickListener(sdialog) {
				public void onClick(View v) {
					dialog.dismiss();
					PlayerBacay pl = GameDataBacay.getInstance()
							.getPlayerByName(uname);
					if (pl == null) {
						Toast.makeText(PlayingTableBacay.this,
								uname + "đã thoát ra khỏi phòng chơi",
								Toast.LENGTH_SHORT).show();
						return;
					}
					boolean bA = User.getInstance().get_vip()
							> pl.get_vip();
					boolean bB = User.getInstance().get_vip()
							== pl.get_vip();
					boolean bC = User.getInstance().get_ag() >= pl.get_ag() * 5;
					boolean bD = pl.get_IK() == 0;
					if ((bA || (bB && bC)) && bD) {
						GameDataBacay
								.getInstance().getCurrentPlayer()
								.kickout(uname);
					} else {
						showShortToast("Bạn không thể kick "
								+ uname);
					}
				}
			});
			sdialog.setNegativeText("Không");
			sdialog.setNegativeOnClick(new OnDialogButtonClickListener(
					sdialog) {
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			sdialog.show(0.95f, 0.3f);
		}

		/**
		 * Clears both bet flags, so a later sendReq sends nothing.
		 */
		void emoticon() {
			btnEmoticon.setBackgroundResource(R.drawable.bg_chontab);
			btnKeCua.setBackgroundDrawable(null);
			btnBienGioi.setBackgroundDrawable(null);
			title_option.setText("Emoticon");
			datcuocPanel.setVisibility(View.GONE);
			msgPanel.setVisibility(View.GONE);
			avatarPanel.setVisibility(View.GONE);
			isSelectedKecua = false;
			isSelectedBiengioi = false;
		}

		/**
		 * With betable false, only the already-done message is shown. Otherwise the value is reset
		 * and the quick buttons show 1, 3, 6 and 10 times the stake; stake 500 gives 500, 1,500,
		 * 3,000 and 5,000.
		 */
		void biengioi(boolean betable) {
			btnEmoticon.setBackgroundDrawable(null);
			btnKeCua.setBackgroundDrawable(null);
			btnBienGioi.setBackgroundResource(R.drawable.bg_chontab);
			title_option.setText("Biên giới");
			emoticonPanel.setVisibility(View.GONE);
			avatarPanel.setVisibility(View.GONE);
			if (betable) {
				datcuocPanel.setVisibility(View.VISIBLE);
				msgPanel.setVisibility(View.GONE);
				value = 0;
				tv_datcuoc_value.setText(UtilGame.formatAG(value));
				q1.setText(UtilGame.formatAG(stake));
				q2.setText(UtilGame.formatAG(3 * stake));
				q3.setText(UtilGame.formatAG(6 * stake));
				q4.setText(UtilGame.formatAG(10 * stake));
			} else {
				datcuocPanel.setVisibility(View.GONE);
				msgPanel.setVisibility(View.VISIBLE);
				msgPanel.setText("Bạn đã thực hiện biên giới với người chơi này rồi.");
			}
			isSelectedKecua = false;
			isSelectedBiengioi = true;
		}

		/**
		 * Same layout as biengioi, with quick multiples of 1 to 4 times the stake.
		 */
		void kecua(boolean betable) {
			btnEmoticon.setBackgroundDrawable(null);
			btnKeCua.setBackgroundResource(R.drawable.bg_chontab);
			btnBienGioi.setBackgroundDrawable(null);
			title_option.setText("Ké cửa");
			emoticonPanel.setVisibility(View.GONE);
			avatarPanel.setVisibility(View.GONE);
			if (betable) {
				datcuocPanel.setVisibility(View.VISIBLE);
				msgPanel.setVisibility(View.GONE);
				value = 0;
				tv_datcuoc_value.setText(UtilGame.formatAG(value));
				q1.setText(UtilGame.formatAG(stake));
				q2.setText(UtilGame.formatAG(2 * stake));
				q3.setText(UtilGame.formatAG(3 * stake));
				q4.setText(UtilGame.formatAG(4 * stake));
			} else {
				datcuocPanel.setVisibility(View.GONE);
				msgPanel.setVisibility(View.VISIBLE);
				msgPanel.setText("Bạn đã thực hiện ké cửa với người chơi này rồi.");
			}
			isSelectedKecua = true;
			isSelectedBiengioi = false;
		}

		void sendReq(int quickValue) {
			value = quickValue;
			sendReq();
		}

		/**
		 * Always closes the panel first. A biengioi value is sent as entered, including 0. A kecua
		 * value must lie between stake and 4 × stake: with stake 1000, 1000..4000 is sent and 5000
		 * shows a toast.
		 */
		void sendReq() {
			optionDialog.dismiss();
			if (isSelectedBiengioi) {
				GameDataBacay.getInstance()
						.getCurrentPlayer()
						.biengioi(uname, value);
			} else if (isSelectedKecua) {
				if (value < stake || value > stake * 4) {
					Toast.makeText(PlayingTableBacay.this,
							"Số tiền cược không được phép", Toast.LENGTH_SHORT)
							.show();
				} else {
					GameDataBacay.getInstance()
							.getCurrentPlayer()
							.kecua(uname, value);
				}
			}
		}

		/**
		 * Reads the target's name and shows its balance, stars and avatar. Handlers are wired
		 * next, then the tabs allowed for the current state and role, and finally one tab is
		 * preselected before the dialog opens.
		 */
		OptionPanel(PlayerBacay pl) {
			if (optionDialog != null && optionDialog.isShowing())
				optionDialog.dismiss();
			uname = pl.getInGameName();
			value = 0;
			isSelectedKecua = false;
			isSelectedBiengioi = false;

			LayoutInflater inflater = (LayoutInflater) PlayingTableBacay.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View opView = inflater.inflate(R.layout.bacay_option_menu, null);

			ava_in_option = (ImageView) opView.findViewById(R.id.ava_in_option);
			TextView tv_username = (TextView) opView
					.findViewById(R.id.op_username);
			tv_username.setText(uname);
			TextView tv_ag = (TextView) opView.findViewById(R.id.op_ag);
			tv_ag.setText(UtilGame.formatAG(pl.get_ag()) + LQ.getCoin());

			RelativeLayout holder = (RelativeLayout) opView
					.findViewById(R.id.ratingVipBar);
			setStar(pl.get_vip(), holder, (int) (getDisplayMetrics().heightPixels * 0.198f));
			ImageView btnKick = (ImageView) opView.findViewById(R.id.img_kick);
			ImageView btnAddFriend = (ImageView) opView
					.findViewById(R.id.img_ketban);
			ImageView btnKecua = (ImageView) opView.findViewById(R.id.imgkecua);
			ImageView imgBienGioi = (ImageView) opView
					.findViewById(R.id.imgbiengioi);
			btnEmoticon = (LinearLayout) opView.findViewById(R.id.btnemoticon);
			btnBienGioi = (LinearLayout) opView.findViewById(R.id.btnbiengioi);
			btnKeCua = (LinearLayout) opView.findViewById(R.id.btnkecua);
			title_option = (TextView) opView
					.findViewById(R.id.title_option_panel);
			datcuocPanel = (RelativeLayout) opView
					.findViewById(R.id.datcuoc_panel);
			msgPanel = (TextView) opView.findViewById(R.id.msg_panel);
			emoticonPanel = (GridView) opView.findViewById(R.id.emoticon_panel);
			avatarPanel = (ImageView) opView.findViewById(R.id.avatar_panel);

			tv_datcuoc_value = (TextView) opView
					.findViewById(R.id.tv_datcuoc_value);

			setPlayerPicture(new ImageView[] { avatarPanel, ava_in_option },
					(TextView) opView.findViewById(R.id.op_username),
					pl.avatar_url);

			ImageView btn_close = (ImageView) opView.findViewById(R.id.close);
			btn_close.setOnClickListener(new OnclickWithSoundListener() {

				@Override
				public void OnClickWithSound(View v) {
					optionDialog.dismiss();
				}
			});
			

			emoticonPanel.setAdapter(new ImageAdapter());
			emoticonPanel
					.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
												View v, int position, long id) {
							// Every grid cell sends the same emoticon code to the target, whatever
							// position was tapped.
							User.getInstance().sendEmoticon("EA8", uname);
							optionDialog.dismiss();
						}
					});

		
			this.n = new Button[10];
			this.n[0] = (Button) opView.findViewById(R.id.num_0);
			this.n[1] = (Button) opView.findViewById(R.id.num_1);
			this.n[2] = (Button) opView.findViewById(R.id.num_2);
			this.n[3] = (Button) opView.findViewById(R.id.num_3);
			this.n[4] = (Button) opView.findViewById(R.id.num_4);
			this.n[5] = (Button) opView.findViewById(R.id.num_5);
			this.n[6] = (Button) opView.findViewById(R.id.num_6);
			this.n[7] = (Button) opView.findViewById(R.id.num_7);
			this.n[8] = (Button) opView.findViewById(R.id.num_8);
			this.n[9] = (Button) opView.findViewById(R.id.num_9);

			this.ndel = (Button) opView.findViewById(R.id.num_del);
			this.nenter = (Button) opView.findViewById(R.id.num_enter);
			this.ndelall = (Button) opView.findViewById(R.id.num_delall);

			this.q1 = (Button) opView.findViewById(R.id.num_quick_1);
			this.q2 = (Button) opView.findViewById(R.id.num_quick_2);
			this.q3 = (Button) opView.findViewById(R.id.num_quick_3);
			this.q4 = (Button) opView.findViewById(R.id.num_quick_4);

			// Digit keys append to value: 12 followed by 3 gives 123. Input stops once value
			// reaches 100,000,000, so the largest value is 999,999,999 and the int cannot
			// overflow.
			for (int i = 0; i < 10; i++) {
				final int num = i;
				n[i].setOnClickListener(new OnclickWithSoundListener() {

					public void OnClickWithSound(View v) {
						if (value < 100000000) {
							value = value * 10 + num;
							tv_datcuoc_value.setText(UtilGame
									.formatAG(value));
						}
					}
				});
			}
			
			this.ndel.setOnClickListener(new OnclickWithSoundListener(){
				@Override
				public void OnClickWithSound(View v) {
					// Drops the last digit: 123 becomes 12, and 0 stays 0.
					if (value > 0) {
						value /= 10;
						tv_datcuoc_value.setText(UtilGame.formatAG(value));
					}
				}
			});

			this.ndelall.setOnClickListener(new OnclickWithSoundListener(){
				@Override
				public void OnClickWithSound(View v) {
					value = 0;
					tv_datcuoc_value.setText(UtilGame.formatAG(value));
				}
			});
			
			this.nenter.setOnClickListener(new OnclickWithSoundListener(){
				@Override
				public void OnClickWithSound(View v) {
					sendReq();
				}
			});

			this.q1.setOnClickListener(new OnclickWithSoundListener(){
				@Override
				public void OnClickWithSound(View v) {
					sendReq(stake);
				}
			});
			
			this.q2.setOnClickListener(new OnclickWithSoundListener(){
				@Override
				public void OnClickWithSound(View v) {
					if (isSelectedBiengioi)
						sendReq(3 * stake);
					else
						sendReq(2 * stake);
				}
			});

			this.q3.setOnClickListener(new OnclickWithSoundListener(){
				@Override
				public void OnClickWithSound(View v) {
					if (isSelectedBiengioi)
						sendReq(6 * stake);
					else
						sendReq(3 * stake);
				}
			});

			this.q4.setOnClickListener(new OnclickWithSoundListener(){
				@Override
				public void OnClickWithSound(View v) {
					if (isSelectedBiengioi)
						sendReq(10 * stake);
					else
						sendReq(4 * stake);
				}
			});

			ava_in_option.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					title_option.setText("Avatar");
					datcuocPanel.setVisibility(View.GONE);
					msgPanel.setVisibility(View.GONE);
					avatarPanel.setVisibility(View.VISIBLE);
					emoticonPanel.setVisibility(View.GONE);
				}
			});

			boolean showKick = false;
			boolean showKecua = false;
			boolean showBiengioi = false;
			// Parsed as ((type is NHATANTAT or viewer) ? true : target is self). Options open only
			// at a table of another type, for a seated user, on someone else's seat.
			if (!(type == GameDataBacay.NHATANTAT || User.isAViewer ? true
					: uname.equals(User.getInstance().getInGameName()))) {
				if (GameDataBacay.getInstance().isAtState(
						GameDataBacay.GameState.State2)) {
					// In State2, kecua is offered only when neither the local player nor the
					// target is cname; biengioi is offered either way.
					boolean bA = !User.getInstance().getInGameName()
							.equals(cname);
					boolean bB = !uname.equals(cname);
					if (bA && bB) {
						showKick = false;
						showKecua = true;
						showBiengioi = true;
					} else {
						showKick = false;
						showKecua = false;
						showBiengioi = true;
					}
				} else if (GameDataBacay.getInstance().isAtState(
						GameDataBacay.GameState.State0)
						|| GameDataBacay.getInstance().isAtState(
								GameDataBacay.GameState.State5)) {
					// Kick is offered only to the host and only in State0 or State5.
					showKick = GameDataBacay.getInstance().curuserishost;
				} else {
					showKick = false;
					showKecua = false;
					showBiengioi = false;
				}
			}

			if (showKick)
				btnKick.setImageResource(R.drawable.icon_kich);
			else
				btnKick.setImageResource(R.drawable.icon_kich_disable);
			if (showKick)
				btnKick.setOnClickListener(new OnclickWithSoundListener() {
					@Override
					public void OnClickWithSound(View v) {
						kick();
					}
				});
			
			this.btnEmoticon.setOnClickListener(new OnclickWithSoundListener(){
				@Override
				public void OnClickWithSound(View v) {
					 emoticon();
				}
			});
			
			if (showKecua)
				btnKecua.setImageResource(R.drawable.icon_kecua);
			else
				btnKecua.setImageResource(R.drawable.icon_kecua_disable);
			if (showKecua)
				this.btnKeCua.setOnClickListener(new OnclickWithSoundListener(){
					@Override
					public void OnClickWithSound(View v) {
						if (GameDataBacay.getInstance().listKeCua
								.contains(uname))
							kecua(false);
						else
							kecua(true);
					}
				});

			if (showBiengioi)
				imgBienGioi.setImageResource(R.drawable.icon_biengioi);
			else
				imgBienGioi.setImageResource(R.drawable.icon_biengioi_disable);
			if (showBiengioi)
				btnBienGioi.setOnClickListener(new OnclickWithSoundListener(){
					@Override
					public void OnClickWithSound(View v) {
						if (GameDataBacay.getInstance().listBienGioi
								.contains(uname))
							biengioi(false);
						else
							biengioi(true);
					}
				});
			btnAddFriend.setImageResource(R.drawable.icon_ketban_disable);

			// Preselects a tab. An untried biengioi comes first; otherwise an untried kecua;
			// otherwise the emoticon tab.
			if (showBiengioi) {
				if (GameDataBacay.getInstance().listBienGioi.contains(uname)) {
					if (showKecua) {
						if (GameDataBacay.getInstance().listKeCua
								.contains(uname))
							emoticon();
						else
							kecua(true);
					} else
						emoticon();
				} else {
					biengioi(true);
				}
			} else if (showKecua)
				kecua(true);
			else
				emoticon();

			// The dialog is 80% of the screen width, or 95% below 400 px, with height 0.61 of that
			// width. A 1280 px screen gives 1024 × 624.
			int W = displaymetrics.widthPixels;
			int wW = (int) (W * 0.8f);
			if (W < 400) {
				wW = (int) (W * 0.95);
			}
			int hW = (int) (wW * 0.61);
			optionDialog = new Dialog(PlayingTableBacay.this);
			optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			optionDialog.setContentView(opView, new LinearLayout.LayoutParams(
					wW, hW));
			optionDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			optionDialog.show();
		}
	}

	/**
	 * Nine identical thumbnails; getItem and getItemId are not used by the click handler, which
	 * ignores position.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Integer[] mThumbIds = { R.drawable.emo_laugh_04,
				R.drawable.emo_laugh_04, R.drawable.emo_laugh_04,
				R.drawable.emo_laugh_04, R.drawable.emo_laugh_04,
				R.drawable.emo_laugh_04, R.drawable.emo_laugh_04,
				R.drawable.emo_laugh_04, R.drawable.emo_laugh_04, };

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// Create a new ImageView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// A recycled view is reused and only its background is reset.
			if (convertView == null) { // if it's not recycled, create a new one
				imageView = new ImageView(PlayingTableBacay.this);

			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setBackgroundResource(mThumbIds[position]);
			return imageView;
		}
	}

	@Override
	public void updateAllPlayerPosition() {
	}

	/**
	 * Stops the frame animation before hiding the view, so it does not keep running while
	 * invisible.
	 */
	class HideEmoticonRunnable implements Runnable {

		AnimationDrawable frameAnimation;
		ImageView emoticon;

		HideEmoticonRunnable(AnimationDrawable frameAnimation,
				ImageView emoticon) {
			this.frameAnimation = frameAnimation;
			this.emoticon = emoticon;
		}

		@Override
		public void run() {
			frameAnimation.stop();
			emoticon.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Lets anonymous quick-bet listeners close the dialog they belong to.
	 */
	abstract class QuickButtonOnclickListener extends OnclickWithSoundListener {
		Dialog dialog;

		QuickButtonOnclickListener(Dialog d) {
			dialog = d;
		}
	}

	/**
	 * Carries the dialog and the stake into the key listener, where the allowed bet range is
	 * computed from defAg.
	 */
	abstract class SOnKeyListener implements OnKeyListener {
		Dialog dialog;
		int defAg;

		SOnKeyListener(Dialog d, int defAg) {
			this.dialog = d;
			this.defAg = defAg;
		}
	}

	/**
	 * Opens the bet dialog. The quick buttons bet 1 to 4 times the stake, for example 1000, 2000,
	 * 3000 and 4000 at stake 1000. Typed input must lie within the same range.
	 */
	public void datcuoc() {
		final Dialog dialog = new Dialog(this);
		View dialogView = getLayoutInflater().inflate(
				R.layout.bacay_biengioi_send_dialog, null);
		Button[] quicks = new Button[4];
		quicks[0] = (Button) dialogView.findViewById(R.id.quick1);
		quicks[1] = (Button) dialogView.findViewById(R.id.quick2);
		quicks[2] = (Button) dialogView.findViewById(R.id.quick3);
		quicks[3] = (Button) dialogView.findViewById(R.id.quick4);
		for (int i = 0; i < 4; i++) {
			final int quickAg = stake * (i + 1);
			quicks[i]
					.setText(UtilGame.formatAG(
							stake * (i + 1)) + LQ.getCoin());
			quicks[i].setOnClickListener(new QuickButtonOnclickListener(dialog) {

				@Override
				public void OnClickWithSound(View v) {
					GameDataBacay.getInstance().getCurrentPlayer()
							.datcuoc(quickAg);
					dialog.dismiss();
				}
			});
		}

		final EditText inputTxt = (EditText) dialogView.findViewById(R.id.ag);
		inputTxt.setHint("Tiền cược");

		inputTxt.setImeOptions(EditorInfo.IME_ACTION_SEND
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputTxt.setImeActionLabel(getString(R.string.dialog_ok),
				EditorInfo.IME_ACTION_SEND);
		inputTxt.setOnKeyListener(new SOnKeyListener(dialog, stake) {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				EditText editText = (EditText) v;
				int action = event.getAction();
				try {
					// Acts on the Enter key's release. An out-of-range amount shows a toast, but
					// the keyboard and dialog close either way.
					if (action != KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_ENTER) {
						int a = Integer.valueOf(editText.getText().toString());
						Log.d("bacay", "đặt cược " + a);
						if ((a > defAg * 4) || (a < defAg)) {
							Toast.makeText(PlayingTableBacay.this,
									"Tiền cược không được phép!",
									Toast.LENGTH_SHORT).show();
						} else {
							GameDataBacay.getInstance()
									.getCurrentPlayer().datcuoc(a);
						}
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						dialog.dismiss();
					}
				} catch (NumberFormatException e) {
					dialog.dismiss();
					Toast.makeText(PlayingTableBacay.this,
							"Tiền cược không được phép!", Toast.LENGTH_SHORT)
							.show();
				}
				return false;
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		// The dialog is a quarter of the screen wide and 1.4 times as tall as it is wide; 1280 px
		// gives 320 × 448. The size is applied after show and the keyboard is forced open on the
		// input.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = getDisplayMetrics().widthPixels / 4;
		lp.height = (int) (lp.width * 1.4f);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.show();
		dialog.getWindow().setAttributes(lp);
		inputTxt.requestFocus();
		imm.toggleSoftInputFromWindow(inputTxt.getApplicationWindowToken(),
				InputMethodManager.SHOW_FORCED, 0);
	}	
	
	@Override
	public void show_setting_dialog(int ag_table, int ag) {
		// The dialog is built from this table's stake, v_min and ag_min and is configured with its
		// type.
		settingDialog = new SettingDialogV2(PlayingTableBacay.this, stake, v_min, ag_min);
		settingDialog.init_bacay(type);
		settingDialog.show();
	}	
	
	private void showSettingsDialog() {
		Intent inte = new Intent(this, YanivPreferencesScreen.class);

		boolean b;
		// Logging out is allowed outside an active round, in State0, State4, State5 and
		// StateUnknown, and always for viewers.
		switch (GameDataBacay.getInstance().getGameSate()) {
			case State0:
			case State4:
			case State5:
			case StateUnknown:
				b = true;
				break;
			default:
				b = false;
				break;
		}
		inte.putExtra("canLogout", this.im_a_viewer() ? true : b);

		GameDataBacay.GameState gamstate = GameDataBacay.getInstance().getGameSate();
		// The table settings entry is shown only to the host, in the same states.
		if (GameDataBacay.getInstance().curuserishost
				&& (gamstate == GameDataBacay.GameState.State0
				|| gamstate == GameDataBacay.GameState.State4
				|| gamstate == GameDataBacay.GameState.State5
				|| gamstate == GameDataBacay.GameState.StateUnknown))
			inte.putExtra("setting_visible", true);
		startActivity(inte);
	}
}
