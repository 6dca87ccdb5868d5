/*
 * Robolectric checks of the settings flow: the values ConfigSetting reports, the settings screen
 * opened from the main screen showing and flipping each stored toggle, and the about screen's
 * version text and rating link. Each screen is built from the intent its caller queued, so every
 * test also checks the navigation that leads to it. Started activities, services and toasts are
 * read back through Robolectric shadows rather than run.
 */
package com.ixdetro.ywz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixdetro.ywz.config.ConfigSetting;
import com.ixdetro.ywz.service.InputService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    @Test
    public void defaultsAreOnExceptTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is written before these reads, so they check the values ConfigSetting gives for
        // keys this test has not set.
        assertTrue(ConfigSetting.hideWinAfterCopy(app));
        assertTrue(ConfigSetting.showNotification(app));
        assertTrue(ConfigSetting.autoRun(app));
        assertFalse(ConfigSetting.getGuideShow(app));
    }

    @Test
    public void settingsOpenFromMainShowAndStoreEachToggle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle(main);
        main.findViewById(R.id.setting_tv).performClick();
        // Robolectric only records the started activity, so the settings screen is built below
        // from this same intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        // Storing false first lets the test tell a state read from storage from a layout that
        // shows everything on: copy_hide_rl must come up unselected while the other two stay
        // selected.
        ConfigSetting.setHideWinAfterCopy(app, false);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertFalse(activity.findViewById(R.id.copy_hide_rl).isSelected());
        assertTrue(activity.findViewById(R.id.notification_rl).isSelected());
        assertTrue(activity.findViewById(R.id.auto_run_rl).isSelected());

        // Each click flips the stored value: hide-after-copy goes from false to true and auto run
        // from true to false.
        activity.findViewById(R.id.copy_hide_rl).performClick();
        assertTrue(ConfigSetting.hideWinAfterCopy(app));
        activity.findViewById(R.id.auto_run_rl).performClick();
        assertFalse(ConfigSetting.autoRun(app));

        // Clearing first makes the next started service the one the notification toggle sends, not
        // one queued earlier in the test.
        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.notification_rl).performClick();
        assertFalse(ConfigSetting.showNotification(app));
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(InputService.class.getName(), command.getComponent().getClassName());
        // The service must receive exactly this command value in the "command" extra; -1 only
        // marks a missing extra.
        assertEquals(1001, command.getIntExtra("command", -1));

        // Feedback goes to the feedback SDK, which opens nothing of the app's.
        activity.findViewById(R.id.feedback_rl).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.back_ll).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndRates() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.about_rl).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), open.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        View rate = about.findViewById(R.id.rate_btn);
        rate.performClick();
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse(Const.MARKET_LINK), market.getData());

        // With checkActivities on, starting an intent that nothing resolves throws, so the second
        // click must end in the op_failed toast instead of a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rate.performClick();
        assertEquals(about.getString(R.string.op_failed), ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.back_ll).performClick();
        assertTrue(about.isFinishing());
    }
}
