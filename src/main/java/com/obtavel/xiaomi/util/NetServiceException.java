/*
 * Checked exception whose message-taking constructors log the message at error level rather than
 * passing it to the superclass.
 */
package com.obtavel.xiaomi.util;

import android.util.Log;

class NetServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public NetServiceException() {

	}

	public NetServiceException(String msg) {
		Log.e("leeErr", msg);
	}

	/**
	 * Also prints the given exception's stack trace, without attaching it as the cause.
	 */
	public NetServiceException(String msg, Exception e) {
		Log.e("leeErr", msg);
		e.printStackTrace();
	}
}
