/*
 * Reads and writes boolean values in the app's default SharedPreferences, where a missing key
 * yields the caller's default.
 */
package com.ixdetro.ywz.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtil {

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// commit writes synchronously on the calling thread, and its success flag is dropped.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
