/*
 * Builds a home screen of fourteen game tiles plus avatar, top-up, reward, help and settings
 * buttons, and sizes them from screen metrics in gui_initialize before any listener is attached.
 * Tile clicks map the tile's array index either to a numeric game id passed to gotoGame, to
 * SpecialFragmentActivity with an "appcode" extra, or to GameRoulette. updateUserInfo fills the
 * player panel at creation, on every resume, and as the IUpdateUserInfo entry point.
 * emailReceiverNotify asks whether to open a mail and routes by its type. When chat history is
 * non-empty, creation also starts ChatHeadService for the first history entry.
 */
package com.welvivio.ui.fun52;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.facts.daugia.HorizontialListView;
import com.selnovel.game.roulette.GameRoulette;
import com.selnovel.interfaces.IShowEmailNotification;
import com.selnovel.interfaces.IUpdateUserInfo;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.UtilGame;
import com.welvivio.headchat.ChatHeadService;
import com.welvivio.headchat.Utility;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;

public class HomeOption52Fun extends SActivity implements IUpdateUserInfo,IShowEmailNotification {

	public static final int NAPLQ = 111;
	RelativeLayout layout_info;
	LinearLayout layout_bg_info;
	RelativeLayout parent;
	LinearLayout userinfo;
	ImageView home_avatar;
	TextView home_username;
	RelativeLayout home_uservip;
	TextView home_userag;
	RelativeLayout home_napBi;
	ImageView home_img_bill;
	TextView home_text_nap;
	RelativeLayout home_doithuong;

	ImageView home_img_doithuong;
	TextView home_text_doithuong;
	RelativeLayout home_layout_hoidap;

	ImageView home_hoidap;
	RelativeLayout home_layout_caidat;
	ImageView home_caidat;
	RelativeLayout root;
	View icon_view;
	HorizontalScrollView relative_top;
	RelativeLayout relative_two;
	RelativeLayout relative_one;
	TextView text;
	HorizontialListView listView;
	TextView txt_hotline;
	/**
	 * Seven row containers filled in onCreate; gui_initialize gives them all the same 117-unit
	 * width through setViewsWidthByDPy.
	 */
	LinearLayout[] layout = new LinearLayout[7];
	/**
	 * Handed out through getHandler; the callback shown answers false for every message it
	 * receives.
	 */
	Handler handler = new Handler(new Scallback() {
		public boolean shandleMessage(Message msg) {
			return false;
		}
	});

	/**
	 * The three arrays are parallel: index i in relay_game, img_game and txt_game is the same
	 * tile, and the click listener in onCreate relies on the index order set there (0 is tienlen,
	 * 3 is bongda, 9 is roulette, and so on).
	 */
	RelativeLayout[] relay_game = new RelativeLayout[14];
	ImageView[] img_game = new ImageView[14];
	TextView[] txt_game = new TextView[14];
	/**
	 * Passed as the request code to every startActivityForResult call in this class.
	 */
	public int RESULT_CODE = 202;

	// Logs into the given game and shows a waiting dialog with the game's name
	private void gotoGame(int gameId) {
		// Stored before the disabled check, so User.gameId changes even when the game is then
		// refused.
		User.gameId = gameId;
		// Each name starts with a space because it is appended straight after the login title
		// string; an id outside the switch leaves it empty, so the title gets no suffix.
		String gameName = "";
		switch (gameId) {
		case 8002:
			gameName = " ba cây";
			break;
		case 8003:
			gameName = " xì tố";
			break;
		case 8004:
			gameName = " binh";
			break;
		case 8005:
			gameName = " tiến lên";
			break;
		case 8006:
			gameName = " phỏm";
			break;
		case 8007:
			gameName = " chắn";
			break;
		case 8008:
			gameName = " poker";
			break;
		case 8009:
			gameName = " caro";
			break;
		case 8010:
			gameName = " liêng";
			break;
		case 8012:
			gameName = " sâm";
			break;
		case 8013:
			gameName = " xóc đĩa";
			break;
		default:
			break;
		}
		// The check uses the raw numeric id, so listing for example 8007 in LQ.disableGame turns
		// that tile into a toast with no login attempt.
		if (LQ.disableGame.contains(gameId)) {
			showShortToast(getString(R.string.disable_game));
		} else {
			User.getInstance().loginToGame(User.gameId);
			showWaitingDialogWithTitle(getString(R.string.c3_home_logintogame) + gameName)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialogInterface) {
						}
					});
		}
	}

	@Override
	public Handler getHandler() {

		return handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: every view must be looked up before gui_initialize and
		// updateUserInfo run, since both dereference these fields directly.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.homeoption_52fun);
		layout_info = (RelativeLayout) findViewById(R.id.layout_info);

		userinfo = (LinearLayout) findViewById(R.id.userinfo);
		home_avatar = (ImageView) findViewById(R.id.home_avatar);
		home_username = (TextView) findViewById(R.id.home_username);
		home_uservip = (RelativeLayout) findViewById(R.id.home_uservip);
		home_userag = (TextView) findViewById(R.id.home_userag);
		home_napBi = (RelativeLayout) findViewById(R.id.home_napBi);
		home_img_bill = (ImageView) findViewById(R.id.home_img_bill);
		home_text_nap = (TextView) findViewById(R.id.home_text_nap);

		home_doithuong = (RelativeLayout) findViewById(R.id.home_doithuong);
		home_img_doithuong = (ImageView) findViewById(R.id.home_img_doithuong);
		home_text_doithuong = (TextView) findViewById(R.id.home_text_doithuong);

		home_layout_hoidap = (RelativeLayout) findViewById(R.id.home_layout_hoidap);
		home_hoidap = (ImageView) findViewById(R.id.home_hoidap);
		home_layout_caidat = (RelativeLayout) findViewById(R.id.home_layout_caidat);
		home_caidat = (ImageView) findViewById(R.id.home_caidat);
		icon_view = (View) findViewById(R.id.icon_view);
		relative_top = (HorizontalScrollView) findViewById(R.id.relative_top);

		relay_game[0] = (RelativeLayout) findViewById(R.id.relay_tienlen);
		relay_game[1] = (RelativeLayout) findViewById(R.id.relay_lieng);
		relay_game[2] = (RelativeLayout) findViewById(R.id.relay_tala);
		relay_game[3] = (RelativeLayout) findViewById(R.id.relay_bongda);
		relay_game[4] = (RelativeLayout) findViewById(R.id.relay_xoso);
		relay_game[5] = (RelativeLayout) findViewById(R.id.relay_chan);
		relay_game[6] = (RelativeLayout) findViewById(R.id.relay_binh);
		relay_game[7] = (RelativeLayout) findViewById(R.id.relay_xito);
		relay_game[8] = (RelativeLayout) findViewById(R.id.relay_bacay);
		relay_game[9] = (RelativeLayout) findViewById(R.id.relay_roulette);
		relay_game[10] = (RelativeLayout) findViewById(R.id.relay_sam);
		relay_game[11] = (RelativeLayout) findViewById(R.id.relay_poker);
		relay_game[12] = (RelativeLayout) findViewById(R.id.relay_xocdia);
		relay_game[13] = (RelativeLayout) findViewById(R.id.relay_xoso1);

		img_game[0] = (ImageView) findViewById(R.id.img_tienlen);
		img_game[1] = (ImageView) findViewById(R.id.img_lieng);
		img_game[2] = (ImageView) findViewById(R.id.img_tala);
		img_game[3] = (ImageView) findViewById(R.id.img_bongda);
		img_game[4] = (ImageView) findViewById(R.id.img_xoso);
		img_game[5] = (ImageView) findViewById(R.id.img_chan);
		img_game[6] = (ImageView) findViewById(R.id.img_binh);
		img_game[7] = (ImageView) findViewById(R.id.img_xito);
		img_game[8] = (ImageView) findViewById(R.id.img_bacay);
		img_game[9] = (ImageView) findViewById(R.id.img_roulette);
		img_game[10] = (ImageView) findViewById(R.id.img_sam);
		img_game[11] = (ImageView) findViewById(R.id.img_poker);
		img_game[12] = (ImageView) findViewById(R.id.img_xocdia);
		img_game[13] = (ImageView) findViewById(R.id.img_xoso1);

		txt_game[0] = (TextView) findViewById(R.id.tv_tienlen);
		txt_game[1] = (TextView) findViewById(R.id.tv_lieng);
		txt_game[2] = (TextView) findViewById(R.id.tv_tala);
		txt_game[3] = (TextView) findViewById(R.id.tv_bongda);
		txt_game[4] = (TextView) findViewById(R.id.tv_xoso);
		txt_game[5] = (TextView) findViewById(R.id.tv_chan);
		txt_game[6] = (TextView) findViewById(R.id.tv_binh);
		txt_game[7] = (TextView) findViewById(R.id.tv_xito);
		txt_game[8] = (TextView) findViewById(R.id.tv_bacay);
		txt_game[9] = (TextView) findViewById(R.id.tv_roulette);
		txt_game[10] = (TextView) findViewById(R.id.tv_sam);
		txt_game[11] = (TextView) findViewById(R.id.tv_poker);
		txt_game[12] = (TextView) findViewById(R.id.tv_xocdia);
		txt_game[13] = (TextView) findViewById(R.id.tv_xoso1);

		txt_hotline = (TextView) findViewById(R.id.txt_hotline);
		txt_hotline.setText("Hotline: " + LQ.HOTLINE);


		layout[0] = (LinearLayout) findViewById(R.id.layout1);
		layout[1] = (LinearLayout) findViewById(R.id.layout2);
		layout[2] = (LinearLayout) findViewById(R.id.layout3);
		layout[3] = (LinearLayout) findViewById(R.id.layout4);
		layout[4] = (LinearLayout) findViewById(R.id.layout5);
		layout[5] = (LinearLayout) findViewById(R.id.layout6);
		layout[6] = (LinearLayout) findViewById(R.id.layout7);
		// Runs after all fields and arrays are filled; it also relabels txt_game[2] on small
		// devices, which is why it comes after the text lookups.
		gui_initialize();

		// Entry 1001 both changes the reward button's label here and blocks that button's click
		// further down.
		if (LQ.disableGame.contains(1001)) {
			home_text_doithuong.setText(getString(R.string.c3_homeoption_quatang));
		}
		
		updateUserInfo();
		for (int i = 0; i < relay_game.length; i++) {
			// A final copy of the loop index is needed so each anonymous listener keeps its own
			// tile number.
			final int k = i;
			relay_game[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (k == 0) {
						gotoGame(8005);//Game tiến lên
					}
					if (k == 1) {
						gotoGame(8010);//Game liêng
					}
					if (k == 2) {
						gotoGame(8006);//Game tá lả
					}
					if (k == 3) {
						Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
						intent.putExtra("appcode", SpecialFragmentActivity.BONGDA);
						startActivityForResult(intent, RESULT_CODE);

					}
					if (k == 4) {
						Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
						intent.putExtra("appcode", SpecialFragmentActivity.XOSOAPP);
						startActivityForResult(intent, RESULT_CODE);
					}
					if (k == 5) {
						// isMiniDev comes from SActivity; on such devices the chan tile shows a
						// toast instead of logging in.
						if (isMiniDev) {
							showShortToast("Game chắn chưa hỗ trợ thiết bị này");
						}else{
							gotoGame(8007);//Game chắn
						}
					}
					if (k == 6) {
						gotoGame(8004);//Game binh
					}
					if (k == 7) {
						gotoGame(8003);//Game xì tố
					}
					if (k == 8) {
						gotoGame(8002);//Game ba cây
					}
					if (k == 9) {
						// Roulette has its own disable id, 9006, and opens an activity directly
						// instead of going through gotoGame.
						if (LQ.disableGame.contains(9006)) {
							showShortToast("Coming soon....");
						} else {
							intentToActivity(GameRoulette.class);
						}

					}
					if (k == 10) {
						gotoGame(8012);//Game sâm
					}
					if (k == 11) {
						gotoGame(8008);//Game poker
					}
					if (k == 12) {
						gotoGame(8013);//Game xóc đĩa
					}
				}
			});
		}
		// The settings view has both long and short handlers; because the long handler returns
		// true, a long press does not also fire the short click that opens preferences.
		home_layout_caidat.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// A long press opens the variant switch and is consumed.
				showChangeGame();
				return true;
			}
		});
		home_layout_caidat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeOption52Fun.this, YanivPreferencesScreen.class);
				// The preferences screen is told it was opened from the home screen rather than
				// from inside a game.
				intent.putExtra("ingame", false);
				startActivity(intent);
			}
		});
		home_napBi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
				intent.putExtra("appcode", SpecialFragmentActivity.NAPTIEN);
				startActivityForResult(intent, RESULT_CODE);
			}
		});
		home_doithuong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id 1001 alone blocks the reward screen; id 1002 blocks it only when LQ.gameApp
				// is fun52, so the same list can act differently per app variant.
				if (LQ.disableGame.contains(1001) || (LQ.disableGame.contains(1002) && LQ.gameApp == LQ.Game.fun52)) {
					showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
				} else {
					Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
					intent.putExtra("appcode", SpecialFragmentActivity.CASHOUT);
					startActivityForResult(intent, RESULT_CODE);
				}
			}
		});
		home_layout_hoidap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
				intent.putExtra("appcode", SpecialFragmentActivity.HELP);
				startActivityForResult(intent, RESULT_CODE);
			}
		});
		home_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
				intent.putExtra("appcode", SpecialFragmentActivity.PERSONALAPP);
				startActivityForResult(intent, RESULT_CODE);

			}
		});
		// Only the first name in historyUserChat is passed, with an empty message and the current
		// user's avatar URL, and the service is started with User.getSActivity() as the intent's
		// context.
		if(!User.historyUserChat.isEmpty()){
			Intent serviceintent = new Intent(User.getSActivity(), ChatHeadService.class);
			serviceintent.putExtra(Utility.EXTRA_MSG, "");
			serviceintent.putExtra(Utility.EXTRA_NAME, User.historyUserChat.get(0));
			serviceintent.putExtra(Utility.EXTRA_URl, User.getInstance().avatar_url);
			HomeOption52Fun.this.startService(serviceintent);			
		}

	}

	private void gui_initialize() {
		float smallTextSize = pixelsToSp(displaymetrics.heightPixels / 22.0f) - 5;
		// set frame info
		((RelativeLayout.LayoutParams) userinfo.getLayoutParams()).leftMargin = dpyToPx(3);
		setViewHeightByDPx(R.id.layout_info, 50);
		setViewWidthByDPx(R.id.userinfo, 130);
		// set napBi
		setViewWidthByDPx(R.id.b, 15);
		setViewWidthByDPx(R.id.home_napBi, 78);
		setViewSizeByDPx(R.id.home_img_bill, 40, 40);

		// set textSize
		int height = displaymetrics.heightPixels;
		// Text size is one twenty-second of the screen height converted to sp; for a
		// 720-pixel-high screen that is about 32.7 pixels before conversion, and the user name and
		// balance get two less.
		float textSize = pixelsToSp(height / 22.0f);
		home_text_nap.setTextSize(textSize);
		home_text_doithuong.setTextSize(textSize);
		home_username.setTextSize(textSize - 2);
		home_userag.setTextSize(textSize - 2);
		setViewWidthByDPx(R.id.home_doithuong, 120);
		setViewSizeByDPx(R.id.home_img_doithuong, 35, 35);
		setViewWidthByDPx(R.id.home_layout_hoidap, 46);
		setViewSizeByDPx(R.id.home_hoidap, 40, 40);
		setViewSizeByDPx(R.id.home_caidat, 40, 40);
		setViewWidthByDPx(R.id.icon_view, 70);
		((RelativeLayout.LayoutParams) relative_top.getLayoutParams()).topMargin = dpxToPx(5); 
		((RelativeLayout.LayoutParams) relative_top.getLayoutParams()).bottomMargin = dpxToPx(65);
		// Small-device layout hides the top-up label, pushes the game strip down from 5 to 25
		// units, shortens tile 2's caption and centres the bill icon horizontally.
		if (isMiniDev) {
			home_text_nap.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams) relative_top.getLayoutParams()).topMargin = dpxToPx(25);
			txt_game[2].setText("Tá lả");
			((RelativeLayout.LayoutParams) home_img_bill.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		// Uses relay_game.length for all three arrays, which holds because each has exactly
		// fourteen entries, all looked up in onCreate.
		for (int i = 0; i < relay_game.length; i++) {
			setViewWidthByDPy(relay_game[i], 117);
			setViewSizeByDPy(img_game[i], 95, 95);

			setViewTextSize(txt_game[i], textSize - 1);
		}
		setViewsWidthByDPy(layout, 117);
		setViewTextSize(txt_hotline, textSize);
	}

	@Override
	public void updateUserInfo() {
		ImageView ava = (ImageView) findViewById(R.id.home_avatar);
		// Star strip width is 0.28 × 0.52 = 0.1456 of the screen width; a 1280-pixel-wide screen
		// gives 186.368, truncated to 186.
		int widthStar = (int) (getDisplayMetrics().widthPixels * 0.28f * 0.52f);
		setStar(User.getInstance().get_vip(), home_uservip, widthStar);
		setPicture(ava, User.getInstance().avatar_url, true);

		// Same height-based formula as gui_initialize, so sizes stay consistent when this method
		// runs again after creation.
		float textSize = pixelsToSp(displaymetrics.heightPixels / 22.0f);
		home_username.setText(User.getInstance().getDisplayName());
		home_username.setTextSize(textSize - 2);
		home_userag.setText(UtilGame.formatAG(User.getInstance().get_ag()));
		home_userag.setTextSize(textSize - 2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the panel each time the screen returns to the foreground, for example after a
		// top-up or profile screen opened for result.
		updateUserInfo();
	}

	
	@Override
	public void emailReceiverNotify(final int etype) {
		
		// Zero or negative types show nothing; type 1 gets the administrator wording and any other
		// positive type gets the transfer wording with LQ.getCoin().
		if(etype <= 0){
			return;
		}
		final SDialog dialog = new SDialog(this);
		if (etype == 1) {
		dialog.setContent("Bạn nhận được thư từ ban quản trị. Bạn có muốn xem thư không?");
		}else{
			dialog.setContent("Bạn nhận được thư chuyển "+LQ.getCoin()+". Bạn có muốn xem thư không?");
		}
		dialog.setNegativeText("Xem thư");
		// The negative button is the one that opens mail: type 1 goes to MAILBOX, any other
		// positive type to BANKAPP, and the dialog is dismissed only after the launch.
		dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {
			
			@Override
			public void onClick(View v) {
				if (etype == 1) {
					Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
					intent.putExtra("appcode", SpecialFragmentActivity.MAILBOX);
					startActivityForResult(intent, RESULT_CODE);	
				}else{
					Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
					intent.putExtra("appcode", SpecialFragmentActivity.BANKAPP);
					startActivityForResult(intent, RESULT_CODE);
				}
				dialog.dismiss();
			}
		});
		dialog.setPositiveText("Lúc khác");
		// The positive button only closes the dialog, leaving the notification unopened.
		dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show(0.95f, 0.4f);
	}
}
