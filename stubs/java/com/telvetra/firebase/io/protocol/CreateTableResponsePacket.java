// Stand-in for the game-server packet library (outside code that cannot be had): a packet of
// the small replacement written for this project. Fields and wire order: see load/save.
package com.telvetra.firebase.io.protocol;

import com.telvetra.firebase.io.PacketInputStream;
import com.telvetra.firebase.io.PacketOutputStream;
import com.telvetra.firebase.io.ProtocolObject;
import com.telvetra.firebase.io.ProtocolObjectVisitor;
import com.telvetra.firebase.io.Visitable;

import java.io.IOException;

public class CreateTableResponsePacket implements ProtocolObject, Visitable {
	
	public int seq;
	public int tableid;
	public byte seat;
	public Enums.ResponseStatus status;
	public int code;

	public CreateTableResponsePacket()
	{
		
	}
	
	public void accept(ProtocolObjectVisitor visitor) {
		// Visitors that are not a PacketVisitor are ignored without error.
		if (visitor instanceof PacketVisitor) {
			((PacketVisitor) visitor).visit(this);
		}
	}
	
	public int classId() {
		return 35;
	}
	
	/**
	 * Reads fields in the order save writes them.
	 */
	public void load(PacketInputStream in) throws IOException {
		seq = in.loadInt();
		tableid = in.loadInt();
		seat = in.loadByte();
		status = Enums.makeResponseStatus(in.loadUnsignedByte());
		code = in.loadInt();
	}
	
	public void save(PacketOutputStream out) throws IOException {
		out.saveInt(seq);
		out.saveInt(tableid);
		out.saveByte(seat);
		// A null value goes out as the first constant.
		out.saveUnsignedByte(status == null ? 0 : status.ordinal());
		out.saveInt(code);
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("CreateTableResponsePacket : ");
		buf.append("seq[" + seq + "]");
		buf.append("tableid[" + tableid + "]");
		buf.append("seat[" + seat + "]");
		buf.append("status[" + status + "]");
		buf.append("code[" + code + "]");
		return buf.toString();
	}
}
