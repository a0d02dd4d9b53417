/*
 * Runs the card-table screen for one game session: it builds the table layout for the active
 * LQ.gameApp variant, seats up to four players around the local one, and turns server events into
 * card views and animations. Incoming events reach the Player subclasses, whose methods build
 * ImgCard views and move them between each player's cards, baidadanh and baiha lists. The local
 * player's actions leave as JSON events through the network client. The classes share the players
 * list, thisPlayer, state, stake, remainingCards, lastPlayer and the hand geometry (topMargin,
 * deltaHeight, cardspos, myMargin) that ThisPlayer.startGame computes. onCreate must finish
 * initGraphicComponents before the worker thread is woken. Players must be added and seated
 * through updateAllPlayerPosition before any card event arrives, because those methods read the
 * bound profile views and cards.get(0).
 */
package com.selnovel.game.tala;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.interfaces.IShowInviteBox;
import com.selnovel.logic.SPlayingTable;
import com.welvivio.specialeffect.Glyphs;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.AnimatorSet;
import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import com.selnovel.logic.LQ;
import com.selnovel.network.TelvetraClient;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SettingDialogV2;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import org.json.JSONArray;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import com.selnovel.logic.Card;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import com.selnovel.logic.SPlayer;
import com.welvivio.game.SpecialTextEffect;
import com.welvivio.game.SxAvatar;
import com.welvivio.specialeffect.SimpleParticles;
import com.selnovel.util.SoundPlayer;
import android.graphics.Path;
import android.text.InputFilter;
import android.view.Gravity;

/**
 * Every getHandler().post or postDelayed in this class and its inner player classes goes through
 * playingTableHandler, because getHandler is overridden to return it.
 */
public class PlayingTableTala extends SPlayingTable implements IShowInviteBox {
    /**
     * Set by setTableProperty and changeTableProperty and passed only to the settings dialogs.
     */
    int v_min;
    /**
     * This class only ever assigns S0 (in updateFinish and finishThisGame). updateReadyStatus
     * hides the ready, start and leave controls while state is S1. Kicking and the host's settings
     * option require S0, and the delayed leave-button reveal accepts S0 or S3.
     */
    public enum State {
        S0, S1, S3
    }

    Button btnStartGame;
    Button btnReadyGame;
    RelativeLayout rootView;
    TextView tableInfo,infoBan;
    /**
     * ThisPlayer.startGame sets this to players.size()*4-1 on an animated deal, so four players
     * give 15. Player.bocbai decrements it for non-viewers, deckImg shows it, and the checkhabai
     * methods compare it with the player count to detect the last round.
     */
    int remainingCards;
    /**
     * How far a selected hand card rises above topMargin, in pixels; ThisPlayer.startGame sets it
     * to 20% of the hand card height, e.g. 29 px for a 147 px card.
     */
    int deltaHeight;
    TextView deckImg;
    /**
     * Y coordinate of the local hand row. ThisPlayer.startGame sets it, and the touch listener,
     * reOrderCard, ThisPlayer.bocbai and ThisPlayer.anbai read it, so none of those may run before
     * the first deal.
     */
    int topMargin;
    /**
     * Created in onCreate and handed to every SpecialTextEffect built for rank and winnings
     * labels.
     */
    Glyphs glyphs;
    /**
     * Side of the bouncing guide arrows, heightPixels/18; a 720 px tall screen gives 40 px and a
     * bounce of -13/+13 px, because -40/3 truncates toward zero.
     */
    int guideSize;
    ImageButton btnLeaveTable;
    int stake;
    public ImgCard lastCard;
    public boolean gameOver;
    public State state;

    /**
     * The host's 20-second start countdown created in updateReadyStatus. updateReadyStatus,
     * updateAllPlayerPosition, send_start and send_leaveTable cancel it, so only the newest one
     * can reach its onFinish.
     */
    CountDownTimer startGameCountDown;

    /**
     * Set by Player.danhbai to the player who discarded last. The anbai methods take the newest
     * card from its baidadanh and charge it the penalty, and Player.bocbai reads its discard
     * count.
     */
    public Player lastPlayer;

    /**
     * Anchor point of each seat, indexed by seat number; take_a_seat copies one into Player.pos
     * for placing the rank, winnings and star overlays. Seat 0 is bottom, 1 right edge, 2 top
     * centre and 3 left edge. Seats 1 and 3 are centred on (GAME_HEIGHT - 1.5 profile heights)/2.
     * As a field initializer it is evaluated while the activity object is constructed, before
     * onCreate, with whatever GAME_WIDTH and GAME_HEIGHT hold then.
     */
    private final Point[] POS4 = new Point[]{
            new Point(this.dpyToPx(62)*3/5, GAME_HEIGHT - this.dpyToPx(82)),
            new Point((GAME_WIDTH - this.dpyToPx(62)), (this.GAME_HEIGHT - this.dpyToPx(82)*3/2)/2),
            new Point(this.GAME_WIDTH/2, 0),
            new Point(0, (this.GAME_HEIGHT - this.dpyToPx(82)*3/2)/2)};

    /**
     * Messages reaching this callback are handled only for what 700; every path returns false.
     */
    private Handler playingTableHandler = new Handler(new SActivity.Scallback() {
        @Override
        public boolean shandleMessage(Message msg) {
            switch (msg.what){
                case 700:
                    System.out.println("setting table");
                    // open the settings dialog with the highest ag among the players
                    int ag = players.get(0).ag;
                    // Finds the largest ag among the players, so balances 500, 1200 and 800 give
                    // 1200. players.get(0) requires at least one player to be in the list.
                    for (int i = 1; i < players.size(); i++) {
                        if (ag < players.get(i).ag) {
                            ag = players.get(i).ag;
                        }
                    }
                    // In this class show_setting_dialog reads the stake, v_min and ag_min fields
                    // rather than these two arguments.
                    show_setting_dialog( stake, ag );
                    return false;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * One timer shared by forcedLeaveTable, startCountingQuitGame and ThisPlayer.setReady. Each of
     * them, and leaveTable, cancels the previous instance before replacing it, so at most one of
     * these countdowns runs.
     */
    public CountDownTimer countDownTimer;

    /**
     * id, ag_min and name are filled by setTableProperty; ag_min is stake multiplied by the status
     * value given there.
     */
    int id;
    int ag_min;
    String name;

    RelativeLayout chats_layer;
    /**
     * One profile view per seat. initGraphicComponents inflates them with the variant's layout,
     * and take_a_seat binds a player's widgets to the view at its seat index.
     */
    private RelativeLayout[] player_profile = new RelativeLayout[4];

    /**
     * Per-seat invite icons laid over the profile area. Only the dautruong variant makes them
     * visible, and a seat's icon is hidden again when someone takes that seat.
     */
    ImageView[] img_invite = new ImageView[4];

    /**
     * Central region where discards are laid out, recomputed on every call from display metrics.
     * With a 1280x720 screen, 93 px cards and a 100 px profile, x is 110+93 = 203, width is
     * 1280-406 = 874, y is 129 and height is 408. The region is centred because width subtracts x
     * on both sides.
     */
    class MyRect {
        public int getHeight(){return (int)(0.56799996F * getDisplayMetrics().heightPixels);}

        public int getWidth(){
            return getDisplayMetrics().widthPixels - getX()*2;
        }

        public int getX(){
            return (int)(1.1F * getPlayerProfileWidth() + getCardWidth());
        }
        public int getY(){return (int)(0.18F * getDisplayMetrics().heightPixels);}
    }

    /**
     * A single instance shared by every discard, lay-down and transfer calculation in the player
     * classes.
     */
    MyRect myRect = new MyRect();

    /**
     * guide1 bounces above the deck card to prompt a draw. guide2 bounces above an opponent's
     * fresh discard when the local player may take it.
     */
    ImageView guide1;
    ImageView guide2;

    /**
     * Builds a new w x h bitmap holding the card image with the strokeline drawable stretched over
     * it. It marks hand cards dealt with codes above 100, cards laid down from a visible stack and
     * cards the local player takes.
     */
    private Bitmap drawS(int w, int h,int id){
        Bitmap tmpb=BitmapFactory.decodeResource(this.getResources(), id);
        Bitmap tmpl=BitmapFactory.decodeResource(getResources(), R.drawable.strokeline);
        Bitmap tmpbmpo=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(tmpbmpo);
        Paint p = new Paint();
        p.setAntiAlias (true);
        p.setFilterBitmap( true );
        p.setDither(true);
        // Both bitmaps are scaled into this same rectangle, so the overlay always covers the whole
        // card regardless of source sizes.
        RectF flagRect=new RectF(0, 0, w, h);
        canvas.drawBitmap(tmpb, null, flagRect, p);
        canvas.drawBitmap(tmpl, null, flagRect, p);
        return tmpbmpo;
    }

    private final int MAXPLAYER = 4;
    /**
     * take_a_seat sets an entry, standUp clears it, and getFreePos returns the lowest free index.
     */
    boolean[] occupiedPosition = new boolean[4];
    /**
     * Rebuilt on every checkColiisionIP call; it holds each player that shares an sIP with
     * another.
     */
    ArrayList<Player> collisionIPlist = new ArrayList<Player>();
    /**
     * Kept in the order players were added; updateAllPlayerPosition derives every seat from a
     * player's index relative to thisPlayer's index.
     */
    public ArrayList<Player> players = new ArrayList<Player>();
    /**
     * Set only by the first addPlayer overload when the name matches the user's in-game name. Many
     * methods dereference it unchecked, so the local player must be added before ready, seating or
     * card events arrive.
     */
    public ThisPlayer thisPlayer;
    /**
     * Card views left on rootView by players who stood up; Player.startGame removes them from the
     * layout when the next game is dealt.
     */
    List<ImgCard> noBelongPlayerCards = new ArrayList<ImgCard>();

    /**
     * Bounce animations for guide1 and guide2. Their listeners restart them on every end, so they
     * loop until onDestroy removes the listeners.
     */
    final AnimatorSet s1 = new AnimatorSet();
    final AnimatorSet s2 = new AnimatorSet();
    /**
     * Returns the table to S0 and refreshes the ready and start controls.
     */
    Runnable updateFinish = new Runnable() {
        @Override
        public void run() {

            state = State.S0;
            updateReadyStatus();
        }
    };

	/**
	 * Set to true by showRank when any player gets rank 6; after that, a rank-1 call uses the
	 * alternate label. Nothing in this class resets it.
	 */
	public boolean u;

	/**
	 * Builds the table UI once, from onCreate, after the layout is set: the sizes, the variant's
	 * images and profile views, four seat anchors, invite icons, control buttons and the two guide
	 * arrows. Everything here is created hidden or inert until players are seated and a game
	 * starts.
	 */
	private void initGraphicComponents() {
		rootView = (RelativeLayout) this.findViewById(R.id.rootView);
		ImageView table = (ImageView) findViewById(R.id.table);
		setViewHeightByDPy(table, 200);
		chats_layer = (RelativeLayout) findViewById(R.id.layer_chats);
		this.regChatTable();
		this.setAllChildrenTextSize(rootView, TEXTSIZE - 5);

		this.setTextSizeByTag(rootView, "textsize_2.5", 2.5f * (TEXTSIZE - 3));
		this.setViewSizeByDPy(R.id.glogo, 60, 60);

		this.setViewHeightByDPy(R.id.rl_logo, 65);

		deckImg = (TextView) findViewById(R.id.deckCard);
		deckImg.setTextSize(TEXTSIZE);
		// Card views throughout use a height of 1.375 times the width (11:8), so a 93 px wide deck
		// card is 127 px tall.
		findViewById(R.id.deckCardBg).getLayoutParams().width = getCardWidth();
		findViewById(R.id.deckCardBg).getLayoutParams().height = (int) (getCardWidth() * 1.375f);
		findViewById(R.id.deckCardBg).setBackgroundResource(LQ.getCardDrawable());
		// The deck card stays hidden until a deal calls setDeckCardVisible.
		setDeckCardInvisible();

		infoBan = (TextView) findViewById(R.id.infoBan);
		infoBan.setTextSize(TEXTSIZE - 3);

		RelativeLayout.LayoutParams tNT = (RelativeLayout.LayoutParams) infoBan.getLayoutParams();

		tNT.topMargin = dpyToPx(3);

		ImageView table_background = (ImageView) findViewById(R.id.table_background);

		this.setViewsSizeByDPy(new int[] { R.id.btnLeaveTable, R.id.btnSetting, R.id.btnShowMsg,
				R.id.invitePlayer }, 40, 40);

		// Each branch must inflate all four profile views, because the code after this chain adds
		// all four to rootView.
		if (LQ.gameApp == LQ.Game.langquat) {

			player_profile[0] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser,
					null);
			player_profile[1] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser,
					null);
			player_profile[2] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser,
					null);
			player_profile[3] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser,
					null);

			table_background.setImageResource(R.drawable.game_bg_res);
			((TextView) findViewById(R.id.tv_logo)).setTextSize(TEXTSIZE + 2);
		} else if (LQ.gameApp == LQ.Game.dautruong) {

			player_profile[0] = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.circle_profileuser, null);
			player_profile[1] = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.circle_profileuser, null);
			player_profile[2] = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.circle_profileuser, null);
			player_profile[3] = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.circle_profileuser, null);

			infoBan.setBackgroundResource(R.drawable.bg_table_property_dautruong);
			infoBan.setPadding(dpyToPx(4), 0, dpyToPx(4), 0);

			table_background.setImageResource(R.drawable.bg_table_dautruong);
			table.setVisibility(View.GONE);
			findViewById(R.id.glogo).setVisibility(View.GONE);

			((ImageButton) findViewById(R.id.btnLeaveTable)).setImageResource(R.drawable.icon_back_dautruong);
			((ImageButton) findViewById(R.id.btnSetting)).setImageResource(R.drawable.icon_setting_dautruong);
			((ImageButton) findViewById(R.id.btnShowMsg)).setImageResource(R.drawable.icon_chat_dautruong);
			((ImageButton) findViewById(R.id.invitePlayer)).setVisibility(View.GONE);

			((TextView) findViewById(R.id.tv_logo)).setTypeface(this.typeface1);
			((TextView) findViewById(R.id.tv_logo)).setTextColor(Color.parseColor("#f46221"));
			ViewHelper.setAlpha((TextView) findViewById(R.id.tv_logo), 0.4f);

			((TextView) findViewById(R.id.tv_logo)).setTextSize(SActivity.TEXTSIZE + 18);
			((TextView) findViewById(R.id.tv_logo)).setText("Phỏm");

		} else if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {

			player_profile[0] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser,
					null);
			player_profile[1] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser,
					null);
			player_profile[2] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser,
					null);
			player_profile[3] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser,
					null);

			table_background.setImageResource(R.drawable.game_bg_3c);
			table.setVisibility(View.GONE);
			findViewById(R.id.glogo).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_logo)).setTextColor(Color.WHITE);
			ViewHelper.setAlpha((TextView) findViewById(R.id.tv_logo), 0.4f);
			((TextView) findViewById(R.id.tv_logo)).setTextSize(SActivity.TEXTSIZE + 10);
			((TextView) findViewById(R.id.tv_logo)).setTypeface(this.typeface5);
			((TextView) findViewById(R.id.tv_logo)).setText("Phỏm");

			((ImageButton) findViewById(R.id.btnLeaveTable)).setImageResource(R.drawable.icon_back_3c);
			((ImageButton) findViewById(R.id.btnSetting)).setImageResource(R.drawable.icon_setting_3c);
			((ImageButton) findViewById(R.id.btnShowMsg)).setImageResource(R.drawable.icon_chat_3c);
			((ImageButton) findViewById(R.id.invitePlayer)).setImageResource(R.drawable.invite_3c);
			findViewById(R.id.invitePlayer).setVisibility(View.VISIBLE);

			this.setViewSizeByDPy(findViewById(R.id.btnLeaveTable), 50, 42);
			this.setViewSizeByDPy(findViewById(R.id.btnSetting), 50, 42);
			this.setViewSizeByDPy(findViewById(R.id.btnShowMsg), 50, 42);
			this.setViewSizeByDPy(findViewById(R.id.invitePlayer), 50, 42);
		} else if (LQ.gameApp == LQ.Game.fun52) {

			player_profile[0] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser,
					null);
			player_profile[1] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser,
					null);
			player_profile[2] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser,
					null);
			player_profile[3] = (RelativeLayout) getLayoutInflater().inflate(R.layout.tala_profileuser,
					null);

			table_background.setImageResource(R.drawable.bg_table_52fun);
			table.setVisibility(View.INVISIBLE);

			((TextView) findViewById(R.id.tv_logo)).setTextSize(TEXTSIZE + 2);
			((ImageButton) findViewById(R.id.btnLeaveTable)).setImageResource(R.drawable.btn_back_52fun);
			((ImageButton) findViewById(R.id.btnSetting)).setImageResource(R.drawable.btn_setting_52fun);
			((ImageButton) findViewById(R.id.btnShowMsg)).setImageResource(R.drawable.btn_chat_52fun);
			((ImageButton) findViewById(R.id.invitePlayer)).setImageResource(R.drawable.btn_invite_52fun);

			((ImageView) findViewById(R.id.glogo)).setVisibility(View.INVISIBLE);
		}

		// Seat 0 sits bottom-left of centre, seat 1 at the right edge, seat 2 at the top and seat
		// 3 at the left edge, 100 dpy down. Every profile is 62 x 82 dpy.
		RelativeLayout.LayoutParams player_p0 = new RelativeLayout.LayoutParams(dpyToPx(62),
				dpyToPx(82));
		player_p0.leftMargin = dpyToPx(35);
		player_p0.topMargin = (int) (GAME_HEIGHT - dpyToPx(82));
		rootView.addView(player_profile[0], player_p0);

		RelativeLayout.LayoutParams player_p1 = new RelativeLayout.LayoutParams(dpyToPx(62),
				dpyToPx(82));
		player_p1.leftMargin = GAME_WIDTH - dpyToPx(62);
		player_p1.topMargin = dpyToPx(100);
		rootView.addView(player_profile[1], player_p1);

		RelativeLayout.LayoutParams player_p2 = new RelativeLayout.LayoutParams(dpyToPx(62),
				dpyToPx(82));
		player_p2.leftMargin = dpxToPx(255);
		player_p2.topMargin = 0;
		rootView.addView(player_profile[2], player_p2);

		RelativeLayout.LayoutParams player_p3 = new RelativeLayout.LayoutParams(dpyToPx(62),
				dpyToPx(82));
		player_p3.leftMargin = 0;
		player_p3.topMargin = dpyToPx(100);
		rootView.addView(player_profile[3], player_p3);

		// Profiles stay invisible until take_a_seat binds a player to them.
		player_profile[0].setVisibility(View.INVISIBLE);
		player_profile[1].setVisibility(View.INVISIBLE);
		player_profile[2].setVisibility(View.INVISIBLE);
		player_profile[3].setVisibility(View.INVISIBLE);

		// Each 35 dpy invite icon is laid over a seat. For seats 1 and 3 the top is offset by
		// (82-35)/2 dpy to centre it vertically in the 82 dpy profile.
		img_invite[0] = new ImageView(this);
		RelativeLayout.LayoutParams player_inv_p0 = new RelativeLayout.LayoutParams(dpyToPx(35),
				dpyToPx(35));
		player_inv_p0.leftMargin = dpyToPx(35);
		player_inv_p0.topMargin = (int) (GAME_HEIGHT - dpyToPx(82));
		rootView.addView(img_invite[0], player_inv_p0);

		img_invite[1] = new ImageView(this);
		RelativeLayout.LayoutParams player_inv_p1 = new RelativeLayout.LayoutParams(dpyToPx(35),
				dpyToPx(35));
		// Centres the icon horizontally inside the right-hand profile: the profile's left edge,
		// plus 7 dpx, plus half the 27 dpy difference between profile and icon widths.
		player_inv_p1.leftMargin = GAME_WIDTH - dpyToPx(62) + dpxToPx(7)
				+ ((dpyToPx(62) - dpyToPx(35)) / 2);
		player_inv_p1.topMargin = dpyToPx(100) + ((dpyToPx(82) - dpyToPx(35)) / 2);
		rootView.addView(img_invite[1], player_inv_p1);

		img_invite[2] = new ImageView(this);
		RelativeLayout.LayoutParams player_inv_p2 = new RelativeLayout.LayoutParams(dpyToPx(35),
				dpyToPx(35));
		player_inv_p2.leftMargin = dpxToPx(255);
		player_inv_p2.topMargin = dpyToPx(10);
		rootView.addView(img_invite[2], player_inv_p2);

		img_invite[3] = new ImageView(this);
		RelativeLayout.LayoutParams player_inv_p3 = new RelativeLayout.LayoutParams(dpyToPx(35),
				dpyToPx(35));
		player_inv_p3.leftMargin = dpxToPx(15);
		player_inv_p3.topMargin = dpyToPx(100) + ((dpyToPx(82) - dpyToPx(35)) / 2);
		rootView.addView(img_invite[3], player_inv_p3);
		// Every icon sends the same invite request carrying the current stake, on a new thread so
		// the UI thread does not wait for the send.
		for (ImageView imgV : img_invite) {
			imgV.setImageResource(R.drawable.invite_dautruong);
			if (LQ.gameApp == LQ.Game.dautruong) {
				imgV.setVisibility(View.VISIBLE);
			} else {
				imgV.setVisibility(View.INVISIBLE);
			}
			// The listener reads the stake field when clicked, so it always uses the latest value
			// set by setTableProperty or changeTableProperty.
			imgV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new Thread(new Runnable() {
						public void run() {
							try {
								new JSONObject();
								JSONObject jOb = new JSONObject();
								jOb.put("evt", "ivp");
								jOb.put("T", 0);
								jOb.put("AG", stake);
								TelvetraClient.getInstance().sendServicePacket(jOb.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			});
		}

		tableInfo = (TextView) findViewById(R.id.tv_table_info);

		ViewGroup.LayoutParams ttbss = tableInfo.getLayoutParams();
		((RelativeLayout.LayoutParams) ttbss).topMargin = dpyToPx(173);

		// Hidden at first and revealed two seconds later, and only when the table is still in S0
		// or S3 at that moment.
		btnLeaveTable = (ImageButton) findViewById(R.id.btnLeaveTable);
		btnLeaveTable.setVisibility(View.INVISIBLE);
		btnLeaveTable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (thisPlayer != null)
					thisPlayer.send_leaveTable();
			}
		});
		// The delayed check keeps the leave button hidden if a game has moved the state to S1
		// within the first two seconds.
		this.getHandler().postDelayed(new Runnable() {
			public void run() {
				if (state == State.S0 || state == State.S3) {
					btnLeaveTable.setVisibility(View.VISIBLE);
				}
			}
		}, 2000);

		((ImageButton) findViewById(R.id.btnSetting)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The settings screen opens only once thisPlayer exists; clicks before the local
				// player is added do nothing.
				if (thisPlayer != null) {
					Intent intent = new Intent(PlayingTableTala.this, YanivPreferencesScreen.class);
					boolean canLogout = false;
					// A seated player may log out only while the state is S0; a viewer may always
					// log out.
					if (!thisPlayer.viewing) {
						// Neu xem thi dc logout
						if (state == State.S0) {
							canLogout = true;
						} else {
							canLogout = false;
						}
					} else {
						canLogout = true;
					}
					intent.putExtra("canLogout", canLogout);

					intent.putExtra("ingame", true);

					// Only the host may edit the table settings, only in S0, and not when the
					// stake is 5.
					if (thisPlayer.isHost && state == State.S0 && stake != 5) {
						// Neu la chuve ban, trang thai la chua cho choi thi chuve dc phep sua
						// khong cho sua tien nguoc lai
						intent.putExtra("setting_visible", true);
					}
					startActivity(intent);
				}
			}
		});

		btnReadyGame = (Button) findViewById(R.id.btnReadyGame);
		btnReadyGame.setVisibility(View.INVISIBLE);
		// The ready and start buttons are squares 17.7% of screen height on a side, 127 px on a
		// 720 px screen; the c3, c3kh and dautruong branches below resize them again.
		btnReadyGame.getLayoutParams().width = (int) (getDisplayMetrics().heightPixels * 0.177f);
		btnReadyGame.getLayoutParams().height = (int) (getDisplayMetrics().heightPixels * 0.177f);
		btnReadyGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				thisPlayer.send_sansang();
			}
		});

		btnStartGame = (Button) findViewById(R.id.btnStartGame);
		btnStartGame.setVisibility(View.INVISIBLE);
		btnStartGame.getLayoutParams().width = (int) (getDisplayMetrics().heightPixels * 0.177f);
		btnStartGame.getLayoutParams().height = (int) (getDisplayMetrics().heightPixels * 0.177f);

		btnStartGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				thisPlayer.send_start();

			}
		});

		// c3 and c3kh share one button style and dautruong has its own; other variants keep the
		// layout's default look.
		if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh) {
			btnReadyGame.setBackgroundResource(R.drawable.sansang_bd_3c);
			btnReadyGame.setText(getString(R.string.c3_game_txt_sansang));
			btnReadyGame.setTextColor(Color.BLACK);
			this.setViewSizeByDPy(btnReadyGame, 100, 35);
			this.setViewTextSize(btnReadyGame, TEXTSIZE + 2);

			btnStartGame.setBackgroundResource(R.drawable.sansang_bd_3c);

			btnStartGame.setText(getString(R.string.c3_game_txt_batdau));
			btnStartGame.setTextColor(Color.BLACK);
			this.setViewSizeByDPy(btnStartGame, 100, 35);
			this.setViewTextSize(btnStartGame, TEXTSIZE + 2);

			((Button) findViewById(R.id.btnDanhbai)).setBackgroundResource(R.drawable.btn_danh_3c);
			((Button) findViewById(R.id.btnDanhbai)).setText("Đánh Bài");
			((Button) findViewById(R.id.btnDanhbai)).setTextColor(Color.WHITE);
			this.setViewSizeByDPy(findViewById(R.id.btnDanhbai), 100, 35);
			this.setViewTextSize(findViewById(R.id.btnDanhbai), TEXTSIZE + 2);

			((Button) findViewById(R.id.btnXepbai)).setBackgroundResource(R.drawable.btn_danh_3c);
			((Button) findViewById(R.id.btnXepbai)).setText("Xếp Bài");
			((Button) findViewById(R.id.btnXepbai)).setTextColor(Color.WHITE);
			this.setViewSizeByDPy(findViewById(R.id.btnXepbai), 100, 35);
			this.setViewTextSize(findViewById(R.id.btnXepbai), TEXTSIZE + 2);

			((Button) findViewById(R.id.btnHabai)).setBackgroundResource(R.drawable.btn_danh_3c);
			((Button) findViewById(R.id.btnHabai)).setText("Hạ Bài");
			((Button) findViewById(R.id.btnHabai)).setTextColor(Color.WHITE);
			this.setViewSizeByDPy(findViewById(R.id.btnHabai), 100, 35);
			this.setViewTextSize(findViewById(R.id.btnHabai), TEXTSIZE + 2);

			((Button) findViewById(R.id.btnGuibai)).setBackgroundResource(R.drawable.btn_danh_3c);
			((Button) findViewById(R.id.btnGuibai)).setText("Gửi Bài");
			((Button) findViewById(R.id.btnGuibai)).setTextColor(Color.WHITE);
			this.setViewSizeByDPy(findViewById(R.id.btnGuibai), 100, 35);
			this.setViewTextSize(findViewById(R.id.btnGuibai), TEXTSIZE + 2);
		} else if (LQ.gameApp == LQ.Game.dautruong) {

			((Button) findViewById(R.id.btnDanhbai)).setBackgroundResource(R.drawable.lb_choingay_dautruong);
			((Button) findViewById(R.id.btnDanhbai)).setText("Đánh Bài");
			((Button) findViewById(R.id.btnDanhbai)).setTextColor(Color.WHITE);
			this.setViewSizeByDPy(findViewById(R.id.btnDanhbai), 100, 35);
			this.setViewTextSize(findViewById(R.id.btnDanhbai), TEXTSIZE + 4);
			((Button) findViewById(R.id.btnDanhbai)).setTypeface(this.typeface1);

			((Button) findViewById(R.id.btnXepbai)).setBackgroundResource(R.drawable.lb_choingay_dautruong);
			((Button) findViewById(R.id.btnXepbai)).setText("Xếp Bài");
			((Button) findViewById(R.id.btnXepbai)).setTextColor(Color.WHITE);
			this.setViewSizeByDPy(findViewById(R.id.btnXepbai), 100, 35);
			this.setViewTextSize(findViewById(R.id.btnXepbai), TEXTSIZE + 4);
			((Button) findViewById(R.id.btnXepbai)).setTypeface(this.typeface1);

			((Button) findViewById(R.id.btnHabai)).setBackgroundResource(R.drawable.lb_choingay_dautruong);
			((Button) findViewById(R.id.btnHabai)).setText("Hạ Bài");
			((Button) findViewById(R.id.btnHabai)).setTextColor(Color.WHITE);
			this.setViewSizeByDPy(findViewById(R.id.btnHabai), 100, 35);
			this.setViewTextSize(findViewById(R.id.btnHabai), TEXTSIZE + 4);
			((Button) findViewById(R.id.btnHabai)).setTypeface(this.typeface1);

			((Button) findViewById(R.id.btnGuibai)).setBackgroundResource(R.drawable.lb_choingay_dautruong);
			((Button) findViewById(R.id.btnGuibai)).setText("Gửi Bài");
			((Button) findViewById(R.id.btnGuibai)).setTextColor(Color.WHITE);
			this.setViewSizeByDPy(findViewById(R.id.btnGuibai), 100, 35);
			this.setViewTextSize(findViewById(R.id.btnGuibai), TEXTSIZE + 4);
			((Button) findViewById(R.id.btnGuibai)).setTypeface(this.typeface1);

			btnReadyGame.setBackgroundResource(R.drawable.dnhap_dautruong);
			btnReadyGame.setText(getString(R.string.c3_game_txt_sansang));
			btnReadyGame.setTextColor(Color.parseColor("#FFE801"));
			btnReadyGame.setTypeface(this.typeface1);
			this.setViewSizeByDPy(btnReadyGame, 100, 35);
			this.setViewTextSize(btnReadyGame, TEXTSIZE + 4);

			btnStartGame.setBackgroundResource(R.drawable.dnhap_dautruong);
			btnStartGame.setText(getString(R.string.c3_game_txt_batdau));
			btnStartGame.setTextColor(Color.parseColor("#FFE801"));
			btnStartGame.setTypeface(this.typeface1);
			this.setViewSizeByDPy(btnStartGame, 100, 35);
			this.setViewTextSize(btnStartGame, TEXTSIZE + 4);
		}

		// All four action buttons start hidden; the ThisPlayer constructor later resizes them and
		// sets them to GONE, and game events reveal them.
		findViewById(R.id.btnDanhbai).setVisibility(View.INVISIBLE);
		findViewById(R.id.btnXepbai).setVisibility(View.INVISIBLE);
		findViewById(R.id.btnHabai).setVisibility(View.INVISIBLE);
		findViewById(R.id.btnGuibai).setVisibility(View.INVISIBLE);

		((RelativeLayout) findViewById(R.id.topbar)).getLayoutParams().height = (int) (getDisplayMetrics().heightPixels * 0.121f);

		// Khoi tao cho guide 1
		guide1 = new ImageView(this);
		guide1.setImageResource(R.drawable.triangle);
		guide1.setVisibility(View.GONE);
		// Both guide arrows use this size, so they must be created after this line.
		guideSize = getDisplayMetrics().heightPixels / 18;

		RelativeLayout.LayoutParams guide1Params = new RelativeLayout.LayoutParams(guideSize,
				guideSize);
		// Centred horizontally and placed one arrow height above the vertically centred deck card:
		// with a 720 px screen, 127 px deck and 40 px arrow the top margin is (720-127)/2-40 =
		// 256.
		rootView.addView(guide1, guide1Params);

		((RelativeLayout.LayoutParams) guide1.getLayoutParams()).leftMargin = (getDisplayMetrics().widthPixels - guideSize) / 2;
		((RelativeLayout.LayoutParams) guide1.getLayoutParams()).topMargin = (getDisplayMetrics().heightPixels - findViewById(
				R.id.deckCardBg).getLayoutParams().height)
				/ 2 - guideSize;
		guide1.requestLayout();
		// The bounce runs only on API 11 or later; older devices show a static arrow.
		if (Build.VERSION.SDK_INT >= 11) {
			ObjectAnimator animUp = ObjectAnimator.ofFloat(guide1, "TranslationY", -guideSize / 3);

			ObjectAnimator animDown = ObjectAnimator.ofFloat(guide1, "TranslationY", +guideSize / 3);
			s1.setDuration(1200);
			s1.setInterpolator(new AccelerateDecelerateInterpolator());
			s1.playSequentially(animUp, animDown);

			// restart on end so the guide keeps bouncing
			s1.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					s1.start();
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationStart(Animator arg0) {
				}
			});
			// Starts the endless loop; its listener calls start again on every end.
			s1.start();
		}

		// Khoi tao cho guide 2
		guide2 = new ImageView(this);
		guide2.setImageResource(R.drawable.triangle);
		guide2.setVisibility(View.GONE);

		RelativeLayout.LayoutParams guide2Params = new RelativeLayout.LayoutParams(guideSize,
				guideSize);
		rootView.addView(guide2, guide2Params);

		((RelativeLayout.LayoutParams) guide2.getLayoutParams()).leftMargin = getDisplayMetrics().widthPixels / 2;
		((RelativeLayout.LayoutParams) guide2.getLayoutParams()).topMargin = deckImg.getLayoutParams().height;
		// This starting position is provisional; OtherPlayer.danhbai moves guide2 over the fresh
		// discard before showing it.
		guide2.requestLayout();
		if (Build.VERSION.SDK_INT >= 11) {
			ObjectAnimator animUp = ObjectAnimator.ofFloat(guide2, "TranslationY", -guideSize / 3);

			ObjectAnimator animDown = ObjectAnimator.ofFloat(guide2, "TranslationY", +guideSize / 3);
			s2.setDuration(1200);
			s2.setInterpolator(new AccelerateDecelerateInterpolator());
			s2.playSequentially(animUp, animDown);

			s2.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					s2.start();
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationStart(Animator arg0) {
				}
			});
			s2.start();
		}

		// Sends the same invite request as the seat icons; the null check lets this run with
		// layouts that omit the button.
		invitePlayer = (ImageButton) findViewById(R.id.invitePlayer);
		if (invitePlayer != null)
			invitePlayer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					new Thread(new Runnable() {
						public void run() {
							try {
								new JSONObject();
								JSONObject jOb = new JSONObject();
								jOb.put("evt", "ivp");
								jOb.put("T", 0);
								jOb.put("AG", stake);
								TelvetraClient.getInstance().sendServicePacket(jOb.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			});
	}

    // true when b is closer to a than c is, by a margin of a third of the b-c distance
    boolean a_closerThan_b(int a,int b,int c){
        // With c as the card's own slot and b a neighbour slot, this is true once the card passes
        // about two thirds of the gap. For c=200 and b=300, a=290 gives 10 < 90-33, so true, while
        // a=250 gives 50 < 17, so false; the switch point is a just above 266.
        int ab = b - a;
        int ac = c - a;
        int bc = b - c;
        ab = ab<0?-ab:ab;
        ac = ac<0?-ac:ac;
        bc = bc<0?-bc:bc;
        // bc/3 uses integer division, so gaps under 3 px give no margin at all.
        return ab < ac - bc/3;
    }

    @Override
    public void addPlayer(String name, int balance, int vip, int level,
            boolean isViewing, int ip_id, String mac, String avatar) {
        // The case-insensitive match against the in-game name decides which player becomes
        // thisPlayer; every other name becomes an OtherPlayer.
        if (name.equalsIgnoreCase(User.getInstance().getInGameName())) {
            thisPlayer = new ThisPlayer(name, balance, vip, level,
                    isViewing, ip_id, mac, avatar);
            players.add(thisPlayer);
        } else {
            OtherPlayer player = new OtherPlayer(name, balance, vip, level,
                    isViewing, ip_id, mac, avatar);
            players.add(player);
        }
    }

    /**
     * Always creates an OtherPlayer and never sets thisPlayer; the OtherPlayer constructor accepts
     * wcount but does not pass it on.
     */
    public void addPlayer(String name, int balance, int vip, int level, boolean isViewing, int ip_id, String ms, String avatar, int wcount) {
        OtherPlayer player = new OtherPlayer(name, balance, vip, level, isViewing, ip_id, ms, avatar, wcount);
        players.add(player);
    }

    public void cardFlyingEffect(ImageView cardView, int begin[], int end[], int cw, int ch) {
        // Uses a 30 ms start delay.
        cardFlyingEffect(cardView, begin, end, cw, ch, 30);
    }

    public void cardFlyingEffect(ImageView cardView, int begin[], int end[], int w, int h, int delay) {
        // Animates a temporary copy, not the real card: the copy starts at begin, glides to end
        // over 200 ms, then is removed and the real view is made visible. Callers therefore place
        // the real view at end and make it invisible before calling.
        final ImageView iv = new ImageView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.leftMargin = begin[0];
        lp.topMargin = begin[1];
        rootView.addView(iv, lp);
        // The copy shares the source's drawable, so a bitmap set on cardView just before this
        // call, such as a stroked card, also appears in flight.
        iv.setImageDrawable(cardView.getDrawable());
        iv.setVisibility(View.VISIBLE);
        ObjectAnimator xx = ObjectAnimator.ofFloat(iv, "x", end[0]);
        ObjectAnimator yy = ObjectAnimator.ofFloat(iv, "y", end[1]);
        AnimatorSet aset = new AnimatorSet();
        aset.setDuration(200);
        aset.setInterpolator(new AccelerateDecelerateInterpolator());
        aset.playTogether(xx, yy);
        aset.setStartDelay(delay);
        // Captured so the listener can reveal the real view when the flight ends.
        final ImageView ciViewTmp = cardView;
        aset.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {}
            
            // Only the end callback acts. A flight that never ends leaves the real card invisible
            // and the copy on screen.
            @Override
            public void onAnimationEnd(Animator animation) {
                iv.setVisibility(View.GONE);
                rootView.removeView(iv);
                ciViewTmp.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {}
            
            @Override
            public void onAnimationStart(Animator animation) {}
        });
        // Each call builds its own AnimatorSet, so several flights can overlap, each with its own
        // delay.
        aset.start();
        
    }

    public void changeTableProperty(int stake, int v_min, int ag_min) {
        // Updates stake, v_min and ag_min together, then rewrites the table label to show the
        // table id and the formatted stake.
        this.stake = stake;
        this.v_min = v_min;
        this.ag_min = ag_min;
        Log.d("CHANGE TABLE PROPS", name + " " + stake + " " + id + " ");
        infoBan.setText(Html.fromHtml("Bàn : " + id + "<br>" + "<font color='yellow'>Cược : "
                + UtilGame.formatAG(stake) + "</font>"));
        // Each player reacts in its own override: OtherPlayer clears its ready flag, a non-host
        // ThisPlayer drops its ready flag and starts the quit countdown, and a host posts a notice
        // in its chat bubble.
        for (Player player : players) {
            player.tableSettingHasChanged();
        }
        // Must run after the players have reacted, so the ready marks and the start button reflect
        // the cleared flags.
        updateReadyStatus();
        inviteSAPlayer(this.stake);
    }

    public void checkColiisionIP() {
        // The list is rebuilt from scratch on each call.
        collisionIPlist.clear();
        collisionIPlist = new ArrayList<Player>();
        for (int i = 0; i < players.size(); i++) {
            for (int j = i + 1; j < players.size(); j++) {
                // Compares every pair once. A player whose sIP matches two others is added twice,
                // which only repaints the same name red again.
                if (players.get(i).sIP.equalsIgnoreCase(players.get(j).sIP)) {
                    collisionIPlist.add(players.get(i));
                    collisionIPlist.add(players.get(j));
                }
            }
        }
        // Only turns matching names red. updateAllPlayerPosition repaints every name white before
        // calling this, so names that no longer match lose the red.
        for (Player player : collisionIPlist) {
            player.v_name.setTextColor(Color.parseColor("#ff0000"));
        }
    }

    @Override
    public void clearTable() {
        // Drops every player and hides all four profiles, but does not call standUp, so
        // occupiedPosition and any card views on rootView are left as they were.
        players.clear();
        for (int i = 0; i < 4; i++) {
            player_profile[i].setVisibility(View.INVISIBLE);
        }
    }

    public void createImageFromBitmap(Bitmap bitmap) {
        // Writes the bitmap as JPEG at quality 80 into a langquat folder on external storage,
        // creating the folder when missing.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        Timestamp t = new Timestamp((new java.util.Date()).getTime());

        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/langquat/");
        if (!folder.exists())
            folder.mkdirs();
        // The file name comes from the current Timestamp. The ':' and '-' replacements apply to
        // the whole path string, so any colon or hyphen in the storage directory path is rewritten
        // too.
        File f = new File((folder.getPath() + "/lq " + t.toString() + ".jpg").replace(':', '_').replace('-', '_'));
        FileOutputStream fo = null;
        // Failures are only printed; the stream is closed in finally whether or not the write
        // succeeded.
        try {
            f.createNewFile();
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void finishThisGame() {
        // Two seconds after the round ends the table is forced back to S0, the leave button
        // reappears and the ready controls are recomputed.
        getHandler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                state = State.S0;
                btnLeaveTable.setVisibility(View.VISIBLE);
                updateReadyStatus();
            }
        }, 2000);
        // Refreshes right away with the state as it is now; the delayed runnable above refreshes
        // again after the reset.
        updateReadyStatus();
        if (countDownTimer != null)
            countDownTimer.cancel();
        setTextTableInfo("");
        setDeckCardInvisible();

        // Dims every player's discards with a multiply tint to mark the round as over.
        for (Player player : players) {
            if (player.baidadanh != null) {
                for (ImgCard card : player.baidadanh) {
                    card.setColorFilter(0xFF99AD9E, PorterDuff.Mode.MULTIPLY);
                }
            }
        }
        // Dereferences thisPlayer and its btn_habai, so the local player must exist when the round
        // ends.
        thisPlayer.btn_habai.setVisibility(View.GONE);
        // Only a seated player's round is counted; viewers skip User.updateSovandachoi.
        if (!thisPlayer.viewing)
            User.updateSovandachoi();
    }

    public void forcedLeaveTable() {
        // Replaces any running shared countdown so its text or actions cannot overwrite the kick
        // notice.
        if (countDownTimer != null)
            countDownTimer.cancel();
        setTextTableInfo(getString(R.string.forced_inviteout));
        User.getInstance().leaveTable = true;
        tableInfo.setVisibility(View.VISIBLE);
        tableInfo.setTextColor(0xFFF00000);
        tableInfo.bringToFront();
        tableInfo.requestLayout();
        // A single 3-second interval: onTick has nothing to do and onFinish closes the activity.
        countDownTimer = new CountDownTimer(3000, 3000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    public Bitmap getBitmapOfView(View v) {
        // Turns on the drawing cache of the whole window's root view and returns that cache, so
        // the bitmap covers the screen rather than only v; the cache stays enabled afterwards.
        View rootview = v.getRootView();
        rootview.setDrawingCacheEnabled(true);
        return rootview.getDrawingCache();
    }

    int getCardBoundHeight() {
        // Height of the side-seat card area, 74% of screen height (532 px on a 720 px screen);
        // side-seat stacks are centred within it.
        return (int) (0.74f * getDisplayMetrics().heightPixels);
    }

    int getCardWidth() {
        // Table card width is 7.28% of screen width, 93 px on a 1280 px screen; heights are
        // derived as 1.375 times this.
        return (int) (0.0728f * getDisplayMetrics().widthPixels);
    }

    int getFreePos() {
        // Returns the lowest seat index not marked in occupiedPosition, or -1 when all four are
        // taken.
        for (int i = 0; i < 4; i++) {
            if (occupiedPosition[i] == false)
                return i;
        }
        return -1;
    }

    @Override
    public Handler getHandler() {
        return playingTableHandler;
    }

    public Player getPlayer(int pos) {
        // pos is an index into players, which follows join order, not a seat number.
        return players.get(pos);
    }

    public Player getPlayer(String username) {
        Player temp;
        // Case-insensitive linear search returning null when no name matches; callers such as
        // Player.danhbai dereference the result unchecked.
        for (int i = 0; i < players.size(); i++) {
            temp = players.get(i);
            if (temp.name.equalsIgnoreCase(username))
                return temp;
        }
        return null;
    }

    public int getPlayerProfileWidth() {
        return dpyToPx(62);
    }

    @Override
    public void leaveTable() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        finish();
    }

    /**
     * Back is ignored, so the table can only be left through the leave button or the paths that
     * call finish.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("Tala", "Playing Table Tala onCreate");

        // The layout is set before super.onCreate runs, so it already exists while the superclass
        // initialises.
        setContentView(R.layout.tala_playingtable);

        // initGraphicComponents must follow super.onCreate and the Glyphs creation, since the view
        // setup below depends on both being ready.
        super.onCreate(savedInstanceState);
        glyphs = new Glyphs(this);
        initGraphicComponents();

        // Clears every seat flag before any player can be seated.
        for (int i = 0; i < 4; i++) {
            occupiedPosition[i] = false;
        }

        // After the gameGUI is created and initialized, wake the worker thread up
        synchronized (monitor) {
            // Placed at the very end so the waiting thread can only continue once all views exist.
            Log.i("Tala", "PLAYINGTABLE wake the worker thread up");
            monitor.notifyAll();
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("Tala", "Playing Table Tala onDestroy");
        // Listeners are removed before cancel because cancelling an animator also fires
        // onAnimationEnd, which would otherwise restart the endless loop.
        s1.removeAllListeners();
        s1.cancel();
        s2.removeAllListeners();
        s2.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Log.i("Tala", "Playing Table Tala onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.i("Tala", "Playing Table Tala onStop");
        super.onStop();
    }

    void reOrderCard(ImgCard myCard, int duration) {
        // Moves the card to the x of its current slot in cardspos, raising it by deltaHeight when
        // selected; with topMargin 573 and deltaHeight 29 a selected card ends at y 544.
        ObjectAnimator xx = ObjectAnimator.ofFloat(myCard, "x", thisPlayer.cardspos[myCard.order]);
        ObjectAnimator yy;
        if (myCard.selected)
            yy = ObjectAnimator.ofFloat(myCard, "y", topMargin - deltaHeight);
        else
            yy = ObjectAnimator.ofFloat(myCard, "y", topMargin);
        AnimatorSet setreorderedCardSet = new AnimatorSet();
        setreorderedCardSet.playTogether(xx, yy);
        setreorderedCardSet.setDuration(duration);
        setreorderedCardSet.setInterpolator(new AccelerateDecelerateInterpolator());
        setreorderedCardSet.start();
    }

    @Override
    public void removePlayer(String name) {
        // Does nothing for an unknown name. Otherwise standUp frees the seat and moves the
        // player's card views to noBelongPlayerCards before the player leaves the list.
        Player p = getPlayer(name);
        if (p != null) {
            p.standUp(); // Always standup!
            // In dautruong the freed seat shows its invite icon again.
            if (LQ.gameApp == LQ.Game.dautruong)
                img_invite[p.getSeatNo()].setVisibility(View.VISIBLE);
            players.remove(p);
        }
    }

    public void setDeckCardInvisible() {
        findViewById(R.id.deckCardBg).setVisibility(View.INVISIBLE);
    }

    public void setDeckCardVisible() {
        findViewById(R.id.deckCardBg).setVisibility(View.VISIBLE);
    }

    public void setPlayingTableInViewingState(boolean viewing) {
        // Also records the flag on thisPlayer, which the settings button, Player.bocbai and
        // OtherPlayer.startGame read.
        thisPlayer.viewing = viewing;
        TextView txt = (TextView) findViewById(R.id.viewingStateText);
        if (viewing) {
            txt.setVisibility(View.VISIBLE);
            btnLeaveTable.setVisibility(View.VISIBLE);
        } else
            txt.setVisibility(View.INVISIBLE);
    }

    public void setTableProperty(String name, int stake, int id, int status, int v_min) {
        this.name = name;
        this.stake = stake;
        this.id = id;
        // The minimum balance is the stake times status, so a stake of 100 with status 10 gives
        // 1000.
        ag_min = stake * status;
        this.v_min = v_min;
        Log.d("SET TABLE PROPS", name + " " + stake + " " + id + " ");
        infoBan.setText(Html.fromHtml("Bàn : " + id + "<br>" + "<font color='yellow'>Cược : "
                + UtilGame.formatAG(stake) + "</font>"));
    }

    public void setTextTableInfo(String str) {
        // Brought to the front and re-laid out after each change so the message stays above card
        // views that were added later.
        tableInfo.setText(str);

        tableInfo.bringToFront();
        tableInfo.requestLayout();
    }

    @Override
    public void showInviteBox(final JSONArray aInviteList) throws JSONException {
        // The dialog receives the current stake with the invite list.
        com.welvivio.game.InviteDialog inviteBox = new com.welvivio.game.InviteDialog(PlayingTableTala.this, aInviteList, stake);
        inviteBox.show();
    }

    @Override
    public void show_setting_dialog(int st, int usr_cnt) {
        // These five variants use SettingDialogV4 with fixed values of 100; all others use
        // SettingDialogV2.
        if (LQ.gameApp == LQ.Game.dautruong
                || LQ.gameApp == LQ.Game.c3
                || LQ.gameApp == LQ.Game.fun52
                || LQ.gameApp == LQ.Game.c3kh
                || LQ.gameApp == LQ.Game.c3lao) {
            SettingDialogV4 dl = new SettingDialogV4(this, this.stake, this.v_min, this.ag_min, 100, 100,
                    100);
            dl.show();
        } else {
            SettingDialogV2 dl = new SettingDialogV2(this, stake, v_min, ag_min);
            dl.show();
        }
    }

    public void startCountingQuitGame() {
        // Replaces any other shared countdown, including a kick notice or the setReady timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every second for 22 seconds and shows the seconds left; onFinish does nothing, so
        // the last message stays until something else replaces it.
        countDownTimer = new CountDownTimer(22000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTextTableInfo("Hãy sẵn sàng. Bạn còn " + millisUntilFinished / 1000 + " giây.");
                tableInfo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    @Override
    public void updateAllPlayerPosition() {
        // Stops the host's start countdown and its avatar ring, because seats are about to be
        // reassigned.
        if (startGameCountDown != null) {
            startGameCountDown.cancel();
            if (thisPlayer.savatar != null)
                thisPlayer.savatar.stop();
        }
        // Only players already seated (v_name bound) stand up, because standUp dereferences the
        // profile view that take_a_seat binds.
        for (Player player : players) {
            if (player.v_name != null)
                player.standUp();
        }
        // With exactly two players the local player takes seat 0 and the other takes seat 2 across
        // the table; seats 1 and 3 stay empty and show invite icons in dautruong.
        if (players.size() == 2) {
            thisPlayer.take_a_seat(0);
            thisPlayer.v_name.setTextColor(Color.parseColor("#ffffff"));
            // Picks whichever index in the two-element list is not the local player.
            int oi = players.indexOf(thisPlayer) == 0 ? 1 : 0;
            if (LQ.gameApp == LQ.Game.dautruong) {
                img_invite[1].setVisibility(View.VISIBLE);
                img_invite[3].setVisibility(View.VISIBLE);
            }
            players.get(oi).take_a_seat(2);
            players.get(oi).v_name.setTextColor(Color.parseColor("#ffffff"));
        } else {
            for (Player player : players) {
                // Rotates seats so the local player is always seat 0. With three players and the
                // local player at index 2, index 0 gets (4+0-2)%4 = 2 and index 1 gets 3, leaving
                // seat 1 empty.
                int pos = (4 + players.indexOf(player) - players.indexOf(thisPlayer)) % 4;
                Log.i("PlayingTable Tala", name + " take seat " + pos);
                player.take_a_seat(pos);
                player.v_name.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        // Runs after the names are repainted white, so only current IP matches stay red.
        checkColiisionIP();
    }

    public void updateReadyStatus() {
    	// The leave button is shown first and then hidden again when the state is S1.
    	btnLeaveTable.setVisibility(View.VISIBLE);
        // Any running start countdown is cancelled on every refresh, so the host's 20 seconds
        // restart each time the ready status is recomputed.
        if (startGameCountDown != null) {
            startGameCountDown.cancel();
            if (thisPlayer.savatar != null)
                thisPlayer.savatar.stop();
        }
        // S1 hides the ready, start and leave controls and the info text.
        if (state == State.S1) {
        	btnReadyGame.setVisibility(View.INVISIBLE);
            btnStartGame.setVisibility(View.INVISIBLE);
            btnLeaveTable.setVisibility(View.INVISIBLE);
            tableInfo.setVisibility(View.INVISIBLE);
        }
		else {
			// Requires thisPlayer to be set.
			if(thisPlayer.isHost)
			{
				tableInfo.setText(getString(R.string.common_changehost).replace("/name/","You"));
	            tableInfo.setVisibility(View.VISIBLE);
			}
	    	// The ready button is offered only while the local player is not ready.
	    	if(thisPlayer.isReady)
	    		btnReadyGame.setVisibility(View.INVISIBLE);
	    	else
	    	{
	    		btnReadyGame.setVisibility(View.VISIBLE);
	    		btnReadyGame.bringToFront();
	    	}
	    	// True only when every player in the list is ready; each player's ready mark is
	    	// refreshed in the same pass.
	    	boolean allready=true;
	    	for(int i=0;i<players.size();i++)
	    	{
	    		// The non-short-circuit & on booleans still evaluates every player, so all ready
	    		// marks update.
	    		allready = allready&players.get(i).isReady;
	    		players.get(i).v_readyState.setVisibility(players.get(i).isReady?View.VISIBLE:View.INVISIBLE);
	    	}
	    	Log.d("ReadyStatus", allready?"allReady":"notAllReady");
	    	btnStartGame.setVisibility(View.INVISIBLE);
	    	// The start button appears only for the host, in S0, with at least two players and
	    	// everyone ready.
	    	if(allready && thisPlayer.isHost && state == State.S0 && players.size() > 1)
	    	{
	    		btnStartGame.setVisibility(View.VISIBLE);
	    		btnStartGame.bringToFront();
	            if(thisPlayer.savatar!=null)
	            	thisPlayer.savatar.start(20);
	            // The host gets 20 seconds, ticking each second, to start the game.
	            startGameCountDown = new CountDownTimer(20000, 1000) {
					
					@Override
					public void onTick(long millisUntilFinished) {
						setTextTableInfo("Hãy bắt đầu. Bạn còn "+millisUntilFinished/1000+" giây.");
					  	tableInfo.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onFinish() {
						// When the countdown runs out the host leaves the table.
						thisPlayer.send_leaveTable();
					}
				}.start();
	    	}
		}

    }

    @Override
    public void updateVip() {
        // Copies the balance and vip from User onto the local player's widgets; any failure, such
        // as thisPlayer not yet bound, is ignored.
        try {
            thisPlayer.ag = User.getInstance().get_ag();
            thisPlayer.v_ag.setText("" + thisPlayer.ag);
            thisPlayer.vip = User.getInstance().get_vip();
            if (LQ.gameApp == LQ.Game.langquat)
                thisPlayer.setVip();
            else if (LQ.gameApp == LQ.Game.dautruong)
                thisPlayer.v_vip_text.setText("" + thisPlayer.getVip());
        } catch (Exception ex) {
        }
    }

    class CardObject {
        ImageView cardView;
        int left;
        int top;

        public CardObject(ImageView cardView, int left, int top) {
            this.cardView = cardView;
            this.left = left;
            this.top = top;
        }
    }

	/**
	 * A card view that starts as the back image and switches to the face when given a Card. order
	 * is its slot index in the local hand, used with ThisPlayer.cardspos.
	 */
	public class ImgCard extends ImageView {
		public ImgCard(Context context, Card card) {
			super(context);
			// The back image is set first, so a null card leaves a face-down view, which
			// OtherPlayer uses for hidden hands.
			setImageResource(LQ.getCardDrawable());
			if(card!=null){
				setImageResource(card.getImageResourceId());
				this.card = card;
				// Clears the card's selected flag, so a Card reused from a model list always
				// starts unselected.
				this.card.setSelected(false);
			}
		}
		boolean selected = false;
		/**
		 * Set by the CardTouchListener constructor, so calling setOnTouch or
		 * setOnTouchNonClickable also decides whether taps select the card.
		 */
		boolean clickable;
		Card card;
		public void setOnTouch(){
			setOnTouchListener(new CardTouchListener(true));
		}
		public void setOnTouchNonClickable(){
			setOnTouchListener(new CardTouchListener(false));
		}
		/**
		 * The finger's offset inside the card, recorded on the first move event, and the card's
		 * latest dragged position.
		 */
		int distance_x,distance_y;
		int newpos_x,newpos_y;
		/**
		 * onMoving becomes true on the first move event; orderChanged becomes true once the drag
		 * has swapped slots with a neighbour.
		 */
		boolean onMoving;
		boolean orderChanged;
		
		/**
		 * Handles tap-to-select and drag-to-reorder for hand cards; it consumes every event it
		 * receives.
		 */
		class CardTouchListener implements OnTouchListener {
			CardTouchListener(boolean selectable){
				clickable = selectable;
			}
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				ImgCard iv = (ImgCard) view;
				switch (event.getAction()) {
				// Raising the card on touch-down keeps it above its neighbours while it is
				// dragged.
				case MotionEvent.ACTION_DOWN:
					view.bringToFront();
					rootView.invalidate();
					onMoving = false;
					orderChanged = false;
					break;
				case MotionEvent.ACTION_UP:
					// A tap without movement toggles selection and lifts or lowers the card over
					// 20 ms.
					if(clickable && !onMoving){
						Log.i("new ImgCard topMargin = ", topMargin+"");
						selected = !selected;
						ImgCard.this.card.setSelected(selected);
						if (selected) {
							Log.i("CARD", "SELECTED");
							// Unless multiSelect is on, selecting a card drops the previously
							// selected one back into the row.
							if(!thisPlayer.multiSelect && thisPlayer.selectedCard!=null){
								thisPlayer.selectedCard.selected = false;
								thisPlayer.selectedCard.card.setSelected(false);
								ObjectAnimator.ofFloat(thisPlayer.selectedCard, "y", topMargin)
								.setDuration(20).start();
							}
							thisPlayer.selectedCard = ImgCard.this;
							// A selected card sits deltaHeight above the row.
							ObjectAnimator.ofFloat(ImgCard.this, "y", topMargin - deltaHeight)
							.setDuration(20).start();
						} else {
							Log.i("CARD", "NOT SELECTED");
							thisPlayer.selectedCard = null;
							ObjectAnimator.ofFloat(ImgCard.this, "y", topMargin)
							.setDuration(20).start();
						}
					}else if(clickable && !orderChanged){
						selected = !selected;
						ImgCard.this.card.setSelected(selected);
						if (selected) {
							Log.i("CARD", "SELECTED");
							if(!thisPlayer.multiSelect && thisPlayer.selectedCard!=null){
								thisPlayer.selectedCard.selected = false;
								thisPlayer.selectedCard.card.setSelected(false);
								ObjectAnimator.ofFloat(thisPlayer.selectedCard, "y", topMargin)
								.setDuration(20).start();
							}
							thisPlayer.selectedCard = ImgCard.this;
							// reOrderCard reads the new selected value to decide the card's
							// height.
							reOrderCard(iv, 100);
						} else {
							Log.i("CARD", "NOT SELECTED");
							thisPlayer.selectedCard = null;
							reOrderCard(iv, 100);
						}
					}else{
						// Either a non-clickable card was released or the drag swapped slots; the
						// card returns to its slot.
						reOrderCard(iv, 200);
						if(orderChanged){
							// Sorting by order makes the cards list match the on-screen slots
							// after a drag; orders are distinct slot indexes, so the comparator
							// never needs to return 0.
							Collections.sort(thisPlayer.cards, new Comparator<ImgCard>() {
								@Override
								public int compare(ImgCard first, ImgCard second) {
									return (first.order > second.order )?1:-1;
								}
							});
						}
						// The full redraw waits 200 ms, the length of the snap-back animation
						// above.
						postDelayed(new Runnable() {
							@Override
							public void run() {
								thisPlayer.reDrawMyCards(null);
							}
						}, 200);
					}
					// Re-raises the hand cards in list order so their overlap follows the slot
					// order.
					for(ImgCard ldiv : thisPlayer.cards){
						ldiv.bringToFront();
					}
					rootView.invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					// The first move only records where the finger is inside the card, so later
					// moves keep that offset instead of jumping the card's corner under the
					// finger. Any move, however small, marks the gesture as a drag, which skips
					// the plain-tap branch.
					if(!onMoving){
						distance_x = (int) event.getX();
						distance_y = (int) event.getY();
						onMoving = true;
					}else{
						// Raw screen coordinates minus the recorded offset give the card's new
						// absolute position.
						newpos_x = (int) event.getRawX() - distance_x;
						newpos_y = (int) event.getRawY() - distance_y;
						
						ViewHelper.setX(view, newpos_x);
						ViewHelper.setY(view, newpos_y);
						
						// Only the immediate neighbours are tested, and at most one swap happens
						// per move event, so dragging across several slots swaps one slot at a
						// time.
						order_candidates[0] = order - 1;
						order_candidates[1] = order + 1;
						for (int i : order_candidates) {
							if(i>-1 && i<thisPlayer.cards.size()){
								// Uses the threshold in a_closerThan_b: with slots 200 and 300,
								// the card swaps once its x passes about 267.
								if(a_closerThan_b(newpos_x, thisPlayer.cardspos[i], thisPlayer.cardspos[order])){
									orderChanged = true;
									// The neighbour takes the dragged card's old order and
									// animates into that slot over 300 ms, while the dragged card
									// keeps following the finger.
									ImgCard iv1 = thisPlayer.findImgCardByOrder(i);
									int tmp = order;
									order = i;
									iv1.order = tmp;
									reOrderCard(iv1, 300);
									break;
								}
							}
						}
					}
					break;
				}
				// Returning true consumes every event, so click listeners set on these cards do
				// not fire while this listener is attached.
				return true;
			}
		}
		
		/**
		 * Slot index into ThisPlayer.cardspos; reDrawMyCards and the drag swaps keep the orders in
		 * the hand distinct.
		 */
		int order;
		/**
		 * Scratch array reused on each move event for the two neighbour orders.
		 */
		int[] order_candidates = new int[2];
	}

	/**
	 * A double-tap handler that shows the same kick confirmation as ThisPlayer.requestKick, for
	 * the player name it was built with.
	 */
	class OnDoubleClickListener extends GestureDetector.SimpleOnGestureListener{
		String name;
		public OnDoubleClickListener(String name) {
			this.name = name;
		}
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			showShortToast("DOUBLE CLICKED");
			// Only the host, and only in S0, is offered the kick.
			if (thisPlayer.isHost && state == State.S0) {
				final SDialog dialog = new SDialog(PlayingTableTala.this);
				dialog.setContent("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn mu\u1ed1n kick " + name + " ?");
				dialog.setPositiveText("Kick");
				dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Player p = getPlayer(OnDoubleClickListener.this.name);
						if(p==null)return;
						// The kick goes through when the host has a higher vip, or the same vip
						// and at least five times the target's ag, and the target's ik is 0; equal
						// vip with 500 against 100 qualifies.
						boolean rule1 = thisPlayer.vip > p.vip; //Có vip cao hơn
						boolean rule2 = thisPlayer.vip == p.vip; //Cùng loại vip
						boolean rule3 = thisPlayer.ag >= p.ag*5; //Có nhiều tiền gấp 5 lần nó
						// Otherwise a toast reports that the kick is refused and nothing is sent.
						if((!rule1 && (!rule2 || !rule3))||p.ik!=0){
							showShortToast("B\u1ea1n kh\u00f4ng th\u1ec3 kick " + OnDoubleClickListener.this.name);
							return;
						}
						thisPlayer.send_kick(OnDoubleClickListener.this.name);
					}
				});
				dialog.setNegativeText("Kh\u00f4ng");
				dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.show();
			}
			return super.onDoubleTap(e);
		}
	}

    /**
     * A remote player. Its hidden hand is a single face-down view added in startGame, and
     * cards.get(0) serves as the start point for every animation, so card events assume startGame
     * has run for this player.
     */
    public class OtherPlayer extends Player {


        /**
         * At round end, removes the face-down card and lays this player's b_thieu codes face up
         * and dimmed beside the profile. Its arguments then go unchanged to Player.finish, which
         * shows the rank and winnings.
         */
        @Override
        public void finish(int lastCardCode, int T, int G, int K, JSONArray b_thieu) {
            try {
                // The location of the face-down card is read before it is removed; the revealed
                // cards line up with it.
                int IMG_WIDTH = getCardWidth();
                int IMG_HEIGHT = (int) (IMG_WIDTH * 1.375f);
                int[] pos_first_card = new int[2];
                this.cards.get(0).getLocationOnScreen(pos_first_card);
                // The face-down card leaves both the list and the layout, so only revealed cards
                // remain in cards.
                rootView.removeView(this.cards.remove(0));

                // Seat 2 lays the cards in a row ending at the top profile's left edge, each
                // overlapping by two thirds. With 93 px cards and five codes, the first starts 217
                // px left of that edge and the last ends at it.
                if (getSeatNo() == 2) {// tuong
                    int[] pos_to_put = new int[2];
                    pos_to_put[0] = dpxToPx(255);
                    pos_to_put[1] = 0;

                    pos_first_card[0] += (0.33333334f * (this.cards
                            .size() - 1) * IMG_WIDTH);

                    // Revealed cards stay in this player's cards list, so the next startGame
                    // removes them from the layout.
                    for (int j = 0; j < b_thieu.length(); j++) {
                        ImgCard imgCard = new ImgCard(PlayingTableTala.this,
                                Card.decode(b_thieu.getInt(j)));
                        imgCard.setColorFilter(-6705762,
                                PorterDuff.Mode.MULTIPLY);
                        this.cards.add(imgCard);
                        rootView.addView(imgCard, IMG_WIDTH,
                                IMG_HEIGHT);
                        ((RelativeLayout.LayoutParams) imgCard.getLayoutParams()).leftMargin = (int) (pos_to_put[0]
                                - IMG_WIDTH - (0.33333334f * (b_thieu
                                .length() - 1 - j) * IMG_WIDTH));
                        ((RelativeLayout.LayoutParams) imgCard.getLayoutParams()).topMargin = pos_first_card[1];
                    }
                } else {// phải, trai
                    // The side seats stack the cards vertically, each one third of a card lower
                    // than the last. Four 127 px cards need a block 254 px tall.
                    int h = (int) (0.33333334f * (b_thieu.length() - 1)
                            * IMG_HEIGHT + IMG_HEIGHT);
                    // Centres that block in 1.2 times the side-card area: (532*1.2-254)/2 gives a
                    // first top of 192 px on a 720 px screen.
                    pos_first_card[1] = (int) ((getCardBoundHeight() * 1.2f - h) / 2);
                    for (int j = 0; j < b_thieu.length(); j++) {
                        ImgCard imgCard = new ImgCard(PlayingTableTala.this,
                                Card.decode(b_thieu.getInt(j)));
                        imgCard.setColorFilter(-6705762,
                                PorterDuff.Mode.MULTIPLY);
                        this.cards.add(imgCard);
                        rootView.addView(imgCard, IMG_WIDTH,
                                IMG_HEIGHT);
                        ((RelativeLayout.LayoutParams) imgCard.getLayoutParams()).leftMargin = pos_first_card[0];
                        ((RelativeLayout.LayoutParams) imgCard.getLayoutParams()).topMargin = (int) (pos_first_card[1]
                                + 0.33333334f * IMG_HEIGHT * j);
                    }
                }
                // Keeps the chat history above the newly added cards.
                chatHistory.bringToFront();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                // A missing view or list, such as no face-down card, shows a reconnect message
                // instead of crashing.
                showServerMsg("Dường như hệ thống vừa xuất hiện lỗi không mong muốn. Bạn hãy chọn KẾT NỐI LẠI để đảm bảo game hoạt động tốt.");
            }
            // Runs even when the reveal failed, so rank and winnings are still shown.
            super.finish(lastCardCode, T, G, K, b_thieu);
        }

        @Override
        public void danhbai(int code, String rep, int you)
                throws JSONException {
            // The base call starts the next player's draw timer and makes this player lastPlayer
            // before the card is drawn.
            super.danhbai(code, rep, you);
            ImgCard danh = new ImgCard(PlayingTableTala.this,
                    Card.decode(code));
            // The new face card joins this player's baidadanh row.
            baidadanh.add(danh);

            int IMG_WIDTH = getCardWidth();
            int IMG_HEIGHT = (int) (IMG_WIDTH * 1.375f);
            float growth_rate;
            // Discards overlap by two thirds of a card, or by one third on screens 320 px tall or
            // less.
            if (getDisplayMetrics().heightPixels < 321) {
                growth_rate = 0.333333333333f;
            } else
                growth_rate = 0.666666666666666666666666666666666666f;
            int[] from = new int[2];
            this.cards.get(0).getLocationOnScreen(from);
            int[] to = new int[2];
            // Rows start at the top-left of the central region; seat 1's row is right-aligned and
            // seat 3's sits at the bottom edge.
            to[0] = myRect.getX();
            to[1] = myRect.getY();

            // Seat 1's row keeps its right edge on the region's right edge: with x 203, width 874,
            // 93 px cards and three discards, the row starts at 860 and the new card lands at 984.
            if (getSeatNo() == 1) {// phải
                to[0] += (myRect.getWidth() - (IMG_WIDTH + IMG_WIDTH
                        * growth_rate * (baidadanh.size() - 1)));
            } else if (getSeatNo() == 2) {// tuong
            } else if (getSeatNo() == 3) {// trai
                // Seat 3 lines the row's bottom up with the region's bottom.
                to[1] += (myRect.getHeight() - IMG_HEIGHT);
            }
            rootView.addView(danh, IMG_WIDTH, IMG_HEIGHT);
            // Slot of the newest discard, counted from the row's start.
            int left = (int) (to[0] + IMG_WIDTH * growth_rate
                    * (baidadanh.size() - 1));
            int top = (int) to[1];
            // Seat 1 is animated directly from the face-down card, and every older discard slides
            // left because the row's start moves with each new card.
            if (getSeatNo() == 1) {// phải
                ((RelativeLayout.LayoutParams) danh.getLayoutParams()).leftMargin = from[0];
                ((RelativeLayout.LayoutParams) danh.getLayoutParams()).topMargin = from[1];

                // Holds x and y for the new card plus one x for each older card, so every slot of
                // the n+1 array is filled.
                ObjectAnimator[] objAnim = new ObjectAnimator[baidadanh.size() + 1];
                objAnim[0] = ObjectAnimator.ofFloat(
                        danh,
                        "x",
                        new float[] { (float) to[0]
                                + IMG_WIDTH * growth_rate
                                * (baidadanh.size() - 1) });
                objAnim[1] = ObjectAnimator.ofFloat(danh, "y",
                        new float[] { (float) to[1] });// for danh card
                // Older discard i moves to the row start plus i overlap steps.
                for (int i = 0; i < baidadanh.size() - 1; i++)// other card
                    objAnim[i + 2] = ObjectAnimator.ofFloat(
                            baidadanh.get(i),
                            "x",
                            new float[] { (float) to[0]
                                    + IMG_WIDTH * growth_rate * i });
                // Laid-down cards are raised so the growing discard row does not cover them.
                for (ImgCard imgCard : baiha) {
                    imgCard.bringToFront();
                }
                AnimatorSet setProAnim = new AnimatorSet();
                setProAnim.playTogether(objAnim);
                setProAnim.setDuration(250).setInterpolator(
                        new DecelerateInterpolator());
                setProAnim.setStartDelay(20);
                setProAnim.start();

            } else {
                ((RelativeLayout.LayoutParams) danh.getLayoutParams()).leftMargin = left;
                ((RelativeLayout.LayoutParams) danh.getLayoutParams()).topMargin = top;
                // The other seats place the real card at its final slot and hide it while
                // cardFlyingEffect flies a copy from the face-down card.
                danh.setVisibility(View.INVISIBLE);
                int[] pos = new int[2];
                pos[0] = left;
                pos[1] = top;
                cardFlyingEffect(danh, from, pos, IMG_WIDTH, IMG_HEIGHT);
            }
            // Only the newest discard may react to a click, so every earlier one loses its
            // listener.
            for (ImgCard img : baidadanh)
                img.setOnClickListener(null);

            // When the next player named by rep is the local player, the discard button appears.
            if (getPlayer(rep) instanceof ThisPlayer) {
                thisPlayer.btn_danhbai
                        .setVisibility(View.VISIBLE);
                // When you is 1, the fresh discard becomes clickable to take it, and guide2
                // bounces centred above it: a 93 px card at x 984 with a 40 px arrow puts the
                // arrow at 1010.
                if (you == 1) {
                    danh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            thisPlayer.send_anbai(code);
                        }
                    });

                    guide2.setVisibility(View.VISIBLE);
                    guide2.bringToFront();
                    ((RelativeLayout.LayoutParams) guide2.getLayoutParams()).leftMargin = (int) (left + (getCardWidth() - guideSize) / 2);
                    ((RelativeLayout.LayoutParams) guide2.getLayoutParams()).topMargin = (int) (top - guideSize);
                }
            }
        }

        @Override
        public void bocbai(int code) {
            // A temporary face-down card flies from the deck to this player's face-down card and
            // is removed when the flight ends.
            ImageView imgCard = new ImageView(PlayingTableTala.this);
            imgCard.setImageResource(LQ.getCardDrawable());

            int IMG_WIDTH = getCardWidth();
            int IMG_HEIGHT = (int) (IMG_WIDTH * 1.375f);
            rootView.addView(imgCard, IMG_WIDTH, IMG_HEIGHT);

            int[] posFrom = new int[2], posTo = new int[2];
            // Both ends are screen coordinates used as translations of a view laid at rootView's
            // origin.
            deckImg.getLocationOnScreen(posFrom);
            this.cards.get(0).getLocationOnScreen(posTo);

            ObjectAnimator[] objAnim = new ObjectAnimator[2];
            objAnim[0] = ObjectAnimator.ofFloat(imgCard, "translationX",
                    new float[] { (float) posFrom[0], (float) posTo[0] });
            objAnim[1] = ObjectAnimator.ofFloat(imgCard, "translationY",
                    new float[] { (float) posFrom[1], (float) posTo[1] });
            AnimatorSet setProAnim = new AnimatorSet();
            setProAnim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the flying view is removed; the hidden hand keeps its single face-down
                    // card.
                    rootView.removeView(imgCard);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            setProAnim.playTogether(objAnim);
            setProAnim.setDuration(300).setInterpolator(
                    new DecelerateInterpolator());
            setProAnim.start();
            // The base call updates the deck count and picks this player's next timer.
            super.bocbai(code);
        }

        @Override
        public void guibai(JSONArray b_gui) {
            // Each entry carries Arr, whose first code is the card sent, and N, the player whose
            // laid-down phom receives it.
            if (b_gui.length() >= 1) {
                List<JSONObject> lst = new ArrayList<JSONObject>();
                try {
                    for (int i = 0; i < b_gui.length(); i++)
                        lst.add(b_gui.getJSONObject(i));
                    // Caps the work at nine passes, because an entry that fits no phom is put back
                    // on the queue and would otherwise loop forever.
                    int maxLoop = 9;
                    while (lst.size() > 0) {

                        if (maxLoop <= 0) {
                            Log.i("guibai", "có lỗi không gửi được bài");
                            break;
                        }
                        maxLoop--;
                        JSONObject json = lst.get(0);
                        JSONArray arr = json.getJSONArray("Arr");
                        String rep_player = json.getString("N");
                        // getPlayer returns null for an unknown name, which makes the log line
                        // throw a NullPointerException that is not caught here.
                        Player rep = getPlayer(rep_player);
                        Log.i("GUI BAI", this.name + ", " + arr.getInt(0)
                                + ", to " + rep.name);

                        Card gui = Card.decode(arr.getInt(0));
                        int s = 0;
                        // Only the first and last phom of the receiver are tried. A receiver with
                        // no phoms ends the whole call without the base call's sound.
                        int e = rep.phoms.size() - 1;
                        if (rep.phoms.size() < 1)
                            return;

                        // a four-of-a-kind first phom: try the last phom first, then the first one
                        if (Card.check_tu_quy(rep.phoms.get(0))) {
                            // With a four-of-a-kind first phom, the last phom is tried first and
                            // the first one only as a fallback; with one phom both are index 0.
                            s = e;
                            e = 0;
                        }
                        Log.i("GUI BAI", "s = " + s + ", e = " + e);
                        int index = s;
                        int max_index = e;
                        boolean is_da_ha = false;
                        // Tries at most two phoms: index s first, then max_index.
                        while (!is_da_ha) {
                            List<Card> phom = rep.phoms.get(index);
                            // The card is added to the model phom on trial and removed again below
                            // when the phom stops being a valid run or four of a kind.
                            phom.add(gui);

                            String phoms = "";
                            for (Card card : phom)
                                phoms += card.getPngName() + " ";
                            Log.i("GUI BAI", "phom = " + phoms);
                            Log.i("GUI BAI",
                                    "sanh? = " + Card.check_sanh_tala(phom));
                            Log.i("GUI BAI",
                                    "tuquy? = " + Card.check_tu_quy(phom));

                            // The entry is removed here and appended again below when it fails, so
                            // a failing entry moves to the back of the queue.
                            lst.remove(json);
                            if (Card.check_sanh_tala(phom)
                                    || Card.check_tu_quy(phom)) {
                                Log.i("GUI BAI",
                                        PlayingTableTala.this
                                                .getString(R.string.dialog_ok));
                                // A new face card for the sent code flies from this player's
                                // face-down card to the end of the receiver's laid-down row.
                                final ImgCard imgCard = new ImgCard(
                                        PlayingTableTala.this, gui);

                                int IMG_WIDTH = getCardWidth();
                                int IMG_HEIGHT = (int) (IMG_WIDTH * 1.375f);
                                rootView.addView(imgCard, IMG_WIDTH, IMG_HEIGHT);
                                int from[] = new int[2];
                                this.cards.get(0).getLocationOnScreen(from);
                                ViewHelper.setX(imgCard, from[0]);
                                ViewHelper.setY(imgCard, from[1]);

                                // getHabaiPos gives the row origin for phom index, and each card
                                // in a row sits 0.4 card widths right of the previous, so a phom
                                // that grows to four cards puts the new card 0.4*93*3 = 112 px in.
                                int[] pos_to_ha_top = new int[2];
                                rep.getHabaiPos(pos_to_ha_top, index);
                                ObjectAnimator[] objAnim = new ObjectAnimator[2];
                                objAnim[0] = ObjectAnimator.ofFloat(
                                        imgCard,
                                        "x",
                                        new float[] { (float) pos_to_ha_top[0]
                                                + IMG_WIDTH
                                                * 0.4f
                                                * (phom.size() - 1) });
                                objAnim[1] = ObjectAnimator.ofFloat(imgCard,
                                        "y",
                                        new float[] { (float) pos_to_ha_top[1] });
                                AnimatorSet setProAnim = new AnimatorSet();
                                setProAnim.playTogether(objAnim);
                                setProAnim.setDuration(300).setInterpolator(
                                        new DecelerateInterpolator());
                                setProAnim.setStartDelay(20);
                                setProAnim.start();

                                // Finds the view of the phom's previous last card so the new view
                                // can follow it in baiha; no match falls back to index 0, putting
                                // the new view at position 1.
                                int xxx = 0;
                                for (xxx = 0; xxx < rep.baiha.size(); xxx++) {
                                    if (rep.baiha.get(xxx).card.encode() == phom
                                            .get(phom.size() - 2).encode())
                                        break;
                                }
                                if (xxx >= rep.baiha.size())
                                    xxx = 0;
                                // Inserting in phom order and then raising all of baiha makes each
                                // card overlap the one before it.
                                rep.baiha.add(xxx + 1, imgCard);
                                for (ImgCard img : rep.baiha)
                                    img.bringToFront();

                                is_da_ha = true;
                            } else {
                                // Puts the entry back and undoes the trial card before trying the
                                // other phom; failing on the last candidate gives up on this entry
                                // for this pass.
                                lst.add(json);
                                phom.remove(gui);
                                if (index == max_index) {
                                    is_da_ha = true;
                                } else
                                    index = max_index;
                            }
                        }
                    }
                    // The base call only plays the send sound; it is skipped when the receiver has
                    // no phoms.
                    super.guibai(b_gui);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void habai(JSONArray b_ha) {
            // An empty list changes nothing; otherwise the base call records the phom and plays
            // the lay-down sound first.
            if (b_ha.length() >= 1) {
                super.habai(b_ha);
                final ObjectAnimator[] objAnim = new ObjectAnimator[b_ha
                        .length() * 2];
                int IMG_WIDTH = getCardWidth();
                int IMG_HEIGHT = (int) (IMG_WIDTH * 1.375f);
                int[] pos_top_ha = new int[2];
                // Reads the row for the current phom_ha, then increments it so this player's next
                // phom lands one row lower.
                getHabaiPos(pos_top_ha, phom_ha);

                // phom_ha is reset to 0 by Player.finish.
                phom_ha++;

                int[] firstCardPos = new int[2];
                // The face-down card's screen position is where every laid-down card flies from.
                this.cards.get(0).getLocationOnScreen(firstCardPos);
                for (int i = 0; i < b_ha.length(); i++) {
                    try {
                        int code = b_ha.getInt(i);
                        ImgCard imgCard = new ImgCard(PlayingTableTala.this,
                                Card.decode(code));
                        final RelativeLayout.LayoutParams lpm = new RelativeLayout.LayoutParams(IMG_WIDTH,
                                IMG_HEIGHT);
                        // Cards in a row step right by habai_margin_hor card widths, 0.4 of 93 px
                        // or about 37 px.
                        lpm.leftMargin = (int) (pos_top_ha[0] + habai_margin_hor
                                * i * IMG_WIDTH);
                        lpm.topMargin = pos_top_ha[1];
                        imgCard.setVisibility(View.INVISIBLE);
                        rootView.addView(imgCard, lpm);
                        int[] pos = new int[2];
                        pos[0] = lpm.leftMargin;
                        pos[1] = lpm.topMargin;
                        // A code that matches a face card already in this player's cards is drawn
                        // with the stroke overlay, and the old view leaves both list and layout.
                        ImgCard tmp = findImgCard(code);
                        if (tmp != null) {
                            // The stroke bitmap is set before the flight, so the flying copy shows
                            // it too.
                            imgCard.setImageBitmap(drawS(IMG_WIDTH, IMG_HEIGHT,
                                    imgCard.card.getImageResourceId()));
                            this.cards.remove(tmp);
                            rootView.removeView(tmp);
                        }
                        // Cards start 20, 100, 180 ms after the call, so a three-card phom arrives
                        // one card at a time.
                        cardFlyingEffect(imgCard, firstCardPos, pos,
                                IMG_WIDTH, IMG_HEIGHT, i * 80 + 20);
                        baiha.add(imgCard);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        @Override
        public void startGame(JSONArray ListCards, boolean first) {
            // The base call clears the previous round's views and recreates the card lists, so the
            // face-down card below is the only entry in cards.
            super.startGame(ListCards, first);
            // The face-down card gives later events a screen anchor via cards.get(0).
            ImgCard g = new ImgCard(PlayingTableTala.this,
                    null);
            g.setImageResource(LQ.getCardDrawable());
            this.cards.add(g);
            int IMG_WIDTH = getCardWidth();
            int IMG_HEIGHT = (int) (IMG_WIDTH * 1.375f);
            rootView.addView(g, IMG_WIDTH, IMG_HEIGHT);
            int[] posFrom = new int[2];
            setDeckCardVisible();
            deckImg.getLocationOnScreen(posFrom);
            int[] pos_to = new int[2];

            // Seat 0 belongs to the local player after updateAllPlayerPosition, so only seats 1 to
            // 3 are placed.
            if (this.getSeatNo() == 1) // phải
            {
                // On a 1280x720 screen with a 100 px profile and 93x127 cards, seat 1's card sits
                // at x 1084, y 240, just inside the right profile.
                pos_to[0] = (int) (getDisplayMetrics().widthPixels
                        - getPlayerProfileWidth() * 1.03f - IMG_WIDTH);
                pos_to[1] = (int) ((getCardBoundHeight() - IMG_HEIGHT * 0.4f) / 2);
            } else if (this.getSeatNo() == 2) // tuong
            {
                pos_to[0] = (int) (dpxToPx(255) - getPlayerProfileWidth()
                        * 0.03f - IMG_WIDTH);
                pos_to[1] = (int) ((getPlayerProfileWidth() * 1.312f - IMG_HEIGHT * 1.2) / 2);
            } else if (this.getSeatNo() == 3)
            {// trai
                pos_to[0] = (int) (getPlayerProfileWidth() * 1.03f);
                pos_to[1] = (int) ((getCardBoundHeight() - IMG_HEIGHT * 0.4f) / 2);
            }

            // The face-down card is placed at the same spot whether the local player is viewing or
            // playing.
            if (thisPlayer.viewing) {
                ((RelativeLayout.LayoutParams) g.getLayoutParams()).leftMargin = pos_to[0];
                ((RelativeLayout.LayoutParams) g.getLayoutParams()).topMargin = pos_to[1];
            } else {
                ((RelativeLayout.LayoutParams) g.getLayoutParams()).leftMargin = pos_to[0];
                ((RelativeLayout.LayoutParams) g.getLayoutParams()).topMargin = pos_to[1];
            }
        }

        @Override
        public void setHost() {
            // Only the flag changes; the ready logic runs through the local player's own setHost.
            this.isHost = true;
        }

        @Override
        public void tableSettingHasChanged() {
            // A changed stake clears this player's ready flag before the base call posts the
            // host's notice.
            this.isReady = false;
            super.tableSettingHasChanged();
        }

        @Override
        public void nhanAGtuServer(int ag_nhan_muc_quy) {
            showShortToast(this.name + " nhận được " + ag_nhan_muc_quy
                    + " server gửi tặng");
            super.nhanAGtuServer(ag_nhan_muc_quy);
        }

        @Override
        public void startTurnCounting(int i) {
            // The local player's timer text is handled in ThisPlayer; here the timeout code picks
            // seconds for the avatar ring.
            super.startTurnCounting(i);

            // Code 1 gives 10 s, code 2 gives 20 s and code 3 gives 35 s; any other code gives 0
            // s.
            int second = 0;
            if (i == 1) {
                second = 10;
                tableInfo.setText("Lượt bốc bài của " + name);
            } else if (i == 2) {
                second = 20;
                tableInfo.setText("Lượt đánh bài của " + name);
            } else if (i == 3) {
                second = 35;
                tableInfo.setText("Lượt đánh bài của " + name);
            }
            // The turn text is set but the info line is then hidden, so it only shows once
            // something makes it visible again.
            tableInfo.setVisibility(View.INVISIBLE);

            // savatar exists only in variants where take_a_seat builds one.
            if (this.savatar != null) {
                this.savatar.start(second);
            }

        }

        @Override
        void checkhabai() {
            // When fewer cards remain than players, this is the last round and the longer lay-down
            // timer applies; four players with three cards left qualify.
            if (remainingCards < PlayingTableTala.this.players.size()) {
                if (remainingCards == 0)
                    setDeckCardInvisible();
                startTurnCounting(3);
            } else
                startTurnCounting(2);
        }

        @Override
        public void clearMark() {
            super.clearMark();
        }

		public OtherPlayer(String avatar, int userId, int ag, int vip,
				boolean premium, int ikPoints, String name, String phone) {
			// Both constructors forward the same eight values; the extra value in the second is
			// not stored.
			super(avatar, userId, ag, vip, premium, ikPoints, name, phone);
		}

		public OtherPlayer(String avatar, int userId, int ag, int vip,
				boolean premium, int ikPoints, String name, String phone, int extra) {
			super(avatar, userId, ag, vip, premium, ikPoints, name, phone);
		}

		/**
		 * Searches only face cards; the face-down card has a null card and is skipped.
		 */
		private ImgCard findImgCard(int encode) {
			ImgCard iv = null;
			for (ImgCard tempIv : cards) {
				if(tempIv.card!=null && tempIv.card.encode()==encode){
					iv = tempIv;
					break;
				}
			}
			return iv;
		}

		@Override
		public void anbai(int encode) {
			// The base call settles the take penalty and reads lastPlayer, so it must run before
			// the card leaves lastPlayer's list.
			super.anbai(encode);
			if(lastPlayer==null)return;
			// The taken card is always the newest in lastPlayer's baidadanh; a code mismatch is
			// only reported with a toast, and the newest card is still taken.
			ImgCard iv = lastPlayer.baidadanh.get(lastPlayer.baidadanh.size()-1);
			// The check runs on the encoded value sent by the server.
			if(iv.card.encode()!=encode){
				showShortToast("\u0103n b\u00e0i b\u1ecb l\u1ed7i!");
			}
			iv.setOnClickListener(null);
			lastPlayer.baidadanh.remove(iv);
			// The discarded view is reused and becomes part of this player's visible stack, after
			// the face-down card.
			cards.add(iv);
			int cw = getCardWidth();
			int ch = (int) (cw*1.375f);
			
			int[] size_n_pos = new int[2];
			// Reads the face-down card's screen x, which anchors the stack.
			cards.get(0).getLocationOnScreen(size_n_pos);
			ObjectAnimator[] anims = new ObjectAnimator[cards.size()+1];
			
			// Side seats stack cards half a card apart, centred slightly low: three cards of 127
			// px form a 254 px block with a top at (532-254)*0.6 = 166.
			if(getSeatNo()!=2){				
				// One more animator slot than cards: the loop fills the entries for every card but
				// the taken one, and the last two slots move that card.
				int fulldeckheight = (int) (ch + (cards.size()-1) * ch * 0.5f);
				size_n_pos[1] = (int) ((getCardBoundHeight()-fulldeckheight) * 0.6f);
				// Excludes the taken card, which is last in cards.
				for (int i = 0; i < cards.size()-1; i++) {
					anims[i] = ObjectAnimator.ofFloat(cards.get(i), "y", size_n_pos[1] + i * 0.5f * ch);
				}
				// The taken card gets both x and y, since it comes from a discard row elsewhere on
				// the table.
				anims[anims.length-2] = ObjectAnimator.ofFloat(iv, "x", size_n_pos[0]);
				anims[anims.length-1] = ObjectAnimator.ofFloat(iv, "y", size_n_pos[1] + ch * 0.5f * (cards.size()-1));
			}else{
				// Seat 2 spreads cards to the right at two-thirds-card steps from the face-down
				// card's x.
				for (int i = 0; i < cards.size() - 1; i++) {
					anims[i] = ObjectAnimator.ofFloat(cards.get(i), "x", size_n_pos[0] + (i-1) * 0.6666667f * cw);
				}
				anims[anims.length-2] = ObjectAnimator.ofFloat(iv, "x", size_n_pos[0] + cw * (cards.size()-2) * 0.6666667f);
				anims[anims.length-1] = ObjectAnimator.ofFloat(iv, "y", size_n_pos[1]);
			}
			AnimatorSet as = new AnimatorSet();
			as.playTogether(anims);
			as.setDuration(300).setInterpolator(new DecelerateInterpolator());
			as.start();
			// Taking a card makes this player discard next, so the timer is picked the same way as
			// after a draw.
			checkhabai();
		}

		@Override
		public void baidaan(final JSONArray _cards) throws JSONException {
			// Restores cards this player had taken, one per positive code; zero and negative
			// entries are skipped.
			super.baidaan(_cards);
			for(int i=0;i<_cards.length();i++){
				// Each card is added in a posted runnable, so the stacks are laid out when the
				// handler runs them, in code order.
				if(_cards.getInt(i)>0){
					final int index = i;
					// The index is captured per card, because _cards is read again inside the
					// runnable.
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							ImgCard iv = null;
							try {
								iv = new ImgCard(PlayingTableTala.this, Card.decode(_cards.getInt(index)));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							cards.add(iv);
							int cw = getCardWidth();
							int ch = (int) (cw*1.375f);
							rootView.addView(iv, cw, ch);
							int[] size_n_pos = new int[2];
							cards.get(0).getLocationOnScreen(size_n_pos);
							ObjectAnimator[] anims = new ObjectAnimator[cards.size()+1];
							if(getSeatNo()!=2){				
								int fulldeckheight = (int) (ch + (cards.size()-1) * ch * 0.5f);
								size_n_pos[1] = (int) ((getCardBoundHeight()-fulldeckheight) * 0.6f);
								for (int j = 0; j < cards.size()-1; j++) {
									anims[j] = ObjectAnimator.ofFloat(cards.get(j), "y", size_n_pos[1] + j * 0.5f * ch);
								}
								anims[anims.length-2] = ObjectAnimator.ofFloat(iv, "x", size_n_pos[0]);
								anims[anims.length-1] = ObjectAnimator.ofFloat(iv, "y", size_n_pos[1] + ch * 0.5f * (cards.size()-1));
							}else{
								for (int j = 0; j < cards.size() - 1; j++) {
									anims[j] = ObjectAnimator.ofFloat(cards.get(j), "x", size_n_pos[0] + (j-1) * 0.6666667f * cw);
								}
								anims[anims.length-2] = ObjectAnimator.ofFloat(iv, "x", size_n_pos[0] + cw * (cards.size()-2) * 0.6666667f);
								anims[anims.length-1] = ObjectAnimator.ofFloat(iv, "y", size_n_pos[1]);
							}
							AnimatorSet as = new AnimatorSet();
							as.playTogether(anims);
							as.setDuration(300).setInterpolator(new DecelerateInterpolator());
							as.start();
						}
					});
				}
			}
		}

		@Override
		public void baidadanh(final JSONArray _cards) throws JSONException {
			// Rebuilds this player's discard row from a list of codes, placing cards directly at
			// their slots without flight animations.
			super.baidadanh(_cards);	
			// One runnable lays out the whole list in order.
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < _cards.length(); i++) {
						try {
							ImgCard iv = new ImgCard(PlayingTableTala.this, Card.decode(_cards.getInt(i)));
							baidadanh.add(iv);
							int cw = getCardWidth();
							int ch = (int) (cw*1.375f);
							// Same overlap rule as danhbai: one third of a card on screens 320 px
							// tall or less, two thirds otherwise.
							float spread = getDisplayMetrics().heightPixels < 321 ? 0.33333334f : 0.6666667f;
							int[] size_n_pos = new int[2];
							cards.get(0).getLocationOnScreen(size_n_pos);
							int[] origin = new int[]{myRect.getX(), myRect.getY()};
							// Seat 1 computes each card's slot from the right: with three codes,
							// 93 px cards and a 203/874 region, the cards land at 860, 922 and
							// 984.
							if(getSeatNo()==1){
								origin[0] += myRect.getWidth()-(cw + ((_cards.length()-i-1) * cw * spread));
							}else if(getSeatNo()==2){
								
							}else if(getSeatNo()==3){
								origin[1] += myRect.getHeight()-ch;
							}
							rootView.addView(iv, cw, ch);
							// Other seats grow rightwards from the region's top-left or, for seat
							// 3, bottom-left.
							int l = (int) (origin[0] + spread * (cw * i));
							int t = (int) origin[1];
							// The seat 1 branch sets the margins to the per-card origin computed
							// above.
							if(getSeatNo()==1){
								((RelativeLayout.LayoutParams)iv.getLayoutParams()).leftMargin = origin[0];
								((RelativeLayout.LayoutParams)iv.getLayoutParams()).topMargin = origin[1];
								iv.bringToFront();
							}else{
								((RelativeLayout.LayoutParams)iv.getLayoutParams()).leftMargin = l;
								((RelativeLayout.LayoutParams)iv.getLayoutParams()).topMargin = t;	
								iv.setVisibility(View.VISIBLE);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			});
		}

		@Override
		public void baidaha(final JSONArray _cards, final int steps) throws JSONException {
			// Lists with fewer than three codes are ignored, and the base call is skipped too.
			if(_cards.length()<3)return;
			super.baidaha(_cards, steps);
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					int cw = getCardWidth();
					int ch = (int) (cw*1.375f);
					final int[] origin = new int[2];
					// Uses the next row and advances phom_ha, as habai does, so later phoms stack
					// below.
					getHabaiPos(origin, phom_ha);
					phom_ha++;
					int[] size_n_pos = new int[2];
					cards.get(0).getLocationOnScreen(size_n_pos);
					for (int i = 0; i < _cards.length(); i++) {
						try {
							int _card = _cards.getInt(i);
							ImgCard iv = new ImgCard(PlayingTableTala.this, Card.decode(_card));
							iv.bringToFront();
							RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(cw, ch);
							// Cards are placed straight at their row positions, 0.4 card widths
							// apart, without animation.
							rlp.leftMargin = (int) (origin[0] + i * habai_margin_hor * cw);
							rlp.topMargin = (int) origin[1];
							iv.setVisibility(View.VISIBLE);
							rootView.addView(iv, rlp);
							baiha.add(iv);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
    }

    /**
     * State and behaviour shared by every seat: the profile widgets bound in take_a_seat, the card
     * view lists recreated in startGame, the phoms model and the round-end overlays.
     */
    public abstract class Player extends SPlayer  {
        public TextView v_ag;
        int seat_no, rank, diem;
        private RelativeLayout v_ava;
        private ImageView v_avatar;
        private TextView v_chat;
        private SpecialTextEffect v_rank;
        private SpecialTextEffect v_winnings;
        TextView v_name;
        CountDownTimer chatCountDown;
        SxAvatar savatar;
        private RelativeLayout v_vip;
        public TextView v_vip_text;
        private ImageView v_readyState;
        GestureDetector gestureDetector;
        private SimpleParticles star_effect;
        /**
         * Horizontal step between laid-down cards, in card widths.
         */
        float habai_margin_hor = 0.4f;
        /**
         * Vertical step between laid-down rows, in card heights: about 70 px per phom for 127 px
         * cards.
         */
        float habai_margin_ver = 0.5555556f;
        Point pos;
        private RelativeLayout view;
        /**
         * All three lists are null until the first startGame and are replaced, not cleared, at
         * each new game.
         */
        public List<ImgCard> cards, baiha, baidadanh;
        /**
         * Each laid-down phom as a list of Card, appended by habai; guibai adds sent cards to
         * these lists in place.
         */
        public List<List<Card>> phoms = new ArrayList<List<Card>>();
        /**
         * Number of cards this player has taken in the current game, reset in startGame; it
         * multiplies the take penalty.
         */
        int anbai_count;
        /**
         * Index of the next laid-down row; habai and baidaha increment it and finish resets it.
         */
        int phom_ha = 0;

        public Player(String name, int seat_no, int ag, int gift, boolean readyState, int user_id, String avatar_url, String nick_name) {
        	super(name, seat_no, ag, gift, readyState, user_id, avatar_url, nick_name);
        }

        public int getSeatNo() {
        	return seat_no;
        }

        /**
         * Shows the message in this seat's bubble for four seconds and appends it to the table
         * chat history.
         */
        public void chat(String content) {
        	int currentBottom = 0;
        	v_chat.setText(content);
        	v_chat.setVisibility(View.VISIBLE);
        	if(chatCountDown != null) {
        		chatCountDown.cancel();
        	}
        	// Cancelling the previous timer keeps an older message's timeout from hiding a newer
        	// one.
        	chatCountDown = new CountDownTimer(4000, 4000) {
				@Override
				public void onTick(long millisUntilFinished) {
					
				}
				
				@Override
				public void onFinish() {
					v_chat.setVisibility(View.INVISIBLE);
				}
			}.start();

        	// The overflow height is measured before appending, so the history scrolls to the
        	// bottom of the text as it stood before this line; text that still fit keeps the
        	// history at the top.
        	if(chatHistoryContent.getLayout() != null) {
        		currentBottom = chatHistoryContent.getLayout().getLineTop(chatHistoryContent.getLineCount()) - chatHistoryContent.getHeight();
        	}
        	// The history line puts the sender's name in brackets before the message.
        	chatHistoryContent.append("  ► [" + name + "]: " + content + "\n");
        	if(currentBottom > 0) {
        		chatHistoryContent.scrollTo(0, currentBottom);
        	} else {
        		chatHistoryContent.scrollTo(0, 0);
        	}
        }

        public abstract void setHost();

		/**
		 * Decodes each code into a Card and records the phom for later send checks; a code that
		 * fails to parse is skipped and printed.
		 */
		public void habai(JSONArray json) {
        	ArrayList<Card> phom = new ArrayList<Card>();
	        for(int i = 0; i < json.length(); i++) {
	        	try {
					phom.add(Card.decode(json.getInt(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	        // Appended in lay-down order, so the index matches the row index passed to
	        // getHabaiPos.
	        phoms.add(phom);
	        SoundPlayer.playSoundTala(PlayingTableTala.this, 7);
        	
        }

		/**
		 * Empty here; the subclasses rebuild their discard rows.
		 */
		public void baidadanh(JSONArray json) throws JSONException {
        }

        public void baidaha(JSONArray json, int hand_id) throws JSONException {
        }

        /**
         * Chooses the next turn timer after a draw or take.
         */
        abstract void checkhabai();

		/**
		 * Fraction of a take penalty the receiver keeps, by vip: 0.98 at 10, 0.97 at 9, 0.96 at 8,
		 * 0.95 at 7, 0.94 at 5 or 6 and 0.93 otherwise. A 400 penalty at vip 7 pays 380.
		 */
		float getTaxRate(int vip) {
        	float taxRate = 0.93f;
        	if(vip == 10) {
        		taxRate = 0.98f;
	    	} else if(vip == 9) {
	    		taxRate = 0.97f;
	    	} else if(vip == 8) {
	    		taxRate = 0.96f;
	    	} else if(vip == 7) {
	    		taxRate = 0.95f;
	    	} else if(vip == 6 || vip == 5) {
	    		taxRate = 0.94f;
	    	}
        	return taxRate;
        }

        /**
         * Shows the round's winnings over the profile. A gain uses the yellow style, appears after
         * 1.5 s and adds a star burst; anything else uses the white style after 0.4 s.
         */
        private void showWinnings(int ag) {
        	String ex = ag > 0 ? "+" : "";
			if(ag > 0) {
				// Only positive amounts get a plus sign; negative values already carry their minus
				// from formatting.
				v_winnings = new SpecialTextEffect(PlayingTableTala.this, glyphs, "gold-y", ex + UtilGame.formatAG(ag), 1);
				v_winnings.setDelayedTime(1500);
			} else {
				v_winnings = new SpecialTextEffect(PlayingTableTala.this, glyphs, "gold-w", ex + UtilGame.formatAG(ag), 1);
				v_winnings.setDelayedTime(400);
			}
			v_winnings.setk(1.0f);
			chats_layer.addView(v_winnings, dpyToPx(93), dpyToPx(123));
			// Centres the 93 dpy label over the 62 dpy profile by shifting it left by 46-31 dpy.
			ViewHelper.setX(v_winnings, pos.x + dpyToPx(31) -  dpyToPx(46));
			ViewHelper.setY(v_winnings, pos.y - dpyToPx(20));
			
			// The star effect is centred on the profile: 133 dpy left of its x, in a 328 dpy
			// square.
			if(ag > 0) {
				star_effect = new SimpleParticles(PlayingTableTala.this);
				star_effect.setDelayedTime(1500);
				chats_layer.addView(star_effect, SActivity.dpyToPx(328), SActivity.dpyToPx(328));
				ViewHelper.setX(star_effect, pos.x - SActivity.dpyToPx(133));
				ViewHelper.setY(star_effect, pos.y - SActivity.dpyToPx(123));
			}
        }

        /**
         * Records rank and diem, then shows a rank label over the profile. Rank 0 only records.
         * Ranks 1 to 9 pick a label and style, and sounds play only for the local player.
         */
        private void showRank(int rank, int diem) {
        	int style = 0;
        	String ex = "";
        	String font = "w";

        	Log.i("RANK", name + " rank " + rank);
        	this.rank = rank;
        	this.diem = diem;
        	// Rank 0 returns before any label is built, so that player's v_rank stays null.
        	if(rank == 0) return;
    		if(rank == 1) {
    			font = "r";
    			style = 2;
    			ex = getString(R.string.c3_tienlen_txt_win);
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 2);
    			}
    			// Rank 1 switches to the alternate label when u is already set or diem is 0.
    			if(u || diem == 0) {
    				ex = "ù";
    				if(this instanceof ThisPlayer) {
    					SoundPlayer.playSoundTala(PlayingTableTala.this, 3);
    				}
    			}
    		} else if(rank == 2) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 1);
    			}
    			ex = "nhì";
    			style = 3;
    		} else if(rank == 3) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 1);
    			}
    			ex = "ba";
    			style = 3;
    		} else if(rank == 4) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 0);
    			}
    			ex = getString(R.string.c3_tienlen_txt_thua);
    			style = 3;
    		} else if(rank == 5) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 4);
    			}
    			ex = "móm";
    			style = 3;
    		} else if(rank == 6) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 0);
    			}
    			ex = getString(R.string.c3_tienlen_txt_thua);
    			// Rank 6 sets u, so a rank-1 player shown afterwards gets the alternate label
    			// directly.
    			u = true;
    			
    			style = 3;
    			// The first player with rank 1 or diem 0 is relabelled; a player whose label has
    			// not been created yet throws NullPointerException, which is ignored.
    			for(Player p : players) {
    				if(p.rank == 1 || p.diem == 0) {
    					try {
        					p.v_rank.setText("ù");
    					} catch (NullPointerException e) {
    						// that player's rank view is not shown
    					}
    					break;
    				}
    			}
    		} else if(rank == 7) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 0);
    			}
    			ex = "đền";
    			style = 3;
    		} else if(rank == 8) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 2);
    			}
    			ex = getString(R.string.c3_tienlen_txt_win);
    			style = 3;
    		} else if(rank == 9) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 0);
    			}
    			ex = "đền";
    			style = 3;
    		}
    		// Ranks above 9 still create a label, with empty text.
    		v_rank = new SpecialTextEffect(PlayingTableTala.this, glyphs, font, ex, style);
			chats_layer.addView(v_rank,  dpyToPx(186), dpyToPx(82));
			// The 186 dpy label is shifted 62 dpy left of the profile's x, which centres it on the
			// 62 dpy profile.
			ViewHelper.setX(v_rank, pos.x - dpyToPx(62));
			ViewHelper.setY(v_rank, pos.y);
        }

        /**
         * Shows a quick gain or loss over the profile during play and removes it after four
         * seconds.
         */
        private void showWinnings3s(int ag) {
        	String ex = ag > 0 ? "+" : "";
        	String color = ag > 0 ? "gold-y" : "gold-w";
			v_winnings = new SpecialTextEffect(PlayingTableTala.this, glyphs, color, ex + UtilGame.formatAG(ag), 1);
			v_winnings.setk(1.0f);
			chats_layer.addView(v_winnings, dpyToPx(93), dpyToPx(123));
			ViewHelper.setX(v_winnings, pos.x + dpyToPx(31) -  dpyToPx(46));
			ViewHelper.setY(v_winnings, pos.y - dpyToPx(20));

			// The removal reads v_winnings when it runs, so it removes whichever label the field
			// holds at that time.
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					chats_layer.removeView(v_winnings);
				}
			}, 4000);
        }

		/**
		 * Charges the player who made the discard for this take. The penalty is stake times
		 * anbai_count, or stake times 4 once the table has seen enough discards. The taker
		 * receives the penalty minus the vip-based cut.
		 */
		public void anbai(int thisUserId) {
    		anbai_count++;
    		int bai_ban_da_danh  = 0;
    		int max_bai_ban_da_danh  = 3;
    		if(savatar != null) {
    			savatar.stop();
    		}
        	// Counts every discard still on the table, including the card being taken, which
        	// subclasses remove only after this base call.
        	for(Player p : players) {
        		if(p.baidadanh != null) {
        			bai_ban_da_danh += p.baidadanh.size();
        		}
        	}
    		// With stake 100, a second take gives a penalty of 200; a taker with vip 0 receives
    		// 186.
    		int penalty = anbai_count;
    		// Switches to the 4x penalty when discards reach three per player, or three per player
    		// counting one fewer when the local player is only viewing; four players with 12
    		// discards reach it.
    		if(bai_ban_da_danh >= players.size() * max_bai_ban_da_danh || (thisPlayer.viewing &&  bai_ban_da_danh >= (players.size() - 1) * max_bai_ban_da_danh)) {
    			penalty = 4;
    		}
    		// Multiplying by stake turns the count into an amount.
    		penalty *= stake;
    		if(lastPlayer != null) {
    			// When the local player paid, the user's stored balance is reduced too.
    			if(lastPlayer instanceof ThisPlayer) {
    				User.getInstance().plus_ag(-penalty);
    			}
    			lastPlayer.ag -= penalty;
    			lastPlayer.v_ag.setText(UtilGame.formatAG(lastPlayer.ag));
    			
    			lastPlayer.showWinnings3s(-penalty);
    			// The taker gains the penalty scaled by its own vip rate, so the amounts shown to
    			// payer and taker differ.
    			ag +=  (int) (penalty * getTaxRate(vip));
				v_ag.setText(UtilGame.formatAG(ag));
	    		showWinnings3s((int) (penalty * getTaxRate(vip)));
				SoundPlayer.playSoundTala(PlayingTableTala.this, 5);
    		}
		}

		/**
		 * Plays the send sound; the subclasses handle the views.
		 */
		public void guibai(JSONArray data) {
			SoundPlayer.playSoundTala(PlayingTableTala.this, 6);
    	}

		/**
		 * Adds the amount to the balance and shows the raw number without formatting.
		 */
		public void nhanAGtuServer(int amount) {
			ag += amount;
			v_ag.setText("" + ag);
		}

		/**
		 * Stops this player's timer, starts the next player's 10-second draw timer and records
		 * this player as lastPlayer.
		 */
		public void danhbai(int code, String nextPlayer, int cardNo) throws JSONException {
			Log.i("ĐÁNH BÀI", name + " " + code + " : " + Card.decode(code));
    		if(savatar != null) {
    			savatar.stop();
    		}
    	    // nextPlayer must name a player in the list; getPlayer returns null otherwise.
    	    getPlayer(nextPlayer).startTurnCounting(1);
    	    // The anbai methods read this to find the card that can be taken.
    	    lastPlayer = this;
			SoundPlayer.playSoundTala(PlayingTableTala.this, 9);
    	}

		/**
		 * Writes into pos the top-left of laid-down row hand_id for this seat, using seat-specific
		 * origins, then moves down hand_id row steps.
		 */
		void getHabaiPos(int[] pos, int hand_id) {
			int cardWidth = getCardWidth();
		    int cardHeight = (int) (getCardWidth() * 1.375f);
			
			// Seats 2 and 3 start from the central region's corner; seats 0 and 1 replace x or
			// both coordinates below.
			pos[0] = myRect.getX();
	        pos[1] = myRect.getY();
	        
	        // Seat 0 starts 1.2 card widths left of screen centre: 640-111 = 529 on a 1280 px
	        // screen.
	        if(this.getSeatNo() == 0) {
	        	pos[0] = (int)(getDisplayMetrics().widthPixels/2 - cardWidth*habai_margin_hor*3.0f);
	        	// Seat 0's first row sits above the hand, using the hand card's measured height,
	        	// so it requires at least one laid-out card in cards.
	        	pos[1] = (int)(getDisplayMetrics().heightPixels - (cards.get(0).getHeight() + (3.2f*habai_margin_ver*cardHeight + cardHeight)/2.0f));
	        } else if(this.getSeatNo() == 1) {
	        	// Seat 1 places a four-card row (one card plus three 0.4 steps) flush with the
	        	// region's right edge.
	        	pos[0] = (int)(myRect.getWidth() - (cardWidth*3*habai_margin_hor + cardWidth) + pos[0]);
	        	pos[1] = getCardBoundHeight() - myRect.getHeight()/2;
	        	pos[1] -= cardHeight * 0.9f;
	        } else if(this.getSeatNo() == 2) {
	        	// Seat 2 centres that same four-card width in the region and lifts it by 0.7 card
	        	// widths.
	        	pos[0] = (int)(pos[0] + (myRect.getWidth()/2 - (cardWidth + cardWidth*3*habai_margin_hor)/2.0f));
	        	pos[1] += -cardWidth*0.7f;
	        } else if(this.getSeatNo() == 3) {
	        	pos[1] = getCardBoundHeight() - myRect.getHeight()/2;
	        	pos[1] -= cardHeight * 0.9f;
	        }
	        // Each later phom moves down 0.5556 card heights, about 70 px for 127 px cards.
	        pos[1] += (int)(cardHeight*(hand_id*habai_margin_ver));
		}

		/**
		 * Removes the winnings, rank and star overlays that are present and clears their fields so
		 * they are not removed twice.
		 */
		protected void removeSView() {
			if(v_winnings != null) {
				chats_layer.removeView(v_winnings);
				v_winnings = null;
			}
			if(v_rank != null) {
				chats_layer.removeView(v_rank);
				v_rank = null;
			}
			if(star_effect != null) {
				chats_layer.removeView(star_effect);
				star_effect = null;
			}
		}

        /**
         * Shows this round's rank and winnings, records the new balance and clears the overlays
         * after 7.2 seconds.
         */
        public void finish(final int rank, final int diem, int ag, final int winnings, JSONArray cards) {
			if(savatar != null) {
				savatar.stop();
			}
        	// The next game's laid-down rows start again from the first row.
        	phom_ha = 0;
        	this.ag = ag;
			for(ImgCard iv : baiha) {
				iv.bringToFront();
			}

			// Rank is shown before winnings so the winnings label is added later and draws above
			// it.
			showRank(rank, diem);
			showWinnings(winnings);
			
			// Removes the overlays after 7.2 s, long enough for the 1.5 s delayed gain label to
			// play.
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					removeSView();
				}

			}, 7200);
        }

		/**
		 * Hides the ready mark and rank label and refreshes the balance text; it requires v_rank
		 * to exist.
		 */
		public void clearMark() {
			v_readyState.setVisibility(View.INVISIBLE);
			v_ag.setText(UtilGame.formatAG(ag));
			v_rank.setVisibility(View.INVISIBLE);
		}

		/**
		 * A viewer only moves the turn on to discarding; for a seated viewer the deck count is
		 * updated and checkhabai picks the timer.
		 */
		public void bocbai(int thisUserId) {
    		if(savatar != null) {
    			savatar.stop();
    		}
    		// Reads the local player's viewing flag, not this player's.
    		if(thisPlayer.viewing) {
    			startTurnCounting(2);
    		} else {
				// lastPlayer's discards are dimmed once there are four or more; this path requires
				// lastPlayer to be set.
				if(lastPlayer.baidadanh.size() >= 4) {
					for(ImgCard bdd : lastPlayer.baidadanh) {
						bdd.setColorFilter(0xFF99AD9E, PorterDuff.Mode.MULTIPLY);
					}
				}
        		// The count can reach 0, which checkhabai uses to hide the deck.
        		remainingCards--;
        		deckImg.setText("" + remainingCards);
        		checkhabai();
			}
		}

		/**
		 * Moves this player's newest discard to the target's discard row and re-lays that row.
		 */
		public void chuyenbaidanh(String target_username, int code) {
        	// Does nothing when this player has no discards.
        	if(baidadanh.size() < 1) return;
        	
        	// The newest discard is always the last in the list.
        	final ImgCard bai = baidadanh.get(baidadanh.size() - 1);
        	baidadanh.remove(bai);
        	
        	// The remaining discards lose any tint.
        	for(ImgCard card : baidadanh) {
        		card.setColorFilter(null);
        	}
        	
        	Player target = getPlayer(target_username);
        	target.baidadanh.add(bai);
        	
        	// The target's row is dimmed when it reaches exactly four cards.
        	if(target.baidadanh.size() == 4) {
        		for(ImgCard bdd : target.baidadanh) {
        			bdd.setColorFilter(0xFF99AD9E, PorterDuff.Mode.MULTIPLY);
        		}
        	}
        	
        	bai.bringToFront();
			bai.requestLayout();
			
        	// Same geometry as danhbai: table-size cards overlapping by two thirds, or one third
        	// on short screens.
        	int cardWidth = getCardWidth();
            int cardHeight = (int)(getCardWidth() * 1.375f);
            float cardMarin; 
            // Short screens are those 320 px tall or less.
            if(getDisplayMetrics().heightPixels < 321) {
    			cardMarin = 0.33333334f;
            } else  {
            	cardMarin = 0.6666667f;
            }
            final int[] pos = new int[2];
            pos[0] = myRect.getX();
            pos[1] = myRect.getY();
            // Index of the moved card in the target's row.
            int len = target.baidadanh.size() - 1;
            // Seats 0 and 1 right-align the row, with seat 0 along the region's bottom; seat 2
            // starts at the top-left and seat 3 at the bottom-left.
            if(target.getSeatNo() == 0) {
            	pos[0] += myRect.getWidth() - (cardWidth + len*cardWidth*cardMarin);
            	pos[1] += myRect.getHeight() - cardHeight;
            } else if(target.getSeatNo() == 1) {
            	pos[0] += myRect.getWidth() - (cardWidth + len*cardWidth*cardMarin);
            } else if(target.getSeatNo() == 2) {
            	
            } else if(target.getSeatNo() == 3) {
               	pos[1] += myRect.getHeight() - cardHeight;
            }

            AnimatorSet set;
			// For seats 0 and 1 the whole row is re-spaced because its start shifts left as it
			// grows.
			if(target.getSeatNo() == 0 || target.getSeatNo() == 1) {
	            // Two slots move the new card and one moves each older card, filling all n+1
	            // entries.
	            ObjectAnimator[] anims = new ObjectAnimator[target.baidadanh.size() + 1];
				anims[0] = ObjectAnimator.ofFloat(bai, "x", pos[0] + len*cardWidth*cardMarin);
	            anims[1] = ObjectAnimator.ofFloat(bai, "y", pos[1]);
	            for(int i = 0; i < target.baidadanh.size() - 1; i++) {
	            	ImgCard card = target.baidadanh.get(i);
	            	anims[i + 2] = ObjectAnimator.ofFloat(card, "x", pos[0] + i*cardWidth*cardMarin);
	            }
	            set = new AnimatorSet();
	            set.playTogether(anims);
			} else {
				
				// Seats 2 and 3 move only the transferred card, since their rows grow rightwards
				// from a fixed start.
				ObjectAnimator[] anims = new ObjectAnimator[2];
				int x = (int)(pos[0] + len*cardWidth*cardMarin);
				// Outside seats 0 and 1, the layout margins are set too, so a later layout pass keeps the
				// card where the animation leaves it.
				int y = pos[1];
				((RelativeLayout.LayoutParams)bai.getLayoutParams()).leftMargin = x;
				((RelativeLayout.LayoutParams)bai.getLayoutParams()).topMargin = y;
				anims[0] = ObjectAnimator.ofFloat(bai, "x", pos[0] + len*cardWidth*cardMarin);
	            anims[1] = ObjectAnimator.ofFloat(bai, "y", pos[1]);
	            set = new AnimatorSet();
	            set.playTogether(anims);
			}
            
            // All seats share the 200 ms delay and 300 ms decelerating move.
            set.setInterpolator(new DecelerateInterpolator());
            set.setStartDelay(200);
            set.setDuration(300);
            set.start();
        }

		public void baidaan(final JSONArray data) throws JSONException {
        	
	    }

		public void sendEmoticon(String i, String p) {
			
		}

        /**
         * Empty in the base class; each subclass maps the code to seconds for its ring.
         */
        public void startTurnCounting(int timeOut) {}

        /**
         * Updates the flag and mark, then recomputes the table controls; thisPlayer must be set,
         * because updateReadyStatus reads it.
         */
        public void setReady(boolean ready) {
            this.isReady = ready;
            int visibility = this.isReady ? View.VISIBLE : View.INVISIBLE;
            v_readyState.setVisibility(visibility);
            updateReadyStatus();
        }

        /**
         * Only the host posts the change notice, in its own bubble.
         */
        public void tableSettingHasChanged() {
            if (this.isHost) {
                chat("" + "Bàn chơi đã thay đổi mức cược!");
            }
        }

        /**
         * Redraws the vip stars inside the profile, inset by 4% of its width on each side.
         */
        public void setVip() {
            int maybe_vaughter_is = (int) (0.04f * view.getLayoutParams().width);
            setStar(vip, v_vip, view.getLayoutParams().width - maybe_vaughter_is * 2);
        }

        /**
         * Binds this player to a seat: marks it taken, stores the anchor point, binds and styles
         * the profile widgets and hides that seat's invite icon.
         */
        public void take_a_seat(final int position) {
            this.seat_no = position;
            pos = POS4[seat_no];

            // standUp clears this flag again.
            occupiedPosition[position] = true;

            // The profile's widgets are looked up inside the seat's view, so each seat keeps its
            // own set.
            view = player_profile[position];
            view.setVisibility(View.VISIBLE);

            v_name = (TextView) view.findViewById(R.id.tl_name);
            v_ag = (TextView) view.findViewById(R.id.tl_ag);
            v_readyState = (ImageView) view.findViewById(R.id.tl_ready_state);
            v_ava = (RelativeLayout) view.findViewById(R.id.tl_ava);

            v_avatar = (ImageView) view.findViewById(R.id.emoticon);
            v_avatar.setVisibility(View.VISIBLE);

            v_name.setText(name);
            // The local player shows the user's display name instead of its table name.
            if (this instanceof ThisPlayer) {
                v_name.setText(User.getInstance().getDisplayName());
            }
            v_name.setVisibility(View.VISIBLE);
            v_ag.setText(UtilGame.formatAG(ag));
            v_ag.setVisibility(View.VISIBLE);
            int visibility = this.isReady ? View.VISIBLE : View.INVISIBLE;
            // In S1 no ready mark is shown, whatever the flag says.
            if (state == State.S1) visibility = View.INVISIBLE;
            v_readyState.setVisibility(visibility);
            setViewSizeByDPy(v_readyState, 16, 16);

            // The chat bubble is one of four fixed views chosen by seat.
            if (position == 0) {
                v_chat = (TextView) findViewById(R.id.chat1);
            } else
            if (position == 1) {
                v_chat = (TextView) findViewById(R.id.chat2);
            } else
            if (position == 2) {
                v_chat = (TextView) findViewById(R.id.chat3);
            } else
            if (position == 3) {
                v_chat = (TextView) findViewById(R.id.chat4);
            }

            v_chat.setTextSize(TEXTSIZE - 2);
            v_chat.setTextColor(0xFF0027F2);

            // Bubbles are 1.2 to 2 profile widths wide, centred, and limited to 32 characters.
            final int min_width = (int)(1.2f * dpyToPx(62));
            final int max_width = (int)(2.0f * dpyToPx(62));
            v_chat.setMinWidth(min_width);
            v_chat.setMaxWidth(max_width);
            v_chat.setGravity(Gravity.CENTER);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(32);
            v_chat.setFilters(filterArray);
            v_chat.setVisibility(View.INVISIBLE);

            v_ava.setVisibility(View.VISIBLE);

            RelativeLayout v_background = (RelativeLayout) view.findViewById(R.id.tl_bound);

            // Profile background tier: vip 9 with 12,000,000 gets tier 3, vip 6 with 3,000,000
            // gets tier 2, and vip 4 with 1,000,000 gets the basic look.
            if (LQ.gameApp == LQ.Game.langquat
                    || LQ.gameApp == LQ.Game.c3
                    || LQ.gameApp == LQ.Game.fun52
                    || LQ.gameApp == LQ.Game.c3kh
                    || LQ.gameApp == LQ.Game.c3lao) {
                final int maybe_vaughter_is = (int) (0.04f * view.getLayoutParams().width);
                v_background.setPadding(maybe_vaughter_is, maybe_vaughter_is, maybe_vaughter_is, maybe_vaughter_is);
                savatar = new SxAvatar(getApplicationContext(), v_ava, dpyToPx(62), dpyToPx(82));
                if (vip == 10
                        || vip == 9 && ag >= 10000000
                        || vip >= 7 && ag >= 30000000
                        || vip >= 5 && ag >= 50000000) {
                    v_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
                    v_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
                } else if (vip >= 7
                        || vip >= 5 && ag >= 2000000
                        || vip == 4 && ag >= 5000000) {
                    v_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
                    v_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
                } else {
                    v_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
                    v_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
                }
                v_vip = (RelativeLayout) view.findViewById(R.id.tl_vipbar);
                setStar(vip, v_vip, dpyToPx(62) - maybe_vaughter_is);
            } else
            if (LQ.gameApp == LQ.Game.dautruong) {
                // dautruong uses a square 62 dpy avatar area and shows vip as a number.
                savatar = new SxAvatar(getApplicationContext(), v_ava, dpyToPx(62), dpyToPx(62));
                setViewSizeByDPy(v_ava, 62, 62);
                setViewHeightByDPy(v_avatar, 62);

                v_name.setBackgroundResource(R.drawable.circle_profile_top_bg);
                v_ag.setBackgroundResource(R.drawable.circle_profile_bottom_bg);
                setViewWidthByDPy(v_name, 43);

                v_vip_text = (TextView) view.findViewById(R.id.tl_viptext);
                v_vip_text.setText(""+getVip());
                setViewTextSize(v_vip_text, TEXTSIZE - 5);
                setViewWidthByDPy(v_vip_text, 7);
            }

            // Loads the avatar picture into the profile.
            setPlayerPicture(v_avatar, v_name, this.ava_url);

            // Long-press asks the local player to kick this one; requestKick itself limits this to
            // the host in S0 and to other players.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    thisPlayer.requestKick(Player.this.name);
                    return false;
                }
            });

            // Seat 0 gets an empty click handler.
            if (position == 0) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            // The seat's invite icon is hidden whenever someone sits there.
            img_invite[position].setVisibility(View.INVISIBLE);
        }

        /**
         * Frees the seat and hides the profile. Card views stay on rootView, collected in
         * noBelongPlayerCards until the next game removes them. Requires take_a_seat to have run
         * first.
         */
        public void standUp() {
            // Frees the seat index this player last sat in.
            occupiedPosition[seat_no] = false;
            Log.i("PlayingTable Tala", name + " standup");
            view.setVisibility(View.INVISIBLE);
            view.setOnTouchListener(null);

            // Each list may still be null if no game started since this player was created.
            if (baidadanh != null) for (ImgCard imgc : baidadanh) {
                noBelongPlayerCards.add(imgc);
            }
            if (baiha != null) for (ImgCard imgc : baiha) {
                noBelongPlayerCards.add(imgc);
            }
            if (cards != null) for (ImgCard imgc : cards) {
                noBelongPlayerCards.add(imgc);
            }

            // Any rank or winnings labels still showing are removed.
            removeSView();
        }

        /**
         * Clears this player's card views from the previous round and starts fresh empty lists.
         */
        public void startGame(JSONArray phomJsonArray, boolean is_new_game) {
            diem = -1;
            rank = 0;

            // Also removes orphaned cards from players who left.
            for (ImgCard imgc : noBelongPlayerCards) {
                rootView.removeView(imgc);
            }
            if (baidadanh != null) for (ImgCard imgc : baidadanh) {
                rootView.removeView(imgc);
            }
            if (baiha != null) for (ImgCard imgc : baiha) {
                rootView.removeView(imgc);
            }
            if (cards != null) for (ImgCard imgc : cards) {
                rootView.removeView(imgc);
            }

            // Lists are replaced rather than cleared, so references held from the last round keep
            // their old contents.
            anbai_count = 0;
            cards = new ArrayList<ImgCard>();
            baidadanh = new ArrayList<ImgCard>();
            baiha = new ArrayList<ImgCard>();
            phoms.clear();

            v_readyState.setVisibility(View.INVISIBLE);
            v_ag.setText(UtilGame.formatAG(ag));

            setDeckCardVisible();
        }
    }

    // The local player: its hand on screen and the actions it sends to the server.
    public class ThisPlayer extends Player {
        /**
         * X of each hand slot, indexed by order; startGame fills slots for the dealt cards and
         * always slot 9.
         */
        int[] cardspos = new int[10];
        /**
         * The single selected card while multiSelect is off; the touch listener lowers it when
         * another is selected.
         */
        protected ImgCard selectedCard = null;
        SDialog habai_sdialog;
        /**
         * Off after a deal; habaiPrompt turns it on so several cards can be selected for laying
         * down.
         */
        boolean multiSelect;
        /**
         * Overlap step between hand cards, as a fraction of card width, capped at 0.75.
         */
        float myMargin;
        /**
         * Orders by value and then by getS, after remapping values 15 and 14 to 2 and 1, so those
         * two sort before the rest: 15 against 3 compares 2 with 3.
         */
        Comparator<ImgCard> rankThenSuitComparator = new Comparator<ImgCard>() {
            @Override
            public int compare(ImgCard o1, ImgCard o2) {
                Card card1 = o1.card;
                Card card2 = o2.card;
                int rank1 = card1.getN_tienlen();
                if (rank1 == 15) {
                    rank1 = 2;
                } else if (rank1 == 14) {
                    rank1 = 1;
                }
                int rank2 = card2.getN_tienlen();
                if (rank2 == 15) {
                    rank2 = 2;
                } else if (rank2 == 14) {
                    rank2 = 1;
                }
                if (rank1 > rank2) return 1;
                else if (rank1 == rank2 && card1.getS() > card2.getS()) return 1;
                else if (rank1 == rank2 && card1.getS() == card2.getS()) return 0;
                else return -1;
            }
        };
        /**
         * Orders by getS first and by remapped value within the same getS.
         */
        Comparator<ImgCard> suitThenRankComparator = new Comparator<ImgCard>() {
            @Override
            public int compare(ImgCard o1, ImgCard o2) {
                Card card1 = o1.card;
                Card card2 = o2.card;
                int rank1 = card1.getN_tienlen();
                if (rank1 == 15) {
                    rank1 = 2;
                } else if (rank1 == 14) {
                    rank1 = 1;
                }
                int rank2 = card2.getN_tienlen();
                if (rank2 == 15) {
                    rank2 = 2;
                } else if (rank2 == 14) {
                    rank2 = 1;
                }
                if (card1.getS() > card2.getS()) return 1;
                else if (rank1 > rank2 && card1.getS() == card2.getS()) return 1;
                else if (rank1 == rank2 && card1.getS() == card2.getS()) return 0;
                else return -1;
            }
        };
        /**
         * The current sort; send_xepbai toggles it.
         */
        Comparator<ImgCard> comparator = rankThenSuitComparator;
        public boolean viewing = false;
        /**
         * Looked up when the object is constructed, so the layout must already be set, as it is
         * after onCreate.
         */
        Button btn_danhbai = (Button)PlayingTableTala.this.findViewById(R.id.btnDanhbai);
        Button btn_habai;
        Button btn_guibai;
        Button btn_xepbai;

        @Override
        public void startGame(JSONArray jarr, boolean anim) {
            super.startGame(jarr, anim);
            System.out.println("rjtable ===> hien quan bai");
            showStaticServerMsg();
            // A fresh deal resets the deck counter: four players give 15.
            if(anim)    {
                remainingCards=players.size()*4-1;
                deckImg.setText(""+remainingCards);
            }
            multiSelect = false;
            int[] from = new int[2], des = new int[2];
            setDeckCardVisible();
            deckImg.getLocationOnScreen(from);
            // At most ten codes are used, since cardspos only has ten slots.
            int len = jarr.length();
            if (len > 10) {
                len = 10;
            }
            List<Integer> cards = new ArrayList<Integer>();
            try {
                for (int i = 0; i < len; i++) {
                    cards.add(jarr.getInt(i));
                }
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
            // On a 1280x720 screen the hand band is 183 px tall with a 36 px label strip, giving
            // 147 px cards about 107 px wide.
            int high = (int) (0.255f * getDisplayMetrics().heightPixels);
            int width = (int) (0.66f * getDisplayMetrics().widthPixels);

            int label_height = (int) (high * 0.2);
            int card_height = high - label_height;
            int _width = (int) (0.73f * card_height);
            // Spreads ten cards over the band: (844-36-107)/(9*107) = 0.728, within the 0.75 cap.
            myMargin = (width - label_height - _width) / (9 * _width * 1f);
            if (myMargin > 0.75f) {
                myMargin = 0.75f;
            }

            // The hand starts at 19% of screen width (243 px) and 573 px down, which becomes
            // topMargin.
            int left = (int) (0.19f * getDisplayMetrics().widthPixels);
            // The label strip sits above the cards at the screen bottom.
            int top = label_height + (getDisplayMetrics().heightPixels - high);
            topMargin = top;
            // deltaHeight becomes 29 px for a 147 px card.
            deltaHeight = (int) (card_height * 0.2f);
            for (int i = 0; i < len; i++) {
                ImgCard c;
                // Codes above 100 keep the stroke marking after decoding.
                if (cards.get(i) > 100) {
                    c = new ImgCard(PlayingTableTala.this, Card.decode(cards.get(i) - 100));
                    c.setImageBitmap(drawS(_width, card_height, c.card.getImageResourceId()));
                } else {
                    c = new ImgCard(PlayingTableTala.this, Card.decode(cards.get(i)));
                }
                c.setOnTouch();
                this.cards.add(c);
                rootView.addView(c, _width, card_height);
                // Slot i lies at 243 + 78 px per index in the example.
                des[0] = (int) (left + i * _width * myMargin);
                des[1] = top;
                ((RelativeLayout.LayoutParams) c.getLayoutParams()).leftMargin = des[0];
                ((RelativeLayout.LayoutParams) c.getLayoutParams()).topMargin = des[1];
                c.order = i;
                cardspos[c.order] = (int) (left + i * _width * myMargin);
                // Flights start 20, 100 ... 740 ms after the call; the sort at 1050 ms comes after
                // the last 200 ms flight.
                if (anim) {
                    c.setVisibility(View.INVISIBLE);
                    cardFlyingEffect(c, from, des, _width, card_height, i * 80 + 20);
                } else {
                    c.setVisibility(View.VISIBLE);
                }
            }

            // Slot 9 is always computed, so a tenth card has a slot even after a shorter deal.
            cardspos[9] = (int) (left + 9 * _width * myMargin);
            // Sorting waits for the flights so cards are not moved mid-air.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reDrawMyCards(rankThenSuitComparator);
                }
            }, 1050);
            // Only the sort button appears after a deal; the other actions appear with turns.
            btn_xepbai.setVisibility(View.VISIBLE);
        }

        /**
         * Asks for confirmation before kicking, using the same rule as the double-tap handler.
         */
        public void requestKick(final String name) {
            // Only the host, in S0, may ask, and never about itself.
            if (isHost && state == State.S0 && !name.equalsIgnoreCase(this.name)) {
                SDialog dialog = new SDialog(PlayingTableTala.this);
                dialog.setContent("Bạn có chắc chắn muốn kick " + name + " ?");
                dialog.setPositiveText("Kick");
                dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Player p = getPlayer(name);
                        if (p != null) {
                            boolean isTop = thisPlayer.vip > p.vip;
                            boolean v1 = thisPlayer.vip == p.vip;
                            boolean v2 = thisPlayer.ag >= p.ag * 5;

                            // Sends the kick only with a higher vip, or the same vip and five
                            // times the target's ag, and an ik of 0.
                            if ((isTop || (v1 && v2)) && p.ik == 0) {
                                thisPlayer.send_kick(name);
                            } else {
                                showShortToast("Bạn không thể kick " + name);
                            }
                        }
                    }

                });
                dialog.setNegativeText("Không");
                dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                // The dialog is sized to 95% by 30% of the screen.
                dialog.show(0.95f, 0.3f);
            }
        }

        /**
         * Closes the gap left by a removed card: with orders 0 to 4, removing order 2 makes 3 into
         * 2 and 4 into 3.
         */
        void reOrderAllCards(int order) {
            for (ImgCard c : cards) {
                if (c.order > order) {
                    c.order--;
                }
            }
        }

        @Override
        public void startTurnCounting(int secs) {
            super.startTurnCounting(secs);
            // The info line is hidden before the text changes, so turn texts stay hidden unless
            // shown elsewhere.
            tableInfo.setVisibility(View.INVISIBLE);
            int tt = 0;
           // Code 1 is a 10 s draw turn with guide1 bouncing above the deck; code 2 is a 20 s
           // discard turn with the discard button; code 3 gives 35 s.
           if(secs == 1) {
                tt = 10;
                tableInfo.setText("Lượt bốc bài của bạn");
                // guide1 is raised above any cards added since it was created.
                guide1.setVisibility(View.VISIBLE);
                guide1.bringToFront();
            }else if(secs == 2){
               tt = 20;
               tableInfo.setText("Lượt đánh bài của bạn");
               guide1.setVisibility(View.GONE);
               guide2.setVisibility(View.GONE);
               btn_danhbai.setVisibility(View.VISIBLE);
            }else if(secs==3){
               tt = 35;
                tableInfo.setText("Hạ bài và đánh bài");
            }
            rootView.invalidate();

            if (savatar != null) {
                savatar.start(tt);
            }
        }

        @Override
        public void habai(JSONArray positions) {
            // Moves the laid-down cards from the hand to the next lay-down row, shrinking them to
            // table size.
            if (positions.length() >= 1) {
                super.habai(positions);
                // Any open lay-down choice dialog is closed.
                if (habai_sdialog != null) {
                    habai_sdialog.dismiss();
                }
                ObjectAnimator[] animSet = new ObjectAnimator[positions.length() * 4];
                // Hand cards are larger than table cards, so they are scaled down; a 107 px hand
                // card gives a scale of 93/107, about 0.87.
                int cardWidth = cards.get(0).getWidth();
                int scaledWidth = getCardWidth();
                int scaledHeight = (int) (scaledWidth * 11 / 8.0f);
                float scale = scaledWidth / (float) cardWidth;
                int[] habai = new int[2];
                // The next row, then phom_ha advances.
                getHabaiPos(habai, phom_ha);
                phom_ha++;
                for (int i = 0; i < positions.length(); i++) {
                    try {
                        // Each code must match a card in the hand, because c is used unchecked.
                        ImgCard c = findImgCard(positions.getInt(i));
                        c.bringToFront();
                        c.setOnClickListener(null);
                        c.setOnTouchListener(null);
                        // Orders are closed up before removal so the remaining hand keeps
                        // contiguous slots.
                        reOrderAllCards(c.order);
                        cards.remove(c);
                        baiha.add(c);

                        // Scaling pivots on the view centre, so x is shifted by half the width
                        // lost: 93*(1/0.87-1)/2 is about 7 px, which lines the visible edge up
                        // with the row slot.
                        animSet[i * 4 + 0] = ObjectAnimator.ofFloat(c, "x",
                                habai[0] + i * habai_margin_hor * scaledWidth - scaledWidth * (1 / scale - 1) / 2);
                        animSet[i * 4 + 1] = ObjectAnimator.ofFloat(c, "y",
                                habai[1] - scaledHeight * (1 / scale - 1) / 2);
                        animSet[i * 4 + 2] = ObjectAnimator.ofFloat(c, "scaleX", scale);
                        animSet[i * 4 + 3] = ObjectAnimator.ofFloat(c, "scaleY", scale);

                        // Cards start 80 ms apart.
                        animSet[i * 4 + 0].setStartDelay(i * 80);
                        animSet[i * 4 + 1].setStartDelay(i * 80);
                        animSet[i * 4 + 2].setStartDelay(i * 80);
                        animSet[i * 4 + 3].setStartDelay(i * 80);
                        // Before API 11 property animation cannot move the view, so position and
                        // scale are set at once without the pivot shift.
                        if (android.os.Build.VERSION.SDK_INT < 11) {
                            ViewHelper.setX(c, habai[0] + i * habai_margin_hor * scaledWidth);
                            ViewHelper.setY(c, habai[1]);
                            ViewHelper.setScaleX(c, scale);
                            ViewHelper.setScaleY(c, scale);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The hand re-spaces after 300 ms, as the lay-down animation starts.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reDrawMyCards(null);
                    }
                },300);

                AnimatorSet as = new AnimatorSet();
                as.playTogether(animSet);
                as.setDuration(300).setInterpolator(new DecelerateInterpolator());
                // The whole set waits 300 ms before starting.
                as.setStartDelay(300);
                as.start();

                // The send button replaces the sort button only when a remaining card fits some
                // phom.
                if(guibaiable()) {
                    btn_guibai.setVisibility(View.VISIBLE);
                    btn_xepbai.setVisibility(View.GONE);
                }else{
                    btn_guibai.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void setHost() {
            // A host is always ready, so it needs no ready button.
            isHost = true;
            setReady(true);
            updateReadyStatus();
        }

        @Override
        public void tableSettingHasChanged() {
            // A non-host who was ready must ready up again and gets the 22-second countdown.
            if (!isHost && isReady) {
                isReady = false;
                startCountingQuitGame();
            }
            // The host's notice comes from the base call.
            super.tableSettingHasChanged();
        }

        @Override
        public void setReady(boolean isReady) {
            // The base call updates the mark and the table controls first.
            super.setReady(isReady);
            if (isReady) {
                tableInfo.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A host gets the host message; others get a placeholder cleared after three
                // seconds if still in S0.
                if (isHost) {
                    tableInfo.setText(getString(R.string.common_changehost).replace("/name/", "You"));
                } else {
                    tableInfo.setText("...");
                    tableInfo.bringToFront();
                    tableInfo.requestLayout();
                    // Reuses the shared countdown; the cancel above stopped any earlier one.
                    countDownTimer = new CountDownTimer(3000, 3 * 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // The text is cleared only while the table is still in S0.
                            if (state == State.S0) {
                                setTextTableInfo("");
                            }
                        }
                    };
                    countDownTimer.start();
                }
            }
        }

        @Override
        public void nhanAGtuServer(int ag) {
            showShortToast("Bạn nhận được " + UtilGame.formatAG(ag) + " server gửi tặng");
            // The user's stored balance is credited along with the seat display.
            User.getInstance().plus_ag(ag);
            super.nhanAGtuServer(ag);
        }

        public void send_danhbai() {
            // Exactly one card must be selected; any other count shows a toast and sends nothing.
            List<ImgCard> c = new ArrayList<ImgCard>();
            for (ImgCard card1 : cards) {
                if (card1.selected) {
                    c.add(card1);
                }
            }
            // Also rejects zero selected cards.
            if (c.size() != 1) {
                showShortToast("Chọn 1 cây bài để đánh");
                return;
            }
            final ImgCard scard = c.get(0);
            // Sends off the UI thread, carrying the card code.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jobject = new JSONObject();
                        jobject.put("evt", "dc");
                        jobject.put("C", scard.card.encode());
                        Log.d("dc", jobject.toString());
                        TelvetraClient.getInstance().sendDataGame(jobject);
                    } catch (JSONException jsonex) {
                        jsonex.printStackTrace();
                    }
                }
            }).start();
        }

        protected void send_guibai() {
            // Counts the selected cards to choose between a send request and an automatic one.
            int k = 0;
            JSONArray jarr = new JSONArray();
            ArrayList<Integer> arrCards = new ArrayList<>();
            for (int i = 0; i < cards.size(); i++) {
                Card c = cards.get(i).card;
                if (c.isSelected()) {
                    arrCards.add(c.encode());
                    k++;
                }
            }
            // Codes are sent in ascending order.
            Collections.sort(arrCards);
            for (Integer jo : arrCards) {
                jarr.put(jo);
            }
            // With nothing selected an automatic request is sent instead.
            if(k >0) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jobject = new JSONObject();
                            jobject.put("evt", "gc1");
                            jobject.put("Arr", jarr);
                            Log.d("gc1", jobject.toString());
                            TelvetraClient.getInstance().sendDataGame(jobject);
                        } catch (JSONException jsonex) {
                            jsonex.printStackTrace();
                        }
                    }
                }).start();
            }else{
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jobject = new JSONObject();
                            jobject.put("evt", "autoa");
                            TelvetraClient.getInstance().sendDataGame(jobject);
                        } catch (JSONException jsonex) {
                            jsonex.printStackTrace();
                        }
                    }
                }).start();
            }

        }

        protected void send_bocbai() {

            // Sent on the calling thread, which is the UI thread for deck clicks.
            JSONObject joinObj = new JSONObject();
            try {
                joinObj.put("evt", "bc");
            } catch (JSONException jsex) {
                jsex.printStackTrace();
            }
            TelvetraClient.getInstance().sendDataGame(joinObj);
        }

        public void send_anbai(int tt) {
            try {
                // Also sent on the calling thread, the discard's click handler.
                JSONObject jobject = new JSONObject();
                jobject.put("evt", "ac");
                jobject.put("C",tt);

                Log.d("dc", jobject.toString());
                TelvetraClient.getInstance().sendDataGame(jobject);
            } catch (JSONException jsonex) {
                jsonex.printStackTrace();
            }
        }

        public void send_habai() {
            // Selected codes are sent ascending inside one nested array, e.g. Arr [[3,4,5]]; with
            // none selected Arr is [[]].
            JSONArray jarr = new JSONArray();
            ArrayList<Integer> arrCards= new ArrayList<>();
            for (int i = 0; i < cards.size(); i++) {
                Card c = cards.get(i).card;
                if (c.isSelected()) {
                    arrCards.add(c.encode());
                }
            }
            Collections.sort(arrCards);
            for (Integer jo : arrCards) {
                jarr.put(jo);
            }

            new Thread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jobject = new JSONObject();
                        jobject.put("evt", "hc");
                        JSONArray array = new JSONArray();
                        array.put(jarr);
                        jobject.put("Arr",array);

                        Log.d("hc", jobject.toString());
                        TelvetraClient.getInstance().sendDataGame(jobject);
                    } catch (JSONException jsonex) {
                        jsonex.printStackTrace();
                    }
                }
            }).start();

        }

        public void send_start() {
            // Stopping the start countdown first keeps its timeout from sending a leave after the
            // game starts.
            if (startGameCountDown != null) {
                startGameCountDown.cancel();
                if (savatar != null) {
                    savatar.stop();
                }
            }
            JSONObject jobject = new JSONObject();
            try {
                jobject.put("evt", "sgame");
            } catch (JSONException jsonex) {
                jsonex.printStackTrace();
            }
            TelvetraClient.getInstance().sendDataGame(jobject);
        }

        public void send_leaveTable() {
            // The countdown is cancelled after the request so it cannot also fire.
            TelvetraClient.getInstance().sendLeaveTable();
            if (startGameCountDown != null) {
                startGameCountDown.cancel();
            }
        }

        public void send_sansang() {
            JSONObject jobject = new JSONObject();
            try {
                // Marks the local player ready.
                jobject.put("evt", "rtable");
            } catch (JSONException jsonex) {
                jsonex.printStackTrace();
            }
            TelvetraClient.getInstance().sendDataGame(jobject);
        }

        public void send_kick(String name) {
            try {
                JSONObject object = new JSONObject();
                // Names the player to kick.
                object.put("evt", "ktable");
                object.put("Name", name);
                TelvetraClient.getInstance().sendDataGame(object);
            } catch (Exception jsonex) {
                jsonex.printStackTrace();
            }
        }

        public void send_xepbai() {
            // The comparators are anonymous, so equals compares identity; each click flips between
            // the two sorts.
            if (comparator.equals(rankThenSuitComparator)) {
                comparator = suitThenRankComparator;
            } else {
                comparator = rankThenSuitComparator;
            }
            reDrawMyCards(comparator);
        }

        /**
         * Wires the four action buttons and the deck, then sizes the action buttons and hides
         * them.
         */
        public ThisPlayer(String name, int ag, int vip, int id, boolean host, int diem, String a_img, String dname) {
            super(name, ag, vip, id, host, diem, a_img, dname);
            // The buttons exist from the constructor, so handlers are set before any game event.
            btn_danhbai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send_danhbai();
                }
            });

            btn_habai = (Button)PlayingTableTala.this.findViewById(R.id.btnHabai);
            btn_habai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send_habai();
                }
            });

            btn_guibai = (Button)PlayingTableTala.this.findViewById(R.id.btnGuibai);
            btn_guibai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send_guibai();
                }
            });

            btn_xepbai = (Button)PlayingTableTala.this.findViewById(R.id.btnXepbai);
            btn_xepbai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send_xepbai();
                    SoundPlayer.playSoundTala(PlayingTableTala.this, 8);
                }
            });

            // Tapping the deck sends a draw request.
            View deckcardbg = findViewById(R.id.deckCardBg);
            deckcardbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send_bocbai();
                }
            });

            // Buttons are 12% of screen height, 86 px on a 720 px screen, with text at 42% of
            // that.
            int baseButtonViewHeightPx = (int)(0.12f*getDisplayMetrics().heightPixels);
            // The text size is converted from pixels to sp before setTextSize.
            int actionBarButtonTextSizeDpy = (int)UtilGame.pixelsToSp(getApplicationContext(),(int)(0.42f*baseButtonViewHeightPx));
            // Each action button fills its container's width.
            btn_danhbai.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_danhbai.getLayoutParams().height = baseButtonViewHeightPx;
            btn_danhbai.setTextSize(actionBarButtonTextSizeDpy);
            btn_danhbai.setVisibility(View.GONE);
            btn_habai.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_habai.getLayoutParams().height = baseButtonViewHeightPx;
            btn_habai.setTextSize(actionBarButtonTextSizeDpy);
            btn_habai.setVisibility(View.GONE);
            btn_guibai.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_guibai.getLayoutParams().height = baseButtonViewHeightPx;
            btn_guibai.setTextSize(actionBarButtonTextSizeDpy);
            btn_guibai.setVisibility(View.GONE);
            btn_xepbai.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_xepbai.getLayoutParams().height = baseButtonViewHeightPx;
            btn_xepbai.setTextSize(actionBarButtonTextSizeDpy);
            btn_xepbai.setVisibility(View.GONE);

        }

        private ImgCard findImgCard(int id) {
            // Every hand card has a face, so card is never null here.
            for (ImgCard i : this.cards) {
                if (i.card.encode() == id) {
                    return i;
                }
            }
            return null;
        }

        private ImgCard findImgCardByOrder(int order) {
            // Returns the card with the given slot order, or null.
            for (ImgCard i : this.cards) {
                if (i.order == order) {
                    return i;
                }
            }
            return null;
        }

        /**
         * True as soon as some hand card, appended to any recorded phom of any player, passes
         * Card.check_sanh_tala or Card.check_tu_quy.
         */
        private boolean guibaiable(){
            for (Player player: players){
                // Copies each phom before appending, so the model is never changed.
                for (List<Card> p: player.phoms){
                    List<Card> temp = new ArrayList<Card>();
                    for(ImgCard i: this.cards){
                        temp.clear();
                        temp.addAll(p);
                        temp.add(i.card);
                        // Stops at the first fit.
                        if(Card.check_sanh_tala(temp)||Card.check_tu_quy(temp))return true;
                    }
                }
            }
            return false;
        }

		/**
		 * Adds the drawn card to the end of the hand at its own slot and flies it from the deck.
		 */
		public void bocbai(int qcard){
			//chuẩn bị vị trí bắt đầu bay
			int[] from=new int[2];
			// The deck is shown first so its location can be measured.
			setDeckCardVisible();
			deckImg.getLocationOnScreen(from);

			//tính toán vị trí kết thúc bay
			int h=(int) (0.255f*getDisplayMetrics().heightPixels);
			// Same geometry as startGame: 147 px tall and 107 px wide on a 720 px screen, starting
			// at 243 px.
			h=h-(int) (h*0.2);
			int w=(int) (h*0.73f);
			int x=(int) (0.19f*getDisplayMetrics().widthPixels);
			int y=topMargin; //top của khung bài người chơi, x, y của imageview trong đó chứa quân bài.
			
			// The new card becomes selectable.
			ImgCard iv=new ImgCard(PlayingTableTala.this, Card.decode(qcard));
			cards.add(iv);
			iv.setOnTouch();

			// The new card takes the next order: with nine cards it gets order 9 at about 944 px.
			iv.order=cards.size()-1;
			RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(w, h);
			p.leftMargin=(int) (x+((iv.order)*w*myMargin));
			p.topMargin=y;
			iv.setVisibility(View.INVISIBLE);
			rootView.addView(iv, p);

			// The target matches the layout position set above.
			int to[]={x+(int)(((iv.order)*w*myMargin)), y};
			cardFlyingEffect(iv, from, to, w, h);
			guide1.setVisibility(View.GONE);
			guide2.setVisibility(View.GONE);
			// The base call updates the deck count and chooses the timer.
			super.bocbai(qcard);
		}

		void checkhabai(){
			// The last round begins when fewer cards remain than players: hide the deck at zero,
			// offer lay-down and use the 35 s timer.
			if(remainingCards<players.size()){
				if(remainingCards==0) setDeckCardInvisible();
				habaiPrompt();
				// The send button appears only after this player has laid down a phom and some
				// card fits.
				if(phoms.size()>0 && guibaiable()){
					btn_guibai.setVisibility(View.VISIBLE);
					btn_xepbai.setVisibility(View.GONE);
				}
				startTurnCounting(3);
			}else{
				startTurnCounting(2);
			}
		}

		private void habaiPrompt(){
			// Multi-select lets the player pick several cards to lay down.
			multiSelect=true;
			for (ImgCard c : cards) {//Bật tính năng tap to select cho tất cả các lá
				// Cards taken from discards have non-clickable listeners and become selectable
				// here.
				if(!c.clickable)c.setOnTouch();
			}
			
			// Offers automatic or manual lay-down for five seconds.
			habai_sdialog = new SDialog(PlayingTableTala.this);
			habai_sdialog.setContent("Lựa chọn phương thức hạ bài (5s)");
			habai_sdialog.setPositiveText("Hạ tự động");
			habai_sdialog.setNegativeText("Hạ bằng tay");
			// Automatic sends the request and closes the dialog.
			habai_sdialog.setPositiveOnClick(new OnDialogButtonClickListener(habai_sdialog) {
				public void onClick(View v) {
					dialog.dismiss();
					JSONObject obj=new JSONObject();
					try {
						obj.put("evt", "autod");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					TelvetraClient.getInstance().sendDataGame(obj);
				}
			});
			// Manual shows the lay-down button instead of the sort button.
			habai_sdialog.setNegativeOnClick(new OnDialogButtonClickListener(habai_sdialog) {
				public void onClick(View v) {
					btn_habai.setVisibility(View.VISIBLE);
					btn_xepbai.setVisibility(View.GONE);
					dialog.dismiss();
				}
			});
			// The dialog cannot be dismissed by touch or back, so only a button or the timeout
			// closes it.
			habai_sdialog.setCanceledOnTouchOutside(false);
			habai_sdialog.setCancelable(false);
			habai_sdialog.showExplicit((int)(getDisplayMetrics().heightPixels*0.9f), (int)(getDisplayMetrics().heightPixels*0.4f));
			// If the dialog is still open after five seconds, the manual button is shown and the
			// automatic request is sent anyway.
			new CountDownTimer(5000, 5000) {
				public void onTick(long millisUntilFinished) {
				}
				public void onFinish() {
					if(habai_sdialog.isShowing()){
						habai_sdialog.dismiss();
						btn_habai.setVisibility(View.VISIBLE);
						btn_xepbai.setVisibility(View.GONE);
						JSONObject obj=new JSONObject();
						try {
							obj.put("evt", "autod");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						TelvetraClient.getInstance().sendDataGame(obj);
					}
				}
			}.start();
		}

		/**
		 * Optionally sorts, renumbers orders 0..n-1 and slides every hand card to its slot over
		 * 150 ms; an empty hand is skipped.
		 */
		private void reDrawMyCards(Comparator<ImgCard> comparator){
			int size=cards.size();
			if(size<1) return;
			int h=(int) (0.255f*getDisplayMetrics().heightPixels);
			// Same width as startGame, so slots match cardspos.
			int w=(int) ((h-(int) (0.2*h))*0.73f);
			int x=(int) (0.19f*getDisplayMetrics().widthPixels);
			ObjectAnimator[] objs=new ObjectAnimator[size];
			// A null comparator keeps the current list order, for example after a drag.
			if(comparator!=null) Collections.sort(cards, comparator);
			for(int i=0;i<size;i++){
				ImgCard c=cards.get(i);
				// Orders follow list position, so drags and sorts stay consistent.
				c.order=i;
				c.bringToFront();
				c.requestLayout();
				// các bản Android cũ cần đặt lại leftMargin
				if(Build.VERSION.SDK_INT<=15){
					((RelativeLayout.LayoutParams)c.getLayoutParams()).leftMargin=(int) (x+i*w*myMargin);
				}
				// Slot x uses the same formula as startGame.
				objs[i]=ObjectAnimator.ofFloat(c, "x", x+i*w*myMargin);
			}
			AnimatorSet set=new AnimatorSet();
			set.playTogether(objs);
			set.setDuration(150).setInterpolator(new DecelerateInterpolator());
			set.start();
		}

		/**
		 * Moves the discarded card from the hand into a right-aligned row at the bottom of the
		 * central region, re-spaces the hand and hides the action buttons.
		 */
		public void danhbai(int card, String name, final int count) throws JSONException {
			super.danhbai(card, name, count);
			// Clears the selection, since the selected card has left the hand.
			selectedCard=null;
			// The code must be in the hand, because c is used unchecked.
			final ImgCard c=findImgCard(card);
			cards.remove(c);
			c.setOnTouchListener(null);
			c.setOnClickListener(null);
			// Orders are closed up so the remaining hand stays contiguous.
			reOrderAllCards(c.order);
			baidadanh.add(c);
			int[] coverOrigin={myRect.getX(), myRect.getY()};
			float k=0.6666667f;
			// Overlap is one third on screens 320 px tall or less, two thirds otherwise.
			if(getDisplayMetrics().heightPixels<321) k=1.0f/3f;
			int cardWidth=getCardWidth();
			int cardHeight=(int) (1.375f*cardWidth);
			// The row ends at the region's right edge: with x 203, width 874 and three 93 px
			// discards it starts at 860.
			int xx=(int) (coverOrigin[0]+myRect.getWidth()-(cardWidth+(baidadanh.size()-1)*cardWidth*k));
			// The bottom edge of the region; the card's y subtracts its height to sit on it.
			int yy=coverOrigin[1]+myRect.getHeight();
			c.bringToFront();
			c.getLayoutParams().width=cardWidth;
			c.getLayoutParams().height=cardHeight;

			//Animation chuyển lá bài đã đánh sang vị trí mới
			ObjectAnimator[] objs=new ObjectAnimator[baidadanh.size()+1];
			objs[0]=ObjectAnimator.ofFloat(c, "x", xx+(baidadanh.size()-1)*cardWidth*k);
			objs[1]=ObjectAnimator.ofFloat(c, "y", yy-cardHeight);
			for(int i=0;i<baidadanh.size()-1;i++){
				//set lại x cho các lá bài đã đánh của Player.
				objs[i+2]=ObjectAnimator.ofFloat(baidadanh.get(i), "x", xx+i*cardWidth*k);
			}
			AnimatorSet set=new AnimatorSet();
			set.playTogether(objs);
			set.setInterpolator(new DecelerateInterpolator());
			set.setDuration(200);
			set.start();

			// The hand closes the gap while the discard moves.
			reDrawMyCards(null);
			btn_danhbai.setVisibility(View.GONE);
			btn_habai.setVisibility(View.GONE);
			btn_guibai.setVisibility(View.GONE);
		}

		/**
		 * Replaces the taken discard with a new stroke-marked card at the end of the hand.
		 */
		public void anbai(int card){
			super.anbai(card);
			// The base call charged the penalty first; the taken card is lastPlayer's newest
			// discard.
			ImgCard c=lastPlayer.baidadanh.get(lastPlayer.baidadanh.size()-1);
			// A code mismatch is only reported with a toast, and the card is still taken.
			if(c.card.encode()!=card) showShortToast("ăn bài bị lỗi!");
			lastPlayer.baidadanh.remove(c);

			// Uses the hand card's measured size so the new card matches the hand.
			int w = cards.get(0).getWidth();
			int h = cards.get(0).getHeight();
			
			int[] curPos = new int[2];
			c.getLocationOnScreen(curPos);
			int[] to=new int[2];
			// Measures the last hand card to place the new one two thirds of a width to its right.
			cards.get(cards.size()-1).getLocationOnScreen(to);
			c.setVisibility(View.GONE);
			rootView.removeView(c);
			// A fresh view replaces the table-size discard at hand size.
			c=new ImgCard(PlayingTableTala.this, Card.decode(card));
			// A taken card can be dragged but not selected until habaiPrompt enables it.
			c.setOnTouchNonClickable();
			// Gets the next order after the current last card.
			c.order=cards.size();
			cards.add(c);
			RelativeLayout.LayoutParams temp_lp=new RelativeLayout.LayoutParams(w, h);
			// The flight ends two thirds of a width to the right of the last card, on the hand
			// row.
			to[0]=(int) (to[0]+w*0.66666666f);to[1]=topMargin;
			temp_lp.leftMargin=(int) (to[0]+w*0.66666666f);
			temp_lp.topMargin=topMargin;
			
			c.setVisibility(View.INVISIBLE);
			// The stroke overlay marks the card as taken.
			c.setImageBitmap(drawS(w, h, c.card.getImageResourceId()));
			rootView.addView(c, temp_lp);
			cardFlyingEffect(c, curPos, to, w, h);
			// The redraw then slides it into its proper slot.
			reDrawMyCards(null);
			// Taking a card starts the discard or lay-down timer, as drawing does.
			checkhabai();
			guide1.setVisibility(View.GONE);
			guide2.setVisibility(View.GONE);
		}

		/**
		 * Moves hand cards onto other players' laid-down phoms, using the same first-and-last-phom
		 * search as OtherPlayer.guibai but animating the existing views.
		 */
		public void guibai(JSONArray babai){
			int count=babai.length();
			if(count>=1){
				try{
					List<JSONObject> objs=new ArrayList<JSONObject>();
					for (int j = 0; j < babai.length(); j++) {
						objs.add(babai.getJSONObject(j));
					}
					int k=0;
					while(objs.size()>0){
						// Nine passes at most, because a card that fits nowhere is re-queued each
						// time.
						if(k>8){
							Log.i("guibai", "có lỗi không gửi được bài");
							break;
						}
						k++;
						JSONObject obj=objs.get(0);
						JSONArray o1 = obj.getJSONArray("Arr");
						// N names the receiver, which must be in the list.
						Player p=getPlayer(obj.getString("N"));
						Log.i("GUI BAI", ""+name+", "+o1.getInt(0)+", to "+p.name);
						Card c = Card.decode(o1.getInt(0));
						int s=0, e=p.phoms.size()-1;
						// A receiver with no phoms sends a report through User.sendEmail and ends
						// the whole call with no redraw and no base call.
						if(p.phoms.size()<1){
							String message="user: "+User.getInstance().getLoginname()+"\n";
							message=message+"game:"+User.gameId+" Lỗi người được gửi bài không có phỏm\n";
							User.getInstance().sendEmail("support_dev", message);
							return;
						}
						// With a four-of-a-kind first phom, the last phom is tried first.
						if(Card.check_tu_quy(p.phoms.get(0))){
							s = p.phoms.size()-1;
							e=0;
						}
						Log.i("GUI BAI", "s = "+s+", e = "+e);
						// thử gửi vào phỏm s, nếu không hợp lệ thì thử phỏm e
						while(true){
							// Tries phom s; on failure the trial card is removed and e is tried,
							// then the entry is given up.
							List<Card> phom=p.phoms.get(s);
							phom.add(c);
							String w="";
							for (Card phomCard: phom) {
								w=w+phomCard.getPngName()+" ";
							}
							Log.i("GUI BAI", "phom = "+w);
							// The entry is removed and re-appended on failure, rotating it to the
							// back.
							objs.remove(obj);
							if(!Card.check_sanh_tala(phom) && !Card.check_tu_quy(phom)){
								objs.add(obj);
								phom.remove(c);
								if(s==e){break;}
								s=e;
								continue;
							}
							Log.i("GUI BAI", getString(R.string.dialog_ok));
							
							// The sent card must still be in the hand.
							ImgCard imgC = findImgCard(c.encode());
							cards.remove(imgC);
							imgC.setOnClickListener(null);
							imgC.setOnTouchListener(null);
							// Orders are closed up so the remaining hand stays contiguous.
							reOrderAllCards(imgC.order);
							
							int tempCardWidth2 = getCardWidth();
							// The card shrinks to table size before moving.
							imgC.getLayoutParams().width=tempCardWidth2;
							imgC.getLayoutParams().height=(int) (1.375f*tempCardWidth2);
							
							int[] finalPosX = new int[2];
							// The receiver's row for phom s, then 0.4 card widths per earlier
							// card.
							p.getHabaiPos(finalPosX, s);
							ObjectAnimator[] objAnim = new ObjectAnimator[2];
							objAnim[0]=ObjectAnimator.ofFloat(imgC, "x", finalPosX[0]+0.4f*tempCardWidth2*(phom.size()-1));
							objAnim[1]=ObjectAnimator.ofFloat(imgC, "y", finalPosX[1]);
							AnimatorSet set=new AnimatorSet();
							set.playTogether(objAnim);
							set.setDuration(300).setInterpolator(new DecelerateInterpolator());
							set.start();
							// Inserted after the phom's previous last card; no match inserts at
							// index 1.
							int idx = 0;
							for (int i = 0; i < p.baiha.size(); i++) {
								if(p.baiha.get(i).card.encode()==phom.get(phom.size()-2).encode()){
									idx=i;break;}
							}
							p.baiha.add(idx+1, imgC);
							for (ImgCard ic : p.baiha) {
								ic.bringToFront();
							}
							// One successful send finishes this entry.
							break;
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
				// The hand re-spaces and the send button reflects whether another card fits.
				reDrawMyCards(null);
				if(guibaiable())btn_guibai.setVisibility(View.VISIBLE);else btn_guibai.setVisibility(View.GONE);
				super.guibai(babai);
			}
		}

		@Override
		public void baidaan(JSONArray bade) throws JSONException{
			// Nothing extra is needed beyond the base call for the local player.
			super.baidaan(bade);
		}

		@Override
		public void baidadanh(final JSONArray jcards) throws JSONException{
			super.baidadanh(jcards);
			// Restores the local discard row right-aligned at the bottom of the central region
			// without animation.
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					for(int i=0;i<jcards.length();i++){
						try {
							ImgCard c=new ImgCard(PlayingTableTala.this, Card.decode(jcards.getInt(i)));
							baidadanh.add(c);
							int cardWidth=getCardWidth();
							int cardHeight=(int) (1.375f*cardWidth);
							rootView.addView(c);
							c.getLayoutParams().width=cardWidth;
							c.getLayoutParams().height=cardHeight;
							c.bringToFront();
							int[] coverOrigin={myRect.getX(), myRect.getY()};
							float k=0.6666667f;
							if(getDisplayMetrics().heightPixels<321) k=1.0f/3f;
							// Cards are placed right to left from the region's right edge.
							int xx=(int) (coverOrigin[0]+myRect.getWidth()-(k*(cardWidth*(jcards.length()-i-1))+cardWidth));
							int yy=coverOrigin[1]+myRect.getHeight()-cardHeight;
							((RelativeLayout.LayoutParams)c.getLayoutParams()).leftMargin=xx;
							((RelativeLayout.LayoutParams)c.getLayoutParams()).topMargin=yy;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

		@Override
		public void baidaha(final JSONArray jcards, final int action) throws JSONException {
			// An empty list is ignored.
			if(jcards.length()<1){return;}
			super.baidaha(jcards, action);
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					// Measures the hand card width to compute a scale, so the hand must not be
					// empty.
					int tempCardWidth1 = cards.get(0).getWidth();
					int tempCardWidth2 = getCardWidth();
					int tempCardHeight2 = (int) (1.375f*tempCardWidth2);
					// The ratio table/hand; the x and y shifts mirror the centre-pivot correction
					// used in habai.
					float scale = (float)tempCardWidth2/tempCardWidth1;
					int[] finalPosX = new int[2];
					getHabaiPos(finalPosX, phom_ha);
					phom_ha++;
					for(int i=0;i<jcards.length();i++){
						try {
							ImgCard imgC=new ImgCard(PlayingTableTala.this, Card.decode(jcards.getInt(i)));
							imgC.bringToFront();
							rootView.addView(imgC, tempCardWidth2, tempCardHeight2);
							// The new view was never in cards, so this removal finds nothing.
							cards.remove(imgC);
							baiha.add(imgC);
							
							ViewHelper.setX(imgC, finalPosX[0]+i*(habai_margin_hor*tempCardWidth2)
									-(tempCardWidth2*(1.0f/scale-1.0f)/2.0f));
							ViewHelper.setY(imgC, finalPosX[1]-tempCardHeight2*(1.0f/scale-1.0f)/2.0f);
							// Before API 11 position and scale are set directly without the pivot
							// shift.
							if(Build.VERSION.SDK_INT<11){
								ViewHelper.setX(imgC, finalPosX[0]+i*(habai_margin_hor*tempCardWidth2));
								ViewHelper.setY(imgC, finalPosX[1]);
								ViewHelper.setScaleX(imgC, scale);
								ViewHelper.setScaleY(imgC, scale);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
					// action 2 also shows the send button, as does any card that fits.
					if(guibaiable() || action==2){
						btn_guibai.setVisibility(View.VISIBLE);
						btn_xepbai.setVisibility(View.GONE);
					}else btn_guibai.setVisibility(View.GONE);
				}
			});
		}

		/**
		 * Ends the round for the local player: updates the stored balance, re-readies or starts
		 * the quit countdown, hides the action controls, dims the hand, then shows rank and
		 * winnings.
		 */
		public void finish(int result, int score,int ag,int ao, JSONArray grain){
			// With a stake of 5 the stored balance is left unchanged.
			if(stake!=5){
				User.getInstance().set_ag(ag);
			}
			// A host readies automatically; others get 22 seconds to ready.
			if(isHost){
				send_sansang();
			}else{
				startCountingQuitGame();
			}
			btn_danhbai.setVisibility(View.GONE);btn_xepbai.setVisibility(View.GONE);
			btn_habai.setVisibility(View.GONE);btn_guibai.setVisibility(View.GONE); 
			guide1.setVisibility(View.GONE);guide2.setVisibility(View.GONE);
			if(habai_sdialog!=null){ habai_sdialog.dismiss();}
			
			// Remaining hand cards are dimmed like the discards.
			for(ImgCard c:cards){
				c.setColorFilter(0xff99ad9e, PorterDuff.Mode.MULTIPLY);
			}
			super.finish(result, score, ag, ao, grain);
		}
    }

    /**
     * An avatar view drawing a countdown ring: a wedge sweeping clockwise away from the top,
     * fading green to red over totalTime seconds, behind the avatar bitmap inset by thick_top.
     */
    class SAvatar extends View {
        Bitmap bitmap, bitmapOrg;
        Paint paint;
        Canvas modifyingCanvas;
        boolean counting;
        int height;
        int width;
        int round;
        int top, left;
        int thick_top;
        RectF rectf, rectf_in, rectf_img;
        Path mPath;
        /**
         * Wall-clock start of the current count, in ms.
         */
        long startTime;
        /**
         * Duration of the count in seconds; start(int) replaces it.
         */
        int totalTime = 20;
        float deltaTime;
        float deltaAngel;

        /**
         * Sizes come from parent at construction, so parent must already be laid out; a zero size
         * makes Bitmap.createBitmap throw.
         */
        public SAvatar(Context context, Bitmap org, RelativeLayout parent) {
            super(context);

            height = parent.getHeight();
            width = parent.getWidth();
            // left is clamped to 0 for tall parents.
            left = (parent.getWidth() - parent.getHeight()) / 2;
            if (left < 0) left = 0;
            // Corner radius is a tenth of the height and the ring thickness a fifteenth.
            round = height / 10;
            thick_top = height / 15;

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapOrg = org;
            paint = new Paint();
            paint.setColor(0xFF00FF00);
            paint.setAntiAlias(true);

            // The arc's oval reaches 5 ring widths beyond the view, so the wedge covers the
            // corners once clipped.
            rectf = new RectF(-5 * thick_top, -5 * thick_top, width + 5 * thick_top, height + 5 * thick_top);

            rectf_in = new RectF(0, 0, width, height);
            // The avatar is drawn inset by the ring thickness so the ring shows around it.
            rectf_img = new RectF(thick_top, thick_top, width - thick_top, height - thick_top);

            mPath = new Path();

            modifyingCanvas = new Canvas(bitmap);
            parent.addView(this);
        }

        /**
         * Converts dp to px with the app's display density, rounded.
         */
        public int dpToPx(int dp, Context context) {
            float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
            return Math.round((float) dp * density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The offscreen bitmap is cleared every frame.
            modifyingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (counting) {
                // Progress is elapsed seconds over totalTime: 5 s of 20 gives 0.25, a 90 degree
                // sweep gone.
                deltaTime = (System.currentTimeMillis() - startTime) / 1000f;
                float progress = deltaTime / totalTime;
                deltaAngel = progress * 360;
                // Counting stops itself after the full time.
                if (deltaAngel > 360) {
                    deltaAngel = 360;
                    counting = false;
                }

                mPath.reset();
                mPath.addRoundRect(rectf_in, round, round, Path.Direction.CCW);
                // Clips to the rounded rectangle so the ring follows the corners.
                modifyingCanvas.clipPath(mPath);

                // countdown arc fades from green to red as time runs out
                int red = (int) (progress * 255 * 2);
                if (red > 255) red = 255;
                int green = (int) ((1 - progress) * 255 * 2);
                if (green > 255) green = 255;

                paint.setColor(Color.rgb(red, green, 0));
                // At 0.25 the arc starts at 0 degrees and sweeps 270, with red 127 and green 255;
                // at 0.5 both are 255.
                modifyingCanvas.drawArc(rectf, deltaAngel - 90, 360 - deltaAngel, true, paint);
            }
            // The ring bitmap is drawn first, then the avatar over it.
            canvas.drawBitmap(bitmap, 0, 0, paint);

            canvas.drawBitmap(bitmapOrg, null, rectf_img, paint);

            // Redraws itself continuously while counting.
            if (counting) invalidate();
        }

        /**
         * Defaults to 20 seconds.
         */
        public void start() {
            start(20);
        }

        /**
         * Starting while already counting only changes the total: a ring started 10 s ago given 35
         * shows progress 10/35.
         */
        public void start(int time) {
            totalTime = time;
            // Only a fresh start resets the clock and angle.
            if (!counting) {
                counting = true;
                startTime = System.currentTimeMillis();
                deltaAngel = 0;
            }
            invalidate();

        }

        /**
         * The next draw clears the ring and shows only the avatar, and the redraw loop ends.
         */
        public void stop() {
            counting = false;
        }
    }

}
