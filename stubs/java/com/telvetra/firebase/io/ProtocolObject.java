// Stand-in for the game-server packet library (outside code that cannot be had): an object that
// goes on the wire. classId names its class in a frame; load reads the fields in the order save
// writes them.
package com.telvetra.firebase.io;

import java.io.IOException;

public interface ProtocolObject extends Visitable {

	public int classId();

	public void load(PacketInputStream in) throws IOException;

	public void save(PacketOutputStream out) throws IOException;
}
