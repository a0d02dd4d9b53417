// Stand-in for the game-server packet library (outside code that cannot be had).
package com.telvetra.firebase.io;

public interface Visitable {

	public void accept(ProtocolObjectVisitor visitor);
}
