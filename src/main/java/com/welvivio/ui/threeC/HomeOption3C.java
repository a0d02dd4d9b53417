/*
 * Builds the lobby screen. onCreate binds every view, fills a horizontal row of game icons, sizes
 * the layout in initUI, wires the buttons and then shows the player's data through updateUserInfo.
 * Views must be bound before initUI and updateUserInfo run, because both read the fields directly.
 * Each icon or shortcut either opens a game, opens a SpecialFragmentActivity screen or shows a
 * toast, depending on whether its id is in LQ.disableGame. onResume refreshes the user panel, and
 * emailReceiverNotify turns an incoming mail type into a two-button dialog.
 */
package com.welvivio.ui.threeC;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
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
import com.welvivio.headchat.ChatHeadService;
import com.welvivio.headchat.Utility;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IUpdateUserInfo and IShowEmailNotification so other code can ask this screen to
 * refresh the user panel or to prompt about new mail; getHandler returns the handler field below.
 */
public class HomeOption3C extends SActivity implements IUpdateUserInfo, IShowEmailNotification {
	ArrayList<Integer> listIconGame = new ArrayList<>();
	ArrayList<Integer> listIdGame = new ArrayList<>();
	RelativeLayout home_bottom, layout_coin, layout_vip, layout_ag, layout_user,
			layout_doithuong, layout_minigame;
	ImageView friend, mail, feedback, back, setting, help, img_chip,
			img_doithuong, img_minigame, view,game_roulette,avatar;
	TextView username, txt1, ag, txt_doithuong, txt_minigame,info,new_mail;
	HorizontalScrollView listView;
	Button bt_nap;
	RelativeLayout home_top1, home_top2;
	LinearLayout layout_control_minigame;
	ImageView game_bongda,game_xoso;
	/**
	 * Read by the back button: when true, back restores the game row and resets the minigame label
	 * and this flag instead of asking to exit.
	 */
	boolean isMinigame = false;
	LinearLayout iconContainer;
	/**
	 * Passed as the request code to startActivityForResult and to gotoSpecialFragments for most
	 * screens opened from here.
	 */
	public int RESULT_CODE = 202;
	/**
	 * Pseudo game id that bindItem routes to the ranking screen instead of to gotoGame.
	 */
	final int RANK = 999;
	/**
	 * Handed out by getHandler; the callback returns false for every message, so it handles none
	 * itself.
	 */
	Handler handler = new Handler(new SActivity.Scallback() {

		@Override
		public boolean shandleMessage(Message message) {
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before any findViewById call below, or every lookup returns
		// null.
		setContentView(R.layout.homeoption_3c);
		home_bottom = (RelativeLayout) findViewById(R.id.home_bottom);
		friend = (ImageView) findViewById(R.id.friend);
		mail = (ImageView) findViewById(R.id.mail);
		view = (ImageView) findViewById(R.id.view);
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
		avatar = (ImageView)findViewById(R.id.avatar);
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
		listView = (HorizontalScrollView) findViewById(R.id.listView);
		layout_control_minigame = (LinearLayout) findViewById(R.id.layout_control_minigame);
		game_bongda = (ImageView) findViewById(R.id.game_bongda);
		game_xoso = (ImageView)findViewById(R.id.game_xoso);
		game_roulette = (ImageView)findViewById(R.id.game_roulette);
		// The minigame control row starts hidden; the back handler hides it again when it leaves
		// minigame mode.
		layout_control_minigame.setVisibility(View.INVISIBLE);
		new_mail = (TextView)findViewById(R.id.new_mail);
		// The unread-mail badge starts hidden; updateUserInfo shows it only when the message count
		// is above zero.
		new_mail.setVisibility(View.INVISIBLE);
		info = (TextView)findViewById(R.id.info);
		this.iconContainer = (LinearLayout)findViewById(R.id.iconContainer);
		
		List<ImageView> listIcons = new ArrayList<>();
		// One LayoutParams instance is passed to addView for every icon, so a later change to it
		// would resize all of them together.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpyToPx(130),dpyToPx(130));
		lp.leftMargin = dpyToPx(8);
		lp.rightMargin = dpyToPx(8);
		// The order of these calls is the left-to-right order of the icons in the row.
		bindItem(listIcons,8013, R.drawable.xocdia_3c);
		bindItem(listIcons,8005, R.drawable.tienlen_3c);
		bindItem(listIcons,8006, R.drawable.tala_3c);
		bindItem(listIcons,9006, R.drawable.roulette_3c);
		bindItem(listIcons,8010, R.drawable.lieng_3c);
		bindItem(listIcons,8004, R.drawable.maubinh_3c);
		bindItem(listIcons,8012, R.drawable.sam_3c);
		bindItem(listIcons,8003, R.drawable.xito_3c);
		bindItem(listIcons,8007,R.drawable.chan_3c);
		bindItem(listIcons,8008, R.drawable.poker_3c);
		// With LQ.gameApp equal to c3lao the id 1003 icon is skipped, so the row holds 11 icons
		// instead of 12.
		if (LQ.gameApp!=LQ.Game.c3lao)	bindItem(listIcons,1003, R.drawable.bongda_3c);
		bindItem(listIcons,1004, R.drawable.xoso_3c);
		for ( ImageView iv : listIcons) {
			this.iconContainer.addView(iv, lp);
		}
		// Runs after all the findViewById calls because it sizes those fields directly.
		initUI();
		layout_minigame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSpecialFragments(SpecialFragmentActivity.TOPGAMEDAUTRUONG, 1);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isMinigame) {
					layout_control_minigame.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
					txt_minigame.setText(getString(R.string.c3_homeoption_minigame));
					isMinigame = false;
				} else {
					exitPromt(false);
				}
			}
		});
		game_bongda.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each shortcut checks its id against LQ.disableGame before launching, so the
				// server-side disable list can block it with a toast.
				if (LQ.disableGame.contains(1003)) {
					showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
				} else {
					gotoSpecialFragments(SpecialFragmentActivity.BONGDA, RESULT_CODE);
				}
			}
		});
		game_roulette.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (LQ.disableGame.contains(9006)) {
					showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
				} else {
					intentToActivity(GameRoulette.class);
				}
				
			}
		});
		game_xoso.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (LQ.disableGame.contains(1004)) {
					showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
				} else {
					gotoSpecialFragments(SpecialFragmentActivity.XOSOAPP, RESULT_CODE);
				}
			}
		});
		layout_ag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gotoPayment();
			}
		});
		layout_doithuong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id 1001 gates the cashout screen; initUI checks the same id to replace the
				// txt_doithuong label.
				if (LQ.disableGame.contains(1001)) {
					showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
				} else {
					gotoSpecialFragments(SpecialFragmentActivity.CASHOUT, RESULT_CODE);
				}
			}
		});
		mail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intentToActivity(Mailbox3C.class);
			}
		});
		feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extras tell DialogReadingMail3C to open in feedback mode with a preset
				// recipient.
				Intent feedback = new Intent(HomeOption3C.this,DialogReadingMail3C.class);
				feedback.putExtra("feedback", true);
				feedback.putExtra("add", "admingame3c");
				startActivity(feedback);
				
			}
		});
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeOption3C.this, YanivPreferencesScreen.class);
				intent.putExtra("ingame", false);
				startActivity(intent);
				
			}
		});
		setting.setOnLongClickListener(new View.OnLongClickListener() {
			
			// A long press opens the variant switch and is consumed, so the preferences screen
			// does not open on release.
			@Override
			public boolean onLongClick(View v) {
				showChangeGame();
				return true;
			}
		});
		help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeOption3C.this,SpecialFragmentActivity.class);
				intent.putExtra("appcode", SpecialFragmentActivity.HELP);
				startActivityForResult(intent, RESULT_CODE);
			}
		});
		help.setOnLongClickListener(new View.OnLongClickListener() {
			
			// Returning true consumes the long press, so lifting the finger does not also
			// run the click listener.
			@Override
			public boolean onLongClick(View v) {
				// The long press toggles the info line; when it shows, it is filled with the
				// package name, versionName and aquireRef(). If that lookup throws, the trace is
				// printed and the line stays visible with its old text.
				if (info.getVisibility()== View.VISIBLE) {
					info.setVisibility(View.GONE);
				}
				else {
					info.setVisibility(View.VISIBLE);
					try {
						PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
						String verName = pinfo.versionName;
						info.setText(getPackageName()+" version:"+verName+" "+ aquireRef());
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				return true;
			}
		});
		layout_user.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeOption3C.this,SpecialFragmentActivity.class);
				intent.putExtra("appcode", SpecialFragmentActivity.PERSONALAPP);
				startActivityForResult(intent, RESULT_CODE);
			}
		});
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
		// Also runs in onResume, so on first launch the user panel is filled twice in a row.
		updateUserInfo();
		// When chat history exists, a chat head service is started for its first entry, with an
		// empty message and the current user's avatar URL.
		if(!User.historyUserChat.isEmpty())
		{
			Intent headIntent = new Intent(User.getSActivity(),ChatHeadService.class);
		     headIntent.putExtra(Utility.EXTRA_MSG, "");
		     headIntent.putExtra(Utility.EXTRA_NAME, User.historyUserChat.get(0));
		     headIntent.putExtra(Utility.EXTRA_URl, User.getInstance().avatar_url);
		     startService(headIntent);
		}
	}
	
	/**
	 * Creates an icon for one game id and adds it to icons, not to the screen; the caller adds it
	 * to iconContainer. Ids 1004, 1003 and 9006 check LQ.disableGame and open their own screen,
	 * RANK opens the ranking screen unchecked, and -1 only shows a toast. Any other id goes to
	 * gotoGame, which does its own disable check; for example, 8005 calls gotoGame(8005).
	 */
	private void bindItem (List<ImageView> icons, final int game, int imageRes) {
		ImageView iv=new ImageView(this);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (game==1004) {
					if (LQ.disableGame.contains(1004)) {
						showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
					} else {
						gotoSpecialFragments(SpecialFragmentActivity.XOSOAPP, RESULT_CODE);
					}
				} else if (game == 1003) {
					if (LQ.disableGame.contains(1003)) {
						showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
					} else {
						gotoSpecialFragments(SpecialFragmentActivity.BONGDA, RESULT_CODE);
					}
				} else if (game == 9006) {
					if (LQ.disableGame.contains(9006)) {
						showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
					} else {
						intentToActivity(GameRoulette.class);
					}
				} else if (game == RANK) {
					gotoSpecialFragments(SpecialFragmentActivity.TOPGAMEDAUTRUONG, 1);
				} else if (game == -1) {
					showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
				} else {
					gotoGame(game);
				}
				
			}
		});
		iv.setImageResource(imageRes);
		icons.add(iv);
	}
	@Override
	public void emailReceiverNotify(int mailType)
	{

		if(mailType>0)
		{
			final SDialog dialog = new SDialog(this);
			if(mailType ==1)
				dialog.setContent(getString(R.string.c3_home_mt1));
			else
				dialog.setContent(getString(R.string.c3_home_mt2).replace("(gold)", LQ.getCoin()));
			dialog.setNegativeText(getString(R.string.c3_home_xemthu));
			dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog)
			{

				@Override
				public void onClick(View v) {
					if(mailType == 1)
					{
						Intent intent = new Intent(HomeOption3C.this, Mailbox3C.class);
						intent.putExtra("mailType",Mailbox3C.HETHONG);
						startActivityForResult(intent, RESULT_CODE);
					}
					else {
						Intent intent = new Intent(HomeOption3C.this,SpecialFragmentActivity.class);
						intent.putExtra("appcode", SpecialFragmentActivity.BANKAPP);
						startActivityForResult(intent, RESULT_CODE);
					}
						
					// Dismisses after starting the activity, so the dialog is closed whichever
					// branch ran.
					dialog.dismiss();
				}	
			});
			dialog.setPositiveText(getString(R.string.c3_home_luckhac));
			dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog)
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			dialog.show(0.95f, 0.4f);
		}

	}
	/**
	 * Adapter over a list of drawable ids. getItem returns null and getItemId returns 0 for every
	 * position, so callers can tell rows apart only by position.
	 */
	public class ListGameAdapter extends BaseAdapter {
		Context ctx;
		LayoutInflater inflater;
		ArrayList<Integer> listIcon = new ArrayList<>();

		public ListGameAdapter(Context c, ArrayList<Integer> listIcon) {
			this.ctx = c;
			this.listIcon = listIcon;
			this.inflater = (LayoutInflater) this.ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return listIcon.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is overwritten, so rows are
			// never reused.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_item_game, null);
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.home_item);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			icon.setImageResource(listIcon.get(position));
			// Integer division runs before the multiply: with a 1080-pixel-wide screen, 1080 / 7 =
			// 154 and 154 * 2 = 308 pixels, for both width and height.
			icon.getLayoutParams().width = getDisplayMetrics().widthPixels / 7 * 2;
			icon.getLayoutParams().height = getDisplayMetrics().widthPixels / 7 * 2;

			return convertView;
		}

	}

	@Override
	public Handler getHandler() {
		return this.handler;
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUserInfo();
	}

	@Override
	public void updateUserInfo() {
		username.setText(User.getInstance()
				.getDisplayName());
		ag.setText(UtilGame.formatAG(User.getInstance()
				.get_ag()));
		setPicture(avatar, User.getInstance().avatar_url, false);
		setStar(User.getInstance().get_vip(), layout_vip, dpyToPx(70));
		int count = User.getInstance().get_Cmsg();
		// A count of 3 shows the badge with "3"; zero or a negative count hides it.
		if(count>0)
		{
			new_mail.setText(String.valueOf(count));
			new_mail.setVisibility(View.VISIBLE);
		}
		else {
			new_mail.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Stores the id in User.gameId, builds a display suffix for the waiting dialog, and returns
	 * early with a toast if the id is disabled. Otherwise it saves the id to the default shared
	 * preferences, asks User to log into the game and shows the waiting dialog. Ids missing from
	 * the switch, such as 9006, get an empty suffix.
	 */
	private void gotoGame(int gameId) {
		User.gameId = gameId;
		String game = "";
		switch (gameId) {
		case 8002:
			game = " ba cây";
			break;
		case 8003:
			game = " xì tố";
			break;
		case 8004:
			game = " binh";
			break;
		case 8005:
			game = " tiến lên";
			break;
		case 8006:
			game = " phỏm";
			break;
		case 8007:
			game = " chắn";
			break;
		case 8008:
			game = " poker";
			break;
		case 8009:
			game = " caro";
			break;
		case 8010:
			game = " liêng";
			break;
		case 8012:
			game = " sâm";
			break;
		case 8013:
			game = " xóc đĩa";
			break;
		}
		// User.gameId is already set when this check runs, so a disabled id still replaces the
		// stored current game, but it is not written to the preferences.
		if (LQ.disableGame.contains(gameId))
		{
			this.showShortToast(this.getString(R.string.disable_game));
			return;
		}
		// commit() writes synchronously, so the saved id is on disk before loginToGame starts.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("gameId", User.gameId).commit();
		User.getInstance().loginToGame(gameId);
		showWaitingDialogWithTitle(getString(R.string.c3_home_logintogame)
				+ game).setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	public void initUI() {
		// Base text size from the screen's two sides, converted by pixelsToSp; for 1920 by 1080
		// pixels, (1920 + 1080) / 57.2 ≈ 52.4 pixels before conversion. Every text size below adds
		// a small offset to this value.
		float cur = (displaymetrics.heightPixels + displaymetrics.widthPixels) / 57.2f;
		cur = pixelsToSp(cur);
		setViewHeightByDPy(home_bottom, 65);
		setViewSizeByDPy(friend, 25, 25);
		setMarginLeftByRelativeByDpy(friend, 15);
		setMarginTopByRelativeByDpy(friend, 30);
		setViewSizeByDPy(mail, 25, 25);
		setMarginRightByRelativeByDpy(mail, 15);
		setMarginTopByRelativeByDpy(mail, 30);
		setViewSizeByDPy(new_mail, 25, 25);
		setMarginRightByRelativeByDpy(new_mail, 15);
		setMarginTopByRelativeByDpy(new_mail, 10);
		setViewWidthByDPy(view, 60);

		setViewSizeByDPy(layout_doithuong, 145, 35);
		setMarginTopByRelativeByDpx(layout_doithuong, 25);
		setMarginRightByRelativeByDpx(layout_doithuong, 12);
		setMarginLeftByRelativeByDpx(layout_doithuong, 25);
		setViewSizeByDPy(img_doithuong, 30, 25);
		setMarginLeftByRelativeByDpx(img_doithuong, 8);
		// When id 1001 is disabled the label gets a fixed replacement text; the left margin set
		// just after applies in both cases.
		if(LQ.disableGame.contains(1001))
		{
			txt_doithuong.setText("QUÀ TẶNG");
			setMarginLeftByRelativeByDpx(txt_doithuong, 17);
		}
		setViewTextSize(txt_doithuong, cur + 1.0f);
		setMarginLeftByRelativeByDpx(txt_doithuong, 17);
		setViewSizeByDPx(layout_minigame, 145, 35);
		setMarginTopByRelativeByDpx(layout_minigame, 25);
		setMarginLeftByRelativeByDpx(layout_minigame, 12);
		setMarginRightByRelativeByDpx(layout_minigame, 25);
		setViewSizeByDPx(img_minigame, 22, 22);
		setMarginLeftByRelativeByDpx(img_minigame, 8);
		setMarginLeftByRelativeByDpx(txt_minigame, 15);
		setViewTextSize(txt_minigame, cur + 1.0f);
		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) home_top1
				.getLayoutParams();
		// Each top bar takes half the screen width; home_top2 gets the same below.
		lp.width = displaymetrics.widthPixels / 2;
		setViewHeightByDPy(home_top1, 60);
		setViewSizeByDPy(back, 38, 42);
		setMarginLeftByRelativeByDpy(back, 5);
		setViewSizeByDPy(feedback, 38, 42);
		setMarginLeftByRelativeByDpy(feedback, 5);
		setViewHeightByDPy(layout_user, 50);
		setMarginLeftByRelativeByDpy(layout_user, 5);
		setMarginRightByRelativeByDpy(layout_user, 2);
		setViewSizeByDPy(avatar, 40,40);
		setMarginLeftByRelativeByDpy(avatar, 5);
		setMarginLeftByRelativeByDpy(username, 10);
		setMarginRightByRelativeByDpy(username, 3);
		setViewTextSize(username, cur);
		setMarginLeftByRelativeByDpy(layout_vip, 10);
		setMarginTopByRelativeByDpy(layout_vip, 5);
		android.widget.RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) home_top2
				.getLayoutParams();
		lp1.width = displaymetrics.widthPixels / 2;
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
		setViewTextSize(txt1, cur + 1);
		setMarginLeftByRelativeByDpy(layout_coin, 5);
		setMarginRightByRelativeByDpy(layout_coin, 5);
		setMarginBottomByRelativeByDpy(layout_coin, 5);
		ag.setPadding(dpyToPx(2), 0, 0, 0);
		setViewTextSize(ag, cur + 0.5f);
		setViewWidthByDPy(bt_nap, 30);
		setViewTextSize(bt_nap, cur + 3.5f);
		// The game row and the minigame control row get the same height, so the back handler can
		// swap between them without the layout shifting; with a 1080-pixel width this is 1080 / 9
		// * 3 = 360 pixels.
		listView.getLayoutParams().height = getDisplayMetrics().widthPixels
				/ 9 * 3;
		layout_control_minigame.getLayoutParams().height = getDisplayMetrics().widthPixels
				/ 9 * 3;
		setViewSizeByDPx(game_bongda, 110, 110);
		setViewSizeByDPx(game_xoso, 110, 110);
		setViewSizeByDPx(game_roulette, 110, 110);
	}

}
