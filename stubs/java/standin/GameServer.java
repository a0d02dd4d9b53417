// Stand-in for the game server (a game's own server is not rebuilt): a plain server on this
// machine that speaks the packets of the com.telvetra.firebase stand-in, so that the client's own
// code runs end to end. It logs users in, keeps tables in rooms and lobbies, answers the service
// events the start of a session needs, records every service and game JSON it gets, and lets a
// caller (a run, or a test playing the server's part of a game) send any service or game JSON to
// a connected client. It plays no game itself.
package standin;

import com.telvetra.firebase.api.util.ParameterUtil;
import com.telvetra.firebase.io.ProtocolObject;
import com.telvetra.firebase.io.protocol.CreateTableRequestPacket;
import com.telvetra.firebase.io.protocol.CreateTableResponsePacket;
import com.telvetra.firebase.io.protocol.Enums;
import com.telvetra.firebase.io.protocol.GameTransportPacket;
import com.telvetra.firebase.io.protocol.JoinRequestPacket;
import com.telvetra.firebase.io.protocol.JoinResponsePacket;
import com.telvetra.firebase.io.protocol.LeaveRequestPacket;
import com.telvetra.firebase.io.protocol.LeaveResponsePacket;
import com.telvetra.firebase.io.protocol.LobbySubscribePacket;
import com.telvetra.firebase.io.protocol.LoginRequestPacket;
import com.telvetra.firebase.io.protocol.LoginResponsePacket;
import com.telvetra.firebase.io.protocol.Param;
import com.telvetra.firebase.io.protocol.PingPacket;
import com.telvetra.firebase.io.protocol.ProtocolObjectFactory;
import com.telvetra.firebase.io.protocol.ServiceTransportPacket;
import com.telvetra.firebase.io.protocol.TableSnapshotListPacket;
import com.telvetra.firebase.io.protocol.TableSnapshotPacket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

	public static final int DEFAULT_PORT = 4123;
	/** The service name the client puts on its service packets; used on the way back too. */
	public static final String SERVICE = "com.selnovel.services.api.ServiceContract";
	/** The client reports a lost connection after 30 s without a packet, so pings come more often. */
	private static final int PING_INTERVAL = 10000;
	/** Balance of a user the server has not seen before. */
	private static final int START_AG = 1000000;
	private static final int ROOMS = 3;
	/** Stakes of room 1; room r has these times 10^(r-1). */
	private static final int[] ROOM_STAKES = { 100, 500, 1000 };
	/** A table's minimum balance is its stake times this. */
	private static final int AGMIN_FACTOR = 10;
	private static final int MAX_TABLES = 50;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final int port;
	private ServerSocket serverSocket;
	private Thread acceptor;
	private Thread pinger;
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private final List<Received> received = new ArrayList<Received>();

	// Guarded by this.
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<Integer, Table> tables = new TreeMap<Integer, Table>();
	private final Set<Integer> openedGames = new HashSet<Integer>();
	private int nextPid = 1;
	private int nextTableId = 1;
	private int nextPing = 1;

	/** One service or game JSON the server got from a client. */
	public static class Received {
		public final String user;
		public final int pid;
		/** True for a game packet, false for a service packet. */
		public final boolean game;
		/** The table id of a game packet, 0 for a service packet. */
		public final int tableid;
		public final String text;
		/** The text parsed, or null when it is not a JSON object. */
		public final JSONObject json;

		Received(String user, int pid, boolean game, int tableid, String text) {
			this.user = user;
			this.pid = pid;
			this.game = game;
			this.tableid = tableid;
			this.text = text;
			JSONObject parsed = null;
			try {
				parsed = new JSONObject(text);
			} catch (JSONException e) {
				// kept as text only
			}
			this.json = parsed;
		}

		/** The "evt" value, or null. */
		public String evt() {
			return json == null ? null : json.optString("evt", null);
		}

		@Override
		public String toString() {
			return (game ? "game " + tableid : "service") + " from " + user + ": " + text;
		}
	}

	private static class Account {
		final int pid;
		final String name;
		int ag = START_AG;

		Account(int pid, String name) {
			this.pid = pid;
			this.name = name;
		}
	}

	private static class Table {
		final int id;
		final int gameid;
		final String address;
		final String name;
		final int mark;
		final int agmin;
		/** Kept while empty: the tables the server opens itself. */
		final boolean standing;
		/** Seat index to player name; null for a free seat. */
		final String[] seats;

		Table(int id, int gameid, String address, String name, int mark, int agmin, int capacity, boolean standing) {
			this.id = id;
			this.gameid = gameid;
			this.address = address;
			this.name = name;
			this.mark = mark;
			this.agmin = agmin;
			this.standing = standing;
			this.seats = new String[capacity];
		}

		int freeSeat(int wanted) {
			if (wanted >= 0 && wanted < seats.length && seats[wanted] == null) {
				return wanted;
			}
			for (int i = 0; i < seats.length; i++) {
				if (seats[i] == null) {
					return i;
				}
			}
			return -1;
		}

		List<String> players() {
			List<String> names = new ArrayList<String>();
			for (String s : seats) {
				if (s != null) {
					names.add(s);
				}
			}
			return names;
		}
	}

	public GameServer() {
		this(DEFAULT_PORT);
	}

	/**
	 * @param port the port on 127.0.0.1; 0 takes a free one (see getPort)
	 */
	public GameServer(int port) {
		this.port = port;
	}

	public static void main(String[] args) throws Exception {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		server.start();
		System.out.println("GameServer listening on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}

	public synchronized void start() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		final ServerSocket listening = serverSocket;
		acceptor = new Thread(new Runnable() {
			public void run() {
				accept(listening);
			}
		}, "GameServer-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		pinger = new Thread(new Runnable() {
			public void run() {
				ping();
			}
		}, "GameServer-ping");
		pinger.setDaemon(true);
		pinger.start();
	}

	public synchronized void stop() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				// already closed
			}
		}
		if (pinger != null) {
			pinger.interrupt();
		}
		for (Session s : sessions) {
			s.close();
		}
	}

	public int getPort() {
		ServerSocket s = serverSocket;
		return s != null ? s.getLocalPort() : port;
	}

	// ----------------------------------------------------------------- caller side

	/** A copy of everything recorded so far, oldest first. */
	public List<Received> received() {
		synchronized (received) {
			return new ArrayList<Received>(received);
		}
	}

	public Received await(String evt, long timeoutMillis) throws InterruptedException {
		return await(evt, 0, timeoutMillis);
	}

	/**
	 * Waits for a recorded JSON with this "evt" at index from or later of received().
	 * 
	 * @return the first such record, or null when none came in time
	 */
	public Received await(String evt, int from, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (received) {
			while (true) {
				for (int i = from; i < received.size(); i++) {
					if (evt.equals(received.get(i).evt())) {
						return received.get(i);
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				received.wait(left);
			}
		}
	}

	/** The pid given to a user name at its first login, or 0. */
	public synchronized int pidOf(String user) {
		Account a = accounts.get(user);
		return a == null ? 0 : a.pid;
	}

	/** Sends a service JSON to the user's latest connection. Returns false when it is not connected. */
	public boolean sendService(String user, String json) {
		return sendService(find(user, 0), json);
	}

	public boolean sendService(int pid, String json) {
		return sendService(find(null, pid), json);
	}

	/**
	 * Sends a game JSON to the user's latest connection, with the table id of the table it sits
	 * at (0 when none). Returns false when it is not connected.
	 */
	public boolean sendGame(String user, String json) {
		return sendGame(find(user, 0), json);
	}

	public boolean sendGame(int pid, String json) {
		return sendGame(find(null, pid), json);
	}

	/** Sends any packet to the user's latest connection. Returns false when it is not connected. */
	public boolean send(String user, ProtocolObject packet) {
		return send(find(user, 0), packet);
	}

	public boolean send(int pid, ProtocolObject packet) {
		return send(find(null, pid), packet);
	}

	private Session find(String user, int pid) {
		for (int i = sessions.size() - 1; i >= 0; i--) {
			Session s = sessions.get(i);
			if (s.pid > 0 && (user != null ? user.equals(s.user) : s.pid == pid)) {
				return s;
			}
		}
		return null;
	}

	private boolean sendService(Session s, String json) {
		if (s == null) {
			return false;
		}
		ServiceTransportPacket p = new ServiceTransportPacket();
		p.pid = s.pid;
		p.seq = 0;
		p.service = SERVICE;
		p.idtype = 0;
		p.servicedata = json.getBytes(UTF8);
		return s.send(p);
	}

	private boolean sendGame(Session s, String json) {
		if (s == null) {
			return false;
		}
		GameTransportPacket p = new GameTransportPacket();
		p.tableid = s.tableid;
		p.pid = s.pid;
		p.gamedata = json.getBytes(UTF8);
		return s.send(p);
	}

	private boolean send(Session s, ProtocolObject packet) {
		return s != null && s.send(packet);
	}

	// ----------------------------------------------------------------- connections

	private void accept(ServerSocket listening) {
		while (!listening.isClosed()) {
			try {
				Socket socket = listening.accept();
				socket.setTcpNoDelay(true);
				Session s = new Session(socket);
				sessions.add(s);
				Thread t = new Thread(s, "GameServer-session " + socket.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop
			}
		}
	}

	private void ping() {
		try {
			while (true) {
				Thread.sleep(PING_INTERVAL);
				for (Session s : sessions) {
					if (s.pid > 0) {
						int id;
						synchronized (this) {
							id = nextPing++;
						}
						s.lastPing = id;
						s.send(new PingPacket(id));
					}
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}

	private class Session implements Runnable {
		final Socket socket;
		final DataOutputStream out;
		volatile String user;
		volatile int pid;
		volatile int tableid;
		volatile int lastPing;
		int gameid;
		int room = 1;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					ProtocolObject packet = ProtocolObjectFactory.readFrame(in);
					try {
						handle(this, packet);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				// end of the connection
			}
			close();
		}

		boolean send(ProtocolObject packet) {
			try {
				synchronized (out) {
					ProtocolObjectFactory.writeFrame(out, packet);
				}
				return true;
			} catch (IOException e) {
				close();
				return false;
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			if (sessions.remove(this)) {
				synchronized (GameServer.this) {
					unseat(this);
				}
			}
		}
	}

	// ----------------------------------------------------------------- protocol

	private synchronized void handle(Session s, ProtocolObject packet) {
		if (packet instanceof LoginRequestPacket) {
			login(s, (LoginRequestPacket) packet);
		} else if (packet instanceof PingPacket) {
			// A reply to the server's own ping needs no answer; any other ping is echoed.
			int id = ((PingPacket) packet).id;
			if (id != s.lastPing) {
				s.send(new PingPacket(id));
			}
		} else if (packet instanceof ServiceTransportPacket) {
			String text = new String(((ServiceTransportPacket) packet).servicedata, UTF8);
			Received r = record(s, false, 0, text);
			if (r.json != null) {
				service(s, r.json);
			}
		} else if (packet instanceof GameTransportPacket) {
			GameTransportPacket p = (GameTransportPacket) packet;
			record(s, true, p.tableid, new String(p.gamedata, UTF8));
		} else if (packet instanceof JoinRequestPacket) {
			JoinRequestPacket p = (JoinRequestPacket) packet;
			join(s, tables.get(p.tableid), p.tableid, p.seat);
		} else if (packet instanceof LeaveRequestPacket) {
			leave(s, ((LeaveRequestPacket) packet).tableid);
		} else if (packet instanceof CreateTableRequestPacket) {
			createTable(s, (CreateTableRequestPacket) packet);
		} else if (packet instanceof LobbySubscribePacket) {
			LobbySubscribePacket p = (LobbySubscribePacket) packet;
			openGame(p.gameid);
			TableSnapshotListPacket list = new TableSnapshotListPacket();
			list.snapshots = new ArrayList<TableSnapshotPacket>();
			for (Table t : tables.values()) {
				if (t.gameid == p.gameid && t.address.equals(p.address)) {
					list.snapshots.add(snapshot(t));
				}
			}
			s.send(list);
		}
		// Lobby unsubscribes need nothing: a subscribe is answered once, with no later updates.
	}

	private Received record(Session s, boolean game, int tableid, String text) {
		Received r = new Received(s.user, s.pid, game, tableid, text);
		synchronized (received) {
			received.add(r);
			received.notifyAll();
		}
		return r;
	}

	/**
	 * The user field is the client's JSON (Username, gameid, ...) or else a plain name. Every login
	 * succeeds; a name seen for the first time gets the next pid.
	 */
	private void login(Session s, LoginRequestPacket p) {
		String name = p.user == null ? "" : p.user;
		try {
			JSONObject user = new JSONObject(name);
			name = user.optString("Username", "");
			s.gameid = user.optInt("gameid", 0);
		} catch (JSONException e) {
			// a plain name
		}
		Account a = account(name);
		s.user = name;
		s.pid = a.pid;
		LoginResponsePacket r = new LoginResponsePacket();
		r.screenname = name;
		r.pid = a.pid;
		r.status = Enums.ResponseStatus.OK;
		r.code = 0;
		r.message = "";
		s.send(r);
	}

	private Account account(String name) {
		Account a = accounts.get(name);
		if (a == null) {
			a = new Account(nextPid++, name);
			accounts.put(name, a);
		}
		return a;
	}

	private void service(Session s, JSONObject json) {
		String evt = json.optString("evt");
		try {
			if (evt.equals("selectG")) {
				s.gameid = json.optInt("gameid", s.gameid);
				openGame(s.gameid);
				sendService(s, new JSONObject().put("evt", "0").put("data", userRecord(s).toString()).toString());
				Set<Integer> marks = new TreeSet<Integer>();
				for (int r = 1; r <= ROOMS; r++) {
					for (int mark : stakes(r)) {
						marks.add(mark);
					}
				}
				JSONArray stakes = new JSONArray();
				for (int mark : marks) {
					stakes.put(new JSONObject().put("mark", mark));
				}
				sendService(s, new JSONObject().put("evt", "ltv").put("data", stakes.toString()).toString());
				sendService(s, new JSONObject().put("evt", "2").put("data", rooms(s.gameid).toString()).toString());
			} else if (evt.equals("selectR")) {
				s.room = json.optInt("id", s.room);
				s.gameid = json.optInt("gameid", s.gameid);
				sendService(s, new JSONObject().put("evt", "3").put("id", s.room).put("gameid", s.gameid).toString());
			} else if (evt.equals("searchT")) {
				s.gameid = json.optInt("gameid", s.gameid);
				quickJoin(s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Every key GameDataNetwork reads from evt "0". */
	private JSONObject userRecord(Session s) throws JSONException {
		Account a = account(s.user);
		JSONObject o = new JSONObject();
		o.put("Userid", a.pid);
		o.put("Username", a.name);
		o.put("AG", a.ag);
		o.put("LQ", 0);
		o.put("VIP", 0);
		o.put("G", 0);
		o.put("CE", 0);
		o.put("CMsg", 0);
		o.put("TPromot", 0);
		o.put("AGVay", 0);
		o.put("X", 0);
		o.put("Pass", 0);
		o.put("PD", 0);
		o.put("A", 0);
		o.put("M", "");
		o.put("Tinyurl", "");
		o.put("OD", 0);
		o.put("O", 0);
		o.put("R", false);
		o.put("MT", 0);
		return o;
	}

	private JSONArray rooms(int gameid) throws JSONException {
		JSONArray arr = new JSONArray();
		for (int r = 1; r <= ROOMS; r++) {
			int curTable = 0;
			int curPlay = 0;
			for (Table t : tables.values()) {
				if (t.gameid == gameid && t.address.equals(address(r))) {
					curTable++;
					curPlay += t.players().size();
				}
			}
			JSONObject o = new JSONObject();
			o.put("Id", r);
			o.put("Name", "Room " + r);
			o.put("MaxTable", MAX_TABLES);
			o.put("CurPlay", curPlay);
			o.put("MaxPlay", MAX_TABLES * capacity(gameid));
			o.put("CurTable", curTable);
			arr.put(o);
		}
		return arr;
	}

	private static String address(int room) {
		return "0/" + room;
	}

	private static int[] stakes(int room) {
		int[] marks = new int[ROOM_STAKES.length];
		int scale = 1;
		for (int i = 1; i < room; i++) {
			scale *= 10;
		}
		for (int i = 0; i < marks.length; i++) {
			marks[i] = ROOM_STAKES[i] * scale;
		}
		return marks;
	}

	/** Seats per table, as the client counts them for its own lobby entries. */
	private static int capacity(int gameid) {
		if (gameid == 8002 || gameid == 8010) {
			return 9;
		} else if (gameid == 8003 || gameid == 8012) {
			return 5;
		}
		return 4;
	}

	/**
	 * The first time a game is asked for, opens one table per stake in each of its rooms, each
	 * with one seat taken by a stand-in player, so that the lobby lists them (the client drops
	 * empty tables).
	 */
	private void openGame(int gameid) {
		if (!openedGames.add(gameid)) {
			return;
		}
		for (int r = 1; r <= ROOMS; r++) {
			for (int mark : stakes(r)) {
				Table t = newTable(gameid, address(r), null, mark, mark * AGMIN_FACTOR, capacity(gameid), true);
				t.seats[0] = "player" + t.id;
			}
		}
	}

	private Table newTable(int gameid, String address, String name, int mark, int agmin, int capacity, boolean standing) {
		int id = nextTableId++;
		Table t = new Table(id, gameid, address, name != null ? name : "Table " + id, mark, agmin,
				Math.max(1, capacity), standing);
		tables.put(id, t);
		return t;
	}

	private TableSnapshotPacket snapshot(Table t) {
		TableSnapshotPacket p = new TableSnapshotPacket();
		List<String> players = t.players();
		p.tableid = t.id;
		p.address = t.address;
		p.capacity = (short) t.seats.length;
		p.seated = (short) players.size();
		p.params = new ArrayList<Param>();
		p.params.add(ParameterUtil.createParam("N", t.name));
		p.params.add(ParameterUtil.createParam("M", t.mark));
		p.params.add(ParameterUtil.createParam("T", 1));
		p.params.add(ParameterUtil.createParam("AG", t.agmin));
		p.params.add(ParameterUtil.createParam("ArrN", new JSONArray(players).toString()));
		return p;
	}

	/** The first table of the game in the user's room with a free seat and a minimum it can pay, or a new one. */
	private void quickJoin(Session s) {
		openGame(s.gameid);
		Account a = account(s.user);
		Table found = null;
		for (Table t : tables.values()) {
			if (t.gameid == s.gameid && t.address.equals(address(s.room)) && t.id != s.tableid
					&& t.freeSeat(-1) >= 0 && t.agmin <= a.ag) {
				found = t;
				break;
			}
		}
		if (found == null) {
			int mark = stakes(s.room)[0];
			found = newTable(s.gameid, address(s.room), null, mark, mark * AGMIN_FACTOR, capacity(s.gameid), false);
		}
		join(s, found, found.id, -1);
	}

	/** Codes: 0 joined, -1 no such table, -2 no free seat. */
	private void join(Session s, Table t, int tableid, int seat) {
		JoinResponsePacket r = new JoinResponsePacket();
		r.tableid = tableid;
		r.seat = -1;
		if (t == null) {
			r.status = Enums.ResponseStatus.FAILED;
			r.code = -1;
		} else if (t.id != s.tableid && t.freeSeat(seat) < 0) {
			r.status = Enums.ResponseStatus.DENIED;
			r.code = -2;
		} else {
			if (t.id != s.tableid) {
				unseat(s);
				int free = t.freeSeat(seat);
				t.seats[free] = s.user;
				s.tableid = t.id;
			}
			r.seat = (byte) seatOf(t, s.user);
			r.status = Enums.ResponseStatus.OK;
			r.code = 0;
		}
		s.send(r);
	}

	private static int seatOf(Table t, String user) {
		for (int i = 0; i < t.seats.length; i++) {
			if (user.equals(t.seats[i])) {
				return i;
			}
		}
		return -1;
	}

	/** Code 0 when the user sat at that table, -1 otherwise. */
	private void leave(Session s, int tableid) {
		LeaveResponsePacket r = new LeaveResponsePacket();
		r.tableid = tableid;
		if (tableid != 0 && tableid == s.tableid) {
			unseat(s);
			r.status = Enums.ResponseStatus.OK;
			r.code = 0;
		} else {
			r.status = Enums.ResponseStatus.FAILED;
			r.code = -1;
		}
		s.send(r);
	}

	private void unseat(Session s) {
		Table t = tables.get(s.tableid);
		s.tableid = 0;
		if (t == null) {
			return;
		}
		int seat = seatOf(t, s.user);
		if (seat >= 0) {
			t.seats[seat] = null;
		}
		if (!t.standing && t.players().isEmpty()) {
			tables.remove(t.id);
		}
	}

	/**
	 * Opens a table in the user's room from the request's params (Name, Mark, gaAGmeId as the
	 * client names the minimum balance) and seats its creator.
	 */
	private void createTable(Session s, CreateTableRequestPacket p) {
		String name = null;
		int mark = stakes(s.room)[0];
		int agmin = mark * AGMIN_FACTOR;
		if (p.params != null) {
			for (Param param : p.params) {
				if (param.key.equals("Name")) {
					name = new String(param.value, UTF8);
				} else if (param.key.equals("Mark") && param.type == ParameterUtil.TYPE_INT) {
					mark = ByteBuffer.wrap(param.value).getInt();
				} else if (param.key.equals("gaAGmeId") && param.type == ParameterUtil.TYPE_INT) {
					agmin = ByteBuffer.wrap(param.value).getInt();
				}
			}
		}
		unseat(s);
		Table t = newTable(p.gameid, address(s.room), name, mark, agmin, p.seats, false);
		t.seats[0] = s.user;
		s.tableid = t.id;
		CreateTableResponsePacket r = new CreateTableResponsePacket();
		r.seq = p.seq;
		r.tableid = t.id;
		r.seat = 0;
		r.status = Enums.ResponseStatus.OK;
		r.code = 0;
		s.send(r);
	}
}
