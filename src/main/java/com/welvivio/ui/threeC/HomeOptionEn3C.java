/*
 * Home screen activity for the card-game lobby. onCreate first looks up every view from the
 * layout. It then builds the row of game tiles with bindItem, with a different set for the c3lao
 * build. Next it sizes the views with initUI, wires click handlers that open other screens or
 * start a game login through gotoGame, and fills the header from the User singleton.
 * updateUserInfo refreshes that header again on each resume. emailReceiverNotify shows a dialog
 * that routes to the mailbox or the bank screen.
 */
package com.welvivio.ui.threeC;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.game.roulette.GameRoulette;
import com.selnovel.interfaces.IShowEmailNotification;
import com.selnovel.interfaces.IUpdateUserInfo;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IUpdateUserInfo and IShowEmailNotification so code holding it through those
 * interfaces can ask it to redraw the user header or show a mail prompt.
 */
public class HomeOptionEn3C extends SActivity implements IUpdateUserInfo,IShowEmailNotification{
	ImageView view, friend, mail;
	ImageView  setting, avatar, help,img_chip;
	TextView new_mail,ag,txt1,txt_doithuong,txt_minigame;
	LinearLayout iconContainer;
	RelativeLayout home_bottom,layout_doithuong,layout_minigame,home_top1,home_top2,layout_ag;
	/**
	 * Request code passed to most startActivityForResult calls made from this screen; the ranking
	 * tile passes 1 instead.
	 */
	public int RESULT_CODE = 202;
	ImageView back;
	TextView  username,info;
	ImageView feedback, game_bongda,game_xoso,game_roulette,img_doithuong,img_minigame;
	RelativeLayout layout_user,layout_vip,layout_coin;
	LinearLayout layout_control_minigame;
	Button bt_nap;
	/**
	 * Code for the ranking tile, handled in bindItem. It differs from every game ID onCreate
	 * passes to bindItem (8003–8012, 9006) and from -1.
	 */
	final int RANK = 999;
	HorizontalScrollView listView;

	
	/**
	 * Creates one tile image and adds it to listv. The tile gets no layout params here; onCreate
	 * attaches them when it adds the list to iconContainer, so a tile is only shown once the
	 * caller does that.
	 */
	private void bindItem(List<ImageView> listv, final int code, int icon) {
		ImageView item = new ImageView(this);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Codes 1004, 1003 and 9006 open their own screens, but each first checks
				// LQ.disableGame and shows a "coming soon" toast when listed. Card game codes fall
				// through to gotoGame, which checks the disable list itself.
				if (code == 1004) {
					if (LQ.disableGame.contains(1004)){
							showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
					} else 
						gotoSpecialFragments(SpecialFragmentActivity.XOSOAPP,RESULT_CODE);
				} else if (code == 1003){
					if (LQ.disableGame.contains(1003)){
						showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
					}else
						gotoSpecialFragments(SpecialFragmentActivity.BONGDA,RESULT_CODE);
				}else if(code ==9006){
					if (LQ.disableGame.contains(9006))
						showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
					else intentToActivity(GameRoulette.class);
				} else if (code == RANK) {
					// The ranking screen is opened with request code 1 rather than RESULT_CODE,
					// and it is not checked against LQ.disableGame.
					gotoSpecialFragments(SpecialFragmentActivity.TOPGAMEDAUTRUONG,1);
				}else if (code==-1){
					showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
				}
				
				else {
					// Any code not matched above is treated as a game ID, e.g. 8005 from the
					// tiles.
					gotoGame(code);
				}
			}
		});
		item.setImageResource(icon);
		listv.add(item);
	}

	/**
	 * Starts a login to a card game and shows a waiting dialog whose title ends with the game's
	 * name.
	 */
	private void gotoGame(final int gameId) {
		// User.gameId is set before the disable check, so it changes even when the game then turns
		// out to be disabled.
		User.gameId = gameId;
		String title = "";
		// Picks the name suffix for the waiting dialog; each suffix starts with a space so it
		// reads after the prefix string. IDs not listed, e.g. 9999, keep an empty suffix, and the
		// dialog shows the prefix alone.
		switch (gameId) {
		case 8002:
			title = " ba cây";
			break;
		case 8003:
			title = " "+getString(R.string.c3_game_xito);
			break;
		case 8004:
			title = " "+getString(R.string.c3_game_binh);
			break;
		case 8005:
			title = " "+getString(R.string.c3_game_tienlen);
			break;
		case 8006:
			title = " phỏm";
			break;
		case 8007:
			title = " chắn";
			break;
		case 8008:
			title = " "+getString(R.string.c3_game_poker);
			break;
		case 8009:
			title = " caro";
			break;
		case 8010:
			title = " "+getString(R.string.c3_game_lieng);
			break;
		case 8012:
			title = " sâm";
			break;
		}
		// A disabled game shows the disable_game toast, not the "coming soon" one used by the
		// other tiles, and no login is sent.
		if (LQ.disableGame.contains(gameId)){
				showShortToast(getString(R.string.disable_game));
		}else{
		// Passes User.gameId, which was just set to gameId. For 8006 the dialog then reads the
		// logintogame prefix followed by " phỏm".
		User.getInstance().loginToGame(User.gameId);
		
		this.showWaitingDialogWithTitle(getString(R.string.c3_home_logintogame)+title)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});}
	}


	/**
	 * Does nothing for mailType 0 or below. Type 1 prompts about system mail. Any other positive
	 * type prompts about a coin-related message, with "(gold)" in the text replaced by
	 * LQ.getCoin().
	 */
	@Override
	public void emailReceiverNotify(final int mailType) {
		if (mailType > 0) {
			final SDialog dialog = new SDialog(this);
			if (mailType==1) dialog.setContent(getString(R.string.c3_home_mt1));
			else dialog.setContent(getString(R.string.c3_home_mt2).replace("(gold)", LQ.getCoin()));
			dialog.setNegativeText(getString(R.string.c3_home_xemthu));
			// The "view mail" button routes by the same mailType test. Type 1 opens Mailbox3C on
			// its HETHONG tab; any other type opens the BANKAPP screen. Both open for RESULT_CODE,
			// and the dialog is then dismissed.
			dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {
				@Override
				public void onClick(View v) {
					if (mailType==1) {
						Intent it = new Intent(HomeOptionEn3C.this, Mailbox3C.class);
						it.putExtra("mailType", Mailbox3C.HETHONG);
						startActivityForResult(it, RESULT_CODE);
					} else {
						Intent it = new Intent(HomeOptionEn3C.this, SpecialFragmentActivity.class);
						it.putExtra("appcode", SpecialFragmentActivity.BANKAPP);
						startActivityForResult(it, RESULT_CODE);
					}
					dialog.dismiss();
				}
			});
			dialog.setPositiveText(getString(R.string.c3_home_luckhac));
			// The "later" button only closes the dialog.
			dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show(0.95f, 0.4f);
		}
	}

	
	
	/**
	 * Exposes this activity's handler to callers through getHandler.
	 */
	@Override
	public android.os.Handler getHandler() {
		return handler;
	}
	
	/**
	 * The callback returns false for every message and does no work of its own.
	 */
	android.os.Handler handler = new android.os.Handler(new Scallback(){
		@Override
		public boolean shandleMessage(Message msg) {
			
			return false;
		}
	});
	/**
	 * Sizes and positions the header, bottom bar, the reward and help buttons, and the game
	 * strips. Most sizes go through dp helpers scaled on one axis (DPx/DPy). It must run after
	 * onCreate has looked up every view, or the first setter meets a null field.
	 */
	public void initUI(){
		// One base text size for the screen, taken from the sum of both screen sides. For
		// 1080x1920, 3000 / 57.2 ≈ 52.4 px goes into pixelsToSp; labels then add 0.5 to 3.5 on
		// top.
		@SuppressWarnings("deprecation")
		float textSize = this.pixelsToSp((float)(displaymetrics.heightPixels + displaymetrics.widthPixels) / (40 * 1.43f));
		
		setViewHeightByDPy(home_bottom, 65);
		setViewSizeByDPy(friend, 25, 25);
		setMarginLeftByRelativeByDpx(friend, 15);
		setMarginTopByRelativeByDpx(friend, 30);
		setViewSizeByDPy(mail, 25, 25);
		setMarginRightByRelativeByDpx(mail, 15);
		setMarginTopByRelativeByDpx(mail, 30);
		setViewSizeByDPy(new_mail, 25, 25);
		setMarginRightByRelativeByDpy(new_mail, 15);
		setMarginTopByRelativeByDpy(new_mail, 10);
		
		//center view
		setViewSizeByDPy(view, 80, 65);
		
		setViewSizeByDPy(layout_doithuong, 145, 35);
		setMarginTopByRelativeByDpx(layout_doithuong, 25);
		setMarginRightByRelativeByDpx(layout_doithuong, 12);
		setMarginLeftByRelativeByDpx(layout_doithuong, 25);
		setViewSizeByDPy(img_doithuong, 30, 25);
		setMarginLeftByRelativeByDpx(img_doithuong, 8);
		// When game 1001 is disabled, the reward button's label is replaced with fixed text. The
		// margin set here is set again just below for every case.
		if (LQ.disableGame.contains(1001)){
			txt_doithuong.setText("QUÀ TẶNG");
			setMarginLeftByRelativeByDpx(txt_doithuong, 17);
		}
		setViewTextSize(txt_doithuong, textSize+1);
		setMarginLeftByRelativeByDpx(txt_doithuong, 17);
		
		setViewSizeByDPx(layout_minigame, 145, 35);
		setMarginTopByRelativeByDpx(layout_minigame, 25);
		setMarginLeftByRelativeByDpx(layout_minigame, 12);
		setMarginRightByRelativeByDpx(layout_minigame, 25);
		setViewSizeByDPx(img_minigame, 22, 22);
		setMarginLeftByRelativeByDpx(img_minigame, 8);
		setMarginLeftByRelativeByDpx(txt_minigame, 15);
		setViewTextSize(txt_minigame, textSize+1);
		txt_minigame.setText(R.string.c3_help_txt_trogiup);
		
		// Each top half of the header gets half the screen width, e.g. 540 px on a 1080 px wide
		// screen. The height is then set in dp.
		RelativeLayout.LayoutParams layoutParam_1 = (RelativeLayout.LayoutParams)home_top1.getLayoutParams();
		layoutParam_1.width = displaymetrics.widthPixels/2;
		setViewHeightByDPy(home_top1, 60);
		setViewSizeByDPy(back, 38, 42);
		setMarginLeftByRelativeByDpy(back, 5);
		setViewSizeByDPy(feedback, 38, 42);
		setMarginLeftByRelativeByDpy(feedback, 5);
		setViewHeightByDPy(layout_user, 50);
		setMarginLeftByRelativeByDpy(layout_user, 5);
		setMarginRightByRelativeByDpy(layout_user, 2);
		setViewSizeByDPy(avatar, 40, 40);
		setMarginLeftByRelativeByDpy(avatar, 5);
		setMarginLeftByRelativeByDpy(username, 10);
		setMarginRightByRelativeByDpy(username, 3);
		setViewTextSize(username, textSize);
		setMarginLeftByRelativeByDpy(layout_vip, 10);
		setMarginTopByRelativeByDpy(layout_vip, 5);
		RelativeLayout.LayoutParams layoutParam_2 = (RelativeLayout.LayoutParams)home_top2.getLayoutParams();
		layoutParam_2.width = displaymetrics.widthPixels/2;
		setViewHeightByDPy(home_top2, 60);
		setViewSizeByDPy(setting, 38, 42);
		setMarginRightByRelativeByDpy(setting, 5);
		setViewSizeByDPy(help, 38, 42);
		setMarginRightByRelativeByDpy(help, 5);
		setViewHeightByDPy(layout_ag, 50);
		setMarginLeftByRelativeByDpy(layout_ag, 2);
		setMarginRightByRelativeByDpy(layout_ag, 5);
		setViewSizeByDPy(img_chip, 15, 15);
		setMarginLeftByRelativeByDpy(img_chip, 7);
		setMarginTopByRelativeByDpy(img_chip, 5);
		setMarginLeftByRelativeByDpy(txt1, 3);
		setMarginTopByRelativeByDpy(txt1, 1);
		setViewTextSize(txt1, textSize+1);
		setMarginLeftByRelativeByDpy(layout_coin, 5);
		setMarginRightByRelativeByDpy(layout_coin, 5);
		setMarginBottomByRelativeByDpy(layout_coin, 5);
		ag.setPadding(dpyToPx(2), 0, 0, 0);
		setViewTextSize(ag, textSize + 0.5f);
		setViewWidthByDPy(bt_nap, 30);
		setViewTextSize(bt_nap, textSize+3.5f);
		
		// Both strips get a height of a third of the screen width, with integer division first.
		// For 1080 this is 120*3 = 360; for 1000 it is 111*3 = 333.
		listView.getLayoutParams().height = getDisplayMetrics().widthPixels/9*3;
		layout_control_minigame.getLayoutParams().height = getDisplayMetrics().widthPixels/9*3;
		
		setViewSizeByDPx(game_bongda, 110, 110);
		setViewSizeByDPx(game_xoso, 110, 110);
		setViewSizeByDPx(game_roulette, 110, 110);
		
	}
	/**
	 * Run in this order: look up views, build the game tiles, size everything with initUI, attach
	 * listeners, then fill the header. initUI and the listeners read fields that only exist after
	 * the lookups.
	 */
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.homeoption_3c);

		home_bottom = (RelativeLayout) findViewById(R.id.home_bottom);
		home_bottom.setBackgroundResource(R.drawable.ilucky_bg_bottom);
		friend = (ImageView) findViewById(R.id.friend);
		mail = (ImageView) findViewById(R.id.mail);
		view = (ImageView) findViewById(R.id.view);
		view.setImageResource(R.drawable.ilucky_logo);
		
		layout_doithuong = (RelativeLayout) findViewById(R.id.layout_doithuong);
		img_doithuong = (ImageView) findViewById(R.id.img_doithuong);
		txt_doithuong = (TextView) findViewById(R.id.txt_doithuong);
		layout_minigame = (RelativeLayout) findViewById(R.id.layout_minigame);
		img_minigame = (ImageView) findViewById(R.id.img_minigame);
		txt_minigame = (TextView) findViewById(R.id.txt_minigame);
		home_top1 = (RelativeLayout) findViewById(R.id.home_top1);
		back = (ImageView) findViewById(R.id.back);
		
		
		feedback = (ImageView) findViewById(R.id.feedback);
		layout_user = (RelativeLayout) findViewById(R.id.layout_user);
		avatar = (ImageView) findViewById(R.id.avatar);
		username = (TextView) findViewById(R.id.usename);

		layout_vip = (RelativeLayout) findViewById(R.id.layout_vip);
		home_top2 = (RelativeLayout) findViewById(R.id.home_top2);
		setting = (ImageView) findViewById(R.id.setting);
		help = (ImageView) findViewById(R.id.help);
		layout_ag = (RelativeLayout) findViewById(R.id.layout_ag);
		img_chip = (ImageView) findViewById(R.id.img_chip);
		txt1 = (TextView) findViewById(R.id.txt1);
		layout_coin = (RelativeLayout) findViewById(R.id.layout_coin);
		ag = (TextView) findViewById(R.id.ag);
		bt_nap = (Button) findViewById(R.id.bt_nap);
		listView = (HorizontalScrollView)findViewById(R.id.listView);
		layout_control_minigame = (LinearLayout)findViewById(R.id.layout_control_minigame);
		game_bongda = (ImageView)findViewById(R.id.game_bongda);
		game_xoso = (ImageView)findViewById(R.id.game_xoso);
		game_roulette = (ImageView)findViewById(R.id.game_roulette);
		// The minigame strip and the unread-mail badge start invisible; updateUserInfo shows the
		// badge only when there is unread mail.
		layout_control_minigame.setVisibility(View.INVISIBLE);
		new_mail = (TextView) findViewById(R.id.new_mail);
		new_mail.setVisibility(View.INVISIBLE);
		info = (TextView) findViewById(R.id.info);

		iconContainer = (LinearLayout) findViewById(R.id.iconContainer);
		List<ImageView> list = new ArrayList<ImageView>();
		// One LayoutParams object (120x110 dp, 10 dp side margins) is used for every tile added
		// below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpyToPx(120), dpyToPx(110));
		lp.leftMargin = lp.rightMargin = dpyToPx(10);
		// Every build except c3lao gets nine Vietnamese card games ending with the ranking tile.
		// The c3lao build gets its own icons, two placeholder (-1) tiles and roulette, also ending
		// with ranking.
		if (LQ.gameApp != LQ.Game.c3lao){
		bindItem(list, 8005, R.drawable.tienlen_3c);
		bindItem(list, 8006, R.drawable.tala_3c);
		bindItem(list, 8010, R.drawable.lieng_3c);
		bindItem(list, 8004, R.drawable.maubinh_3c);
		bindItem(list, 8012, R.drawable.sam_3c);
		bindItem(list, 8003, R.drawable.xito_3c);
		bindItem(list, 8007, R.drawable.chan_3c);
		bindItem(list, 8008, R.drawable.poker_3c);
		bindItem(list, RANK, R.drawable.xephang_3c);
		}
		else {//layout laos
			bindItem(list, 8010, R.drawable.icon_threepoker_laos);
			bindItem(list, -1, R.drawable.icon_goi_laos);
			bindItem(list, -1, R.drawable.icon_paypock_laos);
			bindItem(list, 9006, R.drawable.roulette_3c);
			bindItem(list, 8005, R.drawable.bigtwo);
			bindItem(list, 8003, R.drawable.hongkongpoker);
			bindItem(list, 8008, R.drawable.poker_3c);
			bindItem(list, 8004, R.drawable.chinesepoker);
			bindItem(list, RANK, R.drawable.icon_rank_laos);
		}
		
		// Tiles are appended in list order, so the bindItem call order above is the on-screen
		// order inside the horizontal scroll view.
		for (ImageView imageView : list) {
			iconContainer.addView(imageView, lp);
		}
		initUI();
		// The help label button and the help icon both open the HELP screen for RESULT_CODE.
		layout_minigame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(HomeOptionEn3C.this, SpecialFragmentActivity.class);
				it.putExtra("appcode", SpecialFragmentActivity.HELP);
				startActivityForResult(it, RESULT_CODE);
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitPromt(false);
			}
		});
		// These three minigame buttons repeat the disable checks and routes bindItem uses for
		// codes 1003, 9006 and 1004.
		game_bongda.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (LQ.disableGame.contains(1003))
					showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
				else gotoSpecialFragments(SpecialFragmentActivity.BONGDA,RESULT_CODE);
			}
		});
		game_roulette.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (LQ.disableGame.contains(9006))
					showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
				else intentToActivity(GameRoulette.class);
			}
		});
		game_xoso.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (LQ.disableGame.contains(1004))
					showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
				else gotoSpecialFragments(SpecialFragmentActivity.XOSOAPP,RESULT_CODE);
			}
		});
		
		// Tapping the coin area and the top-up button both lead to gotoPayment.
		layout_ag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoPayment();
			}
		});
		layout_doithuong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (LQ.disableGame.contains(1001))
					showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
				else
				gotoSpecialFragments(SpecialFragmentActivity.CASHOUT,RESULT_CODE);
			}
		});

		mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentToActivity(Mailbox3C.class);
			}
		});

		// Opens the mail-reading screen in feedback mode, with the extras "feedback" = true and
		// "add" set to the fixed recipient string.
		feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(HomeOptionEn3C.this, DialogReadingMail3C.class);
				it.putExtra("feedback", true);
				it.putExtra("add", "admingame3c");
				startActivity(it);
			}
		});
		

		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent itSetting = new Intent(HomeOptionEn3C.this, YanivPreferencesScreen.class);
				itSetting.putExtra("ingame", false);
				startActivity(itSetting);
			}
		});

		// A long press on settings opens showChangeGame; returning true keeps the normal settings
		// click from also firing.
		setting.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showChangeGame();
				return true;
			}
		});

		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(HomeOptionEn3C.this, SpecialFragmentActivity.class);
				it.putExtra("appcode", SpecialFragmentActivity.HELP);
				startActivityForResult(it, RESULT_CODE);
			}
		});

		// Toggles the info line under help between GONE and VISIBLE. Showing it writes the package
		// name, versionName and aquireRef(). If the package lookup throws, the trace is printed
		// and the line stays visible with whatever text it had before.
		help.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (info.getVisibility() == View.VISIBLE) {
					info.setVisibility(View.GONE);
				} else {
					info.setVisibility(View.VISIBLE);
					try {
						String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
						info.setText(getPackageName() + " version:" + version + " " + aquireRef());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returning true consumes the long press, so lifting the finger does not also
				// run the click listener.
				return true;
			}
		});

		layout_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(HomeOptionEn3C.this, SpecialFragmentActivity.class);
				it.putExtra("appcode", SpecialFragmentActivity.PERSONALAPP);
				startActivityForResult(it, RESULT_CODE);
			}
		});
		// The friend icon is not wired to a screen; it only shows the "coming soon" toast.
		friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
			}
		});
		bt_nap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoPayment();
			}
		});
		// Fills the header once at creation. onResume calls it again.
		updateUserInfo();
	}
	/**
	 * Refreshes the header each time the screen returns to the front, so changes made on the
	 * payment, mail or profile screens show up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		updateUserInfo();
	}
	
	/**
	 * Reads name, AG balance, avatar URL, VIP level and unread count from the User singleton and
	 * writes them into the header. The VIP stars are drawn into layout_vip using a 70 dp size.
	 */
	@Override
	public void updateUserInfo() {
		username.setText(User.getInstance().getDisplayName());
		ag.setText(UtilGame.formatAG(User.getInstance().get_ag()));
		setPicture(avatar, User.getInstance().avatar_url, false);
		this.setStar(User.getInstance().get_vip(), layout_vip, dpyToPx(70));
		final int unreadmail = User.getInstance().get_Cmsg();
		// The badge shows the unread count, e.g. "3", only when it is above zero. Otherwise it is
		// set INVISIBLE rather than GONE, so the layout keeps its space.
		if (unreadmail > 0) {
			new_mail.setText(String.valueOf(unreadmail));
			new_mail.setVisibility(View.VISIBLE);
		} else {
			new_mail.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Adapter giving one square icon cell per drawable ID in listIcon; getCount is the list size.
	 */
	public class ListGameAdapter extends BaseAdapter {

		ArrayList<Integer> listIcon = new ArrayList<Integer>();
		LayoutInflater inflater = null;
		Context ctx;

		/**
		 * Keeps the caller's list reference and gets a LayoutInflater from ctx.
		 */
		public ListGameAdapter(Context ctx, ArrayList<Integer> listIcon) {
			this.ctx = ctx;
			this.listIcon = listIcon;
			inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return listIcon.size();
		}

		/**
		 * getItem returns null and getItemId returns 0 for every position.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row from the parent's context and does not reuse
			// convertView.
			View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_game, null);
			ImageView img = (ImageView) row.findViewById(R.id.home_item);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setImageResource(listIcon.get(position));
			// The cell side is two sevenths of the screen width, with integer division first. For
			// 1080 this is 154*2 = 308 px for both width and height.
			img.getLayoutParams().width = (int)(HomeOptionEn3C.this.getDisplayMetrics().widthPixels/7*2);
			img.getLayoutParams().height = (int)(HomeOptionEn3C.this.getDisplayMetrics().widthPixels/7*2);
			
			return row;
		}

	}
}
