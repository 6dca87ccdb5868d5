/*
 * Plain stand-in for the Umeng feedback SDK (a feedback service is not rebuilt here): the calls the
 * app makes, doing nothing.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
    }
}
