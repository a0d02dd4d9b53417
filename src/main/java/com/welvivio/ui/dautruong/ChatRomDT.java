/*
 * Runs a chat room screen with four channel tabs, choosing its layout and sizing rules by which
 * game variant LQ.gameApp names. A tab click styles that tab through selectView and calls
 * setChattype, which stores the channel code, passes it to User.updateMsgChat and rebinds the list
 * to User.msgListType. The send button and the keyboard's Enter or Search key run the same checks,
 * then hand the text to User.chatGame with the current code, or with code 4 when the text is
 * addressed as "@name ". Tapping a message row prefills that sender's address and switches to the
 * private tab.
 */
package com.welvivio.ui.dautruong;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import com.selnovel.logic.LQ;
import com.selnovel.logic.LQ.Game;
import com.selnovel.logic.User;
import com.selnovel.logic.User.MsgChat;
import com.welvivio.headchat.OneComment;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRomDT extends SActivity {

	/**
	 * Channel code of the selected tab: 2 Game, 1 World, 4 private, 0 all. Both send paths read
	 * this field, not chattypesend.
	 */
	int type;
	Button[] tabs = new Button[4];
	EditText edtChat;
	Button btnSendChat;
	ListView list_chat;
	ImageView close;
	TextView tvchattype;
	public int chattyperead;
	public int chattypesend;
	/**
	 * Given to SActivity through getHandler; its callback returns false for every message, so none
	 * is marked as handled here.
	 */
	Handler handler = new Handler(new Scallback() {

		@Override
		public boolean shandleMessage(Message msg) {
			return false;
		}
	});

	@Override
	public Handler getHandler() {
		return handler;
	}

	LinearLayout layout_button;
	RelativeLayout re_title, msgcomposepanel;

	/**
	 * Must run after the tabs are added to layout_button, because it casts each tab's layout
	 * params to LinearLayout.LayoutParams. Only the dautruong variant and the three c3 variants
	 * get any styling.
	 */
	public void initUI() {
		if (LQ.gameApp == Game.dautruong) {
			for (Button bt : tabs) {
				bt.setTextColor(0xFFF2C763);
				bt.setTypeface(typeface1);
				bt.setTextSize(TEXTSIZE + 5);

				bt.setGravity(Gravity.CENTER);
				bt.setPadding(1, 0, 1, dpyToPx(3));
				((LinearLayout.LayoutParams) bt.getLayoutParams()).leftMargin = dpyToPx(1);
				((LinearLayout.LayoutParams) bt.getLayoutParams()).rightMargin = dpyToPx(1);
				setViewWidthByDPx(bt, 80);
				bt.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			}

			setViewHeightByDPy(layout_button, 45);
			layout_button.setPadding(dpyToPx(11), dpyToPx(8), dpyToPx(11), dpyToPx(13));
			setViewSizeByDPy(R.id.close, 32, 32);
			RelativeLayout.LayoutParams rl = (LayoutParams) re_title.getLayoutParams();
			rl.topMargin = dpyToPx(15);
			rl = (LayoutParams) list_chat.getLayoutParams();
			rl.leftMargin = dpyToPx(15);
			rl.rightMargin = dpyToPx(15);
			rl = (LayoutParams) msgcomposepanel.getLayoutParams();
			rl.bottomMargin = dpyToPx(10);
			rl.leftMargin = dpyToPx(15);
			rl.rightMargin = dpyToPx(15);

			setViewHeightByDPy(msgcomposepanel, 40);
			setViewWidthByDPx(btnSendChat, 80);
			setViewTextSize(btnSendChat, TEXTSIZE + 3);
			btnSendChat.setTypeface(typeface1);
			setViewWidthByDPx(tvchattype, 80);
		} else if (LQ.gameApp == Game.c3 || LQ.gameApp == Game.c3lao
				|| LQ.gameApp == Game.c3kh) {
			// Tab width shrinks as the tab count grows: 4 tabs keep 100, 5 give 80, 6 or more give
			// 70. With the fixed array of 4, the width is 100.
			int wf = 100;
			if (tabs.length == 5)
				wf = 80;
			if (tabs.length > 5)
				wf = 70;
			for (Button bt : tabs) {
				bt.setTextColor(0xFFFFFFFF);
				bt.setTextSize(TEXTSIZE);

				bt.setGravity(Gravity.CENTER);
				bt.setPadding(1, 0, 1, 0);
				((LinearLayout.LayoutParams) bt.getLayoutParams()).leftMargin = dpyToPx(1);
				((LinearLayout.LayoutParams) bt.getLayoutParams()).rightMargin = dpyToPx(1);
				setViewWidthByDPx(bt, wf);
				bt.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			}

			setViewHeightByDPy(layout_button, 37);
			layout_button.setPadding(0, dpyToPx(7), 0, 0);
			((TextView) findViewById(R.id.txt_title)).setText(getString(R.string.c3_game_chatroom));
			setViewSizeByDPy(close, 50, 42);
			setViewTextSize(findViewById(R.id.txt_title), TEXTSIZE + 1);
			setViewHeightByDPy(re_title, 35);
			RelativeLayout.LayoutParams rl = (LayoutParams) re_title.getLayoutParams();
			rl.topMargin = dpyToPx(5);
			rl = (LayoutParams) list_chat.getLayoutParams();
			rl.leftMargin = dpyToPx(5);
			rl.rightMargin = dpyToPx(5);
			rl = (LayoutParams) msgcomposepanel.getLayoutParams();
			rl.bottomMargin = dpyToPx(1);
			rl.leftMargin = dpyToPx(5);
			rl.rightMargin = dpyToPx(5);

			setViewHeightByDPy(msgcomposepanel, 40);
			setViewWidthByDPx(btnSendChat, 80);
			setViewTextSize(btnSendChat, TEXTSIZE + 3);
			btnSendChat.setBackgroundResource(R.drawable.waitting_room_bg_quick_join);
			btnSendChat.setTextColor(0xFF000000);
			setViewWidthByDPx(tvchattype, 80);

		}
	}

	/**
	 * Order matters here. The layout is inflated first so findViewById finds the views. Tabs are
	 * created and attached before initUI styles them. The first tab is selected last, so the list
	 * fills only once all views exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LQ.gameApp == Game.dautruong)
			setContentView(R.layout.chatroom_dautruong);
		else if (LQ.gameApp == Game.c3 || LQ.gameApp == Game.c3lao
				|| LQ.gameApp == Game.c3kh)
			setContentView(R.layout.chatroom_3c);

		close = (ImageView) findViewById(R.id.close);
		layout_button = (LinearLayout) findViewById(R.id.layout_button);
		re_title = (RelativeLayout) findViewById(R.id.re_title);
		list_chat = (ListView) findViewById(R.id.list_chat);
		msgcomposepanel = (RelativeLayout) findViewById(R.id.msgcomposepanel);
		tvchattype = (TextView) findViewById(R.id.tvchattype);
		edtChat = (EditText) findViewById(R.id.edtChat);
		btnSendChat = (Button) findViewById(R.id.btnSendChat);

		// Tab buttons are built in code rather than taken from the layout; the array index is the
		// tab position that selectView and the click handlers use.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = new Button(this);
		}
		tabs[0].setText("Game");
		tabs[1].setText("Thế giới");
		tabs[2].setText("Riêng");
		tabs[3].setText("Tất cả");

		// Adding each tab to the LinearLayout gives it the LinearLayout.LayoutParams that initUI
		// casts to; before addView, getLayoutParams would be null.
		for (Button bt : tabs) {
			layout_button.addView(bt);
		}

		initUI();

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSendChat.setOnClickListener(new View.OnClickListener() {
			String s;

			public void onClick(View v) {
				try {
					s = edtChat.getText().toString().trim();
					// Length is counted after trim, so 180 characters of text padded with spaces
					// still pass.
					if (s.length() > 180) {
						showShortToast(getString(R.string.c3_mail_maxlength));
					} else {
						// The keyboard is hidden before the checks, even when the message is then
						// refused; the key listener hides it only after a send.
						InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edtChat.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						// On the private tab (type 4) a message must start with "@" and contain a space, and
						// the first space may not sit right after a lone "@". So "@ hi" is
						// refused, while "@bob hi" passes.
						if (type == 4
								&& (s.indexOf("@") != 0 || !s.contains(" ") || s.indexOf(' ') == 1)) {
							String smsg = getString(R.string.c3_mail_pm_syntax);
							showShortToast(smsg);
						} else {
							// An addressed message goes out as private (code 4) whatever tab is
							// active. For "@bob hi": m is 4, smail is " hi" and username is "@bob
							// ". The box keeps "@bob " for the next line, and history gets sender
							// name "bob" with " hi".
							if (s.indexOf("@") == 0 && s.indexOf(' ') > 1) {
								User.getInstance().chatGame(s, 4);
								int m = s.indexOf(' ');
								String smail = s.substring(m);
								String username = s.substring(0, m + 1);
								edtChat.setText(username);
								User.historyChat.add(new OneComment(false, smail, username.substring(1)
										.trim(), User.getInstance().avatar_url));

							} else {
								// On tab 4 this branch is never reached, since any text that
								// passes the check above starts with "@" and has its first space
								// past index 1.
								User.getInstance().chatGame(s, type);
								edtChat.setText("");
							}
						}
					}
				} catch (NumberFormatException ex) {

				}
			}
		});

		// Mirrors the send button so the keyboard's action key can send too; it always returns
		// false, leaving the key event unconsumed.
		edtChat.setOnKeyListener(new EditText.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String s;
				if (event != null) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						// 84 and 66 are KeyEvent.KEYCODE_SEARCH and KEYCODE_ENTER; acting only on
						// ACTION_UP sends once per press rather than on both down and up.
						if (keyCode == 84 || keyCode == 66) {
							// An empty box is compared after trimming, so a box holding only
							// spaces never reaches the send logic.
							if (edtChat.getText().toString().trim().equals("")) {
								return false;
							}
							try {
								s = edtChat.getText().toString().trim();
								if (s.length() > 180) {
									showShortToast(getString(R.string.c3_mail_maxlength));
								} else {
									String smsg;
									// Same private-tab syntax rule as the send button.
									if (type == 4 && (s.indexOf("@") != 0 || !s.contains(" ") || s.indexOf(' ') == 1)) {
										smsg = getString(R.string.c3_mail_pm_syntax);
										showShortToast(smsg);
									} else {
										if (s.indexOf("@") == 0 && s.indexOf(' ') > 1) {
											User.getInstance().chatGame(s, 4);
											int m = s.indexOf(' ');
											String smail = s.substring(m);
											String username = s.substring(0, m + 1);
											edtChat.setText(username);
											User.historyChat.add(new OneComment(false, smail, username.substring(1)
													.trim(), User.getInstance().avatar_url));
										} else {
											User.getInstance().chatGame(s, type);
											edtChat.setText("");
										}
										InputMethodManager imm = (InputMethodManager) getApplicationContext()
												.getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(edtChat.getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);

									}
								}
							} catch (NumberFormatException ex) {
							}
						}
					}
				}
				return false;
			}
		});

		// The loop index is copied into a final local so each anonymous listener keeps its own tab
		// position.
		for (int i = 0; i < tabs.length; i++) {
			final int m = i;
			tabs[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectView(m);

					// Tab position maps to channel code as follows: 0 to 2, 1 to 1, 2 to 4, 3 to
					// 0.
					if (m == 0) {
						setChattype(2);
					}
					if (m == 1) {
						setChattype(1);
					}
					if (m == 2) {
						setChattype(4);
					}
					if (m == 3) {
						setChattype(0);
					}
				}
			});
		}

		// Starts on the Game tab, which also fills the list for code 2.
		selectView(0);
		setChattype(2);

	}

	/**
	 * Builds and sets a new adapter on every call. The adapter holds the given list by reference,
	 * so it shows whatever that list contains when it draws.
	 */
	public void appendChatContent(List<MsgChat> list) {
		ListChatAdapter adapter = new ListChatAdapter(getApplicationContext(), list);
		adapter.notifyDataSetChanged();
		list_chat.setAdapter(adapter);
	}

	/**
	 * Resets every tab to the unselected look, then styles tabs[index]; index must be 0 to 3.
	 */
	public void selectView(int index) {
		if (LQ.gameApp == Game.dautruong) {
			for (Button bt : tabs) {
				bt.setBackgroundResource(R.drawable.bg_bt_mail1);
			}
			tabs[index].setBackgroundResource(R.drawable.bg_bt_mail2);
		} else if (LQ.gameApp == Game.c3 || LQ.gameApp == Game.c3kh
				|| LQ.gameApp == Game.c3lao) {
			for (Button bt : tabs) {
				bt.setTextColor(0xFFFFFFFF);
				bt.setBackgroundResource(R.drawable.btn_3c);
			}
			tabs[index].setTextColor(0xFF333333);
			tabs[index].setBackgroundResource(R.drawable.btnchon_3c);
		}
	}

	/**
	 * All three type fields always hold the same value. Code 0 leaves the label text as it was.
	 * User.updateMsgChat runs before User.msgListType is read, and the list is rebound on every
	 * call.
	 */
	public void setChattype(int t) {
		type = t;
		chattyperead = t;
		chattypesend = t;
		if (chattyperead == 1)
			tvchattype.setText("Thế giới");
		else if (chattyperead == 2)
			tvchattype.setText("Game");
		else if (chattyperead == 4)
			tvchattype.setText("Chat riêng");
		User.updateMsgChat(chattyperead);
		appendChatContent(User.msgListType);
	}

	/**
	 * Feeds chat rows to list_chat; getCount uses the list size, and each row is rendered from
	 * msgListType by position.
	 */
	public class ListChatAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Context ctx;
		ViewHolder holder;
		List<MsgChat> msgListType = new ArrayList<MsgChat>();

		public ListChatAdapter(Context ctx, List<MsgChat> msgList) {
			this.ctx = ctx;
			this.msgListType = msgList;
			this.inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return this.msgListType.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses a recycled row through its ViewHolder tag, or else inflates one and tags it. The
		 * holder field is overwritten on each call, so it is only meaningful within that call.
		 */
		public View getView(final int position, View view, ViewGroup parent) {
			String str;
			if (view == null) {
				view = inflater.inflate(R.layout.chat_item_dautruong, null);
				holder = new ViewHolder();

				holder.msg = (TextView) view.findViewById(R.id.msg);
				holder.root = (LinearLayout) view.findViewById(R.id.root);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Name and text are HTML-escaped before they go into markup, so a < or & typed by a
			// user is shown literally by Html.fromHtml instead of being read as a tag.
			// String.valueOf turns a null field into the text "null".
			String name = TextUtils.htmlEncode(String.valueOf(msgListType.get(position).name));
			String text = TextUtils.htmlEncode(String.valueOf(msgListType.get(position).msg));
			// A vip value of 0 or more adds a level prefix: vip 2, name "an" and text "hi" read
			// "V2-[an] :hi", while below 0 it reads "[an]: hi". Dautruong uses red and dark
			// colors; the other variants use white and yellow.
			if (msgListType.get(position).vip > -1)
				if (LQ.gameApp == Game.dautruong)
					str = "<br><font color='#ba202d'>V"
							+ msgListType.get(position).vip + "-["
							+ "</font><font color='#241e21'>"
							+ name
							+ ""
							+ "</font><font color='#ba202d'>] :"
							+ text + "</font>";
				else
					str = "<br><font color='#ffffff'>V"
							+ msgListType.get(position).vip + "-["
							+ "</font><font color='#fff000'>"
							+ name
							+ ""
							+ "</font><font color='#ffffff'>] :"
							+ text + "</font>";
			else if (LQ.gameApp == Game.dautruong)
				str = "<br><font color='#ba202d'>["
						+ "</font><font color='#241e21'>"
						+ name
						+ "</font><font color='#ba202d'>]: "
						+ text + "</font>";
			else
				str = "<br><font color='#ffffff'>["
						+ "</font><font color='#fff000'>"
						+ name
						+ "</font><font color='#ffffff'>]: "
						+ text + "</font>";

			holder.msg.setTextSize(2 + TEXTSIZE);

			holder.msg.setText(Html.fromHtml(str));
			// Tapping a row starts a private reply: the box gets "@name " with the cursor at the
			// end, and the private tab is selected and loaded.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					edtChat.setText("@" + msgListType.get(position).name + " ");
					int pos = edtChat.getText().length();
					edtChat.setSelection(pos);
					selectView(2);
					setChattype(4);
				}
			});
			return view;
		}

		/**
		 * Caches the row's views so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			TextView msg;
			LinearLayout root;
		}
	}
}
