/*
 * Plain stand-in for the Umeng update SDK (an update server is not rebuilt here): the call the app
 * makes, doing nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
