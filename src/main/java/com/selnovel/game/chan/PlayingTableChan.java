/*
 * Runs a four-seat card table screen: it builds the table's views per game variant, keeps the
 * seated players in `players`, and animates dealing, playing, taking, drawing and the end-of-round
 * results as server events arrive through the overridden table methods and the per-player methods.
 * Player actions leave as small JSON packets with an "evt" key, sent through the network client
 * singleton, and the screen changes when the matching event comes back. The seat, turn and round
 * state is shared by all inner classes: `players`, `thisPlayer`, `lastCard`, `lastPlayer`,
 * `state`, `occupiedPosition` and `mconst`. `onCreate` must finish building views before the
 * worker thread waiting on `monitor` is woken, and dealing and winning-hand handling notify
 * `monitor` again once their animations or dialogs let the event stream go on.
 */
package com.selnovel.game.chan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SPlayer;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SettingDialogV2;
import com.welvivio.game.SpecialTextEffect;
import com.welvivio.game.SxAvatar;
import com.welvivio.specialeffect.Glyphs;
import com.welvivio.specialeffect.SimpleParticles;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seat 0 is the bottom of the screen, and `updateAllPlayerPosition` always puts the local player
 * there, so every other seat number is counted relative to the local player.
 */
public class PlayingTableChan extends SPlayingTable {
	/**
	 * `S0` is the only state in which the start button, kicking and host table settings are
	 * offered; `S1` hides the ready, start and leave buttons and the ready marks; `S3` is checked
	 * only when the leave button is shown after startup.
	 */
	public enum State {
		S0, S1, S3
	}

	/**
	 * Sizes the per-seat arrays and is the modulus of the relative seat formula in
	 * `updateAllPlayerPosition`.
	 */
	private final int MAXPLAYER = 4;
	/**
	 * Set by `take_a_seat` and cleared by `standUp`; `getFreePos` returns the first index that is
	 * still false.
	 */
	boolean[] occupiedPosition = new boolean[MAXPLAYER];
	/**
	 * Card most recently played or drawn to the table, set by `danhbai`, `bocbai` and
	 * `ThisPlayer.showXuongU`; the `anbai` methods read it to know which of a taken pair came from
	 * the table.
	 */
	public CCard lastCard;

	public ThisPlayer thisPlayer;
	/**
	 * Shared by the 22-second ready countdown and the 3-second message timer in
	 * `ThisPlayer.setReady`; every writer cancels the old timer first, so at most one of them
	 * ticks.
	 */
	public CountDownTimer countDownTimer;
	/**
	 * Read by the buttons, kicking and ready marks; `updateFinish` and `finishThisGame` set it
	 * back to `S0`.
	 */
	public State state;
	/**
	 * Built in `onCreate` before `initGraphicComponents`, because the profile layout and every
	 * card position below read its sizes.
	 */
	Const mconst;
	/**
	 * Glyph source handed to each `SpecialTextEffect` that shows a round's winnings.
	 */
	Glyphs glyphs;

	// params
	String name;
	int stake;
	int id;
	int ag_min; // minimum gold needed to join the table
	int v_min; // minimum level needed to join the table
	/**
	 * Together with `denlang` and `huongdan`, builds the configuration label; `type == 1` also
	 * adds the count from `kg` to the result text.
	 */
	int type; //0->no ga, 1->ga
	/**
	 * When 0, `ThisPlayer.showXuongU` offers the automatic-declare button; when 1 that button is
	 * hidden.
	 */
	int denlang;//0->no lang, 1->den lang
	/**
	 * When 1, a played, passed or drawn card event may name a card code that is then raised in the
	 * local hand as a hint.
	 */
	int huongdan; //0->no huong dan 1->co huong dan
	// graphic components
	RelativeLayout rootView;
	RelativeLayout layout_player;
	RelativeLayout chats_layer;
	Button btnReadyGame;
	Button btnStartGame;
	ImageButton btnLeaveTable;
	TextView infoBan;
	TextView tableInfo;
	TextView deckImg;
	LinearLayout xuongu_panel; // panel shown when a player wins (u)

	int remainingCards;
	/**
	 * Kept in the order the server adds players; a player's seat is derived from its index
	 * relative to `thisPlayer`'s index.
	 */
	public ArrayList<Player> players = new ArrayList<Player>();
	/**
	 * Player whose discard row holds the card that may be taken next; `anbai` removes the taken
	 * card from this player's `cards2`.
	 */
	public Player lastPlayer;

	/**
	 * Set in the first pass of `kg` to a player whose balance rose, so the second pass has a
	 * target for the coin animation.
	 */
	Player playerWin;

	/**
	 * One inflated profile view per seat, using a layout picked by the game variant; `Player.view`
	 * points at one of these after `take_a_seat`.
	 */
	private RelativeLayout[] player_profile = new RelativeLayout[MAXPLAYER];

	ArrayList<Player> collisionIPlist = new ArrayList<Player>();// danh sach
																// nguoi choi
																// trung IP
	ImageView img_invite[] = new ImageView[MAXPLAYER]; // invite icons, one per seat

	/**
	 * Returns the table to the idle state and refreshes the ready and start buttons; posting it is
	 * the caller's job.
	 */
	Runnable updateFinish = new Runnable() {
		@Override
		public void run() {
			state = State.S0;
			updateReadyStatus();
		}
	};

	/**
	 * Handles messages posted to this table; `getHandler` returns this handler, so the delayed
	 * runnables in this class also run on it.
	 */
	private Handler playingTableHandler = new Handler(new SActivity.Scallback() {

		@Override
		public boolean shandleMessage(Message msg) {
			switch (msg.what) {

			case 700: // open the table setting dialog
				System.out.println("setting table");
				// Finds the largest balance among the seated players before opening the dialog, so
				// this message needs at least one player in `players`.
				int agMax = players.get(0).ag;
				for (int i = 1; i < players.size(); i++) {
					if (agMax < players.get(i).ag)
						agMax = players.get(i).ag;
				}
				show_setting_dialog(stake, agMax);
				break;

			default:
				break;
			}
			// Returning false lets any further handling of the message still run.
			return false;
		}
	});

	/**
	 * Binds and sizes the table's fixed views and restyles them for the active game variant in
	 * `LQ.gameApp`; sizes are fractions of the screen height, so the layout scales with the
	 * device.
	 */
	private void initGraphicComponents() {
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		layout_player = (RelativeLayout) findViewById(R.id.layout_player);
		// The default variant keeps the layout's own images; each other variant swaps in its own
		// background and top-button icons.
		if (LQ.gameApp != LQ.Game.langquat) {
			if (LQ.gameApp == LQ.Game.dautruong) {
				rootView.setBackgroundResource(R.drawable.bg_table_dautruong);
				((ImageButton) findViewById(R.id.btnLeaveTable)).setImageResource(R.drawable.icon_back_dautruong);
				((ImageButton) findViewById(R.id.btnSetting)).setImageResource(R.drawable.icon_setting_dautruong);
				((ImageButton) findViewById(R.id.btnShowMsg)).setImageResource(R.drawable.icon_chat_dautruong);
				((ImageButton) findViewById(R.id.invitePlayer)).setVisibility(View.GONE);
			} else if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
				rootView.setBackgroundResource(R.drawable.game_bg_3c);
				((ImageButton) findViewById(R.id.btnLeaveTable)).setImageResource(R.drawable.icon_back_3c);
				((ImageButton) findViewById(R.id.btnSetting)).setImageResource(R.drawable.icon_setting_3c);
				((ImageButton) findViewById(R.id.btnShowMsg)).setImageResource(R.drawable.icon_chat_3c);
				((ImageButton) findViewById(R.id.invitePlayer)).setImageResource(R.drawable.invite_3c);
				((ImageButton) findViewById(R.id.invitePlayer)).setVisibility(View.VISIBLE);
			} else if (LQ.gameApp == LQ.Game.fun52) {
				((ImageView) findViewById(R.id.btnLeaveTable)).setImageResource(R.drawable.btn_back_52fun);
				((ImageView) findViewById(R.id.btnSetting)).setImageResource(R.drawable.btn_setting_52fun);
				((ImageView) findViewById(R.id.btnShowMsg)).setImageResource(R.drawable.btn_chat_52fun);
				((ImageView) findViewById(R.id.invitePlayer)).setImageResource(R.drawable.btn_invite_52fun);
			}
		}
		regChatTable();
		((TextView) findViewById(R.id.chat1)).setTextSize(TEXTSIZE - 3);
		((TextView) findViewById(R.id.chat2)).setTextSize(TEXTSIZE - 3);
		((TextView) findViewById(R.id.chat3)).setTextSize(TEXTSIZE - 3);
		((TextView) findViewById(R.id.chat4)).setTextSize(TEXTSIZE - 3);
		((LayoutParams) findViewById(R.id.chat3).getLayoutParams()).leftMargin = dpxToPx(240);
		// Top buttons are squares of 12.1% of the screen height, e.g. 87 px on a 720 px tall
		// screen.
		int topButtonSize = (int) (0.121f * getDisplayMetrics().heightPixels);
		ImageButton btnCaptureScreen = (ImageButton) findViewById(R.id.btnCaptureScreen);
		btnCaptureScreen.getLayoutParams().width = topButtonSize;
		btnCaptureScreen.getLayoutParams().height = topButtonSize;
		btnCaptureScreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		infoBan = (TextView) findViewById(R.id.infoBan);
		infoBan.setTextSize(TEXTSIZE - 2);
		((LayoutParams) ((RelativeLayout) findViewById(R.id.ttop)).getLayoutParams()).topMargin = dpyToPx(3);
		xuongu_panel = (LinearLayout) findViewById(R.id.xuongu_panel);
		xuongu_panel.setVisibility(View.INVISIBLE);
		Button btn_tdxuong = (Button) xuongu_panel.findViewById(R.id.btn_tdxuong);
		Button btn_xuong = (Button) xuongu_panel.findViewById(R.id.btn_xuong);
		// Picks the profile layout per variant; the dautruong variant uses a round profile and
		// restyles the declare buttons and the logo.
		if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			for (int i = 0; i < MAXPLAYER; i++)
				player_profile[i] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser, null);
			btn_tdxuong.setTextSize(TEXTSIZE - 2);
			btn_xuong.setTextSize(TEXTSIZE - 2);
		} else if (LQ.gameApp == LQ.Game.dautruong) {
			for (int i = 0; i < MAXPLAYER; i++)
				player_profile[i] = (RelativeLayout) getLayoutInflater().inflate(R.layout.circle_profileuser, null);
			((RelativeLayout) findViewById(R.id.ttop)).setBackgroundResource(R.drawable.bg_table_property_dautruong);
			infoBan.setPadding(dpyToPx(4), 0, dpyToPx(4), 0);
			((TextView) findViewById(R.id.cauhinh)).setPadding(dpyToPx(4), 0, dpyToPx(4), dpyToPx(2));
			RelativeLayout logoLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.game_logo, null);
			TextView tvLogo = (TextView) logoLayout.findViewById(R.id.tv_logo);
			ImageView gLogo = (ImageView) logoLayout.findViewById(R.id.glogo);
			tvLogo.setText("Ch\u1eafn");
			rootView.addView(logoLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			gLogo.setVisibility(View.INVISIBLE);
			tvLogo.setTypeface(typeface1);
			tvLogo.setTextColor(Color.parseColor("#f46221"));
			ViewHelper.setAlpha(tvLogo, 0.4f);
			tvLogo.setTextSize(18 + TEXTSIZE);
			btn_tdxuong.setBackgroundResource(R.drawable.dnhap_dautruong);
			btn_xuong.setBackgroundResource(R.drawable.dnhap_dautruong);
			btn_tdxuong.setTypeface(typeface1);
			btn_xuong.setTypeface(typeface1);
			btn_xuong.setTextColor(Color.parseColor("#f2c563"));
			btn_tdxuong.setTextColor(Color.parseColor("#f2c563"));
			btn_tdxuong.setTextSize(1 + TEXTSIZE);
			btn_xuong.setTextSize(1 + TEXTSIZE);
			setViewSizeByDPy(btn_xuong, 90, 28);
			setViewSizeByDPy(btn_tdxuong, 90, 28);
		} else if (LQ.gameApp == LQ.Game.fun52) {
			for (int i = 0; i < MAXPLAYER; i++)
				player_profile[i] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser, null);
			btn_tdxuong.setTextSize(TEXTSIZE - 2);
			btn_xuong.setTextSize(TEXTSIZE - 2);
		}
		// profiles: bottom, right, top, left
		LayoutParams lp0 = new LayoutParams(mconst.profileWidth, mconst.profileHeight);
		// These margins only set the first placement; `take_a_seat` later recomputes both margins
		// from `getPlayerPos`, centering the profile on the seat point.
		lp0.leftMargin = dpyToPx(0);
		lp0.topMargin = GAME_HEIGHT - mconst.profileHeight;
		layout_player.addView(player_profile[0], lp0);
		LayoutParams lp1 = new LayoutParams(mconst.profileWidth, mconst.profileHeight);
		lp1.leftMargin = GAME_WIDTH - mconst.profileWidth;
		lp1.topMargin = dpyToPx(100);
		layout_player.addView(player_profile[1], lp1);
		LayoutParams lp2 = new LayoutParams(mconst.profileWidth, mconst.profileHeight);
		lp2.leftMargin = dpxToPx(255);
		lp2.topMargin = 0;
		layout_player.addView(player_profile[2], lp2);
		LayoutParams lp3 = new LayoutParams(mconst.profileWidth, mconst.profileHeight);
		lp3.leftMargin = 0;
		lp3.topMargin = dpyToPx(100);
		layout_player.addView(player_profile[3], lp3);

		// Invite icons sit over each seat; they show only in the dautruong variant, `take_a_seat`
		// hides the icon of a filled seat and `removePlayer` shows it again.
		img_invite[0] = new ImageView(this);
		LayoutParams lpInvite0 = new LayoutParams(dpyToPx(35), dpyToPx(35));
		lpInvite0.leftMargin = dpyToPx(35);
		lpInvite0.topMargin = GAME_HEIGHT - mconst.profileHeight;
		layout_player.addView(img_invite[0], lpInvite0);
		img_invite[1] = new ImageView(this);
		LayoutParams lpInvite1 = new LayoutParams(dpyToPx(35), dpyToPx(35));
		lpInvite1.leftMargin = GAME_WIDTH - mconst.profileWidth + dpxToPx(7);
		lpInvite1.topMargin = dpyToPx(115);
		layout_player.addView(img_invite[1], lpInvite1);
		img_invite[2] = new ImageView(this);
		LayoutParams lpInvite2 = new LayoutParams(dpyToPx(35), dpyToPx(35));
		lpInvite2.leftMargin = dpxToPx(255);
		lpInvite2.topMargin = dpyToPx(10);
		layout_player.addView(img_invite[2], lpInvite2);
		img_invite[3] = new ImageView(this);
		LayoutParams lpInvite3 = new LayoutParams(dpyToPx(35), dpyToPx(35));
		lpInvite3.leftMargin = dpxToPx(15);
		lpInvite3.topMargin = dpyToPx(115);
		layout_player.addView(img_invite[3], lpInvite3);
		for (ImageView inviteImg : img_invite) {
			inviteImg.setImageResource(R.drawable.invite_dautruong);
			if (LQ.gameApp == LQ.Game.dautruong)
				inviteImg.setVisibility(View.VISIBLE);
			else
				inviteImg.setVisibility(View.INVISIBLE);
			// Each tap sends an invite packet with the table's stake on a new thread, so the send
			// does not run on the UI thread.
			inviteImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								new JSONObject();
								JSONObject ojobj = new JSONObject();
								ojobj.put("evt", "ivp");
								ojobj.put("T", 0);
								ojobj.put("AG", stake);
								TelvetraClient.getInstance().sendServicePacket(ojobj.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			});
		}
		for (RelativeLayout profile : player_profile)
			setAllChildrenTextSize(profile, TEXTSIZE - 5);

		tableInfo = (TextView) findViewById(R.id.tv_table_info);
		tableInfo.setTextSize(TEXTSIZE - 3);
		deckImg = (TextView) findViewById(R.id.deckCard);
		deckImg.setVisibility(View.INVISIBLE);
		// The deck image is a square 18% of the screen height on a side.
		deckImg.getLayoutParams().width = (int) (0.18f * getDisplayMetrics().heightPixels);
		deckImg.getLayoutParams().height = deckImg.getLayoutParams().width;
		deckImg.setTextSize(1.5f * TEXTSIZE);

		btnLeaveTable = (ImageButton) findViewById(R.id.btnLeaveTable);
		btnLeaveTable.getLayoutParams().width = topButtonSize;
		btnLeaveTable.getLayoutParams().height = topButtonSize;
		// Hidden at startup and shown after two seconds only if the table is then idle or in `S3`,
		// so a player cannot leave during the opening of a round.
		btnLeaveTable.setVisibility(View.INVISIBLE);
		btnLeaveTable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				thisPlayer.send_leaveTable();
			}
		});
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (state == State.S0 || state == State.S3)
					btnLeaveTable.setVisibility(View.VISIBLE);
			}
		}, 2000);

		((LinearLayout) xuongu_panel.findViewById(R.id.bg_cuocu)).getLayoutParams().width = (int) (0.44f * getDisplayMetrics().widthPixels);
		((TextView) xuongu_panel.findViewById(R.id.tv_cuocu)).setTextSize(TEXTSIZE - 2);
		((TextView) xuongu_panel.findViewById(R.id.tvdanhsachcuocu)).setTextSize(TEXTSIZE - 2);

		ImageButton btnSetting = (ImageButton) findViewById(R.id.btnSetting);
		btnSetting.getLayoutParams().width = topButtonSize;
		btnSetting.getLayoutParams().height = topButtonSize;
		btnSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayingTableChan.this, YanivPreferencesScreen.class);
				// Logging out is offered only while watching or while the table is idle; the host
				// table settings entry also needs the host role, `S0` and a stake other than 5.
				boolean canLogout = thisPlayer.viewing || state.equals(State.S0);
				intent.putExtra("canLogout", canLogout);
				intent.putExtra("ingame", true);
				if (thisPlayer.isHost && state.equals(State.S0) && stake != 5)
					intent.putExtra("setting_visible", true);
				startActivity(intent);
			}
		});

		// `invitePlayer` is inherited, and the null check lets layouts without this button skip
		// the setup.
		invitePlayer = (ImageButton) findViewById(R.id.invitePlayer);
		if (invitePlayer != null) {
			invitePlayer.getLayoutParams().width = topButtonSize;
			invitePlayer.getLayoutParams().height = topButtonSize;
			invitePlayer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								new JSONObject();
								JSONObject ojobj = new JSONObject();
								ojobj.put("evt", "ivp");
								ojobj.put("T", 0);
								ojobj.put("AG", stake);
								TelvetraClient.getInstance().sendServicePacket(ojobj.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			});
		}

		btnReadyGame = (Button) findViewById(R.id.btnReadyGame);
		btnReadyGame.setVisibility(View.INVISIBLE);
		// Ready and start buttons are first squares of 17.7% of the screen height; the c3, c3kh
		// and dautruong variants resize them to 100 by 35 below.
		btnReadyGame.getLayoutParams().width = (int) (0.177f * getDisplayMetrics().heightPixels);
		btnReadyGame.getLayoutParams().height = (int) (0.177f * getDisplayMetrics().heightPixels);
		btnReadyGame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("click Ready");
				thisPlayer.send_sansang();
			}
		});
		btnStartGame = (Button) findViewById(R.id.btnStartGame);
		btnStartGame.setVisibility(View.INVISIBLE);
		btnStartGame.getLayoutParams().width = (int) (0.177f * getDisplayMetrics().heightPixels);
		btnStartGame.getLayoutParams().height = (int) (0.177f * getDisplayMetrics().heightPixels);
		btnStartGame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				thisPlayer.send_start();
			}
		});
		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.topbar);
		topbar.getLayoutParams().height = topButtonSize;
		UtilGame.pixelsToSp(this, topbar.getLayoutParams().height * 0.3f);
		chats_layer = (RelativeLayout) findViewById(R.id.layer_chats);

		// action buttons: chiu, danh, an, duoi, boc
		int[] actionButtonIds = { R.id.btnChiubai, R.id.btnDanhbai, R.id.btnAnbai, R.id.btnDuoibai, R.id.btnBocbai };
		// Labels pair by index with `actionButtonIds`, so both arrays must keep the same order and
		// length.
		String[] actionButtonTexts = { "Ch\u00edu", "\u0110\u00e1nh", "\u0102n", "D\u01b0\u1edbi", "B\u1ed1c" };
		// Only c3 and c3kh get the restyled top buttons and action buttons here; c3lao keeps the
		// layout's default sizes.
		if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh) {
			setViewSizeByDPy(findViewById(R.id.btnLeaveTable), 50, 42);
			setViewSizeByDPy(findViewById(R.id.btnSetting), 50, 42);
			setViewSizeByDPy(findViewById(R.id.btnShowMsg), 50, 42);
			setViewSizeByDPy(findViewById(R.id.invitePlayer), 50, 42);
			btnReadyGame.setBackgroundResource(R.drawable.sansang_bd_3c);
			btnReadyGame.setText(getString(R.string.c3_game_txt_sansang));
			btnReadyGame.setTextColor(Color.BLACK);
			setViewSizeByDPy(btnReadyGame, 100, 35);
			setViewTextSize(btnReadyGame, TEXTSIZE + 2);
			btnStartGame.setBackgroundResource(R.drawable.sansang_bd_3c);
			btnStartGame.setText(getString(R.string.c3_game_txt_batdau));
			btnStartGame.setTextColor(Color.BLACK);
			setViewSizeByDPy(btnStartGame, 100, 35);
			setViewTextSize(btnStartGame, TEXTSIZE + 2);
			for (int i = 0; i < actionButtonIds.length; i++) {
				Button actionButton = (Button) findViewById(actionButtonIds[i]);
				actionButton.setBackgroundResource(R.drawable.btn_danh_3c);
				actionButton.setText(actionButtonTexts[i]);
				actionButton.setTextColor(Color.WHITE);
				setViewSizeByDPy(actionButton, 100, 35);
				setViewTextSize(actionButton, TEXTSIZE + 2);
			}
		} else if (LQ.gameApp == LQ.Game.dautruong) {
			for (int i = 0; i < actionButtonIds.length; i++) {
				Button actionButton = (Button) findViewById(actionButtonIds[i]);
				actionButton.setBackgroundResource(R.drawable.lb_choingay_dautruong);
				actionButton.setText(actionButtonTexts[i]);
				actionButton.setTextColor(Color.WHITE);
				setViewSizeByDPy(actionButton, 100, 35);
				setViewTextSize(actionButton, 4 + TEXTSIZE);
				actionButton.setTypeface(typeface1);
			}
			btnReadyGame.setBackgroundResource(R.drawable.dnhap_dautruong);
			btnReadyGame.setText(getString(R.string.c3_game_txt_sansang));
			btnReadyGame.setTextColor(0xFFFFE801);
			btnReadyGame.setTypeface(typeface1);
			setViewSizeByDPy(btnReadyGame, 100, 35);
			setViewTextSize(btnReadyGame, 4 + TEXTSIZE);
			btnStartGame.setBackgroundResource(R.drawable.dnhap_dautruong);
			btnStartGame.setText(getString(R.string.c3_game_txt_batdau));
			btnStartGame.setTextColor(0xFFFFE801);
			btnStartGame.setTypeface(typeface1);
			setViewSizeByDPy(btnStartGame, 100, 35);
			setViewTextSize(btnStartGame, 4 + TEXTSIZE);
		}
	}

	/**
	 * Matches the in-game name case-insensitively to decide which entry becomes `thisPlayer`;
	 * every other name becomes an `OtherPlayer`, and the order of adds decides the seats later.
	 */
	@Override
	public void addPlayer(String name, int id, int level, int vip, boolean iskick, int agBalance, String avatar_url,
			String sIp) {
		if (name.equalsIgnoreCase(User.getInstance().getInGameName())) {
			thisPlayer = new ThisPlayer(name, id, level, vip, iskick, agBalance, avatar_url, sIp);
			players.add(thisPlayer);
		} else {
			Player player = new OtherPlayer(name, id, level, vip, iskick, agBalance, avatar_url, sIp);
			players.add(player);
		}

	}

	/**
	 * Always creates an `OtherPlayer`; the matching constructor accepts `extra` but does not keep
	 * it.
	 */
	public void addPlayer(String name, int id, int level, int vip, boolean iskick, int agBalance, String avatar_url,
			String sIp, int extra) {
		players.add(new OtherPlayer(name, id, level, vip, iskick, agBalance, avatar_url, sIp, extra));
	}

	/**
	 * Sets up the table screen, then wakes the worker thread that waits on `monitor`, so server
	 * events are applied only once the views exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Chan", "Playing Table Chan onCreate");
		setContentView(R.layout.chan_playingtable);
		super.onCreate(savedInstanceState);
		// `Const` reads the display metrics and `dpyToPx`, and `initGraphicComponents` reads
		// `mconst`, so these three lines must stay in this order.
		glyphs = new Glyphs(this);
		mconst = new Const();
		initGraphicComponents();
		for (int i = 0; i < MAXPLAYER; i++) {
			occupiedPosition[i] = false;
		}

		// `notifyAll` must be called while holding `monitor`, or it throws
		// `IllegalMonitorStateException`.
		synchronized (monitor) {
			Log.i("Chan", "PLAYINGTABLE wake the worker thread up");
			monitor.notifyAll();
		}
	}

	// coins fly from the loser (v1) to the winner (v2)
	public void fly(View v1, View v2) {
		// Screen coordinates from `getLocationOnScreen` are used directly as margins in
		// `rootView`, so the coins start on the loser's view and end on the winner's view.
		final RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootView);
		int coinX[] = { R.drawable.coin_normal, R.drawable.coin_normal, R.drawable.coin_normal };
		int[] v2Arr = new int[2];
		v2.getLocationOnScreen(v2Arr);
		int[] v1Arr = new int[2];
		v1.getLocationOnScreen(v1Arr);
		Point endPt;
		endPt = new Point(v2Arr[0], v2Arr[1]);
		Point beginPt;
		beginPt = new Point(v1Arr[0], v1Arr[1]);
		// A glow coin waits hidden at the winner's spot; it appears at 1100 ms, just after the
		// moving coins land (320 ms delay plus 800 ms flight = 1120 ms), and fades 0.5 to 1 to 0
		// over 900 ms.
		final ImageView wcoin = new ImageView(this);
		wcoin.setImageResource(R.drawable.coin_light);
		wcoin.setScaleType(ScaleType.FIT_CENTER);
		LayoutParams lp = new LayoutParams(dpyToPx(40), dpyToPx(40));
		lp.leftMargin = endPt.x;
		lp.topMargin = endPt.y;
		rootView.addView(wcoin, lp);
		wcoin.setVisibility(View.INVISIBLE);
		final ArrayList<ImageView> ivcoins = new ArrayList<ImageView>();
		for (int i = 0; i < coinX.length; i++) {
			ImageView ivi = new ImageView(this);
			ivi.setImageResource(coinX[i]);
			ivi.setScaleType(ScaleType.FIT_CENTER);
			LayoutParams lp2 = new LayoutParams(dpyToPx(40), dpyToPx(40));
			lp2.leftMargin = beginPt.x;
			lp2.topMargin = beginPt.y;
			rootView.addView(ivi, lp2);
			ivcoins.add(ivi);
		}

		// Two animators per coin: index 2i moves x and index 2i+1 moves y, so three coins fill six
		// slots.
		ObjectAnimator obs1[] = new ObjectAnimator[2 * ivcoins.size()];
		for (int i = 0; i < ivcoins.size(); i++) {
			obs1[2 * i] = ObjectAnimator.ofFloat(ivcoins.get(i), "x", endPt.x);
			obs1[2 * i + 1] = ObjectAnimator.ofFloat(ivcoins.get(i), "y", endPt.y);
			obs1[2 * i].setDuration(800);
			obs1[2 * i + 1].setDuration(800);
		}

		AnimatorSet as = new AnimatorSet();
		as.setInterpolator(new AccelerateDecelerateInterpolator());
		as.playTogether(obs1);
		as.setStartDelay(320);
		as.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The moving coins are removed as soon as they land, so each call leaves no views
				// behind.
				for (ImageView iv : ivcoins) {
					rootView.removeView(iv);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		as.start();
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(wcoin, "alpha", 0.5f, 1.0f, 0.0f).setDuration(900);
		oa2.setInterpolator(new AccelerateDecelerateInterpolator());
		oa2.setStartDelay(1100);
		oa2.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				wcoin.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				rootView.removeView(wcoin);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		oa2.start();

	}

	@Override
	protected void onDestroy() {
		Log.i("Chan", "Playing Table Tala onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		Log.i("Chan", "Playing Table Tala onStop");
		super.onStop();
	}

	@Override
	protected void onResume() {
		Log.i("Chan", "Playing Table Tala onResume");
		super.onResume();
	}

	/**
	 * Shows the invite dialog built from the server's list and this table's stake.
	 */
	@Override
	public void showInviteBox(JSONArray jativite) throws JSONException {
		new com.welvivio.game.InviteDialog(this, jativite, stake).show();
	}

	/**
	 * Applies new table settings sent during play: stores the values, rebuilds the label, lets
	 * each player react (an `OtherPlayer` loses its ready mark; a non-host local player who was
	 * ready must ready again), then refreshes the buttons.
	 */
	public void changeTableProperty(int stake, int v_min, int ag_min, int type, int huongdan, int denlang) {
		this.stake = stake;
		this.v_min = v_min;
		this.ag_min = ag_min;
		this.type = type;
		this.denlang = denlang;
		this.huongdan = huongdan;

		Log.d("CHANGE TABLE PROPS", name + " " + stake + " " + id + " ");
		((TextView) this.findViewById(R.id.cauhinh)).setText(" " + (this.type == 1 ? "g\u00e0" : "")
				+ ((this.type + this.denlang) == 2 ? " + " : "") + (this.denlang == 1 ? "\u0111\u1ec1n l\u00e0ng" : "")
				+ ((this.type + this.denlang + this.huongdan * 2) >= 3 ? " + " : "")
				+ (this.huongdan == 1 ? "h\u01b0\u1edbng d\u1eabn" : ""));
		// With every option off, the label is hidden and the table number and stake go on two
		// lines instead of one.
		if (this.type == 0 && this.huongdan == 0 && this.denlang == 0) {
			((TextView) this.findViewById(R.id.cauhinh)).setVisibility(View.GONE);
			infoBan.setText(Html.fromHtml("B\u00e0n : " + id + "<br> "
					+ "<font color='yellow'>C\u01b0\u1ee3c : " + UtilGame.formatAG(stake) + "</font>"));
		} else {
			((TextView) this.findViewById(R.id.cauhinh)).setVisibility(View.VISIBLE);
			infoBan.setText(Html.fromHtml("B\u00e0n : " + id + "   " + "<font color='yellow'>C\u01b0\u1ee3c : "
					+ UtilGame.formatAG(stake) + "</font>"));
		}
		for (Player player : players)
			player.tableSettingHasChanged();

		showShortToast("C\u1ea5u h\u00ecnh b\u00e0n ch\u01a1i \u0111\u00e3 thay \u0111\u1ed5i.");
		updateReadyStatus();

		inviteSAPlayer(this.stake);
	}

	/**
	 * Compares every pair of players' IPs without regard to case and colors each match red; a
	 * player sharing an IP with two others is added to the list more than once, which only repeats
	 * the coloring.
	 */
	public void checkColiisionIP() {
		collisionIPlist.clear();
		collisionIPlist = new ArrayList<Player>();
		for (int i = 0; i < players.size(); i++) {
			for (int j = i + 1; j < players.size(); j++) {
				if (players.get(i).sIP.equalsIgnoreCase(players.get(j).sIP)) {
					collisionIPlist.add(players.get(i));
					collisionIPlist.add(players.get(j));
				}
			}
		}
		for (Player ingl : collisionIPlist) {
			ingl.v_name.setTextColor(0xFFff0000);
		}

	}

	/**
	 * Removes every card view of every player from the root, then empties `players` and hides all
	 * four profiles.
	 */
	@Override
	public void clearTable() {
		for (Player prank : players) {
			for (CCard ccIngl : prank.cards)
				rootView.removeView(ccIngl);
			for (CCard ccIngl : prank.cards1)
				rootView.removeView(ccIngl);
			for (CCard ccIngl : prank.cards2)
				rootView.removeView(ccIngl);
		}
		players.clear();
		for (int i = 0; i < MAXPLAYER; i++)
			player_profile[i].setVisibility(View.INVISIBLE);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 80 into a folder under external storage, creating the
	 * folder when absent; any write error is printed, and the stream is closed in `finally`
	 * whether or not the write worked.
	 */
	public void createImageFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
		Timestamp timestamp = new Timestamp(new Date().getTime());
		File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/langquat/");
		if (!folder.exists())
			folder.mkdirs();
		// The file name comes from the timestamp's text with ':' and '-' replaced by '_', since
		// ':' is not allowed in file names on common Android storage.
		File imageFile = new File((folder.getPath() + "/lq " + timestamp.toString() + ".jpg").replace(':', '_')
				.replace('-', '_'));
		FileOutputStream fos = null;
		try {
			imageFile.createNewFile();
			fos = new FileOutputStream(imageFile);
			fos.write(bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same flight with a 30 ms start delay.
	 */
	public void cardFlyingEffect(ImageView sourceCard, int[] sourcePosArr, int[] destPosArr, int cardW, int cardH) {
		cardFlyingEffect(sourceCard, sourcePosArr, destPosArr, cardW, cardH, 30);
	}

	/**
	 * Flies a copy of the card's image from the source point to the destination point in 200 ms;
	 * the caller keeps the real card hidden at the destination, and it is shown only when the copy
	 * is removed at the end.
	 */
	public void cardFlyingEffect(final ImageView sourceCard, final int[] sourcePosArr, final int[] destPosArr,
			int cardW, int cardH, int delay) {
		final ImageView animationImage = new ImageView(this);
		LayoutParams lp = new LayoutParams(cardW, cardH);
		lp.leftMargin = sourcePosArr[0];
		lp.topMargin = sourcePosArr[1];
		rootView.addView(animationImage, lp);
		animationImage.setImageDrawable(sourceCard.getDrawable());
		animationImage.setVisibility(View.VISIBLE);

		ObjectAnimator obs1, obs2;
		obs1 = ObjectAnimator.ofFloat(animationImage, "x", destPosArr[0]);
		obs2 = ObjectAnimator.ofFloat(animationImage, "y", destPosArr[1]);
		AnimatorSet as = new AnimatorSet();
		as.setDuration(200);
		as.setInterpolator(new AccelerateDecelerateInterpolator());
		as.playTogether(obs1, obs2);
		as.setStartDelay(delay);
		as.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				animationImage.setVisibility(View.GONE);
				rootView.removeView(animationImage);
				sourceCard.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		as.start();

	}

	/**
	 * Ends the round: at once, only the host keeps a ready mark, timers stop and the deck hides;
	 * two seconds later the table is idle again and a non-ready non-host player gets the ready
	 * button and the 22-second countdown.
	 */
	public void finishThisGame() {
		playSound(R.raw.finished);
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				state = State.S0;
				btnLeaveTable.setVisibility(View.VISIBLE);
				// The host is made ready automatically, so only the other players must press ready
				// again.
				if (thisPlayer.isHost) {
					thisPlayer.setReady(true);
				} else if (!thisPlayer.isReady) {
					System.out.println("SHOW Btn Ready after finish");
					btnReadyGame.setVisibility(View.VISIBLE);
					startCountingQuitGame();
				}
				updateReadyStatus();

			}
		}, 2000);
		// Each `setReady` call also refreshes the buttons, so the loop updates the screen once per
		// player.
		for (Player player : players) {
			if (player.isHost)
				player.setReady(true);
			else
				player.setReady(false);
		}
		updateReadyStatus();
		if (countDownTimer != null)
			countDownTimer.cancel();
		setTextTableInfo("");
		deckImg.setVisibility(View.INVISIBLE);

	}

	/**
	 * Shows the forced-leave message in red, marks the user as having left, and closes the screen
	 * after three seconds so the message can be read.
	 */
	public void forcedLeaveTable() {
		if (countDownTimer != null)
			countDownTimer.cancel();
		setTextTableInfo(getString(R.string.forced_inviteout));
		User.getInstance().leaveTable = true;
		tableInfo.setVisibility(View.VISIBLE);
		tableInfo.setTextColor(0xFFf00000);
		tableInfo.bringToFront();
		tableInfo.requestLayout();
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 3000);
	}

	/**
	 * Turns on the drawing cache of the whole window and returns it, so the bitmap covers the full
	 * screen, not just `v`.
	 */
	public Bitmap getBitmapOfView(View v) {
		View rootView = v.getRootView();
		rootView.setDrawingCacheEnabled(true);
		return rootView.getDrawingCache();
	}

	/**
	 * Card height is 17% of the screen height.
	 */
	int getCardHeight() {
		return (int) (0.17f * getDisplayMetrics(this).heightPixels);
	}

	/**
	 * Deal target for each seat: the screen center moved 1.25 card heights toward that seat, e.g.
	 * with `myCH` 144 seat 0 gets y = center + 180; seat 4 is the center itself, and any other
	 * number returns {0, 0}.
	 */
	public int[] getDealingLocation(int seatNo) {
		int[] dealLocation = new int[2];
		if (seatNo == 0) {
			dealLocation[0] = getDisplayMetrics().widthPixels / 2;
			dealLocation[1] = getDisplayMetrics().heightPixels / 2 + mconst.myCH * 5 / 4;
		} else if (seatNo == 1) {
			dealLocation[0] = getDisplayMetrics().widthPixels / 2 + mconst.myCH * 5 / 4;
			dealLocation[1] = getDisplayMetrics().heightPixels / 2;
		} else if (seatNo == 2) {
			dealLocation[0] = getDisplayMetrics().widthPixels / 2;
			dealLocation[1] = getDisplayMetrics().heightPixels / 2 - mconst.myCH * 5 / 4;
		} else if (seatNo == 3) {
			dealLocation[0] = getDisplayMetrics().widthPixels / 2 - mconst.myCH * 5 / 4;
			dealLocation[1] = getDisplayMetrics().heightPixels / 2;
		} else if (seatNo == 4) {
			dealLocation[0] = getDisplayMetrics().widthPixels / 2;
			dealLocation[1] = getDisplayMetrics().heightPixels / 2;
		}
		return dealLocation;
	}

	/**
	 * Returns the lowest free seat index, or -1 when all four are taken.
	 */
	int getFreePos() {
		for (int i = 0; i < MAXPLAYER; i++) {
			if (!occupiedPosition[i])
				return i;
		}
		return -1;
	}

	@Override
	public Handler getHandler() {
		return playingTableHandler;
	}

	public Player getPlayer(int index) {
		return players.get(index);
	}

	/**
	 * Case-insensitive lookup; returns null when no player has that name.
	 */
	public Player getPlayer(String in_game_name) {
		Player player;
		for (int i = 0; i < players.size(); i++) {
			player = players.get(i);
			if (player.name.equalsIgnoreCase(in_game_name))
				return player;
		}
		return null;
	}

	/**
	 * Angle of each seat around the table: 0 gives 180, 1 gives 90, 2 gives 0, and any other
	 * number gives 270; `virtualDealing` rotates the deal by the difference of two of these.
	 */
	public int getPosDegree(int seat_no) {
		if (seat_no == 0)
			return 180;
		else if (seat_no == 1)
			return 90;
		else if (seat_no == 2)
			return 0;
		else
			return 270;
	}

	@Override
	public void leaveTable() {
		if (countDownTimer != null)
			countDownTimer.cancel();
		this.finish();
	}

	/**
	 * Left empty, so the back key does nothing; the table is left through the leave button, which
	 * asks the server first.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Removes the player's taken and discarded card views, frees the seat and drops the player;
	 * `seat_no` is still valid after `standUp`, since `standUp` does not reset it.
	 */
	@Override
	public void removePlayer(String name) {
		Player player = getPlayer(name);
		for (CCard ccIngl : player.cards1)
			rootView.removeView(ccIngl);
		for (CCard ccIngl : player.cards2)
			rootView.removeView(ccIngl);
		player.standUp();

		if (LQ.gameApp == LQ.Game.dautruong)
			img_invite[player.seat_no].setVisibility(View.VISIBLE);
		players.remove(player);

	}

	/**
	 * Marks whether the local player only watches; the leave button is forced visible while
	 * watching.
	 */
	public void setPlayingTableInViewingState(boolean isViewing) {
		thisPlayer.viewing = isViewing;
		TextView tvViewingTxt = (TextView) findViewById(R.id.viewingStateText);
		// The division is integer before the float conversion, e.g. 720 / 22 = 32 px of text
		// height.
		float pix = displaymetrics.heightPixels / 22;
		tvViewingTxt.setTextSize(UtilGame.pixelsToSp(getApplicationContext(), pix));
		if (isViewing) {
			tvViewingTxt.setVisibility(View.VISIBLE);
			btnLeaveTable.setVisibility(View.VISIBLE);
		} else {
			tvViewingTxt.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Sets the initial table settings and label without notifying players or showing a toast,
	 * unlike `changeTableProperty`.
	 */
	public void setTableProperty(String name, int stake, int id, int ag_min, int v_min, int type, int huongdan,
			int denlang) {
		this.name = name;
		this.stake = stake;
		this.id = id;
		this.ag_min = ag_min;
		this.v_min = v_min;
		this.type = type;
		this.denlang = denlang;
		this.huongdan = huongdan;

		Log.d("SET TABLE PROPS", name + " " + stake + " " + id + " ");
		// This first text is replaced by one of the two branches below, which pick one or two
		// lines by whether any option is on.
		infoBan.setText(Html.fromHtml("B\u00e0n : " + id + "   " + "<font color='yellow'>C\u01b0\u1ee3c : "
				+ UtilGame.formatAG(stake) + "</font>"));
		((TextView) this.findViewById(R.id.cauhinh)).setText(" " + (type == 1 ? "g\u00e0" : "")
				+ (type + denlang == 2 ? " + " : "") + (denlang == 1 ? "\u0111\u1ec1n l\u00e0ng" : "")
				+ (type + denlang + huongdan * 2 >= 3 ? " + " : "")
				+ (huongdan == 1 ? "h\u01b0\u1edbng d\u1eabn" : ""));
		if (type == 0 && huongdan == 0 && denlang == 0) {
			((TextView) this.findViewById(R.id.cauhinh)).setVisibility(View.GONE);
			infoBan.setText(Html.fromHtml("B\u00e0n : " + id + "<br> "
					+ "<font color='yellow'>C\u01b0\u1ee3c : " + UtilGame.formatAG(stake) + "</font>"));
		} else {
			infoBan.setText(Html.fromHtml("B\u00e0n : " + id + "   " + "<font color='yellow'>C\u01b0\u1ee3c : "
					+ UtilGame.formatAG(stake) + "</font>"));
		}
	}

	/**
	 * Sets the info text and brings it above the cards, so a message is not hidden behind the
	 * hand.
	 */
	public void setTextTableInfo(String info) {
		tableInfo.setText(info);
		tableInfo.bringToFront();
		tableInfo.requestLayout();

	}

	/**
	 * Most variants get the dialog that also edits the three table options; others get the one
	 * with only stake and limits, and both read the field `stake`.
	 */
	@Override
	public void show_setting_dialog(int stake, int agMax) {
		if (LQ.gameApp == LQ.Game.dautruong || LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			new SettingDialogV4(this, this.stake, v_min, ag_min, type, denlang, huongdan).show();
		} else {
			new SettingDialogV2(this, this.stake, v_min, ag_min).show();

		}

	}

	/**
	 * Starts the 22-second ready countdown, replacing any running timer; each tick shows whole
	 * seconds left, e.g. 21999 ms left shows 21.
	 */
	public void startCountingQuitGame() {
		if (countDownTimer != null)
			countDownTimer.cancel();
		countDownTimer = new CountDownTimer(22000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				setTextTableInfo("H\u00e3y s\u1eb5n s\u00e0ng. B\u1ea1n c\u00f2n " + millisUntilFinished / 1000
						+ " gi\u00e2y.");
				tableInfo.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {

			}
		}.start();

	}

	/**
	 * Stands every seated player up, then reseats everyone relative to the local player; `v_name`
	 * is null only for a player who has never taken a seat.
	 */
	@Override
	public void updateAllPlayerPosition() {
		for (Player player : players) {
			if (player.v_name == null)
				continue;
			player.standUp();
		}
		// With two players the other one sits opposite at seat 2, not at the next seat; `capIn` is
		// the other player's index, 1 when the local player is first and 0 otherwise.
		if (players.size() == 2) {
			thisPlayer.take_a_seat(0);
			thisPlayer.v_name.setTextColor(Color.parseColor("#ffffff"));
			int capIn = 0;
			if (players.indexOf(thisPlayer) == 0)
				capIn = 1;
			else
				capIn = 0;
			if (LQ.gameApp == LQ.Game.dautruong) {
				img_invite[1].setVisibility(View.VISIBLE);
				img_invite[3].setVisibility(View.VISIBLE);
			}

			players.get(capIn).take_a_seat(2);
			players.get(capIn).v_name.setTextColor(Color.parseColor("#ffffff"));
		} else {
			for (Player ingl : players) {
				// seat relative to this player, who always sits at 0
				int viTriMoi = (players.indexOf(ingl) + MAXPLAYER - players.indexOf(thisPlayer)) % MAXPLAYER;
				Log.i("PlayingTable Chan", name + " take seat " + viTriMoi);
				ingl.take_a_seat(viTriMoi);
				ingl.v_name.setTextColor(Color.parseColor("#ffffff"));
			}
		}

	}

	/**
	 * Shows the leave button, then the ready and start buttons by state: outside `S1` the ready
	 * button shows until the local player is ready, and the start button shows only to the host
	 * when the table is idle, has at least two players and all are ready; in `S1` all three are
	 * hidden.
	 */
	public void updateReadyStatus() {
		btnLeaveTable.setVisibility(View.VISIBLE);
		if (state != State.S1) {
			if (thisPlayer.isReady) {
				btnReadyGame.setVisibility(View.INVISIBLE);
			} else {
				btnReadyGame.setVisibility(View.VISIBLE);
				btnReadyGame.bringToFront();
			}

			boolean isAllReady = true;
			for (int i = 0; i < players.size(); i++) {
				isAllReady = isAllReady && players.get(i).isReady;
				players.get(i).v_readyState.setVisibility(players.get(i).isReady ? View.VISIBLE : View.INVISIBLE);
			}
			Log.d("ReadyStatus", isAllReady ? "allReady" : "notAllReady");
			btnStartGame.setVisibility(View.INVISIBLE);
			if (isAllReady && thisPlayer.isHost && state == State.S0
					&& players.size() > 1) {
				btnStartGame.setVisibility(View.VISIBLE);
				btnStartGame.bringToFront();
			}
		} else {
			btnReadyGame.setVisibility(View.INVISIBLE);
			btnStartGame.setVisibility(View.INVISIBLE);
			btnLeaveTable.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Copies the user's current balance and VIP level onto the local player's profile; any error,
	 * such as no local player yet, is ignored.
	 */
	@Override
	public void updateVip() {
		try {
			thisPlayer.ag = User.getInstance().get_ag();
			thisPlayer.v_ag.setText("" + thisPlayer.ag);
			thisPlayer.vip = User.getInstance().get_vip();
			if (LQ.gameApp == LQ.Game.langquat) {
				thisPlayer.setVip();
			}
			else if (LQ.gameApp == LQ.Game.dautruong) {
				thisPlayer.v_vip_text.setText(""+thisPlayer.getVip());
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Plays the deal before the hands appear: 50 card backs fly from the center to the five deal
	 * points in turn, then the surface rotates toward the first player; only when that rotation
	 * ends are the hands dealt and the worker thread released.
	 */
	public void virtualDealing(String nameGiaBai, final int dLastCardCode, final String nameLdLg,
			final JSONArray dealInfoJArray) {
		tableInfo.setVisibility(View.INVISIBLE);
		final RelativeLayout surface = (RelativeLayout) findViewById(R.id.surface);
		surface.setVisibility(View.VISIBLE);
		final Player gv = getPlayer(nameGiaBai);
		final Player fl = getPlayer(nameLdLg);
		final int needDummyCard = 50;

		int bigDummyCount;
		int smallDummyCount;
		View v1;

		final int myCenterX = (int) (getDisplayMetrics().widthPixels / 2);
		final int myCenterY = (int) (getDisplayMetrics().heightPixels / 2);

		bigDummyCount = needDummyCard;
		smallDummyCount = 2 * needDummyCard;

		// The array holds 150 slots, three per card (x, y, rotation), so the 50 cards fill it
		// exactly.
		ObjectAnimator[] obs = new ObjectAnimator[bigDummyCount + smallDummyCount];
		int j = gv.seat_no;

		for (int i = 0; i < needDummyCard; i++) {
			v1 = new CCard(this);
			surface.addView(v1, mconst.myCW, mconst.myCH);
			((LayoutParams) v1.getLayoutParams()).leftMargin = myCenterX - mconst.myCW / 2;
			((LayoutParams) v1.getLayoutParams()).topMargin = myCenterY - mconst.myCH / 2;
			obs[3 * i] = ObjectAnimator.ofFloat(v1, "x", getDealingLocation(j)[0] - mconst.myCW / 2);
			obs[3 * i + 1] = ObjectAnimator.ofFloat(v1, "y", getDealingLocation(j)[1] - mconst.myCH / 2);
			// Turns every fifth card another 36 degrees, e.g. card 12 gets 12/5 = 2 and 2 * 36 =
			// 72 degrees.
			obs[3 * i + 2] = ObjectAnimator.ofFloat(v1, "rotation", i / 5 % 10 * 36);
			obs[3 * i].setStartDelay(i * 50);
			obs[3 * i + 1].setStartDelay(i * 50);
			obs[3 * i + 2].setStartDelay(i * 50);
			// Cycles through deal points 0 to 4, starting at the dealer's seat, so point 4 (the
			// center) gets every fifth card.
			j = (j + 1) % 5;
		}
		AnimatorSet obsS = new AnimatorSet();
		obsS.setDuration(200);
		obsS.setInterpolator(new AccelerateDecelerateInterpolator());
		obsS.playTogether(obs);
		obsS.setStartDelay(100);
		obsS.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				btnStartGame.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Shows the card `dLastCardCode` face up at the dealer's deal point before the
				// surface turns.
				CCard lastDummyCard = new CCard(dLastCardCode, PlayingTableChan.this);
				surface.addView(lastDummyCard, mconst.myCW, mconst.myCH);
				((LayoutParams) lastDummyCard.getLayoutParams()).leftMargin = getDealingLocation(gv.seat_no)[0] - mconst.myCW / 2;
				((LayoutParams) lastDummyCard.getLayoutParams()).topMargin = getDealingLocation(gv.seat_no)[1] - mconst.myCH / 2;
				// E.g. dealer at seat 0 (180) and first player at seat 1 (90) give -90, which
				// becomes 270 degrees.
				final int deg2rotate = getPosDegree(fl.seat_no)
						- getPosDegree(gv.seat_no);
				int deg = deg2rotate < 0 ? deg2rotate + 360 : deg2rotate;
				ObjectAnimator rdObs = ObjectAnimator.ofFloat(surface, "rotation", deg);
				rdObs.setInterpolator(new AccelerateDecelerateInterpolator());
				rdObs.setDuration(1200);
				rdObs.addListener(new AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Only now does each player build its hand from the deal data, so the real
						// hand does not appear under the dummy cards.
						for (Player p : players) {
							p.startGame(dealInfoJArray);
						}

						updateReadyStatus();
						// The first player's first turn uses right 2, the turn in which a card is
						// played.
						getPlayer(nameLdLg).startTurnCounting(2);
						surface.removeAllViews();
						// After animations are ended, notify worker Thread can
						// continue..
						synchronized (monitor) {
							// Releases the worker thread that waits for this animation before
							// handling the next server event.
							monitor.notify();
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				rdObs.start();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		obsS.start();

	}

	/**
	 * Adapter for the list of hand names in the win panel; each row is a tenth of the screen tall,
	 * with text sized from a 24th of the height.
	 */
	class CuocUAdapter extends ArrayAdapter<String> {
		String[] objects;

		public CuocUAdapter(Context context, int resource, String[] strings) {
			super(context, resource, strings);
			objects = strings;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.cuoculist, parent, false);
			TextView myItemLayout = (TextView) convertView
					.findViewById(R.id.cuocuitem);
			myItemLayout.getLayoutParams().height = getDisplayMetrics().heightPixels / 10;
			myItemLayout.setTextSize(UtilGame
					.pixelsToSp(PlayingTableChan.this,
							((float) getDisplayMetrics().heightPixels) / 24));
			myItemLayout.setText(objects[position]);
			return convertView;
		}
	}

	/**
	 * Card and profile sizes derived from the screen; e.g. a 720 px tall screen gives `myCH` 144,
	 * `myCW` 43, `fCH` 165, `fCW` 49, `CH` 129, `CW` 38, `deltaY` 41, `deltaHeight` 14 and `myY`
	 * 576.
	 */
	class Const {

		final int myCH = (int) (0.2f * getDisplayMetrics().heightPixels);
		final int myCW = (int) (0.3f * myCH);

		final int fCH = (int) (0.23f * getDisplayMetrics().heightPixels);
		final int fCW = (int) (0.3f * fCH);

		final int profileHeight = dpyToPx(82) * 9 / 10;
		final int profileWidth = dpyToPx(62) * 9 / 10;
		final int myX = profileWidth * 11 / 10;
		final int myY = getDisplayMetrics().heightPixels - myCH;
		final int deltaHeight = (int) (0.1f * myCH);
		final int CH = (int) (0.9f * myCH);
		final int CW = (int) (0.3f * CH);
		/**
		 * Discard rows hold at most seven cards per line before wrapping into a lower line.
		 */
		final int MAX_COL = 7;
		final int deltaY = (int) (0.325f * CH);
	}

	/**
	 * Offers to kick the named player after a double tap; only the host may do this, and only
	 * while the table is idle.
	 */
	class OnDoubleClickListener extends GestureDetector.SimpleOnGestureListener {
		String name;

		public OnDoubleClickListener(String name) {
			this.name = name;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			showShortToast("DOUBLE CLICKED");
			if (thisPlayer.isHost && state == State.S0) {

				final SDialog kickDialog = new SDialog(PlayingTableChan.this);
				kickDialog
						.setContent("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn mu\u1ed1n kick " + this.name + " ?");
				kickDialog.setPositiveText("  KICK  ");
				kickDialog.setPositiveOnClick(new OnDialogButtonClickListener(
						kickDialog) {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Player player = getPlayer(OnDoubleClickListener.this.name);
						if (player != null) {
							boolean e1 = thisPlayer.vip > player.vip;
							boolean e2 = thisPlayer.vip == player.vip;
							boolean e3 = thisPlayer.ag >= player.ag * 5;
							// A kick is allowed only when the host's VIP level is higher, or equal
							// with at least five times the target's balance (e.g. target 1000
							// needs 5000), and the target's `ik` is 0.
							if (!(e1 || (e2 && e3)) || player.ik != 0)
								showShortToast("B\u1ea1n kh\u00f4ng th\u1ec3 kick " + OnDoubleClickListener.this.name);
							else
								thisPlayer.send_kick(OnDoubleClickListener.this.name);
						}
					}
				});
				kickDialog.setNegativeText(" KH\u00d4NG ");
				kickDialog
						.setNegativeOnClick(new OnDialogButtonClickListener(kickDialog) {
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});
				kickDialog.show();
			}
			return super.onDoubleTap(e);
		}

	}

	/**
	 * A remote player: its hand is hidden, so each card it moves onto the table is created from
	 * the event's card code at its profile and animated into place.
	 */
	public class OtherPlayer extends Player {

		public OtherPlayer(String in_name, int avatar, int level, int vip, boolean isHost, int ag, String ava_url,
				String sIP) {
			super(in_name, avatar, level, vip, isHost, ag, ava_url, sIP);
		}

		public OtherPlayer(String in_name, int avatar, int level, int vip, boolean isHost, int ag, String ava_url,
				String sIP, int extra) {
			super(in_name, avatar, level, vip, isHost, ag, ava_url, sIP);
		}

		SDialog habaiuDialog;

		/**
		 * Shows this player taking the pair `code1`, `code2`; when the table card `lastCard` is
		 * one of them only the other card is created, otherwise both are created at the profile
		 * and the second stands in for the taken card.
		 */
		@Override
		public void anbai(int code1, int code2) {
			super.anbai(code1, code2);
			CCard anbaiCard = PlayingTableChan.this.lastCard;
			CCard ccTmp1 = null;
			CCard ccTmp2 = null;
			// With no table card yet, nothing is drawn; the base call has already given this
			// player the play turn.
			if (PlayingTableChan.this.lastCard != null) {
				if (anbaiCard.code == code1) {
					ccTmp1 = new CCard(code2, PlayingTableChan.this);
				} else if (anbaiCard.code == code2) {
					ccTmp1 = new CCard(code1, PlayingTableChan.this);
				} else { // the last card is not part of this pair
					ccTmp1 = new CCard(code1, PlayingTableChan.this);
					ccTmp2 = new CCard(code2, PlayingTableChan.this);
					rootView.addView(ccTmp2, mconst.CW, mconst.CH);
					((RelativeLayout.LayoutParams) ccTmp2
							.getLayoutParams()).leftMargin = getPlayerPos()[0];
					((RelativeLayout.LayoutParams) ccTmp2
							.getLayoutParams()).topMargin = getPlayerPos()[1];
					anbaiCard = ccTmp2;
				}

				// The taken card leaves the discard row it sat in, either this player's own or the
				// last player's.
				if (this.cards2.contains(anbaiCard))
					this.cards2.remove(anbaiCard);
				else if (PlayingTableChan.this.lastPlayer.cards2.contains(anbaiCard))
					// remove the taken card from the discards of the player who played it
					PlayingTableChan.this.lastPlayer.cards2.remove(anbaiCard);

				this.cards1.add(ccTmp1);
				this.cards1.add(anbaiCard);
				ObjectAnimator.ofFloat(anbaiCard, "scaleX", 1).start();
				ObjectAnimator.ofFloat(anbaiCard, "scaleY", 1).start();

				rootView.addView(ccTmp1, mconst.CW, mconst.CH);
				((RelativeLayout.LayoutParams) ccTmp1
						.getLayoutParams()).leftMargin = getPlayerPos()[0];
				((RelativeLayout.LayoutParams) ccTmp1
						.getLayoutParams()).topMargin = getPlayerPos()[1];

				// Slots 0 to 3 move the new pair; slots 4 and up slide the earlier taken cards to
				// their columns for the new count.
				ObjectAnimator obs[] = new ObjectAnimator[3 + cards1.size()];
				obs[2] = ObjectAnimator.ofFloat(ccTmp1, "x",
						getCard1PosX(this.cards1.size() - 2, this.cards1.size()));
				obs[3] = ObjectAnimator.ofFloat(ccTmp1, "y",
						getCard1PosY(this.cards1.size() - 2, this.cards1.size()));
				obs[0] = ObjectAnimator.ofFloat(anbaiCard, "x",
						getCard1PosX(this.cards1.size() - 1, this.cards1.size()));
				obs[1] = ObjectAnimator.ofFloat(anbaiCard, "y",
						getCard1PosY(this.cards1.size() - 1, this.cards1.size()));
				for (int i = 0; i < cards1.size() - 1; i++) {
					CCard ccTmp = cards1.get(i);
					obs[i + 4] = ObjectAnimator.ofFloat(ccTmp, "x",
							getCard1PosX(i, this.cards1.size()));
					ccTmp.bringToFront();
				}
				ccTmp1.bringToFront();
				anbaiCard.bringToFront();

				AnimatorSet obsS = new AnimatorSet();
				obsS.playTogether(obs);
				obsS.setInterpolator(new DecelerateInterpolator());
				obsS.setDuration((int) (200));
				obsS.setStartDelay(20);
				obsS.start();
			}
		}

		@Override
		public void chiu(int code) {
			super.chiu(code);
			// Card codes come in groups of four: e.g. code 7 gives (7-1)/4*4 = 4, so the pairs are
			// (5, 6) and (7, 8), and each `anbai` call takes one pair.
			int noCCard1 = (code - 1) / 4 * 4;
			int code1chu = noCCard1 + 1;
			int code2Chu = noCCard1 + 2;
			int code1Tron = noCCard1 + 3;
			int code2Tron = noCCard1 + 4;
			anbai(code1chu, code2Chu);
			anbai(code1Tron, code2Tron);
		}

		@Override
		public void clearMark() {
			super.clearMark();
		}

		/**
		 * Shows a remote player's card landing in the discard row of `nameLada`, growing from
		 * table size to hand size, while earlier cards in that row slide to their new columns.
		 */
		@Override
		public void danhbai(int action, int code, int lk,
							final String namePreLada, final String nameLada) throws JSONException {
			super.danhbai(action, code, lk, namePreLada, nameLada);
			CCard danhbaiCard = new CCard(code, PlayingTableChan.this);
			PlayingTableChan.this.lastCard = danhbaiCard;
			Player player = getPlayer(nameLada);
			List<CCard> cc = player.cards2;
			cc.add(danhbaiCard);
			// Only the newest discard stays enlarged; the one before it shrinks back to scale 1.
			if (cc.size() > 1) {
				ObjectAnimator.ofFloat((cc.get(cc.size() - 2)), "scaleX", 1)
						.start();
				ObjectAnimator.ofFloat((cc.get(cc.size() - 2)), "scaleY", 1)
						.start();
			}
			rootView.addView(danhbaiCard, mconst.CW, mconst.CH);
			((RelativeLayout.LayoutParams) danhbaiCard.getLayoutParams()).leftMargin = getPlayerPos()[0];
			((RelativeLayout.LayoutParams) danhbaiCard.getLayoutParams()).topMargin = getPlayerPos()[1];

			ObjectAnimator obs[] = new ObjectAnimator[3 + cc.size()];
			obs[0] = ObjectAnimator.ofFloat(danhbaiCard, "x",
					player.getCard2PosX(cc.size() - 1, cc.size()));
			obs[1] = ObjectAnimator.ofFloat(danhbaiCard, "y",
					player.getCard2PosY(cc.size() - 1, cc.size()));
			// E.g. 43 / 38 gives about 1.13 times the table card size.
			obs[2] = ObjectAnimator.ofFloat(danhbaiCard, "scaleX",
					((float) mconst.myCW) / mconst.CW);
			obs[3] = ObjectAnimator.ofFloat(danhbaiCard, "scaleY",
					((float) mconst.myCH) / mconst.CH);

			for (int i = 0; i < cc.size() - 1; i++) {
				CCard ccTmp = cc.get(i);
				obs[i + 4] = ObjectAnimator.ofFloat(ccTmp, "x",
						player.getCard2PosX(i, cc.size()));
			}

			AnimatorSet obsS = new AnimatorSet();
			obsS.playTogether(obs);
			obsS.setInterpolator(new DecelerateInterpolator());
			obsS.setDuration((int) (200));
			obsS.setStartDelay(20);
			obsS.start();

		}

		@Override
		public void duoibai(String nameLdLg, int code) {
			super.duoibai(nameLdLg, code);
		}

		/**
		 * A remote player has won: a dialog counts down about three seconds, and when it closes
		 * the winner's hand is shown and the worker thread is released; the local player's action
		 * buttons are hidden at once.
		 */
		@Override
		public void habaiu(final JSONArray daXuongUArr, final int lkU, final int myCode, final int den) {
			super.habaiu(daXuongUArr, lkU, myCode, den);
			habaiuDialog = showInfoDialog(this.name + " \u0111ang ch\u1edd \u00f9 con b\u00e0i "
					+ CCard.getName(myCode), 0.7f, 0.3f);
			habaiuDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					showXuongU(daXuongUArr, den);
					synchronized (monitor) {
						monitor.notifyAll();
					}

				}

			});
			// Ticks every 500 ms and closes the dialog at the end only if it is still open and the
			// screen is not closing.
			new XuongCountDownTimer(3000, 500, habaiuDialog) {
				@Override
				public void onTick(long millisUntilFinished) {
					dialog.setTimeCountDown((int) (millisUntilFinished / 1000));
				}

				@Override
				public void onFinish() {
					if (dialog.isShowing()
							&& !PlayingTableChan.this.isFinishing())
						dialog.dismiss();

				}
			}.start();

			thisPlayer.btn_anbai.setVisibility(View.GONE);
			thisPlayer.btn_danhbai.setVisibility(View.GONE);
			thisPlayer.btn_chiubai.setVisibility(View.GONE);
			thisPlayer.btn_duoibai.setVisibility(View.GONE);
			thisPlayer.btn_bocbai.setVisibility(View.GONE);
		}

		/**
		 * Replaces every card on the table with the winner's hand from `daXuongUArr`, then sorts
		 * it into three rows: the winning group in row 3, exact pairs in row 1 and the rest in row
		 * 2.
		 */
		private void showXuongU(JSONArray daXuongUArr, int den) {
			deckImg.setVisibility(View.INVISIBLE);
			xuongu_panel.setVisibility(View.VISIBLE);
			findViewById(R.id.bg_cuocu).setVisibility(View.VISIBLE);
			findViewById(R.id.xuongu_p1).setVisibility(View.GONE);
			TextView tv_cuocu = (TextView) findViewById(R.id.tv_cuocu);
			tv_cuocu.setText(this.name + " \u0111\u00e3 \u00f9, h\u00e3y \u0111\u1ee3i nh\u00e0 n\u00e0y x\u01b0\u1edbng!");
			((Button) findViewById(R.id.btn_tdxuong)).setVisibility(View.GONE);
			((Button) findViewById(R.id.btn_xuong)).setVisibility(View.GONE);
			for (Player prank : players) {
				for (CCard ccIngl : prank.cards)
					rootView.removeView(ccIngl);
				for (CCard ccIngl : prank.cards1)
					rootView.removeView(ccIngl);
				for (CCard ccIngl : prank.cards2)
					rootView.removeView(ccIngl);
				prank.cards.clear();
				prank.cards1.clear();
				prank.cards2.clear();
			}
			CCard ccTmp = null;
			try {
				for (int i = 0; i < daXuongUArr.length(); i++) {
					ccTmp = new CCard(daXuongUArr.getInt(i), PlayingTableChan.this);
					cards.add(ccTmp);
					rootView.addView(ccTmp, mconst.fCW, mconst.fCH);
					((LayoutParams) ccTmp.getLayoutParams()).leftMargin = (getDisplayMetrics().widthPixels - mconst.fCW) / 2;
					((LayoutParams) ccTmp.getLayoutParams()).topMargin = (getDisplayMetrics().heightPixels - mconst.fCH) / 2;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			List<CCard> ccXuong = new ArrayList<CCard>();
			List<CCard> ccXuongCapRo = new ArrayList<CCard>();

			// The array must hold at least one card; its last card decides the four-card group,
			// found as in `chiu`.
			int noCCard1 = (cards.get(cards.size() - 1).code - 1) / 4 * 4;
			int code1chu = noCCard1 + 1;
			int code2Chu = noCCard1 + 2;
			int code1Tron = noCCard1 + 3;
			int code2Tron = noCCard1 + 4;

			CCard ccTmp1 = findCard(code1chu, cards);
			CCard ccTmp2 = findCard(code2Chu, cards);
			CCard ccTmp3 = findCard(code1Tron, cards);
			CCard ccTmp4 = findCard(code2Tron, cards);
			// With `den` 1 and all four cards of the group present, the whole group forms row 3;
			// otherwise only the last two cards do.
			if (ccTmp1 != null && ccTmp2 != null && ccTmp3 != null
					&& ccTmp4 != null && den == 1) {
				ccXuong.add(ccTmp1);
				ccXuong.add(ccTmp2);
				ccXuong.add(ccTmp3);
				ccXuong.add(ccTmp4);
				xepbaiu(ccXuong, 3);
				cards.remove(ccTmp1);
				cards.remove(ccTmp2);
				cards.remove(ccTmp3);
				cards.remove(ccTmp4);
			} else {
				ccXuong.add(cards.get(cards.size() - 2));
				ccXuong.add(cards.get(cards.size() - 1));
				xepbaiu(ccXuong, 3);
				cards.remove(cards.size() - 1);
				cards.remove(cards.size() - 1);
			}

			// xep cac CAP
			ccTmp = cards.get(0);
			// Pairs only neighbors that compare equal and skips past a found pair, e.g. [A, A, B,
			// C, C] gives (A, A) and (C, C) and leaves B.
			for (int i = 1; i < cards.size(); i++) {
				CCard ccTmp2s = cards.get(i);
				if (ccTmp.compareTo(ccTmp2s) == 0) {
					ccXuongCapRo.add(ccTmp);
					ccXuongCapRo.add(ccTmp2s);
					i++;
					if (i < cards.size())
						ccTmp = cards.get(i);
				} else {
					ccTmp = ccTmp2s;
				}
			}
			xepbaiu(ccXuongCapRo, 1);
			for (CCard ccXuong1 : ccXuongCapRo)
				cards.remove(ccXuong1);
			if (cards.size() > 1)
				xepbaiu(cards, 2);

			// The laid-out cards are added to the local player's hand list, so later clearing of
			// that hand also removes these views.
			PlayingTableChan.this.thisPlayer.cards.addAll(ccXuongCapRo);
			PlayingTableChan.this.thisPlayer.cards.addAll(cards);
			PlayingTableChan.this.thisPlayer.cards.addAll(ccXuong);

			// Right 4 starts the 60-second avatar timer while the hand is shown.
			startTurnCounting(4);
		}

		/**
		 * Moves the listed cards into one row of the final hand display in 200 ms after a 50 ms
		 * delay.
		 */
		private void xepbaiu(List<CCard> list, int row) {
			ObjectAnimator obs[] = new ObjectAnimator[list.size() * 2];
			for (int i = 0; i < list.size(); i++) {
				CCard ccTMP = list.get(i);

				ccTMP.bringToFront();
				ccTMP.requestLayout();
				obs[i * 2 + 0] = ObjectAnimator.ofFloat(ccTMP, "x",
						getCard3PosX(i, list.size()));
				obs[i * 2 + 1] = ObjectAnimator.ofFloat(ccTMP, "y", getCard3PosY(row));
			}

			AnimatorSet obsS = new AnimatorSet();
			obsS.playTogether(obs);
			obsS.setStartDelay(50);
			obsS.setDuration(200)
					.setInterpolator(new DecelerateInterpolator());
			obsS.start();

		}

		@Override
		public void kg(int gr, JSONArray kg_info, String name1, String lf_type, int chickens) {
			super.kg(gr, kg_info, name1, lf_type, chickens);
		}

		@Override
		public void nhanAGtuServer(int ag) {
			showShortToast(name + " nh\u1eadn \u0111\u01b0\u1ee3c " + ag + " server g\u1eedi t\u1eb7ng");
			super.nhanAGtuServer(ag);
		}

		@Override
		public void setHost() {
			this.isHost = true;
		}

		@Override
		public void startGame(JSONArray phat_bai) {
			super.startGame(phat_bai);
		}

		/**
		 * Right 1, 2 or 3 gives a 15-second avatar timer, right 4 gives 60 seconds, and any other
		 * value starts it at 0.
		 */
		@Override
		public void startTurnCounting(int chooseRight) {
			int timeStart = 0;
			super.startTurnCounting(chooseRight);
			if (chooseRight == 1 || chooseRight == 2 || chooseRight == 3)
				timeStart = 15;
			else if (chooseRight == 4)
				timeStart = 60;
			if (savatar != null)
				savatar.start(timeStart);
		}

		@Override
		public void tableSettingHasChanged() {
			// A remote player loses its ready mark when the settings change, and must ready again.
			this.isReady = false;
			super.tableSettingHasChanged();
		}

	}

	/**
	 * State and behavior shared by every seat: `cards` is the hand, `cards1` the taken pairs and
	 * `cards2` the discards and drawn cards; positions are computed per seat from `seat_no` and
	 * `mconst`.
	 */
	public abstract class Player extends SPlayer {
		public List<CCard> cards = new ArrayList<CCard>();
		public List<CCard> cards1 = new ArrayList<CCard>();
		public List<CCard> cards2 = new ArrayList<CCard>();

		// names of the winning hands shown in the list
		String[] danhSachCuocU_showup = {"Xu\u00f4ng", "Th\u00f4ng", "Ch\u00ec", "Thi\u00ean \u00d9",
				"\u0110\u1ecba \u00d9", "Ch\u00edu", "Ch\u00edu \u00d9", "B\u00f2n", "\u00d9 b\u00f2n",
				"Thi\u00ean khai", "B\u1ea1ch th\u1ee7", "B\u1ea1ch th\u1ee7 chi", "Th\u1eadp th\u00e0nh",
				"B\u1ea1ch \u0111\u1ecbnh", "T\u00e1m \u0111\u1ecf", "K\u00ednh t\u1ee9 chi", "L\u00e8o", "T\u00f4m",
				"Hoa r\u01a1i c\u1eeda ph\u1eadt", "Nh\u00e0 l\u1ea7u xe h\u01a1i hoa r\u01a1i c\u1eeda ph\u1eadt",
				"C\u00e1 l\u1ed9i s\u00e2n \u0111\u00ecnh", "Ng\u01b0 \u00f4ng b\u1eaft c\u00e1"};
		/**
		 * The full list that the win panel text and the server indexes use; it has two more
		 * entries than the shown list, and the item listener in `ThisPlayer.showXuongU` maps
		 * between them.
		 */
		String[] danhSachCuocU = {"Xu\u00f4ng", "Th\u00f4ng", "Ch\u00ec", "Thi\u00ean \u00d9", "\u0110\u1ecba \u00d9",
				"Ch\u00edu", "Ch\u00edu \u00d9", "B\u00f2n", "\u00d9 b\u00f2n", "Thi\u00ean khai", "B\u1ea1ch th\u1ee7",
				"B\u1ea1ch th\u1ee7 chi", "Th\u1eadp th\u00e0nh", "B\u1ea1ch \u0111\u1ecbnh", "T\u00e1m \u0111\u1ecf",
				"K\u00ednh t\u1ee9 chi", "L\u00e8o", "\u0110\u00f4i l\u00e8o", "T\u00f4m", "\u0110\u00f4i t\u00f4m",
				"Hoa r\u01a1i c\u1eeda ph\u1eadt", "Nh\u00e0 l\u1ea7u xe h\u01a1i hoa r\u01a1i c\u1eeda ph\u1eadt",
				"C\u00e1 l\u1ed9i s\u00e2n \u0111\u00ecnh", "Ng\u01b0 \u00f4ng b\u1eaft c\u00e1"};
		int[] danhSachCuocU_value = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
				13, 14, 15, 16, 17, 19, 21, 22, 23, 24};

		int rank;
		public SxAvatar savatar;
		CountDownTimer showWinningsCountDown;
		private SpecialTextEffect v_win;
		private SimpleParticles star_effect;

		/**
		 * Shows the signed winnings over the profile; a win uses the first style with a 1500 ms
		 * delay and a star burst, anything else the second style with a 400 ms delay, and zero
		 * shows as "+0".
		 */
		private void showWinnings(final int winnings, RelativeLayout view) {
			String winStr = "";
			if (winnings >= 0)
				winStr = "+";
			int[] tl_avaPos = new int[2];
			view.getLocationOnScreen(tl_avaPos);
			Point endPt = new Point(tl_avaPos[0], tl_avaPos[1]);
			if (winnings > 0) {
				v_win = new SpecialTextEffect(PlayingTableChan.this, glyphs, "gold-y",
						winStr + UtilGame.formatAG(winnings), 1);
				v_win.setDelayedTime(1500);
			} else {
				v_win = new SpecialTextEffect(PlayingTableChan.this, glyphs, "gold-w",
						winStr + UtilGame.formatAG(winnings), 1);
				v_win.setDelayedTime(400);
			}
			v_win.setk(1.0f);
			chats_layer.addView(v_win, dpyToPx(93), dpyToPx(123));
			ViewHelper.setX(v_win, endPt.x + dpyToPx(31) - dpyToPx(46));
			ViewHelper.setY(v_win, endPt.y - dpyToPx(20));
			if (winnings > 0) {

				star_effect = new SimpleParticles(PlayingTableChan.this);
				star_effect.setDelayedTime(1500);
				chats_layer.addView(star_effect, dpyToPx(328), dpyToPx(328));
				ViewHelper.setX(star_effect, endPt.x - dpyToPx(133));
				ViewHelper.setY(star_effect, endPt.y - dpyToPx(123));
			}

			// The text effect is removed after four seconds.
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					chats_layer.removeView(v_win);
				}
			}, 4000);

			if (showWinningsCountDown != null)
				showWinningsCountDown.cancel();
		}

		/**
		 * Taking a pair gives this player the play turn.
		 */
		public void anbai(int code1, int code2) {
			startTurnCounting(2);
		}

		/**
		 * Shows a chat line in the seat bubble for four seconds, restarting the timer on each new
		 * line; the bubble's 32-character length filter from `take_a_seat` trims the shown text,
		 * while the chat box gets the full line.
		 */
		protected void chat(String chatString) {
			if (chatCountDown != null)
				chatCountDown.cancel();
			chatCountDown = new CountDownTimer(4000, 4000) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					v_chat.setVisibility(View.INVISIBLE);
				}
			}.start();
			v_chat.setText(chatString);
			v_chat.setVisibility(View.VISIBLE);
			v_chat.bringToFront();
			chatboxappend("  \u25ba [" + name + "]: " + chatString
					+ "\n");
		}

		public void chiu(int code) {
			startTurnCounting(2);
		}

		/**
		 * Hides the ready mark and winnings and redraws the balance.
		 */
		public void clearMark() {
			v_readyState.setVisibility(View.INVISIBLE);
			v_ag.setText(UtilGame.formatAG(ag));
			v_winnings.setVisibility(View.INVISIBLE);
		}

		/**
		 * Handles a played card: `namePreLada` gets the next turn, with right 1 when `action` is 0
		 * and right 3 otherwise, and `nameLada` becomes `lastPlayer`.
		 */
		public void danhbai(int action, int code, int lk, String namePreLada,
					 String nameLada) throws JSONException {
			CCard c1 = new CCard(code, PlayingTableChan.this);
			Log.i("\u0110\u00c1NH B\u00c0I", this.name + " " + code + " : "
					+ c1.toString());
			if (savatar != null)
				savatar.stop();
			Player player = getPlayer(namePreLada);
			if (action == 0)
				player.startTurnCounting(1);
			else
				player.startTurnCounting(3);
			PlayingTableChan.this.lastPlayer = getPlayer(nameLada);
			// With hints on and the next turn going to the local player, card `lk` is raised in
			// the local hand; it replaces any other raised card and stays put if it is already the
			// one raised.
			if (lk != 0 && player instanceof ThisPlayer)
				if (huongdan == 1) {
					CCard ccTmp = PlayingTableChan.this.thisPlayer.findCard(lk,
							PlayingTableChan.this.thisPlayer.cards);
					if (PlayingTableChan.this.thisPlayer.selectedCard == null) {
						PlayingTableChan.this.thisPlayer.selectedCard = ccTmp;
						ObjectAnimator.ofFloat(ccTmp, "y",
								(float) mconst.myY - mconst.deltaHeight)
								.setDuration(200).start();
					} else if (PlayingTableChan.this.thisPlayer.selectedCard.code != ccTmp.code) {
						ViewHelper.setY(PlayingTableChan.this.thisPlayer.selectedCard, mconst.myY);
						PlayingTableChan.this.thisPlayer.selectedCard = ccTmp;
						ObjectAnimator.ofFloat(ccTmp, "y",
								(float) mconst.myY - mconst.deltaHeight)
								.setDuration(200).start();
					}
				}
		}

		/**
		 * Handles a pass: the named player gets right 1, this player becomes `lastPlayer`, and
		 * card `code` may be raised as a hint, as in `danhbai`.
		 */
		public void duoibai(String nameLdLg, int code) {
			if (savatar != null)
				savatar.stop();
			Player player = getPlayer(nameLdLg);
			player.startTurnCounting(1);
			PlayingTableChan.this.lastPlayer = this;
			if (code != 0 && player instanceof ThisPlayer)
				if (huongdan == 1) {
					CCard ccTmp = PlayingTableChan.this.thisPlayer.findCard(code,
							PlayingTableChan.this.thisPlayer.cards);

					if (PlayingTableChan.this.thisPlayer.selectedCard == null) {
						PlayingTableChan.this.thisPlayer.selectedCard = ccTmp;
						ObjectAnimator.ofFloat(ccTmp, "y",
								(float) mconst.myY - mconst.deltaHeight)
								.setDuration(200).start();
					} else if (PlayingTableChan.this.thisPlayer.selectedCard.code != ccTmp.code) {
						ViewHelper.setY(PlayingTableChan.this.thisPlayer.selectedCard, mconst.myY);
						PlayingTableChan.this.thisPlayer.selectedCard = ccTmp;
						ObjectAnimator.ofFloat(ccTmp, "y",
								(float) mconst.myY - mconst.deltaHeight)
								.setDuration(200).start();
					}
				}
		}

		/**
		 * Returns the first card in the list with this code, or null.
		 */
		CCard findCard(int code, List<CCard> list) {
			for (CCard cc : list)
				if (cc.code == code)
					return cc;
			return null;
		}

		/**
		 * Taken pairs fill columns of two cards; seats 0 to 2 end at the pivot and seat 3 starts
		 * at it, e.g. 6 cards at seat 0 put index 4 at pivot - 3 CW + 2 CW. `len` must be at least
		 * 2, or the modulo divides by zero.
		 */
		int getCard1PosX(int so_thu_tu, int len) {
			int pos;
			int col_id = so_thu_tu / 2;
			int maxX = len / 2 * mconst.CW;
			col_id = col_id % (len / 2);
			if (this.seat_no == 0 || this.seat_no == 1 || this.seat_no == 2)
				pos = 2;
			else if (this.seat_no == 3)
				pos = 0;
			else
				pos = 0;

			return (pos == 0) ? getPivot1Point()[0] + mconst.CW * col_id
					: ((pos == 1) ? getPivot1Point()[0] - maxX / 2 + mconst.CW
							* col_id : getPivot1Point()[0] - maxX + mconst.CW
							* col_id);
		}

		/**
		 * Odd indexes, the second card of each pair, sit `deltaY` lower.
		 */
		int getCard1PosY(int so, int len) {
			return (so % 2 == 1) ? getPivot1Point()[1] + mconst.deltaY
					: getPivot1Point()[1];
		}

		/**
		 * Discards wrap after seven columns, e.g. with 9 cards index 8 goes to column 1; seats 0
		 * and 2 center on the pivot, seat 1 ends at it and seat 3 starts at it.
		 */
		int getCard2PosX(int so, int len) {
			int pos;
			int col = mconst.MAX_COL;
			len = (len > col) ? col : len;
			int maxX = len * mconst.CW;
			col = so % len;
			if (this.seat_no == 0 || this.seat_no == 2) {
				pos = 1;
			} else if (this.seat_no == 1)
				pos = 2;
			else if (this.seat_no == 3)
				pos = 0;
			else
				pos = 1;
			return (pos == 0) ? getPivot2Point()[0] + mconst.CW * col
					: ((pos == 1) ? getPivot2Point()[0] - maxX / 2 + mconst.CW
							* col : getPivot2Point()[0] - maxX + mconst.CW * col);
		}

		/**
		 * Once a row holds more than seven cards, each newly placed card goes `deltaY` lower;
		 * cards already placed keep their y.
		 */
		int getCard2PosY(int so, int len) {
			return (len > mconst.MAX_COL) ? (getPivot2Point()[1] + mconst.deltaY)
					: (getPivot2Point()[1]);
		}

		/**
		 * Final-hand rows are centered at 61% of the width for the local player and at 50% for
		 * others, with a gap of 0.2 card width after each pair; e.g. 4 cards of width 49 give a
		 * row width of 215.
		 */
		int getCard3PosX(int so, int len) {
			int maxX = (int) (1.1f * (mconst.fCW * len));
			int col_id = so / 2;
			if (this instanceof ThisPlayer)
				return (int) (0.61f * getDisplayMetrics().widthPixels - maxX / 2
						+ mconst.fCW * (so) + col_id * 0.2f * mconst.fCW);
			else
				return (int) (getDisplayMetrics().widthPixels / 2 - maxX / 2
						+ mconst.fCW * (so) + col_id * 0.2f * mconst.fCW);

		}

		/**
		 * Row 1 is at 30% of the height, row 2 one card (plus 4%) lower, and any other row two
		 * cards lower.
		 */
		int getCard3PosY(int col) {
			if (col == 1)
				return (int) (getDisplayMetrics().heightPixels * .3f);
			else if (col == 2)
				return (int) (getDisplayMetrics().heightPixels * .3f + mconst.fCH * 1.04f);
			return (int) (getDisplayMetrics().heightPixels * .3f + mconst.fCH * 2 * 1.04f);
		}

		/**
		 * Start point of the taken-pair area for each seat; seat 0's is 22 table-card widths right
		 * of the hand's start.
		 */
		int[] getPivot1Point() {
			int[] pos1 = { 0, 0 };
			if (this.seat_no == 0) {
				pos1[0] = mconst.myX + mconst.CW * 22;
				pos1[1] = getDisplayMetrics().heightPixels - mconst.CH - mconst.deltaY;
			} else if (this.seat_no == 1) {
				pos1[0] = getDisplayMetrics().widthPixels;
				pos1[1] = getPlayerPos()[1] - mconst.profileHeight / 2 - mconst.CH
						- mconst.deltaY;
			} else if (this.seat_no == 2) {
				pos1[0] = getDisplayMetrics().widthPixels / 2 - mconst.MAX_COL
						* mconst.CW / 2;
				pos1[1] = 0;
			} else if (this.seat_no == 3) {
				pos1[0] = 0;
				pos1[1] = getPlayerPos()[1] + mconst.profileHeight / 2;
			}
			return pos1;
		}

		/**
		 * Anchor of each seat's discard row; the fractions such as 200/480 scale a reference
		 * screen height to this screen.
		 */
		int[] getPivot2Point() {
			int[] largePos = { 0, 0 };

			if (this.seat_no == 0) {
				largePos[0] = getDisplayMetrics().widthPixels / 2;
				largePos[1] = getDisplayMetrics().heightPixels - mconst.myCH
						- mconst.deltaHeight - mconst.CH - mconst.deltaY;
			} else if (this.seat_no == 1) {
				largePos[0] = (int) (getDisplayMetrics().widthPixels - mconst.profileWidth * 1.05f);
				largePos[1] = getDisplayMetrics().heightPixels * 200 / 480;
			} else if (this.seat_no == 2) {
				largePos[0] = getDisplayMetrics().widthPixels * 400 / 800;
				largePos[1] = (int) (mconst.profileHeight * 0.9f);
			} else if (this.seat_no == 3) {
				largePos[0] = (int) (mconst.profileWidth * 1.05f);
				largePos[1] = getDisplayMetrics().heightPixels * 140 / 480;
			}
			return largePos;
		}

		/**
		 * Center of each seat's profile; `take_a_seat` puts the profile's margins at this point
		 * minus half its size, and any seat outside 0 to 3 gets {0, 0}.
		 */
		int[] getPlayerPos() {
			int[] playerPos = { 0, 0 };

			if (this.seat_no == 0) {
				playerPos[0] = mconst.profileWidth / 2;
				playerPos[1] = getDisplayMetrics().heightPixels
						- mconst.profileHeight / 2;
			} else if (this.seat_no == 1) {
				playerPos[0] = getDisplayMetrics().widthPixels
						- mconst.profileWidth / 2;
				playerPos[1] = getDisplayMetrics().heightPixels * 200 / 480
						+ mconst.profileHeight / 2;
			} else if (this.seat_no == 2) {
				playerPos[0] = getDisplayMetrics().widthPixels * 400 / 800;
				playerPos[1] = mconst.profileHeight / 2;
			} else if (this.seat_no == 3) {
				playerPos[0] = mconst.profileWidth / 2;
				playerPos[1] = getDisplayMetrics().heightPixels * 100 / 480
						+ mconst.profileHeight / 2;
			}
			return playerPos;
		}

		int seat_no;

		TextView v_ag;

		TextView v_name; // player name tag (on screen)
		TextView v_vip_text; // player vip tag (on screen)
		private TextView v_chat; // player chat thought bubble
		CountDownTimer chatCountDown;
		private TextView v_winnings;
		private RelativeLayout v_vip; // player vip star

		private RelativeLayout view;
		private RelativeLayout v_ava;
		private ImageView v_avatar;
		private ImageView v_readyState;
		/**
		 * Maps a VIP level to a fraction: 10 gives 0.98, 9 gives 0.97, 8 gives 0.96, 7 gives 0.95,
		 * 5 or 6 give 0.94 and every other level 0.93.
		 */
		float getTaxRate(int vip) {
			float taxRate = 0.93f;
			if (vip == 10) {
				taxRate = 0.98f;
			} else if (vip == 9)
				taxRate = 0.97f;
			else if (vip == 8)
				taxRate = 0.96f;
			else if (vip == 7)
				taxRate = 0.95f;
			else if (vip == 6 || vip == 5)
				taxRate = 0.94f;
			else
				taxRate = 0.93f;
			return taxRate;

		}

		public Player(String in_name, int avatar, int level, int vip, boolean isHost, int ag, String ava_url, String sIP) {
			super(in_name, avatar, level, vip, isHost, ag, ava_url, sIP);
		}

		// the whole table is a draw
		public void bocbaihoaco(int code) {
			// The draw card is shown like any draw first; then every avatar timer stops and every
			// ready mark clears.
			bocbai(code);
			for (Player player : players) {
				player.savatar.stop();
			}
			for (Player tkt : players)
				tkt.setReady(false);

			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// After one second a dialog announces the draw; it closes itself after four
					// seconds, and `finishThisGame` runs as soon as it appears.
					final SDialog dialog = showInfoDialog("H\u00f2a c\u1ea3 l\u00e0ng", 0.9f,
							0.4f);
					dialog.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Closing the dialog clears every card view; the host sends ready
							// again on its own, and others get the ready button and countdown.
							for (Player prank : players) {
								for (CCard ccIngl : prank.cards)
									rootView.removeView(ccIngl);
								for (CCard ccIngl : prank.cards1)
									rootView.removeView(ccIngl);
								for (CCard ccIngl : prank.cards2)
									rootView.removeView(ccIngl);
								prank.cards.clear();
								prank.cards1.clear();
								prank.cards2.clear();
							}
							if (thisPlayer.isHost)
								thisPlayer.send_sansang();
							else {
								btnReadyGame.setVisibility(View.VISIBLE);
								startCountingQuitGame();
							}
							thisPlayer.btn_anbai.setVisibility(View.GONE);
							thisPlayer.btn_bocbai.setVisibility(View.GONE);
							thisPlayer.btn_danhbai.setVisibility(View.GONE);
							thisPlayer.btn_duoibai.setVisibility(View.GONE);
							thisPlayer.btn_chiubai.setVisibility(View.GONE);

						}

					});

					getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
						}
					}, 4000);
					finishThisGame();
				}
			}, 1000);
		}

		/**
		 * Shows a drawn card: it appears at the table center with a multiply tint and joins this
		 * player's discard row like a played card, becoming `lastCard` so the next player may take
		 * it.
		 */
		public void bocbai(final int code) {
			// A local draw first lowers and clears any raised hand card.
			if (this instanceof ThisPlayer) {
				if (thisPlayer.selectedCard != null) {
					ViewHelper.setY(thisPlayer.selectedCard, mconst.myY);
				}
				thisPlayer.selectedCard = null;
			}
			PlayingTableChan.this.lastPlayer = this;

			CCard bocbaiCard = new CCard(code, PlayingTableChan.this);
			cards2.add(bocbaiCard);
			PlayingTableChan.this.lastCard = bocbaiCard;
			if (cards2.size() > 1) {
				ObjectAnimator.ofFloat((cards2.get(cards2.size() - 2)),
						"scaleX", 1).start();
				ObjectAnimator.ofFloat((cards2.get(cards2.size() - 2)),
						"scaleY", 1).start();
			}
			rootView.addView(bocbaiCard, mconst.CW, mconst.CH);
			((LayoutParams) bocbaiCard.getLayoutParams()).leftMargin = getDisplayMetrics().widthPixels / 2 - mconst.CW / 2;
			((LayoutParams) bocbaiCard.getLayoutParams()).topMargin = getDisplayMetrics().heightPixels / 2 - mconst.CH / 2;

			bocbaiCard.setColorFilter(0xFF99AD9E, PorterDuff.Mode.MULTIPLY);
			ObjectAnimator obs[] = new ObjectAnimator[3 + cards2.size()];
			obs[0] = ObjectAnimator.ofFloat(bocbaiCard, "x",
					getCard2PosX(cards2.size() - 1, cards2.size()));
			obs[1] = ObjectAnimator.ofFloat(bocbaiCard, "y",
					getCard2PosY(cards2.size() - 1, cards2.size()));
			obs[2] = ObjectAnimator.ofFloat(bocbaiCard, "scaleX",
					((float) mconst.myCW) / mconst.CW);
			obs[3] = ObjectAnimator.ofFloat(bocbaiCard, "scaleY",
					((float) mconst.myCH) / mconst.CH);
			for (int i = 0; i < cards2.size() - 1; i++) {
				CCard ccTmp = cards2.get(i);
				obs[i + 4] = ObjectAnimator.ofFloat(ccTmp, "x",
						getCard2PosX(i, cards2.size()));
			}
			AnimatorSet obsS = new AnimatorSet();
			obsS.playTogether(obs);
			obsS.setInterpolator(new DecelerateInterpolator());
			obsS.setDuration((int) (200));
			obsS.setStartDelay(20);
			obsS.start();

		}

		/**
		 * Draws `code1`, then with hints on raises card `code2` in the local hand, and gives this
		 * player right 3.
		 */
		public void bocbai(int code1, int code2) {
			bocbai(code1);
			if (code2 != 0 && huongdan == 1) {
				CCard ccTmp = PlayingTableChan.this.thisPlayer.findCard(code2,
						PlayingTableChan.this.thisPlayer.cards);
				if (PlayingTableChan.this.thisPlayer.selectedCard == null) {
					PlayingTableChan.this.thisPlayer.selectedCard = ccTmp;
					ObjectAnimator.ofFloat(ccTmp, "y",
							(float) (mconst.myY - mconst.deltaHeight))
							.setDuration(200).start();
				} else if (PlayingTableChan.this.thisPlayer.selectedCard.code != ccTmp.code) {
					ViewHelper.setY(PlayingTableChan.this.thisPlayer.selectedCard, mconst.myY);
					PlayingTableChan.this.thisPlayer.selectedCard = ccTmp;
					ObjectAnimator.ofFloat(ccTmp, "y",
							(float) (mconst.myY - mconst.deltaHeight))
							.setDuration(200).start();
				}
			}
			startTurnCounting(3);
		}

		/**
		 * A win announcement stops this player's avatar timer.
		 */
		public void habaiu(final JSONArray daXuongUArr, final int lkU, final int myCode, final int den) {
			if (savatar != null)
				savatar.stop();
		}

		// shows the result of the round and updates every player's balance
		public void kg(int total, JSONArray xuongu_info, String name_chiu,
					   String lf_type, final int gaDenChet) {
			for (Player tkt : players)
				if (tkt.savatar != null)
					tkt.savatar.stop();
			TextView tv_cuocu = (TextView) findViewById(R.id.tv_cuocu);
			tv_cuocu.setText("" + total + " \u0111i\u1ec3m: ");
			tv_cuocu.append(name_chiu
					+ ((type == 1 && gaDenChet > 0) ? (" (" + gaDenChet + " g\u00e0)")
					: ""));
			tv_cuocu.append("\n(" + lf_type + ")");
			int i;
			int gt;
			String name;
			Player player = null;
			try {
				// The first pass only finds a player whose balance rose, so the coins in the
				// second pass have a target, e.g. balance 1000 with "A" 1200 marks the winner.
				for (i = 0; i < xuongu_info.length(); i++) {
					JSONObject jObj = xuongu_info.getJSONObject(i);
					name = jObj.getString("N");
					player = getPlayer(name);
					if (player != null) {
						gt = player.ag;

						int agAfter = jObj.getInt("A");
						int subst = agAfter - gt;
						if (subst > 0) {
							playerWin = player;
						}

					}
				}

				for (i = 0; i < xuongu_info.length(); i++) {
					JSONObject jObj = xuongu_info.getJSONObject(i);
					name = jObj.getString("N");
					player = getPlayer(name);
					if (player != null) {
						gt = player.ag;

						player.ag = jObj.getInt("A");

						player.showWinnings(player.ag - gt, player.view);

						// A loser's coins fly to the winner; the call has its own try, so a
						// missing winner does not stop the remaining balance updates.
						if (player.ag - gt < 0) {

							try {
								fly(player.v_avatar,
										playerWin.v_avatar);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						player.v_ag.setText(UtilGame
								.formatAG(player.ag));
						// The user's stored balance follows the local player's new balance, except
						// at stake 5.
						if (player instanceof ThisPlayer && stake != 5) {
							User.getInstance().set_ag(player.ag);
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			findViewById(R.id.bg_cuocu).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							v.setOnClickListener(null);
							v.setVisibility(View.GONE);
							findViewById(R.id.xuongu_p1).setVisibility(
									View.GONE);
						}
					});
			findViewById(R.id.xuongu_p1).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							v.setOnClickListener(null);
							v.setVisibility(View.GONE);
							findViewById(R.id.bg_cuocu).setVisibility(
									View.GONE);
						}
					});
			new CountDownTimer(6000, 6000) {

				@Override
				public void onFinish() {
					findViewById(R.id.xuongu_p1).setVisibility(View.GONE);
					findViewById(R.id.bg_cuocu).setVisibility(View.GONE);
				}

				@Override
				public void onTick(long millisUntilFinished) {
				}
			}.start();

		}

		/**
		 * Adds the gift to this seat's balance and redraws it.
		 */
		public void nhanAGtuServer(int ag2) {
			this.ag = this.ag + ag2;
			this.v_ag.setText("" + this.ag);

		}

		/**
		 * A chiu chance: if the named player is local, only the chiu button stays, counting down
		 * five seconds and sending `obj` when pressed; if the time runs out with the button still
		 * shown, a decline packet is sent. Other players see a five-second wait dialog.
		 */
		public void requestChiu(int codebaiChiue, String name,
								final JSONObject obj) {
			if (getPlayer(name) instanceof ThisPlayer) {
				showShortToast("H\u00e3y l\u1ef1a ch\u1ecdn ch\u00edu b\u00e0i");
				thisPlayer.btn_chiubai.setVisibility(View.VISIBLE);
				thisPlayer.btn_chiubai
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.d("cc", obj.toString());
								TelvetraClient.getInstance().sendDataGame(obj);

							}
						});

				thisPlayer.btn_danhbai.setVisibility(View.GONE);
				thisPlayer.btn_bocbai.setVisibility(View.GONE);
				thisPlayer.btn_anbai.setVisibility(View.GONE);
				thisPlayer.btn_duoibai.setVisibility(View.GONE);
				new ChiuCountDownTimer(5000, 500, thisPlayer.btn_danhbai) {
					@Override
					public void onTick(long millisUntilFinished) {
						thisPlayer.btn_chiubai.setText("Ch\u00edu " + (int) (millisUntilFinished / 1000));
					}

					@Override
					public void onFinish() {
						if (thisPlayer.btn_chiubai.getVisibility() == View.VISIBLE)
							try {
								JSONObject ojobj = new JSONObject();
								String tmpS = "ccc";
								ojobj.put("evt", tmpS);
								Log.d("ccc", ojobj.toString());
								TelvetraClient.getInstance().sendDataGame(ojobj);
							} catch (JSONException e) {
								e.printStackTrace();
							}
					}
				}.start();
			} else {
				new XuongCountDownTimer(5000, 500, showInfoDialog(
						"\u0110\u1ee3i " + name + " quy\u1ebft \u0111\u1ecbnh ch\u00edu b\u00e0i", 0.9f, 0.4f)) {
					@Override
					public void onTick(long millisUntilFinished) {
						dialog.setTimeCountDown((int) (millisUntilFinished / 1000));
					}

					@Override
					public void onFinish() {
						if (dialog.isShowing())
							dialog.dismiss();
					}
				}.start();

			}
		}

		public void sendEmoticon(String emoti_id, String name_send) {
		}

		public abstract void setHost();

		/**
		 * Stores the flag, shows or hides the ready mark, and refreshes the table buttons.
		 */
		public void setReady(boolean isReady) {
			this.isReady = isReady;
			int xstate = this.isReady ? View.VISIBLE : View.INVISIBLE;
			v_readyState.setVisibility(xstate);
			updateReadyStatus();
		}

		public void setVip() {
			int padding = (int) (0.04f * view.getLayoutParams().width);
			PlayingTableChan.this.setStar(vip, v_vip, (int) (view.getLayoutParams().width - 2
					* padding));
		}

		/**
		 * Empties all three card lists and resets the profile marks for a new round; removing the
		 * old card views is left to the clearing paths.
		 */
		public void startGame(JSONArray xuongu_info) {
			cards.clear();
			cards1.clear();
			cards2.clear();
			v_readyState.setVisibility(View.INVISIBLE);
			this.v_ag.setText(UtilGame.formatAG(this.ag));
			v_winnings.setVisibility(View.INVISIBLE);

			deckImg.setVisibility(View.VISIBLE);
		}

		/**
		 * Frees the seat and hides the profile; `seat_no` keeps its value, which `removePlayer`
		 * relies on.
		 */
		public void standUp() {
			occupiedPosition[seat_no] = false;
			Log.i("PlayingTable Chan", name + " standup");
			view.setVisibility(View.INVISIBLE);
			v_ava = null;
			view.setOnTouchListener(null);
		}

		public void startTurnCounting(int chooseRight) {
		}

		public void tableSettingHasChanged() {
			if (isHost)
				chat("B\u00e0n ch\u01a1i \u0111\u00e3 thay \u0111\u1ed5i m\u1ee9c c\u01b0\u1ee3c!");
		}

		/**
		 * Binds this player to a seat: the seat's profile, chat bubble and winnings views become
		 * this player's, and the profile is restyled for the variant.
		 */
		public void take_a_seat(int vi_tri_moi) {
			// This local size shadows the field and is 5 smaller; later lines that need the full
			// size use `PlayingTableChan.this.TEXTSIZE`.
			float TEXTSIZE = PlayingTableChan.this.TEXTSIZE - 5;
			this.seat_no = vi_tri_moi;
			occupiedPosition[vi_tri_moi] = true;
			view = player_profile[vi_tri_moi];

			view.setVisibility(View.VISIBLE);
			((LayoutParams) view.getLayoutParams()).leftMargin = getPlayerPos()[0]
					- mconst.profileWidth / 2;
			((LayoutParams) view.getLayoutParams()).topMargin = getPlayerPos()[1]
					- mconst.profileHeight / 2;

			if (this.seat_no == 0) {
				v_chat = (TextView) findViewById(R.id.chat1);
				((LayoutParams) v_chat.getLayoutParams()).topMargin = getPlayerPos()[1]
						- mconst.profileHeight * 7 / 8;
			} else if (this.seat_no == 1) {
				v_chat = (TextView) findViewById(R.id.chat2);
				((LayoutParams) v_chat.getLayoutParams()).topMargin = getPlayerPos()[1]
						- mconst.profileHeight * 7 / 8;
			} else if (this.seat_no == 2) {
				v_chat = (TextView) findViewById(R.id.chat3);
			} else if (this.seat_no == 3) {
				v_chat = (TextView) findViewById(R.id.chat4);
				((LayoutParams) v_chat.getLayoutParams()).topMargin = getPlayerPos()[1]
						- mconst.profileHeight * 7 / 8;
			}
			v_chat.setTextSize(PlayingTableChan.this.TEXTSIZE - 2);
			v_chat.setTextColor(0xFF0027F2);
			int minWid = (int) (1.2f * mconst.profileWidth);
			int maxWid = (int) (2.0f * mconst.profileWidth);
			v_chat.setMinWidth(minWid);
			v_chat.setMaxWidth(maxWid);
			v_chat.setGravity(Gravity.CENTER);
			InputFilter filter = new InputFilter.LengthFilter(32);
			v_chat.setFilters(new InputFilter[] { filter });
			v_name = (TextView) view.findViewById(R.id.tl_name);
			v_ag = (TextView) view.findViewById(R.id.tl_ag);
			v_readyState = (ImageView) view.findViewById(R.id.tl_ready_state);
			v_ava = (RelativeLayout) view.findViewById(R.id.tl_ava);
			v_avatar = (ImageView) view.findViewById(R.id.emoticon);
			v_avatar.setVisibility(View.VISIBLE);
			if (this.seat_no == 0) {
				v_winnings = (TextView) findViewById(R.id.tl_winnings_1);
				v_winnings.setTextSize(3.0f * TEXTSIZE);
			} else if (this.seat_no == 1) {
				v_winnings = (TextView) findViewById(R.id.tl_winnings_2);
				v_winnings.setTextSize(2.5f * TEXTSIZE);
			} else if (this.seat_no == 2) {
				v_winnings = (TextView) findViewById(R.id.tl_winnings_3);
				v_winnings.setTextSize(2.5f * TEXTSIZE);
			} else {
				v_winnings = (TextView) findViewById(R.id.tl_winnings_4);
				v_winnings.setTextSize(2.5f * TEXTSIZE);
			}
			v_winnings.setVisibility(View.INVISIBLE);
			v_name.setText(this.name);
			if (this instanceof ThisPlayer)
				v_name.setText(User.getInstance().getDisplayName());
			v_name.setVisibility(View.VISIBLE);
			v_name.setTextSize(TEXTSIZE);

			v_ag.setText(UtilGame.formatAG(this.ag));
			v_ag.setVisibility(View.VISIBLE);
			v_ag.setTextSize(TEXTSIZE);

			int xstate = this.isReady ? View.VISIBLE : View.INVISIBLE;
			// Ready marks stay hidden while a round is in `S1`.
			if (state == State.S1)
				xstate = View.INVISIBLE;
			v_readyState.setVisibility(xstate);
			setViewSizeByDPy(v_readyState, 16, 16);

			v_chat.setVisibility(View.INVISIBLE);
			v_chat.setTextSize(TEXTSIZE * 1.1f);
			v_ava.setVisibility(View.VISIBLE);

			img_invite[vi_tri_moi].setVisibility(View.INVISIBLE);
			RelativeLayout boundRL = (RelativeLayout) view.findViewById(R.id.tl_bound);

			if (LQ.gameApp == LQ.Game.langquat
					|| LQ.gameApp == LQ.Game.c3
					|| LQ.gameApp == LQ.Game.fun52
					|| LQ.gameApp == LQ.Game.c3kh
					|| LQ.gameApp == LQ.Game.c3lao) {
				int padding = (int) (0.04f * view.getLayoutParams().width);
				boundRL.setPadding(padding, padding, padding, padding);
				savatar = new SxAvatar(getApplicationContext(), v_ava,
						mconst.profileWidth, mconst.profileHeight);
				// Profile frame tiers: top for VIP 10, VIP 9 with 10,000,000, VIP 7+ with
				// 30,000,000 or VIP 5+ with 50,000,000; middle for VIP 7+, VIP 5+ with 2,000,000
				// or VIP 4 with 5,000,000; e.g. VIP 6 with 2,000,000 gets the middle frame.
				if (vip == 10
						|| (vip == 9 && this.ag >= 10000000)
						|| ((vip >= 7) && this.ag >= 30000000)
						|| ((vip >= 5) && this.ag >= 50000000)) {
					v_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
					v_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);

				} else if (vip >= 7
						|| ((vip >= 5) && this.ag >= 2000000)
						|| (vip == 4 && this.ag >= 5000000)) {
					v_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
					v_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
				} else {
					v_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
					v_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
				}

				v_vip = (RelativeLayout) view.findViewById(R.id.tl_vipbar);
				PlayingTableChan.this.setStar(vip, v_vip, mconst.profileWidth - padding);
			} else if (LQ.gameApp == LQ.Game.dautruong) {
				savatar = new SxAvatar(getApplicationContext(), v_ava,
						mconst.profileWidth, mconst.profileWidth);

				setViewSizeByDPy(v_ava, 62, 62);
				setViewHeightByDPy(v_avatar, 62);
				v_name.setBackgroundResource(R.drawable.circle_profile_top_bg);
				v_ag.setBackgroundResource(R.drawable.circle_profile_bottom_bg);

				setViewWidthByDPy(v_name, 43);

				v_vip_text = (TextView) view.findViewById(R.id.tl_viptext);
				v_vip_text.setText(""+this.getVip());
				setViewTextSize(v_vip_text, PlayingTableChan.this.TEXTSIZE - 5);
				setViewWidthByDPy(v_vip_text, 7);
			}
			PlayingTableChan.this.setPlayerPicture(v_avatar, v_name, ava_url);
			// A long press asks to kick this player; `requestKick` does the host, state and self
			// checks.
			view.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					PlayingTableChan.this.thisPlayer.requestKick(Player.this.name);
					return false;
				}
			});

			if (seat_no == 0)
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		}

		/**
		 * Count-down timers that keep the button or dialog their callbacks act on.
		 */
		abstract class ChiuCountDownTimer extends CountDownTimer {
			Button btn;

			public ChiuCountDownTimer(long millisInFuture,
									  long countDownInterval, Button j) {
				super(millisInFuture, countDownInterval);
				this.btn = j;
			}
		}

		abstract class XuongCountDownTimer extends CountDownTimer {
			SDialog dialog;

			public XuongCountDownTimer(long millisInFuture,
									   long countDownInterval, SDialog j) {
				super(millisInFuture, countDownInterval);
				this.dialog = j;
			}
		}
	}

	/**
	 * The local player: owns the action buttons and their packets, the raised `selectedCard`, and
	 * the layout of its own face-up hand.
	 */
	public class ThisPlayer extends Player {
		SDialog habai_sdialog;
		protected CCard selectedCard = null;
		public boolean viewing = false;
		/**
		 * Field initializers run before the constructor body, so a `ThisPlayer` must only be
		 * created after the table layout is set.
		 */
		Button btn_danhbai = (Button) PlayingTableChan.this.findViewById(R.id.btnDanhbai);
		Button btn_chiubai;
		Button btn_anbai;
		Button btn_duoibai;
		Button btn_bocbai;

		public ThisPlayer(String in_name, int avatar, int level, int vip, boolean isHost,
						  int ag, String ava_url, String sIP) {
			super(in_name, avatar, level, vip, isHost, ag, ava_url, sIP);
			btn_danhbai.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					send_danhbai();
				}
			});

			btn_chiubai = (Button) findViewById(R.id.btnChiubai);
			btn_chiubai.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JSONObject ojobj;
					try {
						ojobj = new JSONObject();
						ojobj.put("evt", "cc");
						Log.d("cc", ojobj.toString());
						TelvetraClient.getInstance().sendDataGame(ojobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			btn_anbai = (Button) findViewById(R.id.btnAnbai);
			btn_anbai.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedCard != null)
						send_anbai(selectedCard.code);
					else
						showShortToast("H\u00e3y ch\u1ecdn m\u1ed9t c\u00e2y b\u00e0i tr\u00ean b\u1ed9 b\u00e0i c\u1ee7a b\u1ea1n.");
				}
			});

			btn_duoibai = (Button) findViewById(R.id.btnDuoibai);
			btn_duoibai.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					send_duoibai();
				}
			});

			btn_bocbai = (Button) findViewById(R.id.btnBocbai);
			btn_bocbai.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					send_bocbai();
				}
			});
			// Action buttons are 12% of the screen height, with text sized from half that height
			// and at least 15 sp.
			int btnH = (int) (0.12f * getDisplayMetrics().heightPixels);
			int txtSize = (int) UtilGame.pixelsToSp(getApplicationContext(),
					(float) (int) (0.5f * btnH));
			if (txtSize < 15)
				txtSize = 15;
			btn_danhbai.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			btn_danhbai.getLayoutParams().height = btnH;
			btn_danhbai.setTextSize(txtSize);
			btn_danhbai.setVisibility(View.GONE);

			btn_chiubai.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			btn_chiubai.getLayoutParams().height = btnH;
			btn_chiubai.setTextSize(txtSize);
			btn_chiubai.setVisibility(View.GONE);

			btn_anbai.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			btn_anbai.getLayoutParams().height = btnH;
			btn_anbai.setTextSize(txtSize);
			btn_anbai.setVisibility(View.GONE);

			btn_duoibai.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			btn_duoibai.getLayoutParams().height = btnH;
			btn_duoibai.setTextSize(txtSize);
			btn_duoibai.setVisibility(View.GONE);

			btn_bocbai.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			btn_bocbai.getLayoutParams().height = btnH;
			btn_bocbai.setTextSize(txtSize);
			btn_bocbai.setVisibility(View.GONE);

		}

		/**
		 * Asks to take the table card with hand card `code2`.
		 */
		private void send_anbai(int code2) {
			JSONObject ojobj;
			try {
				ojobj = new JSONObject();
				String tmpS = "ac";
				ojobj.put("evt", tmpS);
				ojobj.put("C", code2);
				Log.d("dc", ojobj.toString());
				TelvetraClient.getInstance().sendDataGame(ojobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private void send_bocbai() {
			JSONObject ojobj = new JSONObject();
			try {
				String tmpS = "bc";
				ojobj.put("evt", tmpS);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			TelvetraClient.getInstance().sendDataGame(ojobj);
		}

		/**
		 * Plays the raised card; nothing is sent when no card is raised.
		 */
		private void send_danhbai() {
			JSONObject ojobj;
			if (selectedCard != null) {
				try {
					ojobj = new JSONObject();
					String tmpS = "dc";
					ojobj.put("evt", tmpS);
					ojobj.put("C", selectedCard.code);
					Log.d("dc", ojobj.toString());
					TelvetraClient.getInstance().sendDataGame(ojobj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		private void send_duoibai() {
			JSONObject ojobj = new JSONObject();
			try {
				String tmpS = "np";
				ojobj.put("evt", tmpS);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			TelvetraClient.getInstance().sendDataGame(ojobj);
		}

		/**
		 * Shows the local win panel: the player picks hand names from a list and declares them,
		 * while the own hand is laid out in rows (the winning card with its partner in row 3,
		 * exact pairs in row 1, same-rank pairs in row 2).
		 */
		private void showXuongU(int ccU, int code, int den) {
			deckImg.setVisibility(View.INVISIBLE);
			final List<Integer> listCuocUDaChon = new ArrayList<Integer>();
			xuongu_panel.setVisibility(View.VISIBLE);
			findViewById(R.id.bg_cuocu).setVisibility(View.VISIBLE);
			findViewById(R.id.xuongu_p1).setVisibility(View.VISIBLE);
			ListView listCuocU = (ListView) findViewById(R.id.listCuocU);
			listCuocU.setAdapter(new CuocUAdapter(PlayingTableChan.this,
					android.R.layout.simple_list_item_1, danhSachCuocU_showup));

			final TextView tv_cuocu = (TextView) findViewById(R.id.tv_cuocu);
			tv_cuocu.setText("");
			Button btn_tdxuong = (Button) findViewById(R.id.btn_tdxuong);
			if (denlang == 0)
				btn_tdxuong.setVisibility(View.VISIBLE);
			else
				btn_tdxuong.setVisibility(View.GONE);
			btn_tdxuong.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					JSONObject ojobj;
					try {

						ojobj = new JSONObject();
						String tmpS = "autoX";
						ojobj.put("evt", tmpS);
						Log.d("autoX", ojobj.toString());
						TelvetraClient.getInstance().sendDataGame(ojobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			Button btn_xuong = (Button) findViewById(R.id.btn_xuong);
			btn_xuong.setVisibility(View.VISIBLE);
			btn_xuong.setOnClickListener(new OnClickListener() {

				// Sends the picked list positions as 1-based numbers, e.g. picks [3, 17] become
				// [4, 18].
				@Override
				public void onClick(View v) {
					JSONObject ojobj;
					try {
						JSONArray S = new JSONArray();
						for (int id : listCuocUDaChon)
							S.put((1 + id));
						ojobj = new JSONObject();
						String tmpS = "fg";
						ojobj.put("evt", tmpS);
						ojobj.put("S", S);

						Log.d("dc", ojobj.toString());
						TelvetraClient.getInstance().sendDataGame(ojobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			// Position 0 is picked by default, so the text is never empty.
			listCuocUDaChon.add(0);
			tv_cuocu.setText("");
			for (int cuocUDaChon : listCuocUDaChon)
				tv_cuocu.append(danhSachCuocU[cuocUDaChon] + " ");
			listCuocU.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long l) {
					// items 17 and 18 toggle between the single and the double hand;
					// item 1 clears every other choice
					if (position + 1 == 17 || position + 1 == 18) {
						if (position + 1 > 17)
							position += 1;
						if (listCuocUDaChon.contains(position)) {
							// The `(Object)` cast makes `remove` drop the value rather than the
							// element at that index.
							listCuocUDaChon.remove((Object) position);
							listCuocUDaChon.add(position + 1);
						} else if (listCuocUDaChon.contains(position + 1)) {
							listCuocUDaChon.remove((Object) (position + 1));
							if (listCuocUDaChon.size() < 1)
								listCuocUDaChon.add(0);
						} else {
							listCuocUDaChon.add(position);
							if (listCuocUDaChon.contains(0))
								listCuocUDaChon.remove((Object) 0);
						}
					} else if (position + 1 == 1) {
						listCuocUDaChon.clear();
						listCuocUDaChon.add(position);
					} else {
						// Positions past 17 skip the two extra entries, e.g. position 18 stands
						// for entry 20.
						if (position + 1 > 18)
							position += 2;
						if (listCuocUDaChon.contains(position)) {
							listCuocUDaChon.remove((Object) position);
							if (listCuocUDaChon.size() < 1)
								listCuocUDaChon.add(0);
						} else {
							listCuocUDaChon.add(position);
							if (listCuocUDaChon.contains(0))
								listCuocUDaChon.remove((Object) 0);
						}
					}

					tv_cuocu.setText("");
					for (int cuocUDaChon : listCuocUDaChon) {
						tv_cuocu.append(danhSachCuocU[cuocUDaChon] + " ");
					}
				}
			});

			CCard ccTmp = null;
			ccTmp = findCard(code, cards);
			// The winning card is taken from the hand if present; otherwise it is created at the
			// screen center and becomes `lastCard`.
			if (ccTmp == null) {
				ccTmp = new CCard(code, PlayingTableChan.this);
				rootView.addView(ccTmp, mconst.fCW, mconst.fCH);
				((LayoutParams) ccTmp.getLayoutParams()).leftMargin = getDisplayMetrics().widthPixels
						/ 2 - mconst.fCH / 2;
				((LayoutParams) ccTmp.getLayoutParams()).topMargin = getDisplayMetrics().heightPixels
						/ 2 - mconst.fCH / 2;
				PlayingTableChan.this.lastCard = ccTmp;
			}
			for (CCard cTm : cards) {
				cTm.setOnClickListener(null);
				cTm.getLayoutParams().width = mconst.fCW;
				cTm.getLayoutParams().height = mconst.fCH;
				ObjectAnimator.ofFloat(cTm, "scaleX", 1).start();
				ObjectAnimator.ofFloat(cTm, "scaleY", 1).start();

				cTm.setColorFilter(null);
			}

			for (CCard cTm : cards1) {
				cTm.getLayoutParams().width = mconst.fCW;
				cTm.getLayoutParams().height = mconst.fCH;
				ObjectAnimator.ofFloat(cTm, "scaleX", 1).start();
				ObjectAnimator.ofFloat(cTm, "scaleY", 1).start();
				cTm.setColorFilter(null);
			}

			List<CCard> ccXuong = new ArrayList<CCard>();
			CCard ccTmp1 = null;
			// Without a partner code, the partner is the first of the last three hand cards that
			// equals the winning card, or the last card if none does; the hand must hold at least
			// three cards here.
			if (ccU <= 0) {
				ccTmp1 = null;
				for (CCard cTm : this.cards.subList(cards.size() - 3, cards
						.size()))
					if (cTm.compareTo(ccTmp) == 0) {
						ccTmp1 = cTm;
						break;
					}
				if (ccTmp1 == null)
					ccTmp1 = this.cards.get(cards.size() - 1);
			} else
				ccTmp1 = findCard(ccU, this.cards);
			ccXuong.add(ccTmp1);
			ccXuong.add(ccTmp);
			this.cards.remove(ccTmp1);
			// With `den` 1, the rest of the winning card's four-card group also joins row 3.
			if (den == 1) {
				int noCCard1 = (code - 1) / 4 * 4;
				int code1chu = noCCard1 + 1;
				int code2Chu = noCCard1 + 2;
				int code1Tron = noCCard1 + 3;
				int code2Tron = noCCard1 + 4;
				CCard ccTmp13 = findCard(code1chu, cards);
				if (ccTmp13 != null)
					ccXuong.add(ccTmp13);
				CCard ccTmp23 = findCard(code2Chu, cards);
				if (ccTmp23 != null)
					ccXuong.add(ccTmp23);
				CCard ccTmp33 = findCard(code1Tron, cards);
				if (ccTmp33 != null)
					ccXuong.add(ccTmp33);
				CCard ccTmp43 = findCard(code2Tron, cards);
				if (ccTmp43 != null)
					ccXuong.add(ccTmp43);
				if (ccTmp13 != null)
					cards.remove(ccTmp13);
				if (ccTmp23 != null)
					cards.remove(ccTmp23);
				if (ccTmp33 != null)
					cards.remove(ccTmp33);
				if (ccTmp43 != null)
					cards.remove(ccTmp43);
			}
			xepbaiu(ccXuong, 3);
			// Taken pairs return to the hand before sorting, so they are sorted and grouped like
			// hand cards.
			cards.addAll(cards1);
			cards1.clear();
			Collections.sort(cards);

			List<CCard> ccXuongCapRo = new ArrayList<CCard>();
			List<CCard> ccXuongLon = new ArrayList<CCard>();

			// xep cac CAP
			ccTmp = cards.get(0);
			for (int i = 1; i < cards.size(); i++) {
				CCard ccTmp2s = cards.get(i);
				// Exact pairs need equal `N` and `S`; the second pass below pairs cards with equal
				// `N` only.
				if (ccTmp2s.N == ccTmp.N && ccTmp2s.S == ccTmp.S) {
					ccXuongCapRo.add(ccTmp);
					ccXuongCapRo.add(ccTmp2s);
					i++;
					if (i < cards.size())
						ccTmp = cards.get(i);
				} else {
					ccTmp = ccTmp2s;
				}
			}
			xepbaiu(ccXuongCapRo, 1);
			for (CCard ccXuong1 : ccXuongCapRo)
				cards.remove(ccXuong1);
			// xep nhung con lon xon`
			if (cards.size() > 1) {
				ccTmp = cards.get(0);
				for (int i = 1; i < cards.size(); i++) {
					CCard ccTmp2s = cards.get(i);
					if (ccTmp2s.N == ccTmp.N) {
						ccXuongLon.add(ccTmp);
						ccXuongLon.add(ccTmp2s);
						i++;
						if (i < cards.size())
							ccTmp = cards.get(i);
					} else {
						ccTmp = ccTmp2s;
					}
				}
				xepbaiu(ccXuongLon, 2);
			}
			this.startTurnCounting(4);
			PlayingTableChan.this.thisPlayer.cards.addAll(ccXuongCapRo);
			PlayingTableChan.this.thisPlayer.cards.addAll(ccXuongLon);
			PlayingTableChan.this.thisPlayer.cards.addAll(ccXuong);
			// Finally every player's taken and discard views leave the table, so only the hand
			// rows stay on screen.
			for (Player prank : players) {
				for (CCard ccIngl2 : prank.cards1)
					PlayingTableChan.this.rootView.removeView(ccIngl2);
				for (CCard ccIngl2 : prank.cards2)
					rootView.removeView(ccIngl2);
				prank.cards1.clear();
				prank.cards2.clear();
			}
		}

		/**
		 * Moves one row of the final hand, each card 90 ms after the one before it, and starts row
		 * 2 at 300 ms and row 3 at 600 ms so the rows build in order.
		 */
		private void xepbaiu(List<CCard> list, int col) {
			ObjectAnimator obs[] = new ObjectAnimator[list.size() * 2];
			for (int i = 0; i < list.size(); i++) {
				CCard ccTMP = list.get(i);

				ccTMP.bringToFront();
				ccTMP.requestLayout();
				obs[i * 2 + 0] = ObjectAnimator.ofFloat(ccTMP, "x",
						getCard3PosX(i, list.size()));
				obs[i * 2 + 1] = ObjectAnimator.ofFloat(ccTMP, "y",
						getCard3PosY(col));
				obs[i * 2 + 0].setStartDelay(i * 90);
				obs[i * 2 + 1].setStartDelay(i * 90);
			}

			AnimatorSet obsS = new AnimatorSet();
			obsS.playTogether(obs);
			obsS.setStartDelay((col - 1) * 300);
			obsS.setDuration(300).setInterpolator(new DecelerateInterpolator());
			obsS.start();
		}

		/**
		 * Takes a pair into `cards1`: when `lastCard` is one of the pair, the partner comes from
		 * the hand; when neither is, both come from the hand, as in the second pair of a chiu.
		 */
		@Override
		public void anbai(int code1, int code2) {
			super.anbai(code1, code2);
			CCard anbaiCard = PlayingTableChan.this.lastCard;
			CCard ccTmp1 = null;
			if (anbaiCard.code == code1) {
				ccTmp1 = findCard(code2, cards);
			} else if (anbaiCard.code == code2)
				ccTmp1 = findCard(code1, cards);
			else {// both cards come from this player's hand
				anbaiCard = findCard(code1, cards);
				ccTmp1 = findCard(code2, cards);
				anbaiCard.setOnClickListener(null);
				anbaiCard.getLayoutParams().width = mconst.CW;
				anbaiCard.getLayoutParams().height = mconst.CH;
				cards.remove(anbaiCard);
			}
			// A card leaving the hand must not stay selected, or a later play would send its code.
			if (selectedCard == ccTmp1)
				selectedCard = null;
			if (selectedCard == anbaiCard)
				selectedCard = null;

			ccTmp1.setOnClickListener(null);
			ccTmp1.getLayoutParams().width = mconst.CW;
			ccTmp1.getLayoutParams().height = mconst.CH;
			cards.remove(ccTmp1);

			if (this.cards2.contains(anbaiCard))
				this.cards2.remove(anbaiCard);
			else if (PlayingTableChan.this.lastPlayer.cards2.contains(anbaiCard))
				// remove the taken card from the discards of the player who played it
				PlayingTableChan.this.lastPlayer.cards2.remove(anbaiCard);

			this.cards1.add(anbaiCard);
			this.cards1.add(ccTmp1);
			ObjectAnimator.ofFloat(anbaiCard, "scaleX", 1).start();
			ObjectAnimator.ofFloat(anbaiCard, "scaleY", 1).start();

			ObjectAnimator obs[] = new ObjectAnimator[3 + cards1.size()];
			obs[0] = ObjectAnimator.ofFloat(anbaiCard, "x",
					getCard1PosX(this.cards1.size() - 2, this.cards1.size()));
			obs[1] = ObjectAnimator.ofFloat(anbaiCard, "y",
					getCard1PosY(this.cards1.size() - 2, this.cards1.size()));
			obs[2] = ObjectAnimator.ofFloat(ccTmp1, "x",
					getCard1PosX(this.cards1.size() - 1, this.cards1.size()));
			obs[3] = ObjectAnimator.ofFloat(ccTmp1, "y",
					getCard1PosY(this.cards1.size() - 1, this.cards1.size()));

			for (int i = 0; i < cards1.size() - 1; i++) {
				CCard ccTmp = cards1.get(i);
				obs[i + 4] = ObjectAnimator.ofFloat(ccTmp, "x",
						getCard1PosX(i, this.cards1.size()));
				ccTmp.bringToFront();
			}
			anbaiCard.bringToFront();
			ccTmp1.bringToFront();
			AnimatorSet obsS = new AnimatorSet();
			obsS.playTogether(obs);
			obsS.setInterpolator(new DecelerateInterpolator());
			obsS.setDuration((int) (200));
			obsS.setStartDelay(20);
			obsS.start();
			// Closes the gap the removed cards left in the hand after 20 ms.
			reOrderCard(20);

		}

		@Override
		public void chiu(int code) {
			super.chiu(code);
			int noCCard1 = (code - 1) / 4 * 4;
			int code1chu = noCCard1 + 1;
			int code2Chu = noCCard1 + 2;
			int code1Tron = noCCard1 + 3;
			int code2Tron = noCCard1 + 4;
			anbai(code1chu, code2Chu);
			anbai(code1Tron, code2Tron);
		}

		/**
		 * Plays a card from the hand into the discard row of `nameLada`, clears the selection if
		 * it was this card, reorders the hand after the slide, and hides all action buttons.
		 */
		@Override
		public void danhbai(int action, int code, int lk, String namePreLada,
							String nameLada) throws JSONException {
			super.danhbai(action, code, lk, namePreLada, nameLada);
			CCard danhbaiCard = findCard(code, cards);
			PlayingTableChan.this.lastCard = danhbaiCard;
			Player player = getPlayer(nameLada);
			List<CCard> cc = player.cards2;
			cc.add(danhbaiCard);
			cards.remove(danhbaiCard);
			danhbaiCard.setOnClickListener(null);
			if (selectedCard == danhbaiCard)
				selectedCard = null;
			if (cc.size() > 1) {
				ObjectAnimator.ofFloat((cc.get(cc.size() - 2)), "scaleX", 1)
						.start();
				ObjectAnimator.ofFloat((cc.get(cc.size() - 2)), "scaleY", 1)
						.start();
			}
			danhbaiCard.getLayoutParams().width = mconst.CW;
			danhbaiCard.getLayoutParams().height = mconst.CH;
			ObjectAnimator obs[] = new ObjectAnimator[3 + cc.size()];
			obs[0] = ObjectAnimator.ofFloat(danhbaiCard, "x",
					player.getCard2PosX(cc.size() - 1, cc.size()));
			obs[1] = ObjectAnimator.ofFloat(danhbaiCard, "y",
					player.getCard2PosY(cc.size() - 1, cc.size()));
			obs[2] = ObjectAnimator.ofFloat(danhbaiCard, "scaleX",
					((float) mconst.myCW) / mconst.CW);
			obs[3] = ObjectAnimator.ofFloat(danhbaiCard, "scaleY",
					((float) mconst.myCH) / mconst.CH);

			for (int i = 0; i < cc.size() - 1; i++) {
				CCard ccTmp = cc.get(i);
				obs[i + 4] = ObjectAnimator.ofFloat(ccTmp, "x",
						player.getCard2PosX(i, cc.size()));
			}

			AnimatorSet obsS = new AnimatorSet();
			obsS.playTogether(obs);
			obsS.setInterpolator(new DecelerateInterpolator());
			obsS.setDuration((int) (200));
			obsS.start();
			reOrderCard(200);
			btn_danhbai.setVisibility(View.GONE);
			btn_chiubai.setVisibility(View.GONE);
			btn_anbai.setVisibility(View.GONE);
			btn_duoibai.setVisibility(View.GONE);
			btn_bocbai.setVisibility(View.GONE);
		}

		/**
		 * Lowers and clears any raised card before passing, then hides the action buttons.
		 */
		@Override
		public void duoibai(String nameLdLg, int code) {
			if (selectedCard != null)
				ViewHelper.setY(selectedCard, mconst.myY);
			selectedCard = null;
			super.duoibai(nameLdLg, code);
			btn_danhbai.setVisibility(View.GONE);
			btn_chiubai.setVisibility(View.GONE);
			btn_anbai.setVisibility(View.GONE);
			btn_duoibai.setVisibility(View.GONE);
			btn_bocbai.setVisibility(View.GONE);
		}

		/**
		 * The local player has won: the worker thread is released at once, and a four-second
		 * dialog leads into `showXuongU`.
		 */
		@Override
		public void habaiu(final JSONArray daXuongUArr, final int lkU, final int myCode, final int den) {
			super.habaiu(daXuongUArr, lkU, myCode, den);
			synchronized (monitor) {
				monitor.notifyAll();
			}

			int delay = 0;

			// With an empty hand the cards are dealt from `daXuongUArr` first, and the dialog
			// waits 1800 ms so the deal can finish (its reorder starts at 1620 ms and takes 150
			// ms).
			if (cards.size() < 1) {
				startGame(daXuongUArr);
				delay = 1800;
			}

			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					final SDialog dialog = showInfoDialog("B\u1ea1n \u0111ang ch\u1edd \u00f9 con b\u00e0i "
							+ CCard.getName(myCode), 0.9f, 0.4f);
					new XuongCountDownTimer(4000, 500, dialog) {
						@Override
						public void onTick(long millisUntilFinished) {
							dialog.setTimeCountDown((int) (millisUntilFinished / 1000));
						}

						@Override
						public void onFinish() {
							if (dialog.isShowing())
								dialog.dismiss();
						}
					}.start();

					dialog.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							showXuongU(lkU, myCode, den);

						}
					});

					btn_anbai.setVisibility(View.GONE);
					btn_danhbai.setVisibility(View.GONE);
					btn_chiubai.setVisibility(View.GONE);
					btn_duoibai.setVisibility(View.GONE);
					btn_bocbai.setVisibility(View.GONE);
				}
			}, delay);

		}

		@Override
		public void kg(int total, JSONArray xuongu_info, String name_chiu,
					   String lf_type, final int gaDenChet) {
			// Also hides the hand-name list and both declare buttons once the result is in.
			super.kg(total, xuongu_info, name_chiu, lf_type, gaDenChet);
			findViewById(R.id.xuongu_p1).setVisibility(View.GONE);
			findViewById(R.id.btn_tdxuong).setVisibility(View.INVISIBLE);
			findViewById(R.id.btn_xuong).setVisibility(View.INVISIBLE);
		}

		/**
		 * Called if this player gets some ag from server.
		 */
		@Override
		public void nhanAGtuServer(int ag) {
			showShortToast("B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c " + UtilGame.formatAG(ag)
					+ " server g\u1eedi t\u1eb7ng");
			// The user's stored balance gets the gift too; `super` updates this seat's balance and
			// text.
			User.getInstance().plus_ag(ag);
			super.nhanAGtuServer(ag);
		}

		/**
		 * Sorts the hand, then groups it: exact pairs (same `N` and `S`) first, then same-`N`
		 * pairs, then same-`N` triples, then the rest, and slides every card to slot i at `myX + i
		 * * myCW` after `delay`. The hand must hold at least one card.
		 */
		public void reOrderCard(int delay) {
			Collections.sort(cards);

			List<CCard> temp = new ArrayList<CCard>();
			for (int j = 0; j < cards.size(); j++)
				temp.add(cards.get(j));
			cards.clear();
			List<CCard> ccXuongCapRo = new ArrayList<CCard>();
			List<CCard> ccXuongLon = new ArrayList<CCard>();
			List<CCard> ccXuongCap = new ArrayList<CCard>();
			CCard ccTmp;
			// xep cap thung
			ccTmp = temp.get(0);
			for (int i = 1; i < temp.size(); i++) {
				CCard ccTmp2s = temp.get(i);
				if (ccTmp2s.N == ccTmp.N && ccTmp2s.S == ccTmp.S) {
					ccXuongCapRo.add(ccTmp);
					ccXuongCapRo.add(ccTmp2s);
					i++;
					if (i < temp.size())
						ccTmp = temp.get(i);
				} else {
					ccTmp = ccTmp2s;
				}
			}
			for (CCard ccXuong1 : ccXuongCapRo)
				temp.remove(ccXuong1);
			// xep cap lon
			if (temp.size() > 0) {
				ccTmp = temp.get(0);
				// Needs three equal neighbors; a pair without a third is skipped over and left for
				// the pair pass, e.g. `N` values [2, 2, 2, 5, 5, 7] give the triple of 2s, then
				// the pair of 5s, leaving 7.
				for (int i = 1; i < temp.size(); i++) {
					CCard ccTmp2s = temp.get(i);
					if (ccTmp2s.N == ccTmp.N) {
						if (i + 1 > temp.size() - 1)
							break;
						CCard ccTmp2s2 = temp.get(i + 1);
						if (ccTmp2s.N == ccTmp2s2.N) {
							ccXuongLon.add(ccTmp);
							ccXuongLon.add(ccTmp2s);
							ccXuongLon.add(ccTmp2s2);
							i += 2;
							if (i < temp.size())
								ccTmp = temp.get(i);
						} else {
							i += 1;
							if (i < temp.size())
								ccTmp = temp.get(i);
						}

					} else {
						ccTmp = ccTmp2s;
					}
				}
				for (CCard ccXuong1 : ccXuongLon)
					temp.remove(ccXuong1);
			}
			// xep cap CAP
			if (temp.size() > 0) {
				CCard ccTmp2 = temp.get(0);
				for (int i = 1; i < temp.size(); i++) {
					CCard ccTmp2s = temp.get(i);
					if (ccTmp2s.N == ccTmp2.N) {
						ccXuongCap.add(ccTmp2);
						ccXuongCap.add(ccTmp2s);
						i++;
						if (i < temp.size())
							ccTmp2 = temp.get(i);
					} else {
						ccTmp2 = ccTmp2s;
					}
				}
				for (CCard ccXuong1 : ccXuongCap)
					temp.remove(ccXuong1);

			}
			cards.addAll(ccXuongCapRo);
			cards.addAll(ccXuongCap);
			cards.addAll(ccXuongLon);
			cards.addAll(temp);
			ObjectAnimator obs[] = new ObjectAnimator[cards.size()];
			for (int i = 0; i < cards.size(); i++) {
				CCard ccTMP = cards.get(i);
				ccTMP.bringToFront();
				ccTMP.requestLayout();
				// On API level 15 and below, the left margin is also set to the target x.
				if (Build.VERSION.SDK_INT <= 15)
					((LayoutParams) ccTMP.getLayoutParams()).leftMargin = mconst.myX
							+ mconst.myCW * (i);
				obs[i] = ObjectAnimator.ofFloat(ccTMP, "x", mconst.myX
						+ mconst.myCW * (i));
			}
			AnimatorSet obsS = new AnimatorSet();
			obsS.playTogether(obs);
			obsS.setStartDelay(delay);
			obsS.setDuration(150).setInterpolator(new DecelerateInterpolator());
			obsS.start();
		}

		/**
		 * Asks the host to confirm kicking `name2`; allowed only for the host in `S0` and never
		 * for the host itself, with the same VIP and balance rule as the double tap.
		 */
		public void requestKick(final String name2) {
			if (isHost && state == State.S0 && !name2.equalsIgnoreCase(name)) {
				final SDialog kickDialog = new SDialog(PlayingTableChan.this);
				kickDialog.setContent("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn mu\u1ed1n kick " + name2
						+ " ?");
				kickDialog.setPositiveText("Kick");
				kickDialog.setPositiveOnClick(new OnDialogButtonClickListener(
						kickDialog) {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Player player = getPlayer(name2);
						if (player != null) {
							boolean e1 = thisPlayer.vip > player.vip;
							boolean e2 = thisPlayer.vip == player.vip;
							boolean e3 = thisPlayer.ag >= player.ag * 5;

							if (!(e1 || (e2 && e3)) || player.ik != 0)
								showShortToast("B\u1ea1n kh\u00f4ng th\u1ec3 kick " + name2);
							else
								thisPlayer.send_kick(name2);
						}
					}
				});
				kickDialog.setNegativeText("Kh\u00f4ng");
				kickDialog
						.setNegativeOnClick(new OnDialogButtonClickListener(kickDialog) {
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});
				kickDialog.show(0.95f, 0.4f);

			}
		}

		public void send_kick(String string) {
			try {
				JSONObject json = new JSONObject();
				String evt = "ktable";
				json.put("evt", evt);
				json.put("Name", string);
				TelvetraClient.getInstance().sendDataGame(json);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void send_leaveTable() {
			TelvetraClient.getInstance().sendLeaveTable();
		}

		public void send_sansang() {
			JSONObject ojobj = new JSONObject();
			try {
				String tmpS = "rtable";
				ojobj.put("evt", tmpS);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			TelvetraClient.getInstance().sendDataGame(ojobj);
		}

		public void send_start() {
			JSONObject ojobj = new JSONObject();
			try {
				String tmpS = "sgame";
				ojobj.put("evt", tmpS);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			TelvetraClient.getInstance().sendDataGame(ojobj);
		}

		/**
		 * Becoming host also sends ready, so the host never has to press ready.
		 */
		@Override
		public void setHost() {
			this.isHost = true;
			this.send_sansang();
			updateReadyStatus();
		}

		/**
		 * Being made ready stops the quit countdown and shows a message: the host role text for a
		 * host, otherwise "..." cleared after three seconds if the table is still idle.
		 */
		@Override
		public void setReady(boolean isReady) {
			super.setReady(isReady);
			if (isReady) {

				tableInfo.setVisibility(View.VISIBLE);
				if (countDownTimer != null)
					countDownTimer.cancel();
				if (isHost)
					tableInfo.setText(getString(R.string.common_changehost).replace("/name/", "You"));
				else
				{
					tableInfo.setText("...");
					tableInfo.bringToFront();
					tableInfo.requestLayout();
					tableInfo.setVisibility(View.VISIBLE);
					countDownTimer = new CountDownTimer(3000, 3000) {
						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {
							if (state == State.S0 )
								setTextTableInfo("");
						}
					}.start();
				}
			}
		}

		/**
		 * Deals the local hand: each card is placed invisible in its final slot while a copy flies
		 * from the deck, e.g. card 9 starts flying at 80*9+20 = 740 ms; the hand is reordered
		 * after 1620 ms.
		 */
		@Override
		public void startGame(JSONArray xuongu_info) {
			super.startGame(xuongu_info);

			PlayingTableChan.this.showStaticServerMsg();

			CCard ccTmp = null;
			int[] sourcePosArr = new int[2];
			int[] destPosArr = new int[2];
			deckImg.setVisibility(View.VISIBLE);
			deckImg.getLocationOnScreen(sourcePosArr);

			int length = xuongu_info.length();
			for (int i = 0; i < length; i++) {
				try {
					ccTmp = new CCard(xuongu_info.getInt(i), PlayingTableChan.this);
					ccTmp.setVisibility(View.INVISIBLE);
					cards.add(ccTmp);

					rootView.addView(ccTmp, mconst.myCW, mconst.myCH);
					destPosArr[0] = mconst.myX + mconst.myCW * i;
					destPosArr[1] = mconst.myY;

					((RelativeLayout.LayoutParams) ccTmp
							.getLayoutParams()).leftMargin = destPosArr[0];
					((RelativeLayout.LayoutParams) ccTmp
							.getLayoutParams()).topMargin = destPosArr[1];

					// animate card
					cardFlyingEffect(ccTmp, sourcePosArr, destPosArr,
							mconst.myCW, mconst.myCH, 80 * i + 20);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// sap xep lai bai
			reOrderCard(1620);

			// them listener vao bai
			selectedCard = null;
			// `reOrderCard` only reorders the same card objects, and `super.startGame` emptied the
			// hand first, so indexes up to `length` reach every dealt card.
			for (int i = 0; i < length; i++) {
				cards.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap raises a card by `deltaHeight`; tapping the raised card lowers it,
						// and tapping another swaps which one is raised.
						if (selectedCard == null) {
							selectedCard = (CCard) v;
							ViewHelper.setY(selectedCard, mconst.myY
									- mconst.deltaHeight);
						} else if (selectedCard.code == ((CCard) v).code) {
							// clicking the selected card again lowers it
							ViewHelper.setY((CCard) v, mconst.myY);
							selectedCard = null;
						} else {
							ViewHelper.setY(selectedCard, mconst.myY);
							selectedCard = (CCard) v;
							ViewHelper.setY(selectedCard, mconst.myY
									- mconst.deltaHeight);
						}
					}
				});
			}
			// Removes the panel tap handlers from the previous round's result.
			findViewById(R.id.bg_cuocu).setOnClickListener(null);
			findViewById(R.id.xuongu_p1).setOnClickListener(null);

		}

		/**
		 * Shows the buttons for the right given: 1 take or draw, 2 play, 3 take or pass, 4 none
		 * with a 35-second timer; any other value leaves the buttons unchanged and starts the
		 * timer at 0.
		 */
		@Override
		public void startTurnCounting(int chooseRight) {
			int timeStart = 15;
			super.startTurnCounting(chooseRight);

			tableInfo.setVisibility(View.INVISIBLE);

			if (chooseRight == 1) {

				btn_anbai.setVisibility(View.VISIBLE);
				btn_bocbai.setVisibility(View.VISIBLE);
				btn_danhbai.setVisibility(View.GONE);
				btn_duoibai.setVisibility(View.GONE);
				btn_chiubai.setVisibility(View.GONE);
			} else if (chooseRight == 2) {

				btn_danhbai.setVisibility(View.VISIBLE);

				btn_anbai.setVisibility(View.GONE);
				btn_bocbai.setVisibility(View.GONE);
				btn_duoibai.setVisibility(View.GONE);
				btn_chiubai.setVisibility(View.GONE);
			} else if (chooseRight == 3) {

				btn_anbai.setVisibility(View.VISIBLE);
				btn_duoibai.setVisibility(View.VISIBLE);
				btn_danhbai.setVisibility(View.GONE);
				btn_bocbai.setVisibility(View.GONE);

				btn_chiubai.setVisibility(View.GONE);
			} else if (chooseRight == 4) {
				timeStart = 35;
				btn_anbai.setVisibility(View.GONE);
				btn_duoibai.setVisibility(View.GONE);
				btn_danhbai.setVisibility(View.GONE);
				btn_bocbai.setVisibility(View.GONE);

				btn_chiubai.setVisibility(View.GONE);
			} else {
				timeStart = 0;
			}
			PlayingTableChan.this.rootView.invalidate();
			if (savatar != null)
				savatar.start(timeStart);
		}

		/**
		 * A non-host who was ready must ready again and gets the 22-second countdown.
		 */
		@Override
		public void tableSettingHasChanged() {
			if (!isHost && isReady) {
				isReady = false;
				startCountingQuitGame();
			}
			super.tableSettingHasChanged();
		}

	}

}
