/*
 * Forwards info-level messages to android.util.Log with the caller's tag.
 */
package com.example.commom;

import android.util.Log;

/** 日志工具类 */
public class L {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
