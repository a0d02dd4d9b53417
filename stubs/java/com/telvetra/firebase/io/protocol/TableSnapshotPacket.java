// Stand-in for the game-server packet library (outside code that cannot be had): a packet of
// the small replacement written for this project. Fields and wire order: see load/save.
package com.telvetra.firebase.io.protocol;

import com.telvetra.firebase.io.PacketInputStream;
import com.telvetra.firebase.io.PacketOutputStream;
import com.telvetra.firebase.io.ProtocolObject;
import com.telvetra.firebase.io.ProtocolObjectVisitor;
import com.telvetra.firebase.io.Visitable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TableSnapshotPacket implements ProtocolObject, Visitable {
	
	public int tableid;
	public String address;
	public short capacity;
	public short seated;
	public List<Param> params;

	public TableSnapshotPacket()
	{
		
	}
	
	public void accept(ProtocolObjectVisitor visitor) {
		// Visitors that are not a PacketVisitor are ignored without error.
		if (visitor instanceof PacketVisitor) {
			((PacketVisitor) visitor).visit(this);
		}
	}
	
	public int classId() {
		return 52;
	}
	
	/**
	 * Reads fields in the order save writes them.
	 */
	public void load(PacketInputStream in) throws IOException {
		tableid = in.loadInt();
		address = in.loadString();
		capacity = in.loadShort();
		seated = in.loadShort();
		int paramsCount = in.loadInt();
		params = new ArrayList<Param>(paramsCount);
		for (int i = 0; i < paramsCount; i++) {
			Param item = new Param();
			item.load(in);
			params.add(item);
		}
	}
	
	public void save(PacketOutputStream out) throws IOException {
		out.saveInt(tableid);
		out.saveString(address);
		out.saveShort(capacity);
		out.saveShort(seated);
		// A null list goes out as an empty one.
		out.saveInt(params == null ? 0 : params.size());
		if (params != null) {
			for (Param item : params) {
				item.save(out);
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("TableSnapshotPacket : ");
		buf.append("tableid[" + tableid + "]");
		buf.append("address[" + address + "]");
		buf.append("capacity[" + capacity + "]");
		buf.append("seated[" + seated + "]");
		buf.append("params[" + params + "]");
		return buf.toString();
	}
}
