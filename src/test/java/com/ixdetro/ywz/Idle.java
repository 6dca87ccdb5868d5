package com.ixdetro.ywz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

/**
 * Runs the paused main looper until a condition holds, while HTTP callbacks and AsyncTasks arrive
 * from other threads.
 */
public class Idle {

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 20 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs until the activity's sync has ended: loading view hidden, or a failed part shown. */
    public static void settle(BaseActivity activity) {
        until(() -> activity.mLoadingView.getVisibility() == View.GONE
                || activity.mLoadingView.findViewById(R.id.loading_failed_layout).getVisibility() == View.VISIBLE
                || activity.mLoadingView.findViewById(R.id.network_disconnection_layout).getVisibility() == View.VISIBLE);
    }
}
