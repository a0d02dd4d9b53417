// Stand-in for the game-server packet library (outside code that cannot be had): the visitor a
// protocol object accepts.
package com.telvetra.firebase.io;

public interface ProtocolObjectVisitor {
}
