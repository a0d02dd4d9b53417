// Stand-in for the game-server packet library (outside code that cannot be had): builds packet
// params. An Integer becomes an int param (4 bytes, big-endian, read back with
// ByteBuffer.getInt); any other value becomes a string param (its text in UTF-8).
package com.telvetra.firebase.api.util;

import com.telvetra.firebase.io.protocol.Param;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class ParameterUtil {

	public static final byte TYPE_STRING = 0;
	public static final byte TYPE_INT = 1;

	public static Param createParam(String key, Object value) {
		Param param = new Param();
		param.key = key;
		if (value instanceof Integer) {
			param.type = TYPE_INT;
			param.value = ByteBuffer.allocate(4).putInt((Integer) value).array();
		} else {
			param.type = TYPE_STRING;
			param.value = String.valueOf(value).getBytes(Charset.forName("UTF-8"));
		}
		return param;
	}
}
