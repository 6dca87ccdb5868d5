/*
 * Writes info-level logs only while Const.PARAMS.DEBUG is true; the second form prefixes the
 * caller's simple class name.
 */
package com.ixdetro.ywz.util;

import android.util.Log;

import com.ixdetro.ywz.Const;

/**
 * 日志：仅在调试开关打开时输出
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		if (Const.PARAMS.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void i(Object caller, String tag, String msg) {
		// For example, a MainActivity caller with msg "x" logs "MainActivity: x". The string is
		// built even when logging is off.
		i(tag, caller.getClass().getSimpleName() + ": " + msg);
	}
}
