/*
 * Runs the table screen for a three-card game with up to nine seats. GameDataLieng sends updates
 * to playingTableHandler. A what-503 message carries a DataUILieng, which handleUIObject
 * dispatches by its evt string; the handler then wakes one thread waiting on monitor. The "lc",
 * "bm" and "bd" events build per-round betting state in shared lists and counters, and clearStatus
 * empties it at each "lc". The betting controls turn seekbar progress into continued, extraAG,
 * extraAllAG or off on the current player, and a MyCountDownTimerTo acts for the player when the
 * turn times out. Per-seat arrays use UI seat indices, while GameDataLieng.players uses list
 * order.
 */
package com.selnovel.game.lieng;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovel.logic.LQ;
import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SettingDialogV2;
import com.welvivio.game.SpecialTextEffect;
import com.welvivio.specialeffect.Glyphs;
import com.welvivio.specialeffect.SimpleParticles;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayTableLieng extends SPlayingTable {
	EditText txtTitle = null;
	/**
	 * listener1 and listener2 keep groupRad1 and groupRad2 mutually exclusive: a selection in one
	 * group clears the other.
	 */
	RadioGroup groupRad1 = null;
	RadioGroup groupRad2 = null;
	Button btnXacnhan = null;
	Button btnCancel = null;
	RadioButton rdoButton0;
	RadioButton rdoButton1;
	RadioButton rdoButton2;
	RadioButton rdoButton3;
	RadioButton rdoButton4;
	RadioButton rdoButton5;
	public Dialog dialog;
	public TextView lieng_info_table;
	TextView tv_table_info;
	public ArrayList<ImageView> img_chip = new ArrayList<ImageView>();

	/**
	 * These are copied once, when the class is loaded. Later changes to UtilGame.widthScreen or
	 * heightScreen do not reach these fields.
	 */
	public static int detechWidth = UtilGame.widthScreen;
	public static int detechHeight = UtilGame.heightScreen;
	String name;

	int stake;
	public int id;
	int v_min;
	int ag_min;
	public State state;
	Runnable chatTable;
	Animation rotation_textview;

	// lieng animation
	private ImageView deckImg;
	/**
	 * initUI fills the nine seat containers from tableUser1 to tableUser9. Every other
	 * nine-element array uses the same seat index, so index i always refers to the same seat
	 * across arrays.
	 */
	public RelativeLayout[] playUser = new RelativeLayout[9];
	public ImageView[] img_readyState = new ImageView[9];
	public TextView[] txt_result = new TextView[9];
	public TextView txt_totalAgTable;
	public ImageView[] img_card_up = new ImageView[9];
	// bai tren tay
	public ImageView[][] imgBaitrentay = new ImageView[9][3];
	public ImageView[][] baitrentay = new ImageView[1][3];
	public RelativeLayout[] re_chat = new RelativeLayout[9];
	public ImageView[] img_result = new ImageView[9];
	public RelativeLayout[] layout_avata = new RelativeLayout[9];
	public RelativeLayout[] layout_parent = new RelativeLayout[9];
	public RelativeLayout[] layout_big = new RelativeLayout[9];
	public RelativeLayout[] lieng_cardview = new RelativeLayout[9];
	public TextView[] lieng_status = new TextView[9];
	Typeface tf;

	public Bitmap[] bitmap = new Bitmap[9];

	/**
	 * Holds the countdown ring over each seat's avatar. updateProfileUser creates the rings in
	 * posted runnables, so an entry can still be null or stale when chiaBai, "bm" or "bd" tries to
	 * start or stop it; those callers check for null first.
	 */
	public SxAvatar sXAvatar[] = new SxAvatar[9];
	ImageView[] u_avatar = new ImageView[9];
	public ImageButton lieng_btnSetting;
	public ImageButton lieng_btnLeaveTable;

	public ImageView lieng_btnReadyGame;
	public ImageView lieng_btnStartGame;
	public TextView lieng_money;
	public ImageView lieng_previous;
	public ImageView lieng_next;
	public Button lieng_theo;
	public CheckBox lieng_checkbox;
	public Button lieng_up;
	public RelativeLayout lieng_layout_seekbar;
	public SeekBar lieng_seekbar;
	public ImageView show_chip;
	public RelativeLayout lieng_table;
	public MyCountDownTimer countDownLeaveTable;
	/**
	 * Marks seats that received a "bd" event this round. updateAllPlayerPosition and
	 * updatePlayerStatus clear all nine entries.
	 */
	boolean[] upbai = new boolean[9];
	/**
	 * Is true while countDownLeaveTable runs. It prevents a second timer from starting, and it
	 * tells the leave button, the "rtable" event and the "setting" event whether there is a timer
	 * to cancel.
	 */
	boolean checkReady = false;
	/**
	 * Is true while myCountDownTo runs for the local player's turn. The betting methods start a
	 * timer only while this is false, and the timer's onFinish clears it again.
	 */
	boolean isTo = false;
	/**
	 * Is set by "lc" when the local player opens the betting. chiaBai passes it to myToAGLayout to
	 * pick the first-bet seekbar range. The click handlers clear it after the player acts.
	 */
	boolean isFistTo = false;

	public int numberTable = 0;
	/**
	 * Holds the current table bet level. onCreate copies it from GameDataLieng.cuoc and the
	 * "setting" event replaces it. Pot figures are players.size() * cuoc, so 4 players at 1,000
	 * give 4,000.
	 */
	public int cuoc = 0;
	/**
	 * Holds how much the local player must add to match the top bet: the last (largest) value in
	 * storeOtherAg minus agMeTo. The betting UI caps it at agMeConLai.
	 */
	public int agTo = 0;
	/**
	 * Holds the latest seekbar progress. It is the amount passed to extraAG, and both betting
	 * methods reset it to 0 after an action.
	 */
	public int progressValue;

	public MyCountDownTimerTo myCountDownTo;
	public OtherCountDownTimerTo otherCountDownTo;
	public TextView show_mark;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Dialog mdialog;
	public AlertDialog deleteDialog;
	/**
	 * Collects bet amounts seen this round. After sorting its last element is the largest, and
	 * "bm" compares a new bet against it to pick the To or Theo label.
	 */
	public ArrayList<Integer> agSave = new ArrayList<Integer>();
	/**
	 * Records seat indices in the order bets arrive. The second-to-last entry is the previous
	 * bettor, whose status label "bm" hides.
	 */
	public ArrayList<Integer> locationSave = new ArrayList<Integer>();

	/**
	 * Holds each bet total reported by "bm", sorted ascending. Its last element is the highest bet
	 * so far, which agTo is derived from.
	 */
	ArrayList<Integer> storeOtherAg = new ArrayList<Integer>();
	/**
	 * Is set by the checkbox in myToAG. When the turn timer finishes, true makes it call
	 * continued() instead of off(). A click on the Theo button resets it to false.
	 */
	boolean autoContined = false;
	/**
	 * Is set by an "ltable" event with code 2. The delayed step at the end of "finish" then calls
	 * GoToLobbyReally instead of resetting the seats for the next round.
	 */
	boolean backtoLobby = false;

	Typeface ctf = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);

	private static final int DELAY_ANIMATION_CHIABAI = 50;
	Bitmap[] bm = new Bitmap[9];

	ArrayList<String> nameUp = new ArrayList<String>();

	RelativeLayout view_finish;
	SpecialTextEffect sptext;
	SpecialTextEffect view_winning;
	protected SimpleParticles star_effect;
	/**
	 * Holds the label text received with the "lc" event. setMark draws it over the local cards
	 * once the last card of the deal animation lands.
	 */
	public String mark = null;
	RelativeLayout view_mark;
	SpecialTextEffect view_boluot;
	boolean isFist = true;
	/**
	 * Is true until agMeTo and agMeConLai have been set for the round. clearStatus sets it back to
	 * true.
	 */
	boolean checkFistTo = true;
	/**
	 * Holds the local player's own bet total this round. The first turn seeds it with cuoc, and
	 * each "bm" sent by the local player replaces it.
	 */
	int agMeTo = 0;
	/**
	 * Holds the local player's remaining balance. It comes from the player's get_ag() when the
	 * first turn arrives, or from data[3] of a "bm" the local player sent.
	 */
	int agMeConLai = 0;
	/**
	 * Holds the names that received a "bd" event this round. checkUp searches it so the finish
	 * handling keeps those hands hidden.
	 */
	public ArrayList<String> storeNameUp = new ArrayList<String>();
	/**
	 * Holds pot totals seen this round, sorted ascending. A Theo bet plays the chip animation only
	 * when the new pot exceeds the largest stored total.
	 */
	ArrayList<Integer> storeTotalAG = new ArrayList<Integer>();
	/**
	 * "lc" sets these from the local card layout. setMark uses them to size and place the label,
	 * which is three WIDTH_CARD wide and one HEIGHT_CARD tall.
	 */
	int HEIGHT_CARD;
	int WIDTH_CARD;
	/**
	 * Gives the seat size in dpy units, passed to the setView*ByDPy helpers for the seat, avatar
	 * and parent layouts.
	 */
	final int PLAYER_VIEW_WIDTH = 60;
	final int PLAYER_VIEW_HEIGHT = 78;
	Glyphs glyphs;

	public PlayTableLieng() {

	}

	/**
	 * Leaves the table: clears the in-game name, finishes the activity and sets User's playing
	 * table to null. The ready and start click handlers and the turn timer check that null before
	 * acting on the local player.
	 */
	private void GoToLobbyReally() {
		User.getInstance().setInGameName("");
		finish();
		User.setPlayingtable(null);
	}

	/**
	 * Settings are editable only when the local player is host, the round has not started and cuoc
	 * is not 5. Logout is offered before the start, and at any time to a viewer.
	 */
	private void showSettingsDialog() {
		boolean setting_visible = (GameDataLieng.getInstance().curuserishost && GameDataLieng
				.getInstance().isNotStart())
				&& (cuoc != 5) ? true : false;
		final Intent intent = new Intent(this, YanivPreferencesScreen.class);
		final boolean canLogout = GameDataLieng.getInstance().isNotStart() ? true
				: false;
		intent.putExtra("canLogout", isAViewer() ? true : canLogout);
		intent.putExtra("setting_visible", setting_visible);
		this.startActivity(intent);
	}

	/**
	 * Moves b by the offset between img's screen position and l over duration ms. On end it shows
	 * img with resID, clearing the drawable first when resID is above -1, and then calls itself
	 * with j + 1, so the same move is chained again.
	 */
	public void ToEffect(final View b, final ImageView img, final Context ctx,
			final int j, final int[] l, final int duration, final int resID) {
		b.clearAnimation();
		b.setVisibility(View.VISIBLE);
		final int v[] = new int[2];
		img.getLocationOnScreen(v);
		int x = v[0] - l[0], y = v[1] - l[1];
		TranslateAnimation anim = new TranslateAnimation(0, x, 0, y);
		anim.setDuration(duration);
		anim.setRepeatCount(0);
		anim.setZAdjustment(Animation.ZORDER_TOP);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				img.setVisibility(View.VISIBLE);
				if (resID > -1)
					img.setImageDrawable(null);
				img.setImageResource(resID);
				img.clearAnimation();
				ToEffect(b, img, ctx, j + 1, l, duration, resID);
			}
		});
		b.startAnimation(anim);
	}

	@Override
	public void addPlayer(String id, int status, int isVip, int ag, boolean gui,
			int agRec, String phone, String url) {
	}

	/**
	 * Stores new stake limits and refreshes the top bar. Stakes of one million or more show as
	 * "1M", so 2,500,000 displays as 1M, while 250,000 goes through UtilGame.formatAG. A line is
	 * also added to the chat box.
	 */
	public void changeTableProperty(int stake, int v_min, int ag_min) {
		this.stake = stake;
		this.v_min = v_min;
		this.ag_min = ag_min;
		((TextView) findViewById(R.id.stake)).setText((stake >= 1000000) ? "1M"
				: UtilGame.formatAG(stake));
		((TextView) findViewById(R.id.tableID)).setText(" " + id);
		chatboxappend("  " + "\u25BA"
				+ " Thay đổi thiết lập bàn chơi, mức cược: "
				+ UtilGame.formatAG(stake));

	}

	/**
	 * A player counts as host when lookupIndexPlayer finds their name at position 0 of
	 * GameDataLieng.players. updateProfileUser uses this to colour the name.
	 */
	public boolean checkHost(PlayerLieng player) {
		int index = GameDataLieng.getInstance().lookupIndexPlayer(
				player.getInGameName());

		if (index == 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns true when any other player, compared by name case-insensitively, has the same IP
	 * string as p, also compared case-insensitively. updateProfileUser turns such names red.
	 */
	public boolean checkIP(PlayerLieng p) {
		boolean checkIP = false;
		for (int i = 0; i < GameDataLieng.getInstance().players.size(); i++) {
			if (p.getIp().equalsIgnoreCase(
					GameDataLieng.getInstance().players.get(i).getIp())
					&& !p.getInGameName()
							.equalsIgnoreCase(
									GameDataLieng.getInstance().players.get(i)
											.getInGameName())) {
				checkIP = true;
				break;
			}
		}
		return checkIP;
	}

	/**
	 * Compares every pair (i, j) with j > i. The flag stays true once any two differently named
	 * players share an IP, and the result is also printed.
	 */
	public boolean checkIP(ArrayList<PlayerLieng> players) {
		boolean checkIQ = false;
		for (int i = 0; i < players.size(); i++) {
			for (int j = i + 1; j < players.size(); j++) {
				if (players.get(i).getIp()
						.equalsIgnoreCase(players.get(j).getIp())
						&& !players
								.get(i)
								.getInGameName()
								.equalsIgnoreCase(
										players.get(j).getInGameName())) {
					checkIQ = true;
					break;
				}
			}
		}
		System.out.println("checkIp ==> " + checkIQ);
		return checkIQ;
	}

	/**
	 * Returns true only if every player holds at least ten times ag_min; an empty player list
	 * gives true. For example, ag_min 1,000 requires a balance of at least 10,000 each.
	 */
	public boolean checkMoney(int ag_min) {
		boolean checkmoney = true;
		for (int i = 0; i < GameDataLieng.getInstance().players.size(); i++) {
			checkmoney = checkmoney
					&& (GameDataLieng.getInstance().players.get(i).get_ag() >= ag_min * 10);
		}

		return checkmoney;
	}

	/**
	 * Does a case-insensitive linear search of storeNameUp. Returns true when nameUp received a
	 * "bd" event this round.
	 */
	public boolean checkUp(String nameUp) {
		boolean up = false;
		for (int i = 0; i < storeNameUp.size(); i++) {
			if (nameUp.equalsIgnoreCase(storeNameUp.get(i).toString())) {
				up = true;
				break;
			}
		}

		return up;

	}

	/**
	 * Marks whose turn it is. Rings on the other seat indices below players.size() are stopped at
	 * once, and name's ring starts a 20-second count one second later. With chiature the pot shows
	 * players.size() * cuoc. When the turn belongs to seat 0 and the client is not a viewer,
	 * myToAGLayout opens after the same delay with the local balance as its range.
	 */
	public void chiaBai(String name, final boolean chiature) {
		int totalAGTable = GameDataLieng.getInstance().players.size() * cuoc;
		if (chiature) {
			txt_totalAgTable.setVisibility(View.VISIBLE);
			show_chip.setVisibility(View.VISIBLE);
			txt_totalAgTable.setText(UtilGame.formatAG(totalAGTable));
		}
		int index;
		// Viewers map names to list positions and players map them to UI seats, matching the way
		// each mode lays out playUser in updateProfileUser.
		if (isAViewer()) {
			index = GameDataLieng.getInstance().lookupIndexPlayer(name);
		} else {
			index = GameDataLieng.getInstance().lookupIndexPlayerUI(name);
		}
		Log.e("LIENG", "Size ==> " + GameDataLieng.getInstance().players.size());

		// Any exception from a ring is swallowed, so the rest of the turn change still runs.
		for (int j = 0; j < GameDataLieng.getInstance().players.size(); j++) {
			try {

				if (j != index) {
					if (sXAvatar[j] != null) {
						sXAvatar[j].stop();
						Log.e("Lieng", "sXAvatar[i] khac null ==> " + j);
						System.out.println("sXAvatar[i] khac null ==> " + j);
					} else {
						Log.e("Lieng", "sXAvatar[i] null ===> " + j);
						System.out.println("sXAvatar[i] null ==> " + j);
					}
				}
			} catch (Exception e) {

			}

		}

		System.out.println("BITMAP IndexUI ==>" + index);
		final int indexUI = index;
		// postDelayed runs after runnables already queued on the handler, so rings posted by
		// updateProfileUser exist by then. The null check covers a seat that has no ring.
		playingTableHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (sXAvatar[indexUI] != null) {
					System.out.println("SAVATAR IndexUI ==>" + indexUI);
					sXAvatar[indexUI].start(20);
				}

			}
		}, 1000);
		// Index 0 is the local player's seat in player mode. The inner isAViewer check repeats the
		// guard for viewers, whose index 0 is just the first list entry.
		if (index == 0) {
			playingTableHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isAViewer()) {

						if (sXAvatar[indexUI] != null) {
							System.out.println("SAVATAR IndexUI ==>" + indexUI);
							sXAvatar[indexUI].start(20);
						}
						myToAGLayout(
								GameDataLieng.getInstance().players
										.get(User.currentIndexPlayer)
										.get_ag(), chiature);

						Log.e("Lieng",
								"chia bai size ==> "
										+ GameDataLieng.getInstance().players
												.size());
						Log.e("Lieng", "chia bai ==> "
								+ User.currentIndexPlayer);

					}

				}
			}, 1000);

		}
	}

	/**
	 * Deals card lengtCard. A temporary view starts at the deck's screen position inside
	 * R.id.table, moves to the target's position in 30 ms after a 30 ms delay, and is removed
	 * while the target shows drawableCard[lengtCard]. The end callback recurses with the next
	 * index, so cards fly one at a time in array order. After index totalCard - 1 the deck hides
	 * and setMark shows the label.
	 */
	public void chiaBaiEffect(final View deckView, final ImageView[] listCard,
			final int[] drawableCard, final int lengtCard, final int totalCard,
			final String mark, final ImageView img, final int WIDTH_CARD,
			final int HEIGHT_CARD) {
		System.out.println("lengtCard ==>> " + lengtCard);
		final ImageView tempCard = listCard[lengtCard];
		final int drawableCardID = drawableCard[lengtCard];

		final RelativeLayout bar = (RelativeLayout) findViewById(R.id.table);

		// GET location in DECK
		int[] locationDeck = new int[2];
		int[] locationCard = new int[2];

		deckView.getLocationOnScreen(locationDeck);
		tempCard.getLocationOnScreen(locationCard);
		// ENd get location

		final ImageView carview = new ImageView(this);
		carview.setImageResource(LQ.getCardDrawable());
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				SActivity.dpyToPx(30), SActivity.dpyToPx(30));
		params.leftMargin = locationDeck[0];
		params.topMargin = locationDeck[1];
		bar.addView(carview, params);

		// Keeps the target hidden until the flying copy arrives, so the card does not appear
		// twice.
		tempCard.setVisibility(View.INVISIBLE);
		ObjectAnimator changeLocationX = ObjectAnimator.ofFloat(carview, "x",
				new float[] { locationCard[0] });
		ObjectAnimator changeLocationY = ObjectAnimator.ofFloat(carview, "y",
				new float[] { locationCard[1] });
		changeLocationX.setDuration(30);
		changeLocationY.setDuration(30);
		ObjectAnimator[] listAnimation = { changeLocationX, changeLocationY };

		AnimatorSet as = new AnimatorSet();
		as.setInterpolator(new AccelerateDecelerateInterpolator());
		as.playTogether(listAnimation);
		as.setStartDelay(30);
		as.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				tempCard.setVisibility(View.VISIBLE);
				tempCard.setImageResource(drawableCardID);

				bar.removeView(carview);
				// Recursive calls pass listCard.length as totalCard, so the chain stops after the
				// last array element whatever count the first call received.
				if (lengtCard == totalCard - 1) {
					deckView.setVisibility(View.INVISIBLE);
					setMark(mark, img, WIDTH_CARD, HEIGHT_CARD);

				} else
					chiaBaiEffect(deckView, listCard, drawableCard,
							lengtCard + 1, listCard.length, mark, img,
							WIDTH_CARD, HEIGHT_CARD);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		as.start();

	}

	/**
	 * Called at the start of "lc", so every round starts with empty bet history, checkFistTo
	 * re-armed and agTo, agMeTo and agMeConLai at 0. It also hides ready icons and the leave
	 * button; updateAllPlayerPosition or isAViewr shows that button again.
	 */
	public void clearStatus() {

		agSave.clear();
		locationSave.clear();
		storeOtherAg.clear();
		storeNameUp.clear();
		storeTotalAG.clear();
		autoContined = false;
		checkFistTo = true;
		agTo = 0;
		agMeTo = 0;
		agMeConLai = 0;
		for (int i = 0; i < 9; i++) {
			ImageView pic = (ImageView) playUser[i]
					.findViewById(R.id.playerReadyState);
			pic.setVisibility(View.INVISIBLE);
		}
		lieng_btnLeaveTable.setVisibility(View.INVISIBLE);
		lieng_btnLeaveTable.setEnabled(false);
		lieng_info_table.setVisibility(View.INVISIBLE);
	}

	@Override
	public void clearTable() {
		// Nothing to do here
	}

	/**
	 * Hides the pot and chip, all nine status labels and all 27 showdown card views, and nulls
	 * their bitmaps. Called when ready or start is pressed and when a viewer's round ends.
	 */
	public void clearUI() {
		txt_totalAgTable.setVisibility(View.INVISIBLE);
		show_chip.setVisibility(View.INVISIBLE);
		for (int i = 0; i < 9; i++) {
			lieng_status[i].setVisibility(View.INVISIBLE);

			for (int j = 0; j < 3; j++) {
				imgBaitrentay[i][j].setImageBitmap(null);
				imgBaitrentay[i][j].setVisibility(View.INVISIBLE);
			}
		}
	}

	public void clearUILeaveTable(String name) {
		int index;
		// The UI seat must be found while the player is still in the list. After the removal,
		// updateIndexPlayerDevice runs on the shortened list.
		index = GameDataLieng.getInstance().lookupIndexPlayerUI(name);
		txt_result[index].setVisibility(View.INVISIBLE);

		for (int j = 0; j < 3; j++) {
			imgBaitrentay[index][j].setImageBitmap(null);
			imgBaitrentay[index][j].setVisibility(View.INVISIBLE);
		}
		// clear data
		GameDataLieng.getInstance().players
				.remove(GameDataLieng.getInstance().lookupIndexPlayer(name));

		GameDataLieng.getInstance().updateIndexPlayerDevice();
	}

	/**
	 * Attaches click handlers for leave, settings, ready, start and invite. The ready and start
	 * handlers require a non-null playing table and use User.currentIndexPlayer to find the local
	 * player in GameDataLieng.players.
	 */
	public void clickButton() {
		lieng_btnLeaveTable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sending leave also cancels a pending ready countdown. Otherwise its onFinish
				// would send a second leave and disable the ready button.
				TelvetraClient c = TelvetraClient.getInstance();
				c.sendLeaveTable();
				if (countDownLeaveTable != null && checkReady) {
					countDownLeaveTable.cancel();
					countDownLeaveTable = null;
					lieng_status[0].setText("");
					System.out.println("LEAVE TABLE CANCEL TIME READY");
					checkReady = false;

				}

			}
		});
		lieng_btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSettingsDialog();

			}
		});
		lieng_btnReadyGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (User.getPlayingtable() != null) {
					Log.e("XITO", "User.currentIndexPlayer ===> "
							+ User.currentIndexPlayer);
					GameDataLieng.getInstance().players
							.get(User.currentIndexPlayer).ready();

					clearUI();

				}

			}
		});
		lieng_btnStartGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (User.getPlayingtable() != null) {
					Log.e("XITO", "User.currentIndexPlayer ===> "
							+ User.currentIndexPlayer);
					GameDataLieng.getInstance().players
							.get(User.currentIndexPlayer).startGame();
					lieng_btnStartGame.setVisibility(View.INVISIBLE);
					clearUI();

				}

			}
		});

		// The invite button is sized to 12.1% of screen height, like the other top-bar buttons;
		// for example, 720 px gives 87 px. The packet is built and sent on a new thread, and stake
		// is read from that thread.
		invitePlayer = (ImageButton) this.findViewById(R.id.invitePlayer);
		if (invitePlayer != null) {
			invitePlayer.getLayoutParams().width = (int) (getDisplayMetrics().heightPixels * 0.121f);
			invitePlayer.getLayoutParams().height = (int) (getDisplayMetrics().heightPixels * 0.121f);

			invitePlayer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new Thread(new Runnable() {
						public void run() {
							try {
								JSONObject data = new JSONObject();
								data = new JSONObject();
								data.put("evt", "ivp"); // event key place
														// player

								data.put("T", 0); // là số thứ tự của table,
													// để =0

								data.put("AG", stake); // bằng với cược
								TelvetraClient c = TelvetraClient.getInstance();

								c.sendServicePacket(data.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			});
		}

	}

	/**
	 * Adds overlays at point inside view_finish: a word, the signed amount, and, for a positive
	 * agwin, a particle burst. A zero or negative agwin takes the second branch. The amount
	 * appears after 1500 ms for a win and 400 ms otherwise. Every overlay is removed after 7200
	 * ms.
	 */
	public void finishEffect(final int agwin, Point point) {
		if (agwin > 0) {
			view_winning = new SpecialTextEffect(this, glyphs, "gold-y", "+"
					+ UtilGame.formatAG(agwin), 1);
			view_winning.setDelayedTime(1500);
			star_effect = new SimpleParticles(this);
			star_effect.setDelayedTime(1500);
		} else {
			view_winning = new SpecialTextEffect(this, (Glyphs) glyphs,
					"gold-w", (UtilGame.formatAG(agwin)), 1);
			view_winning.setDelayedTime(400);
		}

		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				SActivity.dpyToPx(90), SActivity.dpyToPx(117));
		int offsetTop = SActivity.dpyToPx(19);
		int offsetLeft = SActivity.dpyToPx(30);
		// The two offsets net to point.x minus 15 dpy units, so the amount sits 15 units left of
		// and 19 units above the seat's corner.
		params.leftMargin = point.x + offsetLeft - SActivity.dpyToPx(45);
		params.topMargin = point.y - offsetTop;

		final String text;
		String kieu;
		int effectType;
		if (agwin > 0) {
			text = "Thắng";
			kieu = "r";
			effectType = 2;
		} else {
			text = "Thua";
			kieu = "w";
			effectType = 3;
		}
		sptext = new SpecialTextEffect(this, glyphs, kieu, text, effectType);

		view_finish.addView(sptext, SActivity.dpyToPx(180),
				SActivity.dpyToPx(78));
		ViewHelper.setX(sptext, point.x - SActivity.dpyToPx(60));
		ViewHelper.setY(sptext, point.y);
		if (agwin > 0) {
			this.view_finish.addView(star_effect, SActivity.dpyToPx(312),
					SActivity.dpyToPx(312));
			ViewHelper.setX(star_effect,
					point.x - SActivity.dpyToPx(126));
			ViewHelper.setY(star_effect,
					point.y - SActivity.dpyToPx(117));

		}

		view_finish.addView(view_winning, params);
		final View effectText = sptext;
		final View effectWinning = view_winning;
		// The views are captured in locals because a later finishEffect call can replace the
		// fields before this removal runs. The fields are then nulled only as a reset.
		final View effectStar = agwin > 0 ? star_effect : null;
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {

				view_finish.removeView(effectText);
				view_finish.removeView(effectWinning);
				view_finish.removeView(effectStar);
				if (sptext != null) {
					sptext = null;
				}
				if (view_winning != null) {
					view_winning = null;
				}
				if (star_effect != null) {
					star_effect = null;
				}
			}
		}, 7200);

	}

	/**
	 * Three coins fly from srcView to targetView in 800 ms after a 320 ms delay, so they land at
	 * 1120 ms and are then removed. A light coin at the target fades 0.5, 1, 0 over 900 ms from
	 * 1100 ms, overlapping the landing.
	 */
	public void fly(View srcView, View targetView) {

		final RelativeLayout myRL = (RelativeLayout) findViewById(R.id.table);

		int[] POCE = { R.drawable.coin_normal, R.drawable.coin_normal,
				R.drawable.coin_normal };
		int[] tem = new int[2];
		targetView.getLocationOnScreen(tem);
		int[] temp = new int[2];
		srcView.getLocationOnScreen(temp);
		Point targetPos = new Point(tem[0], tem[1]);
		Point startPos = new Point(temp[0], temp[1]);
		final ImageView wcoin;

		wcoin = new ImageView(this);
		wcoin.setImageResource(R.drawable.coin_light);
		wcoin.setScaleType(ImageView.ScaleType.FIT_CENTER);
		android.widget.RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				SActivity.dpyToPx(40), SActivity.dpyToPx(40));
		params1.leftMargin = targetPos.x;
		params1.topMargin = targetPos.y;
		myRL.addView(wcoin, params1);
		wcoin.setVisibility(View.INVISIBLE);

		final ArrayList<View> imgCoins = new ArrayList<View>();
		for (int i = 0; i < POCE.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(POCE[i]);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					SActivity.dpyToPx(40), SActivity.dpyToPx(40));
			params.leftMargin = startPos.x;
			params.topMargin = startPos.y;
			myRL.addView(iv, params);
			imgCoins.add(iv);
		}

		// Each coin gets two animators stored side by side: index 2i moves x and index 2i + 1
		// moves y. Coin 1 therefore uses slots 2 and 3.
		ObjectAnimator[] listAnimation = new ObjectAnimator[imgCoins.size() * 2];
		for (int i = 0; i < imgCoins.size(); i++) {
			listAnimation[i * 2] = ObjectAnimator.ofFloat(imgCoins.get(i), "x",
					new float[] { targetPos.x });
			listAnimation[i * 2 + 1] = ObjectAnimator.ofFloat(imgCoins.get(i),
					"y", new float[] { targetPos.y });
			listAnimation[i * 2].setDuration(800);

			listAnimation[i * 2 + 1]
					.setDuration(800);
		}

		AnimatorSet animation = new AnimatorSet();
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.playTogether(listAnimation);

		animation.setStartDelay(320);

		animation.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				for (View view : imgCoins) {
					myRL.removeView(view);
				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animation.start();

		ObjectAnimator waiting_coin = ObjectAnimator.ofFloat(wcoin, "alpha",
				new float[] { 0.5f, 1, 0 }).setDuration(900);
		waiting_coin.setInterpolator(new AccelerateDecelerateInterpolator());
		waiting_coin.setStartDelay(1100);

		waiting_coin.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				wcoin.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				myRL.removeView(wcoin);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		waiting_coin.start();
	}

	@Override
	public android.os.Handler getHandler() {
		return playingTableHandler;
	}

	/**
	 * Runs on the UI thread. For what 501 it refreshes the seat profiles only after the round has
	 * started, and returns true before it. For 503 it applies the DataUILieng while holding
	 * monitor, then notify wakes one thread waiting on monitor. For 700 it opens the settings
	 * dialog. Other values fall through and return false.
	 */
	private Handler playingTableHandler = new Handler(new SActivity.Scallback() {
		@Override
		public boolean shandleMessage(Message msg) {
			if (msg.what == 501) {
				if (GameDataLieng.getInstance().isNotStart()) {
					return true;
				} else {

					refreshView();
				}
			}
			if (msg.what == 503) {
				synchronized (PlayTableLieng.monitor) {
					DataUILieng ui = (DataUILieng) msg.obj;
					handleUIObject(ui);

					PlayTableLieng.monitor.notify();
				}
			} else if (msg.what == 700) {
				// Starts from player 0 and keeps the largest balance, so at least one player must
				// be in the list.
				int max_agV = GameDataLieng.getInstance().players.get(0)
						.get_ag();
				for (int i = 1; i < GameDataLieng.getInstance().players.size(); i++) {
					if (max_agV < GameDataLieng.getInstance().players.get(i)
							.get_ag()) {
						max_agV = GameDataLieng.getInstance().players.get(i)
								.get_ag();
					}
				}
				show_setting_dialog(stake, max_agV);
			}
			return false;
		}
	});

	/**
	 * Unhooks listener2 while clearing groupRad2. Without that, the clear would fire listener2,
	 * which would clear this group and undo the new selection.
	 */
	private RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (-1 != checkedId) {
				groupRad2.setOnCheckedChangeListener(null);
				groupRad2.clearCheck();
				groupRad2.setOnCheckedChangeListener(listener2);
			}
		}
	};

	/**
	 * Mirror of listener1: clears groupRad1 while listener1 is detached, then reattaches it.
	 */
	private RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (-1 != checkedId) {
				groupRad1.setOnCheckedChangeListener(null);
				groupRad1.clearCheck();
				groupRad1.setOnCheckedChangeListener(listener1);

			}
		}

	};


	/**
	 * Dispatches one table event by its case-insensitive evt string. It runs from the 503 branch
	 * while monitor is held, so a long step here delays the waiting sender.
	 */
	public void handleUIObject(DataUILieng ui) {
		String evt = ui.get_evt();

		// For a ready event on the local player, this stops the ready countdown and shows a
		// message. The named seat's ready icon is then set. Ready events after the round starts
		// are ignored.
		if (evt.equalsIgnoreCase("rtable")) {
			String nameReady = ui.get_username();
			if (GameDataLieng.getInstance().isNotStart()) {
				if (User.getInstance().getInGameName()
						.equalsIgnoreCase(nameReady)) {
					if (countDownLeaveTable != null && checkReady) {
						countDownLeaveTable.cancel();
						countDownLeaveTable = null;

						lieng_info_table.setText("Chúc bạn may mắn");
						checkReady = false;
					}
				}
				updateReday(nameReady, true);
			}

		} else if (evt.equalsIgnoreCase("jtable")) {
			// The knock sound plays only when the list holds exactly two players. Seats are
			// redrawn only before the start, and only if the local name is in the list.
			if (GameDataLieng.getInstance().players.size() == 2) {
				playSound(R.raw.knock);
			}
			if (GameDataLieng.getInstance().isNotStart()) {
				System.out.println("Dang test");
				if (GameDataLieng.getInstance().lookupIndexPlayer(
						User.getInstance().getInGameName()) >= 0) {

					updateAllPlayerPosition();

				}
			}

		} else if (evt.equalsIgnoreCase("stable")) {

		} else if (evt.equalsIgnoreCase("ltable")) {
			// Codes are handled independently: 4 redraws seats before the start, 3 shows the
			// kick-out toast then resets and leaves, 0 resets and leaves, 1 leaves without a
			// reset, and 2 sets backtoLobby so leaving waits for the finish handling.
			int ltcode = (Integer) ui.get_data()[0];

			if (ltcode == 4) {
				if (GameDataLieng.getInstance().isNotStart()) {
					if (GameDataLieng.getInstance().lookupIndexPlayer(
							User.getInstance().getInGameName()) >= 0) {
						updateAllPlayerPosition();
					}
				}

			}
			if (ltcode == 3) {
				lieng_btnReadyGame.setEnabled(false);
				GameDataLieng.getInstance().resetData();
				showShortToast(getString(R.string.ingame_kickout));
				GoToLobbyReally();
			}

			if (ltcode == 0) {
				lieng_btnReadyGame.setEnabled(false);

				GameDataLieng.getInstance().resetData();
				GoToLobbyReally();
			}
			if (ltcode == 1) {
				GoToLobbyReally();
			}
			if (ltcode == 2) {
				backtoLobby = true;
			}
		} else if (evt.equalsIgnoreCase("cctable")) {
			// Shows the common_changehost text with /name/ replaced by the new name. If the name
			// is the local player, that player calls ready() on its own list entry.
			String name = ui.get_username();
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.common_changehost).replace("/name/",
							name), Toast.LENGTH_SHORT).show();
			if (name.equalsIgnoreCase(User.getInstance().getInGameName())) {
				GameDataLieng.getInstance().players
						.get(User.currentIndexPlayer).ready();
			}
		} else if (evt.equalsIgnoreCase("am")) {
			// Only players, not viewers, add agwin to the named player's balance. Every client
			// appends the chat line.
			int agwin = (Integer) ui.get_data()[0];
			chatboxappend("►" + ui.get_username() + " được Server gửi tặng"
					+ agwin + " AG.\n");
			if (!isAViewer()) {
				int t = GameDataLieng.getInstance().lookupIndexPlayer(
						ui.get_username());
				int agnew = agwin
						+ GameDataLieng.getInstance().players.get(t).get_ag();
				GameDataLieng.getInstance().players.get(t).set_ag(agnew);
			}

		} else if (evt.equalsIgnoreCase("setting")) {
			Log.e("LiengPlayingSetting", "setting");
			// A non-negative data[0] becomes the new cuoc. A negative data[0] means data[1] holds
			// a message to toast. With a new cuoc, every player except list index 0 loses its
			// started flag and ready icon, and inviteSAPlayer gets the new level.
			Object[] data = ui.get_data();
			int cuoc_ = (Integer) data[0];
			if (cuoc_ >= 0) {
				cuoc = cuoc_;
				((TextView) findViewById(R.id.stake)).setText((cuoc >= 1000000) ? "1M"
						: UtilGame.formatAG(cuoc));
				chatboxappend("►" + "Mức cược mới:" + UtilGame.formatAG(cuoc_)
						+ "\n");
				for (int i = 1; i < GameDataLieng.getInstance().players.size(); i++) {
					GameDataLieng.getInstance().players.get(i)
							.set_isStarted(false);
				}
				if (User.getInstance()
						.getInGameName()
						.equalsIgnoreCase(
								GameDataLieng.getInstance().players
										.get(User.currentIndexPlayer)
										.getInGameName())) {
					if (countDownLeaveTable != null && checkReady) {
						countDownLeaveTable.cancel();
						countDownLeaveTable = null;
						lieng_status[0].setText("");
						System.out.println("CANCEL TIME READY");
						checkReady = false;

					}
				}

				// Any running ready countdown was cancelled just above, so a non-host now gets a
				// fresh 20-second countdown and the ready button. For example, a 1000 ms tick
				// shows the seconds left until a leave is sent.
				if (!checkReady
						&& !GameDataLieng.getInstance().curuserishost) {
					System.out.println("COUNT DOWN READY");
					lieng_info_table.setVisibility(View.VISIBLE);
					countDownLeaveTable = new MyCountDownTimer(20000, 1000,
							lieng_info_table);
					countDownLeaveTable.start();
					checkReady = true;
					lieng_btnReadyGame.setVisibility(View.VISIBLE);
				}
				for (int i = 1; i < GameDataLieng.getInstance().players.size(); i++) {
					updateReday(GameDataLieng.getInstance().players.get(i)
							.getInGameName(), false);
				}

				inviteSAPlayer(cuoc);
			} else {
				String message = (String) data[1];
				showShortToast(message);
			}

		} else if (evt.equalsIgnoreCase("chattable")) {

			// A viewer shows the bubble only for a known name and restyles it: text size TEXTSIZE
			// - 2, width between 1.2 and 2 times dpyToPx(60), and 32 characters at most. A player
			// shows it at the UI seat. In both cases a runnable hides it after 3 seconds.
			String name = ui.get_username();
			String chatstring = (String) ui.get_data()[0];
			if (isAViewer()) {
				final int indexUI = GameDataLieng.getInstance()
						.lookupIndexPlayer(name);

				if (indexUI >= 0) {
					re_chat[indexUI].setVisibility(View.VISIBLE);
					TextView txt_chat = (TextView) re_chat[indexUI]
							.findViewById(R.id.txt_chat);
					txt_chat.setTextSize(TEXTSIZE - 2);
					txt_chat.setTextColor(0xFF0027F2);
					int MIN_WIDTH_CHAT = (int) (1.2f * SActivity.dpyToPx(60));
					int MAX_WIDTH_CHAT = 2 * SActivity.dpyToPx(60);
					txt_chat.setMinWidth(MIN_WIDTH_CHAT);
					txt_chat.setMaxWidth(MAX_WIDTH_CHAT);
					txt_chat.setGravity(Gravity.CENTER);
					txt_chat.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							32) });
					txt_chat.setText(chatstring);
					txt_chat.bringToFront();
					chatTable = new Runnable() {
						@Override
						public void run() {
							re_chat[indexUI].setVisibility(View.INVISIBLE);
						}
					};
					playingTableHandler.postDelayed(chatTable, 3000);
				}
			} else {
				final int indexUI = GameDataLieng.getInstance().lookupIndexPlayerUI(
						name);
				if (GameDataLieng.getInstance().lookupIndexPlayer(name) >= 0) {
					re_chat[indexUI].setVisibility(View.VISIBLE);

					TextView txt_chat = (TextView) re_chat[indexUI]
							.findViewById(R.id.txt_chat);
					txt_chat.setText(chatstring);
					txt_chat.bringToFront();

				}
				chatTable = new Runnable() {
					@Override
					public void run() {
						re_chat[indexUI].setVisibility(View.INVISIBLE);
					}
				};
				playingTableHandler.postDelayed(chatTable, 3000);
			}

			chatboxappend("►"
					+ String.format("[%1$s]: ", ui.get_username()) + chatstring
					+ "\n");
		} else if (evt.equalsIgnoreCase("schat")) {

			String chatstring = (String) ui.get_data()[0];
			String msg = String.format("%1$s", ui.get_username()) + ": "
					+ chatstring + "\n";
			System.out.println("schat" + msg);
			chatboxappend("►" + msg);
		} else if (evt.equalsIgnoreCase("lc")) {

			// Clearing first makes each round's bet lists start empty before this event's values
			// are added. The starting pot is players.size() * cuoc.
			clearStatus();
			mark = (String) ui.get_data()[0];

			txt_totalAgTable.setVisibility(View.VISIBLE);
			show_chip.setVisibility(View.VISIBLE);
			int totalAGTable = GameDataLieng.getInstance().players.size()
					* cuoc;

			txt_totalAgTable.setText(UtilGame.formatAG(totalAGTable));
			int lengtCard = GameDataLieng.getInstance().players.size();

			// Cards are ordered by pass: entry i + lengtCard * j is card j of player i. With 3
			// players the order is p0c0, p1c0, p2c0, p0c1 and so on, so the animation hands out
			// one card per player per pass.
			ImageView[] listCard = new ImageView[lengtCard * 3];
			int[] drawableCard = new int[lengtCard * 3];

			for (int i = 0; i < GameDataLieng.getInstance().players.size(); i++) {
				int indexUI = GameDataLieng.getInstance().players.get(i)
						.getIndexUI();
				for (int j = 0; j < 3; j++) {
					// Seat 0 receives the local player's real card images. Every other seat
					// animates its three cards into its single img_card_up view, which shows
					// b1card, b2card and then b3card as each card lands.
					if (indexUI == 0) {
						baitrentay[indexUI][j].setVisibility(View.VISIBLE);
						listCard[i + lengtCard * j] = baitrentay[indexUI][j];

						drawableCard[i + lengtCard * j] = GameDataLieng
								.getInstance().players
								.get(User.currentIndexPlayer).baitrentay.get(j)
								.getImageResourceId();

						android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) baitrentay[indexUI][j]
								.getLayoutParams();

						int widthLayout = layout_big[indexUI].getWidth();
						System.out.println("ChiaBaiwidthLayout ==> "
								+ widthLayout);

						int[] o = new int[2];
						layout_big[indexUI].getLocationOnScreen(o);

						// Card width is half the seat layout width, integer-divided by 10 first,
						// and cards are spaced at quarter-width steps. A 200 px layout gives cards
						// 100 by 125 at margins 0, 50 and 100; a 205 px layout still gives width
						// 100.
						int widthCard = widthLayout / 10 * 5;
						int widthleftMargin = widthLayout / 4;

						param.width = widthCard;
						param.height = (int) (widthCard * 1.25);
						param.leftMargin = widthleftMargin * j;

						baitrentay[indexUI][j].setLayoutParams(param);
						baitrentay[indexUI][j].requestLayout();

						// 3 * widthCard - widthCard is twice the card width, so the 200 px example
						// gives WIDTH_CARD 200 and HEIGHT_CARD 125.
						WIDTH_CARD = (int) (3 * widthCard - 1 * widthCard);
						HEIGHT_CARD = param.height;
						System.out
								.println("ChiaBaiwidthLeftSau ==> "
										+ baitrentay[indexUI][j].getLeft());

					} else {
						img_card_up[indexUI].setVisibility(View.VISIBLE);

						listCard[i + lengtCard * j] = img_card_up[indexUI];
						if (j == 0) {
							drawableCard[j * lengtCard + i] = R.drawable.b1card;
						} else if (j == 1) {
							drawableCard[j * lengtCard + i] = R.drawable.b2card;
						} else if (j == 2) {
							drawableCard[j * lengtCard + i] = R.drawable.b3card;
						}
					}

				}
			}

			int[] locationDeck = new int[2];
			deckImg.getLocationOnScreen(locationDeck);
			deckImg.setVisibility(View.VISIBLE);
			deckImg.setImageResource(LQ.getCardDrawable());
			makeChiabaiEffect(deckImg, listCard, (Context) this, 0,
					locationDeck, DELAY_ANIMATION_CHIABAI, drawableCard, mark,
					baitrentay[0][0], WIDTH_CARD, HEIGHT_CARD);

			// When the local player opens the betting, the first-turn flags are set and agMeConLai
			// starts at the full balance. chiaBai then shows the pot and opens the betting
			// controls.
			String nameLC = ui.get_username();
			if (User.getInstance().getInGameName().equalsIgnoreCase(nameLC)) {
				isFistTo = true;
				checkFistTo = false;
				agMeConLai = GameDataLieng.getInstance().players
						.get(User.currentIndexPlayer).get_ag();
			}
			// Shows each player's balance and bet. Players see the table cuoc as the bet, and
			// viewers see each player's getAgc.
			for (int j = 0; j <= GameDataLieng.getInstance().players.size() - 1; j++) {
				updateTienCuoc(j, GameDataLieng.getInstance().players.get(j),
						GameDataLieng.getInstance().players.size() - 1);

			}
			chiaBai(nameLC, isFistTo);

		} else if (evt.equalsIgnoreCase("bm")) {

			// Here data[0] is the bettor's bet total, shown in tienCuoc; data[1] is the pot shown
			// in the middle; data[2] is the next name; data[3] is the bettor's balance. The local
			// cuoc shadows the field, so this.cuoc below is the table level.
			int cuoc;
			String nameBM = ui.get_username();
			Object[] data = ui.get_data();
			cuoc = (Integer) data[0];
			int agto = (Integer) data[1];
			String nameNext = (String) data[2];
			int agcl = (Integer) data[3];
			// If the local player is next and has no turn data yet this round, their own total
			// starts at the table cuoc and the remaining balance at the current get_ag().
			if (User.getInstance().getInGameName().equalsIgnoreCase(nameNext)) {
				if (checkFistTo) {
					agMeTo = this.cuoc;
					checkFistTo = false;
					agMeConLai = GameDataLieng.getInstance().players
							.get(User.currentIndexPlayer).get_ag();
				}
			}

			// The local player's own bet replaces agMeTo and agMeConLai with the values the event
			// reports.
			if (User.getInstance().getInGameName().equalsIgnoreCase(nameBM)) {

				agMeTo = (Integer) data[0];
				agMeConLai = agcl;
				System.out.println("AG ME TO ===> " + agMeTo);

			}
			storeOtherAg.add(cuoc);

			Collections.sort(storeOtherAg, new Comparator<Integer>() {
				@Override
				public int compare(Integer lhs, Integer rhs) {
					return lhs.intValue() - rhs.intValue();
				}
			});

			// For example, bets of 1,000 and 3,000 with agMeTo 1,000 give agTo 3,000 - 1,000 =
			// 2,000.
			agTo = storeOtherAg.get(storeOtherAg.size() - 1) - agMeTo;
			System.out.println("AG thang truoc ==> "
					+ String.valueOf(storeOtherAg.get(storeOtherAg.size() - 1)));
			// Adds the base pot players.size() * this.cuoc, so the list has an entry before the
			// Theo comparison below.
			storeTotalAG.add(GameDataLieng.getInstance().players.size()
					* this.cuoc);
			System.out.println("AG TO ===> " + agTo);

			txt_totalAgTable.setText(UtilGame.formatAG(agto).toString());

			if (show_chip.getVisibility() != View.VISIBLE) {
				show_chip.setVisibility(View.VISIBLE);
			}
			int indexUI;
			if (isAViewer()) {
				indexUI = GameDataLieng.getInstance().lookupIndexPlayer(nameBM);
			} else {
				indexUI = GameDataLieng.getInstance()
						.lookupIndexPlayerUI(nameBM);
			}
			// A bet from the local seat ends the local turn timer, so its onFinish cannot act
			// again.
			if (indexUI == 0) {
				if (isTo && myCountDownTo != null) {
					myCountDownTo.cancel();
					myCountDownTo = null;// set countdow to lieng bang null
					lieng_status[indexUI].setText("");

					isTo = false;
				}
			}
			if (sXAvatar[indexUI] != null) {
				sXAvatar[indexUI].stop();

			}
			// Once two bets are recorded, the previous bettor's label is hidden, so only the
			// latest action's label is shown.
			locationSave.add(indexUI);
			System.out.println("LocationSave ==> "
					+ String.valueOf(locationSave.get(0)));
			if (locationSave.size() >= 2) {
				int pos = locationSave.get(locationSave.size() - 2);
				lieng_status[pos].setVisibility(View.INVISIBLE);
			}

			// The base cuoc is added before sorting, so the comparison's maximum is at least the
			// table level. The real bet is appended only after the checks.
			agSave.add(this.cuoc);
			Collections.sort(agSave, new Comparator<Integer>() {
				@Override
				public int compare(Integer lhs, Integer rhs) {
					return lhs.intValue() - rhs.intValue();
				}
			});
			Collections.sort(storeTotalAG, new Comparator<Integer>() {
				@Override
				public int compare(Integer lhs, Integer rhs) {
					return lhs.intValue() - rhs.intValue();
				}
			});

			int[] o1 = new int[2];

			txt_result[indexUI].getLocationOnScreen(o1);
			int[] location = new int[2];

			playUser[indexUI].getLocationOnScreen(location);

			// A bet above the largest earlier amount gets the To label, chips fly to the pot and a
			// sound plays. For example, an earlier maximum of 2,000 and a bet of 3,000 take this
			// branch.
			if (cuoc > agSave.get(agSave.size() - 1)) {
				lieng_status[indexUI].setVisibility(View.INVISIBLE);
				lieng_status[indexUI].setText(getString(R.string.c3_poker_txt_to));
				lieng_status[indexUI].setTextColor(Color.parseColor("#ffff00"));
				to_animation(new Point(o1[0], o1[1]));
				setMarkEffect(getString(R.string.c3_poker_txt_to), new Point(
						location[0], location[1]));
				playSound(R.raw.to);

			}
			// An equal bet gets the Theo label. Chips still fly when the new pot exceeds every
			// stored pot total.
			if (cuoc == agSave.get(agSave.size() - 1)) {
				lieng_status[indexUI].setVisibility(View.INVISIBLE);
				lieng_status[indexUI].setText("Theo");
				lieng_status[indexUI].setTextColor(Color.parseColor("#12e90f"));
				setMarkEffect("Theo",
						new Point(location[0], location[1]));
				if (agto > storeTotalAG.get(storeTotalAG.size() - 1)) {
					to_animation(new Point(o1[0], o1[1]));
					playSound(R.raw.to);
				}

			}
			// These appends happen after the comparisons, so the next event compares against this
			// bet and this pot.
			agSave.add(cuoc);
			storeTotalAG.add(agto);
			((TextView) playUser[indexUI].findViewById(R.id.tienCuoc))
					.setText(UtilGame.formatAG(cuoc));
			((TextView) playUser[indexUI].findViewById(R.id.txtproInformation))
					.setText(UtilGame.formatAG((Integer) data[3]));
			// A non-empty next name hands the turn to that player through chiaBai, without showing
			// the pot again.
			String nameNextBM = (String) data[2];

			if (!nameNextBM.equals(null) && !nameNextBM.equals("")) {
				chiaBai(nameNextBM, false);

			}

		} else if (evt.equalsIgnoreCase("bd")) {
			// Here data[2] is the next player's name. The name is recorded in storeNameUp, so the
			// finish handling keeps this hand hidden.
			Log.e("LiengPlayingBD", "up BD");

			System.out.println("playingTable BD");
			String nameBD = ui.get_username();
			Object[] data = ui.get_data();
			final String nameNext = (String) data[2];
			System.out.println("nameNext" + nameNext);
			storeNameUp.add(nameBD);
			int indexUI;
			if (isAViewer()) {
				indexUI = GameDataLieng.getInstance().lookupIndexPlayer(nameBD);
			} else {
				indexUI = GameDataLieng.getInstance()
						.lookupIndexPlayerUI(nameBD);
			}

			System.out.println("BD bo to ==>> " + indexUI);
			// For the local seat the turn timer stops, and a player, not a viewer, sees the own
			// cards replaced by b3card.
			if (indexUI == 0) {

				if (isTo && myCountDownTo != null) {

					myCountDownTo.cancel();
					myCountDownTo = null;// set countdow to lieng bang null
					lieng_status[0].setText("");
					isTo = false;
				}
				if (!isAViewer()) {
					myUpBai();
				}
			}

			// Both branches set up the local player's turn data when they are next. Only with
			// earlier bets is agTo recomputed from the highest bet.
			if (storeOtherAg.size() > 0) {

				if (User.getInstance().getInGameName()
						.equalsIgnoreCase(nameNext)) {
					if (checkFistTo) {
						agMeTo = cuoc;
						checkFistTo = false;
						agMeConLai = GameDataLieng.getInstance().players
								.get(User.currentIndexPlayer).get_ag();
					}
					Log.e("LIENG", "BD User.currentIndexPlayer ==> "
							+ User.currentIndexPlayer);

				}

				agTo = storeOtherAg.get(storeOtherAg.size() - 1) - agMeTo;
			} else {
				if (User.getInstance().getInGameName()
						.equalsIgnoreCase(nameNext)) {
					if (checkFistTo) {
						agMeTo = cuoc;
						checkFistTo = false;
						agMeConLai = GameDataLieng.getInstance().players
								.get(User.currentIndexPlayer).get_ag();
					}
					Log.e("LIENG", "BD User.currentIndexPlayer ==> "
							+ User.currentIndexPlayer);

				}

			}
			try {
				if (sXAvatar[indexUI] != null) {
					sXAvatar[indexUI].stop();
				}
			} catch (Exception e) {
			}
			System.out.println("AG TO ===> " + agTo);
			System.out.println("BD indexUI ==>" + indexUI);
			Log.e("LiengPlaying", "sizeBD ==> "
					+ GameDataLieng.getInstance().players.size());
			Log.e("LiengPlaying", "indexUIBD ==> " + indexUI);

			// The status label is set while hidden, and setMarkEffect shows the "Úp" overlay for 2
			// seconds instead.
			int[] location = new int[2];
			playUser[indexUI].getLocationOnScreen(location);

			try {
				lieng_status[indexUI].setVisibility(View.INVISIBLE);
				lieng_status[indexUI].setText("Úp");
				lieng_status[indexUI].setTextColor(Color.parseColor("#eee9e9"));

				setMarkEffect("Úp", new Point(location[0], location[1]));
				upbai[indexUI] = true;
			} catch (Exception e) {

			}

			if (!nameNext.equals(null) && !nameNext.equals("")) {
				chiaBai(nameNext, false);

			}
		}

		else if (evt.equalsIgnoreCase("finish")) {
			// Viewers only mark the game started and clear cards. Players dim the table to 25%,
			// reveal each finishing hand, label it and animate payouts. After 10.2 seconds they
			// either leave or reset for the next round.
			if (view_mark != null) {
				view_mark.removeAllViews();
			}
			Log.e("LiengPlayingfinish", "finsih");
			if (!isAViewer()) {
				User.updateSovandachoi();

				setAlphaView(lieng_table, 0.25f);
				playSound(R.raw.finished);
				show_mark.setVisibility(View.INVISIBLE);
				for (int index = 0; index < 9; index++) {
					lieng_status[index].setVisibility(View.INVISIBLE);

				}
				// Showdown views on seats 1 to 8 become visible, and the local dealt cards in
				// baitrentay row 0 are hidden and cleared.
				for (int index = 1; index < 9; index++) {
					for (int j = 0; j < 3; j++) {
						imgBaitrentay[index][j].setVisibility(View.VISIBLE);
						baitrentay[0][j].setVisibility(View.INVISIBLE);
						baitrentay[0][j].setImageDrawable(null);
					}
				}

				for (final GameDataLieng.FinishPacket fin : GameDataLieng.getInstance().finishPackets) {
					for (int j = 0; j < 3; j++) {
						android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) imgBaitrentay[fin.pid][j]
								.getLayoutParams();
						int widthLayout = layout_big[fin.pid].getWidth();
						int[] o = new int[2];
						layout_big[fin.pid].getLocationOnScreen(o);
						System.out.println("ChiaBaiwidthLayout ==> "
								+ fin.pid + " ==> " + widthLayout);
						System.out.println("ChiaBaiwidthlayout_big ==> "
								+ fin.pid + " ==> " + o[0]);
						// Sizing matches the deal, but seats 7 and 3 shift right by a sixteenth of
						// the width. A 200 px layout gives margins 12, 62 and 112 there instead of
						// 0, 50 and 100.
						int widthCard = widthLayout / 10 * 5;
						int widthleftMargin = widthLayout / 4;
						if (fin.pid == 7 || fin.pid == 3) {
							param.leftMargin = widthleftMargin * j
									+ widthleftMargin / 4;
						} else {
							param.leftMargin = widthleftMargin * j;
						}

						param.width = widthCard;
						param.height = (int) (1.25 * widthCard);
						System.out.println("ChiaBaileftMargin ==> " + fin.pid
								+ " ==> " + param.leftMargin);
						System.out.println("FinishWidth ==> " + fin.pid
								+ " ==> " + param.width);

						System.out.println("FinishHeight ==> " + fin.pid
								+ " ==> " + param.height);

						imgBaitrentay[fin.pid][j].setLayoutParams(param);

						imgBaitrentay[fin.pid][j].requestLayout();
						imgBaitrentay[fin.pid][j].bringToFront();
						// For a name not in storeNameUp, a 0 in fin.cards shows the drawable from
						// LQ.getCardDrawable() and any other value shows its converted card image.
						// A hand in storeNameUp keeps only img_card_up, with seat 0 set to b3card.
						if (checkUp(fin.name) == false) {
							if (fin.cards[j] == 0) {
								imgBaitrentay[fin.pid][j]
										.setVisibility(View.VISIBLE);
								img_card_up[fin.pid]
										.setVisibility(View.INVISIBLE);
								imgBaitrentay[fin.pid][j]
										.setImageResource(LQ
												.getCardDrawable());
							} else {
								img_card_up[fin.pid]
										.setVisibility(View.INVISIBLE);
								imgBaitrentay[fin.pid][j]
										.setVisibility(View.VISIBLE);
								PlayingCard[] arrPlayingcard = GameDataLieng
										.getInstance().fromIntToPlayingCard(
												fin.cards);
								imgBaitrentay[fin.pid][j]
										.setImageResource(arrPlayingcard[j]
												.getImageResourceId());
							}
						}

						else {
							img_card_up[fin.pid].setVisibility(View.VISIBLE);
							imgBaitrentay[fin.pid][j]
									.setVisibility(View.INVISIBLE);

							if (fin.pid == 0) {
								img_card_up[fin.pid].setVisibility(View.VISIBLE);
								img_card_up[fin.pid]
										.setImageResource(R.drawable.b3card);
							}

						}
					}
					int[] location = new int[2];
					playUser[fin.pid].getLocationOnScreen(location);
					final Point point = new Point(location[0], location[1]);
					txt_result[fin.pid].setVisibility(View.INVISIBLE);
					txt_result[fin.pid].bringToFront();

					// The checks run in order checkXam, checkLieng, checkBoDoi, then the score.
					// The first true check picks the label. A score is shown only when getMark is
					// non-negative and not 100.
					if (checkUp(fin.name)) {
						txt_result[fin.pid].setVisibility(View.INVISIBLE);
					} else {
						txt_result[fin.pid]
								.setTextColor(Color.parseColor("#fff800"));
						if (GameDataLieng.getInstance().checkXam(fin.cards)) {
							setMarkEffect("Sáp", point);

						} else if (GameDataLieng.getInstance().checkLieng(
								fin.cards)) {
							setMarkEffect("Liêng", point);

						} else if (GameDataLieng.getInstance().checkBoDoi(
								fin.cards)) {
							setMarkEffect("Bộ Đội", point);

						} else if (GameDataLieng.getInstance().getMark(
								fin.cards) != 100
								&& GameDataLieng.getInstance().getMark(
										fin.cards) >= 0) {
							int score = GameDataLieng.getInstance().getMark(
									fin.cards);
							setMarkEffect(score + " " + "điểm", point);

						}
					}

					// After 3 seconds the result shows the signed amount: "+" and yellow for zero
					// or more, light grey for losses. A non-negative amount also hides the pot and
					// chip.
					playingTableHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							txt_result[fin.pid].setVisibility(View.INVISIBLE);
							txt_result[fin.pid]
									.setTextAppearance(
											PlayTableLieng.this
													.getApplicationContext(),
											R.style.LiengAG);
							String agS = "";
							if (fin.ag >= 0) {
								agS = "+";
							}

							if (fin.ag >= 0) {
								txt_result[fin.pid].setTextColor(Color
										.parseColor("#fff800"));
								txt_totalAgTable.setVisibility(View.INVISIBLE);
								show_chip.setVisibility(View.INVISIBLE);
							} else {

								txt_result[fin.pid].setTextColor(Color
										.parseColor("#f8f8f8"));
							}

							txt_result[fin.pid].setText(agS
									+ UtilGame.formatAG(fin.ag));
							txt_result[fin.pid].setTypeface(ctf);

						}
					}, 3000);

				}
				// the first packet with a positive ag is the winner, the coins fly to it
				int winnerPid = 0;
				for (int i = 0; i < GameDataLieng.getInstance().finishPackets
						.size(); i++) {
					GameDataLieng.FinishPacket packet = GameDataLieng.getInstance().finishPackets
							.get(i);
					if (packet.ag > 0) {
						winnerPid = packet.pid;
						break;
					}
				}
				// If no packet has a positive ag, winnerPid stays 0, so coins fly toward seat 0's
				// result view.
				final int winner = winnerPid;
				// Every seat other than the winner sends coins to the winner and shows its own
				// effect. The winner only shows its effect. All of this starts after 3 seconds.
				for (int i = 0; i < GameDataLieng.getInstance().finishPackets
						.size(); i++) {
					final GameDataLieng.FinishPacket finf = GameDataLieng.getInstance().finishPackets
							.get(i);
					int[] location = new int[2];
					playUser[finf.pid].getLocationOnScreen(location);

					final Point point = new Point(location[0], location[1]);
					playingTableHandler.postDelayed(new Runnable() {
						@Override
						public void run() {

							if (finf.pid != winner) {
								fly(txt_result[finf.pid],
										txt_result[winner]);
								finishEffect(finf.ag, point);

							} else {
								finishEffect(finf.ag, point);

							}
						}
					}, 3000);

				}
				// Copies the local table balance back into User unless stake is 5.
				if (isNotAViewer()) {
					if (stake != 5) {
						User.getInstance().set_ag(
								GameDataLieng.getInstance().players
										.get(User.currentIndexPlayer).get_ag());
					}

				}
				GameDataLieng.getInstance().resetFinish();
				// 10,200 ms equals the 3,000 ms result step plus the 7,200 ms effect lifetime, so
				// the overlays are removed before the seats are redrawn.
				playingTableHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (backtoLobby) {
							GoToLobbyReally();
						} else {
							GameDataLieng.getInstance().resetWhenFinish();
							updateAllPlayerPosition();
						}
					}
				}, 10200);
			} else {
				GameDataLieng.getInstance().setIsStart();
				clearUI();
				System.out.println("Viewer Finish");
			}

		}
	}

	/**
	 * Must run after setContentView. Base text size is (heightPixels + widthPixels) / 57.2 px
	 * converted to sp, and tagged views get fixed offsets from it. For example, 1280 by 720 gives
	 * 2000 / 57.2, about 35 px, before conversion.
	 */
	public void initUI() {
		regChatTable();
		ViewGroup v = (ViewGroup) findViewById(R.id.root);
		float textsize = pixelsToSp((displaymetrics.heightPixels + displaymetrics.widthPixels) / 57.199997f);

		setAllChildrenTextSize(v, textsize);
		setTextSizeByTag(v, "textsize_12", textsize - 4);
		setTextSizeByTag(v, "textsize_16", textsize - 4);

		setTextSizeByTag(v, "textsize_20", textsize + 4);
		setTextSizeByTag(v, "textsize_22", textsize);
		setTextSizeByTag(v, "textsize_19", textsize + 3);
		setTextSizeByTag(v, "textsize_32", textsize + 16);
		setTextSizeByTag(v, "textsize_35", textsize + 19);

		setViewSizeByDPy(R.id.glogo, 60, 60);
		setViewHeightByDPy(R.id.rl_logo, 65);
		((TextView) findViewById(R.id.tv_logo)).setTextSize(textsize + 2);

		view_finish = (RelativeLayout) findViewById(R.id.view_finish);
		view_mark = (RelativeLayout) findViewById(R.id.view_mark);

		tf = Typeface.createFromAsset(getAssets(), "fonts/huongque.ttf");
		// init Button

		lieng_btnSetting = (ImageButton) findViewById(R.id.btnSetting);
		// Top-bar buttons are squares of 12.1% of screen height, so 720 px gives 87 px. The top
		// bar gets the same height.
		int WIDTH = (int) (0.121f * getDisplayMetrics().heightPixels);
		lieng_btnSetting.getLayoutParams().width = WIDTH;
		lieng_btnSetting.getLayoutParams().height = WIDTH;

		lieng_btnLeaveTable = (ImageButton) findViewById(R.id.btnLeaveTable);
		lieng_btnLeaveTable.getLayoutParams().width = WIDTH;
		lieng_btnLeaveTable.getLayoutParams().height = WIDTH;

		RelativeLayout reTopbar = (RelativeLayout) findViewById(R.id.topbar);
		reTopbar.getLayoutParams().height = (int) (0.121f * getDisplayMetrics().heightPixels);
		// Label text is 30% of the bar height, so an 87 px bar gives 26.1 px before conversion to
		// sp.
		float TEXT_SIZE = reTopbar.getLayoutParams().height;
		float TEXT_SIZE_SMALL = TEXT_SIZE * 0.3f;

		TextView lbCuoc = (TextView) findViewById(R.id.lbmuccuoc);
		TEXT_SIZE_SMALL = UtilGame.pixelsToSp(this, TEXT_SIZE_SMALL);
		lbCuoc.setTextSize(TEXT_SIZE_SMALL);
		((TextView) findViewById(R.id.stake)).setTextSize(TEXT_SIZE_SMALL);
		((TextView) findViewById(R.id.lbidban)).setTextSize(TEXT_SIZE_SMALL);
		((TextView) findViewById(R.id.tableID)).setTextSize(TEXT_SIZE_SMALL);

		lieng_btnReadyGame = (ImageView) findViewById(R.id.btnReadyGame);
		lieng_btnStartGame = (ImageView) findViewById(R.id.btnStartGame);
		lieng_btnReadyGame.bringToFront();
		lieng_btnStartGame.bringToFront();

		deckImg = (ImageView) findViewById(R.id.lieng_deckCard);
		deckImg.setVisibility(View.INVISIBLE);
		txt_totalAgTable = (TextView) findViewById(R.id.totalAgTable);
		lieng_table = (RelativeLayout) findViewById(R.id.lieng_table);
		lieng_info_table = (TextView) findViewById(R.id.btnReady).findViewById(
				R.id.lieng_info_table);

		show_chip = (ImageView) findViewById(R.id.img_chip);
		show_chip.setVisibility(View.INVISIBLE);
		// seek bar findView
		lieng_layout_seekbar = (RelativeLayout) findViewById(R.id.layout_seekbar);
		lieng_money = (TextView) findViewById(R.id.lieng_money);
		lieng_previous = (ImageView) findViewById(R.id.lieng_previous);
		lieng_next = (ImageView) findViewById(R.id.lieng_next);
		lieng_seekbar = (SeekBar) findViewById(R.id.lieng_seekbar);// seekbar
		lieng_up = (Button) findViewById(R.id.lieng_up);
		lieng_theo = (Button) findViewById(R.id.lieng_theo);
		lieng_layout_seekbar.setVisibility(View.INVISIBLE);

		// khoi tao cho mang
		playUser[0] = (RelativeLayout) findViewById(R.id.tableUser1);
		playUser[1] = (RelativeLayout) findViewById(R.id.tableUser2);
		playUser[2] = (RelativeLayout) findViewById(R.id.tableUser3);
		playUser[3] = (RelativeLayout) findViewById(R.id.tableUser4);
		playUser[4] = (RelativeLayout) findViewById(R.id.tableUser5);
		playUser[5] = (RelativeLayout) findViewById(R.id.tableUser6);
		playUser[6] = (RelativeLayout) findViewById(R.id.tableUser7);
		playUser[7] = (RelativeLayout) findViewById(R.id.tableUser8);
		playUser[8] = (RelativeLayout) findViewById(R.id.tableUser9);
		setViewsSizeByDPy(playUser, PLAYER_VIEW_WIDTH, PLAYER_VIEW_HEIGHT);
		layout_avata[0] = (RelativeLayout) findViewById(R.id.avata1);
		layout_avata[1] = (RelativeLayout) findViewById(R.id.avata2);
		layout_avata[2] = (RelativeLayout) findViewById(R.id.avata3);
		layout_avata[3] = (RelativeLayout) findViewById(R.id.avata4);
		layout_avata[4] = (RelativeLayout) findViewById(R.id.avata5);
		layout_avata[5] = (RelativeLayout) findViewById(R.id.avata6);
		layout_avata[6] = (RelativeLayout) findViewById(R.id.avata7);
		layout_avata[7] = (RelativeLayout) findViewById(R.id.avata8);
		layout_avata[8] = (RelativeLayout) findViewById(R.id.avata9);
		setViewsSizeByDPy(layout_avata, PLAYER_VIEW_WIDTH, PLAYER_VIEW_HEIGHT);

		layout_parent[0] = (RelativeLayout) findViewById(R.id.layout_parent1);
		layout_parent[1] = (RelativeLayout) findViewById(R.id.layout_parent2);
		layout_parent[2] = (RelativeLayout) findViewById(R.id.layout_parent3);
		layout_parent[3] = (RelativeLayout) findViewById(R.id.layout_parent4);
		layout_parent[4] = (RelativeLayout) findViewById(R.id.layout_parent5);
		layout_parent[5] = (RelativeLayout) findViewById(R.id.layout_parent6);
		layout_parent[6] = (RelativeLayout) findViewById(R.id.layout_parent7);
		layout_parent[7] = (RelativeLayout) findViewById(R.id.layout_parent8);
		layout_parent[8] = (RelativeLayout) findViewById(R.id.layout_parent9);
		setViewsSizeByDPy(layout_parent, PLAYER_VIEW_WIDTH, PLAYER_VIEW_HEIGHT);
		// layout_big add
		layout_big[0] = (RelativeLayout) findViewById(R.id.big1);
		layout_big[1] = (RelativeLayout) findViewById(R.id.big2);
		layout_big[2] = (RelativeLayout) findViewById(R.id.big3);
		layout_big[3] = (RelativeLayout) findViewById(R.id.big4);
		layout_big[4] = (RelativeLayout) findViewById(R.id.big5);
		layout_big[5] = (RelativeLayout) findViewById(R.id.big6);
		layout_big[6] = (RelativeLayout) findViewById(R.id.big7);
		layout_big[7] = (RelativeLayout) findViewById(R.id.big8);
		layout_big[8] = (RelativeLayout) findViewById(R.id.big9);
		// The card, status, chat and result views sit under different containers per seat, so each
		// lookup names its parent container first.
		lieng_cardview[0] = (RelativeLayout) findViewById(
				R.id.lieng_layout_cardView1).findViewById(
				R.id.lieng_cardview_1);
		lieng_cardview[1] = (RelativeLayout) findViewById(
				R.id.lieng_layout_cardView1).findViewById(
				R.id.lieng_cardview_2);
		lieng_cardview[2] = (RelativeLayout) findViewById(
				R.id.lieng_layout_cardView1).findViewById(
				R.id.lieng_cardview_3);
		lieng_cardview[3] = (RelativeLayout) findViewById(
				R.id.lieng_layout_cardView1).findViewById(
				R.id.lieng_cardview_4);
		lieng_cardview[4] = (RelativeLayout) findViewById(
				R.id.lieng_layout_cardView2).findViewById(
				R.id.lieng_cardview_5);
		lieng_cardview[5] = (RelativeLayout) findViewById(
				R.id.lieng_layout_cardView2).findViewById(
				R.id.lieng_cardview_6);
		lieng_cardview[6] = (RelativeLayout) findViewById(
				R.id.lieng_layout_cardView2).findViewById(
				R.id.lieng_cardview_7);

		lieng_cardview[7] = (RelativeLayout) findViewById(
				R.id.lieng_layout_cardView1).findViewById(
				R.id.lieng_cardview_8);
		lieng_cardview[8] = (RelativeLayout) findViewById(
				R.id.lieng_layout_cardView1).findViewById(
				R.id.lieng_cardview_9);

		re_chat[0] = (RelativeLayout) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.re_chat1);
		re_chat[1] = (RelativeLayout) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.re_chat2);
		re_chat[2] = (RelativeLayout) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.re_chat3);
		re_chat[3] = (RelativeLayout) findViewById(R.id.lieng_layout_chat_2)
				.findViewById(R.id.re_chat4);
		re_chat[4] = (RelativeLayout) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.re_chat5);
		re_chat[5] = (RelativeLayout) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.re_chat6);
		re_chat[6] = (RelativeLayout) findViewById(R.id.lieng_layout_chat_2)
				.findViewById(R.id.re_chat7);
		re_chat[7] = (RelativeLayout) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.re_chat8);
		re_chat[8] = (RelativeLayout) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.re_chat9);

		img_result[0] = (ImageView) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.img_result1);
		img_result[1] = (ImageView) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.img_result2);
		img_result[2] = (ImageView) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.img_result3);
		img_result[3] = (ImageView) findViewById(R.id.lieng_layout_chat_2)
				.findViewById(R.id.img_result4);
		img_result[4] = (ImageView) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.img_result5);
		img_result[5] = (ImageView) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.img_result6);
		img_result[6] = (ImageView) findViewById(R.id.lieng_layout_chat_2)
				.findViewById(R.id.img_result7);
		img_result[7] = (ImageView) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.img_result8);
		img_result[8] = (ImageView) findViewById(R.id.lieng_layout_chat)
				.findViewById(R.id.img_result9);
		// txt_result
		txt_result[0] = (TextView) findViewById(R.id.lieng_sobai).findViewById(
				R.id.lieng_result1);
		txt_result[1] = (TextView) findViewById(R.id.lieng_sobai).findViewById(
				R.id.lieng_result2);
		txt_result[2] = (TextView) findViewById(R.id.lieng_sobai).findViewById(
				R.id.lieng_result3);
		txt_result[3] = (TextView) findViewById(R.id.lieng_sobai).findViewById(
				R.id.lieng_result4);
		txt_result[4] = (TextView) findViewById(R.id.lieng_sobai).findViewById(
				R.id.lieng_result5);
		txt_result[5] = (TextView) findViewById(R.id.lieng_sobai).findViewById(
				R.id.lieng_result6);
		txt_result[6] = (TextView) findViewById(R.id.lieng_sobai).findViewById(
				R.id.lieng_result7);
		txt_result[7] = (TextView) findViewById(R.id.lieng_sobai).findViewById(
				R.id.lieng_result8);
		txt_result[8] = (TextView) findViewById(R.id.lieng_sobai).findViewById(
				R.id.lieng_result9);

		lieng_status[0] = (TextView) findViewById(
				R.id.lieng_layout_cardView1).findViewById(
				R.id.lieng_status1);
		lieng_status[1] = (TextView) findViewById(
				R.id.lieng_layout_cardView1).findViewById(
				R.id.lieng_status2);
		lieng_status[2] = (TextView) findViewById(
				R.id.lieng_layout_cardView1).findViewById(
				R.id.lieng_status3);
		lieng_status[3] = (TextView) findViewById(
				R.id.lieng_layout_cardView2).findViewById(
				R.id.lieng_status4);
		lieng_status[4] = (TextView) findViewById(
				R.id.lieng_layout_cardView2).findViewById(
				R.id.lieng_status5);
		lieng_status[5] = (TextView) findViewById(
				R.id.lieng_layout_cardView2).findViewById(
				R.id.lieng_status6);
		lieng_status[6] = (TextView) findViewById(
				R.id.lieng_layout_cardView2).findViewById(
				R.id.lieng_status7);
		lieng_status[7] = (TextView) findViewById(
				R.id.lieng_layout_cardView1).findViewById(
				R.id.lieng_status8);
		lieng_status[8] = (TextView) findViewById(
				R.id.lieng_layout_cardView1).findViewById(
				R.id.lieng_status9);

		img_card_up[0] = (ImageView) findViewById(R.id.lieng_layout_cardView1)
				.findViewById(R.id.lieng_card_1);
		img_card_up[1] = (ImageView) findViewById(R.id.lieng_layout_cardView1)
				.findViewById(R.id.lieng_card_2);
		img_card_up[2] = (ImageView) findViewById(R.id.lieng_layout_cardView1)
				.findViewById(R.id.lieng_card_3);
		img_card_up[3] = (ImageView) findViewById(R.id.lieng_layout_cardView2)
				.findViewById(R.id.lieng_card_4);
		img_card_up[4] = (ImageView) findViewById(R.id.lieng_layout_cardView2)
				.findViewById(R.id.lieng_card_5);
		img_card_up[5] = (ImageView) findViewById(R.id.lieng_layout_cardView2)
				.findViewById(R.id.lieng_card_6);
		img_card_up[6] = (ImageView) findViewById(R.id.lieng_layout_cardView2)
				.findViewById(R.id.lieng_card_7);
		img_card_up[7] = (ImageView) findViewById(R.id.lieng_layout_cardView1)
				.findViewById(R.id.lieng_card_8);
		img_card_up[8] = (ImageView) findViewById(R.id.lieng_layout_cardView1)
				.findViewById(R.id.lieng_card_9);

		// Only the local seat has dealt-card views. They are found inside lieng_cardview_1 and
		// resized during "lc".
		baitrentay[0][0] = (ImageView) findViewById(R.id.lieng_cardview_1)
				.findViewById(R.id.lieng_card_1_1_1);
		baitrentay[0][1] = (ImageView) findViewById(R.id.lieng_cardview_1)
				.findViewById(R.id.lieng_card_1_2_1);
		baitrentay[0][2] = (ImageView) findViewById(R.id.lieng_cardview_1)
				.findViewById(R.id.lieng_card_1_3_1);

		imgBaitrentay[0][0] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_1_1);
		imgBaitrentay[0][1] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_1_2);
		imgBaitrentay[0][2] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_1_3);

		imgBaitrentay[1][0] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_2_1);
		imgBaitrentay[1][1] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_2_2);
		imgBaitrentay[1][2] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_2_3);

		imgBaitrentay[2][0] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_3_1);
		imgBaitrentay[2][1] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_3_2);
		imgBaitrentay[2][2] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_3_3);

		imgBaitrentay[3][0] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_4_1);
		imgBaitrentay[3][1] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_4_2);
		imgBaitrentay[3][2] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_4_3);

		imgBaitrentay[4][0] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_5_1);
		imgBaitrentay[4][1] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_5_2);
		imgBaitrentay[4][2] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_5_3);

		imgBaitrentay[5][0] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_6_1);
		imgBaitrentay[5][1] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_6_2);
		imgBaitrentay[5][2] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_6_3);

		imgBaitrentay[6][0] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_7_1);
		imgBaitrentay[6][1] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_7_2);
		imgBaitrentay[6][2] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_7_3);

		imgBaitrentay[7][0] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_8_1);
		imgBaitrentay[7][1] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_8_2);
		imgBaitrentay[7][2] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_8_3);

		imgBaitrentay[8][0] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_9_1);
		imgBaitrentay[8][1] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_9_2);
		imgBaitrentay[8][2] = (ImageView) findViewById(R.id.lieng_sobai)
				.findViewById(R.id.lieng_card_9_3);

		// khoi tao cho avartar
		u_avatar[0] = (ImageView) playUser[0].findViewById(R.id.avatar);
		u_avatar[1] = (ImageView) playUser[1].findViewById(R.id.avatar);
		u_avatar[2] = (ImageView) playUser[2].findViewById(R.id.avatar);
		u_avatar[3] = (ImageView) playUser[3].findViewById(R.id.avatar);
		u_avatar[4] = (ImageView) playUser[4].findViewById(R.id.avatar);
		u_avatar[5] = (ImageView) playUser[5].findViewById(R.id.avatar);
		u_avatar[6] = (ImageView) playUser[6].findViewById(R.id.avatar);
		u_avatar[7] = (ImageView) playUser[7].findViewById(R.id.avatar);
		u_avatar[8] = (ImageView) playUser[8].findViewById(R.id.avatar);
		setViewsWidthByDPy(u_avatar, PLAYER_VIEW_WIDTH);

		// khoi tao cho img_mark
		show_mark = (TextView) findViewById(R.id.lieng_layout_cardView1)
				.findViewById(R.id.lieng_result1_1);

		// Context menus are registered on every seat, and the status labels use the typeface
		// loaded from fonts/huongque.ttf.
		for (int i = 0; i < 9; i++) {
			registerForContextMenu(playUser[i]);
			lieng_status[i].setTypeface(tf);

		}

		for (int i = 0; i < 9; i++) {

			// Face-down stacks use 8.75% of screen width by 12.5% of height, so 1280 by 720 gives
			// 112 by 90 px.
			img_card_up[i].getLayoutParams().width = (int) (0.0875 * getDisplayMetrics().widthPixels);
			img_card_up[i].getLayoutParams().height = (int) (0.125 * getDisplayMetrics().heightPixels);
		}
		setViewSizeByDPy(this.deckImg, 30, 30);
		setViewHeightByDPy(R.id.bg_table, 200);

	}

	public boolean isAViewer() {
		return User.isAViewer;
	}

	/**
	 * Sets up a viewer's seats by list position. Each seat shows the player's getAgc as balance
	 * and the table cuoc as bet, and the leave button is enabled.
	 */
	public void isAViewr() {
		for (int j = 0; j <= GameDataLieng.getInstance().players.size() - 1; j++) {
			updateTienToViewer(j, GameDataLieng.getInstance().players.get(j),
					GameDataLieng.getInstance().players.size() - 1);

		}
		lieng_btnLeaveTable.setVisibility(View.VISIBLE);
		lieng_btnLeaveTable.setEnabled(true);
	}

	public boolean isNotAViewer() {
		return !isAViewer();
	}

	@Override
	public void leaveTable() {
	}

	/**
	 * Starts chiaBaiEffect at index 0, using the array length as the card count.
	 */
	public void makeChiabaiEffect(final View deckView,
			final ImageView[] listCard, final Context ctx, final int j,
			final int[] l, final int duration, final int[] resID,
			final String mark, ImageView img, final int WIDTH_CARD,
			final int HEIGHT_CARD) {
		chiaBaiEffect(deckView, listCard, resID, 0, listCard.length, mark, img,
				WIDTH_CARD, HEIGHT_CARD);

	}

	/**
	 * Dialog form of the betting controls. The window is 50% of screen width by 35% of height and
	 * anchored top-centre. The first bet allows 0 to ag_theo. Later bets cap agTo at agMeConLai
	 * and allow 0 to ag_theo - agTo. These fields are reassigned to the dialog's views.
	 */
	public void myToAG(final int ag_theo, boolean isFistTo) {
		if (!isTo) {
			myCountDownTo = new MyCountDownTimerTo(16000, 1000, lieng_status[0]);
			myCountDownTo.start();
			isTo = true;

		}
		View seekbar = getLayoutInflater().inflate(R.layout.layout_seekbar, null);

		dialog = new Dialog(PlayTableLieng.this);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());

		lp.height = (int) (0.35 * getDisplayMetrics().heightPixels);
		lp.width = (int) (0.5 * getDisplayMetrics().widthPixels);
		lieng_checkbox = (CheckBox) seekbar.findViewById(R.id.lieng_checkbox);
		lieng_money = (TextView) seekbar.findViewById(R.id.lieng_money);
		lieng_previous = (ImageView) seekbar
				.findViewById(R.id.lieng_previous);
		lieng_next = (ImageView) seekbar.findViewById(R.id.lieng_next);
		lieng_seekbar = (SeekBar) seekbar.findViewById(R.id.lieng_seekbar);// seekbar
		lieng_up = (Button) seekbar.findViewById(R.id.lieng_up);
		lieng_theo = (Button) seekbar.findViewById(R.id.lieng_theo);

		if (isFistTo) {// neu la tai lan to dau tien
			lieng_money.setText(UtilGame.formatAG(0));// UPDATE LEN TEXTVIEW
														// MONEY
			lieng_seekbar.setMax(ag_theo);
		} else {
			// Caps agTo at the remaining balance. For example, agTo 4,000 with agMeConLai 3,000
			// becomes 3,000.
			if (agTo > agMeConLai) {
				agTo = agMeConLai;

			}
			lieng_money.setText(UtilGame.formatAG(agTo));
			System.out.println("AG chenh lech ==> " + agTo);
			System.out.println("AG chenh lech111 ==> " + lieng_money.getText());
			lieng_seekbar.setMax(ag_theo - agTo);
		}
		lieng_theo.setText("Theo");
		lieng_seekbar.setProgress(0);
		System.out.println("AG chenh lech chua lam gi ==> "
				+ lieng_seekbar.getProgress());

		lieng_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				System.out.println("AG chenh lech progress ==> " + progress);
				progressValue = progress;
				System.out.println("AG chenh lech progressValue ==> "
						+ progressValue);
				if (progressValue > 0) {
					lieng_money.setText(UtilGame.formatAG(progressValue));
					System.out.println("AG chenh lech333 ==> "
							+ lieng_money.getText());
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				System.out.println("AG chenh lech onS ==> "
						+ seekBar.getProgress());
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				lieng_money.setText(UtilGame.formatAG(progressValue));
				System.out.println("AG chenh lech222 ==> "
						+ lieng_money.getText());
				if (progressValue == 0) {
					System.out.println("Theo ==>" + progressValue);
					lieng_theo.setText("Theo");
				}
				if (progressValue > 0) {
					System.out.println("To ==> " + progressValue);
					lieng_theo.setText(getString(R.string.c3_poker_txt_to));
				}
				if (progressValue == ag_theo) {
					System.out.println("progressValue == " + progressValue
							+ "user_money== " + ag_theo);
					lieng_theo.setText("Tố Tất Cả");
				}
			}
		});
		lieng_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrows step by 0.5% of max and truncate the result. With max 10,000 the step
				// is 50. With max 100, previous from 10 gives 9, and next gives 10.5, truncated to
				// 10.
				int turn = (int) (lieng_seekbar.getProgress() - 0.005 * lieng_seekbar
						.getMax());
				lieng_seekbar.setProgress(turn);
				lieng_money.setText(UtilGame.formatAG(progressValue));
				System.out.println("AG chenh lech444 ==> "
						+ lieng_money.getText());
				if (turn == 0) {
					System.out.println("Theo ==>" + progressValue);
					lieng_theo.setText("Theo");
				}
				if (turn > 0) {
					System.out.println("To ==> " + progressValue);
					lieng_theo.setText(getString(R.string.c3_poker_txt_to));
				}
				if (turn == ag_theo) {
					System.out.println("progressValue == " + progressValue
							+ "user_money== " + ag_theo);
					lieng_theo.setText("Tố Tất Cả");
				}
			}
		});
		lieng_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int turn = (int) (lieng_seekbar.getProgress() + 0.005 * lieng_seekbar
						.getMax());
				lieng_seekbar.setProgress(turn);
				lieng_money.setText(UtilGame.formatAG(progressValue));
				System.out.println("AG chenh lech555==> "
						+ lieng_money.getText());
				if (turn == 0) {
					System.out.println("Theo ==>" + progressValue);
					lieng_theo.setText("Theo");
				}
				if (turn > 0) {
					System.out.println("To ==> " + progressValue);
					lieng_theo.setText(getString(R.string.c3_poker_txt_to));
				}
				if (turn == ag_theo) {
					System.out.println("progressValue == " + progressValue
							+ "user_money== " + ag_theo);
					lieng_theo.setText("Tố Tất Cả");
				}
			}
		});
		// Calls off() on the local player and closes the dialog.
		lieng_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameDataLieng.getInstance().players
						.get(User.currentIndexPlayer).off();
				dialog.dismiss();

			}
		});
		lieng_theo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action follows the button label: "Theo" calls continued(), the To string
				// calls extraAG(progressValue), and "Tố Tất Cả" calls extraAllAG(). Changing a
				// label text therefore changes the action.
				if (lieng_theo.getText().equals("Theo")) {
					GameDataLieng.getInstance().players
							.get(User.currentIndexPlayer).continued();
				}
				if (lieng_theo.getText().equals(
						getString(R.string.c3_poker_txt_to))) {
					GameDataLieng.getInstance().players
							.get(User.currentIndexPlayer)
							.extraAG(progressValue);
				}
				if (lieng_theo.getText().equals("Tố Tất Cả")) {
					GameDataLieng.getInstance().players
							.get(User.currentIndexPlayer).extraAllAG();
				}
				autoContined = false;
				dialog.dismiss();

			}
		});
		// The checkbox state decides whether the turn timer's onFinish calls continued() or off().
		lieng_checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lieng_checkbox.isChecked()) {
					autoContined = true;
				} else {
					autoContined = false;
				}

			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(seekbar);
		lp.gravity = Gravity.TOP | Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();
		dialog.getWindow().setAttributes(lp);

		// Clears the first-bet flag, so the next opening uses the agTo-based range.
		this.isFistTo = false;
		progressValue = 0;
		lieng_seekbar.setProgress(0);

	}

	/**
	 * In-layout betting controls, opened by chiaBai. The first bet uses 0 to ag_theo. Later, if
	 * agTo exceeds agMeConLai, the bar locks at the balance with only "Tố Tất Cả" left. Otherwise
	 * the range is 0 to agMeConLai - agTo. For example, a balance of 5,000 and agTo of 2,000 allow
	 * 3,000, and progress 3,000 switches the label to "Tố Tất Cả".
	 */
	public void myToAGLayout(final int ag_theo, boolean isFistTo) {
		lieng_layout_seekbar.setVisibility(View.VISIBLE);
		lieng_seekbar.setEnabled(true);
		lieng_previous.setEnabled(true);
		lieng_next.setEnabled(true);
		if (!isTo) {
			myCountDownTo = new MyCountDownTimerTo(16000, 1000, lieng_status[0]);
			myCountDownTo.start();
			isTo = true;

		}

		// Looks the fields up again because myToAG may have pointed them at dialog views. This way
		// the listeners below attach to the layout's own controls.
		lieng_money = (TextView) findViewById(R.id.lieng_money);
		lieng_previous = (ImageView) findViewById(R.id.lieng_previous);
		lieng_next = (ImageView) findViewById(R.id.lieng_next);
		lieng_seekbar = (SeekBar) findViewById(R.id.lieng_seekbar);// seekbar
		lieng_up = (Button) findViewById(R.id.lieng_up);
		lieng_theo = (Button) findViewById(R.id.lieng_theo);
		lieng_theo.setText("Theo");
		if (isFistTo) {// neu la tai lan to dau tien
			lieng_money.setText(UtilGame.formatAG(0));// UPDATE LEN TEXTVIEW
														// MONEY
			lieng_seekbar.setMax(ag_theo);
			lieng_seekbar.setProgress(0);
		} else {
			if (agTo > agMeConLai) {
				agTo = agMeConLai;
				System.out.println("AGAGGAGAGGGGGA");
				lieng_seekbar.setMax(agMeConLai);
				lieng_seekbar.setProgress(agMeConLai);
				lieng_seekbar.setEnabled(false);
				lieng_previous.setEnabled(false);
				lieng_next.setEnabled(false);
				lieng_theo.setText("Tố Tất Cả");
			} else {
				// agTo fits within the balance here, so the bar can add up to the rest. For
				// example, a 5,000 balance with agTo 2,000 gives max 3,000.
				lieng_seekbar.setMax(agMeConLai - agTo);
				lieng_seekbar.setProgress(0);
			}

			lieng_money.setText(UtilGame.formatAG(agTo));
			System.out.println("AG chenh lech ==> " + agTo);
			System.out.println("AG chenh lech111 ==> " + lieng_money.getText());

		}
		System.out.println("AG chenh lech chua lam gi ==> "
				+ lieng_seekbar.getProgress());

		lieng_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				System.out.println("AG chenh lech progress ==> " + progress);
				progressValue = progress;
				System.out.println("AG chenh lech progressValue ==> "
						+ progressValue);
				if (progressValue > 0) {
					lieng_money.setText(UtilGame.formatAG(progressValue));
					System.out.println("AG chenh lech333 ==> "
							+ lieng_money.getText());
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				System.out.println("AG chenh lech onS ==> "
						+ seekBar.getProgress());
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				lieng_money.setText(UtilGame.formatAG(progressValue));
				System.out.println("AG chenh lech222 ==> "
						+ lieng_money.getText());
				// At zero progress the money text reverts to agTo, the amount needed to match,
				// instead of 0.
				if (progressValue == 0) {
					System.out.println("Theo ==>" + progressValue);
					lieng_money.setText(UtilGame.formatAG(agTo));
					lieng_theo.setText("Theo");
				}
				if (progressValue > 0) {
					System.out.println("To ==> " + progressValue);
					lieng_theo.setText(getString(R.string.c3_poker_txt_to));
				}
				// Reaching the top of the range selects "Tố Tất Cả". The check runs after the To
				// check, so it overrides that label.
				if (progressValue == agMeConLai - agTo) {
					System.out.println("progressValue == " + progressValue
							+ "user_money== " + ag_theo);
					lieng_theo.setText("Tố Tất Cả");
				}
			}
		});
		// Steps are truncated to 0.5% of max, as in myToAG. The money text follows the new
		// progressValue only when the result is above zero.
		lieng_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int turn = (int) (lieng_seekbar.getProgress() - 0.005 * lieng_seekbar
						.getMax());
				lieng_seekbar.setProgress(turn);
				System.out.println("AG chenh lech444 ==> "
						+ lieng_money.getText());
				if (turn == 0) {
					System.out.println("Theo ==>" + progressValue);
					lieng_money.setText(UtilGame.formatAG(agTo));
					lieng_theo.setText("Theo");
				}
				if (turn > 0) {
					System.out.println("To ==> " + progressValue);
					lieng_money.setText(UtilGame.formatAG(progressValue));
					lieng_theo.setText(getString(R.string.c3_poker_txt_to));
				}
				if (turn == agMeConLai - agTo) {
					System.out.println("progressValue == " + progressValue
							+ "user_money== " + ag_theo);
					lieng_money.setText(UtilGame.formatAG(progressValue));
					lieng_theo.setText("Tố Tất Cả");
				}

			}
		});
		lieng_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int turn = (int) (lieng_seekbar.getProgress() + 0.005 * lieng_seekbar
						.getMax());
				lieng_seekbar.setProgress(turn);
				lieng_money.setText(UtilGame.formatAG(progressValue));
				System.out.println("AG chenh lech555==> "
						+ lieng_money.getText());
				if (turn == 0) {
					System.out.println("Theo ==>" + progressValue);
					lieng_money.setText(UtilGame.formatAG(agTo));
					lieng_theo.setText("Theo");
				}
				if (turn > 0) {
					System.out.println("To ==> " + progressValue);
					lieng_theo.setText(getString(R.string.c3_poker_txt_to));
				}
				if (turn == agMeConLai - agTo) {
					System.out.println("progressValue == " + progressValue
							+ "user_money== " + ag_theo);
					lieng_theo.setText("Tố Tất Cả");
				}

			}
		});
		// Calls off(), hides the controls and resets the first-bet flag and progress, so the next
		// opening starts clean.
		lieng_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameDataLieng.getInstance().players
						.get(User.currentIndexPlayer).off();
				lieng_layout_seekbar.setVisibility(View.INVISIBLE);
				PlayTableLieng.this.isFistTo = false;
				progressValue = 0;
				lieng_seekbar.setProgress(0);

			}
		});
		// Same label-to-action mapping as the dialog version. Afterwards every turn flag and the
		// progress are reset and the controls are hidden.
		lieng_theo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lieng_theo.getText().equals("Theo")) {
					GameDataLieng.getInstance().players
							.get(User.currentIndexPlayer).continued();
				}
				if (lieng_theo.getText().equals(
						getString(R.string.c3_poker_txt_to))) {
					GameDataLieng.getInstance().players
							.get(User.currentIndexPlayer)
							.extraAG(progressValue);
				}
				if (lieng_theo.getText().equals("Tố Tất Cả")) {
					GameDataLieng.getInstance().players
							.get(User.currentIndexPlayer).extraAllAG();
				}
				autoContined = false;
				PlayTableLieng.this.isFistTo = false;
				progressValue = 0;
				lieng_seekbar.setProgress(0);
				lieng_layout_seekbar.setVisibility(View.INVISIBLE);
			}
		});
		System.out.println("AG cuoi cung ==> " + lieng_seekbar.getProgress());
	}

	/**
	 * Hides the local dealt cards and the label, then shows b3card on the local stack in their
	 * place.
	 */
	public void myUpBai() {

		show_mark.setVisibility(View.INVISIBLE);
		for (int j = 0; j < 3; j++) {
			baitrentay[0][j].setImageBitmap(null);
			baitrentay[0][j].setVisibility(View.INVISIBLE);
			img_card_up[0].setVisibility(View.VISIBLE);
			img_card_up[0].setImageResource(R.drawable.b3card);
			txt_result[0].setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * The content view is set before super.onCreate. bindUI gives GameDataLieng this handler, and
	 * notifyAll then wakes every thread waiting on monitor, so queued events only arrive once
	 * initUI and clickButton have run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.lieng_playtable);

		super.onCreate(savedInstanceState);

		GameDataLieng.getInstance();
		cuoc = GameDataLieng.cuoc;

		glyphs = new Glyphs(this);
		initUI();
		clickButton();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		GameDataLieng.getInstance().bindUI(playingTableHandler);
		synchronized (PlayTableLieng.monitor) {
			// unblock worker thread
			PlayTableLieng.monitor.notifyAll();
			Log.i("LIENG", "PLAYINGTABLE wake the worker thread up");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("on destroy");
		// Both timers are cancelled. Otherwise their onFinish could still send a leave or call
		// off() or continued() after the screen is gone.
		if (countDownLeaveTable != null) {
			countDownLeaveTable.cancel();
			countDownLeaveTable = null;
		}
		if (myCountDownTo != null) {
			myCountDownTo.cancel();
			myCountDownTo = null;
		}
		// Posted runnables carry what 0; the 501, 503 and 700 updates stay queued.
		playingTableHandler.removeMessages(0);

	}

	/**
	 * Redraws each player's seat profile. It is called by the what-501 branch after the round
	 * starts.
	 */
	public void refreshView() {
		for (int i = 0; i <= GameDataLieng.getInstance().players.size() - 1; i++) {
			updateProfileUser(i, GameDataLieng.getInstance().players.get(i),
					GameDataLieng.getInstance().players.size());
		}
	}

	@Override
	public void removePlayer(String id) {
	}

	/**
	 * Writes the bitmap as a full-quality PNG named "lieng" plus the current millis to external
	 * storage. Failures are only logged.
	 */
	public void saveBitmap(Bitmap bitmap2) {
		String timestamp = System.currentTimeMillis() + "";
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/lieng" + timestamp + ".png");
		try {

			FileOutputStream fos = new FileOutputStream(file);
			bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			Log.e("GREC", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("GREC", e.getMessage(), e);
		}

	}

	/**
	 * A zero-length AlphaAnimation with fillAfter holds the view at that alpha. "finish" uses 0.25
	 * to dim the table, and the seat redraws use 1.0 to restore it.
	 */
	public void setAlphaView(View v, float alpha) {
		AlphaAnimation animation1 = new AlphaAnimation(alpha, alpha);
		animation1.setDuration(0);
		animation1.setFillAfter(true);
		v.startAnimation(animation1);
	}

	/**
	 * The label box is WIDTH_CARD * 3 by HEIGHT_CARD, placed WIDTH_CARD left of img and a quarter
	 * card lower, and removed after 10 seconds. With the 200 and 125 example that is a 600 by 125
	 * px box, 200 px left of the first card.
	 */
	public void setMark(String mark, View img, int WIDTH_CARD, int HEIGHT_CARD) {
		int[] location = new int[2];
		img.getLocationOnScreen(location);
		Point point = new Point(location[0], location[1]);
		String kieu = "y";
		int effectType;
		effectType = 4;
		final SpecialTextEffect sptext = new SpecialTextEffect(this, glyphs, kieu,
				mark, effectType);
		this.view_mark.addView(sptext, WIDTH_CARD * 3, HEIGHT_CARD);

		ViewHelper.setX(sptext, point.x - WIDTH_CARD);
		ViewHelper.setY(sptext, point.y + HEIGHT_CARD / 4);

		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {

				view_mark.removeView(sptext);
			}
		}, 10000);

	}

	public void setMarkEffect(String mark, Point point) {
		String kieu;
		int effectType;
		kieu = "r";
		// Theo and Úp use style "y" and every other label uses "r". Each overlay is removed after
		// 2 seconds.
		if (mark.equalsIgnoreCase("Theo") || mark.equalsIgnoreCase("Úp")) {
			kieu = "y";
		}
		effectType = 4;

		final SpecialTextEffect sptext = new SpecialTextEffect(this, glyphs, kieu,
				mark, effectType);
		this.view_mark.addView(sptext, SActivity.dpyToPx(180),
				SActivity.dpyToPx(78));

		ViewHelper.setX(sptext, point.x - SActivity.dpyToPx(60));
		ViewHelper.setY(sptext, point.y);
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {

				view_mark.removeView(sptext);
			}
		}, 2000);

	}

	public void setTableProperty(String name, int stake, int id, int step,
			int v_min) {
		this.name = name;
		this.stake = stake;
		this.id = id;
		// Derives ag_min as stake times step, so stake 1,000 with step 10 gives 10,000.
		ag_min = stake * step;
		this.v_min = v_min;
		((TextView) findViewById(R.id.stake)).setText((stake >= 1000000) ? "1M"
				: UtilGame.formatAG(stake));
		((TextView) findViewById(R.id.tableID)).setText(" " + id);
	}

	@Override
	public void showInviteBox(JSONArray arr) throws JSONException {
		new SPlayingTable.InviteDialog(this, arr, cuoc).show();

	}

	/**
	 * Builds the dialog from the stake, v_min and ag_min fields, and keeps it in settingDialog.
	 */
	@Override
	public void show_setting_dialog(int bet, int remAG) {
		settingDialog = new SettingDialogV2(this, stake, v_min,
				ag_min);
		settingDialog.show();
	}

	/**
	 * Turns on the root view's drawing cache and returns its bitmap, which saveBitmap can write
	 * out.
	 */
	public Bitmap takeScreenshot() {
		// set the drawing cache

		View rootView = findViewById(android.R.id.content).getRootView();
		rootView.setDrawingCacheEnabled(true);
		// get the bitmap
		Bitmap bitmap = rootView.getDrawingCache();
		return bitmap;
	}

	/**
	 * Chips start at pointFly and move to the pot chip in 200 ms after a 20 ms delay. Their images
	 * are cleared and the views removed after 500 ms.
	 */
	public void to_animation(Point pointFly) {

		int[] POCE = { R.drawable.chip_fly_1, R.drawable.chip_fly_2,
				R.drawable.chip_fly_3 };
		final RelativeLayout myRL = (RelativeLayout) findViewById(R.id.lieng_table);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int nChip = POCE.length;

		int[] temp = new int[2];

		show_chip.getLocationOnScreen(temp);

		ObjectAnimator[] listAnimation = new ObjectAnimator[nChip * 2];
		img_chip.clear();

		for (int i = 0; i < POCE.length; i++) {

			ImageView iv = new ImageView(this);
			iv.setImageResource(POCE[i]);

			// Each chip takes the pot chip's current size. The pot chip's screen coordinates are
			// used as the animated x and y targets.
			myRL.addView(iv, show_chip.getWidth(), show_chip.getHeight());
			img_chip.add(iv);

			((RelativeLayout.LayoutParams) iv.getLayoutParams()).leftMargin = pointFly.x;
			((RelativeLayout.LayoutParams) iv.getLayoutParams()).topMargin = pointFly.y;
			((RelativeLayout.LayoutParams) iv.getLayoutParams()).width = show_chip.getWidth();
			((RelativeLayout.LayoutParams) iv.getLayoutParams()).height = show_chip.getHeight();

			listAnimation[i * 2 + 0] = ObjectAnimator.ofFloat(iv, "x",
					new float[] { (int) temp[0] });
			listAnimation[i * 2 + 1] = ObjectAnimator.ofFloat(iv, "y",
					new float[] { temp[1] });

		}

		AnimatorSet animation = new AnimatorSet();
		animation.playTogether(listAnimation);
		animation.setDuration(200).setInterpolator(new DecelerateInterpolator());
		animation.setStartDelay(20);
		animation.start();
		// Captures a copy because a later to_animation or win_animation clears img_chip. The copy
		// keeps this removal pointed at its own chips.
		final ArrayList<ImageView> chips = new ArrayList<ImageView>(img_chip);

		playingTableHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < chips.size(); i++) {
					chips.get(i).setImageDrawable(null);
					myRL.removeView(chips.get(i));
				}
			}
		}, 500);

	}

	/**
	 * Redraws the waiting phase. It hides all nine seats, redraws each listed player and sets the
	 * buttons. A host who is not started calls ready(). A non-host who is not started gets a
	 * 20-second countdown that sends leave. Start shows only for the host with two or more
	 * players, all started.
	 */
	@Override
	public void updateAllPlayerPosition() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Converts available memory from bytes to whole MiB for the log, so 1,610,612,736 bytes
		// print as 1536.
		long free = (mi.availMem / 1048576L);
		System.out.println("FREE ==> " + free);

		for (int i = 0; i < 9; i++) {
			upbai[i] = false;
			playUser[i].setVisibility(View.INVISIBLE);
			txt_result[i].setText("");
			txt_result[i].setVisibility(View.INVISIBLE);
			img_card_up[i].setImageDrawable(null);
			img_card_up[i].setVisibility(View.INVISIBLE);
			re_chat[i].setVisibility(View.INVISIBLE);
			img_result[i].setVisibility(View.INVISIBLE);
			lieng_status[i].setVisibility(View.INVISIBLE);
		}
		setAlphaView(lieng_table, 1.0f);
		lieng_btnSetting.setVisibility(View.VISIBLE);
		lieng_btnLeaveTable.setVisibility(View.VISIBLE);
		lieng_btnLeaveTable.setEnabled(true);
		lieng_btnReadyGame.setVisibility(View.INVISIBLE);
		lieng_btnStartGame.setVisibility(View.INVISIBLE);
		lieng_info_table.setVisibility(View.VISIBLE);
		// Becomes false as soon as any player is not started, and stays true for an empty list.
		boolean allReady = true;
		for (int i = 0; i <= GameDataLieng.getInstance().players.size() - 1; i++) {
			updateProfileUser(i, GameDataLieng.getInstance().players.get(i),
					GameDataLieng.getInstance().players.size());

			allReady = allReady
					&& GameDataLieng.getInstance().players.get(i).is_isStarted();

		}
		if (isAViewer()) {
			lieng_info_table.setVisibility(View.VISIBLE);
			lieng_info_table.setText("Ván chơi đang diễn ra...");

			viewreShowBai();
		} else {

			if (GameDataLieng.getInstance().isNotStart()) {
				if (GameDataLieng.getInstance().curuserishost) {
					if (!GameDataLieng.getInstance().players
							.get(User.currentIndexPlayer).is_isStarted()) {
						GameDataLieng.getInstance().players
								.get(User.currentIndexPlayer).ready();
					}
				}
			}
			if (!GameDataLieng.getInstance().players
					.get(User.currentIndexPlayer).is_isStarted()
					&& !GameDataLieng.getInstance().curuserishost && !checkReady) {

				System.out.println("COUNT DOWN READY");
				lieng_info_table.setVisibility(View.VISIBLE);
				countDownLeaveTable = new MyCountDownTimer(20000, 1000,
						lieng_info_table);
				countDownLeaveTable.start();
				checkReady = true;
			}

			if (GameDataLieng.getInstance().curuserishost) {

				lieng_info_table.setVisibility(View.VISIBLE);
				lieng_info_table.setText("Bạn là chủ bàn,giữ người chơi để kích");

			}
			lieng_btnReadyGame
					.setVisibility(GameDataLieng.getInstance().players.get(User.currentIndexPlayer).is_isStarted()
							? View.INVISIBLE
							: View.VISIBLE);
			lieng_btnStartGame
					.setVisibility((GameDataLieng.getInstance().curuserishost
							&& GameDataLieng.getInstance().players.size() > 1 && allReady)
									? View.VISIBLE
									: View.INVISIBLE);


		}
	}

	/**
	 * Like updateAllPlayerPosition but without timers or auto-ready. It hides the info text for
	 * players and only clears isFist.
	 */
	public void updatePlayerStatus() {
		System.out.println("updatePlayerStatus");

		for (int i = 0; i < 9; i++) {
			upbai[i] = false;
			playUser[i].setVisibility(View.INVISIBLE);
			txt_result[i].setText("");
			txt_result[i].setVisibility(View.INVISIBLE);
			img_card_up[i].setImageDrawable(null);
			img_card_up[i].setVisibility(View.INVISIBLE);
			re_chat[i].setVisibility(View.INVISIBLE);
			img_result[i].setVisibility(View.INVISIBLE);
		}
		setAlphaView(lieng_table, 1.0f);
		lieng_btnSetting.setVisibility(View.VISIBLE);
		lieng_btnLeaveTable.setVisibility(View.VISIBLE);
		lieng_btnReadyGame.setVisibility(View.INVISIBLE);
		lieng_btnStartGame.setVisibility(View.INVISIBLE);
		lieng_info_table.setVisibility(View.INVISIBLE);
		lieng_btnReadyGame.setEnabled(true);
		boolean allReady = true;
		for (int i = 0; i <= GameDataLieng.getInstance().players.size() - 1; i++) {
			updateProfileUser(i, GameDataLieng.getInstance().players.get(i),
					GameDataLieng.getInstance().players.size());
			allReady = allReady
					&& GameDataLieng.getInstance().players.get(i).is_isStarted();

		}
		if (isAViewer()) {
			lieng_info_table.setVisibility(View.VISIBLE);
			lieng_info_table.setText("Ván chơi đang diễn ra");

			viewreShowBai();

		} else {
			isFist = false;
		}
	}

	/**
	 * Draws one seat: picks a background tier, shows the ready icon and name colour, and loads the
	 * avatar from the player's URL. The ring and VIP stars are created in posted runnables.
	 * Players map the seat by name and ignore the passed index; viewers use it as given.
	 */
	public void updateProfileUser(int index, final PlayerLieng player, int lieng_players_size) {
		if (isNotAViewer()) {
			index = GameDataLieng.getInstance().lookupIndexPlayerUI(
					player.getInGameName());
		}
		playUser[index].setVisibility(View.VISIBLE);
		TextView proUserName = ((TextView) playUser[index]
				.findViewById(R.id.txtproUserName));
		TextView proInformation = (TextView) playUser[index]
				.findViewById(R.id.txtproInformation);
		TextView txtcuoc = (TextView) playUser[index]
				.findViewById(R.id.tienCuoc);
		ImageView playerReadyState = (ImageView) playUser[index]
				.findViewById(R.id.playerReadyState);

		final RelativeLayout rl = (RelativeLayout) playUser[index]
				.findViewById(R.id.vipbound);
		// The first matching tier wins: vip 10, vip 9 with 10M, vip 7 or more with 30M, or vip 5
		// or more with 50M. For example, vip 7 with 20M misses the top tier and falls to the
		// second, whose first test is vip 7 or more.
		if (player.get_isVip() == 10
				|| (player.get_isVip() == 9 && player.get_ag() >= 10000000)
				|| (player.get_isVip() >= 7 && player.get_ag() >= 30000000)
				|| (player.get_isVip() >= 5 && player.get_ag() >= 50000000)) {

			proUserName.setBackgroundResource(R.drawable.tala_profile_top_bg_3);

			proInformation.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);

		} else if (player.get_isVip() >= 7
				|| (player.get_isVip() >= 5 && player.get_ag() >= 2000000)
				|| (player.get_isVip() == 4 && player.get_ag() >= 5000000)) {

			proUserName.setBackgroundResource(R.drawable.tala_profile_top_bg_2);

			proInformation.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);

		} else {

			proUserName.setBackgroundResource(R.drawable.tala_profile_top_bg);

			proInformation.setBackgroundResource(R.drawable.tala_profile_bottom_bg);

		}

		// Ready icons show only before the start; during a round they are hidden.
		if (GameDataLieng.getInstance().isNotStart()) {
			txtcuoc.setVisibility(View.INVISIBLE);
			if (player.is_isStarted()) {
				playerReadyState.setVisibility(View.VISIBLE);
			} else {

				playerReadyState.setVisibility(View.INVISIBLE);
			}
		} else {

			playerReadyState.setVisibility(View.INVISIBLE);
		}

		// A shared IP turns the name red for anyone. Otherwise the host, list position 0, is green
		// and everyone else is white.
		if (checkHost(player)) {
			if (checkIP(player)) {
				proUserName.setTextColor(Color.parseColor("#f80505"));
			} else {
				proUserName.setTextColor(Color.parseColor("#00fb34"));
			}
		} else {

			if (checkIP(player)) {
				proUserName.setTextColor(Color.parseColor("#f80505"));

			} else {

				proUserName.setTextColor(Color.parseColor("#ffffff"));
			}
		}

		u_avatar[index].setVisibility(View.VISIBLE);
		UrlImageViewHelper.setUrlDrawable(u_avatar[index], player.getUrl(),
				R.drawable.default_avatar);
		layout_avata[index].removeAllViews();
		final int indexUI = index;
		playingTableHandler.post(new Runnable() {
			@Override
			public void run() {
				sXAvatar[indexUI] = (new SxAvatar(PlayTableLieng.this,
						layout_avata[indexUI],
						layout_parent[indexUI].getLayoutParams().width,
						layout_parent[indexUI].getLayoutParams().height));

				// adjust margin position
				int marginLeft = (int) (0.04f * layout_parent[indexUI]
						.getLayoutParams().width);
				// Padding is 4% of the parent layout width, so 120 px gives 4.8, truncated to 4 px
				// on each side.
				playUser[indexUI].setPadding(marginLeft, marginLeft,
						marginLeft, marginLeft);
			}
		});

		proUserName.setText(player.getInGameName());
		proInformation.setText(UtilGame.formatAG(player.get_ag()));
		rl.removeAllViews();
		playingTableHandler.post(new Runnable() {
			@Override
			public void run() {
				setStart(player.get_isVip(), rl);
			}
		});

		// The long-press kick is wired only when the local player is at list position 0, only for
		// other seats, and only before the start. Kicks are sent through players.get(0), the local
		// entry in that case.
		if (isNotAViewer()) {
			if (GameDataLieng
					.getInstance()
					.lookupIndexPlayer(
							GameDataLieng.getInstance().players
									.get(User.currentIndexPlayer)
									.getInGameName()) == 0) {

				if (index != 0) {
					if (GameDataLieng.getInstance().isNotStart()) {

						playUser[index]
								.setOnLongClickListener(new View.OnLongClickListener() {

									@Override
									public boolean onLongClick(View v) {

										if (GameDataLieng.getInstance()
												.isNotStart() == false) {
											System.out
													.println("state ==> "
															+ GameDataLieng
																	.getInstance()
																	.getState());
										} else {

											// A player with get_IK() equal to 1 cannot be kicked.
											// A lower-vip kicker is refused. At equal vip the
											// kicker's balance must exceed five times the
											// target's: 60,000 against 10,000 passes, but 50,000
											// does not.
											if (player.get_IK() == 1) {
												Toast.makeText(
														PlayTableLieng.this,
														"Bạn không được phép kích "
																+ player.getInGameName(),
														Toast.LENGTH_LONG)
														.show();
											} else {
												if (GameDataLieng.getInstance().players
														.get(User.currentIndexPlayer).get_isVip() < player
														.get_isVip()) {
													Toast.makeText(
															PlayTableLieng.this,
															"Bạn không đủ trình độ để kích "
																	+ player.getInGameName(),
															Toast.LENGTH_LONG)
															.show();
												} else if (GameDataLieng.getInstance().players
														.get(User.currentIndexPlayer).get_isVip() == player
														.get_isVip()) {
													if (GameDataLieng
															.getInstance().players
															.get(User.currentIndexPlayer)
															.get_ag() > 5 * player
															.get_ag()) {

														new AlertDialog.Builder(
																PlayTableLieng.this)
																.setIcon(
																		android.R.drawable.ic_dialog_alert)
																.setTitle(
																		"Xác nhận kick khỏi phòng")
																.setMessage(
																		"Bạn có thực sự muốn kick người này?")
																.setPositiveButton(
																		"Có",
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface arg0,
																					int arg1) {
																				GameDataLieng
																						.getInstance().players
																						.get(0)
																						.kick(player
																								.getInGameName());
																			}
																		})
																.setNegativeButton(
																		"Không",
																		null)
																.show();

													} else {
														Toast.makeText(
																PlayTableLieng.this,
																"Bạn không đủ trình độ để kích "
																		+ player.getInGameName(),
																Toast.LENGTH_LONG)
																.show();
													}
												} else {

													new AlertDialog.Builder(
															PlayTableLieng.this)
															.setIcon(
																	android.R.drawable.ic_dialog_alert)
															.setTitle(
																	"Xác nhận kick khỏi phòng")
															.setMessage(
																	"Bạn có thực sự muốn kick người này?")
															.setPositiveButton(
																	"Có",
																	new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(
																				DialogInterface arg0,
																				int arg1) {
																			GameDataLieng
																					.getInstance().players
																					.get(0)
																					.kick(player
																							.getInGameName());
																		}
																	})
															.setNegativeButton(
																	"Không",
																	null)
															.show();
												}
											}

										}
										// Returning false leaves the long click unconsumed.
										return false;
									}
								});

					}

				}

			}
		}

	}

	/**
	 * The local ready button is visible only while checkReady is true. The host's start button
	 * needs two or more players, all started. The named seat's icon follows update, but only
	 * before the start.
	 */
	public void updateReday(String name, boolean update) {
		System.out.println("UPDATE READY ==> " + name);
		int indexUI = GameDataLieng.getInstance().lookupIndexPlayerUI(name);
		if (User.getInstance().getInGameName().equalsIgnoreCase(name)) {
			if (checkReady) {

				lieng_btnReadyGame.setVisibility(View.VISIBLE);
			} else {

				lieng_btnReadyGame.setVisibility(View.INVISIBLE);
			}

		}
		boolean all = true;
		for (int i = 0; i <= GameDataLieng.getInstance().players.size() - 1; i++) {
			all = all
					&& GameDataLieng.getInstance().players.get(i).is_isStarted();

		}
		if (GameDataLieng.getInstance().curuserishost) {
			lieng_btnStartGame
					.setVisibility((GameDataLieng.getInstance().players.size() > 1)
							&& all ? View.VISIBLE : View.INVISIBLE);
		}

		// A name not in the list gives whatever index lookupIndexPlayerUI returns, and that index
		// is used directly on playUser.
		ImageView playerReadyState = (ImageView) playUser[indexUI]
				.findViewById(R.id.playerReadyState);
		if (GameDataLieng.getInstance().isNotStart()) {
			if (update) {
				playerReadyState.setVisibility(View.VISIBLE);
			} else {

				playerReadyState.setVisibility(View.INVISIBLE);
			}
		} else {

			playerReadyState.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Players map the seat by name, and viewers use the passed list index. The bet field shows
	 * getAgc for viewers and the table cuoc for players.
	 */
	public void updateTienCuoc(int index, PlayerLieng player,
			int lieng_players_size) {
		if (isNotAViewer()) {
			index = GameDataLieng.getInstance().lookupIndexPlayerUI(
					player.getInGameName());
			System.out.println("Vi tri ==>" + index);
		}
		TextView proInformation = (TextView) playUser[index]
				.findViewById(R.id.txtproInformation);
		TextView txtcuoc = (TextView) playUser[index]
				.findViewById(R.id.tienCuoc);
		System.out.println("AG ==>" + player.get_ag());
		proInformation.setText(UtilGame.formatAG(player.get_ag()));
		txtcuoc.setVisibility(View.VISIBLE);
		if (isAViewer()) {
			txtcuoc.setText(UtilGame.formatAG(player.getAgc()));
		} else {
			txtcuoc.setText(UtilGame.formatAG(cuoc));
		}
	}

	/**
	 * Viewer variant: it uses the index as given and shows getAgc as the balance and cuoc as the
	 * bet.
	 */
	public void updateTienToViewer(int index, PlayerLieng player,
			int lieng_players_size) {
		TextView proInformation = (TextView) playUser[index]
				.findViewById(R.id.txtproInformation);
		TextView txtcuoc = (TextView) playUser[index]
				.findViewById(R.id.tienCuoc);

		System.out.println("AG ==>" + player.get_ag());
		proInformation.setText(UtilGame.formatAG(player.getAgc()));
		txtcuoc.setVisibility(View.VISIBLE);
		txtcuoc.setText(UtilGame.formatAG(cuoc));

	}

	/**
	 * Copies the user's balance and vip into the local player's table entry while a table is set.
	 */
	@Override
	public void updateVip() {
		if (User.getPlayingtable() != null) {
			GameDataLieng.getInstance().players.get(User.currentIndexPlayer)
					.set_ag(User.getInstance().get_ag());
			GameDataLieng.getInstance().players.get(User.currentIndexPlayer)
					.set_vip(User.getInstance().get_vip());
		}

	}

	/**
	 * Viewers see the first players.size() seats each as a b3card stack, with bets shown.
	 */
	public void viewreShowBai() {
		int length = GameDataLieng.getInstance().players.size();
		for (int i = 0; i < length; i++) {

			img_card_up[i].setVisibility(View.VISIBLE);
			img_card_up[i].setImageResource(R.drawable.b3card);
			updateTienCuoc(i, GameDataLieng.getInstance().players.get(i), length);
		}
	}

	/**
	 * Three chips move from view02 to playuser in 200 ms after 20 ms. Their images are cleared
	 * after 1 second. Their layout params end at the pot chip's size.
	 */
	public void win_animation(View view02, View playuser) {

		int[] win = { R.drawable.chip_fly_1, R.drawable.chip_fly_2,
				R.drawable.chip_fly_3 };
		RelativeLayout myRL = (RelativeLayout) findViewById(R.id.table);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height_screen = metrics.widthPixels;
		int nChip = win.length;
		// chipWidth divides widthPixels by 22 * 2/3 + 2, about 16.67. A 1280 px width gives 76 px
		// and chipHeight 102.
		int chipWidth = (int) (height_screen / (22 * 2 / 3.0f + 2));
		final int chipHeight = (int) (1.35f * chipWidth);
		final int offset = chipHeight * 2 / 3;
		Random rand = new Random();
		rand.nextInt(chipHeight);
		rand.nextInt(offset);
		int[] location01 = new int[2];
		playuser.getLocationOnScreen(location01);
		int[] temp = new int[2];
		view02.getLocationOnScreen(temp);

		ObjectAnimator[] listAnimation = new ObjectAnimator[nChip * 2];
		img_chip.clear();

		for (int i = 0; i < win.length; i++) {

			ImageView iv = new ImageView(this);
			iv.setImageResource(win[i]);

			myRL.addView(iv, chipWidth, chipHeight);
			img_chip.add(iv);

			((RelativeLayout.LayoutParams) iv.getLayoutParams()).leftMargin = temp[0];
			((RelativeLayout.LayoutParams) iv.getLayoutParams()).topMargin = temp[1];
			((RelativeLayout.LayoutParams) iv.getLayoutParams()).width = show_chip.getWidth();
			((RelativeLayout.LayoutParams) iv.getLayoutParams()).height = show_chip.getHeight();

			listAnimation[i * 2 + 0] = ObjectAnimator.ofFloat(iv, "x",
					new float[] { (int) location01[0] });
			listAnimation[i * 2 + 1] = ObjectAnimator.ofFloat(iv, "y",
					new float[] { location01[1] });

		}
		AnimatorSet animation = new AnimatorSet();
		animation.playTogether(listAnimation);
		animation.setDuration(200).setInterpolator(
				new DecelerateInterpolator());

		animation.setStartDelay(20);

		animation.start();

		playingTableHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < img_chip.size(); i++) {
					img_chip.get(i).setImageDrawable(null);
				}

			}
		}, 1000);

	}

	/**
	 * Counts down the ready period. Each tick shows whole seconds remaining. onFinish disables
	 * ready and sends leave.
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
			lieng_btnReadyGame.setEnabled(false);
			TelvetraClient c = TelvetraClient.getInstance();
			c.sendLeaveTable();
			text.setText("");
			System.out.println("OnFinsh ==> LeaveTable");

		}

		@Override
		public void onTick(long millisUntilFinished) {
			text.setText("Hãy sẵn sàng,bạn còn "
					+ millisUntilFinished / 1000 + " giây");

		}
	}

	/**
	 * Counts down the local player's 16-second turn and shows no text. On finish it calls off(),
	 * or continued() when autoContined is set. It then clears isTo and hides the betting layout.
	 */
	public class MyCountDownTimerTo extends CountDownTimer {
		TextView text;

		public MyCountDownTimerTo(long millisInFuture, long countDownInterval,
				TextView text) {
			super(millisInFuture, countDownInterval);
			this.text = text;
		}

		/**
		 * Any failure while acting is swallowed, so the label still clears and isTo still resets.
		 */
		@Override
		public void onFinish() {
			if (!autoContined) {
				try {
					if (User.getPlayingtable() != null) {
						GameDataLieng.getInstance().players.get(
								User.currentIndexPlayer).off();
						Log.e("LIENG", "PlayTable onFinish khac null");
						System.out
								.println("PlayTableLieng onFinish khac null");
					} else {
						Log.e("LIENG", "PlayTable onFinish null");
						System.out.println("PlayTableLieng onFinish  null");
					}
				} catch (Exception e) {
				}

				System.out.println("OnFinsh ==>bo to");

			} else {

				try {
					if (User.getPlayingtable() != null) {
						GameDataLieng.getInstance().players.get(
								User.currentIndexPlayer).continued();
						Log.e("LIENG", "PlayTable onFinish khac null");
						System.out
								.println("PlayTableLieng onFinish khac null");
					} else {
						Log.e("LIENG", "PlayTable onFinish  null");
						System.out.println("PlayTableLieng onFinish  null");
					}
				} catch (Exception e) {
				}

				System.out.println("OnFinsh ==>Theo To");
			}
			text.setText("");
			isTo = false;
			lieng_layout_seekbar.setVisibility(View.INVISIBLE);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			text.setText("");

		}
	}

	/**
	 * Shows the whole seconds left on text and clears isTo at the end.
	 */
	public class OtherCountDownTimerTo extends CountDownTimer {
		TextView text;

		public OtherCountDownTimerTo(long millisInFuture,
				long countDownInterval, TextView text) {
			super(millisInFuture, countDownInterval);
			this.text = text;

		}

		@Override
		public void onFinish() {
			text.setText("");

			isTo = false;
			System.out.println("OnFinsh ==>other bo to");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			text.setText(""
					+ millisUntilFinished
					/ 1000);

		}
	}

	/**
	 * Kept as the type of the state field.
	 */
	public enum State {
		S0, S1, S3
	}

	/**
	 * Draws a ring on an off-screen bitmap the size of the seat. While counting, a wedge starts at
	 * deltaAngel - 90 degrees and sweeps the remaining 360 - deltaAngel degrees, clipped to a
	 * rounded rectangle. The cleared part grows clockwise from the top over totalTime seconds.
	 */
	class SxAvatar extends View {
		int height, w;
		int left;
		int round;
		Bitmap b;
		Paint paint;
		long startTime;
		float deltaTime;
		float deltaAngel;
		int top;

		boolean counting;
		int thick_top;
		int totalTime = 20;
		Canvas canvas;
		RectF rf, rf2;

		Path path;

		public SxAvatar(Context context, RelativeLayout avatarBar, int AW,
				int AH) {
			super(context);

			height = AH;
			w = AW;
			// left becomes half the excess of the bar's width over its height, floored at zero. A
			// bar 0 px wide when measured gives 0.
			left = (avatarBar.getWidth() - avatarBar.getHeight()) / 2;

			if (left < 0) {
				left = 0;
			}
			round = height / 10;
			thick_top = height / 15;
			b = Bitmap.createBitmap(w, height, Bitmap.Config.ARGB_8888);
			paint = new Paint();
			paint.setColor(Color.GREEN);

			paint.setAntiAlias(true);
			path = new Path();
			// rf extends 5 * thick_top past each edge, so the wedge reaches beyond the rounded
			// clip and fills it to the corners.
			rf = new RectF(-5 * thick_top, -5 * thick_top, w + 5 * thick_top,
					height + 5 * thick_top);
			rf2 = new RectF(0, 0, w, height);

			canvas = new Canvas(b);
			avatarBar.addView(this);
		}

		/**
		 * Multiplies dp by the display density and rounds, so 30 dp at density 2.0 gives 60 px.
		 */
		public int dpToPx(int dp, Context context) {
			float density = context.getApplicationContext().getResources()
					.getDisplayMetrics().density;
			return Math.round((float) dp * density);
		}

		/**
		 * Clears the bitmap on each frame before redrawing, so earlier wedges do not pile up.
		 */
		@Override
		protected void onDraw(android.graphics.Canvas canvas2) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			if (counting) {
				// Elapsed seconds since start divided by totalTime gives frac. After 5 of 20
				// seconds, frac is 0.25 and the sweep left is 270 degrees.
				deltaTime = (float) (System.currentTimeMillis() - this.startTime) / 1000;
				float frac = (deltaTime / totalTime);
				deltaAngel = frac * 360;

				// After totalTime seconds the angle clamps at 360 and counting stops, so the next
				// frame draws nothing over the bitmap.
				if (deltaAngel > 360) {
					deltaAngel = 360;
					counting = false;
				}

				path.reset();
				path.addRoundRect(rf2, round, round, Path.Direction.CCW);
				canvas.clipPath(path);
				// the arc goes from green to red as the time runs out
				int red = (int) (255 * frac * 2);
				if (red > 255) {
					red = 255;
				}

				int green = (int) (255 * (1 - frac) * 2);
				if (green > 255) {
					green = 255;
				}
				// At frac 0.25, red is 127 and green is clamped to 255 from 382. At 0.75, red is
				// clamped to 255 and green is 127.
				paint.setColor(Color.rgb(red, green, 0));
				canvas.drawArc(rf, deltaAngel - 90, 360 - deltaAngel, true,
						paint);

			}

			canvas2.drawBitmap(b, 0, 0, paint);
			if (counting) {
				// Counting views invalidate on every draw, so the ring animates frame by frame
				// until stop() or the 360-degree clamp.
				invalidate();
			}
		}

		public void start() {
			this.start(20);
		}

		/**
		 * While already counting, a call only replaces totalTime and keeps the original start
		 * time, so repeated starts do not restart the ring.
		 */
		public void start(int time) {
			totalTime = time;
			if (!counting) {
				counting = true;
				startTime = System.currentTimeMillis();
				deltaAngel = 0;
			}
			invalidate();
		}

		/**
		 * Stopping only clears the flag. The next onDraw clears the bitmap and stops invalidating.
		 */
		public void stop() {
			counting = false;
		}
	}
}
