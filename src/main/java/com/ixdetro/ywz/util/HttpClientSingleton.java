/*
 * Provides one shared AsyncHttpClient, created on the first getInstance call through the
 * holder-class idiom. Callers can set its user agent from a Context.
 */
package com.ixdetro.ywz.util;

import android.content.Context;

import com.ixdetro.ywz.Const;
import com.ixdetro.ywz.http.AsyncHttpClient;

public class HttpClientSingleton {
	private static class SingletonHolder {
		private static final AsyncHttpClient INSTANCE = new AsyncHttpClient();
	}

	public static final AsyncHttpClient getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private HttpClientSingleton() {
	}

	public static final void setUserAgent(Context context) {
		// A null context leaves the user agent unchanged.
		if (context == null) {
			return;
		}
		getInstance().setUserAgent(Const.UserAgent.userAgent(context));
	}
}
