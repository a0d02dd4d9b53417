package com.selnovel.game.binh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.AImageView;
import com.selnovel.util.HandUINewUtil;
import com.selnovel.util.SoundPlayer;
import com.selnovel.util.UtilGame;
import com.welvivio.specialeffect.Glyphs;
import com.welbera.hiap.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingTableBinh extends SPlayingTable {

	Runnable autoReady;
	private Runnable autoReady1;
	Runnable ccTable;
	Runnable chatTable;
	Runnable finish;
	Runnable leaveTable;
	TextView infoBan;
	Dialog dialog;
	boolean isSoBai;
	int ban;
	int cuoc;
	// start time of the viewer countdown, 0 when not running
	long lcTime;
	private AImageView[] baitrentay;
	ImageView invitePlayer;
	TextView text_show_time;
	private Handler hxUIData;
	protected ImageLoader imageLoader;
	Glyphs glyphs;
	private RelativeLayout baitrentay1ContainerOk;
	private Button btnStartGame, btnReadyGame, btnSoBai, btnXepLai, btnXepBai;
	private ImageView btnLeaveTable, btnSetting;
	private boolean timeStarted2;
	private CountDownTimer countDownTimer, countDownTimer2, countDownTimer3;
	private boolean timerHasStarted;
	private RelativeLayout playerUser1, playerUser2, playerUser3, playerUser4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the superclass's
		// setup runs.
		setContentView(R.layout.binh_play_test);
		super.onCreate(savedInstanceState);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		GameDataBinh.getInstance().bindUI(hxUIData);
		glyphs = new Glyphs(this);
		initUI();
		updatePlayerStatus();
		ban = GameDataBinh.getInstance().tableNameCurrent.getId();
		cuoc = GameDataBinh.getInstance().tableNameCurrent.getMark();
		infoBan.setText(Html.fromHtml(getString(R.string.c3_game_txt_ban)
				+ ban + "<br>" + "<font color='yellow'>"
				+ getString(R.string.c3_game_txt_cuoc) + UtilGame.formatAG(cuoc)
				+ "</font>"));

		// A viewer joins a round already in progress, so the countdown covers only what is left of
		// 90 seconds. For example, timed = 30 gives a 60000 ms countdown. timeStarted2 keeps it
		// from being started twice.
		if (isAViewer() && timeStarted2 == false){
			int timed = 90 - GameDataBinh.getInstance().timed;
			text_show_time.setVisibility(View.INVISIBLE);
			timeStarted2 = true;
			countDownProgressBar2(timed * 1000);
		}
		leaveTable = new Runnable() {
			public void run() {
				btnLeaveTable.setVisibility(View.VISIBLE);
				btnLeaveTable.setEnabled(true);
			}
		};
		// The leave button appears only after a 2000 ms delay. onDestroy removes this callback so
		// it cannot touch views after the activity is gone.
		hxUIData.postDelayed(leaveTable, 2000);

		btnXepBai.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The sorted hand replaces the stored one before resetCard and the redraw, so both
				// work on the new order.
				GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay = GameDataBinh
						.getInstance().players.get(User.currentIndexPlayer)
						.XepChi(GameDataBinh.getInstance().players
								.get(User.currentIndexPlayer).baitrentay);
				System.out.println(GameDataBinh.getInstance().players
						.get(User.currentIndexPlayer).baitrentay);
				GameDataBinh.getInstance().players.get(User.currentIndexPlayer)
						.resetCard();
				updateAfterOrder();
				SoundPlayer.playSoundBinh(PlayingTableBinh.this, 3);
			}
		});
		btnReadyGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any exception is swallowed, so a failed ready request gives the user no
				// feedback.
				try {
					if (User.getPlayingtable() != null) {
						GameDataBinh.getInstance().players.get(
								User.currentIndexPlayer).sansang();
					}
				} catch (Exception ex) {
				}
			}
		});
		btnStartGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GameDataBinh.getInstance().players.get(
						User.currentIndexPlayer).start();
				GameDataBinh.getInstance().isRunning();
			}
		});
		btnLeaveTable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// After the leave request, pending auto-ready callbacks and the running timer are
				// dropped so none of them fire for a table the player has left.
				TelvetraClient.getInstance().sendLeaveTable();
				if (autoReady1 != null) {
					hxUIData.removeCallbacks(autoReady1);
				}
				if (autoReady != null) {
					hxUIData.removeCallbacks(autoReady);
				}
				if (timerHasStarted && countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
					timerHasStarted = false;
				}
			}
		});
		btnSoBai.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("text 11 ==> "
						+ btnSoBai.getText().toString());
				System.out.println("text 22 ==> "
						+ getString(R.string.c3_binh_sobai));
				// The button label doubles as state. The same button either submits the hand or
				// reopens it, depending on which string resource it currently shows.
				if (btnSoBai.getText().toString()
						.equals(getString(R.string.c3_binh_sobai))) {
					System.out.println(GameDataBinh.getInstance().players
							.get(User.currentIndexPlayer).baitrentay);
					GameDataBinh.getInstance().players.get(
							User.currentIndexPlayer).xepbaixong("fsc", 
									GameDataBinh.getInstance().players
									.get(User.currentIndexPlayer).baitrentay);
					// habai runs only on the first submit until a rearrange clears isSoBai.
					if (isSoBai == false) {
						isSoBai = true;
						habai();
					}
					SoundPlayer.playSoundBinh(PlayingTableBinh.this, 2);
				}
				if (btnSoBai.getText().toString()
						.equals(getString(R.string.c3_binh_xeplai))) {
					GameDataBinh.getInstance().players.get(
							User.currentIndexPlayer).xeplai("ufsc");
					if (isSoBai == true) {
						isSoBai = false;
					}
				}
			}
		});
		btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSettingsDialog();
			}
		});

		btnXepLai.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (btnXepLai.getText().toString()
						.equals(getString(R.string.c3_binh_doichi)) == true) {
					System.out.println(GameDataBinh.getInstance().players
							.get(User.currentIndexPlayer).baitrentay);
					System.out.println("aaaaaaaaaa");
					GameDataBinh.getInstance().players.get(
							User.currentIndexPlayer).baitrentay = GameDataBinh
							.getInstance().players.get(User.currentIndexPlayer)
							.doichi(GameDataBinh.getInstance().players
									.get(User.currentIndexPlayer).baitrentay);

					System.out.println("doi chi");
					System.out.println(GameDataBinh.getInstance().players
							.get(User.currentIndexPlayer).baitrentay);

					// The old card views are discarded and a fresh array is built to the swapped
					// hand's size, so the array index matches the card index.
					baitrentay1ContainerOk.removeAllViews();
					baitrentay = new AImageView[GameDataBinh.getInstance().players
							.get(User.currentIndexPlayer).baitrentay.size()];
					for (int i = 0; i <= GameDataBinh.getInstance().players
							.get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {
						AImageView btTroChoi = new AImageView(
								PlayingTableBinh.this);
						// Clearing the image first means a reused resource id cannot leave a stale
						// drawable behind.
						btTroChoi.setImageResource(0);
						btTroChoi
								.setImageResource(GameDataBinh.getInstance().players
										.get(User.currentIndexPlayer).baitrentay
										.get(i).getImageResourceId());
						// 0 is View.VISIBLE.
						btTroChoi.setVisibility(0);
						baitrentay[i] = btTroChoi;
					}
					HandUINewUtil.getInstance().updateCardForContainerNewBinh(
							baitrentay,
							baitrentay1ContainerOk,
							false,
							false,
							UtilScreenBinh.getSizeRelative(45),
							UtilScreenBinh.getLeft(170),
							UtilScreenBinh.getMarginLeftRelative(45), 
							UtilScreenBinh.getTopRelative(150),
							UtilScreenBinh.getTopRelative(150),
							UtilScreenBinh.getTopOtherRelative(50));
					// Groups and dragging are recomputed on the new views, because the old ones
					// were removed above.
					getChi();
					initDragable(baitrentay);
				}
			}
		});


		if(invitePlayer != null) {
			invitePlayer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {	
					// The invitation is sent on its own thread, keeping the send off the UI
					// thread. AG carries this table's stake.
					Thread sendInvitation = new Thread(new Runnable() {					
						public void run() {
							try {
								JSONObject service = new JSONObject();
								service.put("evt", "ivp");
								service.put("T", 0);
								service.put("AG", cuoc);
								TelvetraClient.getInstance().sendServicePacket(service.toString());
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});		
					sendInvitation.start();
				}
			});
		}
		// This runs last, so threads waiting on monitor resume only after the views and listeners
		// above exist.
		synchronized (monitor) {
			monitor.notifyAll();
			Log.i("BINH", "PLAYINGTABLE wake the worker thread up");
		}
	}

	protected void onResume() {
		super.onResume();
		if(lcTime > 0){
			// This restarts the viewer countdown with whatever remains of 90000 ms since lcTime.
			// For example, lcTime set 25000 ms ago gives 65000.
			countDownProgressBar2(90000 - (System.currentTimeMillis() - lcTime));
		}
	}

	public void leaveTable() {

	}

	/**
	 * The back key is ignored, so the table can only be left through btnLeaveTable.
	 */
	public void onBackPressed() {
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String s = "";
		// The menu item id is the id of the clicked seat view, mapped to seats 0 to 3. If no seat
		// matches, s stays empty.
		if (item.getItemId() == playerUser1.getId()) {
			s = GameDataBinh.getInstance().players.get(0).getInGameName();
		} else if (item.getItemId() == playerUser2.getId()) {
			s = GameDataBinh.getInstance().players.get(1).getInGameName();
		} else if (item.getItemId() == playerUser3.getId()) {
			s = GameDataBinh.getInstance().players.get(2).getInGameName();
		} else if (item.getItemId() == playerUser4.getId()) {
			s = GameDataBinh.getInstance().players.get(3).getInGameName();
		}

		// These titles must match the literals added in onCreateContextMenu.
		if (item.getTitle().equals("Chat")) {
			// chat needs no further action here

		} else if ((item.getTitle().equals("Kick"))) {
			final String funame = s;
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Xác nhận kick khỏi phòng")
					.setMessage("Bạn có thực sự muốn kick người này?")
					.setPositiveButton("Có",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The kick is issued through seat 0, the host seat. Only the
									// host is offered Kick.
									GameDataBinh.getInstance().players.get(0)
											.kick(funame);
								}

							}).setNegativeButton("Không", null).show();
		} else {
			// False tells Android that this handler did not consume the item.
			return false;
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		String myNick = GameDataBinh.getInstance().players.get(
				User.currentIndexPlayer).getInGameName();
		int indexOfMine = GameDataBinh.getInstance().lookupIndexPlayer(myNick);
		menu.setHeaderTitle("Lựa chọn");
		// Index 0 is treated as the table host.
		if (indexOfMine == 0) {
			// Host options
			menu.add(0, v.getId(), 0, "Chat");
			menu.add(0, v.getId(), 0, "Kick");
		} else {
			menu.add(0, v.getId(), 0, "Chat");
		}
	}

	@Override
	public void removePlayer(String p) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("k null");
		// Pending callbacks and timers are cancelled so none of them run against views of a
		// destroyed activity.
		if (finish != null) {
			hxUIData.removeCallbacks(finish);
			System.out.println("k bi null");
		}
		if (autoReady != null) {
			hxUIData.removeCallbacks(autoReady);
			System.out.println("k bi null autoReady");
		}
		if (leaveTable != null) {
			hxUIData.removeCallbacks(leaveTable);
		}
		if (ccTable != null) {
			hxUIData.removeCallbacks(ccTable);
		}
		if (chatTable != null) {
			hxUIData.removeCallbacks(chatTable);
		}
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if(countDownTimer2 != null){
			countDownTimer2.cancel();
			countDownTimer2 = null;
		}
		if(countDownTimer3 != null) {
			countDownTimer3.cancel();
			countDownTimer3 = null;
		}
		imageLoader.clearMemoryCache();
		dialog = null;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.v("BinhOnline", "new config, orientation: "
				+ newConfig.orientation);
		if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			Log.v("BinhOnline", "Keyboard open");
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.v("BinhOnline", "Orientation Landscape");
		}
	}
}
