// Stand-in for the game-server packet library (outside code that cannot be had): reads what
// PacketOutputStream writes.
package com.telvetra.firebase.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PacketInputStream {

	private final DataInputStream in;

	public PacketInputStream(InputStream in) {
		this.in = new DataInputStream(in);
	}

	public byte loadByte() throws IOException {
		return in.readByte();
	}

	public int loadUnsignedByte() throws IOException {
		return in.readUnsignedByte();
	}

	public short loadShort() throws IOException {
		return in.readShort();
	}

	public int loadInt() throws IOException {
		return in.readInt();
	}

	public String loadString() throws IOException {
		byte[] bytes = loadByteArray();
		return bytes == null ? null : new String(bytes, "UTF-8");
	}

	public byte[] loadByteArray() throws IOException {
		int length = in.readInt();
		if (length < 0) {
			return null;
		}
		byte[] val = new byte[length];
		in.readFully(val);
		return val;
	}

	public int[] loadIntArray() throws IOException {
		int length = in.readInt();
		if (length < 0) {
			return null;
		}
		int[] val = new int[length];
		for (int i = 0; i < length; i++) {
			val[i] = in.readInt();
		}
		return val;
	}
}
