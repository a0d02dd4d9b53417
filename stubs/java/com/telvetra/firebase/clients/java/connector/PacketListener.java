// Stand-in for the game-server packet library (outside code that cannot be had): told of each
// packet a Connector reads, on the connector's reader thread. (The method name is spelled as its
// caller spells it.)
package com.telvetra.firebase.clients.java.connector;

import com.telvetra.firebase.io.ProtocolObject;

public interface PacketListener {

	public void packetRecieved(ProtocolObject packet);
}
