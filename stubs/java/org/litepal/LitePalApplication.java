/*
 * Stand-in for LitePal's LitePalApplication (the LitePal library is not served here): the
 * Application that the app extends, keeping its context for the database replacement.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
