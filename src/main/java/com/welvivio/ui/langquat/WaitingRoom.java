/*
 * Shows the lobby for the current game: up to five room buttons, a grid of tables in the chosen
 * room, and buttons to create, quick-join or join a table. onCreate picks a layout, sizes the
 * views, then either reconnects (when User.gameId is negative) or builds the room list.
 * updateRoomList picks a room and calls getListGamesOfRoom, which empties the grid, shows the
 * wdialog spinner and sends a selectR packet. The implemented interfaces expose updateListGame,
 * updateRoomList, updateUserInfo and dismissWDialog so the grid, user panel and spinner can be
 * refreshed from outside. All room, table and balance data is read from User's static fields and
 * singleton, which these methods also write.
 */
package com.welvivio.ui.langquat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.facts.personalInfo.PersonalInfo;
import com.selnovel.facts.setting.Setting;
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
import com.welbera.hiap.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitingRoom extends SActivity implements IUpdateListGame,
		IUpdateUserInfo, IUpdateListRoom,IDismissWDialog,IShowServerMessage{

	/**
	 * Grid of table cells; gets a new GridTableAdapter on every updateListGame call.
	 */
	private TwoWayGridView wr_gridTable;
	private final int WR_TOP_HEIGHT = 30; //dp
	/**
	 * Like WR_TOP_HEIGHT, these sizes go through dpyToPx before use; the two bar heights are also
	 * subtracted from the screen height to size grid rows.
	 */
	private final int WR_BOTTOM_HEIGHT = 54;
	private final int WR_MAIN_FUNC_SIZE = 66;
	private final int USER_AVA_WIDTH = 54;

	/**
	 * Spinner shown while a room's tables are requested; a new one is made on each
	 * getListGamesOfRoom call, and dismissWDialog closes whichever one is current.
	 */
	public ProgressDialog wdialog;
	/**
	 * Buttons for the first five rooms, filled in initializeViews; updateRoomList hides the ones
	 * with no room behind them.
	 */
	private Button[] lobby_r;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initializeViews, since that method looks up views by id;
		// registered users get a layout without the lq fields handled below.
		if(isRegUser()){
			setContentView(R.layout.waittingroom_2);
		}else{
			setContentView(R.layout.waittingroom);
		}
		super.onCreate(savedInstanceState);

		// Must run before updateRoomList, which needs lobby_r and wr_gridTable to exist.
		initializeViews();

		/** game title by game id */
		if (User.gameId == 8002){
			((TextView)findViewById(R.id.wr_text_logo)).setText("Ba c\u00e2y");
		}else if(User.gameId == 8006) {
			((TextView)findViewById(R.id.wr_text_logo)).setText("T\u00e1 l\u1ea3");
		}else if (User.gameId == 8005){
			((TextView)findViewById(R.id.wr_text_logo)).setText("Ti\u1ebfn l\u00ean");
		}else if (User.gameId == 8012){
			((TextView)findViewById(R.id.wr_text_logo)).setText("S\u00e2m l\u1ed1c");
		}else if (User.gameId == 8004){
			((TextView)findViewById(R.id.wr_text_logo)).setText("Binh");
		}else if (User.gameId == 8007){
			((TextView)findViewById(R.id.wr_text_logo)).setText("Ch\u1eafn");
		}else if (User.gameId == 8010){
			((TextView)findViewById(R.id.wr_text_logo)).setText("Li\u00eang");
		}else if (User.gameId == 8003){
			((TextView)findViewById(R.id.wr_text_logo)).setText("X\u00ec t\u1ed1");
		}else if (User.gameId == 8008){
			((TextView)findViewById(R.id.wr_text_logo)).setText("Poker");
		}
		// A negative game id means no game is selected, so the room list is not built.
		if (User.gameId <0){
			reConnect();
		}else{
			updateRoomList();		
		}
	}

	/**
	 * Minimum balance for the paid rooms: ten times the first entry of User.tableVisibleList, or
	 * 200 when that list is null or empty. Example: a first entry of 50 gives 500.
	 */
	private int getMinAG(){
		if (User.tableVisibleList!=null && User.tableVisibleList.size()>=1){return  User.tableVisibleList.get(0) *10;}
		return 200;
	}
	
	/**
	 * Returns false and opens a dialog when the balance is below getMinAG() and the current room
	 * is not the last one, which this code treats as the free room. Returns true when there are no
	 * rooms at all. The dialog's positive button goes to payment; the negative one switches to the
	 * last room.
	 */
	private boolean checkAG(){
		boolean bret= true;
		if (User.getInstance().roomGame.length>=1){
		 // The last room in roomGame is exempt from the balance check.
		 int maxRoomId  =  User.getInstance().roomGame[User.getInstance().roomGame.length-1].get_Id();
		 // Strict comparison: with a minimum of 500, a balance of exactly 500 passes.
		 if ((User.getInstance().get_ag()< getMinAG()) && (User.roomId!=maxRoomId)){
			 	SDialog dialog = new SDialog(WaitingRoom.this);
				dialog.setContent("Bạn không còn đủ "+LQ.getCoin()+" để chơi ở phòng này, bạn có thể sang chơi ở phòng Miễn phí hoặc nạp thẻ để có thêm AG.");
				dialog.setPositiveText("Nạp thẻ");
				dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
					@Override
					public void onClick(View v) {
						 gotoPayment();
						 dialog.dismiss();
					}
				});
				dialog.setNegativeText("p.miễn phí");
				dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {
					
					@Override
					public void onClick(View v) {
							// id is at least 0 here, because checkAG only builds this dialog when
							// roomGame is not empty.
							int id = User.getInstance().roomGame.length - 1;
							if (id <0){
								TelvetraClient.getInstance().sendSelectGame();
							}
							getListGamesOfRoom(id);
							dialog.dismiss();
					}

				});
				dialog.show(0.9f, 0.35f);
				bret = false;
		 }
		} 
		return bret;
	}
	
	/**
	 * position must be below roomGame.length; only the first five rooms have a button to
	 * highlight. With no rooms, only the table array is cleared and nothing is sent.
	 */
	private void getListGamesOfRoom(int position){
		// Cleared first, so item clicks that index tableGame cannot reach the previous room's
		// tables even when there are no rooms.
		User.getInstance().tableGame = new TableGame[]{};
		if (User.getInstance().roomGame.length>=1){
		// User.roomId is shared state: checkAG compares it with the last room's id, and it goes
		// into the request below.
		User.roomId = User.getInstance().roomGame[position].get_Id();
		/** highlight the selected room button */
		for (Button b: lobby_r){
			b.setTextColor(0xFFFFFFFF);
		}
		if (position < lobby_r.length) {
			lobby_r[position].setTextColor(0xFFFCC800);
		}
		Log.d("TelvetraClient", "Send Enter Room: " + User.roomId);

		/** reset the table list before the new one arrives */
		updateListGame(new TableGame[] {});
		// Cleared again after the grid has been emptied.
		User.getInstance().tableGame = new TableGame[] {};
		// The spinner stays up until dismissWDialog is called. A failed send dismisses the spinner
		// and leaves the emptied list.
		try {
			wdialog = new ProgressDialog(this);
			wdialog.setMessage(getString(R.string.c3_lobby_gettable));
			wdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			wdialog.setCancelable(true);
			wdialog.setCanceledOnTouchOutside(false);
			wdialog.show();	
			// The request names the room, the game and the event type; the answer is not handled
			// here.
			JSONObject jObj			= new JSONObject();
			jObj.put("id", User.roomId);
			jObj.put("gameid", User.gameId);
			jObj.put("evt", "selectR");
			TelvetraClient.getInstance().sendServicePacket(jObj.toString());
		}catch (JSONException e) {e.printStackTrace();
			dismissWDialog();
		} catch (Exception ex) {
			ex.printStackTrace();
			dismissWDialog();
			showInfoDialog("Không lấy được danh sách bàn, bạn vui lòng thử lại.");
		}
	  }
	}
	
	/**
	 * Every size here passes through dpyToPx or dpxToPx, so the layout scales with the screen.
	 * Text sizes are set by view tag, relative to one-twenty-second of the screen height.
	 */
	private void initializeViews() {
		/** top bar */
		setViewHeightByDPy(R.id.wr_top, WR_TOP_HEIGHT);
		setViewHeightByDPy(R.id.tvSystemMsg, 22);
		/** bottom bar */
		setViewHeightByDPy(R.id.wr_bottom, WR_BOTTOM_HEIGHT);

		/** avatar bound*/
		setViewSizeByDPy(R.id.wr_avatar_bound, USER_AVA_WIDTH, USER_AVA_WIDTH);

		/** avatar player*/
		findViewById(R.id.wr_avatar).setPadding(dpyToPx(4), dpyToPx(4),
				dpyToPx(4), dpyToPx(4));

		/** avatar panel size */
		setViewWidthByDPy(R.id.userinfo, 140);
		// The lq icon and text are adjusted only for the non-registered layout, matching
		// updateUserInfo, which fills wr_lq_text only in that case.
		if(!isRegUser()){
		/** lq icon*/
		findViewById(R.id.wr_lq_icon).setPadding(dpyToPx(2), dpyToPx(2),
				dpyToPx(2), dpyToPx(2));	
		/** lq text */
		((RelativeLayout.LayoutParams) findViewById(R.id.wr_lq_text)
				.getLayoutParams()).leftMargin = dpyToPx(3);
	    }
		/** username */
		((LinearLayout.LayoutParams) findViewById(R.id.wr_username)
				.getLayoutParams()).leftMargin = dpyToPx(5);

		/** ag icon*/
		findViewById(R.id.wr_ag_icon).setPadding(dpyToPx(2), dpyToPx(2),
				dpyToPx(2), dpyToPx(2));	
		/** ag text */
		((RelativeLayout.LayoutParams) findViewById(R.id.wr_ag_text)
				.getLayoutParams()).leftMargin = dpyToPx(3);
		((RelativeLayout.LayoutParams) findViewById(R.id.wr_text_logo)
				.getLayoutParams()).topMargin = dpyToPx(130);
		((RelativeLayout.LayoutParams) findViewById(R.id.wr_text_logo)
				.getLayoutParams()).leftMargin = dpxToPx(240);

		/** bottom panel */
		setViewWidthByDPy(R.id.wr_bottom_func, 120);

		/** func items*/
		setFuncItemsView(new int[] { R.id.wr_top_setting,
				R.id.wr_func_lq });

		/** main func */
		setViewSizeByDPy(R.id.wr_main_func, WR_MAIN_FUNC_SIZE*2, WR_MAIN_FUNC_SIZE);
		((RelativeLayout.LayoutParams) findViewById(R.id.wr_main_func)
				.getLayoutParams()).bottomMargin = dpyToPx(6);
		/** main func items*/
		setMainItemsView(new int[] { R.id.wr_func_quickjoin, R.id.wr_func_newgame });

		// go_text_medium

		float textSize = pixelsToSp(displaymetrics.heightPixels / 22.0f);
		// Tagged texts get offsets from the base size: medium is 1.5 smaller, small 2 smaller,
		// large 1 smaller, extra large 8 larger.
		setTextSizeByTag((ViewGroup) findViewById(R.id.root), "go_text_medium",
				textSize - 1.5f);
		setTextSizeByTag((ViewGroup) findViewById(R.id.root), "go_text_small",
				textSize - 2f);
		setTextSizeByTag((ViewGroup) findViewById(R.id.root), "go_text_large",
				textSize - 1f);
		setTextSizeByTag((ViewGroup) findViewById(R.id.root),
				"go_text_extra_large", textSize + 8f);

		// Exactly five buttons, so only the first five rooms can be selected or highlighted.
		lobby_r = new Button[5];
		lobby_r[0] = (Button) findViewById(R.id.wr_p1);
		lobby_r[1] = (Button) findViewById(R.id.wr_p2);
		lobby_r[2] = (Button) findViewById(R.id.wr_p3);
		lobby_r[3] = (Button) findViewById(R.id.wr_p4);
		lobby_r[4] = (Button) findViewById(R.id.wr_p5);

		// gridtable///////////////////////////
		wr_gridTable = (TwoWayGridView) findViewById(R.id.wr_gridTable);
		// Vertical padding only; the row-height formula also subtracts 18 dp of slack beneath the
		// bars.
		wr_gridTable.setPadding(0, dpyToPx(4), 0, dpyToPx(4));

		// Both back controls just close the activity.
		findViewById(R.id.wr_btn_back).setOnClickListener(
				new OnclickWithSoundListener() {

					@Override
					public void OnClickWithSound(View v) {
						finish();
					}
				});

		findViewById(R.id.wr_img_back).setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});
		
		// Creating a table and quick join are blocked by checkAG when the balance is too low for
		// the current room.
		findViewById(R.id.wr_func_newgame).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkAG()){
						sendCreateTable();
					    }
					}
				});

		findViewById(R.id.wr_func_quickjoin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkAG()){
					// The waiting dialog is shown after the request is sent; this class does not
					// close it.
					TelvetraClient.getInstance().sendQuickJoinGame();
					showWaitingDialogWithTitle(getString(R.string.c3_lobby_quickjion));
				}
				
			}
		});
		
		// payment shortcut
		findViewById(R.id.wr_func_lq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPayment();
				
			}
		});

		findViewById(R.id.wr_top_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The setting screen receives fromAct with the value 3.
				Intent intent = new Intent(WaitingRoom.this, Setting.class);
				intent.putExtra("fromAct", 3);
				startActivity(intent);
			}
		});
		findViewById(R.id.userinfo_bound).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				intentToActivity(PersonalInfo.class);
			}
		});
	}

	/**
	 * Each id must refer to a RelativeLayout, or the cast fails. Each item gets a 60-unit width
	 * and 5-unit padding, and only its ImageView children get 4-unit margins; other children are
	 * left alone.
	 */
	private void setFuncItemsView(int[] ids) {
		for (int id : ids) {
			RelativeLayout root = (RelativeLayout)findViewById(id);
			setViewWidthByDPy(id, 60);
			findViewById(id).setPadding(dpyToPx(5), dpyToPx(5), dpyToPx(5),
					dpyToPx(5));
			int childCount = root.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View view = root.getChildAt(i);
				if(view instanceof ImageView){
					((RelativeLayout.LayoutParams) ((ImageView) view)
							.getLayoutParams()).setMargins(dpyToPx(4), dpyToPx(4),
									dpyToPx(4), dpyToPx(4));
				}
			}
		}
	}
	
	/**
	 * Same as setFuncItemsView, but with width WR_MAIN_FUNC_SIZE and 4-unit padding.
	 */
	private void setMainItemsView(int[] ids) {
		for (int id : ids) {
			RelativeLayout root = (RelativeLayout)findViewById(id);
			setViewWidthByDPy(id, WR_MAIN_FUNC_SIZE);
			findViewById(id).setPadding(dpyToPx(4), dpyToPx(4), dpyToPx(4), dpyToPx(4));
			int childCount = root.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View view = root.getChildAt(i);
				if(view instanceof ImageView){
					((RelativeLayout.LayoutParams) ((ImageView) view)
							.getLayoutParams()).setMargins(dpyToPx(4), dpyToPx(4),
									dpyToPx(4), dpyToPx(4));
				}
			}
		}
	}		

	private void test() {
		updateListGame(new TableGame[] {
				new TableGame("ban 1", 500000, 1213, 1, (short) 4, (short) 4,
						"8006/1", "[ testuser , k1 , k2 , k3 ]", 500),
				new TableGame("ban 2", 50, 1213, 1, (short) 4, (short) 4,
						"8006/1", "[ testuser , k1 , k2 , k3 ]", 500),
				new TableGame("ban 3", 50, 1213, 1, (short) 9, (short) 4,
						"8006/1", "[ testuser , k1 , k2 , k3 ]", 500),
				new TableGame("ban 4", 10000, 1213, 1, (short) 4, (short) 4,
						"8006/1", "[ testuser , k1 , k2 , k3 ]", 500),
				new TableGame("ban 5", 100000, 1213, 1, (short) 5, (short) 4,
						"8006/1", "[ testuser, k1, k2, k3]", 500),
				new TableGame("ban 6", 213, 1213, 1, (short) 5, (short) 4,
						"8006/1", "[ testuser , k1 , k2 , k3 ]", 500),
				new TableGame("ban 7", 675675, 1213, 1, (short) 4, (short) 4,
						"8006/1", "[ testuser, dgfhfdhg, k2, k3]", 500),
				new TableGame("ban 8", 76, 1213, 1, (short) 4, (short) 4,
						"8006/1", "[ testuser , k1 , k2 , k3 ]", 500),
				new TableGame("ban 9", 100097900, 1213, 1, (short) 9,
						(short) 4, "8006/1", "[ testuser, k1, k2, k3]", 500), });
	}

	/**
	 * Redraws the grid from the tables currently stored on the User singleton.
	 */
	@Override
	public void updateListGame() {
		updateListGame(User.getInstance().tableGame);
	}

	/**
	 * Rebuilds the adapter for the given array, so an empty array clears the grid.
	 */
	@Override
	public void updateListGame(TableGame[] tableGames) {

		wr_gridTable.setVisibility(View.VISIBLE);

		wr_gridTable.setAdapter(new GridTableAdapter(this, tableGames));
		wr_gridTable.invalidate();
		wr_gridTable.refreshDrawableState();
		// Rows are half the space between the bars, times 0.95, matching the adapter's cell
		// height. Example: 720 px high with 100 px for the bars and slack gives (720-100)/2 = 310,
		// and 0.95*310 = 294.5 is truncated to 294.
		wr_gridTable.setRowHeight((int) (0.95f * ((displaymetrics.heightPixels
				- dpyToPx(WR_TOP_HEIGHT) - dpyToPx(WR_BOTTOM_HEIGHT) - dpyToPx(18)) / 2)));
		wr_gridTable.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(TwoWayAdapterView<?> adapter, View view,
					int position, long id) {
				// The table is read from User.tableGame by position, not from the adapter's array,
				// so the two must stay in step.
				TableGame table = User.getInstance().tableGame[position];
				if (checkAG()){
					// Two checks in order: the room minimum from checkAG, then this table's own
					// minimum. Failing the second check opens a dialog whose negative button only
					// closes it.
					int tableAGMin = table.getAgmin();
					if (User.getInstance().get_ag() < tableAGMin) {
						// show dialog
						SDialog dialog = new SDialog(WaitingRoom.this);
						dialog.setContent("Bạn cần có ít nhất "
								+ UtilGame.formatAG(tableAGMin) + " "+LQ.getCoin()+" trở lên để có thể vào bàn chơi này!");
						dialog.setPositiveText("Nạp thẻ");
						dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {

								@Override
								public void onClick(View v) {
									gotoPayment();
									dialog.dismiss();
								}
						});
						dialog.setNegativeText("chơi tiếp");
						dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {
							
							@Override
							public void onClick(View v) {
									dialog.dismiss();
							}
						});
						dialog.show(0.9f, 0.35f);
					} else {
						// enough AG: join the table
						User.getInstance().enterTable((int) id);
						// id comes from getItemId, so it is the table's own id rather than the
						// grid position.
						showWaitingDialogWithTitle(getString(R.string.c3_lobby_quickjion_id)+id);
					}
				}
			}
		});
	}

	@Override
	public void updateRoomList() {

		// With no rooms, idLast is -1 and every button is hidden; getListGamesOfRoom(-1) then only
		// clears the table array.
		int nRoom = User.getInstance().roomGame.length;
		int idLast = User.getInstance().roomGame.length-1;
		int nHeart = 0;
		int currentPlayer=0;
		
		for (int i = 0; i < lobby_r.length; i++) {
			// Buttons beyond the number of rooms are hidden but stay in lobby_r, so
			// getListGamesOfRoom still resets their colour.
			if (i > nRoom - 1) {

				lobby_r[i].setVisibility(RelativeLayout.INVISIBLE);

			} else {

				lobby_r[i].setVisibility(RelativeLayout.VISIBLE);				
				final int index = i;
				lobby_r[i].setOnClickListener(new OnclickWithSoundListener() {
													@Override
													public void OnClickWithSound(View view) {
														int tmpid = User.getInstance().roomGame.length - 1;
														// Any room but the last is opened directly. The last
														// room is open only to balances at or below
														// getMinAG(): with a minimum of 500, a balance of
														// 500 gets in and 501 gets the info dialog.
														if (index != tmpid) {
															getListGamesOfRoom(index);
														}else{
															if (User.getInstance().get_ag() > getMinAG()  ) {
																
																showInfoDialog("Phòng Miễn phí chỉ dành cho các game thủ có tài sản dưới "+ getMinAG()+" AG! Bạn vui lòng sang các phòng chơi khác để chơi nhé ");
															} else {															
																getListGamesOfRoom(index);
															}
														}
													}
												});
				lobby_r[i]
						.setText(User.getInstance().roomGame[i].get_Name());
				
				// remember the busiest room other than the last (free) one
				if (User.getInstance().roomGame[i].get_CurPlay() > currentPlayer 
						&& i != idLast) {
					// Keeps the first room with the strictly highest player count, skipping the
					// last room; if every count is 0, nHeart stays 0.
					currentPlayer = User.getInstance().roomGame[i].get_CurPlay();
					nHeart = i;
				}
			}
		}
		// The initial room is chosen by balance. Example: a minimum of 500 and a balance of 300
		// opens the last room; a balance of 800 opens the busiest other room.
		int amg = User.getInstance().get_ag();
		if( amg <=getMinAG()){
			getListGamesOfRoom(idLast);
		}else{
			getListGamesOfRoom(nHeart);
		}
		
	}

	/**
	 * IUpdateUserInfo *
	 */
	@Override
	public void updateUserInfo() {
		// Fills the user panel from the User singleton; it is called on every onResume, so
		// balances stay current after payment or a game.
		TextView txtUserName = (TextView) findViewById(R.id.wr_username);
		RelativeLayout vipBar = (RelativeLayout) findViewById(R.id.wr_vipbar);
		TextView txtAG = (TextView) findViewById(R.id.wr_ag_text);
		ImageView  avatar = (ImageView) findViewById(R.id.wr_avatar);	
		
		txtUserName.setText(User.getInstance().getDisplayName());
		txtAG.setText(UtilGame.formatAG(User.getInstance().get_ag())+LQ.getCoin());
		
		int vip = User.getInstance().get_vip();
		if(isRegUser()){
		
			// The star bar gets a different offset in each layout: 90 units for registered users
			// and 54 otherwise.
			setStar(vip, vipBar, dpyToPx(90));
		}else{
			TextView txtLQ = (TextView) findViewById(R.id.wr_lq_text);
			txtLQ.setText(UtilGame.formatAG(User.getInstance().get_lq())+" LQ");
			setStar(vip, vipBar, dpyToPx(54));
		}

		// The avatar is loaded from its URL by UrlImageViewHelper rather than here.
		UrlImageViewHelper.setUrlDrawable(avatar,
				 User.getInstance().avatar_url);
	}
	
	/**
	 * Shows one cell per TableGame in the array it is given; the cell size is fixed when the
	 * adapter is created.
	 */
	class GridTableAdapter extends BaseAdapter {

		Context ctx;
		LayoutInflater inflater;
		TwoWayAbsListView.LayoutParams llparams;
		int g_width, g_height;

		/**
		 * Ở gần đây chỉ là size text
		 */
		float size ;
		/**
		 * - List of game -
		 */
		private TableGame[] tables;

		/**
		 * The height uses the same formula as the grid's row height, and the width is 1.5 times
		 * the height. Example: a height of 294 gives a width of 3*294/2 = 441.
		 */
		public GridTableAdapter(Context cxt, TableGame[] tableGames) {
			ctx = cxt;
			tables = tableGames;
			g_height = displaymetrics.heightPixels - dpyToPx(WR_TOP_HEIGHT) - dpyToPx(WR_BOTTOM_HEIGHT) - dpyToPx(18);
			g_height  = (int) (0.95f*(g_height/2));
			g_width = (3 * g_height) / 2;
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			llparams = new TwoWayAbsListView.LayoutParams(g_width,
					g_height);
			
			// Player names use the base text size minus 3; the table name and count use that size
			// plus 2, which is 1 below the base.
			float textSize = pixelsToSp(displaymetrics.heightPixels / 22.0f);
			
			float rat = 3;
			size =   textSize - rat;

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
			// This value is the id passed to onItemClick and then to enterTable.
			return tables[position].getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			Holder holder;

			// A new cell builds its Holder and sizes once; a recycled cell reuses its Holder from
			// the tag.
			if (v == null) {
				v = (View) inflater.inflate(R.layout.game_visual_item, null);
				v.setLayoutParams(llparams);
				
				v.setPadding(dpyToPx(2), dpyToPx(10), dpyToPx(2), dpyToPx(10));
				holder = new Holder();
				holder.name = new TextView[4];
				holder.name[0] = (TextView) v.findViewById(R.id.name1);
				holder.name[1] = (TextView) v.findViewById(R.id.name2);
				holder.name[2] = (TextView) v.findViewById(R.id.name3);
				holder.name[3] = (TextView) v.findViewById(R.id.name4);
				holder.tbname = (TextView) v.findViewById(R.id.gamename);
				holder.load = (TextView) v.findViewById(R.id.load);

				holder.name[0].setTextSize(size);
				holder.name[1].setTextSize(size);
				holder.name[2].setTextSize(size);
				holder.name[3].setTextSize(size);
				holder.tbname.setTextSize(size + 2);
				holder.load.setTextSize(size + 2);

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tbname
						.getLayoutParams();
				layoutParams.bottomMargin = dpyToPx(13);
				holder.tbname.setLayoutParams(layoutParams);
				holder.tbname.setPadding(dpyToPx(2), dpyToPx(2), dpyToPx(2),
						dpyToPx(2));

				layoutParams = (RelativeLayout.LayoutParams) holder.load.getLayoutParams();
				layoutParams.topMargin = dpyToPx(16);
				holder.load.setLayoutParams(layoutParams);
				holder.load.setPadding(dpyToPx(2), dpyToPx(2), dpyToPx(2),
						dpyToPx(2));

				v.setTag(holder);
			} else {
				holder = (Holder) v.getTag();
			}

			// The background depends on two things: a mark of at least 10000 picks the v set,
			// otherwise the x set, and a capacity below 5, equal to 5 or above 5 picks the 4, 5 or
			// 9 image.
			TableGame table = tables[position];

			if (table.getMark() >= 10000) {
				if (table.getCapacity() < 5) {
					v.setBackgroundResource(R.drawable.wr_table_item_v4);
				} else if (table.getCapacity() == 5) {
					v.setBackgroundResource(R.drawable.wr_table_item_v5);
				} else if (table.getCapacity() > 5) {
					v.setBackgroundResource(R.drawable.wr_table_item_v9);
				}
			} else {
				if (table.getCapacity() < 5) {
					v.setBackgroundResource(R.drawable.wr_table_item_x4);
				} else if (table.getCapacity() == 5) {
					v.setBackgroundResource(R.drawable.wr_table_item_x5);
				} else if (table.getCapacity() > 5) {
					v.setBackgroundResource(R.drawable.wr_table_item_x9);
				}
			}
			// Tables for up to four players show names. Example: capacity 3 with 2 players fills
			// name slots 0 and 1, blanks slot 2, and hides slot 3.
			if (table.getCapacity() <= 4) {
				holder.load.setVisibility(View.GONE);
				for (int i = 0; i < holder.name.length; i++) {
					if (i < table.getCapacity() && i < table.getPlayers().size()) {
						holder.name[i].setVisibility(View.VISIBLE);
						holder.name[i].setText((CharSequence) table.getPlayers().get(i));
					} else {
						holder.name[i].setText("");
						// Slots inside the capacity but past the player list are blanked but keep
						// their current visibility.
						if (i >= table.getCapacity()) {
							holder.name[i].setVisibility(View.GONE);
						}
					}
				}
			} else {
				// larger tables show a player count instead of names
				holder.load.setVisibility(View.VISIBLE);
				// Larger tables show a count instead, such as 3/9, and hide every name slot.
				holder.load.setText(table.getPlayers().size() + "/"
						+ table.getCapacity());

				for (TextView tv : holder.name) {
					tv.setVisibility(View.GONE);
				}
			}

			// The table's caption is its mark, formatted as a balance.
			holder.tbname.setText(UtilGame.formatAG(table.getMark()));

			return v;
		}

		private class Holder {

			public TextView[] name;
			public TextView tbname;
			public TextView load;

		}
	}
	/**
	 * Returns the Handler created with this activity.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that creates the activity.
	 */
	Handler handler = new Handler();

	@Override
	public void onResume() {
		// The panel is refreshed before super.onResume.
		updateUserInfo();
		super.onResume();
		
		// A random hint is shown only when there is no server message; the index lies in the range
		// 0 to size-1.
		if (staticMessage.length()<1){
			showServerMsg(Hints.getItem(new Random().nextInt(Hints.getInstance().size())));
		}
	}

	@Override
	public void dismissWDialog() {
		 // Safe to call at any time: it does nothing when no spinner exists or when it is already
		 // closed, so it can be called both from the failure paths and from outside.
		 if(wdialog!=null){
		  if(wdialog.isShowing()){
			  wdialog.dismiss();
			  }
		 }
	}
	
}
