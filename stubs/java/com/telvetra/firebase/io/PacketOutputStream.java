// Stand-in for the game-server packet library (outside code that cannot be had): writes the
// field types of the protocol objects, big-endian. Strings are UTF-8 and, like byte and int
// arrays, carry an int length first; a null one is written with length -1.
package com.telvetra.firebase.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PacketOutputStream {

	private final DataOutputStream out;

	public PacketOutputStream(OutputStream out) {
		this.out = new DataOutputStream(out);
	}

	public void saveByte(byte val) throws IOException {
		out.writeByte(val);
	}

	public void saveUnsignedByte(int val) throws IOException {
		out.writeByte(val);
	}

	public void saveShort(short val) throws IOException {
		out.writeShort(val);
	}

	public void saveInt(int val) throws IOException {
		out.writeInt(val);
	}

	public void saveString(String val) throws IOException {
		saveByteArray(val == null ? null : val.getBytes("UTF-8"));
	}

	public void saveByteArray(byte[] val) throws IOException {
		if (val == null) {
			out.writeInt(-1);
			return;
		}
		out.writeInt(val.length);
		out.write(val);
	}

	public void saveIntArray(int[] val) throws IOException {
		if (val == null) {
			out.writeInt(-1);
			return;
		}
		out.writeInt(val.length);
		for (int v : val) {
			out.writeInt(v);
		}
	}
}
