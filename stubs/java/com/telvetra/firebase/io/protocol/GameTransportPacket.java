// Stand-in for the game-server packet library (outside code that cannot be had): a packet of
// the small replacement written for this project. Fields and wire order: see load/save.
package com.telvetra.firebase.io.protocol;

import com.telvetra.firebase.io.PacketInputStream;
import com.telvetra.firebase.io.PacketOutputStream;
import com.telvetra.firebase.io.ProtocolObject;
import com.telvetra.firebase.io.ProtocolObjectVisitor;
import com.telvetra.firebase.io.Visitable;

import java.io.IOException;

public class GameTransportPacket implements ProtocolObject, Visitable {
	
	public int tableid;
	public int pid;
	public byte[] gamedata;

	public GameTransportPacket()
	{
		
	}
	
	public void accept(ProtocolObjectVisitor visitor) {
		// Visitors that are not a PacketVisitor are ignored without error.
		if (visitor instanceof PacketVisitor) {
			((PacketVisitor) visitor).visit(this);
		}
	}
	
	public int classId() {
		return 40;
	}
	
	/**
	 * Reads fields in the order save writes them.
	 */
	public void load(PacketInputStream in) throws IOException {
		tableid = in.loadInt();
		pid = in.loadInt();
		gamedata = in.loadByteArray();
	}
	
	public void save(PacketOutputStream out) throws IOException {
		out.saveInt(tableid);
		out.saveInt(pid);
		out.saveByteArray(gamedata);
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("GameTransportPacket : ");
		buf.append("tableid[" + tableid + "]");
		buf.append("pid[" + pid + "]");
		buf.append("gamedata[" + (gamedata == null ? "null" : gamedata.length + " bytes") + "]");
		return buf.toString();
	}
}
