/*
 * Shows the chat history with one partner and sends new messages to that partner. The partner is
 * picked from a spinner backed by User.historyUserChat, and addItems refills the list from
 * User.historyChat. addItem takes incoming comments: a comment from the open partner is shown, and
 * any other sender's comment goes to ChatHeadService. That sender is also added to a capped
 * recent-partner list stored in shared preferences. The Enter/Search key and the send button both
 * build "@name text#avatarUrl", reject it past 180 characters, send it through chatGame and echo
 * it locally. The static active and myDialog fields let outside code find a live instance.
 */
package com.welvivio.headchat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import org.json.JSONArray;

public class ListHistoryChat extends Activity {

	TextView txt_name;
	RelativeLayout root;
	ImageView close;
	EditText edt_chat;
	Button bt_send;
	ListView list_chat;
	public DiscussArrayAdapter adapter;
	RelativeLayout layout_input;
	/**
	 * True only between onResume and the next onPause or onDestroy, so callers can tell whether
	 * this screen is in the foreground.
	 */
	public static boolean active = false;
	String usename;
	String edt_name;
	StringBuilder sb_content;
	/**
	 * Set in onCreate to the newest instance so static callers can reach it, for example to call
	 * addItem.
	 */
	public static ListHistoryChat myDialog;
	Spinner spinner;

	/**
	 * Comments from the open partner are shown and scrolled into view. Comments from the current
	 * user are ignored. Comments from anyone else are passed to ChatHeadService as message, name
	 * and url extras.
	 */
	public void addItem(OneComment onecomment) {
		if (onecomment.name.equals(usename)) {
			adapter.add(onecomment);
			list_chat.setSelection(adapter.getCount());
		} else if (!onecomment.name.equals(User.getInstance().getDisplayName())) {	
			Intent i = new Intent(ListHistoryChat.this, ChatHeadService.class);
			i.putExtra(Utility.EXTRA_MSG, onecomment.comment);
			i.putExtra(Utility.EXTRA_NAME, onecomment.name);
			i.putExtra(Utility.EXTRA_URl, onecomment.url);
			User.getSActivity().startService(i);

			// The fixed system sender name and senders already in the list are not recorded.
			if (!User.historyUserChat.contains(onecomment.name)
					&& !onecomment.name.equals("Hệ thống")) {

				// Keeps at most 7 partners by dropping the oldest before adding, e.g. with 7
				// stored, entry 0 goes and the new name becomes index 6.
				if (User.historyUserChat.size() == 7) {
					User.historyUserChat.remove(0);
				}
				User.historyUserChat.add(onecomment.name);

				JSONArray jArray = new JSONArray();
				for (String s : User.historyUserChat) {
					jArray.put(s);
				}

				// Stores the whole list as a JSON array string under "history"; commit writes
				// synchronously.
				PreferenceManager
				.getDefaultSharedPreferences(User.getSActivity()).edit()
				.putString("history", jArray.toString()).commit();
			}
		}
	}

	public void addItems(String username) {
		adapter.countries.clear();
		adapter.notifyDataSetChanged();
		txt_name.setText(username);
		usename = username;
		edt_name = "@" + usename + " ";
		sb_content = new StringBuilder(edt_name);
		spinner.setSelection(getPositionSpinner(usename));
		User.user_currentchat = usename;
		for (int i = 0; i < User.historyChat.size(); i++) {
			if (username.equals(User.historyChat.get(i).name)) {
				adapter.add(User.historyChat.get(i));
			}
		}
		list_chat.setSelection(adapter.getCount());
	}
	/**
	 * Returns the first index holding name, or 0 when it is absent. With ["an","bo"], "bo" gives
	 * 1, and both "an" and an unknown name give 0.
	 */
	public int getPositionSpinner(String name){
		int pos = 0, len=User.historyUserChat.size();
		for(int i=0; i<len; i++){
			if (User.historyUserChat.get(i).equals(name)){
				pos = i;
				break;
			}
		}
		return pos;
	}
	public void initUI() {
		SActivity.setMarginLeftByRelativeByDpy(txt_name, 3);
		SActivity.setMarginTopByRelativeByDpy(txt_name, 3);
		SActivity.setViewSizeByDPy(close, 25, 25);
		SActivity.setMarginLeftByRelativeByDpy(list_chat, 3);
		SActivity.setMarginRightByRelativeByDpy(list_chat, 3);

		SActivity.setMarginLeftByRelativeByDpy(edt_chat, 3);
		SActivity.setMarginRightByRelativeByDpy(bt_send, 3);
		SActivity.setViewSizeByDPy(bt_send, 35, 26);

		SActivity.setViewSizeByDPy(spinner, 150, 35);
		SActivity.setViewHeightByDPy(edt_chat, 30);
		SActivity.setViewHeightByDPy(layout_input, 35);
		edt_chat.setTextSize(SActivity.TEXTSIZE - 1);
		// Shows a send action and keeps the keyboard from switching to its fullscreen extract
		// editor, e.g. in landscape.
		edt_chat.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| EditorInfo.IME_FLAG_NO_FULLSCREEN
				| EditorInfo.IME_ACTION_SEND);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window feature must be requested before setContentView; the transparent background
		// lets the layout render as a floating dialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_history_chatroom_dautruong);
		txt_name = (TextView) findViewById(R.id.txt_name);
		root = (RelativeLayout) findViewById(R.id.root);
		close = (ImageView) findViewById(R.id.close);
		edt_chat = (EditText) findViewById(R.id.edt_chat);
		bt_send = (Button) findViewById(R.id.bt_send);
		list_chat = (ListView) findViewById(R.id.list_chat);
		layout_input = (RelativeLayout) findViewById(R.id.layout_input);
		list_chat.setDivider(null);
		spinner = (Spinner) findViewById(R.id.spinner);
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, User.historyUserChat);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		// usename is still null here, so getPositionSpinner matches nothing and this selects index
		// 0.
		spinner.setSelection(getPositionSpinner(usename));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				addItems(User.historyUserChat.get(position));

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		initUI();
		adapter = new DiscussArrayAdapter(ListHistoryChat.this,
				R.layout.listitem_discuss);

		adapter.clear();
		list_chat.setAdapter(adapter);

		// The partner comes from the "username" extra; addItems then loads that partner's history.
		usename = getIntent().getStringExtra("username");
		myDialog = this;
		addItems(usename);
		
		close.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				ListHistoryChat.this.finish();
			}
		});

		edt_chat.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only to the key-up of Enter or Search and always returns false, so the
				// event is never consumed.
				if ((event != null && (event.getAction() == KeyEvent.ACTION_UP))
						&& ((keyCode == KeyEvent.KEYCODE_SEARCH)
								|| (keyCode == KeyEvent.KEYCODE_ENTER))) {
					if (!edt_chat.getText().toString().equals("")) {
						try {
							String noidung = edt_chat.getText()
									.toString().trim();
							sb_content.append(noidung);
							// The limit counts the "@name " prefix. For partner "bob" the prefix
							// is 5 characters, leaving 175 for text. On rejection the buffer is
							// reset, but the typed text stays in the field.
							if (sb_content.length() > 180) {
								User.getSActivity().showShortToast(
										getString(R.string.c3_mail_maxlength));
								sb_content = new StringBuilder(edt_name);
								return false;
							}

							// The "#" and avatar URL are appended after the length check, so they
							// never count toward the 180 limit.
							sb_content
							.append("#" + User.getInstance().avatar_url);

							User.getInstance().chatGame(
									sb_content.toString(), 4);
							adapter.add(new OneComment(false, noidung,
									usename, User.getInstance().avatar_url));
							// The echo is filed under the partner's name, so addItems shows it
							// again when this partner is reopened.
							User.historyChat.add(new OneComment(false,
									noidung, usename, User.getInstance().avatar_url));
							edt_chat.setText("");
							sb_content = new StringBuilder(edt_name);
							list_chat.setSelection(adapter.getCount());
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									edt_chat.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							return false;
						} catch (NumberFormatException e) {
							return false;
						}
					}
				}
				return false;
			}
		});

		// Same send sequence as the key listener, including the 180-character check and the buffer
		// reset.
		bt_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
System.out.println("vao day chua");
				if (!edt_chat.getText().toString().equals("")) {
					try {
						String noidung = edt_chat.getText()
								.toString().trim();
						sb_content.append(noidung);
						if (sb_content.length() > 180) {
							User.getSActivity().showShortToast(
									User.getSActivity().getString(R.string.c3_mail_maxlength));
							sb_content = new StringBuilder(edt_name);
							return;
						}
						sb_content
						.append("#" + User.getInstance().avatar_url);

						User.getInstance().chatGame(sb_content.toString(), 4);
						adapter.add(new OneComment(false, noidung, usename,
								User.getInstance().avatar_url));
						User.historyChat.add(new OneComment(false, noidung,
								usename, User.getInstance().avatar_url));
						edt_chat.setText("");
						sb_content = new StringBuilder(edt_name);
						list_chat.setSelection(adapter.getCount());
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								edt_chat.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (NumberFormatException e) {
					}

				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
	}
}
