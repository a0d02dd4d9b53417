// Stand-in for the game-server packet library: makes an empty protocol object from its class id
// and reads and writes the frames both ends put on the socket.
// Frame: int length (big-endian, counting what follows it), unsigned byte class id, then the
// fields as the object's save writes them.
package com.telvetra.firebase.io.protocol;

import com.telvetra.firebase.io.PacketInputStream;
import com.telvetra.firebase.io.PacketOutputStream;
import com.telvetra.firebase.io.ProtocolObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ProtocolObjectFactory {
	
	/**
	 * Returns null for a class id no protocol object has.
	 */
	public static ProtocolObject create(int classId) {
		switch (classId) {
		case 10:
			return new LoginRequestPacket();
		case 11:
			return new LoginResponsePacket();
		case 12:
			return new ForcedLogoutPacket();
		case 13:
			return new PingPacket();
		case 20:
			return new Param();
		case 30:
			return new JoinRequestPacket();
		case 31:
			return new JoinResponsePacket();
		case 32:
			return new LeaveRequestPacket();
		case 33:
			return new LeaveResponsePacket();
		case 34:
			return new CreateTableRequestPacket();
		case 35:
			return new CreateTableResponsePacket();
		case 36:
			return new KickPlayerPacket();
		case 40:
			return new GameTransportPacket();
		case 41:
			return new ServiceTransportPacket();
		case 50:
			return new LobbySubscribePacket();
		case 51:
			return new LobbyUnsubscribePacket();
		case 52:
			return new TableSnapshotPacket();
		case 53:
			return new TableSnapshotListPacket();
		case 120:
			return new JoinChatChannelRequestPacket();
		default:
			return null;
		}
	}
	
	public static void writeFrame(DataOutputStream out, ProtocolObject packet) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		packet.save(new PacketOutputStream(body));
		out.writeInt(1 + body.size());
		out.writeByte(packet.classId());
		body.writeTo(out);
		out.flush();
	}
	
	/**
	 * Blocks until a whole frame is read. Throws EOFException when the stream ends and IOException
	 * for a class id no protocol object has.
	 */
	public static ProtocolObject readFrame(DataInputStream in) throws IOException {
		int length = in.readInt();
		if (length < 1) {
			throw new IOException("bad frame length " + length);
		}
		int classId = in.readUnsignedByte();
		byte[] body = new byte[length - 1];
		in.readFully(body);
		ProtocolObject packet = create(classId);
		if (packet == null) {
			throw new IOException("unknown class id " + classId);
		}
		packet.load(new PacketInputStream(new ByteArrayInputStream(body)));
		return packet;
	}
}
