/*
 * Plain stand-in for the Umeng analytics SDK (an analytics service is not rebuilt here): the calls
 * the app makes, doing nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
