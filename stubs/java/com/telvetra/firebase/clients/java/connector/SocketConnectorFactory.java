// Stand-in for the game-server packet library (outside code that cannot be had): makes
// connectors to one host and port.
package com.telvetra.firebase.clients.java.connector;

public class SocketConnectorFactory {

	private final String host;
	private final int port;

	public SocketConnectorFactory(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public Connector createConnector() {
		return new Connector(host, port);
	}
}
