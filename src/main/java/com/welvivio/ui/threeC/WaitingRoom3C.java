/*
 * Lobby screen for a card game: it shows the game's title, up to five room buttons and a two-row
 * grid of tables, and moves the player between rooms and tables. Room data arrives through
 * updateRoomList, which picks a room and calls getListGamesOfRoom; that sends a "selectR" packet
 * and opens a spinner that dismissWDialog closes later. The server's table list then comes back
 * through updateListGame, which builds a GridTableAdapter for the grid. Creating, quick-joining or
 * picking a table first passes checkAG, which compares the balance with getMinAG. Selection state
 * is shared through the User singleton's static roomId and gameId and its roomGame and tableGame
 * arrays.
 */
package com.welvivio.ui.threeC;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.selnovel.util.Hints;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.TwoWayAbsListView;
import com.selnovel.util.TwoWayAdapterView;
import com.selnovel.util.TwoWayGridView;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.dautruong.ChatRomDT;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;

public class WaitingRoom3C extends SActivity implements IUpdateListGame, IUpdateUserInfo, IUpdateListRoom,
		IDismissWDialog, IShowServerMessage {
	/**
	 * Room buttons in screen order; the index into this array is also the index into
	 * User.getInstance().roomGame, used by updateRoomList and getListGamesOfRoom.
	 */
	private Button[] lobby_r;
	private TwoWayGridView wr_gridTable;
	/**
	 * Spinner shown while a room's tables load; it stays null until the first room is selected,
	 * which is why dismissWDialog checks for null.
	 */
	public ProgressDialog wdialog;
	public BlinkingImage chatroom;

	/**
	 * The callback returns false for every message, so this handler takes no action of its own;
	 * getHandler exposes it to the base class.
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

	/**
	 * Returns false and shows a dialog when the balance is below getMinAG() and the player is not
	 * already in the last room of the list. In that dialog, the negative button moves the player
	 * to that last room and the positive button opens payment. Returns true when the room list is
	 * empty or the player can afford to stay, so callers go ahead only on true.
	 */
	private boolean checkAG() {
		if (User.getInstance().roomGame.length >= 1) {
			int roomId = User.getInstance().roomGame[User.getInstance().roomGame.length - 1].get_Id();
			// The last room is the fallback for low balances, so a player already there is never
			// blocked. Example: with a minimum of 500 and a balance of 300, a player in another
			// room gets the dialog.
			if (User.getInstance().get_ag() < getMinAG() && User.roomId != roomId) {
				final SDialog dialog = new SDialog(WaitingRoom3C.this);
				dialog.setContent(getString(R.string.c3_lobby_checkAG));
				dialog.setPositiveText(getString(R.string.c3_nap_txt_naptien));
				dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
					@Override
					public void onClick(View v) {
						gotoPayment();
						dialog.dismiss();
					}
				});
				dialog.setNegativeText(getString(R.string.c3_lobby_room6));
				dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {
					@Override
					public void onClick(View v) {
						// The length is read again at click time; if the list has emptied by then,
						// select-game is sent and getListGamesOfRoom(-1) does nothing because its
						// length check fails.
						final int finalPosofPhong = User.getInstance().roomGame.length - 1;
						if (finalPosofPhong < 0) {
							// Send select game
							TelvetraClient.getInstance().sendSelectGame();
						}
						// Send join room
						getListGamesOfRoom(finalPosofPhong);
						dialog.dismiss();
					}
				});
				dialog.show(0.9f, 0.35f);
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before super.onCreate, so the views exist by the time the base
		// class's onCreate runs.
		setContentView(R.layout.waittingroom_3c);
		super.onCreate(savedInstanceState);
		// Chooses the title text from the current game id; an id matching no branch leaves the
		// layout's own text.
		if (User.gameId == 8002) {
			((TextView) findViewById(R.id.wr_text_logo)).setText("Ba C\u00E2y");
		} else if (User.gameId == 8006) {
			if (LQ.gameApp == LQ.Game.langquat) {
				((TextView) findViewById(R.id.wr_text_logo)).setText("T\u00E1 L\u1EA3");
			} else {
				((TextView) findViewById(R.id.wr_text_logo)).setText("Ph\u1ECFm");
			}
		} else if (User.gameId == 8005) {
			((TextView) findViewById(R.id.wr_text_logo)).setText(getString(R.string.c3_game_tienlen));
		} else if (User.gameId == 8012) {
			((TextView) findViewById(R.id.wr_text_logo)).setText("S\u00E2m L\u1ed1c");
		}else if (User.gameId== 8004)
			((TextView) findViewById(R.id.wr_text_logo)).setText(getString(R.string.c3_game_binh));
		else if(User.gameId== 8007)
			((TextView) findViewById(R.id.wr_text_logo)).setText("Chắn");
		else if(User.gameId== 8010)
			((TextView) findViewById(R.id.wr_text_logo)).setText(getString(R.string.c3_game_lieng));
		else if(User.gameId== 8003)
			((TextView) findViewById(R.id.wr_text_logo)).setText(getString(R.string.c3_game_xito));
		else if(User.gameId== 8008)
			((TextView) findViewById(R.id.wr_text_logo)).setText(getString(R.string.c3_game_poker));
		else if(User.gameId== 8013)
			((TextView) findViewById(R.id.wr_text_logo)).setText("Xóc đĩa");

		findViewById(R.id.wr_text_logo).setPadding(0, 0, 0, dpxToPx(5));
		initializeViews();
		// A negative game id leads to reConnect().
		if (User.gameId < 0) {
			reConnect();
		}
	}

	@Override
	public void onResume() {
		updateUserInfo();
		// The flag is cleared before the dialog is shown, so a table-leave is reported only once.
		if (User.getInstance().leaveTable) {
			User.getInstance().leaveTable = false;
			showDialogLeaveTable();
		}
		super.onResume();
		// When no server message is pending, a random hint is shown in its place.
		if (staticMessage.length() < 1)
			showServerMsg(Hints.getItem(new Random().nextInt(Hints.getInstance().size())));
	}

	private void test() {
		// Feeds nine fixed tables straight to updateListGame, bypassing the server.
		updateListGame(new TableGame[] { new TableGame("ban 1", 500000, 1213, 1, (short) 4, (short) 4, "8006/1",
				"[ testuser , k1 , k2 , k3 ]", 500),
				new TableGame("ban 2", 50, 1213, 1, (short) 4, (short) 4, "8006/1",
						"[ testuser , k1 , k2 , k3 ]", 500),
				new TableGame("ban 3", 50, 1213, 1, (short) 9, (short) 4, "8006/1",
						"[ testuser , k1 , k2 , k3 ]", 500),
				new TableGame("ban 4", 10000, 1213, 1, (short) 4, (short) 4, "8006/1",
						"[ testuser , k1 , k2 , k3 ]", 500),
				new TableGame("ban 5", 100000, 1213, 1, (short) 5, (short) 4, "8006/1",
						"[ testuser, k1, k2, k3]", 500),
				new TableGame("ban 6", 213, 1213, 1, (short) 5, (short) 4, "8006/1",
						"[ testuser , k1 , k2 , k3 ]", 500),
				new TableGame("ban 7", 675675, 1213, 1, (short) 4, (short) 4, "8006/1",
						"[ testuser, dgfhfdhg, k2, k3]", 500),
				new TableGame("ban 8", 76, 1213, 1, (short) 4, (short) 4, "8006/1",
						"[ testuser , k1 , k2 , k3 ]", 500),
				new TableGame("ban 9", 100097900, 1213, 1, (short) 9, (short) 4, "8006/1",
						"[ testuser, k1, k2, k3]", 500) });
	}

	private void initializeViews() {
		// These heights are also subtracted when updateListGame and GridTableAdapter size the grid
		// rows, so they must change together.
		final int WR_TOP_HEIGHT = 45;
		final int WR_BOTTOM_HEIGHT = 54;

		setViewHeightByDPx(R.id.wr_top, WR_TOP_HEIGHT);
		setViewHeightByDPx(R.id.wr_bottom, WR_BOTTOM_HEIGHT);

		findViewById(R.id.wr_bottom).setPadding(0, dpxToPx(2), 0, dpxToPx(14));
		findViewById(R.id.wr_top).setPadding(dpxToPx(5), 0, 0, 0);

		setViewsWidthByDPx(new int[] { R.id.wr_p1, R.id.wr_p2, R.id.wr_p3, R.id.wr_p4, R.id.wr_p5 }, 85);

		findViewById(R.id.wr_p1).setPadding(0, dpxToPx(7), 0, 0);
		findViewById(R.id.wr_p2).setPadding(0, dpxToPx(7), 0, 0);
		findViewById(R.id.wr_p3).setPadding(0, dpxToPx(7), 0, 0);
		findViewById(R.id.wr_p4).setPadding(0, dpxToPx(7), 0, 0);
		findViewById(R.id.wr_p5).setPadding(0, dpxToPx(7), 0, 0);

		setTextSizeByTag((ViewGroup) findViewById(R.id.root), "go_text_medium", TEXTSIZE - 1.5f);
		setTextSizeByTag((ViewGroup) findViewById(R.id.root), "go_text_small", TEXTSIZE - 3f);
		setTextSizeByTag((ViewGroup) findViewById(R.id.root), "go_text_large", TEXTSIZE - 1f);
		setTextSizeByTag((ViewGroup) findViewById(R.id.root), "go_text_extra", TEXTSIZE + .5f);

		// A title longer than 10 characters overrides the "go_text_extra" size set just above and
		// shrinks it to TEXTSIZE - 3 so that it fits.
		if (((TextView) findViewById(R.id.wr_text_logo)).getText().toString().length() > 10) {
			setTextSizeByTag((ViewGroup) findViewById(R.id.root), "go_text_extra", TEXTSIZE - 3f);
		}

		setFuncItemsView(new int[] { R.id.wr_func_nap, R.id.wr_func_bank, R.id.wr_func_friend, R.id.wr_func_thongbao });

		lobby_r = new Button[5];
		lobby_r[0] = (Button) findViewById(R.id.wr_p1);
		lobby_r[1] = (Button) findViewById(R.id.wr_p2);
		lobby_r[2] = (Button) findViewById(R.id.wr_p3);
		lobby_r[3] = (Button) findViewById(R.id.wr_p4);
		lobby_r[4] = (Button) findViewById(R.id.wr_p5);

		wr_gridTable = (TwoWayGridView) findViewById(R.id.wr_gridTable);
		wr_gridTable.setPadding(0, dpyToPx(4), 0, dpyToPx(4));
		chatroom = (BlinkingImage) findViewById(R.id.chatroom);

		findViewById(R.id.wr_btn_back).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});

		findViewById(R.id.wr_func_friend).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				gotoSpecialFragments(SpecialFragmentActivity.TOPGAME, 1);

			}
		});

		findViewById(R.id.wr_func_thongbao).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				intentToActivity(ChatRomDT.class);
				chatroom.stopBlinking();

			}
		});

		// Creating a table and quick-joining are both gated by checkAG; when it returns false, its
		// dialog replaces the action.
		findViewById(R.id.wr_newgame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (checkAG()) {
					sendCreateTable();
				}
			}
		});

		findViewById(R.id.wr_quickjoin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (checkAG()) {
					TelvetraClient.getInstance().sendQuickJoinGame();
					showWaitingDialogWithTitle(getString(R.string.c3_lobby_quickjion));
				}
			}
		});
		findViewById(R.id.wr_func_nap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoPayment();
			}
		});

		findViewById(R.id.wr_top_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WaitingRoom3C.this, YanivPreferencesScreen.class);
				// "ingame" is false because the settings screen is opened from the lobby, not from
				// a table.
				intent.putExtra("ingame", false);
				startActivity(intent);
			}
		});

		findViewById(R.id.wr_func_bank).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoSpecialFragments(SpecialFragmentActivity.BANKAPP, 1);
			}
		});

	}

	/**
	 * Gives each bottom-bar item 7 units of bottom padding, converted by dpxToPx.
	 */
	private void setFuncItemsView(int[] ids) {
		for (int id : ids) {
			((ViewGroup) findViewById(id)).setPadding(0, 0, 0, dpxToPx(7));
		}
	}

	@Override
	public void regisServerMessageText() {
		super.regisServerMessageText();
		((RelativeLayout.LayoutParams) serverMsg.getLayoutParams()).topMargin = dpxToPx(46);
	}

	@Override
	public void updateListGame() {
		updateListGame(User.getInstance().tableGame);
	}

	@Override
	public void updateListGame(TableGame[] data) {
		wr_gridTable.setVisibility(View.VISIBLE);
		GridTableAdapter ada = new GridTableAdapter(this, data);
		wr_gridTable.setAdapter(ada);
		wr_gridTable.invalidate();
		wr_gridTable.refreshDrawableState();

		// Splits the space between the bars into two rows. For example, if the three conversions
		// gave 45, 54 and 18 pixels on a 1080-pixel screen: (1080 - 117) / 2 = 481 in integer
		// division, and 0.95 * 481 = 456.95, truncated to 456.
		int h_item = (int) (0.95f * ((displaymetrics.heightPixels - dpyToPx(45) - dpyToPx(54) - dpyToPx(18)) / 2));
		wr_gridTable.setRowHeight(h_item);
		wr_gridTable.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
				// The table is taken by position from the user's current table array; id is the
				// adapter's getItemId, which is the table id.
				TableGame table = User.getInstance().tableGame[position];
				if (checkAG()) {
					int agmin = table.getAgmin();
					if (User.getInstance().get_ag() < agmin) {
						SDialog sd = new SDialog(WaitingRoom3C.this);
						// The "1000" placeholder in the string is replaced by the table's
						// formatted minimum plus the coin name.
						sd.setContent(getString(R.string.c3_join_table_error9).replace(
								"1000",
								UtilGame.formatAG(agmin) + " "
										+ LQ.getCoin()));
						sd.setPositiveText(getString(R.string.c3_nap_txt_naptien));
						sd.setPositiveOnClick(new OnDialogButtonClickListener(sd) {
							@Override
							public void onClick(View v) {
								gotoPayment();
								sd.dismiss();
							}
						});
						sd.setNegativeText(getString(R.string.c3_lobby_txt_choitiep));
						sd.setNegativeOnClick(new OnDialogButtonClickListener(sd) {
							@Override
							public void onClick(View v) {
								sd.dismiss();
							}
						});
						sd.show(0.9f, 0.35f);
						return;
					}
					// Entering the table only sends the request; the waiting dialog shown next
					// carries the table id.
					User.getInstance().enterTable((int) id);
					showWaitingDialogWithTitle(getString(R.string.c3_lobby_quickjion_id) + " " + id);
				}
			}

		});
	}

	/**
	 * Adapter that draws one table as a card with seat icons, the stake and a "players/capacity"
	 * label, using three layouts for up to 4, exactly 5 and more than 5 seats.
	 */
	class GridTableAdapter extends BaseAdapter {
		private class Holder {
			public ImageView[] playerPos;
			public TextView tbname;
			public TextView load;

		}

		Context ctx;
		LayoutInflater inflater;
		TableGame[] tables;

		TwoWayAbsListView.LayoutParams llparams;

		/**
		 * These initial values are overwritten in the constructor.
		 */
		int g_height = 1;
		/**
		 * Cards keep a 1.63 width-to-height ratio; getValue scales all inner positions from
		 * g_height.
		 */
		int g_width = (int) (1.63f * g_height);

		public GridTableAdapter(Context ctx, TableGame[] list) {
			this.ctx = ctx;
			tables = list;
			// Same two-row height as updateListGame: the three bar heights are removed, the result
			// is halved and then reduced to 95%.
			g_height = displaymetrics.heightPixels - dpxToPx(45) - dpxToPx(54) - dpxToPx(18);
			g_height = (int) (0.95f * (g_height / 2));
			g_width = (int) (1.63f * g_height);

			inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// One LayoutParams object is shared by every card, so all cards are the same size.
			llparams = new TwoWayAbsListView.LayoutParams(g_width, g_height);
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

			TableGame table = tables[position];

			// A recycled view is reused only when its seat count matches this table's layout (4, 5
			// or 9); otherwise a fresh layout is inflated. For example, a 6-seat table needs the
			// 9-seat layout, so a recycled 4-seat view is not reused.
			if (convertView == null || ((Holder) convertView.getTag()).playerPos.length != (table.getCapacity() < 5 ? 4
					: table.getCapacity() == 5 ? 5 : 9)) {
				Holder holder = new Holder();
				if (table.getCapacity() < 5) {
					convertView = inflater.inflate(R.layout.game_visual_item_4_3c, null);
					holder.playerPos = new ImageView[4];
				} else if (table.getCapacity() == 5) {
					convertView = inflater.inflate(R.layout.game_visual_item_5_3c, null);
					holder.playerPos = new ImageView[5];
					// Seats 0 to 3 are looked up below for every layout; only the extra seats are
					// set here.
					holder.playerPos[4] = (ImageView) convertView.findViewById(R.id.pl5);
				} else if (table.getCapacity() > 5) {
					convertView = inflater.inflate(R.layout.game_visual_item_9_3c, null);
					holder.playerPos = new ImageView[9];
					holder.playerPos[4] = (ImageView) convertView.findViewById(R.id.pl5);
					holder.playerPos[5] = (ImageView) convertView.findViewById(R.id.pl6);
					holder.playerPos[6] = (ImageView) convertView.findViewById(R.id.pl7);
					holder.playerPos[7] = (ImageView) convertView.findViewById(R.id.pl8);
					holder.playerPos[8] = (ImageView) convertView.findViewById(R.id.pl9);
				}

				holder.playerPos[0] = (ImageView) convertView.findViewById(R.id.pl1);
				holder.playerPos[1] = (ImageView) convertView.findViewById(R.id.pl2);
				holder.playerPos[2] = (ImageView) convertView.findViewById(R.id.pl3);
				holder.playerPos[3] = (ImageView) convertView.findViewById(R.id.pl4);
				convertView.setLayoutParams(llparams);

				holder.tbname = (TextView) convertView.findViewById(R.id.gamename);
				holder.load = (TextView) convertView.findViewById(R.id.load);

				holder.tbname.setTextSize(TEXTSIZE - 2f);
				holder.load.setTextSize(TEXTSIZE - 2f);

				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.tbname.getLayoutParams();
				rl.bottomMargin = dpyToPx(getValue(25));
				holder.tbname.setLayoutParams(rl);
				holder.tbname.setPadding(dpyToPx(2), dpyToPx(2), dpyToPx(2), dpyToPx(2));

				rl = (RelativeLayout.LayoutParams) holder.load.getLayoutParams();
				rl.topMargin = dpyToPx(getValue(24));;
				holder.load.setLayoutParams(rl);
				holder.load.setPadding(dpyToPx(2), dpyToPx(2), dpyToPx(2), dpyToPx(2));

				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();
			// Seat i is visible only when i is below the player count; each seat's size and
			// position are set on every bind, scaled by getValue.
			for (int i = 0; i < holder.playerPos.length; i++) {
				setViewSizeByDPy(holder.playerPos[i], getValue(20), getValue(20));
				if (i < table.getPlayers().size()) {
					holder.playerPos[i].setVisibility(ImageView.VISIBLE);
				} else {
					holder.playerPos[i].setVisibility(ImageView.GONE);
				}

				// Fixed seat positions in 92-unit design space: seats 0 to 3 are placed in two
				// pairs (top at 5, bottom at 68), seat 4 lies between the bottom pair, and seats 5
				// to 8 lie at the outer edges.
				if (i == 0) {
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).leftMargin = dpyToPx(getValue(45));
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).topMargin = dpyToPx(getValue(5));
				} else if (i == 1) {
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).leftMargin = dpyToPx(getValue(86));
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).topMargin = dpyToPx(getValue(5));
				} else if (i == 2) {
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).leftMargin = dpyToPx(getValue(28));
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).topMargin = dpyToPx(getValue(68));
				} else if (i == 3) {
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).leftMargin = dpyToPx(getValue(104));
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).topMargin = dpyToPx(getValue(68));
				} else if (i == 4) {
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).leftMargin = dpyToPx(getValue(66));
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).topMargin = dpyToPx(getValue(70));
				} else if (i == 5) {
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).leftMargin = dpyToPx(getValue(11));
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).topMargin = dpyToPx(getValue(12));
				} else if (i == 6) {
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).leftMargin = dpyToPx(getValue(120));
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).topMargin = dpyToPx(getValue(12));
				} else if (i == 7) {
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).leftMargin = dpyToPx(getValue(0));
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).topMargin = dpyToPx(getValue(44));
				} else if (i == 8) {
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).leftMargin = dpyToPx(getValue(130));
					((RelativeLayout.LayoutParams) holder.playerPos[i].getLayoutParams()).topMargin = dpyToPx(getValue(44));
				}

			}
			holder.load.setVisibility(View.VISIBLE);
			// For example, 3 players at a 4-seat table show "3/4".
			holder.load.setText("" + table.getPlayers().size() + "/" + table.getCapacity());
			holder.tbname.setText(UtilGame.formatAG(table.getMark()));

			return convertView;
		}

		/**
		 * Maps a design value on a 92-unit-high card to the real card height. Multiplying before
		 * dividing keeps integer precision; for example, with g_height 456 and dpyToPx(92) = 92,
		 * getValue(20) = 9120 / 92 = 99.
		 */
		int getValue(int val) {
			return (val * g_height) / dpyToPx(92);
		}

	}

	/**
	 * The minimum balance is ten times the first entry of tableVisibleList, so an entry of 50
	 * gives 500. If the list is null or empty, or reading it throws, the value is 200.
	 */
	private int getMinAG() {
		int minAG = 200;
		try {
			if (User.tableVisibleList != null && User.tableVisibleList.size() >= 1) {
				minAG = User.tableVisibleList.get(0) * 10;
			}
		} catch (Exception e) {
			minAG = 200;
			e.printStackTrace();
		}
		return minAG;
	}

	@Override
	public void updateUserInfo() {
		((TextView) findViewById(R.id.wr_ag_text)).setText(UtilGame.formatAG(User.getInstance().get_ag()));
	}

	@Override
	public void updateRoomList() {
		int roomCount = User.getInstance().roomGame.length;
		int heightAG = 0;
		int posOfPhong = 0;
		int posOfnewPhong = User.getInstance().roomGame.length - 1;
		for (int j = 0; j < 5; j++) {
			// With fewer rooms than buttons, the extra buttons are hidden; if the list is empty,
			// posOfnewPhong is -1 and getListGamesOfRoom ignores it.
			if (j > roomCount - 1) {
				lobby_r[j].setVisibility(View.INVISIBLE);
			} else {
				lobby_r[j].setVisibility(View.VISIBLE);
				final int t = j;
				lobby_r[t].setOnClickListener(new OnclickWithSoundListener() {
					@Override
					public void OnClickWithSound(View v) {
						int finalPosofPhong = User.getInstance().roomGame.length - 1;
						// The last room is open only to low balances. A player above the minimum
						// who taps it gets an error in which the minimum replaces "(1000)", and
						// stays where they are.
						if (t != finalPosofPhong) {
							getListGamesOfRoom(t);
						} else {
							if (User.getInstance().get_ag() > getMinAG()) {
								String msg = getString(R.string.c3_lobby_join_error2);
								showInfoDialog(msg.replace("(1000)", getMinAG() + ""));

							} else {
								// Send join room
								getListGamesOfRoom(t);
							}
						}

					}
				});
				lobby_r[t].setText(User.getInstance().roomGame[j].get_Name());

				// The strict ">" keeps the first room on a tie; if every other room has 0 players,
				// posOfPhong stays 0. The last room is left out of this choice.
				if (User.getInstance().roomGame[j].get_CurPlay() > heightAG && j != posOfnewPhong) {
					heightAG = User.getInstance().roomGame[j].get_CurPlay();
					posOfPhong = j;
				}
			}
		}
		if (User.getInstance().get_ag() <= getMinAG()) {
			getListGamesOfRoom(posOfnewPhong);
		} else {
			getListGamesOfRoom(posOfPhong);
		}

	}

	/**
	 * Makes room pos current: it clears the tables, stores the room id, highlights the button,
	 * shows the spinner and sends a "selectR" request with the room and game ids. pos must be a
	 * valid index into roomGame when the list is not empty.
	 */
	private void getListGamesOfRoom(int pos) {
		User.getInstance().tableGame = new TableGame[] {};
		if (User.getInstance().roomGame.length >= 1) {
			User.roomId = User.getInstance().roomGame[pos].get_Id();
			// Every button is reset first, so only the new selection is highlighted; button 0
			// always gets its own base style.
			for (Button btn : lobby_r) {
				btn.setBackgroundResource(R.drawable.waitting_room_bg_btn_2);
			}
			lobby_r[0].setBackgroundResource(R.drawable.waitting_room_bg_btn_1);
			// A position past the fifth button (more than five rooms) still selects the room but
			// highlights no button.
			if (pos > 0 && pos < lobby_r.length)
				lobby_r[pos].setBackgroundResource(R.drawable.waitting_room_bg_btn_4);
			else if (pos == 0)
				lobby_r[pos].setBackgroundResource(R.drawable.waitting_room_bg_btn_3);

			Log.d("TelvetraClient", "Send Enter Room: " + User.roomId);
			// The grid is cleared at once, so the old room's tables are not shown while the new
			// list loads.
			updateListGame(new TableGame[] {});
			User.getInstance().tableGame = new TableGame[] {};
			try {
				wdialog = new ProgressDialog(this);
				wdialog.setMessage(getString(R.string.c3_lobby_gettable));
				wdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

				// Back can cancel the spinner, but a touch outside it cannot.
				wdialog.setCancelable(true);
				wdialog.setCanceledOnTouchOutside(false);
				// A failure to show the dialog is caught here, so the request below is still sent.
				try {
					wdialog.show();
				} catch (java.lang.Exception ex) {
					ex.printStackTrace();
				}

				JSONObject obj1 = new JSONObject();
				obj1.put("id", User.roomId);
				obj1.put("gameid", User.gameId);
				obj1.put("evt", "selectR");
				TelvetraClient.getInstance().sendServicePacket(obj1.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (java.lang.Exception ex) {

			}

		}
	}

	@Override
	public void dismissWDialog() {
		// The dialog may not exist yet or may already be closed, so it is dismissed only when it
		// is showing.
		if (wdialog != null) {
			if (wdialog.isShowing()) {
				wdialog.dismiss();
			}
		}
	}
}
