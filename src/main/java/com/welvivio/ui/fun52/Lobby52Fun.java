/*
 * Runs a card-game lobby screen. It sizes the lobby widgets and shows the player's name, balance,
 * VIP stars, avatar and unread mail count from the shared User instance. It lists the rooms as up
 * to six buttons plus a chat tab. Picking a room goes through getListGamesOfRoom, which stores the
 * room id in User.roomId, clears the table list, shows a progress dialog and sends a "selectR"
 * packet. updateListGame later binds a TableGame array to GridTableAdapter. The same four action
 * buttons become chat-channel selectors once the chat tab is open, and regGameFunctionButton puts
 * their game actions back.
 */
package com.welvivio.ui.fun52;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.facts.mail.DialogComposeMail;
import com.selnovel.interfaces.IDismissWDialog;
import com.selnovel.interfaces.IShowServerMessage;
import com.selnovel.interfaces.IUpdateListGame;
import com.selnovel.interfaces.IUpdateListRoom;
import com.selnovel.interfaces.IUpdateUserInfo;
import com.selnovel.logic.LQ;
import com.selnovel.logic.TableGame;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.headchat.OneComment;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lobby activity. The implemented interfaces are the entry points through which room lists,
 * table lists, user info, the waiting dialog and server text get refreshed.
 */
public class Lobby52Fun extends SActivity implements IUpdateListGame,
		IUpdateUserInfo, IUpdateListRoom, IDismissWDialog,IShowServerMessage {

	/**
	 * getHandler returns this handler, and showInputGameID posts its keyboard Runnable through it.
	 * The callback returns true and does nothing else.
	 */
	Handler	handler	= new Handler(new Scallback() {
							@Override
							public boolean shandleMessage(Message message) {
								return true;
							}
						});

	/**
	 * Spinner shown while a room's tables load. getListGamesOfRoom dismisses and replaces it on
	 * each room change, and dismissWDialog closes it.
	 */
	public ProgressDialog	wdialog;
	ImageButton				lobby_mail;
	ImageButton				lobby_giftcode;
	ImageButton				lobby_bank;
	ImageButton				lobby_feedback;
	ImageButton				lobby_setting;
	Button					lobby_joingame;
	Button					lobby_creategame;
	Button					lobby_quickjoin;
	TextView				lobby_username, lobby_userag, lobby_tv_tenban,
			lobby_tv_maban, lobby_tv_muccuoc, lobby_tv_songuoi;
	TextView				mail_unread_count;
	TextView				txt_lobby_mail, txt_lobby_message,
			txt_lobby_giftcode, txt_lobby_feedback, txt_lobby_setting,
			txt_lobby_back, lobby_gamelogo;

	public boolean			checkLoadBank	= false;

	RelativeLayout			lobby_uservip;
	ImageView				lobby_avatar;
	ImageView				lobby_back;
	/**
	 * Request code that gotoNapLQ passes to gotoSpecialFragments for the top-up screen.
	 */
	public static final int	NAPLQ			= 111;
	/**
	 * Request code used by every startActivityForResult call from the mail, profile, bank, top-up
	 * and leaderboard buttons.
	 */
	public int				RESULT_CODE		= 202;

	/** chat */

	ListView				list_chat;

	RelativeLayout			msgcomposepanel;
	TextView				tvchattype;
	EditText				edtChat;
	Button					btnSendChat;
	ImageView				bill;
	/**
	 * Channel used when sending. setChattype only overwrites it with a nonzero type, so it keeps
	 * the last of 1, 2 or 4 that was chosen.
	 */
	public int				chattypesend;
	/**
	 * Channel used to filter what is displayed. Unlike chattypesend it can be 0, and it is passed
	 * to User.updateMsgChat.
	 */
	public int				chattyperead;

	/**
	 * Binds the lobby views to fields, sets the game label and wires the navigation buttons. It
	 * must run after setContentView, and it must run before updateRoomList, because it creates the
	 * lobby_r array that updateRoomList indexes.
	 */
	private void initialize() {

		// Center
		lobby_back = (ImageView) findViewById(R.id.lobby_back);
		lobby_mail = (ImageButton) findViewById(R.id.lobby_mail);
		lobby_feedback = (ImageButton) findViewById(R.id.lobby_feedback);
		lobby_setting = (ImageButton) findViewById(R.id.lobby_setting);
		lobby_giftcode = (ImageButton) findViewById(R.id.lobby_giftcode);
		lobby_bank = (ImageButton) findViewById(R.id.lobby_bank);

		/**
		 * bill
		 */
		bill = (ImageView) findViewById(R.id.b);
		setViewWidthByDPx(R.id.b, 16);

		// Right
		lobby_r = new Button[6];
		lobby_r[0] = (Button) findViewById(R.id.lobby_r1);
		lobby_r[1] = (Button) findViewById(R.id.lobby_r2);
		lobby_r[2] = (Button) findViewById(R.id.lobby_r3);
		lobby_r[3] = (Button) findViewById(R.id.lobby_r4);
		lobby_r[4] = (Button) findViewById(R.id.lobby_r5);
		lobby_r[5] = (Button) findViewById(R.id.lobby_r6);

		// Right/Top
		lobby_joingame = (Button) findViewById(R.id.lobby_joingame);
		lobby_creategame = (Button) findViewById(R.id.lobby_creategame);
		lobby_quickjoin = (Button) findViewById(R.id.lobby_quickjoin);
		// Center/Top (Userinfo)
		lobby_username = (TextView) findViewById(R.id.lobby_username);
		lobby_userag = (TextView) findViewById(R.id.lobby_userag);

		lobby_tv_tenban = (TextView) findViewById(R.id.lobby_tv_tenban);
		lobby_tv_maban = (TextView) findViewById(R.id.lobby_tv_maban);
		lobby_tv_muccuoc = (TextView) findViewById(R.id.lobby_tv_muccuoc);
		lobby_tv_songuoi = (TextView) findViewById(R.id.lobby_tv_songuoi);

		mail_unread_count = (TextView) findViewById(R.id.mail_unread_count);

		// Center
		// text down button
		txt_lobby_mail = (TextView) findViewById(R.id.txt_lobby_mail);
		txt_lobby_message = (TextView) findViewById(R.id.txt_lobby_message);
		txt_lobby_giftcode = (TextView) findViewById(R.id.txt_lobby_giftcode);
		txt_lobby_feedback = (TextView) findViewById(R.id.txt_lobby_feedback);
		txt_lobby_setting = (TextView) findViewById(R.id.txt_lobby_setting);

		// vip status
		lobby_uservip = (RelativeLayout) findViewById(R.id.lobby_uservip);
		lobby_gamelogo = (TextView) findViewById(R.id.lobby_gamelogo);
		// The label is picked by User.gameId. An id not listed here leaves the layout's own text.
		// Only the 8005 branch also swaps the icon and caption of the giftcode button, which opens
		// TOPGAME in every case.
		if (User.gameId == 8002) {
			lobby_gamelogo.setText("Ba cây");
		} else if (User.gameId == 8004) {
			lobby_gamelogo.setText("Binh");
		} else if (User.gameId == 8006) {
			lobby_gamelogo.setText("Tá lả");
		} else if (User.gameId == 8007) {
			lobby_gamelogo.setText("Chắn");
		} else if (User.gameId == 8003) {
			lobby_gamelogo.setText("Xì tố");
		} else if (User.gameId == 8005) {
			lobby_gamelogo.setText("Tiến lên");
			lobby_giftcode.setImageResource(R.drawable.lb_top_52fun);
			txt_lobby_giftcode.setText("Cao thủ");
		} else if (User.gameId == 8010) {
			lobby_gamelogo.setText("Liêng");
		} else if (User.gameId == 8012) {
			lobby_gamelogo.setText("Sâm");
		} else if (User.gameId == 8008) {
			lobby_gamelogo.setText("Poker");
		} else if (User.gameId == 8013) {
			lobby_gamelogo.setText("Xóc đĩa");
		}

		lobby_avatar = (ImageView) findViewById(R.id.lobby_avatar);
		// Center/Bottom
		list = (ListView) findViewById(R.id.lobby_gridTable);
		lobby_back.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});

		// Gives quick join, create and join their game actions before any room list arrives.
		regGameFunctionButton();

		lobby_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Lobby52Fun.this,
						YanivPreferencesScreen.class);
				intent.putExtra("ingame", false);
				startActivity(intent);
			}
		});

		lobby_mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Lobby52Fun.this,
						SpecialFragmentActivity.class);
				i.putExtra("appcode", SpecialFragmentActivity.MAILBOX);
				startActivityForResult(i, RESULT_CODE);
			}
		});

		lobby_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the login name equals "1" (ignoring case), tapping the avatar does nothing.
				// The username listener below applies the same test.
				if (!User.getInstance().getLoginname()
						.equalsIgnoreCase("1")) {
					Intent i = new Intent(Lobby52Fun.this,
							SpecialFragmentActivity.class);
					i.putExtra("appcode", SpecialFragmentActivity.PERSONALAPP);
					startActivityForResult(i, RESULT_CODE);
				}
			}
		});

		lobby_username.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!User.getInstance().getLoginname()
						.equalsIgnoreCase("1")) {
					Intent i = new Intent(Lobby52Fun.this,
							SpecialFragmentActivity.class);
					i.putExtra("appcode", SpecialFragmentActivity.PERSONALAPP);
					startActivityForResult(i, RESULT_CODE);
				}

			}
		});

		lobby_bank.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(Lobby52Fun.this,
						SpecialFragmentActivity.class);
				i.putExtra("appcode", SpecialFragmentActivity.BANKAPP);
				startActivityForResult(i, RESULT_CODE);
			}
		});

		findViewById(R.id.lobby_money).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Lobby52Fun.this,
								SpecialFragmentActivity.class);
						i.putExtra("appcode", SpecialFragmentActivity.NAPTIEN);
						startActivityForResult(i, RESULT_CODE);
					}
				});

		lobby_giftcode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(Lobby52Fun.this,
						SpecialFragmentActivity.class);
				i.putExtra("appcode", SpecialFragmentActivity.TOPGAME);
				startActivityForResult(i, RESULT_CODE);
			}
		});

		lobby_feedback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Lobby52Fun.this, DialogComposeMail.class);
				i.putExtra("feedback", true);
				startActivity(i);
			}
		});

		// Keeps the keyboard hidden when the lobby opens, even though edtChat is in the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The size comes from the screen height. For example, 1080 px / 22 gives 49.1 px; at a
		// scaled density of 3 that is about 16.4 sp, and adding 1 gives 17.4 sp.
		float textSize = pixelsToSp(displaymetrics.heightPixels / 22f) + 1;
		setAllChildrenTextSize((ViewGroup) findViewById(R.id.listGameView),
				textSize);

		findViewById(R.id.lobby_gridTable).setVisibility(View.VISIBLE);
	}

	/**
	 * resize
	 */
	private void initializelarge() {
		initialize();

		findViewById(R.id.chatPanel).setVisibility(View.INVISIBLE);

		// Top
		setViewHeightByDPy(R.id.lobby_paneltop, 60);
		findViewById(R.id.lobby_paneltop).setPadding(0, 0, 0, dpyToPx(6));

		setViewWidthByDPy(R.id.homeicon, 86);
		setViewSizeByDPy(R.id.lobby_back, 70, 30); // Text width, Text height

		setViewWidthByDPy(R.id.userinfo, 180);

		// Bottom
		((RelativeLayout.LayoutParams) findViewById(R.id.lobby_panelbottom)
				.getLayoutParams()).topMargin = dpyToPx(54);
		setViewHeightByDPy(R.id.lobby_whitebar, 6);

		// Center
		((RelativeLayout.LayoutParams) findViewById(R.id.lobby_panelright)
				.getLayoutParams()).leftMargin = dpyToPx(86);
		setViewHeightByDPy(R.id.lobby_panelrightBottom, 34);
		setViewHeightByDPy(R.id.lobby_panel_center_top, 28);
		setViewHeightByDPy(R.id.listHeader, 28);

		setViewHeightByDPy(R.id.tvSystemMsg, 28);
		setViewHeightByDPy(R.id.msgcomposepanel, 40);

		setViewHeightByDPy(R.id.btnSendChat, 60);
		setViewWidthByDPy(R.id.tvchattype, 80);

		// Left
		setViewWidthByDPy(R.id.lobby_panelleft, 91);
		setViewSizeByDPy(R.id.lobby_logo, 86, 56);
		setViewSizeByDPy(R.id.lobby_gamelogo, 86, 36);

		// heightPixels + widthPixels is int arithmetic, so the division truncates. For example,
		// 1080 + 1920 = 3000 and 3000 / 70 = 42 px, not 42.86. That value is converted to sp and
		// then offset per widget group: action buttons +4, room buttons +2, captions -3.25.
		float textsize = (getDisplayMetrics().heightPixels + getDisplayMetrics().widthPixels) / 70;
		textsize = UtilGame.pixelsToSp(this.getBaseContext(), textsize);
		setViewsTextSize(new Button[] { lobby_joingame, lobby_creategame,
				lobby_quickjoin }, textsize + 4);
		setViewsTextSize(new Button[] { lobby_r[0], lobby_r[1], lobby_r[2],
				lobby_r[3], lobby_r[4], lobby_r[5], }, textsize + 2); // Right:
																		// RoomButtons
		setViewsTextSize(new TextView[] { lobby_username }, textsize);
		setViewsTextSize(new TextView[] { lobby_userag, mail_unread_count },
				textsize + 2);
		setViewsTextSize(new TextView[] { lobby_tv_tenban, lobby_tv_maban,
				lobby_tv_muccuoc, lobby_tv_songuoi }, textsize + 1);

		setViewHeightByDPy(lobby_mail, 40);
		setViewHeightByDPy(lobby_giftcode, 40);
		setViewHeightByDPy(lobby_feedback, 40);
		setViewHeightByDPy(lobby_setting, 40);
		setViewHeightByDPy(lobby_bank, 40);

		setViewsTextSize(new TextView[] { txt_lobby_mail, txt_lobby_message,
				txt_lobby_giftcode, txt_lobby_feedback, txt_lobby_setting,
				txt_lobby_back }, textsize - 3.25f);
		((RelativeLayout.LayoutParams) txt_lobby_mail.getLayoutParams())
				.addRule(RelativeLayout.CENTER_IN_PARENT);

		// On devices flagged isMiniDev, the captions under the icons are removed and each icon
		// button is forced to a 40 × 40 box in dp-y units.
		if (isMiniDev) {
			txt_lobby_mail.setVisibility(View.GONE);
			txt_lobby_message.setVisibility(View.GONE);
			txt_lobby_giftcode.setVisibility(View.GONE);
			txt_lobby_feedback.setVisibility(View.GONE);
			txt_lobby_setting.setVisibility(View.GONE);

			((RelativeLayout.LayoutParams) lobby_mail.getLayoutParams()).width = dpyToPx(40);
			((RelativeLayout.LayoutParams) lobby_mail.getLayoutParams()).height = dpyToPx(40);

			((RelativeLayout.LayoutParams) lobby_giftcode.getLayoutParams()).width = dpyToPx(40);
			((RelativeLayout.LayoutParams) lobby_giftcode.getLayoutParams()).height = dpyToPx(40);

			((RelativeLayout.LayoutParams) lobby_feedback.getLayoutParams()).width = dpyToPx(40);
			((RelativeLayout.LayoutParams) lobby_feedback.getLayoutParams()).height = dpyToPx(40);

			((RelativeLayout.LayoutParams) lobby_setting.getLayoutParams()).width = dpyToPx(40);
			((RelativeLayout.LayoutParams) lobby_setting.getLayoutParams()).height = dpyToPx(40);

			((RelativeLayout.LayoutParams) lobby_bank.getLayoutParams()).width = dpyToPx(40);
			((RelativeLayout.LayoutParams) lobby_bank.getLayoutParams()).height = dpyToPx(40);

		}
	}

	/**
	 * tao ban
	 */
	private void regGameFunctionButton() {
		float textSize = pixelsToSp(displaymetrics.heightPixels / 22f) + 1;
		// LOads all the buttons related with the game, not with the rooms
		lobby_quickjoin.setTextSize(textSize - 1);
		lobby_creategame.setTextSize(textSize - 1);
		lobby_joingame.setTextSize(textSize - 1);
		((TextView) findViewById(R.id.lobby_naplq)).setTextSize(textSize - 1);

		// Quick join starts out as the highlighted button, with red text and the quickjoin
		// background; the other three stay white.
		lobby_quickjoin.setTextColor(0xffcc2222);
		lobby_creategame.setTextColor(0xffffffff);
		lobby_joingame.setTextColor(0xffffffff);

		lobby_quickjoin.setText("Chơi ngay");
		lobby_creategame.setText("Tạo bàn");
		lobby_joingame.setText("Vào bàn");
		((TextView) findViewById(R.id.lobby_naplq)).setText("");

		lobby_quickjoin.setBackgroundResource(R.drawable.lb_quickjoin_52fun);
		lobby_creategame.setBackgroundResource(R.drawable.lb_creategame_52fun);
		lobby_joingame.setBackgroundResource(R.drawable.lb_creategame_52fun);
		((TextView) findViewById(R.id.lobby_naplq))
				.setBackgroundResource(R.drawable.lb_napb_52fun);

		lobby_joingame.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Each game action is gated by checkAG. A false result means checkAG has already
				// shown its low-balance dialog.
				if (checkAG())
					showInputGameID();
			}
		});

		lobby_creategame.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (checkAG())
					sendCreateTable();
			}
		});

		lobby_quickjoin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (checkAG()) {
					// The request is sent first, and then a waiting dialog is shown until
					// something dismisses it.
					TelvetraClient.getInstance().sendQuickJoinGame();
					showWaitingDialogWithTitle(
							getString(R.string.c3_lobby_quickjion));
				}
			}
		});

		findViewById(R.id.lobby_naplq).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						gotoPayment();
					}
				});
	}

	/**
	 * The balance threshold is ten times the first entry of User.tableVisibleList, or 1000 when
	 * that list is null or empty. For example, a first entry of 500 gives 5000. checkAG and the
	 * last room's button both compare against it.
	 */
	private int getMinAG() {
		if (User.tableVisibleList != null
				&& User.tableVisibleList.size() >= 1)
			return User.tableVisibleList.get(0) * 10;
		return 1000;
	}

	/**
	 * Chọn màu chữ
	 * 
	 * @param chattype
	 */
	private void setChattype(int chattype) {
		if (chattype != 0)
			chattypesend = chattype;
		chattyperead = chattype;
		TextView tvchattype = (TextView) findViewById(R.id.tvchattype);

		if (chattypesend == 1) {
			tvchattype.setText("Thế giới");

			lobby_quickjoin.setTextColor(0xffffffff);
			lobby_creategame.setTextColor(0xffbf2323);
			lobby_joingame.setTextColor(0xffffffff);
			((TextView) findViewById(R.id.lobby_naplq))
					.setTextColor(0xffffffff);

			lobby_quickjoin
					.setBackgroundResource(R.drawable.lb_creategame_52fun);
			lobby_creategame
					.setBackgroundResource(R.drawable.lb_quickjoin_52fun);
			lobby_joingame
					.setBackgroundResource(R.drawable.lb_creategame_52fun);
			((TextView) findViewById(R.id.lobby_naplq))
					.setBackgroundResource(R.drawable.lb_creategame_52fun);
		} else if (chattypesend == 2) {
			tvchattype.setText("Game");

			lobby_quickjoin.setTextColor(0xffbf2323);
			lobby_creategame.setTextColor(0xffffffff);
			lobby_joingame.setTextColor(0xffffffff);
			((TextView) findViewById(R.id.lobby_naplq))
					.setTextColor(0xffffffff);

			lobby_quickjoin.setBackgroundResource(R.drawable.lb_quickjoin_52fun);
			lobby_creategame
					.setBackgroundResource(R.drawable.lb_creategame_52fun);
			lobby_joingame
					.setBackgroundResource(R.drawable.lb_creategame_52fun);
			((TextView) findViewById(R.id.lobby_naplq))
					.setBackgroundResource(R.drawable.lb_creategame_52fun);

		} else if (chattypesend == 4) {
			tvchattype.setText("Chat riêng");

			lobby_quickjoin.setTextColor(0xffffffff);
			lobby_creategame.setTextColor(0xffffffff);
			lobby_joingame.setTextColor(0xffbf2323);
			((TextView) findViewById(R.id.lobby_naplq))
					.setTextColor(0xffffffff);

			lobby_quickjoin
					.setBackgroundResource(R.drawable.lb_creategame_52fun);
			lobby_creategame
					.setBackgroundResource(R.drawable.lb_creategame_52fun);
			lobby_joingame.setBackgroundResource(R.drawable.lb_quickjoin_52fun);
			((TextView) findViewById(R.id.lobby_naplq))
					.setBackgroundResource(R.drawable.lb_creategame_52fun);

		} else {
			lobby_quickjoin.setTextColor(0xffffffff);
			lobby_creategame.setTextColor(0xffffffff);
			lobby_joingame.setTextColor(0xffffffff);
			((TextView) findViewById(R.id.lobby_naplq))
					.setTextColor(0xffbf2323);

			lobby_quickjoin
					.setBackgroundResource(R.drawable.lb_creategame_52fun);
			lobby_creategame
					.setBackgroundResource(R.drawable.lb_creategame_52fun);
			lobby_joingame
					.setBackgroundResource(R.drawable.lb_creategame_52fun);
			((TextView) findViewById(R.id.lobby_naplq))
					.setBackgroundResource(R.drawable.lb_quickjoin_52fun);

		}

		// The list shown is User.msgListType, read after updateMsgChat has been given the read
		// channel.
		User.updateMsgChat(chattyperead);
		appendChatContent(User.msgListType);

	}

	/**
	 * hiển thị chatContent
	 * 
	 * @param text
	 */
	public void appendChatContent(List<User.MsgChat> text) {

		ListChatAdapter mAdapter = new ListChatAdapter(
				getApplicationContext(), text);
		mAdapter.notifyDataSetChanged();
		System.out.println("size ==> " + text.size());
		list_chat.setAdapter(mAdapter);

	}

	/**
	 * One row per chat message. getItem returns null and getItemId returns 0, so row taps are
	 * handled by the listener set on each row view, not by the ListView.
	 */
	public class ListChatAdapter extends BaseAdapter {

		Context								ctx;
		LayoutInflater						inflater;
		/**
		 * Reassigned on each getView call from a new holder or the recycled view's tag. It only
		 * carries state within a single call.
		 */
		ViewHolder							holder;
		List<User.MsgChat>	msgListType	= new ArrayList<User.MsgChat>();

		public ListChatAdapter(Context context,
				List<User.MsgChat> tList) {
			ctx = context;
			msgListType = tList;
			inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return msgListType.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public class ViewHolder {
			LinearLayout	root;
			TextView		msg;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(R.layout.chat_item_dautruong, null);
				holder = new ViewHolder();
				holder.msg = (TextView) v.findViewById(R.id.msg);

				holder.root = (LinearLayout) v.findViewById(R.id.root);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// The name and message are HTML-escaped before being wrapped in font tags, so text
			// such as "a<b" reaches Html.fromHtml as "a&lt;b" and shows literally instead of being
			// parsed as markup.
			String verifiedHtml = "";
			String name = TextUtils.htmlEncode(String.valueOf(msgListType.get(position).name));
			String message = TextUtils.htmlEncode(String.valueOf(msgListType.get(position).msg));
			// A vip of 0 or more adds a prefix. For example, vip 3, name "An" and message "hi"
			// render as "V3-[An] :hi". With vip -1 or lower the row reads "[An]: hi". Both forms
			// start with a line break.
			if (msgListType.get(position).vip > -1)
				verifiedHtml += "<br>"
						+ "<font color='#ebe481'>V"
						+ msgListType.get(position).vip
						+ "-[</font><font color='#acffa2'>"
						+ name
						+ "</font><font color='#ebe481'>] :"

						+ message + "</font>";
			else
				verifiedHtml += "<br>"
						+ "<font color='#ebe481'>[</font><font color='#acffa2'>"
						+ name
						+ "</font><font color='#ebe481'>]: "

						+ message + "</font>";

			holder.msg.setText(Html.fromHtml(verifiedHtml));

			// Tapping a row prefills "@name " with the caret at the end and switches to private
			// mode 4. The send handlers then route the next message to that user.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					edtChat.setText("@" + msgListType.get(position).name + " ");
					int posEnd = edtChat.getText().length();
					edtChat.setSelection(posEnd);
					setChattype(4);
				}
			});
			return v;
		}
	}

	TextView	msgChatContent;
	RelativeLayout	chatPanel;

	Button													lobby_r[];

	ListView												list;

	/**
	 * Returns true when there are no rooms. Otherwise it blocks, with a dialog, only when the
	 * balance is below getMinAG and User.roomId is not the id of the last room. For example, with
	 * a threshold of 1000 and a balance of 800 it returns false unless the player is already in
	 * the last room.
	 */
	protected boolean checkAG() {

		if (User.getInstance().roomGame.length < 1) {
			return true;
		}

		int curRoom = User.getInstance().roomGame[User.getInstance().roomGame.length - 1].get_Id();

		if (User.getInstance().get_ag() < getMinAG()
				&& User.roomId != curRoom) {
			SDialog dialog = new SDialog(this);
			dialog.setContent("Bạn không còn đủ "
					+ LQ.getCoin() + " để chơi ở phòng này, bạn" +
					" có thể sang chơi ở phòng Miễn phí hoặc nạp thẻ để" +
					" có thêm "
					+ LQ.getCoin() + ".");
			dialog.setPositiveText("Nạp thẻ");
			dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
				@Override
				public void onClick(View v) {
					gotoNapLQ();
					dialog.dismiss();
				}
			});
			dialog.setNegativeText("P.miễn phí");
			dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {
				@Override
				public void onClick(View v) {
					// Targets the last room index, for game 8002 as well.
					int room = User.getInstance().roomGame.length - 1;
					if (User.gameId == 8002)
						room = User.getInstance().roomGame.length - 1;

					if (room < 0) {
						TelvetraClient.getInstance().sendSelectGame();
					}

					getListGamesOfRoom(room);
					dialog.dismiss();

				}
			});
			dialog.show(0.9f, 0.35f);
			return false;
		}
		return true;

	}

	/**
	 * Opens the NAPTIEN screen through gotoSpecialFragments with request code NAPLQ.
	 */
	protected void gotoNapLQ() {
		gotoSpecialFragments(SpecialFragmentActivity.NAPTIEN, NAPLQ);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist while the
		// superclass's onCreate runs.
		setContentView(R.layout.lobby_52fun);
		super.onCreate(savedInstanceState);
		/**
		 * chat
		 */
		list_chat = (ListView) findViewById(R.id.list_chat);
		msgcomposepanel = (RelativeLayout) findViewById(R.id.msgcomposepanel);
		tvchattype = (TextView) findViewById(R.id.tvchattype);
		edtChat = (EditText) findViewById(R.id.edtChat);
		btnSendChat = (Button) findViewById(R.id.btnSendChat);

		initializelarge();

		// Fills in the user header as soon as the views exist; onResume refreshes it again.
		updateUserInfo();

		// Moves the caret to the end when the field gains focus, so typing continues after a
		// prefilled "@name ".
		edtChat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    edtChat.setSelection(edtChat.getText().length());
            }
        });
        btnSendChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Trimmed text is what gets checked and sent.
                    String msg = edtChat.getText().toString().trim();
                    if (msg.length() > 180) {
                        showShortToast("Tin nhắn không dài quá 30 ký tự!");
                    } else {
                        // The keyboard is hidden before any branch runs, including the branch that
                        // only shows a syntax toast.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                edtChat.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // In private mode the text must start with "@" and contain a space, and the first
                        // space must not sit at index 1. A space at index 1 would leave "@" with
                        // no name before it.
                        if (chattypesend == 4 && (msg.indexOf("@") != 0 || !msg.contains(" ") || msg.indexOf(' ') == 1)) {
                            showShortToast("cú pháp chat riêng: @tên_người_nhận  <khoảng cách>  nội_dung");
                        } else if (msg.indexOf("@") == 0 && msg.indexOf(' ') > 1) {
                            // The player's avatar URL is appended after a "#" before sending.
                            StringBuilder sb = (new StringBuilder(msg)).append("#" + User.getInstance().avatar_url);
                            User.getInstance().chatGame(sb.toString(),
                                    4);
                            int offset = msg.indexOf(' ');
                            String textChat = msg.substring(offset);
                            String socialName = msg.substring(0, offset+1);
                            edtChat.setText(socialName);

                            User.historyChat
                                    .add(new OneComment(false, textChat, socialName.substring(1)
                                            .trim(), User.getInstance().avatar_url));

                        } else {
                            // A public message goes out on the current send channel, and then the
                            // field is cleared.
                            User.getInstance().chatGame(msg, chattypesend);
                            edtChat.setText("");
                        }
                    }
                } catch (NumberFormatException n) {

                }
            }
        });
        // Enter or Search on key-up runs the same send logic as the button, but empty trimmed text
        // is ignored here. Returning false lets the key event continue to default handling.
        edtChat.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event != null) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                            if (!edtChat.getText().toString().trim().equals("")) {
                                try {
                                    String msg = edtChat.getText().toString().trim();
                                    if (msg.length() > 180) {
                                        showShortToast("Tin nhắn không dài quá 30 ký tự!");
                                    } else {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(
                                                edtChat.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                        if (chattypesend == 4 && (msg.indexOf("@") != 0 || !msg.contains(" ") || msg.indexOf(' ') == 1)) {
                                            showShortToast("cú pháp chat riêng: @tên_người_nhận  <khoảng cách>  nội_dung");
                                        } else if (msg.indexOf("@") == 0 && msg.indexOf(' ') > 1) {
                                            StringBuilder sb = (new StringBuilder(
                                                    msg)).append("#"
                                                    + User.getInstance().avatar_url);
                                            User.getInstance().chatGame(
                                                    sb.toString(),
                                                    4);
                                            int offset = msg.indexOf(' ');
                                            String textChat = msg.substring(offset);
                                            String socialName = msg.substring(0, offset+1);
                                            edtChat.setText(socialName);
                                            User.historyChat
                                                    .add(new OneComment(
                                                            false,
                                                            textChat,
                                                            socialName.substring(1).trim(),
                                                            User.getInstance().avatar_url));

                                        } else {
                                            User.getInstance().chatGame(msg,
                                                    chattypesend);
                                            edtChat.setText("");
                                        }
                                    }
                                } catch (NumberFormatException n) {

                                }
                            }
                        }
                    }
                }
                return false;
            }
        });
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the header every time the lobby comes back to the front, for example after
		// returning from a table or the bank screen.
		updateUserInfo();

		if (User.getInstance().leaveTable) {
			// The flag is cleared before the dialog opens, so the leave-table dialog appears only
			// once per flag set.
			User.getInstance().leaveTable = false;
			showDialogLeaveTable();
		}

	}

	@Override
	public void regisServerMessageText() {
		super.regisServerMessageText();

		// serverMsg is set up by the superclass call above; only its background is changed here.
		serverMsg.setBackgroundColor(Color.BLACK);

	}

	/**
	 * show input GameID
	 */
	Dialog	dialogInput;

	/**
	 * Builds a new dialog on each call. Digits entered and confirmed with Enter are parsed as a
	 * table id. An id above 0 enters that table and shows the waiting dialog, while 0 just closes.
	 * A value too large for an int, such as "99999999999", throws NumberFormatException and also
	 * only closes the dialog.
	 */
	protected void showInputGameID() {
		LayoutInflater inflater = getLayoutInflater();
		View parentView = inflater.inflate(R.layout.inputgameid, null);

		dialogInput = new Dialog(this);

		final EditText input = (EditText) parentView
				.findViewById(R.id.table_id);

		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);

		input.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		input.setImeActionLabel("Vào bàn", EditorInfo.IME_ACTION_GO);

		input.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event != null) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (keyCode == KeyEvent.KEYCODE_ENTER
								|| keyCode == KeyEvent.KEYCODE_SEARCH) {
							if (!input.getText().toString().equals("")) {
								try {
									int tableId = Integer.valueOf(input
											.getText().toString());
									if (tableId > 0) {
										User.getInstance().enterTable(tableId);
										showWaitingDialog();

										// Close keyboard
										InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(
												input.getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);

									}
									dialogInput.dismiss();
								} catch (NumberFormatException n) {
									dialogInput.dismiss();
								}
							}
						}
					}
				}
				return false;
			}
		});

		// Tapping restores focusability in case the field lost it.
		input.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				input.setFocusable(true);
				input.setFocusableInTouchMode(true);
			}

		});

		input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// showSoftInput is posted to the handler rather than called inside the focus
				// callback, so it runs on a later pass of the message loop.
				getHandler().post(new Runnable() {
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(input,
								InputMethodManager.SHOW_IMPLICIT);
					}
				});
			}
		});

		dialogInput.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogInput.setContentView(parentView);
		// A ColorDrawable of 0 makes the dialog window's background fully transparent, leaving
		// only the inflated layout visible.
		dialogInput.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		dialogInput.show();
		// Focus is requested 200 ms after show. That triggers the focus listener above, which then
		// opens the keyboard.
		input.postDelayed(new Runnable() {

			@Override
			public void run() {
				input.requestFocus();
			}
		}, 200);

		dialogInput.setCanceledOnTouchOutside(true);

	}

	@Override
	public Handler getHandler() {

		return handler;
	}

	@Override
	public void updateListGame() {
		updateListGame(User.getInstance().tableGame);
	}

	@Override
	public void updateListGame(TableGame[] games) {

		list.setVisibility(View.VISIBLE);
		// Bind list to data
		GridTableAdapter mGridtable_adapter = this.new GridTableAdapter(this,
				games);
		list.setAdapter(mGridtable_adapter);
		list.invalidate();
		list.refreshDrawableState();
		list.setTextFilterEnabled(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// check coin
				if (checkAG()) {
					int mincoin = User.getInstance().tableGame[position].getAgmin();
					// A minimum of 50 or less never blocks. For example, a minimum of 2000 with a
					// balance of 1500 shows the top-up dialog, while a balance of 2000 enters the
					// table.
					if (User.getInstance().get_ag() < mincoin
							&& mincoin > 50) {
						SDialog dialog = new SDialog(Lobby52Fun.this);
						dialog.setContent("Bạn cần có ít nhất "
								+ UtilGame.formatAG(mincoin)
								+ " "
								+ LQ.getCoin()
								+ " trở lên để có thể vào bàn chơi này!");
						dialog.setPositiveText("Nạp thẻ");
						dialog.setPositiveOnClick(new OnDialogButtonClickListener(
								dialog) {
							@Override
							public void onClick(View v) {
								gotoNapLQ();
								dialog.dismiss();
							}
						});
						dialog.setNegativeText(
								getString(R.string.c3_lobby_txt_choitiep));
						dialog.setNegativeOnClick(new OnDialogButtonClickListener(
								dialog) {
							@Override
							public void onClick(View v) {
								dialog.dismiss();

							}
						});
						dialog.show(0.9f, 0.35f);
					} else {
						// id is the table id returned by GridTableAdapter.getItemId, so the table
						// number is entered and shown in the title.
						User.getInstance().enterTable((int) id);
						showWaitingDialogWithTitle(
								getString(R.string.c3_lobby_quickjion_id)
										+ id);
					}
				}
			}
		});
	}

	public void dismissWDialog() {
		if (wdialog != null && wdialog.isShowing()) {
			wdialog.dismiss();
		}
	}

	/**
	 * Adapter over a TableGame array. getItemId returns the table id, which the item click handler
	 * uses as the table to enter.
	 */
	class GridTableAdapter extends BaseAdapter {
		Context		ctx;
		LayoutInflater	inflater;
		TableGame[]	tables;

		public GridTableAdapter(Context c, TableGame[] list) {
			tables = list;
			ctx = c;
			inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return tables.length;
		}

		public Object getItem(int position) {
			return tables[position];
		}

		public long getItemId(int position) {
			return (long) tables[position].getId();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call. convertView is not reused.
			View v = new View(ctx);
			v = inflater.inflate(R.layout.game_item, null);

			TableGame table = tables[position];
			((TextView) v.findViewById(R.id.txtTableName)).setText(String.valueOf(table.getName()));
			((TextView) v.findViewById(R.id.txtTablePhongCho)).setText(String.valueOf(table.getId()));
			((TextView) v.findViewById(R.id.txtMarkPhongCho)).setText(UtilGame.formatAG(table.getMark()) + " " + LQ.getCoin());

			TextView numPeopleText = ((TextView) v.findViewById(R.id.txtNumberPeoplePhongCho));
			// Shows seated over capacity, for example "3/4".
			numPeopleText.setText(String.valueOf(table.getSeated() + "/" + table.getCapacity()));

			int numPlayers = table.getPlayers().size();
			String fplList = "";
			if (numPlayers > 0) {
				// Names are joined two to a line. After even indices a " - " is added, and after
				// odd indices a newline. For example, [A, B, C] becomes "A - B\nC". No players
				// leaves an empty string.
				for (int i = 0; i < numPlayers - 1; i++) {
					fplList += table.getPlayers().get(i)
							+ ((i + 1) % 2 > 0 ? " - " : "\n");
				}
				fplList += table.getPlayers().get(numPlayers - 1);
			}
			final String playerNames = fplList;

			numPeopleText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showInfoDialog(playerNames);
				}
			});

			// Even rows have a fully transparent background and odd rows a dark tint with alpha
			// 0x99, giving alternating stripes.
			if (position % 2 == 0) {
				v.setBackgroundColor(0);
			} else {
				v.setBackgroundColor(0x99060d24);
			}

			return v;
		}

	}

	@Override
	public void updateUserInfo() {

		lobby_username.setText(User.getInstance().getDisplayName());
		lobby_userag.setText(UtilGame
				.formatAG(User.getInstance().get_ag()));

		/**
		 * avatar
		 */
		int sizeAVatar = (int) (0.58f * (0.28f * getDisplayMetrics().widthPixels));

		setStar(User.getInstance().get_vip(), lobby_uservip, sizeAVatar);

		setPicture(lobby_avatar, User.getInstance().avatar_url, true);

		int countmsg = User.getInstance().get_Cmsg();
		// The unread badge appears only for a count above 0. It is INVISIBLE rather than GONE, so
		// it keeps its space in the layout.
		if (countmsg > 0) {
			mail_unread_count.setText(String.valueOf(countmsg));
			mail_unread_count.setVisibility(View.VISIBLE);
		} else {
			mail_unread_count.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void updateRoomList() {

		final int size = User.getInstance().roomGame.length;
		int lastroom = User.getInstance().roomGame.length - 1;

		System.out.println("doan 3 ==> " + size);

		// maxroom stays 0 when no room before the last has players. For example, players [5, 12,
		// 3] with lastroom 2 gives maxroom 1.
		int maxpeople = 0;
		int maxroom = 0;
		for (int i = 0; i < lobby_r.length; i++) {
			if (i > size - 1) {
				lobby_r[i].setVisibility(View.GONE);
				if (size == 3) {
					lobby_r[size].setVisibility(View.VISIBLE);
					lobby_r[size].setText("");
				}
				// The slot right after the last room becomes the chat tab; later slots stay
				// hidden.
				if (i == size) {
					lobby_r[i].setVisibility(View.VISIBLE);
					lobby_r[i].setText("Chém gió");
					lobby_r[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opening chat hides the table list and header and marks this slot as
							// selected. It then relabels the four action buttons as channels: Game
							// is 2, the world channel is 1, private is 4 and "all" is 0.
							findViewById(R.id.chatPanel).setVisibility(View.VISIBLE);
							findViewById(R.id.lobby_gridTable).setVisibility(View.GONE);
							findViewById(R.id.listHeader).setVisibility(View.GONE);

							for (Button b : lobby_r)
								b.setBackgroundResource(R.drawable.room_bg_52fun);

							v.setBackgroundResource(R.drawable.room_bg_selected_52fun);
							lobby_quickjoin.setText("Game");
							lobby_creategame.setText("Thế giới");
							lobby_joingame.setText("Riêng");
							((TextView) findViewById(R.id.lobby_naplq))
									.setText("Tất cả");

							// These listeners replace the game actions. They stay in place until
							// getListGamesOfRoom calls regGameFunctionButton.
							lobby_quickjoin
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											setChattype(2);

											lobby_quickjoin
													.setTextColor(0xffbf2323);
											lobby_creategame
													.setTextColor(0xffffffff);
											lobby_joingame
													.setTextColor(0xffffffff);
											((TextView) findViewById(R.id.lobby_naplq))
													.setTextColor(0xffffffff);

											lobby_quickjoin
													.setBackgroundResource(R.drawable.lb_quickjoin_52fun);

											lobby_creategame
													.setBackgroundResource(R.drawable.lb_creategame_52fun);
											lobby_joingame
													.setBackgroundResource(R.drawable.lb_creategame_52fun);
											((TextView) findViewById(R.id.lobby_naplq))
													.setBackgroundResource(R.drawable.lb_creategame_52fun);
										}
									});

							lobby_creategame
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											setChattype(1);

											lobby_quickjoin
													.setTextColor(0xffffffff);

											lobby_creategame
													.setTextColor(0xffbf2323);

											lobby_joingame
													.setTextColor(0xffffffff);
											((TextView) findViewById(R.id.lobby_naplq))
													.setTextColor(0xffffffff);

											lobby_quickjoin
													.setBackgroundResource(R.drawable.lb_creategame_52fun);

											lobby_creategame
													.setBackgroundResource(R.drawable.lb_quickjoin_52fun);

											lobby_joingame
													.setBackgroundResource(R.drawable.lb_creategame_52fun);
											((TextView) findViewById(R.id.lobby_naplq))
													.setBackgroundResource(R.drawable.lb_creategame_52fun);

										}
									});

							lobby_joingame
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											setChattype(4);
											lobby_quickjoin
													.setTextColor(0xffffffff);
											lobby_creategame
													.setTextColor(0xffffffff);

											lobby_joingame
													.setTextColor(0xffbf2323);
											((TextView) findViewById(R.id.lobby_naplq))
													.setTextColor(0xffffffff);

											lobby_quickjoin
													.setBackgroundResource(R.drawable.lb_creategame_52fun);
											lobby_creategame
													.setBackgroundResource(R.drawable.lb_creategame_52fun);
											lobby_joingame
													.setBackgroundResource(R.drawable.lb_quickjoin_52fun);
											((TextView) findViewById(R.id.lobby_naplq))
													.setBackgroundResource(R.drawable.lb_creategame_52fun);
										}
									});
							findViewById(R.id.lobby_naplq).setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											setChattype(0);

											lobby_quickjoin
													.setTextColor(0xffffffff);
											lobby_creategame
													.setTextColor(0xffffffff);
											lobby_joingame
													.setTextColor(0xffffffff);
											((TextView) findViewById(R.id.lobby_naplq))
													.setTextColor(0xffbf2323);

											lobby_quickjoin
													.setBackgroundResource(R.drawable.lb_creategame_52fun);
											lobby_creategame
													.setBackgroundResource(R.drawable.lb_creategame_52fun);
											lobby_joingame
													.setBackgroundResource(R.drawable.lb_creategame_52fun);
											((TextView) findViewById(R.id.lobby_naplq))
													.setBackgroundResource(R.drawable.lb_quickjoin_52fun);
										}
									});

							// The chat tab opens on the Game channel, with the Game button
							// highlighted.
							setChattype(2);
							lobby_creategame.setTextColor(0xffffffff);
							lobby_joingame.setTextColor(0xffffffff);
							((TextView) findViewById(R.id.lobby_naplq))
									.setTextColor(0xffffffff);

							lobby_quickjoin
									.setBackgroundResource(R.drawable.lb_quickjoin_52fun);
							lobby_creategame
									.setBackgroundResource(R.drawable.lb_creategame_52fun);
							lobby_joingame
									.setBackgroundResource(R.drawable.lb_creategame_52fun);
							((TextView) findViewById(R.id.lobby_naplq))
									.setBackgroundResource(R.drawable.lb_creategame_52fun);

						}
					});
				}
			} else {

				// Each refresh with real rooms puts the table view back, hiding the chat panel and
				// showing the header.
				findViewById(R.id.chatPanel).setVisibility(View.INVISIBLE);
				findViewById(R.id.listHeader).setVisibility(View.VISIBLE);
				lobby_r[i].setVisibility(View.VISIBLE);
				// The last room is never chosen as the busiest.
				if (User.getInstance().roomGame[i].get_CurPlay() > maxpeople
						&& i != lastroom) {
					maxpeople = User.getInstance().roomGame[i].get_CurPlay();
					maxroom = i;
				}
				final int index = i;
				lobby_r[i].setOnClickListener(new OnclickWithSoundListener() {
					@Override
					public void OnClickWithSound(View v) {
						// hide the chatPanel
						findViewById(R.id.chatPanel).setVisibility(View.INVISIBLE);
						findViewById(R.id.listHeader).setVisibility(View.VISIBLE);

						int lastroom = User.getInstance().roomGame.length - 1;
						// The last room accepts only balances at or below getMinAG. For example,
						// with a threshold of 1000, a balance of 1000 opens it but 1001 gets the
						// info dialog.
						if (index == lastroom) {
							if (User.getInstance().get_ag() > getMinAG()) {
								showInfoDialog("Phòng Miễn phí chỉ dành cho các game thủ có tài sản dưới " + getMinAG() + " "
										+ LQ.getCoin() +
										"! " +
										"Bạn vui lòng sang các phòng chơi khác để chơi nhé ");
							} else
								getListGamesOfRoom(index);
						} else
							getListGamesOfRoom(index);
					}
				});

				lobby_r[i].setText(User.getInstance().roomGame[i].get_Name());

			}
		}
		if (User.getInstance().get_ag() <= getMinAG()) {
			getListGamesOfRoom(lastroom);
		} else {
			getListGamesOfRoom(maxroom);
		}

	}

	/**
	 * Switches the lobby to room index. The index must be within roomGame when roomGame is not
	 * empty. The method restores the game buttons, empties the table list, stores the room id and
	 * highlights the slot. It then shows a spinner and sends the room selection packet.
	 */
	private void getListGamesOfRoom(int index) {

		// Restores the game actions, in case the chat tab had replaced them.
		regGameFunctionButton();

		// Clears the shared table array even when there are no rooms.
		User.getInstance().tableGame = new TableGame[0];
		if (User.getInstance().roomGame.length >= 1) {
			User.roomId = User.getInstance().roomGame[index].get_Id();
			Log.d("TelvetraClient", "Send Enter Room: " + User.roomId);

			 // The list is emptied at once, so tables from the previous room are not shown while
			 // the new ones load.
			 updateListGame(new TableGame[] {});
			 User.getInstance().tableGame = new TableGame[] {};

			for (int i = 0; i < lobby_r.length; i++) {
				if (i == index) {
					lobby_r[i].setBackgroundResource(R.drawable.room_bg_selected_52fun);

				} else {
					lobby_r[i].setBackgroundResource(R.drawable.room_bg_52fun);

				}
			}

			try {
				Log.e("Test", "show wdialog");

				// Any previous spinner is dismissed before it is replaced, so at most one is on
				// screen and the field always points at the visible one.
				if (wdialog != null) {
					wdialog.dismiss();
				}

				wdialog = new ProgressDialog(this);
				wdialog.setMessage(
						getString(R.string.c3_lobby_gettable));
				wdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Back can cancel the spinner, but a touch outside it cannot.
				wdialog.setCancelable(true);
				wdialog.setCanceledOnTouchOutside(false);
				wdialog.show();

				// Packet shape: {"id": room id, "gameid": User.gameId, "evt": "selectR"}.
				JSONObject json = new JSONObject();
				json.put("id", User.roomId);
				json.put("gameid", User.gameId);
				json.put("evt", "selectR");
				TelvetraClient.getInstance().sendServicePacket(json.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {

			}

		}
	}

}
