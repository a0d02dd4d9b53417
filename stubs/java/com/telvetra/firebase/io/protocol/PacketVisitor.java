// Stand-in for the game-server packet library: one visit per protocol class.
package com.telvetra.firebase.io.protocol;

import com.telvetra.firebase.io.ProtocolObjectVisitor;

public interface PacketVisitor extends ProtocolObjectVisitor {
	void visit(CreateTableRequestPacket packet);
	void visit(CreateTableResponsePacket packet);
	void visit(ForcedLogoutPacket packet);
	void visit(GameTransportPacket packet);
	void visit(JoinChatChannelRequestPacket packet);
	void visit(JoinRequestPacket packet);
	void visit(JoinResponsePacket packet);
	void visit(KickPlayerPacket packet);
	void visit(LeaveRequestPacket packet);
	void visit(LeaveResponsePacket packet);
	void visit(LobbySubscribePacket packet);
	void visit(LobbyUnsubscribePacket packet);
	void visit(LoginRequestPacket packet);
	void visit(LoginResponsePacket packet);
	void visit(Param packet);
	void visit(PingPacket packet);
	void visit(ServiceTransportPacket packet);
	void visit(TableSnapshotListPacket packet);
	void visit(TableSnapshotPacket packet);
}
