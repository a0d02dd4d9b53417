/*
 * Runs the in-game table screen for several games, chosen by User.gameId and themed by LQ.gameApp.
 * onCreate looks up a stack of RelativeLayout layers and adjusts seat sizes, then regController
 * and regChatTable size the table, the six layout_cua chip areas and the chat overlay. Seats come
 * from point tables that updatePlayerViewPosition picks by player count and game id, and cards are
 * dealt by animating image copies with cardFlyingEffect. Chips are small ImageViews in layer_img,
 * and amounts are split into the denominations held in values. The GameObject created in onCreate
 * holds the players and state, button taps become small JSON events sent through the network
 * client singleton, and updateGameProperties must run before any chip method because those divide
 * by the denominations it fills.
 */
package com.welvivio.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.selnovel.game.xocdia.HistoryResult;
import com.selnovel.game.xocdia.ShakingView;
import com.selnovel.interfaces.IShowInviteBox;
import com.selnovel.logic.Card;
import com.selnovel.logic.LQ;
import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.game.poker.PlayerStatus;
import com.welvivio.game.poker.actionboard.ActionBoard;
import com.welvivio.ui.dautruong.SettingDialogV4;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most public methods read gameObject and the view fields filled in onCreate, so callers must not
 * use them before onCreate has run.
 */
public class GameActivity extends SActivity  implements IShowInviteBox {
	private GameObject gameObject;
	/**
	 * Layers looked up in onCreate. Each method adds to a fixed layer: seat views go to
	 * players_layer, cards and bet totals to cards_layer, turn text and chat bubbles to
	 * chats_layer, popups to extend_layer and the chat overlay to verytop_layer.
	 */
	RelativeLayout background_layer;
	public RelativeLayout cards_layer;
	RelativeLayout players_layer;
	public RelativeLayout controller_layer;
	RelativeLayout chats_layer;
	RelativeLayout extend_layer;
	RelativeLayout verytop_layer;
	/**
	 * Container of the six layout_cua areas; regController makes it visible only for game id 8013.
	 */
	public RelativeLayout layer_datcuoc;
	public HistoryResult layer_history;
	RelativeLayout layer_dianoc;
	RelativeLayout layer_batdia;
	ImageView img_demgio;
	/**
	 * Buy/sell input dialog built by showDialogBancua. Each call replaces it, and its listeners
	 * dismiss whichever dialog is current.
	 */
	private Dialog dialogInput;
	/**
	 * Parent of every chip ImageView in the six-area game. moveToChipToXocDia and
	 * updateStableXocDia add to it, and finishXocDia may clear it entirely.
	 */
	RelativeLayout layer_img;
	RelativeLayout layer_cuachan,layer_cuale,layer_cua1,layer_cua2,layer_cua3,layer_cua4;
	/**
	 * Bet-total label. onCreate creates a bare one in chats_layer, and each showTotalAGBet call
	 * points this at the label inside a freshly inflated layout, so setTextViewChip and
	 * setPostTextViewChip act on whichever came last.
	 */
	public TextView textViewChip;
	final float CARD_ON_TABLE_MARGIN = 0.6666667F;
	final float CARD_ON_TABLE_MARGIN_MINI = 0.33333334F;
	/**
	 * Seat view size in dp, passed through dpyToPx. For game id 8013, onCreate changes it to 56 by
	 * 62 (56 by 70 in the c3 and fun52 themes), but the constructor has already built POS2 to POS9
	 * with 62 by 82. getPosPoker, getPosXocDia and getPosXito compute on every call, so they see
	 * the new size.
	 */
	public int PLAYER_VIEW_WIDTH = 62;
	public int PLAYER_VIEW_HEIGHT = 82;
	/**
	 * Hand card sizes derive from GAME_HEIGHT and GAME_WIDTH at construction. Example with
	 * GAME_HEIGHT 720: card height (int)158.4 = 158, width (int)115.34 = 115, table card width
	 * (int)89.7 = 89, table card height (int)120.15 = 120 and selected-card lift (int)25.28 = 25.
	 */
	final int THISPLAYER_CARD_HEIGHT = (int)(0.22F * GAME_HEIGHT);
	final int THISPLAYER_CARD_WIDTH = (int)(0.73F * THISPLAYER_CARD_HEIGHT);
	final int THISPLAYER_CARDS_WIDTH_MAX = (int)(0.85F * GAME_WIDTH);
	final int DELTA_HEIGHT_SELECTED = (int)(0.16F * THISPLAYER_CARD_HEIGHT);
	final int THISPLAYER_CARD_MARGIN_MAX = (int)(0.75F * THISPLAYER_CARD_WIDTH);
	final public int CARD_WIDTH = (int)(0.78F * THISPLAYER_CARD_WIDTH);
	final public int CARD_HEIGHT = (int)(1.35F * CARD_WIDTH);	
	/**
	 * Seat tables for games without their own layout. Each point is a seat view's top-left corner,
	 * and updatePlayerViewPosition indexes them through player.getViewPosition.
	 */
	private final Point[] POS2, POS4, POS5, POS9;
	public SettingDialogV2 settingDialog;
	public SettingDialogV4 settingDialogV4;
	public ActionBoard aBoard;
	/**
	 * Its callback returns false for every message. Runnables posted through getHandler, as in
	 * finishXocDia and showDialogBancua, still run, because a Handler runs a message's Runnable
	 * without consulting the callback.
	 */
	Handler handler = new Handler(new SActivity.Scallback() {
		@Override
		public boolean shandleMessage(Message msg) {
			return false;
		}
	});
	Button btn_send_gui;
	TextView chatHistoryContent;
	RelativeLayout history, relay_chat_new;
	EditText inputmsg_new;
	ImageView icon_chat_new;
	ImageView close_chat;
	View view1;
	/**
	 * Indexed by cua - 1. onCreate fills index 0 and 1 from the chan and le views and 2 to 5 from
	 * cua1 to cua4, matching layout_cua.
	 */
	TextView[] txt_user = new TextView[6];
	TextView[] txt_total = new TextView[6];
	RelativeLayout[] layout_cua = new RelativeLayout[6];
	/**
	 * Eight quick-message slots in the chat overlay, filled by index from ChatMessage.getChatText
	 * in showChatInGame.
	 */
	TextView[] txt_chat = new TextView[8] ;

	/**
	 * Field initializers have already run when this body starts, so GAME_WIDTH, GAME_HEIGHT and
	 * dpyToPx from SActivity must be usable before onCreate.
	 */
	public GameActivity() {
		// Two seats: bottom centre for index 0, top centre for index 1.
		POS2 = new Point[] {
				new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2, GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)),
				new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2, 0) };
		// Four seats in the order bottom, right, top, left. Side seats sit a fifth of a view width
		// from the edge: with a 100 px view, the right seat's x is GAME_WIDTH - 120 and the left
		// seat's x is 20.
		POS4 = new Point[] {
				new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2, GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)),
				new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5, (GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),
				new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2, 0),
				new Point(dpyToPx(PLAYER_VIEW_WIDTH) * 1 / 5, (GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2) };
		// Five seats: bottom, right, two top seats on either side of the centre, then left. Index
		// 2 is the top seat right of centre and index 3 the one left of it.
		POS5 = new Point[] {
				new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2, GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)),
				new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5, (GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),
				new Point(GAME_WIDTH / 2 + dpxToPx(PLAYER_VIEW_WIDTH) * 2 - dpyToPx(PLAYER_VIEW_WIDTH) / 2, 0),
				new Point(GAME_WIDTH / 2 - dpxToPx(PLAYER_VIEW_WIDTH) * 2 - dpyToPx(PLAYER_VIEW_WIDTH) / 2, 0),
				new Point(dpyToPx(PLAYER_VIEW_WIDTH) * 1 / 5, (GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2) };
		// Nine seats: bottom centre, bottom right, right, four across the top from right to left
		// (the outer two lowered 15 dp), left, then bottom left.
		POS9 = new Point[] {
				new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2, GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)),
				new Point((GAME_WIDTH * 15 - dpyToPx(PLAYER_VIEW_WIDTH) * 15) / 20, GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)),
				new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5, (GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),
				new Point((GAME_WIDTH * 20 - dpyToPx(PLAYER_VIEW_WIDTH) * 13) / 25, dpyToPx(15)),
				new Point((GAME_WIDTH * 15 - dpyToPx(PLAYER_VIEW_WIDTH) * 12) / 25, 0),
				new Point((GAME_WIDTH * 10 - dpyToPx(PLAYER_VIEW_WIDTH) * 12) / 25, 0),
				new Point((GAME_WIDTH * 5 - dpyToPx(PLAYER_VIEW_WIDTH) * 12) / 25, dpyToPx(15)),
				new Point(dpyToPx(PLAYER_VIEW_WIDTH) * 1 / 5, (GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),
				new Point(GAME_WIDTH / 4 - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 20, GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) };
	}

	/**
	 * Tells whether currentPos is nearer pos1 than pos2 by more than a third of the pos1-pos2 gap,
	 * so a dragged card must travel well past the midpoint before swapCardsEffect swaps it.
	 * Example with pos1 100 and pos2 160 (gap 60): at 110, 10 < 50 - 20 is true; at the midpoint
	 * 130, 30 < 30 - 20 is false. Between the two points it turns true only within 20 of pos1.
	 */
	private boolean a_closerThan_b(int currentPos, int pos1, int pos2){
		int d1 = pos1 - currentPos;
		int d2 = pos2 - currentPos;
		int d3 = pos1 - pos2;
		d1 = d1 < 0 ? -d1 : d1;
		d2 = d2 < 0 ? -d2 : d2;
		d3 = d3 < 0 ? -d3 : d3;
		return (d1 < d2 - d3/3);
	}
	/**
	 * Seat tops for game ids 8008 and 8010. It returns nine seats for more than five players, five
	 * for five, four for three or four, and two otherwise, including zero or negative counts.
	 * Bottom seats sit one and a half view heights above the bottom edge instead of one.
	 */
	private Point[] getPosPoker(int count){
		int playerview_tl_y = GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT*3/2);
		Point[] ret = null;
		if (count > 5) {
			ret = new Point[] { 
					new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2,
							playerview_tl_y), 
							new Point((GAME_WIDTH * 15 - dpyToPx(PLAYER_VIEW_WIDTH) * 17) / 20,
									playerview_tl_y),
								new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5, (GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),
								new Point((GAME_WIDTH * 20 - dpyToPx(PLAYER_VIEW_WIDTH) * 13) / 25,
										dpyToPx(15)), 
								new Point((GAME_WIDTH * 15
										- dpyToPx(PLAYER_VIEW_WIDTH) * 12) / 25, 0),
								new Point((GAME_WIDTH * 10
										- dpyToPx(PLAYER_VIEW_WIDTH) * 12) / 25, 0),
								new Point((GAME_WIDTH * 5
										- dpyToPx(PLAYER_VIEW_WIDTH) * 12) / 25, dpyToPx(15)),
											new Point(dpyToPx(PLAYER_VIEW_WIDTH) * 1 / 5,
											(GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),
								new Point(GAME_WIDTH/4 - dpyToPx(PLAYER_VIEW_WIDTH) * 3 / 20,playerview_tl_y), };
		} else {
			if (count > 4) {
				ret = new Point[] { new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2,
						playerview_tl_y),
						new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5,
								(GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),
								new Point(GAME_WIDTH / 2 + dpxToPx(PLAYER_VIEW_WIDTH) * 2 - dpyToPx(PLAYER_VIEW_WIDTH) / 2, 0),
								new Point(GAME_WIDTH / 2 - dpxToPx(PLAYER_VIEW_WIDTH)*2 - dpyToPx(PLAYER_VIEW_WIDTH) / 2, 0), new Point(
										dpyToPx(PLAYER_VIEW_WIDTH) * 1 / 5, (GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),};
			} else if (count > 2) {
				ret = new Point[] { new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2,
						playerview_tl_y),
						new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5,
								(GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),

								new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2,//top
										 0), new Point(
												dpyToPx(PLAYER_VIEW_WIDTH) * 1 / 5, (GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2) };
			} else {
				ret = new Point[] { new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2,
						playerview_tl_y),
								new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2,//top
										 0) };
			}
		}
		return ret;
	
	}
	/**
	 * Seat tops for game id 8013. It returns nine seats for more than five players, five for five,
	 * four for three or four, and two otherwise. The bottom seat is shifted left of centre by a
	 * third of a view width, and its top is one view height above the bottom edge.
	 */
	private Point[] getPosXocDia(int count)
	{
		int playerview_tl_y = GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT * 2 / 2);
		Point[] ret = null;
		// Nine-seat layout. It has a bottom seat, two seats stacked on the right at two and three
		// and a half view heights above the bottom, four along the top at -13/4, -7/4, +3/4 and
		// +9/4 view widths from the centre, and two seats on the left at the same heights as the
		// right ones.
		if (count > 5) {
			ret = new Point[] { 
					new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2 - dpyToPx(PLAYER_VIEW_WIDTH) / 3,
							playerview_tl_y), 
							new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5,
									GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)*4/2),
								new Point(GAME_WIDTH- dpyToPx(PLAYER_VIEW_WIDTH) * 6/ 5,
										GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT) * 7 / 2),
										new Point(GAME_WIDTH/2 - dpyToPx(PLAYER_VIEW_WIDTH) * 13 / 4,dpyToPx(0)),
										new Point(GAME_WIDTH/2 - dpyToPx(PLAYER_VIEW_WIDTH) * 7 / 4,dpyToPx(0)),
										new Point(GAME_WIDTH/2 + dpyToPx(PLAYER_VIEW_WIDTH) * 3 / 4,dpyToPx(0)),
										new Point(GAME_WIDTH/2 + dpyToPx(PLAYER_VIEW_WIDTH) * 9 / 4,dpyToPx(0)),
										new Point(dpyToPx(PLAYER_VIEW_WIDTH)  *1 / 5,GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)*4/2),
										new Point(dpyToPx(PLAYER_VIEW_WIDTH)  *1 / 5,GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)*7/2), };
		} else {
			if (count > 4) {
				ret = new Point[] { 
						new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2 - dpyToPx(PLAYER_VIEW_WIDTH) / 3,
								playerview_tl_y),
						new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5,
								(GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),
								new Point(GAME_WIDTH / 2 + dpxToPx(PLAYER_VIEW_WIDTH) * 2 - dpyToPx(PLAYER_VIEW_WIDTH) / 2, 0),
								new Point(GAME_WIDTH / 2 - dpxToPx(PLAYER_VIEW_WIDTH)*2 - dpyToPx(PLAYER_VIEW_WIDTH) / 2, 0), new Point(
										dpyToPx(PLAYER_VIEW_WIDTH) * 1 / 5, (GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),};
			} else {
				if (count > 2){
				ret = new Point[] {
						new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2 - dpyToPx(PLAYER_VIEW_WIDTH) / 3,
								playerview_tl_y),
								new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5,
										(GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),

										new Point(GAME_WIDTH/2 - dpyToPx(PLAYER_VIEW_WIDTH)*7/4,//top
												 0), new Point(
														dpyToPx(PLAYER_VIEW_WIDTH) * 1 / 5, (GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2) };
			} else {
				// With one or two players, the second seat is on the right rather than at the top
				// as in getPosPoker.
				ret = new Point[] {
						new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2 - dpyToPx(PLAYER_VIEW_WIDTH) / 3,
								playerview_tl_y),
								new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5,
										(GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)) / 2),};
				}
			}
		}
		return ret;
		
	}
	/**
	 * Seat tops for game id 8003. It returns three seats (bottom, upper right, upper left) for one
	 * to three players and five for four or more, adding lower right and lower left. A count below
	 * 1 returns null; updatePlayerViewPosition calls it only when the player count is 1 to 9.
	 */
	public Point[] getPosXito(int count)
	{
		Point[] ret = null;
		if (count >= 1) {
			ret = new Point[] {
					new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2 - dpyToPx(PLAYER_VIEW_WIDTH) * 3 / 4,
							GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)),
					new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5,
							GAME_HEIGHT / 2 - dpyToPx(PLAYER_VIEW_HEIGHT) * 4 / 3),
					new Point(dpyToPx(PLAYER_VIEW_WIDTH) * 1 / 5,
							GAME_HEIGHT / 2 - dpyToPx(PLAYER_VIEW_HEIGHT) * 4 / 3) };
		}
		// Replaces the three-seat table. Each side splits into an upper seat at GAME_HEIGHT/2 -
		// 4/3 view heights and a lower one at GAME_HEIGHT/2 + 1/6 view height.
		if (count >= 4) {
			ret = new Point[] {
					new Point((GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH)) / 2 - dpyToPx(PLAYER_VIEW_WIDTH) * 3 / 4,
							GAME_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT)),
					new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5,
							GAME_HEIGHT / 2 + dpyToPx(PLAYER_VIEW_HEIGHT) / 6),
					new Point(GAME_WIDTH - dpyToPx(PLAYER_VIEW_WIDTH) * 6 / 5,
							GAME_HEIGHT / 2 - dpyToPx(PLAYER_VIEW_HEIGHT) * 4 / 3),
					new Point(dpyToPx(PLAYER_VIEW_WIDTH) * 1 / 5,
							GAME_HEIGHT / 2 - dpyToPx(PLAYER_VIEW_HEIGHT) * 4 / 3),
					new Point(dpyToPx(PLAYER_VIEW_WIDTH) * 1 / 5,
							GAME_HEIGHT / 2 + dpyToPx(PLAYER_VIEW_HEIGHT) / 6) };
		}
		return ret;
	}
	/**
	 * Visibility 4 is View.INVISIBLE, so the coins stay attached to their parent and keep their
	 * space; they are only hidden.
	 */
	public void hidePotCoin() {
		for (ImageView coin : listCoinPot) {
			coin.setVisibility(4);
		}
	}
	public void hidePlayerCoin() {
		for (ImageView coin : listCoinPlayer) {
			coin.setVisibility(4);
		}
	}
	/**
	 * Hides the coins of both activity-level lists, then starts new empty lists. The hidden views
	 * are not detached from their parents here.
	 */
	public void resetChip() {
		hidePlayerCoin();
		listCoinPlayer = new ArrayList<ImageView>();
		hidePotCoin();
		listCoinPot = new ArrayList<ImageView>();
	}
	/**
	 * Gathers every coin in player.listCoinPot onto the centre of the player's seat. When the
	 * animation ends, it detaches all coins in the player's seven lists from layer_img and empties
	 * those lists. player.betMap is cleared at once, before anything animates.
	 */
	public void moveToChipUser (final Player player)
	{
		player.betMap.clear();
		// The target is the seat centre minus 4 dp, about half of the 9 dp coin, so coins end
		// centred on the seat.
		int X = (player.pos.x + dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH / 2)
				- dpyToPx(4));
		int Y = player.pos.y + dpyToPx(gameObject.gameView.PLAYER_VIEW_HEIGHT / 2)
				- dpyToPx(4);
		// Two animators per coin, one for x and one for y. The set's 200 ms duration is applied to
		// every child.
		ObjectAnimator[] objectUpdateTrialHelps = new ObjectAnimator[player.listCoinPot.size() * 2];
		for (int i = 0; i < player.listCoinPot.size(); i++) {
			objectUpdateTrialHelps[i * 2] = ObjectAnimator.ofFloat(player.listCoinPot.get(i), "x", X).setDuration(200);
			objectUpdateTrialHelps[i * 2 + 1] = ObjectAnimator.ofFloat(
					player.listCoinPot.get(i), "y", Y).setDuration(200);
			objectUpdateTrialHelps[i * 2].setStartDelay(100);
			objectUpdateTrialHelps[i * 2 + 1].setStartDelay(100);
		}
		AnimatorSet set = new AnimatorSet();
		set.setDuration(200);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.playTogether(objectUpdateTrialHelps);
		set.setStartDelay(100);
		set.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			// Coins added by moveToChipToXocDia sit both in listCoinPot and in one numbered list,
			// so removeView meets the same view twice. The second call finds no such child and
			// does nothing.
			@Override
			public void onAnimationEnd(Animator animation) {
				for (int i = 0; i < player.listCoinPot.size(); i++) {
					gameObject.gameView.layer_img.removeView(player.listCoinPot.get(i));
				}
				for (int i = 0; i < player.listCoinPot1.size(); i++) {
					gameObject.gameView.layer_img.removeView(player.listCoinPot1.get(i));
				}
				for (int i = 0; i < player.listCoinPot2.size(); i++) {
					gameObject.gameView.layer_img.removeView(player.listCoinPot2.get(i));
				}
				for (int i = 0; i < player.listCoinPot3.size(); i++) {
					gameObject.gameView.layer_img.removeView(player.listCoinPot3.get(i));
				}
				for (int i = 0; i < player.listCoinPot4.size(); i++) {
					gameObject.gameView.layer_img.removeView(player.listCoinPot4.get(i));
				}
				for (int i = 0; i < player.listCoinPot5.size(); i++) {
					gameObject.gameView.layer_img.removeView(player.listCoinPot5.get(i));
				}
				for (int i = 0; i < player.listCoinPot6.size(); i++) {
					gameObject.gameView.layer_img.removeView(player.listCoinPot6.get(i));
				}
				player.listCoinPot.clear();
				player.listCoinPot1.clear();
				player.listCoinPot2.clear();
				player.listCoinPot3.clear();
				player.listCoinPot4.clear();
				player.listCoinPot5.clear();
				player.listCoinPot6.clear();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
								
			}
		});
		set.start();
	}
	/**
	 * Shows the result for area cua, which must be 1 to 6 to index layout_cua. It removes from
	 * layer_img the coins of every losing list and keeps the winners in player.listCoinPot. It
	 * spins a badge over the winning area, plus a second badge over area 1 or 2 when that also
	 * wins. Two seconds later it sends the kept coins to the seat through moveToChipUser and
	 * blanks all area labels.
	 */
	public void finishXocDia(final Player  player,final int cua)
	{
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		final ImageView image = new ImageView(this);
		image.setImageResource(R.drawable.game_alert_background);
		image.setLayoutParams(layoutParams);
		setViewSizeByDPy(image, 50, 50);
		final ImageView image1 = new ImageView(this);
		image1.setImageResource(R.drawable.game_alert_background);
		image1.setLayoutParams(layoutParams);
		setViewSizeByDPy(image1, 50, 50);
		// Lists kept for each cua: cua 1 keeps list 1; cua 2 keeps list 2; cua 3 and 6 keep list 1
		// and their own; cua 4 and 5 keep list 2 and their own. This matches which area gets the
		// second badge below.
		if (cua == 1) {
			for (int i = 0; i < player.listCoinPot2.size(); i++) {
				layer_img.removeView(player.listCoinPot2.get(i));
			}
			for (int i = 0; i < player.listCoinPot3.size(); i++) {
				layer_img.removeView(player.listCoinPot3.get(i));
			}
			for (int i = 0; i < player.listCoinPot4.size(); i++) {
				layer_img.removeView(player.listCoinPot4.get(i));
			}
			for (int i = 0; i < player.listCoinPot5.size(); i++) {
				layer_img.removeView(player.listCoinPot5.get(i));
			}
			for (int i = 0; i < player.listCoinPot6.size(); i++) {
				layer_img.removeView(player.listCoinPot6.get(i));
			}
			// For doors 1 and 2, listCoinPot becomes a copy of the winning door's list instead of
			// being filtered. moveToChipUser then clears both lists.
			player.listCoinPot = new ArrayList<ImageView>(player.listCoinPot1);
		} else if (cua == 2) {
			for (int i = 0; i < player.listCoinPot1.size(); i++) {
				layer_img.removeView(player.listCoinPot1.get(i));
			}
			for (int i = 0; i < player.listCoinPot3.size(); i++) {
				layer_img.removeView(player.listCoinPot3.get(i));
			}
			for (int i = 0; i < player.listCoinPot4.size(); i++) {
				layer_img.removeView(player.listCoinPot4.get(i));
			}
			for (int i = 0; i < player.listCoinPot5.size(); i++) {
				layer_img.removeView(player.listCoinPot5.get(i));
			}
			for (int i = 0; i < player.listCoinPot6.size(); i++) {
				layer_img.removeView(player.listCoinPot6.get(i));
			}
			player.listCoinPot = new ArrayList<ImageView>(player.listCoinPot2);
		} else if (cua == 3) {
			for (int i = 0; i < player.listCoinPot2.size(); i++) {
				layer_img.removeView(player.listCoinPot2.get(i));
				player.listCoinPot.remove(player.listCoinPot2.get(i));
			}
			for (int i = 0; i < player.listCoinPot4.size(); i++) {
				layer_img.removeView(player.listCoinPot4.get(i));
				player.listCoinPot.remove(player.listCoinPot4.get(i));
			}
			for (int i = 0; i < player.listCoinPot5.size(); i++) {
				layer_img.removeView(player.listCoinPot5.get(i));
				player.listCoinPot.remove(player.listCoinPot5.get(i));
			}
			for (int i = 0; i < player.listCoinPot6.size(); i++) {
				layer_img.removeView(player.listCoinPot6.get(i));
				player.listCoinPot.remove(player.listCoinPot6.get(i));
			}
		} else if (cua == 4) {
			for (int i = 0; i < player.listCoinPot3.size(); i++) {
				layer_img.removeView(player.listCoinPot3.get(i));
				player.listCoinPot.remove(player.listCoinPot3.get(i));
			}
			for (int i = 0; i < player.listCoinPot1.size(); i++) {
				layer_img.removeView(player.listCoinPot1.get(i));
				player.listCoinPot.remove(player.listCoinPot1.get(i));
			}
			for (int i = 0; i < player.listCoinPot5.size(); i++) {
				layer_img.removeView(player.listCoinPot5.get(i));
				player.listCoinPot.remove(player.listCoinPot5.get(i));
			}
			for (int i = 0; i < player.listCoinPot6.size(); i++) {
				layer_img.removeView(player.listCoinPot6.get(i));
				player.listCoinPot.remove(player.listCoinPot6.get(i));
			}
		} else if (cua == 5) {
			for (int i = 0; i < player.listCoinPot3.size(); i++) {
				layer_img.removeView(player.listCoinPot3.get(i));
				player.listCoinPot.remove(player.listCoinPot3.get(i));
			}
			for (int i = 0; i < player.listCoinPot4.size(); i++) {
				layer_img.removeView(player.listCoinPot4.get(i));
				player.listCoinPot.remove(player.listCoinPot4.get(i));
			}
			for (int i = 0; i < player.listCoinPot1.size(); i++) {
				layer_img.removeView(player.listCoinPot1.get(i));
				player.listCoinPot.remove(player.listCoinPot1.get(i));
			}
			for (int i = 0; i < player.listCoinPot6.size(); i++) {
				layer_img.removeView(player.listCoinPot6.get(i));
				player.listCoinPot.remove(player.listCoinPot6.get(i));
			}
		} else if (cua == 6) {
			for (int i = 0; i < player.listCoinPot2.size(); i++) {
				layer_img.removeView(player.listCoinPot2.get(i));
				player.listCoinPot.remove(player.listCoinPot2.get(i));
			}
			for (int i = 0; i < player.listCoinPot3.size(); i++) {
				layer_img.removeView(player.listCoinPot3.get(i));
				player.listCoinPot.remove(player.listCoinPot3.get(i));
			}
			for (int i = 0; i < player.listCoinPot4.size(); i++) {
				layer_img.removeView(player.listCoinPot4.get(i));
				player.listCoinPot.remove(player.listCoinPot4.get(i));
			}
			for (int i = 0; i < player.listCoinPot5.size(); i++) {
				layer_img.removeView(player.listCoinPot5.get(i));
				player.listCoinPot.remove(player.listCoinPot5.get(i));
			}
		}
		// Both badges share one LayoutParams, centred in their parent area.
		layout_cua[cua - 1].addView(image);
		if (cua == 3 || cua == 6) {
			layout_cua[0].addView(image1);
		}
		if (cua == 4 || cua == 5) {
			layout_cua[1].addView(image1);
		}
		// Fifty rotation animators, each starting 50 ms after the previous one, turn the badge in
		// 36-degree steps, with each target held by five animators. Indices 0 to 4 target 0
		// degrees, 5 to 9 target 36, and 45 to 49 target 324. The last starts at 2450 ms plus the
		// set's 100 ms delay, after which the end listener removes both badges.
		ObjectAnimator[] objectUpdateTrialHelps = new ObjectAnimator[50];
		for (int i = 0; i < 50; i++) {
			objectUpdateTrialHelps[i] = ObjectAnimator.ofFloat(image,
					"rotation", i / 5 % 10 * 36);
			objectUpdateTrialHelps[i].setStartDelay(i * 50);
		}
		AnimatorSet set = new AnimatorSet();
		set.setDuration(200);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.playTogether(objectUpdateTrialHelps);
		set.setStartDelay(100);
		set.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}
			@Override
			public void onAnimationRepeat(Animator animation) {

			}
			@Override
			public void onAnimationEnd(Animator animation) {
				layout_cua[cua - 1].removeView(image);
				if (cua == 3 || cua == 6) {
					layout_cua[0].removeView(image1);
				}
				if (cua == 4 || cua == 5) {
					layout_cua[1].removeView(image1);
				}
			}
			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		set.start();
		// Fires at 2000 ms, while the badge is still spinning.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Coins remain only if the kept lists had any. If none remain and the player is
				// the local one, every view in layer_img is removed, including chips from
				// updateStableXocDia that belong to no list.
				if (player.listCoinPot.isEmpty() == false) {
					moveToChipUser(player);
				} else {
					if (player instanceof ThisPlayer) {
						layer_img.removeAllViews();
					}
				}
					// The labels are reset for every player passed in, whether or not coins were
					// moved.
					for(TextView tv : txt_total) tv.setText("");
					for(TextView tv : txt_user) tv.setText("");

			}
		}, 2000);
	}

	/**
	 * Activity-level coin lists, used here only by hidePotCoin, hidePlayerCoin and resetChip. Each
	 * Player has its own listCoinPot family.
	 */
	public List<ImageView> listCoinPot = new ArrayList<ImageView>();
	public List<ImageView> listCoinPlayer = new ArrayList<ImageView>();

	/**
	 * Draws a bet of amount by player on area cua. It splits amount into chip images; after
	 * layout, it animates them from the seat centre to random points inside the area. Each chip is
	 * recorded in player.listCoinPot and in the matching numbered list for finishXocDia.
	 */
	public void moveToChipToXocDia(final Player player, final int cua,
			final int amount) {
		playSound(R.raw.to);
		// 10 marks that no single chip matches; values has five entries, so a real match sets 0 to
		// 4. The loop has no break, so when denominations repeat, the last matching index wins.
		int chip_amount = 10;
		for (int j = 0 ; j< values.length; j++)
		{
			if (values[j] == amount) {
				chip_amount = j;
			} 
		}
		final List<ImageView> listImg = new ArrayList<ImageView>();
		// Greedy split from the largest denomination down. Example with stake 100 (values 100,
		// 200, 300, 500, 1000) and amount 1800: a5 = 1 leaves 800, a4 = 1 leaves 300, a3 = 1
		// leaves 0, and a2 = a1 = 0, so three chips are drawn. Any remainder below values[0] draws
		// no chip.
		if (chip_amount == 10) {
			int a5 = amount / values[4];
			int a4 = (amount - (values[4] * a5)) / values[3];
			int a3 = (amount - (values[4] * a5 + values[3] * a4)) / values[2];
			int a2 = (amount - (values[4] * a5 + values[3] * a4 + values[2] * a3))
					/ values[1];
			int a1 = (amount - (values[4] * a5 + values[3] * a4 + values[2]
					* a3 + values[1] * a2))
					/ values[0];
			if (a5 > 0) {
				for (int k = 0; k < a5; k++) {
					ImageView img = new ImageView(gameObject.gameView);
					img.setImageResource(gameObject.thisPlayer.id_img_xu[4]);
					listImg.add(img);
				}
			}
			if (a4 > 0) {
				for (int k = 0; k < a4; k++) {
					ImageView img = new ImageView(gameObject.gameView);
					img.setImageResource(gameObject.thisPlayer.id_img_xu[3]);
					listImg.add(img);
				}
			}
			if (a3 > 0) {
				for (int k = 0; k < a3; k++) {
					ImageView img = new ImageView(gameObject.gameView);
					img.setImageResource(gameObject.thisPlayer.id_img_xu[2]);
					listImg.add(img);
				}
			}
			if (a2 > 0) {
				for (int k = 0; k < a2; k++) {
					ImageView img = new ImageView(gameObject.gameView);
					img.setImageResource(gameObject.thisPlayer.id_img_xu[1]);
					listImg.add(img);
				}
			}
			if (a1 > 0) {
				for (int k = 0; k < a1; k++) {
					ImageView img = new ImageView(gameObject.gameView);
					img.setImageResource(gameObject.thisPlayer.id_img_xu[0]);
					listImg.add(img);
				}
			}
		} else {
			ImageView img = new ImageView(gameObject.gameView);
			img.setImageResource(gameObject.thisPlayer.id_img_xu[chip_amount]);
			listImg.add(img);
		}
		// Posting to the area view delays the work until after layout, so its width, height and
		// screen location are known; before layout, getWidth and getHeight return 0.
		final RelativeLayout cuaLayout = layout_cua[cua - 1];
		cuaLayout.post(new Runnable() {

			@Override
			public void run() {
				int X = 0;
				int Y = 0;
				int[] location = new int[2];
				cuaLayout.getLocationOnScreen(location);
				X = location[0];
				Y = location[1];
				int w = cuaLayout.getWidth();
				int h = cuaLayout.getHeight();
				ObjectAnimator[] objectUpdateTrialHelps = new ObjectAnimator[listImg.size() * 2];
				for (int i = 0; i < listImg.size(); i++) {

					ImageView img = listImg.get(i);
					// Each chip goes into the player's overall list and into the list for this
					// cua; finishXocDia relies on both to tell kept coins from lost ones.
					player.listCoinPot.add(img);
					if (cua == 1) {
						player.listCoinPot1.add(img);
					} else if (cua == 2) {
						player.listCoinPot2.add(img);
					} else if (cua == 3) {
						player.listCoinPot3.add(img);
					} else if (cua == 4) {
						player.listCoinPot4.add(img);
					} else if (cua == 5) {
						player.listCoinPot5.add(img);
					} else if (cua == 6) {
						player.listCoinPot6.add(img);
					}
					// Random target: x lies within the area's width inset 9 dp on each side, and y
					// within the middle two thirds of its height, also inset 9 dp. nextInt needs a
					// positive bound, so the area must be wider than 18 dp and two thirds of its
					// height taller than 18 dp.
					int X2 = new Random().nextInt(w - dpyToPx(9) * 2) + X
							+ dpyToPx(9);
					int Y2 = new Random().nextInt(h * 2 / 3 - dpyToPx(9) * 2)
							+ Y + h / 6 + dpyToPx(9);
					LayoutParams layoutParams;
					layoutParams = new RelativeLayout.LayoutParams(
							dpyToPx(9), dpyToPx(9));
					// Each chip starts at the seat centre, computed as in moveToChipUser, before
					// animating to its target.
					layoutParams.leftMargin = (int) player.pos.x
							+ dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH / 2)
							- dpyToPx(4);
					layoutParams.topMargin = (int) player.pos.y
							+ dpyToPx(gameObject.gameView.PLAYER_VIEW_HEIGHT / 2)
							- dpyToPx(4);
					gameObject.gameView.layer_img.addView(img,
							layoutParams);

					objectUpdateTrialHelps[i * 2] = ObjectAnimator.ofFloat(img,
							"x", X2).setDuration(200);
					objectUpdateTrialHelps[i * 2 + 1] = ObjectAnimator.ofFloat(
							img, "y", Y2).setDuration(200);
					objectUpdateTrialHelps[i * 2].setStartDelay(30);
					objectUpdateTrialHelps[i * 2 + 1].setStartDelay(30);
				}
				AnimatorSet set = new AnimatorSet();
				set.setDuration(200);
				set.setInterpolator(new AccelerateDecelerateInterpolator());
				set.playTogether(objectUpdateTrialHelps);
				set.setStartDelay(100);
				set.addListener(new AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {

					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
				set.start();

			}
		});
	}

	/**
	 * Draws chips for money on area cua without animation and without a player. It uses the same
	 * denomination split as moveToChipToXocDia, places the chips directly at random spots in
	 * layer_img, then sets that area's txt_total to the formatted money.
	 */
	public void updateStableXocDia(final int cua, final int money) {
		int chip_amount = 10;
		for (int j = 0 ; j< values.length; j++)
		{
			if (values[j] == money) {
				chip_amount = j;
			} 
		}
		final List<ImageView> listImg = new ArrayList<ImageView>();
		if (chip_amount == 10) {
			int a5 = money / values[4];
			int a4 = (money - (values[4] * a5)) / values[3];
			int a3 = (money - (values[4] * a5 + values[3] * a4)) / values[2];
			int a2 = (money - (values[4] * a5 + values[3] * a4 + values[2] * a3))
					/ values[1];
			int a1 = (money - (values[4] * a5 + values[3] * a4 + values[2]
					* a3 + values[1] * a2))
					/ values[0];
			if (a5 > 0) {
				for (int k = 0; k < a5; k++) {
					ImageView img = new ImageView(gameObject.gameView);
					img.setImageResource(gameObject.thisPlayer.id_img_xu[4]);
					listImg.add(img);
				}
			}
			if (a4 > 0) {
				for (int k = 0; k < a4; k++) {
					ImageView img = new ImageView(gameObject.gameView);
					img.setImageResource(gameObject.thisPlayer.id_img_xu[3]);
					listImg.add(img);
				}
			}
			if (a3 > 0) {
				for (int k = 0; k < a3; k++) {
					ImageView img = new ImageView(gameObject.gameView);
					img.setImageResource(gameObject.thisPlayer.id_img_xu[2]);
					listImg.add(img);
				}
			}
			if (a2 > 0) {
				for (int k = 0; k < a2; k++) {
					ImageView img = new ImageView(gameObject.gameView);
					img.setImageResource(gameObject.thisPlayer.id_img_xu[1]);
					listImg.add(img);
				}
			}
			if (a1 > 0) {
				for (int k = 0; k < a1; k++) {
					ImageView img = new ImageView(gameObject.gameView);
					img.setImageResource(gameObject.thisPlayer.id_img_xu[0]);
					listImg.add(img);
				}
			}
		} else {
			ImageView img = new ImageView(gameObject.gameView);
			img.setImageResource(gameObject.thisPlayer.id_img_xu[chip_amount]);
			listImg.add(img);
		}
		final RelativeLayout cuaLayout = layout_cua[cua - 1];
		cuaLayout.post(new Runnable() {

			@Override
			public void run() {
				int[] location = new int[2];
				cuaLayout.getLocationOnScreen(location);
				int w;
				int h;
				// the chan/le areas have a fixed size, the four others share the table width
				if (cua - 1 < 2) {
					w = dpyToPx(95);
					h = dpyToPx(70);
				} else {
					// The area size is recomputed from the formulas regController uses rather than
					// measured, so the two must change together. Example with a 900 px screen
					// where 100 dp = 100 px: (900 - 200) * 8 / 35 = 160 px wide.
					w = (displaymetrics.widthPixels - dpyToPx(100) * 2) * 8 / 35;
					h = dpyToPx(60);
				}
				// These chips join no player list, so moveToChipUser and the per-list removals in
				// finishXocDia leave them in place; only layer_img.removeAllViews clears them.
				for (int i = 0; i < listImg.size(); i++) {
					ImageView img = listImg.get(i);
					int X2 = new Random().nextInt(w - dpyToPx(9) * 2) + location[0]
							+ dpyToPx(9);
					int Y2 = new Random().nextInt(h * 2 / 3 - dpyToPx(9) * 2)
							+ location[1] + h / 6 + dpyToPx(9);
					LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							dpyToPx(9), dpyToPx(9));
					// Placed through margins instead of x and y animations; each margin is the
					// area's screen location plus the random offset.
					layoutParams.leftMargin = X2;
					layoutParams.topMargin = Y2;
					gameObject.gameView.layer_img.addView(img, layoutParams);
				}
				txt_total[cua - 1].setText(formatGold(money));
			}
		});
	}

	
	/**
	 * Writes the table id and stake into the properties label as HTML, fills the chip
	 * denominations from the stake and applies theme tweaks. For game id 8013 the label is hidden
	 * afterwards.
	 */
	public void updateGameProperties() {
		final TextView textview = (TextView) findViewById(R.id.tv_game_properties);
		textview.setVisibility(View.VISIBLE);
		textview.setTextSize(TEXTSIZE-4);
		String text = getString(R.string.c3_game_txt_ban) + gameObject.id + "<br>" +
				"<font color='yellow'>" + getString(R.string.c3_game_txt_cuoc) + UtilGame.formatAG(gameObject.stake) +"</font>";		
		textview.setText(Html.fromHtml(text));
		LayoutParams lp = (LayoutParams) textview.getLayoutParams();
		lp.topMargin = dpyToPx(3);
		// chip denominations derived from the table stake
		values[0] = gameObject.stake;
		// Example: stake 100 gives denominations 100, 200, 300, 500 and 1000.
		values[1] = gameObject.stake * 2;
		values[2] = gameObject.stake * 3;
		values[3] = gameObject.stake * 5;
		values[4] = gameObject.stake * 10;
		if (LQ.gameApp == LQ.Game.dautruong) {
			textview.setBackgroundResource(R.drawable.bg_table_property_dautruong);
			textview.setPadding(dpxToPx(3), 0, dpxToPx(3), 0);
		}
		if (User.gameId == 8013) {
			textview.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows btnReady with the current theme's look. A tap sends evt rtable through the network
	 * client. Each call installs a new click listener that replaces the previous one.
	 */
	public void showReadyButton()  {
		Button btn = (Button)findViewById(R.id.btnReady);
        btn.setBackgroundResource(R.drawable.button_sansang);
        btn.setVisibility(View.VISIBLE);
        if (LQ.gameApp == LQ.Game.dautruong) 
        {
        	
        		btn.setBackgroundResource(R.drawable.dnhap_dautruong);
    			btn.setText(this.getString(R.string.c3_game_txt_sansang));
    			btn.setTypeface(typeface1);
    			btn.setTextColor(0xffffe801);
    			btn.setTextSize(TEXTSIZE + 4);
			setViewSizeByDPy(btn, 100, 35);
        	
        } else if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp==LQ.Game.c3lao) {
			btn.setBackgroundResource(R.drawable.sansang_bd_3c);
			btn.setText(this.getString(R.string.c3_game_txt_sansang));
			btn.setTextColor(0xff000000);
			btn.setTextSize(TEXTSIZE + 2.5f);
			 setViewSizeByDPy(btn, 100, 35);
		}
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JSONObject jre = new JSONObject();
                try {
                    jre.put("evt", "rtable");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TelvetraClient.getInstance().sendDataGame(jre);
            }
        });
    }public void showStartButton()  {
        // Reuses the same btnReady view as showReadyButton but gives it the start look, and a tap
        // sends evt sgame instead. Whichever of the two methods ran last decides what the button
        // sends.
        Button btn = (Button)findViewById(R.id.btnReady);
        btn.setBackgroundResource(R.drawable.button_batdau);
        btn.setVisibility(View.VISIBLE);
        if (LQ.gameApp == LQ.Game.dautruong) 
        {
        	
        			btn.setBackgroundResource(R.drawable.dnhap_dautruong);
        			btn.setText(R.string.c3_game_txt_batdau);
        			btn.setTypeface(typeface1);
        			btn.setTextColor(0xffffe801);
        			btn.setTextSize(TEXTSIZE + 4);
        			setViewSizeByDPy(btn, 100, 35);
         	
		} 
        else if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp==LQ.Game.c3lao) {
			btn.setBackgroundResource(R.drawable.sansang_bd_3c);
			btn.setText(R.string.c3_game_txt_batdau);
			btn.setTextColor(0xff000000);
			btn.setTextSize(TEXTSIZE + 2.5f);
			 setViewSizeByDPy(btn, 100, 35);
		}
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                JSONObject jre = new JSONObject();
                try {
                    jre.put("evt", "sgame");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TelvetraClient.getInstance().sendDataGame(jre);

            }
        });
    }
    public void invisibleLeftTable(){
        findViewById(R.id.btnLeaveTable).setVisibility(View.INVISIBLE);
    }
    /**
     * Game ids 8008, 8010 and 8013 leave through thisPlayer.autoExit_poker; every other game calls
     * sendLeaveTable on the network client.
     */
    public void enableLeaveGameButton(){
        View btn = findViewById(R.id.btnLeaveTable);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	if (User.gameId == 8008 || User.gameId == 8010 || User.gameId == 8013) {
					gameObject.thisPlayer.autoExit_poker();
				}else{
					TelvetraClient.getInstance().sendLeaveTable();
				}
            	
            }
        });
    }
   
    public void hideReadyButton(){
        findViewById(R.id.btnReady).setVisibility(View.GONE);
    }
    
   
    /**
     * Sends the same evt sgame event as the start button, without touching the button.
     */
    public void readyAction() {
        JSONObject jre = new JSONObject();
        try {
            jre.put("evt", "sgame");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TelvetraClient.getInstance().sendDataGame(jre);
    }
	/**
	 * Brings each hand card to the front in list order, so the last card ends on top and each card
	 * overlaps the one before it. requestLayout makes the layer lay out and draw with the new
	 * child order.
	 */
	public void setThisPlayersCardsInRightOrder(){
		int N = gameObject.thisPlayer.cards.size();
		for(int i=0;i<N;i++){
			gameObject.thisPlayer.cards.get(i).cardView.bringToFront();
		}
		cards_layer.requestLayout();
	}
	/**
	 * Sizes the table and control buttons, positions the six layout_cua areas, applies per-theme
	 * images and colours, and registers the settings and invite listeners. onCreate must fill
	 * layout_cua, txt_user, txt_total, layer_dianoc, img_demgio and the layers first.
	 */
	private void regController(){
		ImageView table= (ImageView) findViewById(R.id.table);
		setViewHeightByDPy(table, 200);
		RelativeLayout gameLogo = (RelativeLayout)getLayoutInflater().inflate(R.layout.game_logo, null);
		TextView logo_text = (TextView) gameLogo.findViewById(R.id.tv_logo);
		ImageView logo_img = (ImageView) gameLogo.findViewById(R.id.glogo);
		// Logo text chosen by game id; other ids keep the layout's default text.
		if(User.gameId == 8012){
			logo_text.setText("Sâm");
		}
		else if(User.gameId == 8005){
			logo_text.setText(getString(R.string.c3_game_tienlen));
		}
		else if(User.gameId == 8008){
			logo_text.setText(getString(R.string.c3_game_poker));
		}
		else if(User.gameId == 8010){
			logo_text.setText(getString(R.string.c3_game_lieng));
		}
		else if(User.gameId == 8003){
			logo_text.setText(getString(R.string.c3_game_xito));
		}
		RelativeLayout.LayoutParams ctrl_btns_lp = (LayoutParams) findViewById(R.id.ctrl_btns).getLayoutParams();
		ctrl_btns_lp.topMargin = dpyToPx(196);
		setAllChildrenTextSize((ViewGroup)findViewById(R.id.ctrl_btns), TEXTSIZE - 2);
		int[] ids= {R.id.btnLeaveTable, R.id.btnSetting, R.id.btnShowMsg,
				R.id.invitePlayer};
		setViewsSizeByDPy(ids, 40, 40);
		int[] ids2 = {R.id.btnReady};
		setViewsSizeByDPy(ids2, 58, 58);
		setViewSizeByDPy(R.id.deckCard, 32, 38);
		ImageView bg = (ImageView)findViewById(R.id.table_background);
			
			//set height + width for cua chan and cua le
		SActivity.setMarginTopByRelativeByDpy(layout_cua[0], 85);
		SActivity.setMarginLeftByRelativeByDpy(layout_cua[0], 100);
		SActivity.setViewSizeByDPy(layout_cua[0], 95, 70);

		SActivity.setMarginTopByRelativeByDpy(layout_cua[1], 85);
		SActivity.setMarginRightByRelativeByDpy(layout_cua[1], 100);
		SActivity.setViewSizeByDPy(layout_cua[1], 95, 70);
			//the four other cua share the width between the side margins
		int width = displaymetrics.widthPixels - SActivity.dpyToPx(100)*2;
		SActivity.setMarginTopByRelativeByDpy(layout_cua[2], 10);
		SActivity.setMarginLeftByRelativeByDpy(layout_cua[2], 100);
		SActivity.setViewHeightByDPy(layout_cua[2], 60);
		
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)layout_cua[2].getLayoutParams();
		lp2.width =  width*8/35;
		layout_cua[2].setLayoutParams(lp2);
		
		
		SActivity.setMarginTopByRelativeByDpy(layout_cua[3], 10);
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams)layout_cua[3].getLayoutParams();
		// lp3 and lp4 are the same LayoutParams object, so the margin and width land on one
		// object; the same holds for lp5 and lp6.
		lp3.leftMargin = width*1/35;
		SActivity.setViewHeightByDPy(layout_cua[3], 60);
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams)layout_cua[3].getLayoutParams();
		lp4.width = width*8/35;
		SActivity.setMarginTopByRelativeByDpy(layout_cua[4], 10);
		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams)layout_cua[4].getLayoutParams();
		lp5.leftMargin = width*1/35;
		SActivity.setViewHeightByDPy(layout_cua[4], 60);
		RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams)layout_cua[4].getLayoutParams();
		lp6.width = width*8/35;
		SActivity.setMarginTopByRelativeByDpy(layout_cua[5], 10);
		SActivity.setMarginRightByRelativeByDpy(layout_cua[5], 100);
		SActivity.setViewHeightByDPy(layout_cua[5], 60);
		RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams)layout_cua[5].getLayoutParams();
		lp7.width = width*8/35;
		
       setMarginTopByRelativeByDpy(layer_dianoc, 80);
        setViewSizeByDPy(layer_dianoc, 70,70);
        setViewSizeByDPy(img_demgio, 25, 25);
        setViewsTextSize(txt_user, TEXTSIZE - 3);
        setViewsTextSize(txt_total, TEXTSIZE - 3);
		// The ShakingView exists only for game id 8013; otherwise shView stays null.
		if (8013 ==User.gameId) {
			shView = new ShakingView(this,dpyToPx(150),dpyToPx(150));
			RelativeLayout.LayoutParams   layoutParams = new RelativeLayout.LayoutParams(dpyToPx(150),
                     dpyToPx(150));
            layoutParams.leftMargin = (displaymetrics.widthPixels - dpyToPx(150)) / 2;
            layer_batdia.addView(shView, layoutParams);
		}
		 // Default label colours; the fun52 and c3 branches below overwrite them.
		 for(int l =0 ;l< txt_total.length; l++){
          	txt_user[l].setTextColor(0xffffef08);
          	txt_total[l].setTextColor(0xff66ff00);
          }
		// Theme branches on LQ.gameApp. Inside each one, game id 8013 swaps in its own background,
		// shows the betting and history layers and hides the logo.
		if(LQ.gameApp == LQ.Game.langquat){
			bg.setImageResource(R.drawable.game_bg_res);
			background_layer.addView(gameLogo, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			logo_text.setTextSize(TEXTSIZE + 2);
			setViewSizeByDPy(logo_img, 60, 25);
			if(User.gameId == 8013){
				bg.setImageResource(R.drawable.bg_xocdia_dautruong);
				layer_datcuoc.setVisibility(View.VISIBLE);
				layer_history.setVisibility(View.VISIBLE);
				table.setVisibility(View.GONE);
				logo_text.setVisibility(View.INVISIBLE);
				logo_img.setVisibility(View.INVISIBLE);
			}
		}
        else if(LQ.gameApp == LQ.Game.dautruong) {
        	bg.setImageResource(R.drawable.bg_table_dautruong);
        	table.setVisibility(View.GONE);
        	((ImageView) findViewById(R.id.btnLeaveTable))
            .setImageResource(R.drawable.icon_back_dautruong);
        	((ImageView) findViewById(R.id.btnSetting))
            .setImageResource(R.drawable.icon_setting_dautruong);
        	((ImageView) findViewById(R.id.btnShowMsg))
            .setImageResource(R.drawable.icon_chat_dautruong);
        	findViewById(R.id.invitePlayer).setVisibility(View.VISIBLE);
        	((ImageView) findViewById(R.id.invitePlayer))
            .setImageResource(R.drawable.icon_invite_dautruong);
        	if(User.gameId == 8013){
        		bg.setImageResource(R.drawable.bg_xocdia_dautruong);
        		layer_datcuoc.setVisibility(View.VISIBLE);
				layer_history.setVisibility(View.VISIBLE);
        		table.setVisibility(View.GONE);
				logo_text.setVisibility(View.INVISIBLE);
				logo_img.setVisibility(View.INVISIBLE);
				LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.BELOW, R.id.btnSetting);
				lp.width = dpyToPx(40);
				lp.height = dpyToPx(40);
				findViewById(R.id.invitePlayer).setLayoutParams(lp);
        	}else{
        		background_layer.addView(gameLogo, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    			logo_img.setVisibility(View.INVISIBLE);
    			logo_text.setTypeface(typeface1);
    			logo_text.setTextColor(Color.parseColor("#f46221"));
    			ViewHelper.setAlpha(logo_text, 0.4f);
    			logo_text.setTextSize(TEXTSIZE + 18);
        	}
		}
        else if(LQ.gameApp == LQ.Game.fun52){
        	((ImageView) findViewById(R.id.btnLeaveTable))
            .setImageResource(R.drawable.btn_back_52fun);
        	((ImageView) findViewById(R.id.btnSetting))
            .setImageResource(R.drawable.btn_setting_52fun);
        	((ImageView) findViewById(R.id.btnShowMsg))
            .setImageResource(R.drawable.btn_chat_52fun);
        	((ImageView) findViewById(R.id.invitePlayer)).setImageResource(R.drawable.btn_invite_52fun);
        	background_layer.addView(gameLogo, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        	logo_text.setTextSize(TEXTSIZE + 2);
			logo_img.setVisibility(View.INVISIBLE);
        	bg.setImageResource(R.drawable.bg_table_52fun);
        	table.setVisibility(View.INVISIBLE);
        	if(User.gameId == 8013){
        		bg.setImageResource(R.drawable.bg_xocdia_52fun);
        		layer_datcuoc.setVisibility(View.VISIBLE);
				layer_history.setVisibility(View.VISIBLE);
        		logo_text.setVisibility(View.INVISIBLE);
        		LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.BELOW, R.id.btnSetting);
				lp.width = dpyToPx(40);
				lp.height = dpyToPx(40);
				findViewById(R.id.invitePlayer).setLayoutParams(lp);
        	}
        	layout_cua[0].setBackgroundResource(R.drawable.cuachan_52fun);
        	layout_cua[1].setBackgroundResource(R.drawable.cuachan_52fun);
			layout_cua[2].setBackgroundResource(R.drawable.cua2_52fun);
			layout_cua[3].setBackgroundResource(R.drawable.cua4_52fun);
			layout_cua[4].setBackgroundResource(R.drawable.cua3_52fun);
			layout_cua[5].setBackgroundResource(R.drawable.cua1_52fun);
			((TextView)findViewById(R.id.txt_cuachan)).setTextColor(0xff2a3a8c);
			((TextView)findViewById(R.id.txt_cuale)).setTextColor(0xff540a08);
			((TextView)findViewById(R.id.txt_cua1)).setTextColor(0xff7d3523);
			((TextView)findViewById(R.id.txt_cua2)).setTextColor(0xff7d3523);
			((TextView)findViewById(R.id.txt_cua3)).setTextColor(0xff7d3523);
			((TextView)findViewById(R.id.txt_cua4)).setTextColor(0xff7d3523);
			 for(int l =0 ;l< txt_total.length; l++){
              	txt_user[l].setTextColor(0xff1da839);
              	txt_total[l].setTextColor(0xff0000ff);
              }
        }
        else if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao){
        	bg.setImageResource(R.drawable.game_bg_3c);
        	table.setVisibility(View.GONE);
        	((ImageView) findViewById(R.id.btnLeaveTable))
            .setImageResource(R.drawable.icon_back_3c);
        	((ImageView) findViewById(R.id.btnSetting))
            .setImageResource(R.drawable.icon_setting_3c);
        	((ImageView) findViewById(R.id.btnShowMsg))
            .setImageResource(R.drawable.icon_chat_3c);
        	findViewById(R.id.invitePlayer).setVisibility(View.VISIBLE);
        	((ImageView) findViewById(R.id.invitePlayer))
            .setImageResource(R.drawable.invite_3c);
			setViewSizeByDPy(findViewById(R.id.btnLeaveTable), 50, 42);
			setViewSizeByDPy (findViewById(R.id.btnSetting), 50, 42);
			setViewSizeByDPy(findViewById(R.id.btnShowMsg), 50, 42);
			setViewSizeByDPy(findViewById(R.id.invitePlayer), 50, 42);
        	background_layer.addView(gameLogo, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			logo_img.setVisibility(View.INVISIBLE);
			logo_text.setTypeface(typeface1);
			logo_text.setTextColor(Color.parseColor("#f46221"));
			ViewHelper.setAlpha(logo_text, 0.4f);
			logo_text.setTextSize(TEXTSIZE + 2);
			logo_text.setTypeface(typeface5);
			logo_text.setTextColor(Color.WHITE);
        	if(User.gameId == 8013){
        		bg.setImageResource(R.drawable.bg_xocdia_3c);
        		layer_datcuoc.setVisibility(View.VISIBLE);
				layer_history.setVisibility(View.VISIBLE);
				logo_text.setVisibility(View.INVISIBLE);
				LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.BELOW, R.id.btnSetting);
				lp.width = dpyToPx(50);
				lp.height = dpyToPx(42);
				findViewById(R.id.invitePlayer).setLayoutParams(lp);
        	}
        	layout_cua[0].setBackgroundResource(R.drawable.cuachan_52fun);
        	layout_cua[1].setBackgroundResource(R.drawable.cuachan_52fun);
			layout_cua[2].setBackgroundResource(R.drawable.cua2_52fun);
			layout_cua[3].setBackgroundResource(R.drawable.cua4_52fun);
			layout_cua[4].setBackgroundResource(R.drawable.cua3_52fun);
			layout_cua[5].setBackgroundResource(R.drawable.cua1_52fun);
			((TextView)findViewById(R.id.txt_cuachan)).setTextColor(0xff2a3a8c);
			((TextView)findViewById(R.id.txt_cuale)).setTextColor(0xff540a08);
			((TextView)findViewById(R.id.txt_cua1)).setTextColor(0xff7d3523);
			((TextView)findViewById(R.id.txt_cua2)).setTextColor(0xff7d3523);
			((TextView)findViewById(R.id.txt_cua3)).setTextColor(0xff7d3523);
			((TextView)findViewById(R.id.txt_cua4)).setTextColor(0xff7d3523);
             for(int l =0 ;l< txt_total.length; l++){
             	txt_user[l].setTextColor(0xff1da839);
             	txt_total[l].setTextColor(0xff0000ff);
			}
        }
		
        // The preferences screen opens only once thisPlayer exists. canLogout is true only while
        // viewing or waiting, and setting_visible is added only for a waiting table hosted by this
        // player whose stake is not 5.
        findViewById(R.id.btnSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (gameObject.thisPlayer != null) {
                    Intent intent = new Intent(GameActivity.this, YanivPreferencesScreen.class);
                    boolean canLogout = (gameObject.getState() == State.VIEWING) || (gameObject.getState() == State.WAITING);
                    intent.putExtra("canLogout", canLogout);
                    intent.putExtra("ingame", true);
                    if ((gameObject.hostPlayer instanceof ThisPlayer) && (gameObject.getState() == State.WAITING) && (gameObject.stake != 5)) {
                        intent.putExtra("setting_visible", true);
                    }
                    startActivity(intent);
                }
            }
        });
		
		// The invite tap sends evt ivp, with T 0 and the stake as AG, from a new thread rather
		// than the UI thread.
		ImageView inviteBtn = (ImageView) findViewById(R.id.invitePlayer);
		if (inviteBtn != null) {
			inviteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								JSONObject jevt = new JSONObject();
								jevt.put("evt", "ivp");
								jevt.put("T", 0);
								jevt.put("AG", gameObject.stake);
								TelvetraClient.getInstance().sendServicePacket(jevt.toString());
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
	 * Animates a temporary copy of card's image, sized width by height, from from to to inside
	 * card's parent. Afterwards it hides the copy and fromCard and removes the copy. With onDone,
	 * the callback runs on the UI thread and card is hidden, except for game id 8003 where it is
	 * shown; without onDone, card is shown.
	 */
	public void cardFlyingEffect(final ImageView card, int[] from, int[] to, int width, int height, int delay,
			final ImageView fromCard, final Runnable onDone) {
		final ImageView flyingCard = new ImageView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.leftMargin = from[0];
		lp.topMargin = from[1];
		final ViewGroup rootView = (ViewGroup) card.getParent();
		rootView.addView(flyingCard, lp);
		flyingCard.setImageDrawable(card.getDrawable());
		flyingCard.setVisibility(View.VISIBLE);
		// ofFloat reads to[0] and to[1] at this moment, so callers may reuse and overwrite the
		// same array on the next loop iteration, as startDealing does with dest.
		ObjectAnimator animX = ObjectAnimator.ofFloat(flyingCard, "x", to[0]);
		ObjectAnimator animY = ObjectAnimator.ofFloat(flyingCard, "y", to[1]);
		AnimatorSet set = new AnimatorSet();
		set.setDuration(200);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.playTogether(animX, animY);
		set.setStartDelay(delay);
		set.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}
			@Override
			public void onAnimationRepeat(Animator animation) {

			}
			@Override
			public void onAnimationEnd(Animator animation) {
				flyingCard.setVisibility(View.GONE);
				// In every call here, fromCard is the deck image, so the deck disappears as soon
				// as the first flight lands; later flights keep animating their own copies.
				fromCard.setVisibility(View.GONE);
				rootView.removeView(flyingCard);
				if (onDone != null) {
					runOnUiThread(onDone);
					if (User.gameId == 8003) {
						card.setVisibility(View.VISIBLE);
					} else {
						card.setVisibility(View.GONE);
					}
				} else {
					card.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		set.start();
	}
	/**
	 * Deals this player's hand from the table centre. Each card gets a hidden CardView at its
	 * final hand slot in cards_layer, and a copy flies there. For each card index, a copy of the
	 * deck image also flies to every other player, and on landing that player's card count rises
	 * to index + 1.
	 */
	public void startDealing() {
		
		final int[] deckPos = new int[2];
		final int[] dest = new int[2];
		final ImageView deckCard = (ImageView) findViewById(R.id.deckCard);
		deckCard.setVisibility(View.VISIBLE);
		deckPos[0] = (GAME_WIDTH - CARD_WIDTH) / 2;
		deckPos[1] = (GAME_HEIGHT - CARD_HEIGHT) / 2;
		final List<Card> cards = gameObject.thisPlayer.cards;
		final int N = gameObject.thisPlayer.cards.size();
		for (int i=0;i<N;i++) {
			Card c = cards.get(i);

			c.cardView = new CardView(this,c);
			c.cardView.setImageResource(cards.get(i).getImageResourceId());
			c.cardView.setVisibility(View.INVISIBLE);
			c.cardView.setOnTouch();
			cards_layer.addView(c.cardView, THISPLAYER_CARD_WIDTH, THISPLAYER_CARD_HEIGHT);
			dest[0] = gameObject.thisPlayer.getInHandCardsPos(i, N);
			dest[1] = GAME_HEIGHT - THISPLAYER_CARD_HEIGHT;
			LayoutParams lp = (LayoutParams) c.cardView.getLayoutParams();
			lp.leftMargin = dest[0];
			lp.topMargin = dest[1];
			// This player's card i starts at i*100 + 20 ms and the other players' card i at
			// (i+1)*100 + 20 ms, so the deals interleave. Card 0 starts at 20 ms, and the others'
			// first cards start at 120 ms together with this player's card 1.
			cardFlyingEffect(c.cardView, deckPos, dest, CARD_WIDTH, CARD_HEIGHT, i*100 + 20, deckCard, null);
			for (final Player p : gameObject.players) {
				if (p instanceof OtherPlayer) {
					final OtherPlayer op = (OtherPlayer) p;
					final int ncards = i + 1;
					// Passing deckCard as card with a non-null onDone hides the deck image after
					// each landing, except for game id 8003.
					cardFlyingEffect(deckCard, deckPos, op.getCardsPos(), CARD_WIDTH, CARD_HEIGHT, ncards*100 + 20, deckCard, new Runnable() {
						@Override
						public void run() {
							op.setCards(ncards);
						}
					});
				}
			}
		}
	}
	/**
	 * Poker-style deal with the same timing as startDealing. Hand cards are two thirds of the
	 * normal hand size, shifted right by one such card width and raised half a seat height.
	 */
	public void startDealingPoker() {
		
		final int[] deckPos = new int[2];
		final int[] dest = new int[2];
		final ImageView deckCard = (ImageView) findViewById(R.id.deckCard);
		deckCard.setVisibility(View.VISIBLE);
		deckCard.setImageResource(LQ.getCardDrawable());
		deckPos[0] = (GAME_WIDTH - CARD_WIDTH) / 2;
		deckPos[1] = (GAME_HEIGHT - CARD_HEIGHT) / 2;
		final int N = gameObject.thisPlayer.cards.size();
		for (int i=0;i<N;i++) {
			Card c = gameObject.thisPlayer.cards.get(i);
			c.cardView = new CardView(this,c);
			c.cardView.setImageResource(gameObject.thisPlayer.cards.get(i).getImageResourceId());
			c.cardView.setVisibility(View.INVISIBLE);
			cards_layer.addView(c.cardView, THISPLAYER_CARD_WIDTH * 2/3, THISPLAYER_CARD_HEIGHT * 2/3);
			dest[0] = gameObject.thisPlayer.getInHandCardsPosPoker(i, N) + THISPLAYER_CARD_WIDTH * 2/3;
			dest[1] = GAME_HEIGHT - THISPLAYER_CARD_HEIGHT - dpyToPx(PLAYER_VIEW_HEIGHT/2);
			LayoutParams lp = (LayoutParams) c.cardView.getLayoutParams();
			lp.leftMargin = dest[0];
			
			lp.topMargin = dest[1];
			cardFlyingEffect(c.cardView, deckPos, dest, CARD_WIDTH, CARD_HEIGHT, i * 100 + 20, deckCard, null);
			
			for (final Player p : gameObject.players) {
				if (p instanceof OtherPlayer) {
					final OtherPlayer op = (OtherPlayer) p;
					final int ncards = i + 1;
					cardFlyingEffect(deckCard, deckPos, op.getCardsPos(), CARD_WIDTH, CARD_HEIGHT, ncards * 100 + 20, deckCard, new Runnable() {
						@Override
						public void run() {
							op.setCards(ncards);
							// For game id 8010, each landing on another player moves that player's
							// chips and this player's chips to the pot, so moveChipToPot runs once
							// per card for each other player.
							if (User.gameId == 8010) {
								new PacketProcessor(gameObject).moveChipToPot(op);
								new PacketProcessor(gameObject).moveChipToPot(gameObject.thisPlayer);
							}
						}
					});
				}
			}
		}
	}
	/**
	 * Deals cardsTempXito: card i goes to the slot from getPositionCardXito()[i]. Other players'
	 * cards are real CardViews showing the LQ.getCardDrawable image, and every other player must
	 * have at least as many cardsTempXito entries as this player.
	 */
	public void startDealingXito() {
		
		final int[] deckPos = new int[2];
		final int[] dest = new int[2];
		final ImageView deckCard = (ImageView) findViewById(R.id.deckCard);
		deckCard.setVisibility(View.VISIBLE);
		deckCard.setImageResource(LQ.getCardDrawable());
		deckPos[0] = (GAME_WIDTH - CARD_WIDTH) / 2;
		deckPos[1] = (GAME_HEIGHT - CARD_HEIGHT) / 2;
		final int N = gameObject.thisPlayer.cardsTempXito.size();
		for (int i=0;i<N;i++) {
			Card c = gameObject.thisPlayer.cardsTempXito.get(i);

			c.cardView = new CardView(this,c);
			c.cardView.setImageResource(gameObject.thisPlayer.cardsTempXito.get(i).getImageResourceId());
			c.cardView.setVisibility(View.INVISIBLE);
			cards_layer.addView(c.cardView, THISPLAYER_CARD_WIDTH * 2/3, THISPLAYER_CARD_HEIGHT * 2/3);
			dest[0] = gameObject.thisPlayer.getPositionCardXito()[i].x;
			dest[1] = gameObject.thisPlayer.getPositionCardXito()[i].y;
			LayoutParams lp = (LayoutParams) c.cardView.getLayoutParams();
			lp.leftMargin = dest[0];
			lp.topMargin = dest[1];
			cardFlyingEffect(c.cardView, deckPos, dest, CARD_WIDTH, CARD_HEIGHT, i * 100 + 20, deckCard, null);
			
			for (final Player p : gameObject.players) {
				if (p instanceof OtherPlayer) {
					OtherPlayer op = (OtherPlayer) p;
					Card c2 = op.cardsTempXito.get(i);
					c2.cardView = new CardView(this,c2);
					c2.cardView.setImageResource(LQ.getCardDrawable());
					c2.cardView.setVisibility(View.INVISIBLE);
					cards_layer.addView(c2.cardView, THISPLAYER_CARD_WIDTH * 2/3, THISPLAYER_CARD_HEIGHT * 2/3);
					int[] dest2 = new int[2];
					dest2[0] = op.getPositionCardXito()[i].x;
					dest2[1] = op.getPositionCardXito()[i].y;
					LayoutParams lp1 = (LayoutParams) c2.cardView.getLayoutParams();
					lp1.leftMargin = dest2[0];
					lp1.topMargin = dest2[1];
					// The empty but non-null onDone makes cardFlyingEffect hide the card on
					// landing, except under game id 8003, where it stays visible.
					cardFlyingEffect(c2.cardView, deckPos, dest2, CARD_WIDTH, CARD_HEIGHT, (i+1)*100 + 20, deckCard, new Runnable() {
						
						@Override
						public void run() {
							
						}
					});
				}
			}
		}
	}
	/**
	 * Lays out player's cardsTempXito at their slots without animation. C holds one int per card;
	 * a 0, or a folded player, shows the LQ.getCardDrawable image instead of the card face. A C
	 * shorter than the hand makes getInt throw JSONException.
	 */
	public void showViewXito(Player player, JSONArray C) throws JSONException{
		int N = player.cardsTempXito.size();
		int[] dest = new int[2];
		for (int i = 0; i < N; i++) {
			final Card c = player.cardsTempXito.get(i);
			c.cardView = new CardView(this, c);
			if (player.psPoker == PlayerStatus.FOLD || C.getInt(i)== 0) {
				c.cardView.setImageResource(LQ.getCardDrawable());
			}
			else {
				c.cardView.setImageResource(player.cardsTempXito.get(i)
						.getImageResourceId());
			}
			c.cardView.setVisibility(View.VISIBLE);
			cards_layer.addView(c.cardView, THISPLAYER_CARD_WIDTH * 2 / 3,
					THISPLAYER_CARD_HEIGHT * 2 / 3);
			dest[0] = player.getPositionCardXito()[i].x;
			dest[1] = player.getPositionCardXito()[i].y;
			LayoutParams lp = (LayoutParams) c.cardView.getLayoutParams();
			lp.leftMargin = dest[0];
			lp.topMargin = dest[1];
		}
		// Applies only to a seat whose x equals the right-column x from getPosXito. Bringing cards
		// to the front from last to first leaves card 0 on top, reversing the overlap on that
		// side.
		for (int j = player.cardsTempXito.size() - 1; j >= 0; j--) {
			if (player.pos.x == ((GameActivity) gameObject.gameView).GAME_WIDTH
					- dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH) * 6 / 5) {
				player.cardsTempXito.get(j).cardView.bringToFront();
			}
		}
	}
	/**
	 * Shows two card choices in extend_layer; tapping one sends evt fc with that card's server
	 * value. Nothing in this method removes the layout.
	 */
	public void showBaiXito(final int[] cards) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.showbaichon_xito, null);
		RelativeLayout.LayoutParams lprt = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lprt.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(lprt);
		ImageView img1 = (ImageView) layout.findViewById(R.id.img_1);
		setViewSizeByDPy(img1, 40, 40);
		img1.setImageResource(new Card(PlayingCard.fromServerXito(cards[0])).getImageResourceId());
		ImageView img2 = (ImageView) layout.findViewById(R.id.img_2);
		setViewSizeByDPy(img2, 40, 40);
		img2.setImageResource(new Card(PlayingCard.fromServerXito(cards[1])).getImageResourceId());
		img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				JSONObject jre = new JSONObject();
				try {
					jre.put("evt", "fc");
					jre.put("C", cards[0]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TelvetraClient.getInstance().sendDataGame(jre);
			}
		});
		img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				JSONObject jre = new JSONObject();
				try {
					jre.put("evt", "fc");
					jre.put("C", cards[1]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TelvetraClient.getInstance().sendDataGame(jre);
			}
		});
		extend_layer.addView(layout);
	}
	
	/**
	 * Animates a card to its hand slot, lifting it by DELTA_HEIGHT_SELECTED when selected. The
	 * slot is looked up from the card itself, so the cards list must already be in its new order.
	 */
	public void takeCardInRightOrder(CardView cardView, int duration){
		ObjectAnimator[] objs = new ObjectAnimator[]{ObjectAnimator.ofFloat(cardView, "x", gameObject.thisPlayer.getInHandCardsPos(cardView.card)),
			ObjectAnimator.ofFloat(cardView, "y", GAME_HEIGHT - THISPLAYER_CARD_HEIGHT - (cardView.card.isSelected() ? DELTA_HEIGHT_SELECTED : 0))};
		AnimatorSet set = new AnimatorSet();
		set.playTogether(objs);
		set.setInterpolator(new DecelerateInterpolator());
		set.setDuration(duration);
		set.setStartDelay(20);
		set.start();
	}
		
	/**
	 * Moves every hand card to its slot: it sets leftMargin for later layouts and animates x over
	 * 10 ms for the current frame.
	 */
	public void takeAllCardsInRightOrder(){
		ObjectAnimator objs[] = new ObjectAnimator[gameObject.thisPlayer.cards.size()];
		for(int i=0;i<gameObject.thisPlayer.cards.size();i++){
			CardView cardview_ = gameObject.thisPlayer.cards.get(i).cardView;
			LayoutParams lp = (LayoutParams) cardview_.getLayoutParams();
			lp.leftMargin = gameObject.thisPlayer.getInHandCardsPos(cardview_.card);
			
			objs[i] = ObjectAnimator.ofFloat(cardview_, "x", gameObject.thisPlayer.getInHandCardsPos(cardview_.card));
			cardview_.requestLayout();
		}
		AnimatorSet set = new AnimatorSet();
		set.playTogether(objs);
		set.setDuration(10).setInterpolator(new DecelerateInterpolator());		
		set.start();
	}

	/**
	 * Each time the activity starts, wakes every thread waiting on the monitor inherited from
	 * SActivity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		synchronized (monitor) {
			Log.i("GameActivity", "wake the worker thread up");
			monitor.notifyAll();
		}
	}

	public GameObject getGameObject() {
		return gameObject;
	}

	public void setGameObject(GameObject v) {
		gameObject = v;
	}
	
	/**
	 * Applies the y rule from takeCardInRightOrder at once, without animation.
	 */
	public void updateSelectState(CardView cardView){
		ViewHelper.setY(cardView,GAME_HEIGHT - THISPLAYER_CARD_HEIGHT - (cardView.card.isSelected() ? DELTA_HEIGHT_SELECTED : 0));
	}
	
	/**
	 * Called while a card is dragged to x position thisPlayerCardX. It checks the left neighbour
	 * and then the right, and swaps with the first one the drag is clearly closer to, as decided
	 * by a_closerThan_b. Only the neighbour is animated into its new slot. There is at most one
	 * swap per call, and the result says whether one happened.
	 */
	public boolean swapCardsEffect(CardView cardView2, int thisPlayerCardX, int thisPlayerCardY){
		boolean swapped = false;
		int i0 = gameObject.thisPlayer.cards.indexOf(cardView2.card), 
				N = gameObject.thisPlayer.cards.size();
		int[] switchValues = new int[]{i0-1,i0+1};
		for (int val : switchValues){
			if((val > -1) && (val < N)){				
				if (a_closerThan_b(thisPlayerCardX, gameObject.thisPlayer.getInHandCardsPos(val, N), gameObject.thisPlayer.getInHandCardsPos(i0, N))){
					CardView cardview1 = (gameObject.thisPlayer.cards.get(val)).cardView;
					Collections.swap(gameObject.thisPlayer.cards, i0, val);
					takeCardInRightOrder(cardview1, 280);
					swapped = true;
					break;
				}
			}
			}
		return swapped;
		}
	
	/**
	 * Detaches all of the player's views from their layers, then recomputes seats with no new
	 * player, so every remaining seat slides to its new position.
	 */
	public void removePlayer(OtherPlayer player) {
		players_layer.removeView(player.view);
		players_layer.removeView(player.view_cards);
		chats_layer.removeView(player.view_boluot);
		chats_layer.removeView(player.view_chat);
		cards_layer.removeView(player.agBetView);
		cards_layer.removeView(player.layout_coin_in_table);
		cards_layer.removeView(player.imgChip);
		updatePlayerViewPosition(null);
	}

	/**
	 * Builds a seat view for player. It inflates a theme layout, finds its parts, colours the
	 * name, picks the VIP backgrounds, fills in name, money and ready state, and creates the turn
	 * text and chat bubble. The view starts invisible, and the final
	 * updatePlayerViewPosition(player) places it and fades it in.
	 */
	public void setPlayerView(Player player) {
		int padding;
		if (LQ.gameApp == LQ.Game.langquat) {
			player.view = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser, null);
			padding = (int) (0.04f * dpyToPx(PLAYER_VIEW_WIDTH));
		} else if (LQ.gameApp == LQ.Game.dautruong) {
			player.view = (RelativeLayout) getLayoutInflater().inflate(R.layout.circle_profileuser, null);
			padding = 0;
		} else if (LQ.gameApp != LQ.Game.c3 && LQ.gameApp != LQ.Game.c3kh && LQ.gameApp != LQ.Game.c3lao) {
			if (LQ.gameApp == LQ.Game.fun52) {
				player.view = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser, null);
				padding = (int) (0.04f * dpyToPx(PLAYER_VIEW_WIDTH));
			} else {
				padding = 0;
			}
		} else {
			player.view = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser, null);
			padding = (int) (0.04f * dpyToPx(PLAYER_VIEW_WIDTH));
		}
		((RelativeLayout) player.view.findViewById(R.id.tl_bound)).setPadding(padding, padding, padding, padding);
		setAllChildrenTextSize(player.view, TEXTSIZE - 5);
		player.view_name = (TextView) player.view.findViewById(R.id.tl_name);
		player.view_ag = (TextView) player.view.findViewById(R.id.tl_ag);
		player.view_avatar = (ImageView) player.view.findViewById(R.id.emoticon);
		player.view_ready = (ImageView) player.view.findViewById(R.id.tl_ready_state);
		player.view_time_counter = (RelativeLayout) player.view.findViewById(R.id.tl_ava);
		setViewSizeByDPy(player.view_ready, 15, 15);
		// An isLamCai of 1 colours the name yellow; anything else leaves it white.
		if (player.isLamCai == 1) {
			player.view_name.setTextColor(0xfffff000);
		} else {
			player.view_name.setTextColor(Color.WHITE);
		}
		players_layer.addView(player.view, dpyToPx(PLAYER_VIEW_WIDTH), dpyToPx(PLAYER_VIEW_HEIGHT));
		// Background tier from vip and ag. Top tier: vip 10, vip 9 with 10,000,000, vip 7 or more
		// with 30,000,000, or vip 5 or more with 50,000,000. Middle tier: otherwise vip 7 or more,
		// vip 5 or more with 2,000,000, or vip 4 with 5,000,000. Everything else gets the base
		// tier. Example: vip 6 with 3,000,000 meets no top rule but meets the vip 5 rule, so it
		// gets the middle tier.
		if (LQ.gameApp == LQ.Game.langquat) {
			if (player.vip != 10 && (player.vip != 9 || player.ag < 10000000)
					&& (player.vip < 7 || player.ag < 30000000) && (player.vip < 5 || player.ag < 50000000)) {
				if (player.vip < 7 && (player.vip < 5 || player.ag < 2000000)
						&& (player.vip != 4 || player.ag < 5000000)) {
					player.view_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
					player.view_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
				} else {
					player.view_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
					player.view_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
				}
			} else {
				player.view_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
				player.view_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
			}
			player.view_vip = (RelativeLayout) player.view.findViewById(R.id.tl_vipbar);
			setStar(player.vip, player.view_vip, dpyToPx(PLAYER_VIEW_WIDTH) - padding);
		} else if (LQ.gameApp == LQ.Game.dautruong) {
			setViewSizeByDPy(player.view_time_counter, PLAYER_VIEW_WIDTH, PLAYER_VIEW_WIDTH);
			if (User.gameId == 8013) {
				setViewSizeByDPy(player.view_avatar, PLAYER_VIEW_WIDTH * 4 / 5, PLAYER_VIEW_WIDTH * 4 / 5);
			} else {
				setViewHeightByDPy(player.view_avatar, PLAYER_VIEW_WIDTH);
			}
			player.view_name.setBackgroundResource(R.drawable.circle_profile_top_bg);
			player.view_ag.setBackgroundResource(R.drawable.circle_profile_bottom_bg);
			setViewWidthByDPy(player.view_name, (int) (0.7f * PLAYER_VIEW_WIDTH));
			player.view_vip_text = (TextView) player.view.findViewById(R.id.tl_viptext);
			// The level shown is (vip + 1) / 2 with integer division: vip 5 shows 3, and vip 10
			// shows 5.
			player.view_vip_text.setText("" + (player.vip + 1) / 2);
			setViewWidthByDPy(player.view_vip_text, (int) (0.124f * PLAYER_VIEW_WIDTH));
		} else if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			if (player.vip != 10 && (player.vip != 9 || player.ag < 10000000)
					&& (player.vip < 7 || player.ag < 30000000) && (player.vip < 5 || player.ag < 50000000)) {
				if (player.vip < 7 && (player.vip < 5 || player.ag < 2000000)
						&& (player.vip != 4 || player.ag < 5000000)) {
					player.view_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
					player.view_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
				} else {
					player.view_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
					player.view_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
				}
			} else {
				player.view_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
				player.view_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
			}
			player.view_vip = (RelativeLayout) player.view.findViewById(R.id.tl_vipbar);
			setStar(player.vip, player.view_vip, dpyToPx(PLAYER_VIEW_WIDTH) - padding);
		}
		setPlayerPicture(player.view_avatar, player.view_name, player.ava_url);
		player.view_name.setText(player.name);
		player.view_ag.setText(UtilGame.fomatAGtienlen(player.ag));
		player.view_ready.setVisibility(player.isReady ? View.VISIBLE : View.INVISIBLE);
		if (player instanceof ThisPlayer) {
			player.view_name.setText(User.getInstance().getDisplayName());
		}
		// Turn text spanning three seat widths, created hidden at the layer origin.
		player.view_boluot = new SpecialTextEffect(this, gameObject.glyphs, "w",
				getString(R.string.c3_tienlen_txt_boluot), 4);
		chats_layer.addView(player.view_boluot, dpyToPx(PLAYER_VIEW_WIDTH * 3), dpyToPx(PLAYER_VIEW_HEIGHT));
		ViewHelper.setX(player.view_boluot, 0);
		ViewHelper.setY(player.view_boluot, 0);
		player.view_boluot.setVisibility(View.INVISIBLE);
		player.view_boluot.invalidate();
		player.view_chat = new TextView(this);
		player.view_chat.setTextSize(TEXTSIZE - 2);
		player.view_chat.setTextColor(0xff0027f2);
		int minWidth = (int) (1.2f * dpyToPx(PLAYER_VIEW_WIDTH));
		int maxWidth = (int) (2.0f * dpyToPx(PLAYER_VIEW_WIDTH));
		player.view_chat.setMinWidth(minWidth);
		player.view_chat.setMaxWidth(maxWidth);
		player.view_chat.setGravity(17);
		// The length filter cuts chat bubble text to 32 characters, and the bubble's width stays
		// between 1.2 and 2 seat widths.
		player.view_chat.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		chats_layer.addView(player.view_chat);
		chats_layer.requestLayout();
		if (player instanceof OtherPlayer) {
			((OtherPlayer) player).initializeCards();
		}
		// Hidden until updatePlayerViewPosition treats this player as new and fades it in.
		player.view.setVisibility(View.INVISIBLE);
		updatePlayerViewPosition(player);
	}

	/**
	 * Reassigns every player a seat from the table for the current count and game id. newPlayer is
	 * placed at once and faded in; every other seat slides over 600 ms. Counts outside 1 to 9
	 * change nothing. While this player hosts a waiting table, long-pressing a seat view offers a
	 * kick; otherwise the long-press listener is removed.
	 */
	public void updatePlayerViewPosition(Player newPlayer) {
		int size = gameObject.players.size();
		if (size >= 1 && size <= 9) {
			// For other games: POS2 for one or two players, POS4 for three or four, POS5 for five
			// and POS9 for six to nine.
			Point[] points = POS2;
			if (User.gameId == 8008 || User.gameId == 8010) {
				points = getPosPoker(size);
			} else if (User.gameId == 8003) {
				points = getPosXito(size);
			} else if (User.gameId == 8013) {
				points = getPosXocDia(size);
			} else if (size > 5) {
				points = POS9;
			} else if (size > 4) {
				points = POS5;
			} else if (size > 2) {
				points = POS4;
			}
			for (int i = 0; i < gameObject.players.size(); i++) {
				final Player player = gameObject.players.get(i);
				// Ids of 1000 + index give each seat view a distinct id in list order.
				player.view.setId(i + 1000);
				// The seat index comes from the player's getViewPosition for this table size.
				player.pos = points[player.getViewPosition(points.length)];
				player.updateRelativeViewPos();
				if (player.equals(newPlayer)) {
					player.view.setVisibility(View.VISIBLE);
					ViewHelper.setX(player.view, player.pos.x);
					ViewHelper.setY(player.view, player.pos.y);
					ObjectAnimator fadeIn = ObjectAnimator.ofFloat(player.view, "alpha", 0f, 1f);
					fadeIn.setDuration(500);
					fadeIn.setStartDelay(30);
					fadeIn.start();
				} else {
					ObjectAnimator.ofFloat(player.view, "x", player.pos.x).setDuration(600).start();
					ObjectAnimator.ofFloat(player.view, "y", player.pos.y).setDuration(600).start();
					if (gameObject.hostPlayer instanceof ThisPlayer && gameObject.getState() == State.WAITING) {
						player.view.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								SDialog kickDialog = new SDialog(GameActivity.this);
								kickDialog.setContent(getString(R.string.ingame_requestkick)
										.replace("/someone/", player.name));
								kickDialog.setPositiveText("Kick");
								kickDialog.setPositiveOnClick(new OnDialogButtonClickListener(kickDialog) {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										// A kick is sent only when the target's ik is 0 and either
										// this player's vip is higher, or it is equal and this
										// player has at least five times the target's ag;
										// otherwise a toast says the kick is not allowed. Example
										// with equal vip and a target ag of 100: 500 is allowed,
										// because 500 < 500 is false, but 499 is not.
										boolean higherVip = gameObject.thisPlayer.vip > player.vip;
										boolean sameVip = gameObject.thisPlayer.vip == player.vip;
										boolean richEnough = !(gameObject.thisPlayer.ag < player.ag * 5);
										if ((!higherVip && (!sameVip || !richEnough)) || player.ik != 0) {
											showShortToast(getString(R.string.ingame_youcantkick)
													.replace("/someone/", player.name));
										} else {
											gameObject.thisPlayer.send_kick(player.name);
										}
									}
								});
								kickDialog.setNegativeText(getString(R.string.dialog_no));
								kickDialog.setNegativeOnClick(new OnDialogButtonClickListener(kickDialog) {
									@Override
									public void onClick(View v) {
										dialog.cancel();
									}
								});
								kickDialog.show(0.95f, 0.3f);
								return true;
							}
						});
					} else {
						player.view.setOnLongClickListener(null);
					}
				}
			}
		}
	}

	/**
	 * Reloads this player's money and vip from the User singleton into the seat view. Any
	 * exception, such as a view not yet set, is swallowed, so a failure part-way leaves the later
	 * fields unchanged.
	 */
	public void updateVip() {
		try {
			ThisPlayer thisPlayer = gameObject.thisPlayer;
			thisPlayer.ag = User.getInstance().get_ag();
			thisPlayer.view_ag.setText("" + UtilGame.formatAG(thisPlayer.ag));
			thisPlayer.vip = User.getInstance().get_vip();
			if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh
					|| LQ.gameApp == LQ.Game.c3lao) {
				thisPlayer.setVip();
			} else if (LQ.gameApp == LQ.Game.dautruong) {
				thisPlayer.view_vip_text.setText("" + (thisPlayer.vip + 1) / 2);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Inflates the chat overlay into verytop_layer, wires the chat button to showChatInGame and
	 * sizes the overlay's parts. It starts hidden, with the soft keyboard hidden.
	 */
	protected void regChatTable(){
		final RelativeLayout re = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.dialog_chat_new, null);
		verytop_layer.addView(re);
		((ImageView) findViewById(R.id.btnShowMsg))
        .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
               showChatInGame(true);
            }
        });
		history = (RelativeLayout) re.findViewById(R.id.history);
		relay_chat_new = (RelativeLayout) re
				.findViewById(R.id.relay_chat_new);
		icon_chat_new = (ImageView) re.findViewById(R.id.icon_chat_new);
		btn_send_gui = (Button) re.findViewById(R.id.btn_send_gui);
		inputmsg_new = (EditText) re.findViewById(R.id.inputmsg_new);
		view1 = (View) re.findViewById(R.id.view1);
		close_chat = (ImageView) re.findViewById(R.id.close_chat);
		txt_chat[0] = (TextView) re.findViewById(R.id.chatmsg1);

		txt_chat[1] = (TextView) re.findViewById(R.id.chatmsg2);

		txt_chat[2] = (TextView) re.findViewById(R.id.chatmsg3);

		txt_chat[3] = (TextView) re.findViewById(R.id.chatmsg4);

		txt_chat[4] = (TextView) re.findViewById(R.id.chat5);

		txt_chat[5] = (TextView) re.findViewById(R.id.chat6);

		txt_chat[6] = (TextView) re.findViewById(R.id.chat7);

		txt_chat[7] = (TextView) re.findViewById(R.id.chat8);

		setViewHeightByDPx(relay_chat_new, 190);

		setViewSizeByDPx(icon_chat_new, 32, 32);

		setViewSizeByDPx(btn_send_gui, 35, 26);
		setViewTextSize(btn_send_gui, TEXTSIZE);
		LayoutParams lp = (LayoutParams) btn_send_gui
				.getLayoutParams();
		lp.rightMargin = dpyToPx(5);

		setViewHeightByDPx(inputmsg_new, 30);
		LayoutParams lp2 = (LayoutParams) inputmsg_new
				.getLayoutParams();
		lp2.leftMargin = dpyToPx(5);
		lp2.rightMargin = dpyToPx(5);

		setViewWidthByDPx(view1, 40);

		setViewSizeByDPx(close_chat, 35, 35);

		inputmsg_new.setTextSize(TEXTSIZE);

		for (int i = 0; i < txt_chat.length; i++) {
			setViewHeightByDPx(txt_chat[i],30);
			setViewTextSize(txt_chat[i], TEXTSIZE);
			txt_chat[i].setTextColor(Color.parseColor("#000000"));
			LayoutParams lpl = (LayoutParams) txt_chat[i]
					.getLayoutParams();
			lpl.topMargin = dpyToPx(10);
			// Even slots get a left margin and odd slots a right margin, forming two columns.
			if (i % 2 == 0) {
				lpl.leftMargin = dpyToPx(10);
			} else {
				lpl.rightMargin = dpyToPx(10);
			}
		}
		chatHistoryContent = (TextView) re.findViewById(R.id.chatHistoryContent);
		chatHistoryContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		initUIChat(true);
		getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	/**
	 * Shows or hides the history pane and the chat panel together.
	 */
	public void initUIChat(boolean ishidden) {
		if (ishidden) {
			history.setVisibility(View.INVISIBLE);
			relay_chat_new.setVisibility(View.INVISIBLE);
		} else {
			history.setVisibility(View.VISIBLE);
			relay_chat_new.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Opens the chat and attaches all its listeners again; passing false does nothing. Sending by
	 * the enter key, the send button or a quick-message slot posts the text through
	 * User.chatInGame and closes the panel. Typed text is trimmed and may be empty.
	 */
	public void showChatInGame(boolean isshow) {
		if (isshow) {
			initUIChat(false);
			inputmsg_new.setMaxLines(1);
			inputmsg_new
					.setHint(getString(R.string.enter_chat_content));
			inputmsg_new.setImeActionLabel("Gửi", EditorInfo.IME_ACTION_SEND);
			inputmsg_new.setOnKeyListener(new Button.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					EditText inningamechat = (EditText) v;
					// Acts on enter for any action other than down, such as the key release, so
					// one press sends only once.
					if (event.getAction() != KeyEvent.ACTION_DOWN) {

						if (keyCode == KeyEvent.KEYCODE_ENTER) {

							try {
								String message = inningamechat.getText()
										.toString().trim();

								InputMethodManager _mimm = (InputMethodManager) getSystemService(GameActivity.INPUT_METHOD_SERVICE);
								_mimm.hideSoftInputFromWindow(
										inningamechat.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								User.getInstance().chatInGame(message);
								inningamechat.setText("");
								initUIChat(true);
							} catch (NumberFormatException e) {
								return false;
							}
						}
					}
					return false;
				}
			});
			for (int i = 0; i < txt_chat.length; i++) {
				txt_chat[i].setText(ChatMessage.getChatText(i));
				final int ic = i;
				txt_chat[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String message = txt_chat[ic].getText().toString();
						User.getInstance().chatInGame(message);
						initUIChat(true);
					}
				});
				
			}
			btn_send_gui.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String message = inputmsg_new.getText().toString().trim();
					InputMethodManager _mimm = (InputMethodManager) getSystemService(GameActivity.INPUT_METHOD_SERVICE);
					_mimm.hideSoftInputFromWindow(
							inputmsg_new.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					User.getInstance().chatInGame(message);
					inputmsg_new.setText("");
					initUIChat(true);
				}
			});
			close_chat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					initUIChat(true);
					InputMethodManager _mimm = (InputMethodManager) getSystemService(GameActivity.INPUT_METHOD_SERVICE);
					_mimm.hideSoftInputFromWindow(
							inputmsg_new.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

				}
			});
		}
	}

	/**
	 * Offers two answers in extend_layer: the sam1 view sends evt asam with sam 2, and the sam0
	 * button sends sam 1. Nothing in this method removes the layout.
	 */
	public void showSamRequest() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);		
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.sam_request_dialog, null);
		RelativeLayout.LayoutParams lprt = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lprt.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(lprt);
		View sam1 = (View) layout.findViewById(R.id.sam1);
		setViewSizeByDPy(sam1, 120, 40);
		Button sam0 = (Button) layout.findViewById(R.id.sam0);
		setViewSizeByDPy(sam0, 110, 40);
		sam0.setTextSize(TEXTSIZE + 2);
		sam1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				JSONObject jre = new JSONObject();
				try {
					jre.put("sam", 2);
					jre.put("evt", "asam");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TelvetraClient.getInstance().sendDataGame(jre);
			}
		});
		sam0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				JSONObject jre = new JSONObject();
				try {
					jre.put("sam", 1);
					jre.put("evt", "asam");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TelvetraClient.getInstance().sendDataGame(jre);				
			}
		});
		extend_layer.addView(layout);
	}

	/**
	 * Inflates a new total-bet badge 40 dp left of and 50 dp above the table centre and adds it to
	 * cards_layer. It points layout_total_coin_in_table and textViewChip at the new badge and does
	 * not remove any earlier one.
	 */
	public void showTotalAGBet(int ag)
	{
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int X = GAME_WIDTH / 2 - dpyToPx(40);
		int Y = (GAME_HEIGHT) / 2 -dpyToPx(50);
		layout_total_coin_in_table = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_coin_in_table_left, null);
		layoutParams.topMargin = Y;
		layoutParams.leftMargin = X;
		setViewSizeByDPy((ImageView)layout_total_coin_in_table.findViewById(R.id.img_coin), 18, 18);
		textViewChip = (TextView) layout_total_coin_in_table.findViewById(R.id.txt_bet);
		textViewChip.setText(UtilGame.formatAG(ag));
		textViewChip.setTextSize(TEXTSIZE - 3.5f);
		textViewChip.setTextColor(Color.parseColor("#000000"));
		RelativeLayout re_txt = (RelativeLayout)layout_total_coin_in_table.findViewById(R.id.re_txt);
		textViewChip.setPadding(dpyToPx(8), dpyToPx(1), dpyToPx(8), dpyToPx(1));
		setMarginLeftByRelativeByDpy(re_txt, 10);
		ViewHelper.setX(layout_total_coin_in_table, X);
		ViewHelper.setY(layout_total_coin_in_table, Y);
		ObjectAnimator.ofFloat(layout_total_coin_in_table, "x", X).setDuration(200).start();
		ObjectAnimator.ofFloat(layout_total_coin_in_table, "y", Y).setDuration(200).start();
		gameObject.gameView.cards_layer.addView(layout_total_coin_in_table, layoutParams);
	}
	RelativeLayout layout_total_coin_in_table;
	/**
	 * Updates whichever label textViewChip points to at the time of the call.
	 */
	public void setTextViewChip(int ag) {
		textViewChip.setText(UtilGame.formatAG(ag));
	}
	public void setPostTextViewChip(int x, int y)
	{
		ViewHelper.setX(textViewChip, x);
		ViewHelper.setY(textViewChip, y);
	}
	
	/**
	 * The theme picks the dialog: SettingDialogV4, with three fixed 100 arguments, for dautruong,
	 * c3, c3kh, c3lao and fun52, and SettingDialogV2 for all others.
	 */
	public void show_setting_dialog()
	{
		if(LQ.gameApp == LQ.Game.dautruong || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh|| LQ.gameApp==LQ.Game.c3lao){
	        settingDialogV4 = new SettingDialogV4(this, gameObject.stake,
	        		gameObject.v_min, gameObject.ag_min, 100, 100, 100);
	        settingDialogV4.show();
		
		}else{
			new SettingDialogV2(this, gameObject.stake,
					gameObject.v_min, gameObject.ag_min).show();
		}
	}
	/**
	 * Order matters here. Layers and area views are looked up first, the seat sizes for 8013 are
	 * set next, and only then do regController and regChatTable use them. The bare textViewChip
	 * and the ActionBoard come last, and the ActionBoard hides this player's turn controls.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView runs before super.onCreate, so the layout already exists while
		// SActivity's onCreate runs.
		setContentView(R.layout.game_layout);
		super.onCreate(savedInstanceState);
		setGameObject(new GameObject(this));
		background_layer = (RelativeLayout) findViewById(R.id.layer_background);
		players_layer = (RelativeLayout) findViewById(R.id.layer_players);
		cards_layer = (RelativeLayout) findViewById(R.id.layer_cards);
		extend_layer = (RelativeLayout) findViewById(R.id.layer_extend);
		chats_layer = (RelativeLayout) findViewById(R.id.layer_chats);
		controller_layer = (RelativeLayout) findViewById(R.id.layer_controllers);
		verytop_layer = (RelativeLayout) findViewById(R.id.layer_verytop);

		layer_datcuoc = (RelativeLayout) findViewById(R.id.layer_datcuoc);
		layer_history = (HistoryResult) findViewById(R.id.layer_history);
		layer_dianoc = (RelativeLayout) findViewById(R.id.layer_dianoc);
		layer_batdia = (RelativeLayout) findViewById(R.id.layer_batdia);
		img_demgio = (ImageView) findViewById(R.id.img_demgio);

		layout_cua[0] = (RelativeLayout) layer_datcuoc
				.findViewById(R.id.layer_cuachan);
		layout_cua[1] = (RelativeLayout) layer_datcuoc
				.findViewById(R.id.layer_cuale);
		layout_cua[2] = (RelativeLayout) layer_datcuoc
				.findViewById(R.id.layer_cua1);
		layout_cua[3] = (RelativeLayout) layer_datcuoc
				.findViewById(R.id.layer_cua2);
		layout_cua[4] = (RelativeLayout) layer_datcuoc
				.findViewById(R.id.layer_cua3);
		layout_cua[5] = (RelativeLayout) layer_datcuoc
				.findViewById(R.id.layer_cua4);
		layer_img = (RelativeLayout) findViewById(R.id.layer_img);

		txt_user[0] = (TextView) findViewById(R.id.user_chan);

		txt_user[1] = (TextView) findViewById(R.id.user_le);

		txt_user[2] = (TextView) findViewById(R.id.user_cua1);

		txt_user[3] = (TextView) findViewById(R.id.user_cua2);

		txt_user[4] = (TextView) findViewById(R.id.user_cua3);

		txt_user[5] = (TextView) findViewById(R.id.user_cua4);

		txt_total[0] = (TextView) findViewById(R.id.total_chan);

		txt_total[1] = (TextView) findViewById(R.id.total_le);

		txt_total[2] = (TextView) findViewById(R.id.total_cua1);

		txt_total[3] = (TextView) findViewById(R.id.total_cua2);

		txt_total[4] = (TextView) findViewById(R.id.total_cua3);

		txt_total[5] = (TextView) findViewById(R.id.total_cua4);
		// Smaller seats for game id 8013, taller in the c3 and fun52 themes. They are set before
		// regController and before any setPlayerView uses them.
		if (8013 == User.gameId) {
			PLAYER_VIEW_HEIGHT = 62;
			PLAYER_VIEW_WIDTH = 56;
			if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao || LQ.gameApp == LQ.Game.fun52){
				PLAYER_VIEW_HEIGHT = 70;
			}
		}
		regController();
		regChatTable();
			findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();						
				}
			});
		((ListView) findViewById(R.id.listView1)).setVisibility(View.INVISIBLE);
		findViewById(R.id.quit).setVisibility(View.INVISIBLE);
		// Bare bet label, built with the application context and added to chats_layer at
		// GAME_HEIGHT/2 + 30 px; showTotalAGBet later repoints textViewChip to another label.
		textViewChip = new TextView(gameObject.gameView.getApplicationContext());
		ViewHelper.setY(textViewChip, ((GameActivity)gameObject.gameView).GAME_HEIGHT / 2 + 30);
		gameObject.gameView.chats_layer.addView(textViewChip);
		aBoard = new ActionBoard(gameObject);
		aBoard.hideThisTurn();
		// These game ids also hide the other players' turn display.
		if(User.gameId == 8005||User.gameId == 8012 || User.gameId == 8003 || User.gameId ==8010){
			aBoard.otherTurn.hideOtherTurn();
		}

	}

	/**
	 * List adapter that shows each string in a packet_item_view row.
	 */
	class MyAdapter extends BaseAdapter {

		LayoutInflater inflater;
		List<String> list;
		Context context;

		public MyAdapter(Context context, List<String> list) {
			super();
			this.context = context;
			this.list = list;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, and convertView is ignored.
			View v = new View(context);
			v = (LinearLayout) inflater.inflate(R.layout.packet_item_view, null);
			((TextView) v.findViewById(R.id.text)).setText(list.get(position));
			
			return v;
		}
	}
	
	/**
	 * Empty override, so the back key does nothing on this screen and leaving goes through the
	 * leave-table button.
	 */
	@Override
	public void onBackPressed() {
	}
	
	
	boolean isDatCuocXocDia = false;
	/**
	 * Chip denominations, smallest first, filled by updateGameProperties and all zero until then.
	 */
	int values[] = new int[5];
	
	@Override
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * Shows a five-second countdown, centred horizontally 35 dp above the middle and ticking once
	 * a second. Each tick puts the seconds left into the string's /s/ slot using integer division,
	 * so 3999 ms shows 3. With one player or fewer the text is hidden on each tick, and onFinish
	 * removes the view.
	 */
	public void showCountDownStartGame() { 
		final TextView countdown = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = displaymetrics.heightPixels / 2 - dpyToPx(35);
		countdown.setLayoutParams(params);
		extend_layer.addView(countdown);

		CountDownTimer count = new CountDownTimer(5000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (gameObject.players.size() > 1) {
					countdown.setText(getString(R.string.countdown_start_game)
							.replace("/s/",
									millisUntilFinished/ 1000 + ""));
					countdown.setTextColor(Color.parseColor("#f2c763"));
					if (LQ.gameApp == LQ.Game.dautruong) {
						countdown.setTypeface(typeface2);
					}
				} else {
					countdown.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void onFinish() {
				extend_layer.removeView(countdown);
			}
		};
		count.start();
	}
	
	/**
	 * Number-input dialog. With checkBanCua false a valid entry sends evt buybet, and with true it
	 * sends evt sellbet, each with M set to the typed value. amount only appears in the first
	 * label. The enter key and the button apply the same rules.
	 */
	protected void showDialogBancua(final boolean checkBanCua, final int amount) {
		LayoutInflater inflater = getLayoutInflater();
		View dialog = inflater.inflate(R.layout.dialog_bancua, null);
		final LinearLayout root = (LinearLayout) dialog.findViewById(R.id.root);
		RelativeLayout rl1 = (RelativeLayout) dialog.findViewById(R.id.rl1);
		final ImageView close = (ImageView) dialog.findViewById(R.id.close);
		RelativeLayout rl2 = (RelativeLayout) dialog.findViewById(R.id.rl2);
		final TextView tv1 = (TextView) dialog.findViewById(R.id.tv1);
		final TextView tv2 = (TextView) dialog.findViewById(R.id.tv2);
		tv1.setTextColor(0xfffff000);
		tv2.setTextColor(0xfffff000);
		tv1.setTypeface(typeface1);
		tv1.setTextSize(TEXTSIZE + 10);
		tv2.setTypeface(typeface1);
		tv2.setTextSize(TEXTSIZE + 10);
		
		if (!checkBanCua) {
			tv1.setText("Số gold mua tối đa :" + amount);
			tv2.setText("Số Gold mua");
		}
		else{
			tv1.setText("Số gold bán tối đa :" + amount);
		}
		final Button btn = (Button) dialog.findViewById(R.id.positive_btn);
		dialogInput = new Dialog(this);
		dialogInput.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogInput.setContentView(dialog);
		dialogInput.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogInput.show();
		setViewHeightByDPy(rl1, 20);
		setViewHeightByDPy(rl2, 35);
		setViewHeightByDPy(tv1, 35);
		((LinearLayout.LayoutParams)rl2.getLayoutParams()).leftMargin = dpyToPx(13);
		setViewSizeByDPy(close, 23, 23);
		setViewSizeByDPy(btn, 100, 30);
		setViewSizeByDPy(root, 280, 130);
		btn.setTypeface(typeface1);
		btn.setTextSize(TEXTSIZE + 5);
		final EditText input = ((EditText) dialog.findViewById(R.id.edt));
		setViewWidthByDPy(input, 100);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(input, 1);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setImeActionLabel("OK", EditorInfo.IME_ACTION_GO);
		input.setOnKeyListener(new Button.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event == null)
					return false;
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if ((keyCode == KeyEvent.KEYCODE_SEARCH)
							|| (keyCode == KeyEvent.KEYCODE_ENTER)) {
						// Empty input does nothing and keeps the dialog open. A positive number
						// such as 150 sends M 150 and closes; zero or a negative closes without
						// sending. Text that is not an int, including values beyond the int range,
						// throws NumberFormatException and closes.
						boolean check = input.getText().toString().equals("");
						try {
							if (!check) {
								
								int value = Integer.valueOf(input.getText()
										.toString());
								if (value > 0) {
									JSONObject jevt = new JSONObject();
									if (!checkBanCua) {
										try {
											jevt.put("evt", "buybet");
											jevt.put("M", value);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										try {
											jevt.put("evt", "sellbet");
											jevt.put("M", value);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									TelvetraClient.getInstance()
											.sendDataGame(jevt);
									((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
											.hideSoftInputFromWindow(
													input.getWindowToken(),
													InputMethodManager.HIDE_NOT_ALWAYS);
								}
								dialogInput.dismiss();
								return false;
							}
						}catch (NumberFormatException e) {
							dialogInput.dismiss();
						}
					}
				}
				return false;
			}
		});
		close.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				dialogInput.dismiss();
			}
		});
		input.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				input.setFocusable(true);
				input.setFocusableInTouchMode(true);
			}
		});
		// Every focus change, gained or lost, posts a request to show the keyboard.
		input.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View paramView, boolean paramBoolean) {
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.showSoftInput(input, 1);
					}
				});
			}
		});
		// Focus is requested 100 ms later, once the dialog window is showing.
		input.postDelayed(new Runnable() {
			@Override
			public void run() {
				input.requestFocus();
			}
		}, 100);
		dialogInput.setCanceledOnTouchOutside(true);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean check = input.getText().toString().equals("");
				try {
					if (!check) {
						
						int value = Integer.valueOf(input.getText().toString());
						if (value > 0) {
							JSONObject jevt = new JSONObject();
							if (!checkBanCua) {
								
								try {
									jevt.put("evt", "buybet");
									jevt.put("M", value);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							else{
								try {
									jevt.put("evt", "sellbet");
									jevt.put("M", value);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							TelvetraClient.getInstance().sendDataGame(jevt);
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(
											input.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
						}
						dialogInput.dismiss();
					}
				} catch (NumberFormatException e) {
					dialogInput.dismiss();
				}
			}
		});
	}

	/**
	 * Shows an InviteDialog for arr at this table's stake.
	 */
	@Override
	public void showInviteBox(JSONArray arr) throws JSONException {
		new InviteDialog(this, arr, gameObject.stake).show();
	}
	/**
	 * Created only for game id 8013 in regController and added to layer_batdia.
	 */
	ShakingView shView;
}
