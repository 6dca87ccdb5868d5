/*
 * Tells whether the device's API level is at least sdkInt; sdkSupport(21) is true on API 21 and
 * above.
 */
package com.ixdetro.ywz.util;

import android.os.Build;

public class VerUtil {

	/**
	 * 当前系统版本是否不低于sdkInt
	 */
	public static boolean sdkSupport(int sdkInt) {
		return Build.VERSION.SDK_INT >= sdkInt;
	}
}
