/*
 * Shows a chat screen with four tabs; the selected tab decides which chat channel is read and, for
 * three of the tabs, which channel new messages are sent on. A tab click goes through selectPage
 * to setChattype, which updates the send type, the read type and the label. setChattype then pulls
 * the matching history from User and renders it through appendChatContent. Messages are sent from
 * either the Enter key or the send button, and both paths apply the same private-message syntax
 * check before handing the text to User.chatGame.
 */
package com.selnovel.facts.chatroom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class ChatRoom extends SActivity {
	Handler handler = new Handler();

	private EditText edtChat;
	private Button btnSendChat;
	private TextView msgChatContent;

	private Button btnFrag1, btnFrag2, btnFrag3, btnFrag4;
	/**
	 * Channel new messages are sent on, set to 1, 2 or 4 by the tabs; the fourth tab passes 0,
	 * which leaves it unchanged, while chattyperead does take that 0.
	 */
	private int chattypesend;

	// ///////////////////////////////// Chat Management///////////////////
	public int chattyperead;

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatroom);
		findViewById(R.id.close).setOnClickListener(
				new OnclickWithSoundListener() {

					@Override
					public void OnClickWithSound(View v) {
						finish();
					}
				});
		btnFrag1 = (Button) findViewById(R.id.btnFrag1);
		btnFrag2 = (Button) findViewById(R.id.btnFrag2);
		btnFrag3 = (Button) findViewById(R.id.btnFrag3);
		btnFrag4 = (Button) findViewById(R.id.btnFrag4);
		btnFrag1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPage(0);
			}
		});

		btnFrag2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPage(1);
			}
		});
		btnFrag3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPage(2);
			}
		});
		btnFrag4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPage(3);
			}
		});
		// Must run before any tab is selected, because setChattype ends in appendChatContent,
		// which uses msgChatContent, and initialize is what assigns that field.
		initialize();
		// Highlights the fourth tab and loads channel 0; chattypesend still holds its default 0
		// here, so no label text is written yet.
		selectPage(3);
		// Sets the default send channel to 2; the following setChattype(0) keeps it, writes the
		// label for 2 and reloads channel 0 without changing the highlighted tab.
		chattypesend = 2;
		setChattype(0);
	}

	/**
	 * Maps the tab index to a channel (0 to 2, 1 to 1, 2 to 4, 3 to 0) and highlights the chosen
	 * tab with yellow text and the selected background while resetting the other three; an index
	 * outside 0 to 3 does nothing.
	 */
	void selectPage(int currentTab) {
		if (currentTab == 0)// game
		{
			setChattype(2);
			btnFrag1.setTextColor(0xffffe401);
			btnFrag2.setTextColor(0xffffffff);
			btnFrag3.setTextColor(0xffffffff);
			btnFrag4.setTextColor(0xffffffff);
			btnFrag1.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
			btnFrag2.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag3.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag4.setBackgroundResource(R.drawable.setting_tab_item_bg);
		}
		if (currentTab == 1)// thế giới
		{
			setChattype(1);
			btnFrag1.setTextColor(0xffffffff);
			btnFrag2.setTextColor(0xffffe401);
			btnFrag3.setTextColor(0xffffffff);
			btnFrag4.setTextColor(0xffffffff);
			btnFrag1.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag2.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
			btnFrag3.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag4.setBackgroundResource(R.drawable.setting_tab_item_bg);
		}
		if (currentTab == 2)// chat riêng
		{
			setChattype(4);
			btnFrag1.setTextColor(0xffffffff);
			btnFrag2.setTextColor(0xffffffff);
			btnFrag3.setTextColor(0xffffe401);
			btnFrag4.setTextColor(0xffffffff);
			btnFrag1.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag2.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag3.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
			btnFrag4.setBackgroundResource(R.drawable.setting_tab_item_bg);
		}
		if (currentTab == 3)// giữ kiểu chat gửi hiện tại
		{
			setChattype(0);
			btnFrag1.setTextColor(0xffffffff);
			btnFrag2.setTextColor(0xffffffff);
			btnFrag3.setTextColor(0xffffffff);
			btnFrag4.setTextColor(0xffffe401);
			btnFrag1.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag2.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag3.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag4.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
		}
	}

	private void initialize() {
		setViewsWidthByDPy(new View[] { btnFrag1, btnFrag2, btnFrag3, btnFrag4 }, 80);
		setViewsWidthByDPy(new View[] { findViewById(R.id.btnClose) }, 94);
		setViewWidthByDPy(R.id.tvchattype, 80); 
		setViewWidthByDPy(R.id.btnSendChat, 60);
		setViewHeightByDPy(R.id.msgcomposepanel, 40);

		findViewById(R.id.edtChat).setPadding(dpyToPx(5), 0, dpyToPx(5), 0);
		((RelativeLayout.LayoutParams) findViewById(R.id.edtChat).getLayoutParams()).topMargin = dpyToPx(5);
		((RelativeLayout.LayoutParams) findViewById(R.id.edtChat).getLayoutParams()).bottomMargin = dpyToPx(5);

		// Text size follows screen height: for example, heightPixels 1080 gives 1080 / 22 ≈ 49.1
		// px, which is converted to sp and then increased by 1.
		float fontsizesmalcommon = pixelsToSp(displaymetrics.heightPixels / 22f) + 1;
		btnFrag1.setTextSize(fontsizesmalcommon);
		btnFrag2.setTextSize(fontsizesmalcommon);
		btnFrag3.setTextSize(fontsizesmalcommon);
		((Button) findViewById(R.id.wr_btn_back)).setTextSize(fontsizesmalcommon);
		// btn back
		findViewById(R.id.wr_btn_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});

		msgChatContent = (TextView) findViewById(R.id.msgChatContent);
		msgChatContent.setText("");
		msgChatContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		edtChat = (EditText) findViewById(R.id.edtChat);
		edtChat.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		edtChat.setImeActionLabel("Gửi", EditorInfo.IME_ACTION_SEND);
		edtChat.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				EditText e = (EditText) v;
				int action = event.getAction();
				try {
					// ACTION_DOWN is 0, so this runs when the Enter key is released or repeats,
					// not when it is pressed; the listener returns false afterwards, leaving the
					// event unconsumed.
					if (action != 0 && (keyCode == KeyEvent.KEYCODE_ENTER)) {
						String msg = e.getText().toString().trim();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(e.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						// In private mode the text must start with '@', contain a space, and not
						// have that space directly after the '@': '@bob hi' passes, while '@ hi'
						// or 'bob hi' shows the hint and sends nothing.
						if (chattypesend == 4
								&& (msg.indexOf("@") != 0 || !msg.contains(" ")
										|| msg.indexOf(' ') == 1)) {
							// Chat riêng sai cú pháp: hiện thị gợi ý cú pháp
							appendChatContent("<br>"
									+ "<font color='#d25b5b'>cú pháp chat riêng: </font>"
									+ "<font color='#00192c'>@tên_người_nhận nội_dung</font>");
						} else if ((msg.indexOf("@") == 0)
								&& (msg.indexOf(' ') > 1)) {
							// "@tên nội_dung" luôn gửi dạng chat riêng, giữ lại người nhận
							User.getInstance().chatGame(msg, 4);
							// Keeps '@name ' in the box so the next message goes to the same
							// recipient: sending '@bob hi' leaves '@bob ' behind.
							String usersent = msg.substring(0,
									msg.indexOf(' ') + 1);

							edtChat.setText(usersent);
						} else {
							// Any other text goes out on the current send channel, and the box is
							// cleared.
							User.getInstance().chatGame(msg, chattypesend);
							edtChat.setText("");
						}

					}
				} catch (NumberFormatException nfe) {
					;
				}
				return false;
			}
		});
		btnSendChat = (Button) findViewById(R.id.btnSendChat);
		btnSendChat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					String msg = edtChat.getText().toString().trim();
					// Unlike the Enter key path, the button refuses messages longer than 180
					// characters after trimming; it shows a toast and keeps the text.
					if (msg.length() > 180) {
						showShortToast(getString(R.string.c3_mail_maxlength));
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edtChat.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						// Uses the same routing as the Enter key handler: the private-syntax hint
						// first, then '@name text' sent as private, otherwise the current channel.
						if (chattypesend == 4
								&& (msg.indexOf("@") != 0 || !msg.contains(" ")
										|| msg.indexOf(' ') == 1)) {
							// Chat riêng sai cú pháp: hiện thị gợi ý cú pháp
							appendChatContent("<br>"
									+ "<font color='#d25b5b'>cú pháp chat riêng: </font>"
									+ "<font color='#ffcb00'>@tên_người_nhận "
									+ " <khoảng cách>  nội_dung</font>");
						} else if ((msg.indexOf("@") == 0)
								&& (msg.indexOf(' ') > 1)) {
							// "@tên nội_dung" luôn gửi dạng chat riêng, giữ lại người nhận
							User.getInstance().chatGame(msg, 4);
							String usersent = msg.substring(0,
									msg.indexOf(' ') + 1);

							edtChat.setText(usersent);
						} else {
							User.getInstance().chatGame(msg, chattypesend);
							edtChat.setText("");
						}
					}
				} catch (NumberFormatException nfe) {
					;
				}

			}
		});
		edtChat.setText("");
	}

	// Set kiểu Chat
	private void setChattype(int type) {
		// Type 0 changes only what is read, so the send channel and its label keep their previous
		// values; any other type sets both.
		if (type != 0)
			chattypesend = type;
		chattyperead = type;

		TextView chattype = (TextView) findViewById(R.id.tvchattype);
		// Only channels 1, 2 and 4 have label text; for any other send value the label keeps
		// whatever it showed before.
		if (chattypesend == 1) {
			chattype.setText("Thế giới");
		} else if (chattypesend == 2) {
			chattype.setText("Game");
		} else if (chattypesend == 4) {
			chattype.setText("Chat riêng");
		}
		// Refreshes User.msgChat for the read channel, then shows it as the whole chat text.
		User.updateMsgChat(chattyperead);
		appendChatContent(User.msgChat);

	}

	public void appendChatContent(final String msg) {
		// Sets the view's entire text to the HTML-rendered string, so whatever was shown before is
		// replaced, including history when a syntax hint is passed.
		msgChatContent.setText(Html.fromHtml(msg));
		// Delayed 200 ms so the new text has a layout before the scroll position is measured.
		msgChatContent.postDelayed(new Runnable() {

			public void run() {
				// Scroll target is the content height (top of the line past the last one) minus
				// the view height: 900 − 600 = 300 gives scrollTo(0, 360) with the extra 60 px;
				// content that fits, or a missing layout, scrolls to the top.
				int scrollAmount = 0;
				if (msgChatContent.getLayout() != null)
					scrollAmount = msgChatContent.getLayout().getLineTop(
							msgChatContent.getLineCount())
							- msgChatContent.getHeight();
				if (scrollAmount > 0)
					msgChatContent.scrollTo(0, scrollAmount + 60);
				else
					msgChatContent.scrollTo(0, 0);
			}
		}, 200);

	}

}
