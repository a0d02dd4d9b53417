// Stand-in for the game-server packet library (outside code that cannot be had): a packet of
// the small replacement written for this project. Fields and wire order: see load/save.
package com.telvetra.firebase.io.protocol;

import com.telvetra.firebase.io.PacketInputStream;
import com.telvetra.firebase.io.PacketOutputStream;
import com.telvetra.firebase.io.ProtocolObject;
import com.telvetra.firebase.io.ProtocolObjectVisitor;
import com.telvetra.firebase.io.Visitable;

import java.io.IOException;

public class LeaveResponsePacket implements ProtocolObject, Visitable {
	
	public int tableid;
	public Enums.ResponseStatus status;
	public int code;

	public LeaveResponsePacket()
	{
		
	}
	
	public void accept(ProtocolObjectVisitor visitor) {
		// Visitors that are not a PacketVisitor are ignored without error.
		if (visitor instanceof PacketVisitor) {
			((PacketVisitor) visitor).visit(this);
		}
	}
	
	public int classId() {
		return 33;
	}
	
	/**
	 * Reads fields in the order save writes them.
	 */
	public void load(PacketInputStream in) throws IOException {
		tableid = in.loadInt();
		status = Enums.makeResponseStatus(in.loadUnsignedByte());
		code = in.loadInt();
	}
	
	public void save(PacketOutputStream out) throws IOException {
		out.saveInt(tableid);
		// A null value goes out as the first constant.
		out.saveUnsignedByte(status == null ? 0 : status.ordinal());
		out.saveInt(code);
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("LeaveResponsePacket : ");
		buf.append("tableid[" + tableid + "]");
		buf.append("status[" + status + "]");
		buf.append("code[" + code + "]");
		return buf.toString();
	}
}
