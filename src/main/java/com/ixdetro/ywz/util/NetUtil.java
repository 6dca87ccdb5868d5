/*
 * Reports whether the system's active network exists and is connected; LoadingViewManager uses
 * this to choose between its failed part and its no-network part.
 */
package com.ixdetro.ywz.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/**
	 * 当前网络是否已连接
	 */
	public static boolean hasConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that counts as no
		// connection.
		return info != null && info.isConnected();
	}
}
