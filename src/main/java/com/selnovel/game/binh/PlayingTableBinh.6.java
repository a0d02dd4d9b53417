package com.selnovel.game.binh;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SxAvatar;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.view.ViewHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Table screen for the binh game with four seats. Each seat has a profile panel and a hand area
 * with three rows: trenTayChi1x, 2x and 3x, each with its own ketqua image. Seat 1 is at the
 * bottom, 2 on the right, 3 at the top and 4 on the left.
 */
public class PlayingTableBinh extends SPlayingTable {

	Typeface tf;
	Typeface font;


	private TextView tv_view_state_msg;
	LinearLayout guide;

	int stake;
	RelativeLayout table_binh;

	private RelativeLayout baitrentay1ContainerOk;

	private LinearLayout trenTayChi11;
	private LinearLayout trenTayChi21;
	private LinearLayout trenTayChi31;

	ImageView ketqua1_chi1, ketqua1_chi2, ketqua1_chi3;

	private LinearLayout trenTayChi12;
	private LinearLayout trenTayChi22;
	private LinearLayout trenTayChi32;

	ImageView ketqua2_chi1, ketqua2_chi2, ketqua2_chi3;

	private LinearLayout trenTayChi13;
	private LinearLayout trenTayChi23;
	private LinearLayout trenTayChi33;

	ImageView ketqua3_chi1, ketqua3_chi2, ketqua3_chi3;

	private LinearLayout trenTayChi14;
	private LinearLayout trenTayChi24;
	private LinearLayout trenTayChi34;

	ImageView ketqua4_chi1, ketqua4_chi2, ketqua4_chi3;

	private RelativeLayout soBai1;
	private RelativeLayout soBai2;
	private RelativeLayout soBai3;
	private RelativeLayout soBai4;

	RelativeLayout re_ratingbar1;
	RelativeLayout re_ratingbar2;
	RelativeLayout re_ratingbar3;
	RelativeLayout re_ratingbar4;
	ImageView avatar1;
	ImageView avatar2;
	ImageView avatar3;
	ImageView avatar4;
	private ImageView ready1;
	private ImageView ready2;
	private ImageView ready3;
	private ImageView ready4;
	TextView ag_user1;
	TextView ag_user2;
	TextView ag_user3;
	TextView ag_user4;
	private ImageView deckImg;

	TextView infoBan;
	TextView text_ketqua1;
	TextView text_ketqua2;
	TextView text_ketqua3;
	TextView text_ketqua4;

	ImageView img_ketqua2;
	ImageView img_ketqua3;
	ImageView img_ketqua4;
	TextView text_sochi;

	TextView text_show_time;
	ImageView invitePlayer;

	private RelativeLayout re_chat1, re_chat2, re_chat3, re_chat4;
	private TextView txt_chat1, txt_chat2, txt_chat3, txt_chat4;
	private TextView txt_chi1, txt_chi2, txt_chi3;
	
	private RelativeLayout playerUser1;
	private RelativeLayout playerUser2;
	private RelativeLayout playerUser3;
	private RelativeLayout playerUser4;
	
	SxAvatar savatar;
	
	ImageView[] img_invtive = new ImageView[4];
	private ImageView btnLeaveTable, btnSetting;
	private Button btnXepBai, btnSoBai, btnXepLai, btnReadyGame, btnStartGame;

	/**
	 * Builds the whole table in one pass: it inflates the seat panels, looks up every view, then
	 * applies the skin for LQ.gameApp. The content view must already be set, because every lookup
	 * goes through findViewById. clearUI is called last so that every field is assigned first.
	 */
	@Override
	public void initUI() {

		regChatTable();

		table_binh = (RelativeLayout) findViewById(R.id.table_binh);
		// Base text size is a fixed share of the screen height. For example, 720 px tall gives 720
		// / 22 ≈ 32.7 px before the conversion to sp. The logo uses this plus 1, and infoBan uses
		// it minus 1.
		float textSize = pixelsToSp(getDisplayMetrics().heightPixels / 22.0f);
		setViewSizeByDPy(R.id.glogo, 60, 60);
		setViewHeightByDPy(R.id.rl_logo, 65);

		((TextView) findViewById(R.id.tv_logo)).setTextSize(1 + textSize);

		tf = Typeface
				.createFromAsset(getAssets(), "fonts/huongque.ttf");
		font = Typeface.createFromAsset(getAssets(), "fonts/sathu.ttf");

		btnLeaveTable = (ImageView) findViewById(R.id.btnLeaveTable);
		btnLeaveTable.setVisibility(View.VISIBLE);
		// The leave button is shown from the start but stays disabled until something else enables
		// it.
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

		// Every game that reaches this screen must take one of these branches. The four panels
		// inflated here are added and dereferenced below with no null check.
		if (LQ.gameApp == LQ.Game.langquat
				|| LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			// The panels are inflated with a null parent, so the layout params on their XML root
			// are dropped. Placement comes only from the params passed to addView below.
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

		// Each seat gets its own LayoutParams object. If one instance were reused, all four panels
		// would share the same rules and margins.
		LayoutParams params = new LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = dpyToPx(5);

		// Seat rules: 1 at the bottom, 2 on the right, 3 centred at the top, 4 on the left. Seats
		// 2 and 4 sit 55 dp down.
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

		// The panels are resized only after they are attached, and all four get the same 62/82 dp
		// values.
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

		// The four panels come from the same layout and share ids such as tl_ready_state. These
		// lookups must therefore go through each panel; an activity-level findViewById would
		// return only one match.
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

		// This clears any image from the layout so an empty seat shows no avatar.
		avatar1.setImageDrawable(null);
		avatar2.setImageDrawable(null);
		avatar3.setImageDrawable(null);
		avatar4.setImageDrawable(null);

		baitrentay1ContainerOk = (RelativeLayout) findViewById(
				R.id.binh_baitrentay1).findViewById(
				R.id.baitrentay1ContainerOkBinh);

		// This replaces the container's params with bare WRAP_CONTENT FrameLayout params. Any
		// margins or rules it had in XML are lost, and its parent has to accept FrameLayout
		// params.
		FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		baitrentay1ContainerOk.setLayoutParams(params4);

		deckImg = (ImageView) findViewById(R.id.deckCardContainer).findViewById(
				R.id.deckCard);
		// INVISIBLE rather than GONE keeps the deck's space in the layout.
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

		// Balance labels stay hidden but keep their space until there is something to show.
		ag_user1.setVisibility(View.INVISIBLE);
		ag_user2.setVisibility(View.INVISIBLE);
		ag_user3.setVisibility(View.INVISIBLE);
		ag_user4.setVisibility(View.INVISIBLE);
		int w = UtilGame.widthScreen;
		int h = UtilGame.heightScreen;
		// Applies only at exactly 1280 by 720. The 470 margin is in raw pixels, not dp, and
		// replacing the params also drops any rules re_chat1 had.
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

		// Per-seat invite icons, indexed 0 to 3 in the same order as seats 1 to 4.
		img_invtive[0] = (ImageView) findViewById(R.id.img_invtive1);
		img_invtive[1] = (ImageView) findViewById(R.id.img_invtive2);
		img_invtive[2] = (ImageView) findViewById(R.id.img_invtive3);
		img_invtive[3] = (ImageView) findViewById(R.id.img_invtive4);
		setViewsSizeByDPy(img_invtive, 30, 30);
		((LayoutParams) infoBan.getLayoutParams()).topMargin = dpyToPx(4);
		// Each game below has its own skin. Only the dautruong branch keeps the per-seat invite
		// icons and wires them. The other branches hide them.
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
			// ViewHelper keeps setAlpha usable on platform versions whose View has no alpha
			// setter.
			ViewHelper.setAlpha(((TextView) findViewById(R.id.tv_logo)), 0.4f);
			((TextView) findViewById(R.id.tv_logo)).setTextSize(SActivity.TEXTSIZE + 18);

			for (int i = 0; i < 4; i++) {
				img_invtive[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The send runs on a new thread so it stays off the UI thread. Each tap
						// starts its own thread, so repeated taps send repeated packets.
						Thread thread = new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject();
									jsonObject = new JSONObject();
									jsonObject.put("evt", "ivp");
									jsonObject.put("T", 0);
									// stake is read when the thread runs, not when the listener is
									// created, so the packet carries the table's current stake.
									jsonObject.put("AG", stake);
									TelvetraClient.getInstance().sendServicePacket(jsonObject.toString());
								} catch (JSONException e) {
									// A failure while building the JSON is only logged, and
									// nothing is sent.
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
			// In langquat the per-seat invite icons are hidden and left without click handlers.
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
			// The 3c skins use the shared invite button instead of the per-seat icons hidden
			// above.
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
			// c3lao gets slightly smaller text on the three hand buttons than c3 and c3kh, which
			// use TEXTSIZE + 1.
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

		// Circle style gets a square 62 by 62 avatar. Otherwise the avatar uses 62 and 82 to fill
		// the full seat-panel size set above. It is attached only to seat 1's panel.
		if (LQ.isCirclePictureStyle()) {
			savatar = new SxAvatar(this, (RelativeLayout) playerUser1.findViewById(R.id.tl_ava), SActivity.dpyToPx(62),SActivity.dpyToPx(62));
		} else {
			savatar = new SxAvatar(this, (RelativeLayout) playerUser1.findViewById(R.id.tl_ava), SActivity.dpyToPx(62), 
					SActivity.dpyToPx(82));
		}

		// This runs last so that every view field it may reset is already assigned.
		clearUI();
	}

}
