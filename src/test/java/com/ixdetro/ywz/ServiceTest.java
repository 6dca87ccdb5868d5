/*
 * Checks how InputService is started and controlled. Opening SettingActivity starts it. Once
 * created, it runs in the foreground with a notification titled with the app name, and tapping
 * that notification opens InputActivity. setNotificationState sends the service a start intent
 * that stops or restores the foreground notification. A boot broadcast starts the service only
 * while auto-run is enabled.
 */
package com.ixdetro.ywz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixdetro.ywz.config.ConfigSetting;
import com.ixdetro.ywz.service.InputService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class ServiceTest extends AppTest {

    @Test
    public void everyScreenStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SettingActivity.class).setup();
        // The shadow records started intents in order, and getNextStartedService removes and
        // returns the oldest one.
        assertEquals(InputService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void notificationOpensInputAndFollowsHideAndShowCommands() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only create runs; each command is then delivered by hand through onStartCommand, so the
        // effect of each one can be checked in turn.
        ServiceController<InputService> controller = Robolectric.buildService(InputService.class).create();
        InputService service = controller.get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(InputActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, shadowOf(nm).size());

        // setNotificationState does not touch the service object; it queues a start intent, which
        // the test takes from the queue and delivers itself.
        InputService.setNotificationState(app, false);
        Intent hide = shadowOf(app).getNextStartedService();
        // The startId values 1, 2 and 3 increase from call to call, as the system would assign
        // them.
        service.onStartCommand(hide, 0, 1);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, shadowOf(nm).size());

        // An intent without a command changes nothing.
        service.onStartCommand(new Intent(app, InputService.class).setAction(hide.getAction()), 0, 2);
        assertEquals(0, shadowOf(nm).size());

        InputService.setNotificationState(app, true);
        // The show command restores the foreground state and its single notification.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
        assertFalse(shadowOf(service).isForegroundStopped());
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void bootStartsTheServiceOnlyWithAutoRun() {
        Application app = RuntimeEnvironment.getApplication();
        // Broadcast delivery is posted to the main looper, and Idle.until(() -> true) runs the
        // looper once so the receiver acts before the check.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Idle.until(() -> true);
        assertEquals(InputService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ConfigSetting.setAutoRun(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Idle.until(() -> true);
        // The intent from the first boot was already taken at the earlier check, so null here
        // means this broadcast started nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
