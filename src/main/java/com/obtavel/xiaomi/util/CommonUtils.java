/*
 * Turns a Serializable object graph into Java serialization bytes wrapped in Base64 text, and back
 * again. Both methods must use the same Base64 flags for the text to round-trip.
 */
package com.obtavel.xiaomi.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CommonUtils {

	/**
	 * 可序列化对象转为Base64字符串
	 */
	public static String objectToString(Object object) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(object);
		// Closing flushes the object stream's buffer, so the bytes must be taken only after this.
		oos.close();
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * objectToString的逆过程
	 */
	public static Object stringToObjcet(String str) throws IOException,
			ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
				Base64.decode(str, Base64.DEFAULT)));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
