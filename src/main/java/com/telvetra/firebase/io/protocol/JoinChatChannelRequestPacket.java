/*
 * Carries one int channel id for a chat-channel join request, written by save and read back by
 * load as a single int, so both must keep the same field order. accept hands it only to
 * PacketVisitor instances.
 */
package com.telvetra.firebase.io.protocol;

import com.telvetra.firebase.io.PacketInputStream;
import com.telvetra.firebase.io.PacketOutputStream;
import com.telvetra.firebase.io.ProtocolObject;
import com.telvetra.firebase.io.ProtocolObjectVisitor;
import com.telvetra.firebase.io.Visitable;

import java.io.IOException;

public class JoinChatChannelRequestPacket implements ProtocolObject, Visitable {
	
	public int channelid;

	/**
	 * Leaves channelid at 0 until load fills it.
	 */
	public JoinChatChannelRequestPacket()
	{
		
	}
	
	public JoinChatChannelRequestPacket(int channelid)
	{
		this.channelid = channelid;
	}

	public void accept(ProtocolObjectVisitor visitor) {
		// Any other visitor type is ignored silently, with no exception.
		if (visitor instanceof PacketVisitor) {
			((PacketVisitor) visitor).visit(this);
		}
	}
	
	public int classId() {
		return 120;
	}
	
	/**
	 * Must mirror save: changing one without the other misaligns the stream.
	 */
	public void load(PacketInputStream in) throws IOException {
		channelid = in.loadInt();
	}
	
	public void save(PacketOutputStream out) throws IOException {
		out.saveInt(channelid);
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("JoinChatChannelRequestPacket : ");
		buf.append("channelid[" + channelid +"]");
		return buf.toString();
	}
}
