// Stand-in for the game-server packet library (outside code that cannot be had): a packet of
// the small replacement written for this project. Fields and wire order: see load/save.
package com.telvetra.firebase.io.protocol;

import com.telvetra.firebase.io.PacketInputStream;
import com.telvetra.firebase.io.PacketOutputStream;
import com.telvetra.firebase.io.ProtocolObject;
import com.telvetra.firebase.io.ProtocolObjectVisitor;
import com.telvetra.firebase.io.Visitable;

import java.io.IOException;

public class ForcedLogoutPacket implements ProtocolObject, Visitable {
	
	public int code;
	public String message;

	public ForcedLogoutPacket()
	{
		
	}
	
	public void accept(ProtocolObjectVisitor visitor) {
		// Visitors that are not a PacketVisitor are ignored without error.
		if (visitor instanceof PacketVisitor) {
			((PacketVisitor) visitor).visit(this);
		}
	}
	
	public int classId() {
		return 12;
	}
	
	/**
	 * Reads fields in the order save writes them.
	 */
	public void load(PacketInputStream in) throws IOException {
		code = in.loadInt();
		message = in.loadString();
	}
	
	public void save(PacketOutputStream out) throws IOException {
		out.saveInt(code);
		out.saveString(message);
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("ForcedLogoutPacket : ");
		buf.append("code[" + code + "]");
		buf.append("message[" + message + "]");
		return buf.toString();
	}
}
