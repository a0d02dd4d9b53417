// Stand-in for the game-server packet library (outside code that cannot be had): a packet of
// the small replacement written for this project. Fields and wire order: see load/save.
package com.telvetra.firebase.io.protocol;

import com.telvetra.firebase.io.PacketInputStream;
import com.telvetra.firebase.io.PacketOutputStream;
import com.telvetra.firebase.io.ProtocolObject;
import com.telvetra.firebase.io.ProtocolObjectVisitor;
import com.telvetra.firebase.io.Visitable;

import java.io.IOException;

public class ServiceTransportPacket implements ProtocolObject, Visitable {
	
	public int pid;
	public int seq;
	public String service;
	public byte idtype;
	public byte[] servicedata;

	public ServiceTransportPacket()
	{
		
	}
	
	public void accept(ProtocolObjectVisitor visitor) {
		// Visitors that are not a PacketVisitor are ignored without error.
		if (visitor instanceof PacketVisitor) {
			((PacketVisitor) visitor).visit(this);
		}
	}
	
	public int classId() {
		return 41;
	}
	
	/**
	 * Reads fields in the order save writes them.
	 */
	public void load(PacketInputStream in) throws IOException {
		pid = in.loadInt();
		seq = in.loadInt();
		service = in.loadString();
		idtype = in.loadByte();
		servicedata = in.loadByteArray();
	}
	
	public void save(PacketOutputStream out) throws IOException {
		out.saveInt(pid);
		out.saveInt(seq);
		out.saveString(service);
		out.saveByte(idtype);
		out.saveByteArray(servicedata);
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("ServiceTransportPacket : ");
		buf.append("pid[" + pid + "]");
		buf.append("seq[" + seq + "]");
		buf.append("service[" + service + "]");
		buf.append("idtype[" + idtype + "]");
		buf.append("servicedata[" + (servicedata == null ? "null" : servicedata.length + " bytes") + "]");
		return buf.toString();
	}
}
