/*
 * Dispatches server table events, which arrive as JSON strings, to the PacketProcessor of the game
 * screen in front. updateDataGame reads the event name, calls gotoGame for table-entering events
 * so the game screen is shown first, then posts the actual dispatch onto the UI thread. gotoGame
 * and updateDataGame both block the calling thread on SActivity.monitor: gotoGame until the
 * monitor is notified, and updateDataGame for at most 1200 ms after "lc" and "finish" events.
 * getGameActivity hands back the screen only when it is a GameActivity, otherwise it sends a
 * leave-table request and throws.
 */
package com.welvivio.game;

import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.Log;
import com.welvivio.ui.dautruong.TableCreateNew;
import com.welvivio.ui.langquat.SActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameNetworkHandler {
	private static final String					TAG	= "GameNetwork";

	/**
	 * When another screen is in front, the leave-table request goes out before the throw, so an
	 * event arriving with no game screen also takes the player off the table; the caller in
	 * updateDataGame only logs the exception.
	 */
	static GameActivity getGameActivity() throws Exception {
		if (!(SActivity.getCurrentScreen() instanceof GameActivity)) {
			TelvetraClient.getInstance().sendLeaveTable();
			throw new Exception("Game Activity is not initialized yet");
		}
		return (GameActivity) SActivity.getCurrentScreen();
	}

	/**
	 * Returns at once when the game screen is already in front; otherwise it posts the screen
	 * switch and blocks the caller until the monitor is notified or the wait is interrupted.
	 */
	public static void gotoGame() {
		// The lock is held from before the post until wait releases it, and notify needs that same
		// lock, so a wake-up cannot slip in between posting the switch and starting to wait.
		synchronized (SActivity.monitor) {
			if (!(SActivity.getCurrentScreen() instanceof GameActivity)) {
				SActivity.getCurrentScreen().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SActivity sa = SActivity.getCurrentScreen();
						// Only the table-creation screens are closed before the game screen opens;
						// any other screen stays.
						if (sa instanceof CreateTableOption || sa instanceof TableCreateNew) {
							sa.finish();
						}
						sa.intentToActivity(GameActivity.class);
					}
				});

				try {
					Log.i(TAG, "waiting");
					// There is no timeout, so the caller stays blocked until notified; an
					// interruption is only logged and the method then returns.
					SActivity.monitor.wait();
					Log.i(TAG, "waking up");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Handles one server message on the calling thread, which may block here for a while, while
	 * the game logic for it runs later on the UI thread.
	 */
	public static void updateDataGame(final String s) throws JSONException {
		// A missing or malformed "evt" throws JSONException to the caller before anything is
		// posted.
		final JSONObject jobject = new JSONObject(s);
		final String evt = jobject.getString("evt");
        // These checks ignore case, while the dispatch below matches names exactly.
        if (evt.equalsIgnoreCase("ctable") || evt.equalsIgnoreCase("stable")
                || evt.equalsIgnoreCase("vtable")) {
            gotoGame();
        } else if (evt.equalsIgnoreCase("rjtable")) {
            gotoGame();
        }
        
		// The runnable captures the final jobject and evt and may run after this method has
		// returned.
		SActivity.getCurrentScreen().runOnUiThread(new Runnable() {
			@Override
			public void run() {
	            try {
	                // The screen is looked up when the runnable runs, not when it is posted.
	                final GameActivity ga = getGameActivity();
	                PacketProcessor packetProcessor = ga.getGameObject().getPacketProcessor();
	                if (evt.equals("ctable")) {
	                    // For these events the "data" field is a JSON string that is parsed a
	                    // second time into an object; ltable, rtable and cctable pass the plain
	                    // "Name" string instead.
	                    packetProcessor.ctablePacket(new JSONObject(jobject.getString("data")));
	                } else if (evt.equals("stable")) {
	                    packetProcessor.stablePacket(new JSONObject(jobject.getString("data")));
	                } else if (evt.equals("vtable")) {
	                    packetProcessor.vtablePacket(new JSONObject(jobject.getString("data")));
	                } else if (evt.equals("jtable")) {
	                    packetProcessor.jtablePacket(new JSONObject(jobject.getString("data")));
	                } else if (evt.equals("ltable")) {
	                    packetProcessor.ltablePacket(jobject.getString("Name"));
	                } else if (evt.equals("rtable")) {
	                    packetProcessor.rtable(jobject.getString("Name"));
	                } else if (evt.equals("cctable")) {
	                    packetProcessor.cctable(jobject.getString("Name"));
	                } else if (evt.equals("lc")) {
	                    if (User.gameId == 8005) {
	                        final JSONArray arr = jobject.getJSONArray("Arr");
	                        packetProcessor.lcPacketTienlen(jobject.getString("NName"), arr);
	                    } else if (User.gameId == 8012) {
	                        packetProcessor.lcPacketSam(jobject.getJSONArray("Arr"));
	                    } else if (User.gameId == 8008) {
	                        packetProcessor
	                                .lcPacketPoker(new JSONArray(jobject.getString("Arr")), jobject.getString("Dealer"));
	                    } else if (User.gameId == 8010) {
	                        packetProcessor.lcPacketLieng(new JSONArray(jobject.getString("Arr")), jobject.getString("Dealer"));
	                    } else if (User.gameId == 8003) {
	                    	packetProcessor.lcPacketXito(new JSONArray(jobject.getString("data")));
	                    }
	                } else if (evt.equals("asam")) {
	                    packetProcessor.asamPacket(jobject);
	                } else if (evt.equals("sdc")) {
	                    packetProcessor.sdcPacket(jobject);
	                } else if (evt.equals("dc")) {
	                	if(User.gameId == 8003){
	                		packetProcessor.dcXito(jobject);
	                	} else {
		                    packetProcessor.dcPacket(jobject);
	                	}
	                } else if (evt.equals("cc")) {
	                    packetProcessor.ccPacket(jobject);
	                } else if (evt.equals("bao")) {
	                    packetProcessor.baoPacket(jobject);
	                } else if (evt.equals("finish")) {
	                    // "data" is parsed as a JSON array before the game id is checked, so even
	                    // for 8013, which gets the whole message, a non-array "data" throws and
	                    // the event is dropped.
	                    final JSONArray data = new JSONArray(jobject.getString("data"));
	                    if (User.gameId == 8008) {
	                        packetProcessor.finishGamePoker(data);
	                    } else if (User.gameId == 8010) {
	                        packetProcessor.finishGameLieng(data);
	                    } else if (User.gameId == 8003) {
	                    	packetProcessor.finishGameXito(data);
	                    } else if (User.gameId == 8013) {
	                    	packetProcessor.finishGameXocDia(jobject);
	                    } else {
	                        packetProcessor.finishGame(data);
	                    }
	                } else if (evt.equals("chattable")) {
	                    packetProcessor.chattablePacket(jobject);
	                } else if (evt.equals("100")) {
	                    ga.showShortToast(jobject.getString("cmd"));
	                } else if (evt.equals("schat")) {
	                    JSONObject jdata = new JSONObject(jobject.getString("data"));
	                    ga.showServerMsg(jdata.getString("Data"));
	                } else if (evt.equals("0")) {
	                    ga.showShortToast(jobject.getString("data"));
	                } else if (evt.equals("am")) {
	                    packetProcessor.amPacket(jobject);
	                } else if (evt.equals("setting")) {
	                    final JSONObject data = new JSONObject(jobject.getString("data"));
	                    packetProcessor.setting(data);
	                } else if (evt.equals("bm")) {
	                    packetProcessor.bmPacket(jobject);
	                } else if (evt.equals("bd")) {
	                    packetProcessor.bdPacket(jobject);
	                } else if (evt.equals("rjtable")) {
	                    packetProcessor.rjtablePacket(jobject);
	                } else if (evt.equals("fc")) {
	                    packetProcessor.fcXito(jobject);
	                } else if (evt.equals("sbm")) {
	                    packetProcessor.sbmXito(jobject.getString("Name"));
	                } else if (evt.equals("autoExit")) {
	                    packetProcessor.autoExitPacket(jobject);
                    } else if (evt.equals("startgame")) {
                        packetProcessor.startGameXocDia();
                    } else if (evt.equals("bet")) {
                        packetProcessor.betGameXocDia(jobject);
                    } else if (evt.equals("startsell")) {
                        packetProcessor.startsell(jobject);
                    } else if (evt.equals("sellbet")){
                    	packetProcessor.sellbet(jobject);
                    } else if (evt.equals("buybet")){
                    	packetProcessor.buybet(jobject);
                    } else if (evt.equals("unbet")){
                    	packetProcessor.unbet(jobject);
                    } else if (evt.equals("dealer")){
                    	packetProcessor.dealer(jobject);
	                } else { // DEFAULT - AUTO POKER
	                    packetProcessor.autoPokerPacket(jobject);
	                }
	            } catch (JSONException e) {
	                e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		});

		// Only "lc" and "finish" hold the caller back, for at most 1200 ms or until the monitor is
		// notified; every other event returns immediately.
		synchronized (SActivity.monitor) {
			try {
				if (evt.equals("lc")) {
					SActivity.monitor.wait(1200);
				}
				if (evt.equals("finish")) {
					SActivity.monitor.wait(1200);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
