// Stand-in for the game-server packet library (outside code that cannot be had): a plain TCP
// connection to the game server. Frames are those of ProtocolObjectFactory; a reader thread hands
// every packet read to the listeners. No TLS is spoken, so GeneralSecurityException is declared
// only because callers catch it.
package com.telvetra.firebase.clients.java.connector;

import com.telvetra.firebase.io.ProtocolObject;
import com.telvetra.firebase.io.protocol.ProtocolObjectFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Connector {

	private static final int CONNECT_TIMEOUT = 10000;

	private final String host;
	private final int port;
	private final List<PacketListener> listeners = new CopyOnWriteArrayList<PacketListener>();
	private volatile Socket socket;
	private DataOutputStream out;

	public Connector(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void addListener(PacketListener listener) {
		listeners.add(listener);
	}

	public void connect() throws IOException, GeneralSecurityException {
		Socket s = new Socket();
		s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		s.setTcpNoDelay(true);
		out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
		final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		socket = s;
		Thread reader = new Thread(new Runnable() {
			public void run() {
				read(in);
			}
		}, "connector-reader " + host + ":" + port);
		reader.setDaemon(true);
		reader.start();
	}

	private void read(DataInputStream in) {
		try {
			while (true) {
				ProtocolObject packet = ProtocolObjectFactory.readFrame(in);
				for (PacketListener listener : listeners) {
					// A failing listener does not end the connection.
					try {
						listener.packetRecieved(packet);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			// End of stream, a closed socket or a bad frame: the connection is over.
		}
		disconnect();
	}

	public boolean isConnected() {
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	/**
	 * A write that fails closes the connection.
	 */
	public void send(ProtocolObject packet) {
		if (!isConnected()) {
			return;
		}
		try {
			synchronized (out) {
				ProtocolObjectFactory.writeFrame(out, packet);
			}
		} catch (IOException e) {
			e.printStackTrace();
			disconnect();
		}
	}

	public void disconnect() {
		Socket s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
