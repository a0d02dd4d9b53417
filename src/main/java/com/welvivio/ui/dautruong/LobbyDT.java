/*
 * Runs the card-game lobby screen: it binds and sizes the views, shows up to five rooms as
 * buttons, loads the tables of the chosen room and hosts a lobby chat panel. Shared state lives in
 * the User singleton and its statics (roomId, gameId, tableGame, roomGame, msgListType), which
 * these methods both read and write. updateRoomList picks a default room and calls
 * getListGamesOfRoom, which clears the table list, shows the wdialog spinner and sends a "selectR"
 * packet. updateListGame and dismissWDialog, both interface callbacks, then fill the list and
 * close the spinner. Joining, creating and quick-joining a table all pass through checkAG first.
 */
package com.welvivio.ui.dautruong;

import android.app.Activity;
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
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnovel.facts.mail.MailBox;
import com.selnovel.interfaces.IDismissWDialog;
import com.selnovel.interfaces.IShowServerMessage;
import com.selnovel.interfaces.IUpdateListGame;
import com.selnovel.interfaces.IUpdateListRoom;
import com.selnovel.interfaces.IUpdateUserInfo;
import com.selnovel.logic.LQ;
import com.selnovel.logic.RoomGame;
import com.selnovel.logic.TableGame;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.Hints;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lobby activity; its interface methods (updateListGame, updateUserInfo, updateRoomList,
 * dismissWDialog and the server-message hook) are the entry points through which new lobby data
 * reaches this screen.
 */
public class LobbyDT extends SActivity implements IUpdateListGame,
		IUpdateUserInfo, IUpdateListRoom, IDismissWDialog, IShowServerMessage {
	RelativeLayout root, layout_chat, layout_table;
	ImageView img_back, img_help, img_setting, img_feedback;
	RelativeLayout lobby_bottom;
	ImageView lb_logoGame, lb_napGold, lb_top;
	ImageView avatar, lb_mail;
	TextView username, useag, count_new_mail;
	RelativeLayout relative_shield;
	ScrollView listRoom;
	Button bt_choingay;
	TextView tv_taoban;
	TextView tv_vaoban;
	LinearLayout layout_title;
	ListView list;
	ProgressBar progressBar;
	ListView list_chat;
	LinearLayout layout_title_chat, tbvb;
	RelativeLayout msgcomposepanel;
	private Button btnSendChat;
	private EditText edtChat;
	private TextView tvchattype;
	View viewtemp;
	/**
	 * Chat type used when sending. setChattype sets it together with chattyperead, and the tabs
	 * use the values 0, 1, 2 and 4.
	 */
	public int chattypesend;
	public int chattyperead;
	Dialog dialogInput;
	/**
	 * Five room buttons. updateRoomList hides those beyond the length of roomGame, so at most five
	 * rooms can be shown.
	 */
	Button[] lobby_r = new Button[5];
	/**
	 * Spinner shown while a room's tables are awaited. getListGamesOfRoom replaces it and
	 * dismissWDialog closes it.
	 */
	public ProgressDialog wdialog;

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Its callback returns false for every message. getHandler exposes it so the input dialogs can
	 * post their keyboard-showing runnables to it.
	 */
	Handler handler = new Handler(new Scallback() {

		@Override
		public boolean shandleMessage(Message msg) {
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the content view already exists when the
		// superclass's onCreate runs.
		setContentView(R.layout.lobby_layout);
		super.onCreate(savedInstanceState);
		root = (RelativeLayout) findViewById(R.id.root);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_help = (ImageView) findViewById(R.id.img_help);
		img_setting = (ImageView) findViewById(R.id.img_setting);
		img_feedback = (ImageView) findViewById(R.id.img_feedback);
		lobby_bottom = (RelativeLayout) findViewById(R.id.lobby_bottom);
		lb_logoGame = (ImageView) findViewById(R.id.lb_logoGame);
		avatar = (ImageView) findViewById(R.id.avatar);
		username = (TextView) findViewById(R.id.username);
		relative_shield = (RelativeLayout) findViewById(R.id.relative_shield);
		useag = (TextView) findViewById(R.id.useag);
		bt_choingay = (Button) findViewById(R.id.bt_choingay);
		tbvb = (LinearLayout) findViewById(R.id.tbvb);
		tv_taoban = (TextView) findViewById(R.id.tv_taoban);
		viewtemp = (View) findViewById(R.id.viewtemp);
		tv_vaoban = (TextView) findViewById(R.id.tv_vaoban);
		listRoom = (ScrollView) findViewById(R.id.listRoom);
		lb_mail = (ImageView) findViewById(R.id.lb_mail);
		lobby_r[0] = (Button) findViewById(R.id.room1);
		lobby_r[1] = (Button) findViewById(R.id.room2);
		lobby_r[2] = (Button) findViewById(R.id.room3);
		lobby_r[3] = (Button) findViewById(R.id.room4);
		lobby_r[4] = (Button) findViewById(R.id.room5);
		layout_table = (RelativeLayout) findViewById(R.id.layout_table);
		layout_title = (LinearLayout) findViewById(R.id.layout_title);
		list = (ListView) findViewById(R.id.list);
		lb_napGold = (ImageView) findViewById(R.id.lb_napGold);
		lb_top = (ImageView) findViewById(R.id.lb_top);
		count_new_mail = (TextView) findViewById(R.id.count_new_mail);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		layout_chat = (RelativeLayout) findViewById(R.id.layout_chat);
		layout_title_chat = (LinearLayout) findViewById(R.id.layout_title_chat);
		list_chat = (ListView) findViewById(R.id.list_chat);
		msgcomposepanel = (RelativeLayout) findViewById(R.id.msgcomposepanel);
		tvchattype = (TextView) findViewById(R.id.tvchattype);
		edtChat = (EditText) findViewById(R.id.edtChat);
		btnSendChat = (Button) findViewById(R.id.btnSendChat);
		// txt_chat is a field initialised at construction, so the array exists here even though it
		// is declared further down.
		txt_chat[0] = (TextView) findViewById(R.id.txt_game);
		txt_chat[1] = (TextView) findViewById(R.id.txt_thegioi);
		txt_chat[2] = (TextView) findViewById(R.id.txt_rieng);
		txt_chat[3] = (TextView) findViewById(R.id.txt_tatca);

		// keep the cursor at the end of the text when the field gets focus
		edtChat.setOnFocusChangeListener(
				new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean hasFocus) {
						if (hasFocus) {
							edtChat.setSelection(edtChat.getText().length());
						}
					}
				});
		// initUI runs only after every view above is bound, because it sizes and styles them and
		// wires the game buttons.
		initUI();
		btnSendChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// The text is trimmed first, so leading spaces cannot hide a leading '@' from
					// the checks below.
					String msg = edtChat.getText().toString().trim();
					if (msg.length() > 180) {
						showShortToast("Tin nhăn không dài quá 30 ký tự!");
					} else {
						// The keyboard is hidden before the message is routed. Flag 2 is
						// InputMethodManager.HIDE_NOT_ALWAYS.
						InputMethodManager imm = (InputMethodManager) getSystemService(LobbyDT.this.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edtChat.getWindowToken(), 2);
						// In private chat (type 4) the text must carry an "@name " address: it
						// must start with '@' and have a space, and a space at index 1 ("@ hi") would mean an
						// empty name. If any of these fail, nothing is sent and the text stays in
						// the field.
						if (chattypesend == 4
								&& (msg.indexOf("@") != 0 || !msg.contains(" ")
										|| msg.indexOf(' ') == 1)) {
							// private chat without "@name " prefix: nothing is sent
						} else if (msg.indexOf("@") == 0 && msg.indexOf(' ') > 1) { // có @ tên
							// Any "@name text" message goes out as private chat (type 4), whatever
							// tab is selected. The field keeps only the "@name " prefix for the
							// next message, so "@bob hi" leaves "@bob ".
							User.getInstance().chatGame(msg, 4);
							msg = msg.substring(0, msg.indexOf(' ') + 1);
							edtChat.setText(msg);
						} else {
							// Without an address the message goes to the selected chat type and
							// the field is cleared.
							User.getInstance().chatGame(msg, chattypesend);
							edtChat.setText("");
						}
					}
				} catch (NumberFormatException nfe) {
				}
			}
		});
		// The tabs map to chat types in this order: txt_chat[0] to 2, [1] to 1, [2] to 4 and [3]
		// to 0. setChattype highlights the matching tab.
		txt_chat[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setChattype(2);
			}
		});
		txt_chat[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setChattype(1);
			}
		});
		txt_chat[2].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setChattype(4);
			}
		});
		txt_chat[3].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setChattype(0);
			}
		});
		if (User.gameId < 0) { // game id not known yet
			reConnect();
		}
	}

	@Override
	protected void onResume() {
		// Each time the screen returns, the user info is refreshed from User, so balance and
		// unread mail stay current after other screens.
		super.onResume();
		updateUserInfo();
		if (User.getInstance().leaveTable) {
			// The flag is cleared before the dialog is shown, so each leave-table event produces
			// one dialog.
			User.getInstance().leaveTable = false;
			showDialogLeaveTable();
		}
		// When no server message is showing, a random hint is shown instead. nextInt(size) picks
		// an index from 0 to size-1. With an empty Hints list, nextInt throws, the catch swallows
		// it and no hint appears.
		if (staticMessage.length() < 1) {
			try {
				showServerMsg("  "
						+ Hints.getItem(new Random().nextInt(Hints.getInstance().size())));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void regisServerMessageText() {
		super.regisServerMessageText();

	}

	/**
	 * Request code passed to gotoSpecialFragments for the feedback and personal screens.
	 */
	public int RESULT_CODE = 202;

	@Override
	public void sendCreateTable() {
		if (User.getInstance().roomGame.length >= 1) {
			RoomGame room = User.getInstance().roomGame[User.getInstance().roomGame.length - 1];
			// neu dang o trong phong mien phi, nhay truc tiep vo tao ban
			if (User.roomId == room.get_Id()) {
				createFreeGame();
			} else { // other rooms: ask the server
				try {
					JSONObject obj = new JSONObject();
					obj.put("evt", "pctable");
					TelvetraClient.getInstance().sendServicePacket(obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Rebuilds five shield icons inside the given layout. Each is 10 by 15 dpy and shifted 10 dpy
	 * times its index, so the icons sit side by side. Shields at an index at or above the vip
	 * level are dimmed to alpha 0.3. For example, vip 3 keeps shields 0 to 2 opaque and dims 3 and
	 * 4, and vip 0 dims all five.
	 */
	public void setShield(RelativeLayout relative) {
		relative.removeAllViews();
		ImageView[] rank = new ImageView[5];
		for (int i = 0; i < rank.length; i++) {
			rank[i] = new ImageView(this);
		}
		int j = User.getInstance().get_vip();
		for (int i = 0; i < 5; i++) {
			relative.addView(rank[i], dpyToPx(10), dpyToPx(15));
			rank[i].setImageResource(R.drawable.shield_dautruong);
			rank[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			((RelativeLayout.LayoutParams) rank[i].getLayoutParams()).leftMargin = dpyToPx(10)
					* i;
			if (User.getInstance().get_vip() == 0) {
				ViewHelper.setAlpha(rank[i], 0.3f);
			} else {
				// dim the shields above the vip level
				if (i >= j) {
					ViewHelper.setAlpha(rank[i], 0.3f);
				}
			}
		}
	}

	/**
	 * The minimum balance is ten times the first entry of User.tableVisibleList, or 1000 when that
	 * list is null or empty. For example, a first entry of 500 gives 5000.
	 */
	private int getMinAG() {
		if (User.tableVisibleList != null && User.tableVisibleList.size() >= 1) {
			return User.tableVisibleList.get(0) * 10;
		} else {
			return 1000;
		}
	}

	/**
	 * Makes index the current room and requests its tables. index must be a valid roomGame index
	 * when roomGame is non-empty; with no rooms only the buttons and the cached table array are
	 * reset.
	 */
	private void getListGamesOfRoom(int index) {
		// The game buttons are re-registered on every room change.
		regGameFunctionButton();
		User.getInstance().tableGame = new TableGame[0];
		if (User.getInstance().roomGame.length >= 1) {
			User.roomId = User.getInstance().roomGame[index].get_Id();
			Log.d("TelvetraClient", "Send Enter Room: " + User.roomId);
			// The shown list is emptied at once, so tables of the previous room do not stay
			// visible while the new ones are awaited.
			updateListGame(new TableGame[0]);
			User.getInstance().tableGame = new TableGame[0];
			// The loop assumes exactly five room buttons: the selected one gets the highlighted
			// background and red text, and the others get the normal style.
			for (int i = 0; i < lobby_r.length; i++) {
				if (i == index) {
					lobby_r[i].setBackgroundResource(R.drawable.phongchon_dautruong);
					lobby_r[i].setTextColor(Color.parseColor("#eb4123"));
				} else {
					lobby_r[i].setBackgroundResource(R.drawable.dnhap_dautruong);
					lobby_r[i].setTextColor(Color.parseColor("#edb75a"));
				}

			}
			try {
				// List of available games
				Log.e("Test", "show wdialog");
				// An earlier spinner is closed before being replaced, so only one is ever on
				// screen and none loses its reference while still showing.
				if (wdialog != null) {
					wdialog.dismiss();
				}
				wdialog = new ProgressDialog(this);
				wdialog.setMessage(getString(R.string.c3_lobby_gettable));
				wdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// The back key can cancel the spinner, but a touch outside it cannot.
				wdialog.setCancelable(true);
				wdialog.setCanceledOnTouchOutside(false);
				wdialog.show();

				// The request carries the room id, the game id and the event name "selectR". The
				// tables arrive later through updateListGame.
				JSONObject obj = new JSONObject();
				obj.put("id", User.roomId);
				obj.put("gameid", User.gameId);
				obj.put("evt", "selectR");
				TelvetraClient.getInstance().sendServicePacket(obj.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns true when the user may go on to join or create a table. It returns false only when
	 * the balance is below getMinAG and the current room is not the last (free) room; it then
	 * shows a dialog offering payment or a move to the free room. For example, with a minimum of
	 * 1000 and a balance of 800, a paid room gives false and the free room gives true. With no
	 * rooms it gives true.
	 */
	protected boolean checkAG() {
		boolean youLeaveTable = true;
		if (User.getInstance().roomGame.length >= 1) {
			final int roomId = User.getInstance().roomGame[User.getInstance().roomGame.length - 1]
					.get_Id();
			if (User.getInstance().get_ag() < getMinAG() && User.roomId != roomId) {
				final SDialog dialog = new SDialog(this);
				dialog.setContent("Bạn không còn đủ " + LQ.getCoin()
						+ " để chơi ở phòng này, bạn có thể sang chơi ở phòng Miễn phí " + "hoặc nạp thẻ để có thêm " + LQ.getCoin() + ".");
				dialog.setPositiveText("Nạp thẻ");
				dialog.setPositiveOnClick(new OnDialogButtonClickListener(
						dialog) {
					@Override
					public void onClick(View v) {
						gotoNapLQ();
						dialog.dismiss();
					}
				});
				dialog.setNegativeText("P.miễn phí");
				dialog.setNegativeOnClick(new OnDialogButtonClickListener(
						dialog) {
					@Override
					public void onClick(View v) {
						// The negative button moves the user to the last room, the same free room
						// that sendCreateTable and updateRoomList use.
						int index = User.getInstance().roomGame.length - 1;
						if (User.gameId == 8002) {
							index = User.getInstance().roomGame.length - 1;
						}

						if (index < 0) {
							TelvetraClient.getInstance().sendSelectGame();
						}
						getListGamesOfRoom(index);
						dialog.dismiss();
					}
				});
				dialog.show(0.9f, 0.35f);
				youLeaveTable = false;
			}
		}
		return youLeaveTable;
	}

	/**
	 * Opens the NAPTIEN fragment with request code NAPLQ.
	 */
	protected void gotoNapLQ() {
		gotoSpecialFragments(SpecialFragmentActivity.NAPTIEN,
				NAPLQ);
	}

	public static final int NAPLQ = 111;

	/**
	 * Builds and shows a dialog for typing a table id. Either Enter/Search on key-up or the OK
	 * button parses the number, and only a positive id calls enterTable, shows the waiting dialog
	 * and hides the keyboard. Any non-empty input closes the dialog, including 0, negative ids and
	 * values that overflow int, which throw NumberFormatException. Empty input leaves the dialog
	 * open.
	 */
	protected void showInputGameIDdautruong() {
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.inputgameid_dautruong, null);
		final RelativeLayout root = (RelativeLayout) view.findViewById(R.id.root);
		ImageView close = (ImageView) view.findViewById(R.id.close);
		TextView text_title = (TextView) view.findViewById(R.id.text_title);
		ImageView img1 = (ImageView) view.findViewById(R.id.img1);
		ImageView img2 = (ImageView) view.findViewById(R.id.img2);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		dialogInput = new Dialog(this);
		dialogInput.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogInput.setContentView(view);
		dialogInput.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogInput.show();

		setViewSizeByDPy(root, 240, 130);
		text_title.setTypeface(typeface2);
		text_title.setTextSize(TEXTSIZE + 12);
		setViewSizeByDPy(img1, 30, 30);
		setViewSizeByDPy(img2, 30, 30);
		// img2 is rotated 180 degrees, so it mirrors img1 on the other side of the title.
		ViewHelper.setRotation(img2, 180);
		((RelativeLayout.LayoutParams) img1.getLayoutParams()).rightMargin = dpyToPx(8);
		((RelativeLayout.LayoutParams) img2.getLayoutParams()).leftMargin = dpyToPx(8);
		((RelativeLayout.LayoutParams) img1.getLayoutParams()).topMargin = dpyToPx(5);
		((RelativeLayout.LayoutParams) img2.getLayoutParams()).topMargin = dpyToPx(5);
		setViewSizeByDPy(bt_ok, 100, 40);
		bt_ok.setTypeface(typeface1);
		((RelativeLayout.LayoutParams) bt_ok.getLayoutParams()).topMargin = dpyToPx(10);
		bt_ok.setTextSize(TEXTSIZE + 10);

		final EditText input = (EditText) view.findViewById(R.id.table_id);
		((RelativeLayout.LayoutParams) input.getLayoutParams()).topMargin = dpyToPx(15);
		setViewSizeByDPy(input, 130, 30);
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
		// Restricts the input to the numeric keyboard, which keeps Integer.valueOf to digits.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setImeActionLabel("Vào bàn", EditorInfo.IME_ACTION_GO);
		input.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event != null) {
					if (event.getAction() == KeyEvent.ACTION_UP
							&& (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)) {
						if (!input.getText().toString().equals("")) {
							try {
								int tableID = Integer.valueOf(input.getText()
										.toString());
								if (tableID > 0) {
									User.getInstance().enterTable(tableID);
									showWaitingDialog();
									InputMethodManager imm = (InputMethodManager) getSystemService(LobbyDT.this.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											input.getWindowToken(), 2);
								}
								dialogInput.dismiss();
							} catch (NumberFormatException nfe) {
								dialogInput.dismiss();
							}
						}
					}
				}
				// Returning false lets every key, including Enter, go on to default handling.
				return false;
			}
		});

		input.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View v) {
				// A tap makes the field focusable again in case it lost that state.
				input.setFocusable(true);
				input.setFocusableInTouchMode(true);
			}
		});

		input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The keyboard request is posted to the handler instead of being made inside the
				// focus callback. This runs on every focus change, both gaining and losing focus.
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
						inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
					}
				});
			}
		});

		// Focus is requested through the view's queue, so it happens after the dialog has been
		// shown.
		input.post(new Runnable() {
			@Override
			public void run() {
				input.requestFocus();
			}
		});
		dialogInput.setCanceledOnTouchOutside(true);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogInput.dismiss();

			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!input.getText().toString().equals("")) {
					try {
						int tableID = Integer.valueOf(input.getText()
								.toString());
						if (tableID > 0) {
							User.getInstance().enterTable(tableID);
							showWaitingDialog();
							InputMethodManager imm = (InputMethodManager) getSystemService(LobbyDT.this.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(input.getWindowToken(), 2);
						}
						dialogInput.dismiss();
					} catch (NumberFormatException nfe) {
						dialogInput.dismiss();
					}
				}
			}
		});
	}

	public PasswordDialog pdialog;

	/**
	 * PasswordDialog shows itself in its constructor, so creating it is enough; pdialog keeps the
	 * reference.
	 */
	public void showInputPasswordDialog() {
		pdialog = new PasswordDialog(this);
	}

	/**
	 * Adapter over a TableGame array. getItemId returns the table id, which the list's item-click
	 * handler passes to enterTable.
	 */
	class GridTableAdapter extends BaseAdapter {
		TableGame[] tables;
		Context ctx;
		LayoutInflater inflater;

		public GridTableAdapter(Context c, TableGame[] tablesList) {
			tables = tablesList;
			ctx = c;
			inflater = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return tables.length;
		}

		@Override
		public Object getItem(int position) {
			return tables[position];
		}

		@Override
		public long getItemId(int position) {
			return tables[position].getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			new View(ctx);
			View vi = inflater.inflate(R.layout.game_item, null);
			final TableGame table = tables[position];
			TextView data = (TextView) vi.findViewById(R.id.txtTableName);
			data.setText(String.valueOf(table.getName()));
			data = (TextView) vi.findViewById(R.id.txtTablePhongCho);
			data.setText(String.valueOf(table.getId()));
			data = (TextView) vi.findViewById(R.id.txtMarkPhongCho);
			data.setText(UtilGame.formatAG(table.getMark()) + " " + LQ.getCoin());
			final TextView number_people_txt = (TextView) vi.findViewById(R.id.txtNumberPeoplePhongCho);
			number_people_txt.setText(String.valueOf(table.getSeated() + "/"
					+ table.getCapacity()));
			// Names are joined with " - " after even indices and a newline after odd ones, giving
			// two per line. For example, players A, B, C and D give "A - B\nC - D". No players
			// gives an empty string.
			String playerList = "";
			int size = table.getPlayers().size();
			if (size > 0) {
				for (int i = 0; i < (size - 1); i++) {
					playerList = playerList + table.getPlayers().get(i)
							+ (((i + 1) % 2 > 0) ? " - " : "\n");
				}
				playerList = playerList + table.getPlayers().get((size - 1));
			}
			final String fplList = playerList;
			number_people_txt
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showInfoDialog(fplList);
						}
					});
			// Rows alternate between a transparent background and a semi-transparent dark one
			// (alpha 0x99).
			if (position % 2 == 0) {
				vi.setBackgroundColor(Color.TRANSPARENT);
			} else {
				vi.setBackgroundColor(0x99060d24);
			}
			return vi;
		}

	}

	@Override
	public void updateUserInfo() {
		System.out.println("updateUserInfoLobby");
		username.setText((User.getInstance().getDisplayName()));
		useag.setText(UtilGame.formatAG(User.getInstance().get_ag())
				+ " "
				+ LQ.getCoin());

		// The experience value is used directly as progress, so its scale follows the progress
		// bar's maximum.
		progressBar.setProgress(User.experience);

		setPicture(avatar, User.getInstance().avatar_url, true);
		int cmsg = User.getInstance().get_Cmsg();
		if (cmsg > 0) {

			count_new_mail.setText(String.valueOf(cmsg));
			count_new_mail.setVisibility(View.VISIBLE);
		} else {
			count_new_mail.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void dismissWDialog() {
		Log.e("Test","dismiss wdialog");
		if (wdialog != null && wdialog.isShowing()) {
			wdialog.dismiss();
		}
	}

	@Override
	public void updateListGame() {
		updateListGame(User.getInstance().tableGame);
	}

	@Override
	public void updateListGame(TableGame[] theTable) {
		list.setVisibility(View.VISIBLE);
		BaseAdapter table = new GridTableAdapter(this, theTable);
		list.setAdapter(table);
		list.invalidate();
		list.refreshDrawableState();
		list.setTextFilterEnabled(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
			                        long id) {
				if (checkAG()) {
					int agMoney = User.getInstance().tableGame[position]
							.getAgmin();
					// The "not enough" dialog appears only when agmin is above 50 and the balance
					// is below it. For example, a table with agmin 50 is entered even with a
					// balance of 0.
					if (User.getInstance().get_ag() < agMoney && agMoney > 50) {
						final SDialog dialog = new SDialog(LobbyDT.this);
						dialog.setContent("Bạn cần có ít nhất "
								+ UtilGame.formatAG(agMoney) + " " + LQ.getCoin() +" trở lên để có thể vào bàn chơi này!");

						dialog.setPositiveText("Nạp thẻ");
						dialog.setPositiveOnClick(new OnDialogButtonClickListener(
								dialog) {
							@Override
							public void onClick(View v) {
								gotoNapLQ();
								dialog.dismiss();
							}
						});
						dialog.setNegativeText("Chơi tiếp");
						dialog.setNegativeOnClick(new OnDialogButtonClickListener(
								dialog) {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show(0.9f, 0.35f);
					} else {
						// id comes from GridTableAdapter.getItemId, so it is the table id, not the
						// row position.
						User.getInstance().enterTable((int) id);

						showWaitingDialogWithTitle(getString(R.string.c3_lobby_quickjion_id) + id);
					}

				}
			}
		});
	}

	@Override
	public void updateRoomList() {
		System.out.println("doan 2");
		int length = User.getInstance().roomGame.length;
		int freeRoom = User.getInstance().roomGame.length - 1;
		System.out.println("doan 3 ==> " + length);
		int busiestRoom = 0;
		int maxPlaying = 0;
		for (int i = 0; i < 5; i++) {
			if (i > length - 1) {
				lobby_r[i].setVisibility(View.INVISIBLE);
			} else {
				lobby_r[i].setVisibility(View.VISIBLE);
				final int index = i;
				lobby_r[i].setOnClickListener(new OnclickWithSoundListener() {
					@Override
					public void OnClickWithSound(View v) {
						layout_chat.setVisibility(View.INVISIBLE);
						layout_table.setVisibility(View.VISIBLE);
						// A click on the free room is refused with an info dialog only when the
						// balance is strictly above getMinAG. For example, with a minimum of 1000
						// a balance of 1000 still enters, matching the "<=" rule for the default
						// room below.
						int lastRoom = User.getInstance().roomGame.length - 1;
						if (index != lastRoom) {
							getListGamesOfRoom(index);
						} else if (User.getInstance().get_ag() > getMinAG()) {
							showInfoDialog("Ph\u00f2ng Mi\u1ec5n ph\u00ed ch\u1ec9 d\u00e0nh cho c\u00e1c game th\u1ee7 c\u00f3 t\u00e0i s\u1ea3n d\u01b0\u1edbi "
									+ getMinAG() + " " + LQ.getCoin()
									+ "! B\u1ea1n vui l\u00f2ng sang c\u00e1c ph\u00f2ng ch\u01a1i kh\u00e1c \u0111\u1ec3 ch\u01a1i nh\u00e9 ");
						} else {
							getListGamesOfRoom(index);
						}
					}
				});
				// Each button's label is set to its room's name.
				lobby_r[i].setText(User.getInstance().roomGame[i].get_Name());
				// remember the paid room with the most players
				if (User.getInstance().roomGame[i].get_CurPlay() > maxPlaying && i != freeRoom) {
					maxPlaying = User.getInstance().roomGame[i].get_CurPlay();
					busiestRoom = i;
				}
			}
		}
		if (User.getInstance().get_ag() <= getMinAG()) {
			getListGamesOfRoom(freeRoom);
		} else {
			getListGamesOfRoom(busiestRoom);
		}
	}

	/**
	 * Chat tab views in the order game, world, private, all; setChattype refers to these indices.
	 */
	TextView[] txt_chat= new TextView[4];
	/**
	 * Sizes and positions the views in dpy units or from the display metrics, sets typefaces and
	 * text sizes, picks the game logo, and finally registers the game buttons.
	 */
	private void initUI() {

		setViewSizeByDPy(img_back, 38, 38);
		setViewSizeByDPy(img_help, 38, 38);
		setViewSizeByDPy(img_feedback, 38, 38);
		setViewSizeByDPy(img_setting, 38, 38);

		setViewHeightByDPy(serverMsg, 25);
		((RelativeLayout.LayoutParams) serverMsg.getLayoutParams()).leftMargin = dpyToPx(8);
		((RelativeLayout.LayoutParams) serverMsg.getLayoutParams()).rightMargin = dpyToPx(8);
		((RelativeLayout.LayoutParams) serverMsg.getLayoutParams()).topMargin = dpyToPx(6);

		setViewHeightByDPy(lobby_bottom, 55);
		setViewWidthByDPy(lb_logoGame, 80);
		((RelativeLayout.LayoutParams) lb_logoGame.getLayoutParams()).leftMargin = getDisplayMetrics().widthPixels / 2 - (getDisplayMetrics().widthPixels / 5);
		setViewSizeByDPy(avatar, 44, 44);
		((RelativeLayout.LayoutParams) avatar.getLayoutParams()).leftMargin = getDisplayMetrics().heightPixels / 5 + dpyToPx(8);
		((RelativeLayout.LayoutParams) username.getLayoutParams()).leftMargin = dpyToPx(5);
		((RelativeLayout.LayoutParams) username.getLayoutParams()).topMargin = dpyToPx(5);

		setViewWidthByDPy(username, 96);

		((RelativeLayout.LayoutParams) relative_shield.getLayoutParams()).leftMargin = dpyToPx(5);
		// setShield is posted to the view's queue, so it runs after onCreate returns.
		relative_shield.post(new Runnable() {
			@Override
			public void run() {
				setShield(relative_shield);
			}
		});
		((RelativeLayout.LayoutParams) useag.getLayoutParams()).leftMargin = getDisplayMetrics().widthPixels / 5 * 3 + dpyToPx(10);
		setViewTextSize(username, TEXTSIZE - 2);
		setViewTextSize(useag, TEXTSIZE - 2);
		username.setTypeface(typeface2);
		useag.setTypeface(typeface2);
		setViewSizeByDPy(bt_choingay, 160, 35);
		((RelativeLayout.LayoutParams) bt_choingay.getLayoutParams()).leftMargin = dpyToPx(3);
		((RelativeLayout.LayoutParams) bt_choingay.getLayoutParams()).topMargin = dpyToPx(0);

		setViewSizeByDPy(tbvb, 160, 35);
		((RelativeLayout.LayoutParams) tbvb.getLayoutParams()).leftMargin = dpyToPx(3);
		((RelativeLayout.LayoutParams) tbvb.getLayoutParams()).topMargin = dpyToPx(0);

		setViewWidthByDPy(tv_taoban, 70);
		tv_taoban.setPadding(dpyToPx(20), 0, 0, 0);

		setViewWidthByDPy(viewtemp, 20);

		setViewWidthByDPy(tv_vaoban, 70);
		tv_vaoban.setPadding(dpyToPx(5), 0, 0, 0);
		tv_taoban.setTypeface(typeface1);
		tv_vaoban.setTypeface(typeface1);
		bt_choingay.setTypeface(typeface1);
		setViewWidthByDPy(listRoom, 160);
		((RelativeLayout.LayoutParams) listRoom.getLayoutParams()).leftMargin = dpyToPx(3);
		((RelativeLayout.LayoutParams) listRoom.getLayoutParams()).topMargin = dpyToPx(0);
		((RelativeLayout.LayoutParams) listRoom.getLayoutParams()).bottomMargin = dpyToPx(4);
		setViewsHeightByDPy(lobby_r, 38);
		for (int i = 0; i < lobby_r.length; i++) {
			lobby_r[i].setTypeface(typeface1);
			lobby_r[i].setTextSize(TEXTSIZE + 11);
		}
		setTextSizeByTag(root, "size20", TEXTSIZE + 11);
		setViewHeightByDPy(layout_title, 32);
		// The logo drawable is chosen by User.gameId. Ids not listed keep the layout's default
		// image.
		if (User.gameId == 8002) {
			lb_logoGame.setImageResource(R.drawable.lb_bacay_dautruong);
		} else if (User.gameId == 8004) {
			lb_logoGame.setImageResource(R.drawable.lb_binh_dautruong);
		}else if (User.gameId == 8005) {
			lb_logoGame.setImageResource(R.drawable.lb_tienlen_dautruong);
		}else if (User.gameId == 8006) {
			lb_logoGame.setImageResource(R.drawable.lb_tala_dautruong);
		}else if (User.gameId == 8003) {
			lb_logoGame.setImageResource(R.drawable.lb_xito_dautruong);
		}else if (User.gameId == 8010) {
			lb_logoGame.setImageResource(R.drawable.lb_lieng_dautruong);
		}else if (User.gameId == 8007) {
			lb_logoGame.setImageResource(R.drawable.lb_chan_dautruong);
		}else if (User.gameId == 8012) {
			lb_logoGame.setImageResource(R.drawable.lb_samloc_dautruong);
		}else if (User.gameId == 8008) {
			lb_logoGame.setImageResource(R.drawable.lb_poker_dautruong);
		}else if (User.gameId == 8013) {
			lb_logoGame.setImageResource(R.drawable.lb_xocdia_dautruong);
		}
		((RelativeLayout.LayoutParams) list.getLayoutParams()).bottomMargin = dpyToPx(7);
		// The mail icon is a fifth of the screen height wide; the badge margins below are derived
		// from that width.
		lb_mail.getLayoutParams().width = getDisplayMetrics().heightPixels / 5;
		setViewSizeByDPy(lb_napGold, 40, 40);
		((RelativeLayout.LayoutParams) lb_napGold.getLayoutParams()).rightMargin = dpyToPx(12);

		((RelativeLayout.LayoutParams) lb_top.getLayoutParams()).width = displaymetrics.widthPixels / 9;
		setViewSizeByDPx(count_new_mail, 25, 30);
		((RelativeLayout.LayoutParams) count_new_mail.getLayoutParams()).leftMargin = (getDisplayMetrics().heightPixels / 5 - dpyToPx(25)) / 2 + dpyToPx(3);

		((RelativeLayout.LayoutParams) count_new_mail.getLayoutParams()).topMargin = getDisplayMetrics().heightPixels - dpyToPx(55) - (dpyToPx(30) / 3);

		setViewSizeByDPy(progressBar, 80, 8);
		setMarginTopByRelativeByDpy(progressBar, 3);
		setMarginBottomByRelativeByDpy(progressBar, 1);
		setMarginLeftByRelativeByDpy(list_chat, 6);
		setMarginRightByRelativeByDpy(list_chat, 3);
		regGameFunctionButton();
	}

	/**
	 * Wires the header and action buttons. Join, create and quick-join each run only when checkAG
	 * returns true. Join opens the table-id dialog only for the LQ.gameApp values listed; any
	 * other value makes the click do nothing.
	 */
	private void regGameFunctionButton() {
		tv_vaoban.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkAG()) {
					if (LQ.gameApp == LQ.Game.langquat) {
						showInputGameIDdautruong();
					} else if (LQ.gameApp == LQ.Game.dautruong
							|| LQ.gameApp == LQ.Game.c3
							|| LQ.gameApp == LQ.Game.c3kh
							|| LQ.gameApp == LQ.Game.c3lao) {
						showInputGameIDdautruong();
					}
				}
			}
		});
		tv_taoban.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkAG()) {
					sendCreateTable();
				}
			}
		});
		bt_choingay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkAG()) {
					// Sends the quick-join request and shows a waiting dialog titled with the
					// quick-join string.
					TelvetraClient.getInstance().sendQuickJoinGame();
					showWaitingDialogWithTitle(LobbyDT.this.getString(R.string.c3_lobby_quickjion));
				}
			}
		});
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LobbyDT.this.finish();
			}
		});
		img_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LobbyDT.this, YanivPreferencesScreen.class);
				intent.putExtra("ingame", false);
				startActivity(intent);

			}
		});
		lb_mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentToActivity(MailBox.class);
			}
		});
		lb_napGold.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPayment();
			}
		});
		img_help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentToActivity(ChatRomDT.class);
			}
		});
		lb_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSpecialFragments(SpecialFragmentActivity.TOPGAME, 1);
			}
		});
		img_feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSpecialFragments(SpecialFragmentActivity.THONGBAO, RESULT_CODE);
			}
		});
		avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The personal screen opens unless the login name is "1".
				if (!(User.getInstance().getLoginname()
						.equalsIgnoreCase("1"))) {
					gotoSpecialFragments(SpecialFragmentActivity.PERSONALAPP, RESULT_CODE);
				}
			}
		});
	}

	/**
	 * Chat list adapter. It reuses rows through a ViewHolder stored in the view's tag, and the
	 * holder field only ever refers to the row bound last. A tap on a row addresses that sender
	 * privately.
	 */
	public class ListChatAdapter extends BaseAdapter {
		ViewHolder holder;
		List<User.MsgChat> msgListType = new ArrayList<User.MsgChat>();
		Context ctx;
		LayoutInflater inflater;

		public ListChatAdapter(Context c, List<User.MsgChat> msgListType2) {

			ctx = c;
			msgListType = msgListType2;
			inflater = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return msgListType.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				view = inflater.inflate(R.layout.chat_item_dautruong, null);
				holder = new ViewHolder();
				holder.msg = (TextView) view.findViewById(R.id.msg);
				holder.root = (LinearLayout) view.findViewById(R.id.root);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			String head = "";
			// Name and text are HTML-encoded before being placed inside the font markup, so
			// characters such as '<' in a message show literally and are not read as tags.
			String name = TextUtils.htmlEncode(String.valueOf(msgListType.get(position).name));
			String text = TextUtils.htmlEncode(String.valueOf(msgListType.get(position).msg));
			// A vip of 0 or more prefixes "V<vip>-" to the bracketed name, and -1 or less shows
			// the name alone.
			if (msgListType.get(position).vip > -1) {
				head = "<br><font color='#ebe481'>V" + msgListType.get(position).vip + "-[</font><font color='#acffa2'>" + name
						+ "</font><font color='#ebe481'>] :" + text + "</font>";
				holder.msg.setText(Html.fromHtml(head));
			} else {
				head = "<br><font color='#ebe481'>[</font><font color='#acffa2'>" + name
						+ "</font><font color='#ebe481'>]: " + text + "</font>";
				holder.msg.setText(Html.fromHtml(head));
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Prefills "@name " with the cursor at the end and switches to private chat,
					// so the send button routes the next message as type 4.
					edtChat.setText("@" + msgListType.get(position).name + " ");
					int pos = edtChat.getText().length();
					edtChat.setSelection(pos);
					setChattype(4);
				}
			});
			return view;
		}

		public class ViewHolder {
			TextView msg;
			LinearLayout root;
		}
	}

	/**
	 * Rebinds the whole chat list on each call by creating a new adapter over the given list. It
	 * inflates rows with the application context.
	 */
	public void appendChatContent(List<User.MsgChat> msgListeType) {
		ListChatAdapter tb = new ListChatAdapter(getApplicationContext(),
				msgListeType);
		tb.notifyDataSetChanged();
		System.out.println("size ==> " + msgListeType.size());
		list_chat.setAdapter(tb);
	}

	/**
	 * A modal numeric password dialog that cannot be cancelled by back or by touching outside.
	 * Enter or the send button passes the text to openPass2 and shows a waiting dialog, but the
	 * dialog itself stays open. It shows itself at the end of its constructor.
	 */
	public class PasswordDialog extends Dialog {

		public PasswordDialog(Context ctx) {
			super(ctx);

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.activity_input_password, null);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(view);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			final EditText input = (EditText) view.findViewById(R.id.pwd);
			((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			input.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					EditText editText = (EditText) v;
					// Acts only when the Enter event is not ACTION_DOWN, so one key press sends
					// once.
					if (keyCode == KeyEvent.KEYCODE_ENTER
							&& event.getAction() != KeyEvent.ACTION_DOWN) {

						String pass = editText.getText().toString();
						User.getInstance().openPass2(pass);
						showWaitingDialog();
					}
					return false;
				}
			});
			input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
							inputMethodManager
									.showSoftInput(
											input,
											InputMethodManager.SHOW_IMPLICIT);
						}
					});
				}
			});
			input.setOnClickListener(new OnclickWithSoundListener() {

				@Override
				public void OnClickWithSound(View view) {
					view.setFocusable(true);
					view.setFocusableInTouchMode(true);
				}
			});
			((Button) view.findViewById(R.id.sendpwd))
					.setOnClickListener(new OnclickWithSoundListener() {
						@Override
						public void OnClickWithSound(View view) {
							// Looks the field up through the dialog's own findViewById; it is the
							// same view as input.
							String pass = ((EditText) findViewById(R.id.pwd)).getText().toString();
							User.getInstance().openPass2(pass);
							showWaitingDialog();
						}
					});
			((Button) view.findViewById(R.id.logout))
					.setOnClickListener(new OnclickWithSoundListener() {

						@Override
						public void OnClickWithSound(View view) {

						}
					});
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			super.show();
			// Focus is requested 300 ms after show, so the keyboard request lands once the window
			// is on screen.
			input.postDelayed(new Runnable() {
				@Override
				public void run() {
					input.requestFocus();
				}
			}, 300);
		}

	}

	/**
	 * Sets both send and read type, labels tvchattype and highlights the matching tab in yellow
	 * (0xfffff000) with the others white. For example, type 4 highlights txt_chat[2] and labels
	 * "Chat riêng". User.updateMsgChat then runs with the new read type before the list is rebound
	 * from User.msgListType.
	 */
	private void setChattype(int type) {
		chattypesend = type;
		chattyperead = type;
		if (type == 1) {
			tvchattype.setText("Thế giới");
			txt_chat[1].setTextColor(0xfffff000);
			txt_chat[0].setTextColor(Color.WHITE);
			txt_chat[2].setTextColor(Color.WHITE);
			txt_chat[3].setTextColor(Color.WHITE);
		} else if (type == 2) {
			tvchattype.setText("Game");
			txt_chat[0].setTextColor(0xfffff000);
			txt_chat[1].setTextColor(Color.WHITE);
			txt_chat[2].setTextColor(Color.WHITE);
			txt_chat[3].setTextColor(Color.WHITE);
		} else if (type == 4) {
			tvchattype.setText("Chat riêng");
			txt_chat[2].setTextColor(0xfffff000);
			txt_chat[1].setTextColor(Color.WHITE);
			txt_chat[0].setTextColor(Color.WHITE);
			txt_chat[3].setTextColor(Color.WHITE);
		} else {
			txt_chat[3].setTextColor(0xfffff000);
			txt_chat[1].setTextColor(Color.WHITE);
			txt_chat[0].setTextColor(Color.WHITE);
			txt_chat[2].setTextColor(Color.WHITE);
		}
		User.updateMsgChat(chattyperead);
		appendChatContent(User.msgListType);
	}

}
