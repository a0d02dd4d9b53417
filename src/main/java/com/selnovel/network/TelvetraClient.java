/*
 * Client for the game server. login opens a socket connector with a PacketHandler listener, sends
 * the credentials and starts a watchdog thread. The other methods build packets from the static
 * User state for lobby subscription, table create, join and leave, game data, service data and
 * pings, and queue them through send. LOBBY_NEW and LOBBY_OLD hold the current and previous lobby
 * addresses so registryLobby can unsubscribe before it subscribes. lastTimeConnected, refreshed by
 * setLastTimeConnected, is the value the watchdog measures silence against.
 */
package com.selnovel.network;

import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.telvetra.firebase.api.util.ParameterUtil;
import com.telvetra.firebase.clients.java.connector.Connector;
import com.telvetra.firebase.clients.java.connector.SocketConnectorFactory;
import com.telvetra.firebase.io.ProtocolObject;
import com.telvetra.firebase.io.protocol.CreateTableRequestPacket;
import com.telvetra.firebase.io.protocol.Enums;
import com.telvetra.firebase.io.protocol.GameTransportPacket;
import com.telvetra.firebase.io.protocol.JoinRequestPacket;
import com.telvetra.firebase.io.protocol.LeaveRequestPacket;
import com.telvetra.firebase.io.protocol.LobbySubscribePacket;
import com.telvetra.firebase.io.protocol.LobbyUnsubscribePacket;
import com.telvetra.firebase.io.protocol.LoginRequestPacket;
import com.telvetra.firebase.io.protocol.Param;
import com.telvetra.firebase.io.protocol.PingPacket;
import com.telvetra.firebase.io.protocol.ServiceTransportPacket;
import com.welvivio.game.GameActivity;
import com.welvivio.ui.dautruong.LobbyDT;
import com.welvivio.ui.fun52.Lobby52Fun;
import com.welvivio.ui.langquat.GameOption;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.WaitingRoom;
import com.welvivio.ui.threeC.WaitingRoom3C;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class TelvetraClient {
	public static final int PORT = 4123;
	/**
	 * Not final, so the host can be changed before login builds the connector factory.
	 */
	public static String HOST = "203.0.113.10";
	/**
	 * Both start empty. registryLobby shifts LOBBY_NEW into LOBBY_OLD. unRegistryLobby targets
	 * LOBBY_OLD and unRegistryCurLobby targets LOBBY_NEW.
	 */
	private String LOBBY_NEW = "", LOBBY_OLD = "";
	private static TelvetraClient client;
	/**
	 * volatile so the send executor and the watchdog threads see the connector that each login
	 * replaces.
	 */
	private volatile Connector connector;
	private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
	
	/**
	 * Decodes transport payloads only for the send log.
	 */
	private String fromUTF8Data(byte[] data) {
		try {
			String str = new String(data, "UTF-8");
			return str;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("Missing UTF-8?!");
		}
	}
	
	/**
	 * Lazily creates the shared instance on the first call.
	 */
	public static TelvetraClient getInstance() {
		if (client == null) {
			client = new TelvetraClient();
		}
		return client;
	}
	
	/**
	 * Timestamp in milliseconds. It starts at 0, so unless setLastTimeConnected has run within two
	 * seconds of login, the watchdog's first check reports a lost connection.
	 */
	public volatile long lastTimeConnected;
	/**
	 * Send a protocol object to the server.
	 * 
	 * @param packet
	 *            protocol object to send to the server
	 */
	private void send(final ProtocolObject packet) {
		// Transport payloads are logged as UTF-8 text. Login packets are logged by name only,
		// which keeps the password out of the log.
		if(packet instanceof ServiceTransportPacket){
			Log.d("--> send",
					fromUTF8Data(((ServiceTransportPacket) packet).servicedata));
		}else if(packet instanceof GameTransportPacket){
			Log.d("--> send",
					fromUTF8Data(((GameTransportPacket) packet).gamedata));	
		}else if(packet instanceof LoginRequestPacket){
			Log.d("--> send", "LoginRequestPacket");
		}else
		Log.d("--> send", packet.toString());
		
		// Packets are sent in order on a single background thread, keeping socket writes off the
		// caller's thread; Android rejects network calls on the main thread. With no live
		// connection the packet is dropped.
		sendExecutor.execute(new Runnable() {

			@Override
			public void run() {
				if (connector != null && connector.isConnected()) {
					// Serialises writes on the connector.
					synchronized (connector) {
						connector.send(packet);
					}

				}
			}
		});

	}
	
	/**
	 * Closes any earlier connection first, then connects synchronously on the calling thread.
	 */
	public void login(String user, String password, int operatorid) {
		sendLogout();

		SocketConnectorFactory factory = new SocketConnectorFactory(HOST, PORT);
		try {
			connector = factory.createConnector();
			connector.addListener(new PacketHandler(this));
			connector.connect();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		// The login packet is queued only when connect succeeded; it still goes out through the
		// executor.
		if (connector.isConnected()) {
			// send login packet
			
			try {
				LoginRequestPacket packet = new LoginRequestPacket();
				packet.user = user;
				packet.password = password;
				packet.operatorid = operatorid;
				send(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Each login starts its own watchdog, bound to the connector that login created.
		final Connector watched = connector;
		// watchdog: reports lost connection when no traffic for 30s or the socket closes
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				// Checks once a second. After 30 s without a refresh it tells the current screen
				// lostConnection and resets the timestamp, so while the line stays silent the
				// report repeats about every 30 s.
				while (true) {					
					if (System.currentTimeMillis() - lastTimeConnected > 30000) {
						SActivity.getCurrentScreen().runOnUiThread(new Runnable() {
							public void run() {
								SActivity.getCurrentScreen().lostConnection();
							}
						});
						lastTimeConnected = System.currentTimeMillis();
					}

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					// The loop ends only when the watched socket closes.
					if (!watched.isConnected()) {
						break;
					}
				}
				// A watchdog whose connection was replaced by a later login exits without notice.
				if (watched != connector) {
					return;
				}
				// Reached when the current connector closed; only the listed screen types get
				// lostConnection.
				User.getSActivity().runOnUiThread(new Runnable() {
					public void run() {
						SActivity activity = User.getSActivity();
						if (activity instanceof SPlayingTable
								|| activity instanceof GameOption || activity instanceof WaitingRoom
								|| activity instanceof GameActivity || activity instanceof WaitingRoom3C
								|| activity instanceof LobbyDT || activity instanceof Lobby52Fun) {
							activity.lostConnection();
						}
					}
				});
				System.out.println("not connected");
			}
		}).start();
	}
	
	/**
	 * Sends a login whose user field is a JSON object of fixed values. It opens no connection
	 * itself, so send drops the packet unless a connector is already connected.
	 */
	public void loginToGame(){
		JSONObject tRequest = new JSONObject();
		try {
			tRequest.put("Userid", 1);
			tRequest.put("Username", "player101");
			tRequest.put("Signid", "SIGN_ID_PLACEHOLDER");
			tRequest.put("From", "mbacay");
			tRequest.put("gameid", 8006);
			tRequest.put("deviceId", "DEVICE_ID_PLACEHOLDER");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		LoginRequestPacket packet = new LoginRequestPacket();
		packet.user = tRequest.toString();
		packet.password = "PASSWORD_PLACEHOLDER";
		packet.operatorid = 110 ;
		
		send(packet);
		System.out.println("-->  Login Packet sent");
	}
	
	/*
	 * registryLobby
	 */
	public void registryLobby() {
    	// LOBBY_OLD keeps the previous address before the new one is built as "0/" plus roomId;
    	// roomId 5 gives "0/5".
    	LOBBY_OLD = LOBBY_NEW;
    	LOBBY_NEW = 0 + "/" + User.roomId;
    	// The first registration sends no unsubscribe because LOBBY_OLD is still empty.
    	if (LOBBY_OLD.length() > 0) {
        	unRegistryLobby();
        }
    	
    	LobbySubscribePacket packet = new LobbySubscribePacket();
		packet.type = Enums.LobbyType.REGULAR;
		packet.gameid = User.gameId;
		packet.address = LOBBY_NEW;
		send(packet);
    }
	
	/**
	 * Answers a server ping by echoing its sequence number.
	 */
	void replyPing(int seq) {
		send(new PingPacket(seq));
	}
	
	/**
	 * The unsubscribe goes to LOBBY_OLD. The fixed keys written below overwrite any same-named
	 * keys in the caller's req, which is changed in place, and every key of req becomes one Param.
	 */
	public void sendCreateTableRequest(int mark, int agmin, int seats, int vip, JSONObject req) {
		unRegistryLobby();
		CreateTableRequestPacket packet = new CreateTableRequestPacket();
		packet.gameid = User.gameId;
		// Seat counts above 127 wrap on the byte cast.
		packet.seats = (byte) seats;
		packet.seq = 1;
		packet.invitees = new int[0];
		packet.params = new ArrayList<Param>();
		try {
			// A null req is replaced so the fixed fields are still sent.
			if(req==null)req=new JSONObject();
			req.put("gameId", User.gameId);
			req.put("Name", "nhao` zo^ !");
			req.put("Mark",mark);
			req.put("gaAGmeId",agmin);
			req.put("Vip",vip);
			req.put("Player",seats);
			Iterator<String> iter=req.keys();
			while (iter.hasNext()){
				String key=iter.next();
				Param param = ParameterUtil.createParam(key, req.get(key));
				packet.params.add(param);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(packet);
	}
	
	public void sendDataGame(JSONObject data) {
		GameTransportPacket packet = new GameTransportPacket();
		packet.pid = User.pId;
		packet.tableid = User.tableId;
		// getBytes() uses the platform default charset, while sendServicePacket names UTF-8
		// explicitly.
		packet.gamedata = data.toString().getBytes();
		send(packet);
	}
	
	/*
	 * send join table
	 */
	public void sendJoinTable(int id) {
		// Unsubscribes from LOBBY_OLD before joining the table.
		unRegistryLobby();
		JoinRequestPacket packet = new JoinRequestPacket();
		packet.tableid = id;
		packet.seat = -1;
		send(packet);
	}
	
	/*
	 * send leave table request
	 */

	public void sendLeaveTable() {
		
			LeaveRequestPacket packet = new LeaveRequestPacket();
		
			packet.tableid = User.tableId;
			send(packet);
	}
	
	/**
	 * Only closes the socket; no logout packet is sent. The watchdog of that connector then ends
	 * its loop. If no later login has replaced the connector field, the watchdog reports
	 * lostConnection.
	 */
	public void sendLogout() {
		if (connector != null && connector.isConnected()) {
			connector.disconnect();
		}
	}
	
	public void sendQuickJoinGame() {
		JSONObject json = new JSONObject();
		try {
			json.put("gameid", User.gameId);
			json.put("evt", "searchT");
			sendServicePacket(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The packet is only queued when the waiting dialog is scheduled on the UI thread; neither
	 * step waits for a reply.
	 */
	public void sendSelectGame() {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "selectG");
			json.put("gameid", User.gameId);
			sendServicePacket(json.toString());
			System.out.println("sendSelectGame" + json.toString());
			SActivity.getCurrentScreen().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SActivity.getCurrentScreen().showWaitingDialog();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps a JSON string as UTF-8 bytes for one fixed service name, with fixed pid, seq and
	 * idtype values.
	 */
	public void sendServicePacket(String packet) {
		ServiceTransportPacket p = new ServiceTransportPacket();
		p.service = "com.selnovel.services.api.ServiceContract";
		try {
			p.servicedata = packet.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		p.pid = 11111;
		p.seq = 1;
		p.idtype = 1;
		send(p);
	}
	public void setLastTimeConnected() {
		lastTimeConnected = System.currentTimeMillis();
	}
	
	/*
	 * unRegistry Current Lobby
	 */
	public void unRegistryCurLobby() {
		// Unsubscribes from the current address, LOBBY_NEW. Neither unsubscribe method clears the
		// address fields.
		LobbyUnsubscribePacket packet = new LobbyUnsubscribePacket();
		packet.type = Enums.LobbyType.REGULAR;
		packet.gameid = User.gameId;
		packet.address = LOBBY_NEW;
		send(packet);

	}
	/*
	 * unregistry lobby
	 */
	public void unRegistryLobby() {
    	LobbyUnsubscribePacket packet = new LobbyUnsubscribePacket();
		packet.type = Enums.LobbyType.REGULAR;
		packet.gameid = User.gameId;
		packet.address = LOBBY_OLD;
		send(packet);

    }
}
