// Stand-in for the game's web services (the game's own web servers are not rebuilt): a plain HTTP
// server on this machine that answers the URLs the client names, so that the client's own code
// runs. Run it with the hosts file stubs/hosts given to the client's JVM
// (-Djdk.net.hosts.file=stubs/hosts), which maps every host name the code uses to 127.0.0.1.
//
// Files: a request for http://<host>/<path>?<query> is answered with the file
// <root>/<host>/<path> (root is stubs/web by default). Where one path answers in more than one
// shape by its query, a file <path>@<name>=<value> (that parameter with that value) or
// <path>@<name> (that parameter with any value) is taken before <path>. A path with no file is
// answered with the file _default of its folder or of the nearest folder above it on the same
// host, if there is one (avatars by any id, catch-alls). The content type follows the file's
// first bytes (PNG, JPEG, JSON, HTML or XML, else plain text).
//
// Logic, on any host: Register.aspx (u, p) keeps the accounts it registers and answers a new id,
// or -1 for a name that is taken; RegisterLogin.aspx (u, p) answers 1 for a registered name with
// its password, else 0; RegisterCheckValid.aspx (u) answers 1 for a free name, -1 for a taken
// one. Names are compared without case. Accounts live as long as the server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WebServer {

	public static final int DEFAULT_PORT = 80;
	public static final String DEFAULT_ROOT = "stubs/web";
	/** Answers a path with no file of its own; looked up in the path's folder and those above it. */
	public static final String DEFAULT_FILE = "_default";
	private static final int FIRST_ID = 1001;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final int port;
	private final File root;
	private HttpServer server;
	private ExecutorService workers;

	/** Registered accounts: lower-case name to password. */
	private final Map<String, String> passwords = new HashMap<String, String>();
	private int nextId = FIRST_ID;

	public WebServer() {
		this(DEFAULT_PORT);
	}

	/**
	 * @param port the port on 127.0.0.1; 0 takes a free one (see getPort)
	 */
	public WebServer(int port) {
		this(port, new File(DEFAULT_ROOT));
	}

	/**
	 * @param root the folder holding one folder per host name
	 */
	public WebServer(int port, File root) {
		this.port = port;
		this.root = root;
	}

	/**
	 * Arguments: [port [root]].
	 */
	public static void main(String[] args) throws Exception {
		WebServer server = new WebServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
				new File(args.length > 1 ? args[1] : DEFAULT_ROOT));
		server.start();
		System.out.println("WebServer listening on 127.0.0.1:" + server.getPort() + ", files from "
				+ server.root.getAbsolutePath());
		Thread.currentThread().join();
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		workers = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "WebServer-worker");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(workers);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		if (workers != null) {
			workers.shutdownNow();
			workers = null;
		}
	}

	public int getPort() {
		HttpServer s = server;
		return s != null ? s.getAddress().getPort() : port;
	}

	private void answer(HttpExchange exchange) throws IOException {
		try {
			// A POST's body is read and not used.
			InputStream in = exchange.getRequestBody();
			byte[] buf = new byte[4096];
			while (in.read(buf) > 0) {
			}
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host == null) {
				send(exchange, 404, "text/plain; charset=UTF-8", "No Host header".getBytes(UTF8));
				return;
			}
			if (host.indexOf(':') >= 0) {
				host = host.substring(0, host.indexOf(':'));
			}
			host = host.toLowerCase(Locale.ROOT);
			// The request target as sent: URI would read a path starting with "//" as a host.
			String target = exchange.getRequestURI().toString();
			String rawQuery = null;
			if (target.indexOf('?') >= 0) {
				rawQuery = target.substring(target.indexOf('?') + 1);
				target = target.substring(0, target.indexOf('?'));
			}
			List<String> segments = new ArrayList<String>();
			for (String s : target.split("/")) {
				if (s.length() > 0) {
					segments.add(decode(s));
				}
			}
			Map<String, String> query = parseQuery(rawQuery);
			String name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);

			String computed = null;
			if (name.equalsIgnoreCase("Register.aspx")) {
				computed = register(query.get("u"), query.get("p"));
			} else if (name.equalsIgnoreCase("RegisterLogin.aspx")) {
				computed = login(query.get("u"), query.get("p"));
			} else if (name.equalsIgnoreCase("RegisterCheckValid.aspx")) {
				computed = checkName(query.get("u"));
			}
			if (computed != null) {
				send(exchange, 200, "text/plain; charset=UTF-8", computed.getBytes(UTF8));
				return;
			}

			File file = find(new File(root, host), segments, query);
			if (file == null) {
				send(exchange, 404, "text/plain; charset=UTF-8", ("No file for " + host + target).getBytes(UTF8));
				return;
			}
			byte[] body = Files.readAllBytes(file.toPath());
			send(exchange, 200, contentType(body), body);
		} finally {
			exchange.close();
		}
	}

	/**
	 * The file answering a path: a query form of it first, then the file itself, then the nearest
	 * _default on the same host.
	 */
	private static File find(File hostDir, List<String> segments, Map<String, String> query) {
		File file = hostDir;
		for (String s : segments) {
			file = new File(file, s);
		}
		if (!segments.isEmpty()) {
			File dir = file.getParentFile();
			String name = file.getName();
			for (Map.Entry<String, String> e : query.entrySet()) {
				File f = new File(dir, name + "@" + e.getKey() + "=" + e.getValue());
				if (f.isFile()) {
					return f;
				}
			}
			for (String key : query.keySet()) {
				File f = new File(dir, name + "@" + key);
				if (f.isFile()) {
					return f;
				}
			}
			if (file.isFile()) {
				return file;
			}
		}
		File dir = segments.isEmpty() ? hostDir : file.getParentFile();
		while (dir != null) {
			File f = new File(dir, DEFAULT_FILE);
			if (f.isFile()) {
				return f;
			}
			if (dir.equals(hostDir)) {
				break;
			}
			dir = dir.getParentFile();
		}
		return null;
	}

	private synchronized String register(String name, String password) {
		String key = String.valueOf(name).toLowerCase(Locale.ROOT);
		if (passwords.containsKey(key)) {
			return "-1";
		}
		passwords.put(key, password);
		return String.valueOf(nextId++);
	}

	private synchronized String login(String name, String password) {
		String known = passwords.get(String.valueOf(name).toLowerCase(Locale.ROOT));
		return known != null && known.equals(password) ? "1" : "0";
	}

	private synchronized String checkName(String name) {
		return passwords.containsKey(String.valueOf(name).toLowerCase(Locale.ROOT)) ? "-1" : "1";
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				query.put(decode(pair), "");
			} else {
				query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
		return query;
	}

	/**
	 * Some callers send values without encoding them: a '%' that starts no escape is kept as it is.
	 */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static String contentType(byte[] body) {
		if (body.length >= 4 && (body[0] & 0xff) == 0x89 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G') {
			return "image/png";
		}
		if (body.length >= 2 && (body[0] & 0xff) == 0xff && (body[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		String text = new String(body, 0, Math.min(body.length, 64), UTF8).trim();
		if (text.startsWith("{") || text.startsWith("[")) {
			return "application/json; charset=UTF-8";
		}
		if (text.startsWith("<?xml")) {
			return "text/xml; charset=UTF-8";
		}
		if (text.startsWith("<")) {
			return "text/html; charset=UTF-8";
		}
		return "text/plain; charset=UTF-8";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
