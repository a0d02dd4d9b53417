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

public class TableSnapshotListPacket implements ProtocolObject, Visitable {
	
	public List<TableSnapshotPacket> snapshots;

	public TableSnapshotListPacket()
	{
		
	}
	
	public void accept(ProtocolObjectVisitor visitor) {
		// Visitors that are not a PacketVisitor are ignored without error.
		if (visitor instanceof PacketVisitor) {
			((PacketVisitor) visitor).visit(this);
		}
	}
	
	public int classId() {
		return 53;
	}
	
	/**
	 * Reads fields in the order save writes them.
	 */
	public void load(PacketInputStream in) throws IOException {
		int snapshotsCount = in.loadInt();
		snapshots = new ArrayList<TableSnapshotPacket>(snapshotsCount);
		for (int i = 0; i < snapshotsCount; i++) {
			TableSnapshotPacket item = new TableSnapshotPacket();
			item.load(in);
			snapshots.add(item);
		}
	}
	
	public void save(PacketOutputStream out) throws IOException {
		// A null list goes out as an empty one.
		out.saveInt(snapshots == null ? 0 : snapshots.size());
		if (snapshots != null) {
			for (TableSnapshotPacket item : snapshots) {
				item.save(out);
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("TableSnapshotListPacket : ");
		buf.append("snapshots[" + snapshots + "]");
		return buf.toString();
	}
}
