/*
 * An abstract activity base for card-table screens that builds the in-table chat and two dialogs:
 * an invite list and a table setting dialog. Typed or quick-pick chat text goes to
 * User.getInstance().chatInGame, and incoming text goes to chatboxappend, which writes it into
 * both the compact chat box and the history panel. Subclasses must call regChatTable after their
 * layout with the chat ids is in place, because chatboxappend, initUIChat and showChatInGame all
 * use the view fields it assigns. Invite requests go out as JSON packets through TelvetraClient on
 * background threads. SettingDialogV4 builds stake buttons from User.tableOptionList and, on OK,
 * sends the chosen stake through a settings call picked by User.gameId.
 */
package com.selnovel.logic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnovel.game.bacay.GameDataBacay;
import com.selnovel.game.chan.PlayingTableChan;
import com.selnovel.game.lieng.PlayTableLieng;
import com.selnovel.interfaces.IShowInviteBox;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.game.ChatMessage;
import com.welvivio.game.SettingDialogV2;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SPlayingTable extends SActivity implements
		IShowInviteBox {
	/**
	 * Read once, when the activity object is built, from the shared SActivity.displaymetrics, so
	 * these values do not follow later changes to it.
	 */
	public final int GAME_WIDTH = SPlayingTable.displaymetrics.widthPixels, GAME_HEIGHT = SPlayingTable.displaymetrics.heightPixels;
	public final int PLAYER_VIEW_WIDTH = 62, PLAYER_VIEW_HEIGHT = 82;
	/**
	 * Scales with the sum of the screen sides, e.g. 1280x720 gives 2000/57.2, about 35 px, before
	 * pixelsToSp converts it.
	 */
	public final float TEXTSIZE = pixelsToSp((GAME_HEIGHT + GAME_WIDTH) / 57.2f);
	/**
	 * Drives the height of the history panel. regChatTable creates it, and each close handler sets
	 * its range from chatboxHeight down to 0 before starting it.
	 */
	protected ValueAnimator anim_showChatHistory;
	protected int chatboxHeight;
	/**
	 * The two close handlers animate only while this is true, and they flip it back to false
	 * before animating.
	 */
	protected boolean showChatHistory;
	protected TextView chatHistoryContent;
	protected RelativeLayout chatHistory;


	/**
	 * Hooks that each concrete table supplies; nothing in this class calls them.
	 */
	public abstract void removePlayer(String username);

	public abstract void show_setting_dialog(int minigame, int ombh);

	public abstract void updateAllPlayerPosition();

	public abstract void updateVip();

	public abstract void clearTable();

	public abstract void leaveTable();

	/**
	 * Held on the activity so that an open dialog can be reached again; SettingDialogV4.refresh
	 * rebuilds its stake rows in place.
	 */
	public SettingDialogV2 settingDialog;
	public SettingDialogV4 settingDialogV4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Height-based text size, e.g. 720/22, about 32.7 px before conversion. It is used for the
	 * chat send button, the chat input and the quick messages.
	 */
	float tsize = pixelsToSp(SActivity.displaymetrics.heightPixels / 22f);

	/**
	 * Turns a JSONArray of player objects, read through the keys N, AG, V and Id, into invite
	 * rows. It remembers which positions were invited so a redrawn row keeps its disabled button,
	 * and it closes the owning dialog once every row has been invited.
	 */
	class ListPlayersAdapter extends BaseAdapter {
		JSONArray arr;
		int stake;
		/**
		 * Computed in the constructor from the screen sides; see there for the integer step.
		 */
		float size = 0;
		InviteDialog inviteDialog;
		Context ctx;
		LayoutInflater inflater;
		/**
		 * Counts only taps that actually sent an invite, because repeated taps on a position are
		 * rejected through invitedPos first.
		 */
		int cinvited;
		/**
		 * Needed because getView builds a new row on every call, so button state lives here rather
		 * than in the views.
		 */
		HashSet<Integer> invitedPos = new HashSet<Integer>();

		public ListPlayersAdapter(Context context, JSONArray data, int stake,
				InviteDialog inviteDialog) {
			super();
			this.arr = data;
			this.stake = stake;
			this.inviteDialog = inviteDialog;
			ctx = context;
			inflater = getLayoutInflater();
			// The sum is divided as ints before being stored in the float, e.g. (1280+720)/60
			// gives 33, not 33.3.
			size = (getDisplayMetrics().heightPixels + getDisplayMetrics().widthPixels) / 60;
			size = UtilGame.pixelsToSp(SPlayingTable.this, size);

			cinvited = 0;
		}

		@Override
		public int getCount() {
			// One row per array entry; an empty array gives an empty list.
			return arr.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns null instead of throwing when the index is outside the array.
			Object obj = null;
			try {
				obj = arr.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView is never reused. This placeholder is replaced by the inflated row before
			// any JSON read, so on a JSONException the row is returned with only the fields set
			// before the failing key.
			LinearLayout root = new LinearLayout(ctx);

			try {
				root = (LinearLayout) inflater.inflate(R.layout.invite_item,
						null);
				// Each row is given a fixed height of 35 through dpyToPx.
				root.setLayoutParams(new ListView.LayoutParams(
						ListView.LayoutParams.MATCH_PARENT, dpyToPx(35)));

				final JSONObject item = arr.getJSONObject(position);
				TextView player = (TextView) root.findViewById(R.id.player);

				player.setText(item.getString("N")); // ten
				player.setTextSize(size);

				TextView agnguoichoi = (TextView) root
						.findViewById(R.id.agnguoichoi);
				agnguoichoi.setText(UtilGame.formatAG(item.getInt("AG")));
				agnguoichoi.setTextSize(size);

				TextView chanthu = (TextView) root.findViewById(R.id.vip);
				chanthu.setText(item.getString("V"));
				chanthu.setTextSize(size);

				Button mime = (Button) root.findViewById(R.id.moi);
				mime.setTextSize(size);
				// Restores the used look for positions invited earlier, since this row was just
				// inflated fresh.
				if (invitedPos.contains(position)) {
					mime.setBackgroundResource(R.drawable.btn_bg_2);
					mime.setEnabled(false);
				}
				mime.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// add returns false for a position already present, so a second tap before
						// the button disables sends nothing and does not count twice.
						if (!invitedPos.add(position)) {
							return;
						}
						// The packet is sent off the UI thread. It carries evt ivp, T 1, the row's
						// Id as OID and the table stake as AG.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject json = new JSONObject();
									json = new JSONObject();
									json.put("evt", "ivp");
									json.put("T", 1);
									// Id is read inside the thread; if it is missing, the
									// JSONException is only printed and no packet is sent.
									json.put("OID", item.getInt("Id"));
									json.put("AG", stake);
									TelvetraClient.getInstance()
											.sendServicePacket(json.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();

						((Button) v).setBackgroundResource(R.drawable.btn_bg_2);
						((Button) v).setEnabled(false);

						// Once the count reaches the row count, the dialog closes, e.g. with 3
						// players the third invite makes cinvited 3 and dismisses it.
						cinvited++;
						if (cinvited >= getCount()) {
							inviteDialog.dismiss();
						}
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return root;
		}
	}

	/**
	 * The constructor prepares the content view and list, and show applies the window settings
	 * just before display.
	 */
	public class InviteDialog extends Dialog {
		View contentView;

		public InviteDialog(Context context, JSONArray data, int stake) {
			super(context);
			contentView = getLayoutInflater().inflate(R.layout.invite_dialog,
					null);
			ListView listView = (ListView) contentView
					.findViewById(R.id.listplayers);
			listView.setAdapter(new ListPlayersAdapter(context, data, stake,
					this));
			// The same integer division as the adapter, so both share one text size.
			float fs = (getDisplayMetrics().heightPixels + getDisplayMetrics().widthPixels) / 60;
			fs = UtilGame.pixelsToSp(SPlayingTable.this, fs);
			// Applies fs through setTextSizeByTag to the views under R.id.tt that match the
			// textsize_15 tag.
			setTextSizeByTag((ViewGroup) contentView.findViewById(R.id.tt),
					"textsize_15", fs);
		}

		@Override
		public void show() {
			// Window features must be requested before content is added, so both happen here
			// rather than in the constructor.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(contentView);
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(getWindow().getAttributes());
			// Both sides come from screen height, e.g. a height of 720 gives a window of 900 by
			// 504 px.
			lp.width = (int) (dm.heightPixels * 1.25);
			lp.height = (int) (dm.heightPixels * 0.7f);
			getWindow().setAttributes(lp);
			// Showing a dialog for an activity that is finishing can fail for lack of a window, so
			// display is skipped then.
			if (SPlayingTable.this != null && !SPlayingTable.this.isFinishing()) {
				super.show();
			}
		}
	}

	/**
	 * Each call replaces the click listener on invitePlayer, so the stake from the latest call is
	 * the one sent. The packet has T 0, AG and no OID, unlike the per-row invite.
	 */
	public void inviteSAPlayer(final int stake) {
		// Does nothing when the invitePlayer view is absent.
		if (invitePlayer != null) {
			invitePlayer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new Thread(new Runnable() {
						public void run() {
							try {

								JSONObject json = new JSONObject();
								json = new JSONObject();
								json.put("evt", "ivp");
								json.put("T", 0);
								json.put("AG", stake);
								TelvetraClient.getInstance().sendServicePacket(
										json.toString());

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			});
		}
	}

	public abstract void addPlayer(String playerName, int AG, int VIP,
			int avatar_id, boolean facebook, int myAgent, String sub_play,
			String moreinfo);

	/**
	 * Touches TextViews directly, so it must be called on the UI thread, and regChatTable must
	 * already have assigned both views.
	 */
	public void chatboxappend(String msg) {
		chatContent.append(msg);
		// The 200 ms delay lets the appended text be laid out before the scroll target is
		// measured.
		chatContent.postDelayed(new Runnable() {
			@Override
			public void run() {
				int scrollAmount = 0;
				// getLineTop(lineCount) is the full text height minus that of the view, e.g. 10
				// lines of 30 px in a 120 px view gives a scroll of 180. With no layout yet, the
				// amount stays 0 and the view is scrolled to the top.
				if (chatContent.getLayout() != null)
					scrollAmount = chatContent.getLayout().getLineTop(
							chatContent.getLineCount())
							- chatContent.getHeight();
				// if there is no need to scroll, scrollAmount will be <=0
				if (scrollAmount > 0)
					chatContent.scrollTo(0, scrollAmount);
				else
					chatContent.scrollTo(0, 0);
			}
		}, 200);

		// The same text and scroll logic applied to the history panel, so the two views stay in
		// step.
		chatHistoryContent.append(msg);
		chatHistoryContent.postDelayed(new Runnable() {
			@Override
			public void run() {
				int scrollAmount = 0;
				if (chatHistoryContent.getLayout() != null)
					scrollAmount = chatHistoryContent.getLayout().getLineTop(
							chatHistoryContent.getLineCount())
							- chatHistoryContent.getHeight();
				// if there is no need to scroll, scrollAmount will be <=0
				if (scrollAmount > 0)
					chatHistoryContent.scrollTo(0, scrollAmount);
				else
					chatHistoryContent.scrollTo(0, 0);
			}
		}, 200);
	}

	protected TextView chatContent;

	/**
	 * Must run after the content view holding all the chat ids is set, since every lookup here
	 * assumes those views exist.
	 */
	protected void regChatTable() {
		showChatHistory = false;

		// Integer division before conversion, e.g. 720/26 gives 27.
		float fs = UtilGame.pixelsToSp(this, getDisplayMetrics().heightPixels / 26);

		chatContent = (TextView) findViewById(R.id.chatContent);
		chatContent.setText("");
		chatContent.setTextSize(fs);

		chatContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		chatHistory = (RelativeLayout) findViewById(R.id.chatHistory);
		chatHistory.setVisibility(View.VISIBLE);
		// The panel is made visible but with zero height, so showing it is a matter of growing its
		// height.
		chatHistory.getLayoutParams().height = 0;

		// The close area takes a quarter of the screen width and its image a twelfth, e.g. 320 and
		// 106 px on a 1280 px screen.
		findViewById(R.id.clspanel).getLayoutParams().width = getDisplayMetrics().widthPixels / 4;
		findViewById(R.id.clsimg).getLayoutParams().width = getDisplayMetrics().widthPixels / 12;

		chatboxHeight = 0;

		final EditText input = (EditText) findViewById(R.id.inputmsg);
		input.setTextSize(fs);
		input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		input.setImeActionLabel("Gửi", EditorInfo.IME_ACTION_SEND);
		input.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				EditText messageTextbox = ((EditText) v);
				// Reacts only when the action is not ACTION_DOWN, so the down event of Enter is
				// skipped and the message is sent on the later event.
				if (event.getAction() != KeyEvent.ACTION_DOWN)
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						try {
							String mes = messageTextbox.getText().toString()
									.trim();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(messageTextbox
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							// The trimmed text is passed on even when it is empty.
							User.getInstance().chatInGame(mes);

							input.setText("");
						} catch (NumberFormatException e) {
						}
					}
				// Returning false leaves the key event to the default handling as well.
				return false;
			}
		});

		final ImageView showmsg = (ImageView) findViewById(R.id.btnShowMsg);
		
		// These two table types get a larger square button of 0.121 of screen height, e.g. 87 px
		// on a 720 px screen.
		if(this instanceof PlayingTableChan || this instanceof PlayTableLieng){
			showmsg.getLayoutParams().width  = (int) (getDisplayMetrics().heightPixels*0.121f);
			showmsg.getLayoutParams().height = (int) (getDisplayMetrics().heightPixels*0.121f);
		}
		
		showmsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				showChatInGame(true);
			}
		});

		// The same close behaviour as the image below; either target hides the keyboard and
		// collapses the panel, but only while it is open.
		findViewById(R.id.clspanel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (showChatHistory) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(input.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							showChatHistory = !showChatHistory;

							anim_showChatHistory.setIntValues(chatboxHeight, 0);
							anim_showChatHistory.start();
						}
					}
				});

		// Repeats the close-panel handler so a tap on the image works like a tap on its panel.
		findViewById(R.id.clsimg).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (showChatHistory) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(input.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							showChatHistory = !showChatHistory;

							anim_showChatHistory.setIntValues(chatboxHeight, 0);
							anim_showChatHistory.start();
						}
					}
				});

		history = (RelativeLayout) findViewById(R.id.history);
		relay_chat_new = (RelativeLayout) findViewById(R.id.relay_chat_new);
		icon_chat_new = (ImageView) findViewById(R.id.icon_chat_new);
		btn_send_gui = (Button) findViewById(R.id.btn_send_gui);
		inputmsg_new = (EditText) findViewById(R.id.inputmsg_new);
		view1 = findViewById(R.id.view1);
		close_chat = (ImageView) findViewById(R.id.close_chat);

		// The array has exactly eight slots, and each one must be filled here because
		// showChatInGame indexes all of them.
		txt_chat[0] = (TextView) findViewById(R.id.chatmsg1);
		txt_chat[1] = (TextView) findViewById(R.id.chatmsg2);
		txt_chat[2] = (TextView) findViewById(R.id.chatmsg3);
		txt_chat[3] = (TextView) findViewById(R.id.chatmsg4);
		txt_chat[4] = (TextView) findViewById(R.id.chat5);
		txt_chat[5] = (TextView) findViewById(R.id.chat6);
		txt_chat[6] = (TextView) findViewById(R.id.chat7);
		txt_chat[7] = (TextView) findViewById(R.id.chat8);

		setViewHeightByDPx(relay_chat_new, 190);
		setViewSizeByDPx(icon_chat_new, 32, 32);
		setViewSizeByDPx(btn_send_gui, 35, 26);
		setViewTextSize(btn_send_gui, tsize);
		((RelativeLayout.LayoutParams) btn_send_gui.getLayoutParams()).rightMargin = dpyToPx(5);

		setViewHeightByDPx(inputmsg_new, 30);
		((RelativeLayout.LayoutParams) inputmsg_new.getLayoutParams()).leftMargin = dpyToPx(5);
		((RelativeLayout.LayoutParams) inputmsg_new.getLayoutParams()).rightMargin = dpyToPx(5);
		setViewWidthByDPx(view1, 40);
		setViewSizeByDPx(close_chat, 35, 35);
		inputmsg_new.setTextSize(tsize);

		// Each quick message is styled the same way: 30 high, the shared text size, black text and
		// a top margin.
		for (int i = 0; i < txt_chat.length; i++) {
			setViewHeightByDPx(txt_chat[i], 30);
			setViewTextSize(txt_chat[i], tsize);
			txt_chat[i].setTextColor(Color.parseColor("#000000"));
			((RelativeLayout.LayoutParams) txt_chat[i].getLayoutParams()).topMargin = dpyToPx(10);
			// Even indexes get a left margin and odd ones a right margin, e.g. index 0 on the left
			// and index 1 on the right.
			if (i % 2 == 0) {
				((RelativeLayout.LayoutParams) txt_chat[i].getLayoutParams()).leftMargin = dpyToPx(10);
			} else {
				((RelativeLayout.LayoutParams) txt_chat[i].getLayoutParams()).rightMargin = dpyToPx(10);
			}

		}
		chatHistoryContent = (TextView) findViewById(R.id.chatHistoryContent);
		chatHistoryContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		// The new chat panel starts hidden until showChatInGame opens it.
		initUIChat(true);

		// Created with the single value chatboxHeight, which is 0 here. The real range is set
		// through setIntValues before each start.
		anim_showChatHistory = ValueAnimator.ofInt(chatboxHeight);
		anim_showChatHistory.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			// After the panel finishes resizing, the history is scrolled to its last line with the
			// same measure as chatboxappend.
			@Override
			public void onAnimationEnd(Animator animation) {
				int scrollAmount = 0;
				if (chatHistoryContent.getLayout() != null)
					scrollAmount = chatHistoryContent.getLayout().getLineTop(
							chatHistoryContent.getLineCount())
							- chatHistoryContent.getHeight();
				// if there is no need to scroll, scrollAmount will be <=0
				if (scrollAmount > 0)
					chatHistoryContent.scrollTo(0, scrollAmount);
				else
					chatHistoryContent.scrollTo(0, 0);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		anim_showChatHistory
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// Each frame writes the animated value into the history height and asks
						// for a new layout so the change shows.
						int value = (Integer) animation.getAnimatedValue();
						history.getLayoutParams().height = value;
						history.requestLayout();
					}
				});
		// Each open or close takes 400 ms.
		anim_showChatHistory.setDuration(400);

		// Keeps the soft keyboard from opening on its own when the table appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * INVISIBLE rather than GONE, so the hidden panels still keep their layout space.
	 */
	public void initUIChat(boolean hide) {
		if (hide) {
			history.setVisibility(View.INVISIBLE);
			relay_chat_new.setVisibility(View.INVISIBLE);

		} else {
			history.setVisibility(View.VISIBLE);
			relay_chat_new.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Eight quick-message slots, filled in order by regChatTable.
	 */
	protected TextView[] txt_chat = new TextView[8];
	protected ImageView icon_chat_new;
	protected ImageView close_chat;
	protected EditText inputmsg_new;
	protected Button btn_send_gui;
	protected View view1;
	protected RelativeLayout relay_chat_new;
	protected RelativeLayout history;

	/**
	 * Only true has an effect. Each call sets fresh listeners that replace the earlier ones, and
	 * refills the quick messages from ChatMessage.getChatText.
	 */
	public void showChatInGame(boolean show) {
		if (show) {
			initUIChat(false);
			inputmsg_new.setMaxLines(1);
			inputmsg_new.setImeActionLabel(getString(R.string.c3_btn_send),
					EditorInfo.IME_ACTION_SEND);
			inputmsg_new.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					EditText messageTextbox = ((EditText) v);
					// The same Enter handling as the old input, except that the panel is hidden
					// again after sending.
					if (event.getAction() != KeyEvent.ACTION_DOWN)
						if (keyCode == KeyEvent.KEYCODE_ENTER) {
							try {
								String mes = messageTextbox.getText().toString()
										.trim();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(messageTextbox
										.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								User.getInstance().chatInGame(mes);

								messageTextbox.setText("");
								initUIChat(true);
							} catch (NumberFormatException e) {
							}
						}
					return false;
				}
			});
			for (int i = 0; i < txt_chat.length; i++) {
				txt_chat[i].setText(ChatMessage.getChatText(i));
				// Copied into a final local so each listener sends the text of its own slot.
				final int k = i;
				txt_chat[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends the label exactly as shown, without trimming, then hides the
						// panel.
						String mes = txt_chat[k].getText().toString();
						User.getInstance().chatInGame(mes);
						initUIChat(true);
					}
				});
			}

			// The send button does what Enter does: trim, hide the keyboard, send, clear and hide
			// the panel.
			btn_send_gui.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mes = inputmsg_new.getText().toString().trim();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputmsg_new.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					User.getInstance().chatInGame(mes);
					inputmsg_new.setText("");
					initUIChat(true);
				}
			});

			// Closes the panel without sending anything.
			close_chat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initUIChat(true);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputmsg_new.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
		}
	}

	/**
	 * Builds the setting dialog in its constructor and shows different option sections depending
	 * on User.gameId. Stake radio buttons are made from User.tableOptionList and split over three
	 * rows, and a row listener keeps a single stake checked across the rows. OK sends the stake
	 * and its tenfold value through the game's settings call. Construction ends by sending a
	 * pctable request, and refresh rebuilds the rows from the current list.
	 */
	public class SettingDialogV4 extends Dialog {
		View contentView;
		RelativeLayout root;
		TextView text_title;
		LinearLayout chan_option, linear_xito, linear_songuoichoi;
		Spinner spinner0, spinner1;
		RadioGroup bacay_option;
		RadioButton rbNhatantat, rbChiachuong;
		CheckBox cbDanhnuoc;
		RelativeLayout relative_buttton;
		Button bt_ok, bt_huy;
		HorizontalScrollView hori;
		float tsize = pixelsToSp(SActivity.displaymetrics.heightPixels / 22f);

		RadioGroup groupRad1 = null, groupRad2 = null, groupRad3 = null;

		private List<RadioButton> rbs = null;

		private RadioGroup.OnCheckedChangeListener listener1, listener2,
				listener3;

		/**
		 * The stake last checked. Each button's listener writes its M value here; if no button is
		 * ever checked, it stays 0.
		 */
		int curvalue;
		/**
		 * Assigned to any button whose value equals oldStake, so check(preSelectedId) selects the
		 * current stake.
		 */
		final int preSelectedId = 1222;
		/**
		 * The stake the dialog was opened with, used only to pick the preselected button.
		 */
		int oldStake;

		public SettingDialogV4(Context context, int curstake, int nnnum,
				int tlc, int clc, int nnsolo, int nntu) {
			super(context);
			oldStake = curstake;
			contentView = getLayoutInflater().inflate(
					R.layout.table_create_new, null);
			root = (RelativeLayout) contentView.findViewById(R.id.root);
			if (LQ.gameApp == LQ.Game.c3
					|| LQ.gameApp == LQ.Game.fun52
					|| LQ.gameApp == LQ.Game.c3kh
					|| LQ.gameApp == LQ.Game.c3lao) {
				root.setBackgroundResource(R.drawable.bg_taoban_3c);
			}

			text_title = (TextView) contentView.findViewById(R.id.text_title);
			text_title.setText("SETTING");
			bt_ok = (Button) contentView.findViewById(R.id.bt_ok);

			groupRad1 = (RadioGroup) contentView.findViewById(R.id.radioGroup1);
			groupRad2 = (RadioGroup) contentView.findViewById(R.id.radioGroup2);
			groupRad3 = (RadioGroup) contentView.findViewById(R.id.radioGroup3);
			chan_option = (LinearLayout) contentView
					.findViewById(R.id.chan_option);
			linear_xito = (LinearLayout) contentView
					.findViewById(R.id.linear_xito);
			spinner0 = (Spinner) contentView.findViewById(R.id.spinner0);
			spinner1 = (Spinner) contentView.findViewById(R.id.spinner1);
			linear_songuoichoi = (LinearLayout) contentView
					.findViewById(R.id.linear_songuoichoi);
			relative_buttton = (RelativeLayout) contentView
					.findViewById(R.id.relative_buttton);
			bt_huy = (Button) contentView.findViewById(R.id.bt_huy);
			hori = (HorizontalScrollView) contentView.findViewById(R.id.hori);
			ArrayAdapter<CharSequence> customSpinner0 = null;
			ArrayAdapter<CharSequence> customSpinner1 = null;
			// Spinner content depends on User.gameId. 8002 and 8010 get one player-count list;
			// 8003 gets its own count list plus a rule list; 8009 gets no lists and relabelled
			// texts; all other ids get the default count list.
			if (User.gameId == 8002 || User.gameId == 8010) {
				customSpinner1 = ArrayAdapter.createFromResource(context,
						R.array.so_nguoi_choi_bacay,
						android.R.layout.simple_spinner_item);
			} else if (User.gameId == 8003) {
				customSpinner1 = ArrayAdapter.createFromResource(context,
						R.array.so_nguoi_choi_xito,
						android.R.layout.simple_spinner_item);
				customSpinner0 = ArrayAdapter.createFromResource(context,
						R.array.luat_choi, android.R.layout.simple_spinner_item);
			} else if (User.gameId == 8009) {
				// Both adapters stay null for this id, which leaves both spinners empty below.
				customSpinner1 = null;
				customSpinner0 = null;
				TextView txt_txt = (TextView) contentView
						.findViewById(R.id.text);
				txt_txt.setText(" B\u00e1\u00bb\ufffd l\u00c6\u00b0\u00e1\u00bb\u00a3t ");
				TextView txt_txt1 = (TextView) contentView
						.findViewById(R.id.text1);
				txt_txt1.setText(" T\u00e1\u00bb\u2022ng th\u00e1\u00bb\ufffdi gian ");
			} else {
				customSpinner1 = ArrayAdapter.createFromResource(context,
						R.array.so_nguoi_choi,
						android.R.layout.simple_spinner_item);
			}
			// Guarded because customSpinner1 is null for gameId 8009.
			if (customSpinner1 != null)
				customSpinner1
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner1.setAdapter(customSpinner1);
			spinner1.setSelection(0);
			spinner1.setEnabled(true);

			spinner0.setAdapter(customSpinner0);
			spinner0.setSelection(0);
			spinner0.setEnabled(true);

			bacay_option = (RadioGroup) contentView
					.findViewById(R.id.bacay_option);
			rbNhatantat = (RadioButton) contentView
					.findViewById(R.id.rgametype1);
			rbChiachuong = (RadioButton) contentView
					.findViewById(R.id.rgametype2);
			cbDanhnuoc = (CheckBox) contentView.findViewById(R.id.cbDanhnuoc);
			// Checking the first game type disables the checkbox; any other choice enables it.
			bacay_option
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							if (bacay_option.getCheckedRadioButtonId() == rbNhatantat
									.getId())
								cbDanhnuoc.setEnabled(false);
							else
								cbDanhnuoc.setEnabled(true);
						}
					});

			// Sizing runs before the per-game sections are made visible.
			initUI();

			// Only the sections matching the current gameId are shown, and the others keep their
			// layout visibility.
			if (User.gameId == 8007)
				chan_option.setVisibility(View.VISIBLE);
			if (User.gameId == 8003 || User.gameId == 8009)
				linear_xito.setVisibility(View.VISIBLE);
			if (User.gameId == 8002)
				bacay_option.setVisibility(View.VISIBLE);

			// Float division here, e.g. 2000/60.0 gives 33.3, unlike the integer step in the
			// invite dialog.
			float fs = (getDisplayMetrics().heightPixels + getDisplayMetrics().widthPixels) / 60.0f;
			fs = UtilGame.pixelsToSp(context, fs);

			curvalue = 0;
			rbs = new ArrayList<RadioButton>();

			// One button per table option, kept in rbs in list order so the three loops below can
			// split it by index.
			for (int i = 0; i < User.tableOptionList.size(); i++) {
				RadioButton nn = new RadioButton(context);
				final int val = User.tableOptionList.get(i).M;

				// An option with D equal to 0 is shown but cannot be checked.
				if (User.tableOptionList.get(i).D == 0) {
					nn.setEnabled(false);
				}

				nn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							curvalue = val;
						}
					}
				});

				if (LQ.gameApp == LQ.Game.dautruong) {
					nn.setButtonDrawable(R.drawable.bg_radio_dautruong);
				}
				// Duplicate values equal to oldStake would all receive this same id.
				if (val == oldStake) {
					nn.setId(preSelectedId);
				}

				nn.setText(UtilGame.formatAG(val));
				nn.setTextSize(fs - 1);
				nn.setTypeface(Typeface.DEFAULT_BOLD);

				rbs.add(nn);

			}

			// Rows split at n/3 and 2n/3, e.g. 8 options give rows of indexes 0–1, 2–4 and 5–7.
			// With 2 options the first row is empty.
			for (int i = 0; i < User.tableOptionList.size() / 3; i++) {
				groupRad1
						.addView(rbs.get(i), dpyToPx(105), RadioGroup.LayoutParams.MATCH_PARENT);
			}

			for (int i = User.tableOptionList.size() / 3; i < User.tableOptionList
					.size() * 2 / 3; i++) {
				groupRad2
						.addView(rbs.get(i), dpyToPx(105), RadioGroup.LayoutParams.MATCH_PARENT);
			}

			for (int i = User.tableOptionList.size() * 2 / 3; i < User.tableOptionList
					.size(); i++) {
				groupRad3
						.addView(rbs.get(i), dpyToPx(105), RadioGroup.LayoutParams.MATCH_PARENT);
			}

			// Called on all three rows because the preselected button can sit in any of them. The
			// row listeners are not attached yet, so this does not trigger any cross-row clearing.
			groupRad1.check(preSelectedId);
			groupRad2.check(preSelectedId);
			groupRad3.check(preSelectedId);

			bt_huy.setOnClickListener(new OnclickWithSoundListener() {

				@Override
				public void OnClickWithSound(View v) {
					dismiss();
				}
			});

			// j is always ten times the chosen stake, e.g. 500 gives 5000. If nothing was checked,
			// both values sent are 0.
			bt_ok.setOnClickListener(new OnclickWithSoundListener() {
				@Override
				public void OnClickWithSound(View v) {
					int i = curvalue;
					int j = i * 10;

					// The settings call depends on gameId. 8007 adds three checkbox flags, 8002 a
					// play mode, 8003 a rule code, and every other id sends only the stake pair.
					if (User.gameId == 8007) {
						i = curvalue;
						int g = ((CheckBox) contentView
								.findViewById(R.id.chk_ga)).isChecked() ? 1 : 0;
						int c = ((CheckBox) contentView
								.findViewById(R.id.chk_denlang)).isChecked() ? 1
								: 0;
						int h = ((CheckBox) contentView
								.findViewById(R.id.chk_huongdan)).isChecked() ? 1
								: 0;

						User.getInstance().settingTableChan(
								curvalue,
								j, 0, g, c, h);
					} else if (User.gameId == 8002) {
						i = curvalue;
						// Starts from the dealer-with-water mode. The first radio picks NHATANTAT;
						// the second picks between the two dealer modes by the checkbox.
						int g = GameDataBacay.CHOICHUONGDANHNUOC;
						if (rbNhatantat.isChecked())
							g = GameDataBacay.NHATANTAT;
						else if (rbChiachuong.isChecked())
							g = cbDanhnuoc.isChecked() ? GameDataBacay.CHOICHUONGDANHNUOC
									: GameDataBacay.CHOICHUONG;

						User.getInstance().settingTableBacay(i, j, 0, g);
					}
					else if (User.gameId == 8003) {
						i = curvalue;
						// The rule spinner position is mapped through getLuatChoi, e.g. position 1
						// sends 3.
						int d = getLuatChoi(spinner0.getSelectedItemPosition()); 
						User.getInstance().settingTableXito(i, j, 0, d);
					}
					else {
						i = curvalue;
						User.getInstance().settingTable(i, j, 0);
					}
					dismiss();
				}
			});

			// check1 runs once for the preselected stake. The listener fields are already set at
			// this point because instance initializer blocks run before the rest of the
			// constructor body.
			check1();
			groupRad1.setOnCheckedChangeListener(listener1);
			groupRad2.setOnCheckedChangeListener(listener2);
			groupRad3.setOnCheckedChangeListener(listener3);

			// Sent inline on the calling thread, unlike the invite packets, which each get their
			// own thread.
			try {
				JSONObject obj = new JSONObject();
				obj.put("evt", "pctable");
				TelvetraClient.getInstance().sendServicePacket(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * A stake of 100 or less, including 0 when nothing is checked, resets spinner1 to its
		 * first entry and locks it; a larger stake unlocks it.
		 */
		void check1() {
			if(curvalue <= 100){
				spinner1.setSelection(0);
				spinner1.setEnabled(false);
				spinner1.setClickable(false);
			} else {
				spinner1.setEnabled(true);
				spinner1.setClickable(true);
			}
		}

		/**
		 * Maps spinner position 0 to 2 and 1 to 3; any other position gives 0.
		 */
		public int getLuatChoi(int id) {
			if (id == 0)
				return 2;
			if (id == 1)
				return 3;
			return 0;
		}

		/**
		 * First applies the default sizes, then overrides some of them for the gameApp values
		 * listed below.
		 */
		public void initUI() {
			int lm = 0;
			setViewHeightByDPy(linear_songuoichoi, 35);
			((RelativeLayout.LayoutParams) linear_songuoichoi.getLayoutParams()).topMargin = dpyToPx(25);
			setViewHeightByDPy(chan_option, 35);
			setViewHeightByDPy(linear_xito, 35);
			setViewHeightByDPy(bacay_option, 35);
			setViewWidthByDPy(bt_ok, 90);
			setViewWidthByDPy(bt_huy, 90);
			// The buttons use the base text size plus 9.5, and that offset drops to 3 in the
			// branch below.
			setViewTextSize(bt_ok, tsize + 9.5f);
			setViewTextSize(bt_huy, tsize + 9.5f);
			bt_ok.setTypeface(typeface1);
			bt_huy.setTypeface(typeface1);
			setViewTextSize(text_title, tsize);
			((RelativeLayout.LayoutParams) text_title.getLayoutParams()).topMargin = dpyToPx(25);
			setViewSizeByDPy(relative_buttton, 200, 30);
			((RelativeLayout.LayoutParams) relative_buttton.getLayoutParams()).bottomMargin = dpyToPx(13);
			setViewSizeByDPy(hori, 300, 117);
			((RelativeLayout.LayoutParams) hori.getLayoutParams()).topMargin = dpyToPx(5);

			// For these gameApp values the title, scroll area and button sizes set above are
			// replaced, and the buttons and labels are restyled.
			if (LQ.gameApp == LQ.Game.c3
					|| LQ.gameApp == LQ.Game.fun52
					|| LQ.gameApp == LQ.Game.c3kh
					|| LQ.gameApp == LQ.Game.c3lao) {
				bt_ok.setTypeface(typeface1);
				bt_huy.setTypeface(typeface1);
				
				 lm = 8;
				setViewTextSize(text_title, tsize + 5);
				((RelativeLayout.LayoutParams) text_title.getLayoutParams()).topMargin = dpyToPx(lm);

				setViewSizeByDPy(hori, 320, 117);
				((RelativeLayout.LayoutParams) hori.getLayoutParams()).topMargin = dpyToPx(8);

				((RelativeLayout.LayoutParams) linear_songuoichoi.getLayoutParams()).topMargin = dpyToPx(5);
				setViewSizeByDPy(relative_buttton, 350, 30);
				setViewTextSize(bt_ok, tsize + 3);
				setViewTextSize(bt_huy, tsize + 3);
				bt_ok.setTypeface(null, Typeface.BOLD);
				bt_huy.setTypeface(null, Typeface.BOLD);
				bt_ok.setBackgroundResource(R.drawable.bg_bt_taoban_3c);
				bt_huy.setBackgroundResource(R.drawable.bt_huy_3c);
				bt_ok.setTextColor(Color.parseColor("#000000"));
				bt_huy.setTextColor(Color.parseColor("#000000"));
				((TextView) contentView.findViewById(R.id.text))
						.setTextColor(Color.parseColor("#9dfa07"));
				((TextView) contentView.findViewById(R.id.text1))
						.setTextColor(Color.parseColor("#9dfa07"));
			}
		}

		// checking a stake in one row clears the check in the other rows
		{
			// Each listener detaches another row's listener before clearing that row, so clearing
			// does not trigger its listener, then reattaches it.
			listener1 = new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// A cleared row reports -1, and then no other row is touched.
					if (checkedId != -1) {
						groupRad2.setOnCheckedChangeListener(null);
						groupRad2.clearCheck();
						groupRad2.setOnCheckedChangeListener(listener2);

						groupRad3.setOnCheckedChangeListener(null);
						groupRad3.clearCheck();
						groupRad3.setOnCheckedChangeListener(listener3);
					}

					check1();
				}
			};
			listener2 = new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId != -1) {
						groupRad1.setOnCheckedChangeListener(null);
						groupRad1.clearCheck();
						groupRad1.setOnCheckedChangeListener(listener1);

						groupRad3.setOnCheckedChangeListener(null);
						groupRad3.clearCheck();
						groupRad3.setOnCheckedChangeListener(listener3);
					}

					check1();
				}
			};
			listener3 = new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId != -1) {
						groupRad1.setOnCheckedChangeListener(null);
						groupRad1.clearCheck();
						groupRad1.setOnCheckedChangeListener(listener1);

						groupRad2.setOnCheckedChangeListener(null);
						groupRad2.clearCheck();
						groupRad2.setOnCheckedChangeListener(listener2);
					}

					check1();
				}
			};
		}

		/**
		 * Must only be called after the constructor, since it reattaches the listeners created
		 * there and reuses oldStake for the preselection.
		 */
		public void refresh() {
			// All buttons are dropped and rebuilt from the current User.tableOptionList, so the
			// rows match a list that has changed since construction.
			rbs.clear();
			groupRad1.removeAllViews();
			groupRad2.removeAllViews();
			groupRad3.removeAllViews();
			float fs = (getDisplayMetrics().heightPixels + getDisplayMetrics().widthPixels) / 60.0f;
			fs = UtilGame.pixelsToSp(getContext(), fs);

			// Resetting here means the stake stays 0 unless the preselection below finds a button.
			curvalue = 0;
			rbs = new ArrayList<RadioButton>();

			for (int i = 0; i < User.tableOptionList.size(); i++) {
				RadioButton nn = new RadioButton(getContext());
				final int val = User.tableOptionList.get(i).M;

				if (User.tableOptionList.get(i).D == 0) {
					nn.setEnabled(false);
				}

				nn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							curvalue = val;
						}
					}
				});

				if (LQ.gameApp == LQ.Game.dautruong) {
					nn.setButtonDrawable(R.drawable.bg_radio_dautruong);
				}
				if (val == oldStake) {
					nn.setId(preSelectedId);
				}

				nn.setText(UtilGame.formatAG(val));
				nn.setTextSize(fs - 1);
				nn.setTypeface(Typeface.DEFAULT_BOLD);

				rbs.add(nn);

			}

			// Uses the same one-third split as the constructor, so the rows have the same shape
			// for the same count.
			for (int i = 0; i < User.tableOptionList.size() / 3; i++) {
				groupRad1
						.addView(rbs.get(i), dpyToPx(105), RadioGroup.LayoutParams.MATCH_PARENT);
			}

			for (int i = User.tableOptionList.size() / 3; i < User.tableOptionList
					.size() * 2 / 3; i++) {
				groupRad2
						.addView(rbs.get(i), dpyToPx(105), RadioGroup.LayoutParams.MATCH_PARENT);
			}

			for (int i = User.tableOptionList.size() * 2 / 3; i < User.tableOptionList
					.size(); i++) {
				groupRad3
						.addView(rbs.get(i), dpyToPx(105), RadioGroup.LayoutParams.MATCH_PARENT);
			}

			// Unlike in the constructor, the row listeners are already attached here, so they are
			// detached while preselecting and reattached after check1 runs.
			groupRad1.setOnCheckedChangeListener(null);
			groupRad2.setOnCheckedChangeListener(null);
			groupRad3.setOnCheckedChangeListener(null);
			groupRad1.check(preSelectedId);
			groupRad2.check(preSelectedId);
			groupRad3.check(preSelectedId);
			check1();
			groupRad1.setOnCheckedChangeListener(listener1);
			groupRad2.setOnCheckedChangeListener(listener2);
			groupRad3.setOnCheckedChangeListener(listener3);

		}

		/**
		 * Window features and content are applied here, before display, as in InviteDialog.
		 */
		@Override
		public void show() {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(contentView);

			getWindow().setBackgroundDrawable(new ColorDrawable(0));

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(getWindow().getAttributes());
			// The width is a fixed 380 through dpyToPx, not a share of the screen.
			lp.width = dpyToPx(380);
			if (LQ.gameApp == LQ.Game.c3
					|| LQ.gameApp == LQ.Game.fun52
					|| LQ.gameApp == LQ.Game.c3kh
					|| LQ.gameApp == LQ.Game.c3lao) {
				// For these gameApp values the height is nine tenths of the screen, e.g. 648 px on
				// a 720 px screen; otherwise it is the full height.
				lp.height = (SActivity.displaymetrics.heightPixels * 9 / 10);
			} else {
				lp.height = SActivity.displaymetrics.heightPixels;
			}
			getWindow().setAttributes(lp);

			super.show();
		}
	}
}
