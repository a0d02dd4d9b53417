/*
 * Receives every packet from the network connector, refreshes the client's last-connected time,
 * then dispatches on the packet's concrete type. Login, join and create responses update the
 * static User state (player id, table id) or show localized errors through the UI thread. Service
 * and game payloads are decoded as UTF-8 and passed to GameDataNetwork. A table snapshot list
 * becomes a filtered, sorted TableGame array stored on the User instance, with extra tables from
 * PreTables added, and the current screen is then asked to refresh its list.
 */
package com.selnovel.network;

import com.selnovel.interfaces.IForcedLogout;
import com.selnovel.interfaces.IShowInfoDialog;
import com.selnovel.interfaces.IUpdateListGame;
import com.selnovel.logic.LQ;
import com.selnovel.logic.PreTables;
import com.selnovel.logic.TableGame;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.selnovel.util.UserList;
import com.selnovel.util.UtilGame;
import com.crashlytics.android.Crashlytics;
import com.telvetra.firebase.clients.java.connector.PacketListener;
import com.telvetra.firebase.io.ProtocolObject;
import com.telvetra.firebase.io.protocol.CreateTableResponsePacket;
import com.telvetra.firebase.io.protocol.ForcedLogoutPacket;
import com.telvetra.firebase.io.protocol.GameTransportPacket;
import com.telvetra.firebase.io.protocol.JoinResponsePacket;
import com.telvetra.firebase.io.protocol.KickPlayerPacket;
import com.telvetra.firebase.io.protocol.LeaveResponsePacket;
import com.telvetra.firebase.io.protocol.LoginResponsePacket;
import com.telvetra.firebase.io.protocol.Param;
import com.telvetra.firebase.io.protocol.PingPacket;
import com.telvetra.firebase.io.protocol.ServiceTransportPacket;
import com.telvetra.firebase.io.protocol.TableSnapshotListPacket;
import com.telvetra.firebase.io.protocol.TableSnapshotPacket;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PacketHandler implements PacketListener {

	/**
	 * Connection used to reply to pings, continue login, send logout and unregister the lobby; it
	 * is set once by the constructor.
	 */
	TelvetraClient client;

	public PacketHandler(TelvetraClient client) {
		this.client = client;
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is rethrown
	 * unchecked instead of being declared.
	 */
	private String fromUTF8Data(byte[] data) {
		try {
			final String string = new String(data, "UTF-8");
			return string;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("Missing UTF-8?!");
		}
	}

	/**
	 * Builds a TableGame from one snapshot by scanning its key/value params. Unknown keys are
	 * ignored, and a later duplicate key overwrites an earlier one. Returns null when the seated
	 * count is zero or negative, so empty tables never reach the list.
	 */
	private TableGame handleTableSnapshot(TableSnapshotPacket pk) {
		int tableid = pk.tableid;
		int T = 0;
		int AG = 0;
		String N = "";
		String L = "";
		int M = 0;
		// Starts from the packet's own seated count; a SEATED param, if present, replaces it.
		short seated = pk.seated;
		short capacity = pk.capacity;
		String address = pk.address;
		List<Param> p = pk.params;
		for (int j = 0; j < p.size(); j++) {
			if (p.get(j).key.equals("N")) {
				N = fromUTF8Data(p.get(j).value).trim();
			} else if (p.get(j).key.equals("ArrN")) {
				L = fromUTF8Data(p.get(j).value).trim();
			} else if (p.get(j).key.equals("T")) {
				// Integer params are four big-endian bytes, ByteBuffer's default order, so bytes
				// 00 00 01 F4 give 500; fewer than four bytes throws BufferUnderflowException.
				T = ByteBuffer.wrap(p.get(j).value).getInt();
			} else if (p.get(j).key.equals("M")) {
				M = ByteBuffer.wrap(p.get(j).value).getInt();
			} else if (p.get(j).key.equals("SEATED")) {
				// Read as a two-byte short, unlike the other numeric params.
				seated = ByteBuffer.wrap(p.get(j).value).getShort();
			} else if (p.get(j).key.equals("AG")) {
				AG = ByteBuffer.wrap(p.get(j).value).getInt();
			}

		}// for j
		if (seated > 0) {
			TableGame table = new TableGame(N, M, tableid, T, capacity, seated, address, L, AG);
			return table;
		} else {
			return null;
		}

	}

	@Override
	public void packetRecieved(ProtocolObject packet) {

		/*
		 * Código de exemplo que captura todos los pacotes de entrada enviados
		 * para rejisto de este objeto
		 */
		System.out.println("GET PACKET : " + packet.classId());
		Log.d("<-- receive", packet.toString());
		// Any incoming packet counts as activity, including pings, so this runs before dispatch.
		client.setLastTimeConnected();

		if (packet instanceof PingPacket) {
			int id = ((PingPacket) packet).id;
			client.replyPing(id);
		} else if (packet instanceof LoginResponsePacket) {
			/**
			 * Tratar o pacote LoginResponse
			 */
			final LoginResponsePacket lpkt = (LoginResponsePacket) packet;
			// Success needs both a zero code and a positive player id; anything else is handled as
			// a failure.
			if (lpkt.code == 0 && lpkt.pid > 0) {
				User.pId = lpkt.pid;
				Crashlytics.setUserIdentifier(String.valueOf(User.pId));
				Crashlytics.setUserName(User.getInstance().getLoginname());
				// A successful login is followed immediately by game selection.
				client.sendSelectGame();
			} else {
				// Resources and dialogs are touched inside runOnUiThread so that they run on
				// Android's UI thread.
				User.getSActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String mes;
						if (lpkt.code == -1) {
							mes = User.getSActivity().getResources().getString(R.string.login_error1);
						} else if (lpkt.code == -2) {
							mes = User.getSActivity().getResources().getString(R.string.login_error2);
						} else if (lpkt.code == -4) {
							mes = User.getSActivity().getResources().getString(R.string.login_error4);
						} else {
							// Codes other than -1, -2 and -4 fall back to the server's own message
							// text.
							mes = lpkt.message;
							Log.d("PacketHandler", "Handle Login:" + "login failed:" + String.valueOf(lpkt));
						}
						IShowInfoDialog util = User.getSActivity();
						if (util instanceof IShowInfoDialog) {
							System.out.println("showInfoDialog");
							util.showInfoDialog(mes);
						}
						// The session is logged out after every failed login, whether or not a
						// dialog was shown.
						client.sendLogout();
					}
				});
			} // endif
		} else if (packet instanceof ServiceTransportPacket) {
			/**
			 * Tratar o pacote ServiceTransport
			 */
			ServiceTransportPacket servicePacket = (ServiceTransportPacket) packet;
			// The service payload is UTF-8 text that is handed on without being parsed here.
			String msg = fromUTF8Data(servicePacket.servicedata);
			Log.d("PacketHandler", "Handle ServiceTransportPacket:" + msg);
			GameDataNetwork.updateDataService(msg);
		} else if (packet instanceof GameTransportPacket) {
			/**
			 * Tratar o pacote GameTransport
			 */
			GameTransportPacket gamePkt = (GameTransportPacket) packet;
			// The packet's table id becomes the current table before its payload is processed.
			User.tableId = gamePkt.tableid;
			String msg = fromUTF8Data(gamePkt.gamedata);
			Log.d("PacketHandler", "Handle GameTransportPacket:" + msg);
			// A JSONException from malformed game data is printed and the packet dropped; later
			// packets are still handled.
			try {
				GameDataNetwork.updateDataGame(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (packet instanceof ForcedLogoutPacket) {
			Log.d("langquat", "forced to logout code: " + ((ForcedLogoutPacket) packet).code);
			// The prompt appears only if the current activity implements IForcedLogout.
			User.getSActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (User.getSActivity() instanceof IForcedLogout) {
						((IForcedLogout) User.getSActivity()).forcedLogoutPromt();
					}
				}
			});

		} else if (packet instanceof JoinResponsePacket) { 
			/**
			 * Handler for JoinResponsePacket
			 */
			final JoinResponsePacket joinPacket = (JoinResponsePacket) packet;
			// The waiting dialog is dismissed for every join response, success or failure.
			SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((SActivity) User.getSActivity()).dismissWaitingDialog();
				}
			});
			if (joinPacket.code == 0) {
				User.tableId = joinPacket.tableid;
			} else {
				User.getSActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						String mes = "";
						if (joinPacket.code == -1) {
							mes = User.getSActivity().getResources().getString(R.string.join_error1);
						} else if (joinPacket.code == -2) {
							mes = User.getSActivity().getResources().getString(R.string.join_error2);
						}
						// Codes other than -1 and -2 leave mes empty, so this length test shows a
						// dialog only for the two mapped errors.
						if (mes.length() > 5) {
							((SActivity) User.getSActivity()).showInfoDialog(mes);
						}
					}
				});
			}
		} else if (packet instanceof LeaveResponsePacket) { 
			/**
			 * Handler for LeaveResponsePacket
			 */
			final LeaveResponsePacket leavePacket = (LeaveResponsePacket) packet;

		} else if (packet instanceof CreateTableResponsePacket) { 
			/**
			 * Handler for CreateTableResponsePacket
			 */
			final CreateTableResponsePacket createPacket = (CreateTableResponsePacket) packet;
			if (createPacket.code == 0) {
				// Only a successful create changes the current table id.
				User.tableId = createPacket.tableid;
			}
		} else if (packet instanceof KickPlayerPacket) { 
			/**
			 * Handler for KickPlayerPacket
			 */
			KickPlayerPacket kickPacket = (KickPlayerPacket) packet;
			Log.d("PacketHandler", "BI KICK: " + kickPacket.toString());

		} else if (packet instanceof TableSnapshotListPacket) {
			/**
			 * Xoa bo lang nghe
			 */
			TableSnapshotListPacket tableSnapshotListPacket = (TableSnapshotListPacket) packet;
			// The current lobby registration is dropped before the list is rebuilt.
			client.unRegistryCurLobby();
			
			List snapshots = tableSnapshotListPacket.snapshots;
			Log.d("PacketHandler", "handleTableSnapshotList:" + snapshots.size());

			List<TableGame> tableList = new ArrayList<TableGame>();
			for (int i = 0; i < snapshots.size(); i++) {
				TableGame table = handleTableSnapshot((TableSnapshotPacket) snapshots.get(i));
				// In the dautruong app every received table is given the same fixed name.
				if (table != null && LQ.gameApp == LQ.Game.dautruong) {
					table.setName("Không đối thủ");
				}
				// Only tables whose mark is in User.tableVisibleList are kept. With TST_anbanday
				// set, tables whose player count has reached capacity are also left out.
				if (table != null && User.tableVisibleList.contains(table.getMark())) {
					if (SActivity.TST_anbanday) {
						if (table.getPlayers().size() < table.getCapacity()) {
							tableList.add(table);
						}
					} else {
						tableList.add(table);
						Log.d("PacketHandler", "table: " + i + " " + table);
					}

				}
			}

			// Extra tables come from PreTables for the current game id; none are added when that
			// id has no entry.
			JSONArray jsaFakes = PreTables.pretables.get(User.gameId);
			if (jsaFakes != null) {
				try {
					Random rd = new Random();
					// roomId is 1-based, so room 1 reads the first object. An out-of-range room
					// raises JSONException, which is caught below before any extra table is added.
					JSONObject fakes = jsaFakes.getJSONObject(User.roomId - 1);
					Iterator<String> it = fakes.keys();
					// The seat count for every extra table depends on the game id; ids not listed
					// here use one seat.
					int numUser = 1;
					if (User.gameId == 8004 || User.gameId == 8005 || User.gameId == 8006 || User.gameId == 8007) {
						numUser = 4;
					} else if (User.gameId == 8002 || User.gameId == 8010) {
						numUser = 9;
					} else if (User.gameId == 8003 || User.gameId == 8012) {
						numUser = 5;
					}
					while (it.hasNext()) {
						String key = it.next();
						// Each key is an integer written as text, and its value is the number of
						// tables to create with it; for example {"500": 3} adds three tables with
						// m = 500.
						int numTable = fakes.getInt(key);
						for (int i = 0; i < numTable; i++) {
							int m = Integer.valueOf(key);
							// Table ids are random in 0 to 19999 and may repeat or match a
							// received table's id.
							int tableId = rd.nextInt(20000);
							int numFake = UserList.getList().size();
							String fakeNames = "[";
							for (int j = 0; j < numUser; j++) {
								// Names are drawn with replacement, so one table can list the same
								// name twice. UserList must not be empty, because nextInt(0)
								// throws IllegalArgumentException.
								int us = rd.nextInt(numFake);
								String fakeName = UserList.getList().get(us);
								fakeNames += "\"" + fakeName + "\"";
								if (j < numUser - 1) {
									fakeNames += ",";
								}
							}
							// Produces a JSON array string; for example numUser 2 gives ["a","b"].
							fakeNames += "]";
							String name = "V0 - " + UtilGame.formatAG(m) + " - X10";
							if (LQ.gameApp == LQ.Game.dautruong)
								name = "Không đối thủ";
							// Seated equals capacity, and these tables are added after the
							// visibility and capacity filters above, so those filters never apply
							// to them.
							TableGame table = new TableGame(name, m, tableId, 1, (short) numUser, (short) numUser, "",
									fakeNames, 1);
							tableList.add(table);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The array is sized before sorting and filled from the sorted list below.
			User.getInstance().tableGame = new TableGame[tableList.size()];

			// Orders by getMark, then by player count. TST_giamdan selects descending order for
			// both keys, otherwise both are ascending. For example, marks 100, 500, 500 with 2, 4
			// and 2 players sort descending as 500/4, 500/2, 100/2.
			Collections.sort(tableList, new Comparator<TableGame>() {
				@Override
				public int compare(TableGame t1, TableGame t2) {
					int d1 = t1.getPlayers().size();
					int d2 = t2.getPlayers().size();
					int g1 = t1.getMark();
					int g2 = t2.getMark();
					if (SActivity.TST_giamdan) {
						if (g1 > g2) {
							return -1;
						} else {
							if (g1 == g2) {
								if (d1 > d2) {
									return -1;
								} else if (d1 == d2) {
									return 0;
								} else {
									return 1;
								}
							} else {
								return 1;
							}
						}
					} else {
						if (g1 > g2) {
							return 1;
						} else {
							if (g1 == g2) {
								if (d1 > d2) {
									return 1;
								} else if (d1 == d2) {
									return 0;
								} else {
									return -1;
								}
							} else {
								return -1;
							}
						}
					}
				}
			});
			for (int i = 0; i < tableList.size(); i++) {
				User.getInstance().tableGame[i] = tableList.get(i);
			}
			// The list screen refreshes on the UI thread only if the current activity implements
			// IUpdateListGame.
			SActivity.getCurrentScreen().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (User.getSActivity() instanceof IUpdateListGame) {
						((IUpdateListGame) User.getSActivity()).updateListGame();
					}
				}
			});

		}

		System.out.println();
	}
}
