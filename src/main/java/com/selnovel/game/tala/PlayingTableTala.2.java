package com.selnovel.game.tala;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.interfaces.IShowInviteBox;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.network.TelvetraClient;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the table screen for the tala game. It builds four seat profiles, seat invite icons, the
 * action buttons and two bouncing guide arrows. The artwork and sizes depend on the LQ.gameApp
 * variant.
 */
public class PlayingTableTala extends SPlayingTable implements IShowInviteBox {

	public static enum State {
		S0, S1, S3
	}

	RelativeLayout rootView;
	public State state;
	public ThisPlayer thisPlayer;

	private RelativeLayout player_profile[] = new RelativeLayout[4];
	ImageView img_invite[] = new ImageView[4];

	TextView deckImg;
	TextView infoBan;
	TextView tableInfo;
	RelativeLayout chats_layer;
	ImageButton btnLeaveTable;

	Button btnReadyGame;
	Button btnStartGame;

	ImageView guide1;
	ImageView guide2;
	int guideSize;
	int id;
	int stake;
	int topMargin;
	/**
	 * Both sets are configured and started only when SDK_INT is 11 or higher. Each restarts itself
	 * from its end listener, so once started it bounces with no end.
	 */
	final AnimatorSet s1;
	final AnimatorSet s2;

	private void initGraphicComponents() {
		rootView = (RelativeLayout) this.findViewById(R.id.rootView);
		ImageView table = (ImageView) findViewById(R.id.table);
		setViewHeightByDPy(table, 200);
		chats_layer = (RelativeLayout) findViewById(R.id.layer_chats);
		this.regChatTable();
		// Order matters. Every child first gets TEXTSIZE - 5, then views tagged "textsize_2.5" are
		// overridden. For example, TEXTSIZE 15 gives 10 for most views and 2.5 * 12 = 30 for
		// tagged ones.
		this.setAllChildrenTextSize(rootView, TEXTSIZE - 5);

		this.setTextSizeByTag(rootView, "textsize_2.5", 2.5f * (TEXTSIZE - 3));
		this.setViewSizeByDPy(R.id.glogo, 60, 60);

		this.setViewHeightByDPy(R.id.rl_logo, 65);

		deckImg = (TextView) findViewById(R.id.deckCard);
		deckImg.setTextSize(TEXTSIZE);
		findViewById(R.id.deckCardBg).getLayoutParams().width = getCardWidth();
		// Card height is 1.375 times card width. For example, 80 px wide gives 110 px tall.
		findViewById(R.id.deckCardBg).getLayoutParams().height = (int) (getCardWidth() * 1.375f);
		findViewById(R.id.deckCardBg).setBackgroundResource(LQ.getCardDrawable());
		setDeckCardInvisible();

		infoBan = (TextView) findViewById(R.id.infoBan);
		infoBan.setTextSize(TEXTSIZE - 3);

		RelativeLayout.LayoutParams tNT = (RelativeLayout.LayoutParams) infoBan.getLayoutParams();

		tNT.topMargin = dpyToPx(3);

		ImageView table_background = (ImageView) findViewById(R.id.table_background);

		this.setViewsSizeByDPy(new int[] { R.id.btnLeaveTable, R.id.btnSetting, R.id.btnShowMsg,
				R.id.invitePlayer }, 40, 40);

		// Every game variant must fill all four profile slots. The addView calls below throw on a
		// null child, so an unmatched LQ.gameApp fails there.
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

			// These sizes replace the 40x40 set earlier for the same four buttons, so they must
			// come after that call.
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

		RelativeLayout.LayoutParams player_p0 = new RelativeLayout.LayoutParams(dpyToPx(62),
				dpyToPx(82));
		player_p0.leftMargin = dpyToPx(35);
		// The profile box is 82 dp-y tall, so this margin puts its bottom edge on the bottom of
		// the game area.
		player_p0.topMargin = (int) (GAME_HEIGHT - dpyToPx(82));
		rootView.addView(player_profile[0], player_p0);

		RelativeLayout.LayoutParams player_p1 = new RelativeLayout.LayoutParams(dpyToPx(62),
				dpyToPx(82));
		// This places the box flush against the right edge, because the margin equals the game
		// width minus the box width.
		player_p1.leftMargin = GAME_WIDTH - dpyToPx(62);
		player_p1.topMargin = dpyToPx(100);
		rootView.addView(player_profile[1], player_p1);

		RelativeLayout.LayoutParams player_p2 = new RelativeLayout.LayoutParams(dpyToPx(62),
				dpyToPx(82));
		// Horizontal position scales by dpxToPx, while the box size scales by dpyToPx.
		player_p2.leftMargin = dpxToPx(255);
		player_p2.topMargin = 0;
		rootView.addView(player_profile[2], player_p2);

		RelativeLayout.LayoutParams player_p3 = new RelativeLayout.LayoutParams(dpyToPx(62),
				dpyToPx(82));
		player_p3.leftMargin = 0;
		player_p3.topMargin = dpyToPx(100);
		rootView.addView(player_profile[3], player_p3);

		// All four seats start hidden, whichever variant was inflated.
		player_profile[0].setVisibility(View.INVISIBLE);
		player_profile[1].setVisibility(View.INVISIBLE);
		player_profile[2].setVisibility(View.INVISIBLE);
		player_profile[3].setVisibility(View.INVISIBLE);

		img_invite[0] = new ImageView(this);
		RelativeLayout.LayoutParams player_inv_p0 = new RelativeLayout.LayoutParams(dpyToPx(35),
				dpyToPx(35));
		player_inv_p0.leftMargin = dpyToPx(35);
		player_inv_p0.topMargin = (int) (GAME_HEIGHT - dpyToPx(82));
		rootView.addView(img_invite[0], player_inv_p0);

		img_invite[1] = new ImageView(this);
		RelativeLayout.LayoutParams player_inv_p1 = new RelativeLayout.LayoutParams(dpyToPx(35),
				dpyToPx(35));
		// This centres the 35 dp-y icon inside the 62 dp-y box and shifts it 7 dp-x further right.
		// For example, 124 px and 70 px boxes give (124 - 70) / 2 = 27 px of centring. Integer
		// division drops odd halves.
		player_inv_p1.leftMargin = GAME_WIDTH - dpyToPx(62) + dpxToPx(7)
				+ ((dpyToPx(62) - dpyToPx(35)) / 2);
		// This centres the icon vertically in the 82 dp-y box. For example, (164 - 70) / 2 = 47 px
		// below the box top.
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
		// All four seat icons send the same invite packet, whichever seat is tapped. They start
		// visible only in the dautruong variant.
		for (ImageView imgV : img_invite) {
			imgV.setImageResource(R.drawable.invite_dautruong);
			if (LQ.gameApp == LQ.Game.dautruong) {
				imgV.setVisibility(View.VISIBLE);
			} else {
				imgV.setVisibility(View.INVISIBLE);
			}
			imgV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The packet is sent on a new thread, not the UI thread. stake is read at tap
					// time, so a stake changed after setup is still used.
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

		btnLeaveTable = (ImageButton) findViewById(R.id.btnLeaveTable);
		btnLeaveTable.setVisibility(View.INVISIBLE);
		btnLeaveTable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// thisPlayer can be null until a player object is attached, and then a tap does
				// nothing.
				if (thisPlayer != null)
					thisPlayer.send_leaveTable();
			}
		});
		// After a 2 s delay the leave button appears only in S0 or S3. In S1, or with a null
		// state, it stays hidden, because == tolerates null.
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
				if (thisPlayer != null) {
					Intent intent = new Intent(PlayingTableTala.this, YanivPreferencesScreen.class);
					// Viewers may always log out. Seated players may log out only in S0.
					boolean canLogout = false;
					if (!thisPlayer.viewing) {
						// Neu xem thi dc logout
						if (state.equals(State.S0)) {
							canLogout = true;
						} else {
							canLogout = false;
						}
					} else {
						canLogout = true;
					}
					intent.putExtra("canLogout", canLogout);

					intent.putExtra("ingame", true);

					// Table settings are editable only by the host, only in S0, and only when
					// stake is not 5.
					if (thisPlayer.isHost && state.equals(State.S0) && stake != 5) {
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
		// Both buttons start as squares, 17.7% of the screen height per side. For example, 1080 px
		// gives 191 px. The c3/c3kh and dautruong branches below override this size. c3lao is not
		// in that branch and keeps the square size and default background.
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

		// The four play buttons start hidden in every variant, after any variant styling.
		findViewById(R.id.btnDanhbai).setVisibility(View.INVISIBLE);
		findViewById(R.id.btnXepbai).setVisibility(View.INVISIBLE);
		findViewById(R.id.btnHabai).setVisibility(View.INVISIBLE);
		findViewById(R.id.btnGuibai).setVisibility(View.INVISIBLE);

		((RelativeLayout) findViewById(R.id.topbar)).getLayoutParams().height = (int) (getDisplayMetrics().heightPixels * 0.121f);

		// Khoi tao cho guide 1
		guide1 = new ImageView(this);
		guide1.setImageResource(R.drawable.triangle);
		guide1.setVisibility(View.GONE);
		// The guide icon is square and sized from the screen height. For example, 1080 px / 18 =
		// 60 px.
		guideSize = getDisplayMetrics().heightPixels / 18;

		RelativeLayout.LayoutParams guide1Params = new RelativeLayout.LayoutParams(guideSize,
				guideSize);
		rootView.addView(guide1, guide1Params);

		((RelativeLayout.LayoutParams) guide1.getLayoutParams()).leftMargin = (getDisplayMetrics().widthPixels - guideSize) / 2;
		((RelativeLayout.LayoutParams) guide1.getLayoutParams()).topMargin = (getDisplayMetrics().heightPixels - findViewById(
				R.id.deckCardBg).getLayoutParams().height)
				/ 2 - guideSize;
		// This applies the margins written into the params above. The horizontal margin centres
		// the icon. The top margin puts its bottom edge at the top of a vertically centred deck
		// card. For example, height 1080, card height 220 and guideSize 60 give (1080 - 220) / 2 -
		// 60 = 370 px.
		guide1.requestLayout();
		// Below API 11 the guide is still added and positioned, but it stays still.
		if (Build.VERSION.SDK_INT >= 11) {
			// The amplitude uses integer division before the float conversion. For example,
			// guideSize 60 gives -20 and +20 px. setDuration on the set applies to each child, so
			// one up-and-down cycle takes 2400 ms.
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
					// Restarting here makes the bounce loop forever. Cancelling an AnimatorSet
					// also reports onAnimationEnd to its listeners, so to stop the loop, remove
					// this listener before cancelling.
					s1.start();
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationStart(Animator arg0) {
				}
			});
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
		// Unlike guide1, the left edge sits at the screen centre, so the icon extends guideSize to
		// the right of centre. The top margin is copied straight from the deck text view's layout
		// height.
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

		// The null check lets layouts without this button skip it. When present, it sends the same
		// "ivp" invite packet as the seat icons.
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

}
