/*
 * Runs a service in the foreground with a notification that opens InputActivity, and lets callers
 * show or hide that notification with a command intent. setNotificationState builds the intent,
 * and onStartCommand reads the command and passes it to setForegroundState, which starts or stops
 * foreground mode. The service goes into the foreground as soon as it is created, so a plain start
 * also shows the notification.
 */
package com.ixdetro.ywz.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ixdetro.ywz.InputActivity;
import com.ixdetro.ywz.R;
import com.ixdetro.ywz.util.LogUtil;
import com.ixdetro.ywz.util.VerUtil;

public class InputService extends Service {
    private static final String ACTION_EXECUTE_COMMAND = "com.ixdetro.ywz.service.EXECUTE_COMMAND";
    private static final String EXTRA_KEY_COMMAND = "command";
    private static final int NOTIFICATION_HIDE = 1001;
    private static final int NOTIFICATION_SHOW = 1002;
    public static final String tag = InputService.class.getSimpleName();


    public static void setNotificationState(Context context, boolean flag) {
        Intent intent = new Intent(context, InputService.class);
        intent.setAction(ACTION_EXECUTE_COMMAND);
        // Hide is stored first and then overwritten by show when flag is true, because putExtra
        // replaces the value under the same key.
        intent.putExtra(EXTRA_KEY_COMMAND, NOTIFICATION_HIDE);
        if (flag) {
            intent.putExtra(EXTRA_KEY_COMMAND, NOTIFICATION_SHOW);
        }
        context.startService(intent);
        LogUtil.i(tag, "setNotificationState flag = " + flag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setForegroundState(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_EXECUTE_COMMAND)) {
            // -1 matches neither command, so a missing extra or a plain start leaves the
            // foreground state unchanged.
            int option = intent.getIntExtra(EXTRA_KEY_COMMAND, -1);
            if (option == NOTIFICATION_HIDE) {
                setForegroundState(false);
            } else if (option == NOTIFICATION_SHOW) {
                setForegroundState(true);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    private void setForegroundState(boolean value) {
        try {
            if (value) {
                // 124 is the notification id. stopForeground(true) also removes this notification.
                startForeground(124, getForegroundNotification(this));
            } else {
                stopForeground(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    public static Notification getForegroundNotification(Context context) {
        String title = context.getResources().getString(R.string.app_name);
        String text = "想输入颜文字时，ヾ(Ő∀Ő๑)，点我，点我";
        Intent intent = new Intent(context, InputActivity.class);
        intent.putExtra("from", "notification");
        // Request code 101 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent).setTicker(title).setContentTitle(
                title).setContentText(text);
        // Priority is set only on Jelly Bean or newer.
        if (VerUtil.sdkSupport(android.os.Build.VERSION_CODES.JELLY_BEAN)) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        Notification notification = builder.build();
        // Assigning flags replaces any flags the builder set, leaving only
        // FLAG_FOREGROUND_SERVICE.
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        return notification;
    }
}
