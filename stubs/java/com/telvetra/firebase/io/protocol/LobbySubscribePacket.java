// Stand-in for the game-server packet library (outside code that cannot be had): a packet of
// the small replacement written for this project. Fields and wire order: see load/save.
package com.telvetra.firebase.io.protocol;

import com.telvetra.firebase.io.PacketInputStream;
import com.telvetra.firebase.io.PacketOutputStream;
import com.telvetra.firebase.io.ProtocolObject;
import com.telvetra.firebase.io.ProtocolObjectVisitor;
import com.telvetra.firebase.io.Visitable;

import java.io.IOException;

public class LobbySubscribePacket implements ProtocolObject, Visitable {
	
	public Enums.LobbyType type;
	public int gameid;
	public String address;

	public LobbySubscribePacket()
	{
		
	}
	
	public void accept(ProtocolObjectVisitor visitor) {
		// Visitors that are not a PacketVisitor are ignored without error.
		if (visitor instanceof PacketVisitor) {
			((PacketVisitor) visitor).visit(this);
		}
	}
	
	public int classId() {
		return 50;
	}
	
	/**
	 * Reads fields in the order save writes them.
	 */
	public void load(PacketInputStream in) throws IOException {
		type = Enums.makeLobbyType(in.loadUnsignedByte());
		gameid = in.loadInt();
		address = in.loadString();
	}
	
	public void save(PacketOutputStream out) throws IOException {
		// A null value goes out as the first constant.
		out.saveUnsignedByte(type == null ? 0 : type.ordinal());
		out.saveInt(gameid);
		out.saveString(address);
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("LobbySubscribePacket : ");
		buf.append("type[" + type + "]");
		buf.append("gameid[" + gameid + "]");
		buf.append("address[" + address + "]");
		return buf.toString();
	}
}
