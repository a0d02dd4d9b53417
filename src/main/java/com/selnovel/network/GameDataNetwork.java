/*
 * Dispatches packets from the server connection: updateDataGame forwards in-game packets to the
 * handler chosen by User.gameId, and updateDataService parses a service packet, branches on its
 * "evt" field and applies it. Service branches write into the User singleton and its static
 * fields. They then reach the interface through SActivity.getCurrentScreen(), either by posting
 * Runnables to that screen's handler or UI thread, or by sending Message objects to
 * User.getInstance().uiHandler. Each posted Runnable looks up the current screen again when it
 * runs, so the screen that handles an update may differ from the one current when the packet
 * arrived. The login branch sends follow-up packets through TelvetraClient, blocks for a bounded
 * time on SActivity.monitor, and then loads experience over HTTP.
 */
package com.selnovel.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.selnovel.facts.baimayman.LuckyCardGame;
import com.selnovel.facts.bank.Banking;
import com.selnovel.facts.bank.FNhanAG;
import com.selnovel.facts.daugia.AuctionGame;
import com.selnovel.facts.personalInfo.PersonalInfo;
import com.selnovel.game.bacay.GameNetworkBacay;
import com.selnovel.game.binh.GameNetworkBinh;
import com.selnovel.game.chan.GameNetworkChan;
import com.selnovel.game.roulette.GameRoulette;
import com.selnovel.game.tala.GameNetworkTala;
import com.selnovel.interfaces.IDismissWDialog;
import com.selnovel.interfaces.IShowInfoDialog;
import com.selnovel.interfaces.IShowInviteBox;
import com.selnovel.interfaces.IUpdateListGame;
import com.selnovel.interfaces.IUpdateListRoom;
import com.selnovel.interfaces.IUpdateUserInfo;
import com.selnovel.logic.LQ;
import com.selnovel.logic.LevelGame;
import com.selnovel.logic.PreTables;
import com.selnovel.logic.RoomGame;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.TableCreateOptions;
import com.selnovel.logic.TableGame;
import com.selnovel.logic.User;
import com.selnovel.ui.dialogs.DailyBonus;
import com.selnovel.ui.dialogs.DialogAdvancePassword;
import com.selnovel.ui.dialogs.RenameDialog;
import com.selnovel.util.Log;
import com.selnovel.util.MessageUtil;
import com.selnovel.util.UserList;
import com.selnovel.util.UtilGame;
import com.crashlytics.android.Crashlytics;
import com.welvivio.alarmservices.SAlarmReceiver;
import com.welvivio.game.GameActivity;
import com.welvivio.game.GameNetworkHandler;
import com.welvivio.game.SettingDialogV2;
import com.welvivio.ui.dautruong.HomeOptionDT;
import com.welvivio.ui.dautruong.LobbyDT;
import com.welvivio.ui.dautruong.LoginDT;
import com.welvivio.ui.dautruong.RegisterDT;
import com.welvivio.ui.dautruong.SettingDialogV4;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;
import com.welvivio.ui.dautruong.VongQuay;
import com.welvivio.ui.fun52.HomeOption52Fun;
import com.welvivio.ui.fun52.Lobby52Fun;
import com.welvivio.ui.fun52.Login52Fun;
import com.welvivio.ui.langquat.GameOption;
import com.welvivio.ui.langquat.NapLQ;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.WaitingRoom;
import com.welvivio.ui.threeC.DialogReadingMail3C;
import com.welvivio.ui.threeC.Home3C;
import com.welvivio.ui.threeC.HomeOption3C;
import com.welvivio.ui.threeC.HomeOptionEn3C;
import com.welvivio.ui.threeC.Login3C;
import com.welvivio.ui.threeC.Mailbox3C;
import com.welvivio.ui.threeC.WaitingRoom3C;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the SimpleDateFormat built without an explicit Locale when
 * lucky-card time strings are parsed below; the class has only static methods and holds no state
 * of its own.
 */
@SuppressLint("SimpleDateFormat")
public class GameDataNetwork {

	/**
	 * Chooses the handler purely from the static User.gameId, so that field must already name the
	 * game being played when packets arrive; an id matching no branch drops the packet silently.
	 * Several ids share GameNetworkHandler and receive the raw string, while the 8006 and 8007
	 * handlers get a parsed JSONObject, so a malformed string for those ids throws JSONException
	 * to the caller before any handler runs.
	 */
	public static void updateDataGame(String cmd) throws JSONException {
		// routes a game packet to the handler of the current game
		if(User.gameId==8002){
			GameNetworkBacay.updateDataGame(cmd);
		}
		else if (User.gameId == 8005) {
			GameNetworkHandler.updateDataGame(cmd);
		}
		else if (User.gameId == 8012) {
			GameNetworkHandler.updateDataGame(cmd);
		}
		else if (User.gameId == 8008) {
			GameNetworkHandler.updateDataGame(cmd);
		}
		else if (User.gameId == 8004) {
			// This handler is reached through a singleton instance, unlike the static entry points
			// used for the other ids.
			GameNetworkBinh.getInstance().updateDataGame(cmd);
		}
		else if (User.gameId == 8010) {
			GameNetworkHandler.updateDataGame(cmd);
		}
		else if (User.gameId == 8006) {
			GameNetworkTala.updateDataGame(new JSONObject(cmd));// network handler for tala
		}
		else if (User.gameId == 8007) {// chan
			GameNetworkChan.updateDataGame(new JSONObject(cmd));
		}
		else if (User.gameId == 8003) {
			GameNetworkHandler.updateDataGame(cmd);
		}
		else if (User.gameId == 8013) {
			GameNetworkHandler.updateDataGame(cmd);
		}
	}

	/**
	 * Every JSONException raised while the packet is read on the calling thread lands in the outer
	 * catch, which only prints it. Steps of a branch that already ran stay applied, so a packet
	 * missing a later key can leave User partly updated. A packet without "evt" is dropped at
	 * once. Most branches call methods on SActivity.getCurrentScreen() without a null check, so a
	 * current screen is expected to exist whenever a packet arrives.
	 */
	public static void updateDataService(String s) {
		// routes a service packet to the proper UI section of the application

		try {
			JSONObject decoded = new JSONObject(s);
			final String evt = decoded.getString("evt");

			// Scheduled for every packet that has an "evt", whatever its branch: 100 ms later, the
			// waiting dialog of whichever screen is then current is dismissed if that screen
			// implements IDismissWDialog, and any exception from this is swallowed.
			SActivity.getCurrentScreen().getHandler()
					.postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								if (SActivity.getCurrentScreen() instanceof IDismissWDialog) {
									((IDismissWDialog) SActivity
											.getCurrentScreen())
											.dismissWDialog();
								}
							} catch (Exception e) {

							}

						}
					}, 100);

			// Raw command text is toasted unchanged; branch "10" below, by contrast, localizes its
			// text before showing it.
			if (evt.equals("cmd")) {
				final String cmd = decoded.getString("Cmd");

				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SActivity.getCurrentScreen().showShortToast(cmd);
					}
				});

			} else if (evt.equals("13")) {// last selected id server
				// The selected server id arrives as a string in "Cmd" and becomes the message
				// object.
				Message m = new Message();
				m.what = 112;
				m.obj = decoded.getString("Cmd");

				// sendUAG() runs right after the message is queued, on the calling thread, without
				// waiting for the UI handler to process it.
				User.getInstance().uiHandler.sendMessage(m);

				User.sendUAG();

			} else if (evt.equals("xs")) {// cap nhat winning 3C
				Message m = new Message();
				m.what = 678;
				// The AG value is boxed as an Integer in the message object rather than placed in
				// arg1, so the receiver must read and unbox obj.
				m.obj = decoded.getInt("AG");
				User.getInstance().uiHandler.sendMessage(m);
			} else if (evt.equals("10")) {
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SActivity.getCurrentScreen().dismissWaitingDialog();

						// The text comes from "Cmd" when present, otherwise from "data"; with
						// neither key the string stays empty and the length check below skips
						// every follow-up step, including the Banking failure callback.
						String cmd__ = "";

						try {
							if (decoded.has("Cmd"))
								cmd__ = decoded.getString("Cmd");
							else if (decoded.has("data"))
								cmd__ = decoded.getString("data");

						} catch (JSONException e) {

							e.printStackTrace();
						}

						// Only a non-empty raw text is localized through UtilGame.getlocalstring
						// and shown.
						if (cmd__.length() >= 1) {
							cmd__ = UtilGame.getlocalstring(cmd__);

							SActivity this_ = SActivity.getCurrentScreen();
							// Fragment-based screens get a dialog and all other screens a toast;
							// in both cases the SDialog is dismissed afterwards, and password or
							// rename dialog activities are finished.
							if (this_ instanceof SpecialFragmentActivity) {
								this_.showInfoDialog(cmd__);
							} else {
								this_.showShortToast(cmd__);
							}

							this_.dismissSDialog();
							if (this_ instanceof DialogAdvancePassword
									|| this_ instanceof RenameDialog) {
								this_.finish();
							}

							if (this_ != null && this_ instanceof Banking) {
								((Banking) this_).failed();
							}
						}

					}
				});

			} else if (evt.equals("0")) {

				// Login data arrives as a JSON string inside "data" and is parsed a second time.
				// Fields are copied into User one by one, so a missing key throws partway, leaving
				// the earlier fields set and skipping the follow-up packets and navigation.
				final JSONObject obj = new JSONObject(decoded.getString("data"));

				User.getInstance().set_userid(obj.getInt("Userid"));

				User.getInstance().setUserName(obj.getString("Username"));

				// The account's username is attached to Crashlytics crash reports through its
				// user-email slot.
				Crashlytics.setUserEmail(User.getInstance().getUserName());

				User.getInstance().set_ag(obj.getInt("AG"));

				User.getInstance().set_lq(obj.getInt("LQ"));

				User.getInstance().set_vip(obj.getInt("VIP"));

				User.getInstance().set_g(obj.getInt("G"));

				User.getInstance().set_ce(obj.getInt("CE"));

				User.getInstance().set_Cmsg(obj.getInt("CMsg"));

				User.getInstance().set_TPromot(obj.getInt("TPromot"));

				User.getInstance().set_AGVay(obj.getInt("AGVay"));

				User.getInstance().set_X(obj.getInt("X"));

				// These are static fields of User rather than singleton setters. Branch "2" tests
				// _pass for being greater than zero and the invite branch for being at most zero,
				// and several branches reset it to -1.
				User._pass = obj.getInt("Pass");
				User._pd = obj.getInt("PD");
				User.avaNO = obj.getInt("A");
				User.phoneNumberString = obj.getString("M");

				// Avatar URL and display name are taken from the server only when operatorId is
				// not 108 and the login name is not "1"; otherwise whatever values User already
				// holds are kept.
				if (User.operatorId!=108 && !User.getInstance().getLoginname().equalsIgnoreCase("1")){
					User.getInstance().avatar_url = SActivity
							.buildAvatar(obj.getString("Tinyurl"),
									User.avaNO);
					User.getInstance()
							.setDisplayName(obj.getString("Username"));
				}
				User._od = obj.getInt("OD");
				User.getInstance().set_O(obj.getInt("O"));

				// A missing "E" key resets eventCode to 0 instead of keeping a value from an
				// earlier login.
				if (obj.has("E")) {
					LQ.eventCode = obj.getInt("E");
				} else {
					LQ.eventCode = 0;
				}

				// After the account state is stored, two service packets are sent in order: one
				// with evt "7", then one with evt "ref" carrying the current screen's aquireRef()
				// value.
				JSONObject jo = new JSONObject();
				jo.put("evt", "7");
				TelvetraClient.getInstance().sendServicePacket(jo.toString());
				JSONObject joj = new JSONObject();
				joj.put("evt", "ref");
				joj.put("data", SActivity.getCurrentScreen().aquireRef());
				TelvetraClient.getInstance().sendServicePacket(joj.toString());

				// do something post login

				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Navigation depends on LQ.gameApp and the current screen. Example: in the
						// c3 app a login completed from Home3C or Login3C opens HomeOption3C,
						// while the same packet received on any other screen opens WaitingRoom3C.
						// In langquat, gameId 9006 dismisses the waiting dialog and goes straight
						// to GameRoulette, and every other game opens GameOption.
						if (LQ.gameApp == LQ.Game.langquat) {
							if(User.gameId == 9006){
								SActivity.getCurrentScreen().dismissWaitingDialog();
								SActivity.getCurrentScreen().intentToActivity(GameRoulette.class);
							}else
								SActivity.getCurrentScreen().intentToActivity(
										GameOption.class);
						} else if (LQ.gameApp == LQ.Game.dautruong) {
							SActivity activity = SActivity.getCurrentScreen();
							if (activity instanceof LoginDT
									|| activity instanceof RegisterDT) {
								activity.intentToActivity(HomeOptionDT.class);
							} else {
								activity.intentToActivity(LobbyDT.class);
							}
						} else if (LQ.gameApp == LQ.Game.c3) {
							SActivity activity = SActivity.getCurrentScreen();
							if (activity instanceof Home3C
									|| activity instanceof Login3C) {
								activity.intentToActivity(HomeOption3C.class);
							} else {
								activity.intentToActivity(WaitingRoom3C.class);
							}

						} else if (LQ.gameApp == LQ.Game.c3kh
								|| LQ.gameApp == LQ.Game.c3lao) {

							SActivity activity = SActivity.getCurrentScreen();
							if (activity instanceof Home3C
									|| activity instanceof Login3C) {
								activity.intentToActivity(HomeOptionEn3C.class);
							} else {
								activity.intentToActivity(WaitingRoom3C.class);
							}

						} else if (LQ.gameApp == LQ.Game.fun52) {
							SActivity activity = SActivity.getCurrentScreen();
							if (activity instanceof Login52Fun) {
								activity.intentToActivity(HomeOption52Fun.class);
							} else {
								activity.intentToActivity(Lobby52Fun.class);
							}

						}
					}
				});

				// -------------Experience-------------
				synchronized (SActivity.monitor) {
					// Object.wait requires holding the monitor, hence the synchronized block. The
					// calling thread blocks for up to 2000 ms, or less if another thread notifies
					// SActivity.monitor, before the screen is looked up again. An interrupt only
					// prints its trace, and execution continues.
					try {
						SActivity.monitor.wait(2 * 1000);// give the new screen time to start
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}

				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

					@Override
					public void run() {

						try {
							// Experience is fetched asynchronously from LQ.getExperienceURL() with
							// the user id appended. Failures are ignored, so User.experience keeps
							// its previous value; on success the response body is parsed as a
							// decimal integer.
							new AsyncHttpClient()
									.get(LQ.getExperienceURL()
											+ User.getInstance().get_userid(),
											new AsyncHttpResponseHandler() {

												@Override
												public void onFailure(
														int arg0,
														Header[] arg1,
														byte[] arg2,
														Throwable arg3) {

												}

												@Override
												public void onSuccess(int arg0,
														Header[] arg1,
														byte[] exp) {
													User.experience = Integer
															.parseInt(new String(
																	exp));
													// Zero is stored as 1: a body of "0" yields
													// experience 1, while "250" is kept as 250.
													if (User.experience == 0)
														User.experience = 1;

													SActivity activity = SActivity
															.getCurrentScreen();

													if (SActivity
															.getCurrentScreen() instanceof IUpdateUserInfo) {
														((IUpdateUserInfo) activity)
																.updateUserInfo();
													}

												}
											});

							// This part runs right after the request is queued, not after it
							// completes, so user info can be refreshed once here and again when
							// experience arrives.
							SActivity activity = SActivity.getCurrentScreen();
							
							// When "R" is true the rename dialog opens and the plain info refresh
							// is skipped. A missing "R" or "MT" key throws inside the try, and the
							// empty catch silently skips the remaining notifications.
							if(obj.getBoolean("R")){
									activity.intentToActivity(RenameDialog.class);
								
							} else if (SActivity
									.getCurrentScreen() instanceof IUpdateUserInfo) {
								((IUpdateUserInfo) activity).updateUserInfo();
							}

							// The mail count "MT" is passed only to the home-style screens listed.
							// GameOption and HomeOptionDT also show the daily bonus, GameOption
							// before its mail notice and HomeOptionDT after it.
							if (activity instanceof GameOption) {
								((GameOption) activity).showDailyBonus();
							}
							if (activity instanceof GameOption) {
								((GameOption) activity).emailReceiverNotify(obj
										.getInt("MT"));
							}
							if (activity instanceof HomeOptionDT) {
								((HomeOptionDT) activity).emailReceiverNotify(obj
										.getInt("MT"));
								((HomeOptionDT) activity).showDailyBonus();
							}
							if (activity instanceof HomeOption3C) {
								((HomeOption3C) activity).emailReceiverNotify(obj
										.getInt("MT"));
							}
							if (activity instanceof HomeOptionEn3C) {
								((HomeOptionEn3C) activity)
										.emailReceiverNotify(obj.getInt("MT"));
							}
							if (activity instanceof HomeOption52Fun) {
								((HomeOption52Fun) activity)
										.emailReceiverNotify(obj.getInt("MT"));
							}
						} catch (Exception e) {

						}
					}
				});

				// --------------------------------
			} else if (evt.equals("ltv")) {
				// The visible-table list is cleared and refilled with each entry's "mark" in array
				// order, so an empty array leaves it empty. A malformed entry throws after the
				// clear and leaves a partial list.
				JSONArray arr = new JSONArray(decoded.getString("data"));
				User.tableVisibleList.clear();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					User.tableVisibleList.add(Integer.valueOf(o.getInt("mark")));
				}
			} else if (evt.equals("iapResult")) {

				try {
					// All three fields are read before posting, so a packet missing any of them is
					// only logged and shows nothing.
					final boolean verified = decoded.getBoolean("verified");
					final int goldPlus = decoded.getInt("goldPlus");
					final String msg = decoded.getString("msg");
					SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

						@Override
						public void run() {

							SActivity.getCurrentScreen().dismissWaitingDialog();

							String info = "";
							// Only a verified purchase credits goldPlus to the local balance. In
							// both outcomes a non-empty server message is localized and appended
							// on a new line.
							if (verified) {
								info = "purchase sucessful. +"
										+ UtilGame.formatAG(goldPlus) + " "
										+ LQ.getCoin();
								if (msg.length() > 0) {
									info += "\n"
											+ UtilGame.getlocalstring(msg);
								}
								User.getInstance().plus_ag(goldPlus);
							} else {
								info = "purchase failed. ";
								if (msg.length() > 0) {
									info += "\n"
											+ UtilGame.getlocalstring(msg);
								}
							}
							SActivity.getCurrentScreen().showInfoDialog(info);
						}
					});
				} catch (JSONException e) {

					e.printStackTrace();
				}

			} else if (evt.equals("pctable")) {
				// The create-table options are replaced entirely. Lobby screens and the langquat
				// options page then open table creation, and game screens refresh their open
				// settings dialog.
				JSONArray arr = new JSONArray(decoded.getString("data"));
				User.tableOptionList.clear();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					// Each entry passes "M" and "D", in that order, to the TableCreateOptions
					// constructor; list order follows the server array.
					TableCreateOptions o = new TableCreateOptions(
							obj.getInt("M"), obj.getInt("D"));
					User.tableOptionList.add(o);
				}
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// GameOption is grouped with the app-specific lobbies, so it opens table
						// creation too.
						SActivity a = SActivity.getCurrentScreen();
						if (a instanceof WaitingRoom || a instanceof LobbyDT
								|| a instanceof WaitingRoom3C
								|| a instanceof Lobby52Fun || a instanceof GameOption) {
							a.gotoCreateTable();
						} else if (a instanceof SPlayingTable) {
							// Playing screens hold two setting-dialog fields. The V4 one is
							// refreshed for the dautruong, c3 and fun52 apps and the V2 one for
							// every other app, and a dialog that was never created is left alone.
							if (LQ.gameApp == LQ.Game.dautruong
									|| LQ.gameApp == LQ.Game.c3
									|| LQ.gameApp == LQ.Game.fun52) {
								SPlayingTable.SettingDialogV4 dialog = ((SPlayingTable) a).settingDialogV4;
								if (dialog != null) {
									dialog.refresh();
								}

							} else {
								SettingDialogV2 dialog = ((SPlayingTable) a).settingDialog;
								if (dialog != null) {
									dialog.refresh();
								}
							}

						} else if (a instanceof GameActivity) {
							// GameActivity follows the same app split as SPlayingTable but uses
							// its own dialog fields.
							if (LQ.gameApp == LQ.Game.dautruong
									|| LQ.gameApp == LQ.Game.c3
									|| LQ.gameApp == LQ.Game.fun52) {
								SettingDialogV4 dialog = ((GameActivity) a).settingDialogV4;
								if (dialog != null) {
									dialog.refresh();
								}

							} else {
								SettingDialogV2 dialog = ((GameActivity) a).settingDialog;
								if (dialog != null) {
									dialog.refresh();
								}
							}
						}
					}
				});
			} else if (evt.equals("notischedule")) {
				// schedule local notification
				SAlarmReceiver a = new SAlarmReceiver();
				// Any previous alarm is cancelled first, then the new one is set from the "data"
				// string. Each step has its own empty catch, so a failed cancel does not stop the
				// new alarm from being set.
				try {
					a.cancelAlarm(SActivity.getCurrentScreen());
				} catch (Exception e) {

				}
				try {
					a.setAlarm(SActivity.getCurrentScreen(),
							decoded.getString("data"));
				} catch (Exception e2) {

				}
			} else if (evt.equals("1")) {

				// Lay danh sach levels
				JSONArray enumArray = new JSONArray(decoded.getString("data"));

				// The level array is replaced by a new one sized to the server list, so an empty
				// list leaves zero levels. Entries are built from Id, Name, MinMark and MaxMark.
				// If a later entry throws, the array keeps null slots and message 109 is not sent.
				User.getInstance().levelGame = new LevelGame[enumArray.length()];
				for (int i = 0; i <= enumArray.length() - 1; i++) {
					JSONObject objEnum = enumArray.getJSONObject(i);
					User.getInstance().levelGame[i] = new LevelGame(
							objEnum.getInt("Id"), objEnum.getString("Name"),
							objEnum.getInt("MinMark"),
							objEnum.getInt("MaxMark"));
					Log.d("GameDataNetwork",
							"Parsed LevelGame:"
									+ User.getInstance().levelGame[i]
											.toString());

				}

				User.getInstance().uiHandler.sendMessage(MessageUtil
						.getInstance().createMessage(
								109, null));

			} else if (evt.equals("2") || evt.equals("getLR")) {

				// Lay danh sach vong levels
				JSONArray roomGameArray = new JSONArray(
						decoded.getString("data"));

				// Events "2" and "getLR" share this path. The room array is replaced in the same
				// way as the levels, and a throw on a later entry leaves null slots and skips both
				// posted Runnables.
				User.getInstance().roomGame = new RoomGame[roomGameArray
						.length()];
				for (int i = 0; i < roomGameArray.length(); i++) {
					JSONObject roomGameObj = roomGameArray.getJSONObject(i);
					User.getInstance().roomGame[i] = new RoomGame(
							roomGameObj.getInt("Id"),
							roomGameObj.getString("Name"),
							roomGameObj.getInt("MaxTable"),
							roomGameObj.getInt("CurPlay"),
							roomGameObj.getInt("MaxPlay"),
							roomGameObj.getInt("CurTable"));
					Log.d("GameDataNetwork",
							"Parsed RoomGame:"
									+ User.getInstance().roomGame[i].toString());

				}

				// The room list refresh is posted immediately, while the dialog dismissal below
				// waits 300 ms.
				SActivity.getCurrentScreen().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (SActivity.getCurrentScreen() instanceof IUpdateListRoom) {

							System.out.println("doan 1");
							((IUpdateListRoom) SActivity.getCurrentScreen())
									.updateRoomList();
						}

					}
				});
				// Dismiss the box, if any

				SActivity.getCurrentScreen().getHandler()
						.postDelayed(new Runnable() {

							@Override
							public void run() {

								try {
									if (SActivity.getCurrentScreen() instanceof IDismissWDialog) {
										((IDismissWDialog) SActivity
												.getCurrentScreen())
												.dismissWDialog();
									}
									// begin entering password
									if (User._pass > 0) {
										SActivity currentS = SActivity
												.getCurrentScreen();
										if (currentS instanceof GameOption) {
											((GameOption) currentS)
													.showInputPasswordDialog();
										}
									}
								} catch (Exception e) {

								}

							}
						}, 300);

			} else if (evt.equals("3") || evt.equals("selectR")) {

				// Dismiss the box, if any
				SActivity.getCurrentScreen().getHandler()
						.postDelayed(new Runnable() {

							@Override
							public void run() {

								try {
									// Events "3" and "selectR" close the waiting box 300 ms later
									// in the same way, then build the table list.
									if (SActivity.getCurrentScreen() instanceof IDismissWDialog) {
										((IDismissWDialog) SActivity
												.getCurrentScreen())
												.dismissWDialog();
									}
								} catch (Exception e) {

								}

							}
						}, 300);

				// Enter GamePlay
				List<TableGame> tgs = new ArrayList<TableGame>();
				// Tables are generated locally rather than received: PreTables.pretables is looked
				// up by User.gameId. A game without an entry produces an empty list, which still
				// goes through the sort, refresh and lobby registration below.
				JSONArray jarr = PreTables.pretables.get(User.gameId);
				// no table, nothing to generate
				if (jarr != null) {

					try {
						// level is base 1 as server's
						Random rd = new Random();
						// roomId is one-based, so room 1 reads index 0. An out-of-range roomId
						// throws JSONException before any table is made; the exception is logged
						// and the list stays empty.
						JSONObject ro = jarr.getJSONObject(User.roomId - 1);
						Iterator<String> it = ro.keys();

						// players per table
						int num = 1;
						// Seats per generated table depend on the game id: 4, 9 or 5 for the
						// listed ids, and 1 for any other id.
						if (User.gameId == 8004 || User.gameId == 8005
								|| User.gameId == 8006 || User.gameId == 8007) {
							num = 4;
						} else if (User.gameId == 8002 || User.gameId == 8010) {
							num = 9;
						} else if (User.gameId == 8003 || User.gameId == 8012) {
							num = 5;
						}
						// Each key of the room object is a stake written as a number, and its
						// value is how many tables to create at that stake. Example: {"500":2}
						// with gameId 8002 yields two tables with mark 500, each filled with nine
						// random names.
						while (it.hasNext()) {
							String mark = it.next();
							int val = (int) ro.getInt(mark);
							for (int i = 0; i < val; i++) {
								int tableMark = Integer.valueOf(mark);
								// Each id is drawn independently from 0..19999, so two generated
								// tables can share an id.
								int tableId = rd.nextInt(20000);

								// generate table objects from local data
								String cap = "[";

								// Names are drawn with replacement from UserList, so a table can
								// list the same name twice. The list must be non-empty, because
								// Random.nextInt throws for a bound of zero.
								int slugesters = UserList.getList().size();
								for (int k = 0; k < num; k++) {
									int index = rd.nextInt(slugesters);
									// Names are quoted and comma-separated into a JSON-style array
									// string; three seats give ["a","b","c"], with no comma after
									// the last name.
									cap += "\"" + UserList.getList().get(index)
											+ "\"";
									if (k < num - 1) {
										cap += ",";
									}
								}
								cap += "]";

								// The caption embeds the mark formatted by UtilGame.formatAG; in
								// the dautruong app it is replaced by a fixed label.
								String gameEdition = "V" + "0" + " - "
										+ UtilGame.formatAG(tableMark)
										+ " - X10";

								if (LQ.gameApp == LQ.Game.dautruong) {
									gameEdition = "Không đối thủ";
								}

								tgs.add(new TableGame(gameEdition, tableMark,
										tableId, 1,
										(short) num, (short) num, "", cap, 1));
							}
						}

					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

				try {
					User.getInstance().tableGame = new TableGame[tgs.size()];

					// Comparator example: with TST_giamdan set, marks 1000 and 500 sort 1000
					// first, and for equal marks the table with more players comes first. With the
					// flag clear, both orders flip. Equal mark and player count compare as 0, and
					// Collections.sort is stable, so such tables keep their generation order.
					Collections.sort(tgs, new Comparator<TableGame>() {

						@Override
						public int compare(TableGame lhs, TableGame rhs) {
							int left = lhs.getPlayers().size();
							int right = rhs.getPlayers().size();

							int lmark = lhs.getMark();
							int rmark = rhs.getMark();

							// by mark, then by player count:
							// descending when TST_giamdan is set, ascending otherwise

							if (SActivity.TST_giamdan) {
								if (lmark != rmark) {
									return lmark > rmark ? -1 : 1;
								}
								if (left != right) {
									return left > right ? -1 : 1;
								}
								return 0;

							} else {
								if (lmark != rmark) {
									return lmark > rmark ? 1 : -1;
								}
								if (left != right) {
									return left > right ? 1 : -1;
								}
								return 0;
							}
						}
					});

					// Slots are filled after sorting, so tableGame follows the sorted order.
					for (int i = 0; i < tgs.size(); i++) {
						User.getInstance().tableGame[i] = tgs.get(i);
					}

					SActivity.getCurrentScreen().runOnUiThread(
							new Runnable() {

								@Override
								public void run() {

									// This refresh reads the screen through User.getSActivity()
									// rather than SActivity.getCurrentScreen().
									if (User.getSActivity() instanceof IUpdateListGame) {
										((IUpdateListGame) User.getSActivity())
												.updateListGame();
									}

								}
							});

					// registryLobby() runs on the calling thread once the array is filled, without
					// waiting for the posted refresh.
					TelvetraClient.getInstance().registryLobby();

				} catch (Exception e) {

					e.printStackTrace();
				}
			} else if (evt.equals("4")) {

			} else if (evt.equals("5")) {
				// The gifted amount is shown exactly as received, without formatting.
				final String sNumberAg = decoded.getString("data");

				SActivity.getCurrentScreen().getHandler().post(new Runnable() {
					@Override
					public void run() {
						SActivity.getCurrentScreen().showShortToast(
								"Bạn được tặng " + sNumberAg + " AG.");
					}
				});

			} else if (evt.equals("7")) {
				final String sNumberAg = decoded.getString("data");
				Message msg = new Message();
				msg.what = 200;
				msg.obj = sNumberAg;

				// The amount must be a decimal integer string. It is credited to the local balance
				// before the dialog is posted, and the dialog shows it formatted by
				// UtilGame.formatAG.
				final int agPlus = Integer.valueOf(sNumberAg);
				User.getInstance().plus_ag(agPlus);

				SActivity.getCurrentScreen().getHandler().post(new Runnable() {
					@Override
					public void run() {
						SActivity a = SActivity.getCurrentScreen();
						a.showInfoDialog("Bạn nhận được quà tặng "
								+ UtilGame.formatAG(agPlus) + " "+LQ.getCoin()+" khi lần đầu vào game trong ngày.");
						if (a instanceof IUpdateUserInfo) {
							((IUpdateUserInfo) a).updateUserInfo();
						}

					}
				});

				// ----------------------------------OnChat---------------------------------//
			} else if (evt.equals("8")) {

			} else if (evt.equals("9")) {

			} else if (evt.equals("11")) {

				// -----------------------OnChat--------------------//
			} else if (evt.equals("15")) {
				int T = decoded.getInt("T");
				// Any other T leaves the message counter unchanged.
				if (T == 10) {// game event chat
					User.getInstance().plus_Cmsg(1);
				}
			} else if (evt.equals("16")) {
				// The whole packet is stored as a chat message; only WaitingRoom3C gets a visual
				// cue, by starting its chat room blinking.
				User.appendMsgChat(new User.MsgChat(decoded));
				if(SActivity.getCurrentScreen() instanceof WaitingRoom3C){
					System.out.println("k vao day a");
					((WaitingRoom3C)SActivity.getCurrentScreen()).chatroom.startBlinking();
				}
			} else if (evt.equals("20")) {// get inbox result
				// Inbox events "20", "21" and "22" share one shape. Page "P" and the mail array go
				// to the UI handler with what equal to the event number. The fragment screen
				// receives a third argument of 10, 11 or 12 respectively, while Mailbox3C always
				// receives 1.
				final int P = decoded.getInt("P");
				final JSONArray mails = new JSONArray(decoded.getString("data"));

				Message m = new Message();
				m.arg1 = P;
				m.obj = mails;
				m.what = 20;

				User.getInstance().uiHandler.sendMessage(m);

				SActivity.getCurrentScreen().getHandler()
						.post(new Runnable() {

							@Override
							public void run() {
								SActivity this_ = SActivity.getCurrentScreen();
								if (this_ instanceof SpecialFragmentActivity) {
									((SpecialFragmentActivity) this_)
											.inBoxRefresh(mails, P, 10);
								} else if (this_ instanceof Mailbox3C) {
									((Mailbox3C) this_).inBoxRefresh(mails, 1);
								}

							}
						});
			} else if (evt.equals("21")) {// get inbox result
				final int P = decoded.getInt("P");
				final JSONArray mails = new JSONArray(decoded.getString("data"));

				Message m = new Message();
				m.arg1 = P;
				m.obj = mails;
				m.what = 21;

				User.getInstance().uiHandler.sendMessage(m);

				SActivity.getCurrentScreen().getHandler()
						.post(new Runnable() {

							@Override
							public void run() {
								SActivity this_ = SActivity.getCurrentScreen();
								if (this_ instanceof SpecialFragmentActivity) {
									((SpecialFragmentActivity) this_)
											.inBoxRefresh(mails, P, 11);
								} else if (this_ instanceof Mailbox3C) {
									((Mailbox3C) this_).inBoxRefresh(mails, 1);
								}

							}
						});
			} else if (evt.equals("22")) {// get inbox result
				final int P = decoded.getInt("P");
				final JSONArray mails = new JSONArray(decoded.getString("data"));

				Message m = new Message();
				m.arg1 = P;
				m.obj = mails;
				m.what = 22;

				User.getInstance().uiHandler.sendMessage(m);

				SActivity.getCurrentScreen().getHandler()
						.post(new Runnable() {

							@Override
							public void run() {
								SActivity this_ = SActivity.getCurrentScreen();
								if (this_ instanceof SpecialFragmentActivity) {
									((SpecialFragmentActivity) this_)
											.inBoxRefresh(mails, P, 12);
								} else if (this_ instanceof Mailbox3C) {
									((Mailbox3C) this_).inBoxRefresh(mails, 1);
								}

							}
						});
			} else if (evt.equals("31")) {
				// The amount is credited immediately on the calling thread; the toast appends the
				// formatted value to a localized prefix.
				final int ag = decoded.getInt("AG");
				User.getInstance().plus_ag(ag);
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SActivity.getCurrentScreen()
								.showShortToast(
										User.getSActivity().getString(
												R.string.logingame_youget)
												+ UtilGame.formatAG(ag));

						// A mail-reading dialog is closed once its gift has been credited.
						if (SActivity.getCurrentScreen() instanceof DialogReadingMail3C) {
							SActivity.getCurrentScreen().finish();
						}
						if (SActivity.getCurrentScreen() instanceof Banking) {
							Banking this_ = (Banking) SActivity
									.getCurrentScreen();
							// Returning here ends the Runnable, so a Banking screen without an
							// nhanAG section also skips the fragment check below.
							if (this_.nhanAG == null) {
								return;
							}
							this_.nhanAG.nhanAG();
						}

						if (SActivity.getCurrentScreen() instanceof SpecialFragmentActivity) {
							((SpecialFragmentActivity) SActivity
									.getCurrentScreen())
									.getFragment(FNhanAG.class).nhanAG();
						}

					}
				});

			} else if (evt.equals("cv")) {
				// Both values travel in the message integers, LQ in arg1 and AG in arg2, without
				// touching User.
				int ag = decoded.getInt("AG");
				int lq = decoded.getInt("LQ");
				Message msg = new Message();
				msg.what = 111;
				msg.arg1 = lq;
				msg.arg2 = ag;
				User.getInstance().uiHandler.sendMessage(msg);

			} else if (evt.equals("14") && decoded.getString("T").equals("1")) {

				// The "T" field picks the branch for evt "14": "1" sends the integer data in arg1,
				// and "2" sends an empty message. Any other T matches no branch, so the packet is
				// ignored, and a missing T throws into the outer catch.
				Message m = new Message();
				int POption = decoded.getInt("data");
				m.what = 900;
				m.arg1 = POption;

				User.getInstance().uiHandler.sendMessage(m);

			} else if (evt.equals("14") && decoded.getString("T").equals("2")) {
				Message m = new Message();
				m.what = 901;

				User.getInstance().uiHandler.sendMessage(m);

			} else if (evt.equals("12") && decoded.getString("T").equals("7")) {

				// Types "7" and "1" of evt "12" are handled identically: the password flag is set
				// to -1 and the text is toasted. DialogAdvancePassword is then finished, while
				// PersonalInfo only shows the toast.
				final String mStr = decoded.getString("data");
				SActivity.getCurrentScreen().getHandler().post(new Runnable() {

					@Override
					public void run() {
						User._pass = -1;
						Activity a = SActivity.getCurrentScreen();
						if (a instanceof DialogAdvancePassword) {
							SActivity.getCurrentScreen().showShortToast(mStr);
							a.finish();
						} else if (a instanceof PersonalInfo) {
							((PersonalInfo) a).showShortToast(mStr);
						}

					}
				});

			} else if (evt.equals("12") && decoded.getString("T").equals("1")) {
				final String mStr = decoded.getString("data");
				SActivity.getCurrentScreen().getHandler().post(new Runnable() {

					@Override
					public void run() {
						User._pass = -1;
						Activity a = SActivity.getCurrentScreen();
						if (a instanceof DialogAdvancePassword) {
							SActivity.getCurrentScreen().showShortToast(mStr);
							a.finish();
						} else if (a instanceof PersonalInfo) {
							((PersonalInfo) a).showShortToast(mStr);
						}

					}
				});

			} else if (evt.equals("12") && decoded.getString("T").equals("5")) {// display
				// information

				Message m = new Message();
				// Type "5" sends the text to the UI handler and also posts handling for the
				// current screen; type "2" below is accepted and ignored.
				m.what = 113;
				m.obj = decoded.getString("data");
				User.getInstance().uiHandler.sendMessage(m);

				final String infoMsg = decoded.getString("data");
				SActivity.getCurrentScreen().getHandler().post(new Runnable() {

					@Override
					public void run() {
						try {
							if (SActivity.getCurrentScreen() instanceof GameOption) {
								final GameOption currentScreen = (GameOption) SActivity
										.getCurrentScreen();

								currentScreen.dismissWaitingDialog();

								// Only a progress dialog that exists and is showing is dismissed.
								if (currentScreen.pdialog != null
										&& currentScreen.pdialog.isShowing()) {
									currentScreen.pdialog.dismiss();
								}
								currentScreen.showShortToast(infoMsg);
								currentScreen.showDailyBonus();
								// The keyboard is hidden 300 ms later through the focused view's
								// window token; with no focused view nothing is hidden.
								currentScreen
										.getHandler()
										.postDelayed(
												new Runnable() {

													@Override
													public void run() {
														InputMethodManager imm = (InputMethodManager) currentScreen
																.getSystemService(SActivity.getCurrentScreen()
																		.INPUT_METHOD_SERVICE);
														View focus = currentScreen
																.getCurrentFocus();
														if (focus != null) {
															imm.hideSoftInputFromWindow(
																	focus.getWindowToken(),
																	0);
														}

													}
												}, 300);
							} else if (SActivity.getCurrentScreen() instanceof GameRoulette) {
								final GameRoulette currentScreen = (GameRoulette) SActivity
										.getCurrentScreen();

								currentScreen.dismissWaitingDialog();

								if (currentScreen.pdialog != null
										&& currentScreen.pdialog.isShowing()) {
									currentScreen.pdialog.dismiss();
								}
								currentScreen.showShortToast(infoMsg);
							}

							// _pass is reset whether or not either screen type matched, unless an
							// earlier step threw.
							User._pass = -1;
						} catch (Exception e) {

						}

					}
				});

			} else if (evt.equals("12") && decoded.getString("T").equals("2")) {

			} else if (evt.equals("dg")) {
				final SActivity currentScreen = SActivity.getCurrentScreen();
				// The screen is captured when the packet arrives, and only an AuctionGame gets the
				// result. The AG, LQ and T fields are read on its handler, so a missing key is
				// only logged.
				if (currentScreen != null
						&& currentScreen instanceof AuctionGame) {
					final AuctionGame a = (AuctionGame) currentScreen;
					a.getHandler().post(new Runnable() {

						@Override
						public void run() {
							try {

								int ag = decoded.getInt("AG");
								int lq = decoded.getInt("LQ");
								int type = decoded.getInt("T");
								a.dgresult(ag, lq, type);
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					});

				}

			} else if (evt.equals("ca")) {
				String name = decoded.getString("data");
				// The in-game name from "data" is stored with no screen refresh.
				User.getInstance().setInGameName(name);
			} else if (evt.equals("xs")) {

			} else if (evt.equals("rename")) {
				final int error = decoded.getInt("error");
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						SActivity a = SActivity.getCurrentScreen();
						String info = "Thiết lập tài khoản thất bại.";
						// Here error 0 means failure and any other value means success, as in
						// "changepass"; "changea" and "fb" use the opposite convention, with 0
						// meaning success.
						if (error == 0)
							info = "Thiết lập tài khoản thất bại.";
						else {
							info = "Thiết lập tài khoản thành công!";
							if (a instanceof PersonalInfo)
								((PersonalInfo) a).accSettingSuccess();
						}
						if (a instanceof IShowInfoDialog) {
							((IShowInfoDialog) a).showInfoDialog(info);
						}
					}
				});
			} else if (evt.equals("changepass")) {
				// changepass
				final int error = decoded.getInt("error");
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						SActivity a = SActivity.getCurrentScreen();
						String info = "";
						if (error == 0)
							info = User.getSActivity().getString(R.string.c3_pass_failed);
						else {
							info = User.getSActivity().getString(R.string.c3_pass_ok);
							if (a instanceof PersonalInfo)
								((PersonalInfo) a).updatePassword();
							if (a instanceof SpecialFragmentActivity) {
								((SpecialFragmentActivity) a).updatePass();
							}
						}

						if (a instanceof IShowInfoDialog) {
							((IShowInfoDialog) a).showInfoDialog(info);
						}
					}
				});
			} else if (evt.equals("changea")) {

				// changea
				final int error = decoded.getInt("error");
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						SActivity a = SActivity.getCurrentScreen();
						String info = "";
						// Success rebuilds avatar_url from User.avaNO alone, so the URL reflects
						// whatever avatar number avaNO holds at that moment.
						if (error == 0) {
							info = User.getSActivity().getString(R.string.c3_avatar_ok);
							if (a instanceof PersonalInfo)
								((PersonalInfo) a).updatePassword();

							User.getInstance().avatar_url = SActivity
									.buildAvatar(User.avaNO);
						} else {
							info = User.getSActivity().getString(R.string.c3_avatar_failed);
						}

						if (a instanceof IShowInfoDialog) {
							((IShowInfoDialog) a).showInfoDialog(info);
						}
					}
				});
			} else if (evt.equals("fb")) {
				// fb
				if (decoded.getInt("error") == 0) {
					// On success the balance is overwritten with the server's AG rather than added
					// to.
					User.getInstance().set_ag(decoded.getInt("AG"));
					SActivity.getCurrentScreen().runOnUiThread(
							new Runnable() {

								@Override
								public void run() {
									SActivity a = SActivity
											.getCurrentScreen();
									if (a instanceof IUpdateUserInfo) {
										((IUpdateUserInfo) a)
												.updateUserInfo();
									}
									if (a instanceof SpecialFragmentActivity) {
										((SpecialFragmentActivity) a)
												.updateFootball();
									}
									User.getSActivity()
											.dismissWaitingDialog();
									Toast.makeText(
											SActivity.getCurrentScreen(),
											User.getSActivity().getString(
													R.string.c3_fb_ok),
											Toast.LENGTH_SHORT).show();
								}
							});
				} else {
					SActivity.getCurrentScreen().runOnUiThread(
							new Runnable() {

								@Override
								public void run() {
									Toast.makeText(
											SActivity.getCurrentScreen(),
											User.getSActivity().getString(
													R.string.c3_fb_failed),
											Toast.LENGTH_SHORT).show();
								}
							});
				}
			} else if (evt.equals("pf")) {
				// pf
				if (SActivity.getCurrentScreen() != null) {
					// Only a non-null current screen gets the success toast, and that screen is
					// then finished.
					SActivity.getCurrentScreen().runOnUiThread(
							new Runnable() {

								@Override
								public void run() {
									Activity a = SActivity.getCurrentScreen();
									Toast.makeText(
											a,
											User.getSActivity().getString(
													R.string.c3_update_ok),
											Toast.LENGTH_SHORT).show();
									a.finish();
								}
							});

				}
			} else if (evt.equals("time") || evt.equals("slucky")
					|| evt.equals("flucky")) {
				// The screen is captured once. Lucky-card updates go to LuckyCardGame and, in a
				// separate check, to SpecialFragmentActivity, each through its own handler. Fields
				// are read inside the posted Runnable, so bad data is only logged.
				final SActivity a = SActivity.getCurrentScreen();
				if (a != null) {
					if (a instanceof LuckyCardGame) {
						final LuckyCardGame b = (LuckyCardGame) a;
						b.getHandler().post(new Runnable() {

							@Override
							public void run() {
								try {
									if (evt.equals("time")) {
										int P = decoded.getInt("P");
										int lq = decoded.getInt("LQ");
										int M = decoded.getInt("M");
										String t = decoded.getString("Cmd");
										// The "Cmd" string must match MM/dd/yyyy HH:mm:ss and is
										// read in the device's default time zone; otherwise
										// ParseException is logged and setTLucky is not called.
										SimpleDateFormat fr = new SimpleDateFormat(
												"MM/dd/yyyy HH:mm:ss");
										Date result = fr.parse(t);
										b.setTLucky(P, lq, M, result);
									} else if (evt.equals("slucky")) {
										int lq = decoded.getInt("LQ");
										JSONObject o = new JSONObject(
												decoded.getString("Cmd"));
										int id = o.getInt("id");
										JSONArray t = o.getJSONArray("Arr");

										int agwin = o.getInt("agwin");
										User.getInstance().plus_ag(agwin);

										// Exactly the first five values of "Arr" are read. A
										// shorter array throws before the effect is shown,
										// although agwin has already been credited by then.
										int[] poker = new int[5];
										for (int j = 0; j < 5; j++) {
											poker[j] = t.getInt(j);
										}

										// A deal made with a free turn costs nothing.
										int fee = b.lq_fee;
										// Example: with freeChances 2 and lq_fee 300, the deal
										// costs 0 and the label shows "1 Lượt". With freeChances
										// 0, the fee passed is 300, the value left by the previous
										// packet.
										if (b.freeChances > 0) {
											b.freeChances--;
											fee = 0;
											b.tv_freeChance.setText(b.freeChances
													+ " Lượt");
										}

										// A paid deal receives the fee from the previous round.
										// lq_fee is switched to the new LQ value only after the
										// call.
										b.playingFrag.dealingEffect(id, poker,
												agwin, fee);
										// here we update the current lq_fee
										// which will be used for close
										// animation
										b.lq_fee = lq;
									} else if (evt.equals("flucky")) {
										int ag = decoded.getInt("AG");
										int lq = decoded.getInt("LQ");
										b.setFLucky(ag, lq);
									}
								} catch (JSONException e) {

									e.printStackTrace();
								} catch (ParseException e) {

									e.printStackTrace();
								}

							}
						});
					}
					if (a instanceof SpecialFragmentActivity) {
						final SpecialFragmentActivity b = (SpecialFragmentActivity) a;
						b.getHandler().post(new Runnable() {

							@Override
							public void run() {
								try {
									if (evt.equals("time")) {
										int P = decoded.getInt("P");
										int lq = decoded.getInt("LQ");
										int M = decoded.getInt("M");
										String t = decoded.getString("Cmd");
										SimpleDateFormat fr = new SimpleDateFormat(
												"MM/dd/yyyy HH:mm:ss");
										Date result = fr.parse(t);
										b.setTLucky(P, lq, M, result);
									} else if (evt.equals("slucky")) {
										int lq = decoded.getInt("LQ");
										JSONObject o = new JSONObject(
												decoded.getString("Cmd"));
										int id = o.getInt("id");
										JSONArray t = o.getJSONArray("Arr");

										int agwin = o.getInt("agwin");
										User.getInstance().plus_ag(agwin);

										int[] poker = new int[5];
										for (int j = 0; j < 5; j++) {
											poker[j] = t.getInt(j);
										}

										// The fragment screen receives agwin and the new LQ
										// directly, with no fee or free-turn handling here.
										b.updateSlucky(id, agwin, lq, poker);
									} else if (evt.equals("flucky")) {
										int ag = decoded.getInt("AG");
										int lq = decoded.getInt("LQ");
										b.setFLucky(ag, lq);
									}
								} catch (JSONException e) {

									e.printStackTrace();
								} catch (ParseException e) {

									e.printStackTrace();
								}

							}
						});
					}
				}
			} else if (evt.equals("100")) {

				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							String alert = decoded.getString("Cmd");
							// On a LuckyCardGame screen, showServerMsg is invoked twice, once
							// through each type.
							SActivity.getCurrentScreen().showServerMsg(alert);
							if (SActivity.getCurrentScreen() instanceof LuckyCardGame) {
								((LuckyCardGame) SActivity.getCurrentScreen())
										.showServerMsg(alert);
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}
				});
			} else if (evt.equals("uvip")) {
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// The VIP bonus is credited and vip set to 1 inside the UI Runnable,
							// while most other branches update User on the calling thread.
							int agwin = decoded.getInt("AG");
							User.getInstance().plus_ag(agwin);
							User.getInstance().set_vip(1);

							SActivity a = SActivity.getCurrentScreen();

							// update vip
							if (a instanceof SPlayingTable) {
								((SPlayingTable) a).updateVip();
							}
							if (a instanceof GameActivity) {
								((GameActivity) a).updateVip();
							}

							String info = a.getString(R.string.c3_update_vip);
							// The literal substring "1000" in the localized text is replaced by
							// the amount and coin name, so agwin 5000 puts "5000 <coin>." in its
							// place; text without that substring is shown unchanged.
							info = info.replace("1000", agwin + " "+LQ.getCoin()+".");
							SActivity.getCurrentScreen().showInfoDialog(info);
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}
				});
			} else if (evt.equals("uag")) {
				// Unlike the additive bonus branches, these setters overwrite balance, LQ and VIP
				// with absolute server values.
				User.getInstance().set_ag(decoded.getInt("ag"));
				User.getInstance().set_lq(decoded.getInt("lq"));
				User.getInstance().set_vip(decoded.getInt("vip"));
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Screens that cannot refresh user info are left open, except NapLQ, which
						// is finished.
						SActivity a = SActivity.getCurrentScreen();
						if (a instanceof IUpdateUserInfo) {
							((IUpdateUserInfo) a).updateUserInfo();
						} else if (a instanceof NapLQ) {
							a.finish();
						}

					}
				});
			} else if (evt.equals("SAON")) {
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							String alert = decoded.getString("Cmd");
							SActivity.getCurrentScreen().showStaticServerMsg(
									alert);

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}
				});
			} else if (evt.equals("SAOFF")) {
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// This branch passes an empty string to the same method that "SAON" uses
						// to display its text.
						SActivity.getCurrentScreen().showStaticServerMsg("");
					}
				});
			} else if (evt.equals("salert")) {

				// This uses the same display path as evt "100", except that the text comes from
				// "data" and is read before posting, so a missing key ends in the outer catch.
				final String d = (decoded.getString("data"));
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						SActivity.getCurrentScreen().showServerMsg(d);
						if (SActivity.getCurrentScreen() instanceof LuckyCardGame) {
							((LuckyCardGame) SActivity.getCurrentScreen())
									.showServerMsg(d);
						}

					}
				});
			} else if (evt.equals("NRULQ")) {
				final int M = decoded.getInt("data");
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						SActivity a = SActivity.getCurrentScreen();

						// Result code "M" goes to whichever rename-capable screen is open; any
						// other screen toasts a fixed success text.
						if (a instanceof RenameDialog) {
							((RenameDialog) a).setNameResult(M);
						} else if (a instanceof PersonalInfo) {
							((PersonalInfo) a).setNameResult(M);
						} else {
							Toast.makeText(a, "Đổi tên thành công",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
			} else if (evt.equals("ivp")) {
				// Screens implementing IShowInviteBox get the raw TID array. Any other screen gets
				// a single invite popup, and only when SActivity.nhanloimoi is true and _pass is
				// at most 0.
				if (SActivity.getCurrentScreen() instanceof IShowInviteBox) {

					SActivity.getCurrentScreen().getHandler()
							.post(new Runnable() {
								@Override
								public void run() {

									try {
										JSONArray arrayTIDs = new JSONArray(
												decoded.getString("data"));

										((IShowInviteBox) SActivity
												.getCurrentScreen())
												.showInviteBox(arrayTIDs);

									} catch (JSONException e) {

										e.printStackTrace();
									}

								}
							});
				}

				else if (SActivity.getCurrentScreen() != null) {
					System.out.println("User.pass " + User._pass);
					System.out.println("User.nhanloimoi "
							+ SActivity.nhanloimoi);
					if (SActivity.nhanloimoi && User._pass <= 0) {

						SActivity.getCurrentScreen().getHandler()
								.post(new Runnable() {
									@Override
									public void run() {

										try {

											String n = decoded.getString("N");
											int ag = decoded.getInt("AG");
											String gn = decoded.getString("T");
											int t = decoded.getInt("TID");
											int pl = decoded.getInt("AGU");
											SActivity.getCurrentScreen()
													.showInviteBox(n, ag, gn,
															t, pl);

										} catch (JSONException e) {

											e.printStackTrace();
										} catch (Exception e) {

										}
									}
								});

					}
				}
			} else if (evt.equals("dp")) {
				final int ag = decoded.getInt("AG");
				Message msg = new Message();
				msg.what = 247;
				msg.obj = ag;

				// The received flag and balance are updated before any screen check, so the credit
				// applies even if no screen reacts. IUpdateUserInfo screens refresh and show the
				// amount, while a DailyBonus screen gets message 247 with the amount boxed in obj.
				User.isRevicedAG = true;
				User.getInstance().plus_ag(ag);
				if (SActivity.getCurrentScreen() instanceof IUpdateUserInfo) {
					System.out.println("IN LOBBY ROOM");

					SActivity.getCurrentScreen().getHandler()
							.post(new Runnable() {
								@Override
								public void run() {

									((IUpdateUserInfo) SActivity
											.getCurrentScreen())
											.updateUserInfo();
									User.getSActivity().showInfoDialog("Bạn nhận được "+UtilGame.formatAG(ag)+" "+LQ.getCoin());

								}
							});
				}
				if (SActivity.getCurrentScreen() instanceof DailyBonus) {
					System.out.println("DAILY BONUS");
					User.getInstance().uiHandler.sendMessage(msg);
				}

			} else if (evt.equals("rl")) {

				final int N = decoded.getInt("N");
				final int id = decoded.getInt("id");
				final int lq = decoded.getInt("LQ");
				User.getInstance().set_ag(lq);
				if(SActivity.getCurrentScreen() instanceof GameRoulette){
					
					SActivity.getCurrentScreen().getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							
							GameRoulette gameActivity = (GameRoulette) SActivity.getCurrentScreen();
							// N is passed to spin() and the round id is kept in idR.
							gameActivity.spin(N);
							gameActivity.idR = id;
						}
					});
					
				}
				

			} else if (evt.equals("frl")) {
				final int ag = decoded.getInt("AG");
				// The win is added to the current balance, so 2000 plus 500 gives 2500. The
				// roulette screen then shows its stored result with that win, re-enables its root
				// view and clears checkSpin.
				User.getInstance().set_ag(User.getInstance().get_ag()+ag);
				if(SActivity.getCurrentScreen() instanceof GameRoulette){
					
					SActivity.getCurrentScreen().getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							GameRoulette screen = (GameRoulette) SActivity.getCurrentScreen();
							screen.updateResult(screen.result, ag);
							screen.root.setEnabled(true);
							screen.checkSpin = false;

						}
					});
					
				}
				

			} else if (evt.equals("reconnect")) {
				// Cmd must be an integer string. It is stored in cmdReconnect first, and then
				// User.reconnect() is called.
				User.cmdReconnect = Integer.parseInt(decoded.getString("Cmd"));
				User.reconnect();
				Log.d("GameDataNetwork", "reconnect send");
			} else if (evt.equals("autoExit")) {
				final String d = (decoded.getString("data"));
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SActivity a = SActivity.getCurrentScreen();
						// Only a GameActivity reacts: invisibleLeftTable() is called and the text
						// is toasted.
						if (a instanceof GameActivity) {
							((GameActivity) a).invisibleLeftTable();
							((GameActivity) a).showShortToast(d);
						}
					}
				});
			} else if (evt.equals("cashout")) {
				// Both cashout fields are passed as strings to the fragment screen; other screens
				// ignore them.
				final String C = decoded.getString("C");
				final String S = decoded.getString("S");

				SActivity.getCurrentScreen().getHandler().post(new Runnable() {

					@Override
					public void run() {
						Activity a = SActivity.getCurrentScreen();
						if (a instanceof SpecialFragmentActivity) {
							((SpecialFragmentActivity) a).updateCashout(C, S);
						}

					}
				});
			} else if (evt.equals("rlucky")) {
				// The nested "Cmd" JSON supplies the wheel result type and win. The outer packet
				// supplies the new absolute balance "AG" and the counter LR from "M". Only a
				// VongQuay screen shows the result.
				String cmd = decoded.getString("Cmd");
				JSONObject o = new JSONObject(cmd);
				final int type = o.getInt("type");
				final int gold = o.getInt("agwin");
				User.getInstance().set_ag(decoded.getInt("AG"));
				User.LR = decoded.getInt("M");
				SActivity.getCurrentScreen().getHandler().post(new Runnable() {
					@Override
					public void run() {
						Activity a = SActivity.getCurrentScreen();
						if (a instanceof VongQuay) {
							((VongQuay) a).updateLucky(type, gold);
						}
					}
				});
			} else if (evt.equals("srlucky")) {
				// Updates the same LR counter as "rlucky", with no screen work.
				User.LR = decoded.getInt("M");
				
			} else if (evt.equals("rjtable")) {
				// The event is only logged; no state or screen changes.
				System.out.println("rjtable day a");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
