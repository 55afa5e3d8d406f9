/*
 * Robolectric tests for the activate and rate notification services, whose checks run as TimerTask
 * subclasses. Instead of waiting on a Timer, each test builds the service and runs a new task
 * instance on the test thread, then reads the default shared preferences, the shadow
 * NotificationManager and whether the service stopped itself. The start time stored under
 * startActivateNotification picks between polling and time-out: the current time keeps polling,
 * while 0 counts as timed out.
 */
package com.evrivio.ledclock.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import com.evrivio.ledclock.ActivateActivity;
import com.evrivio.ledclock.DownloadActivity;
import com.evrivio.ledclock.R;
import com.evrivio.ledclock.util.ApplyUtils;
import com.evrivio.ledclock.util.BaseConstants;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.TimerTask;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Built on the first check and reused, so repeated checks in one test act on the same service
     * and its stopped state.
     */
    private ActivateNotificationService service;

    @After
    public void tearDown() {
        if (service != null) ActivateNotificationService.stopService(); // cancels the real Timer
    }

    private void startedAt(long millis) {
        // commit rather than apply, so the value is written before the task reads it.
        prefs.edit().putLong("startActivateNotification", millis).commit();
    }

    private void checkOnce() {
        if (service == null) {
            service = Robolectric.buildService(ActivateNotificationService.class).create().get();
        }
        // CheckRequiredAppTask is an inner class, so it is created on the service instance and run
        // right here.
        service.new CheckRequiredAppTask().run();
    }

    private List<Notification> posted() {
        return shadowOf(notifications).getAllNotifications();
    }

    private void assertPosted(String title, Class<?> opens) {
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's PendingIntent holds the intent it opens, whose component must be the
        // expected activity.
        assertEquals(opens.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backInAppStopsAndClearsTheFlag() {
        prefs.edit().putBoolean(BaseConstants.IS_BACK_IN_APP, true).commit();
        checkOnce();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Read with a default of true, so false proves the flag was written as false rather than
        // removed.
        assertFalse(prefs.getBoolean(BaseConstants.IS_BACK_IN_APP, true));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void activatedThemeStops() {
        // Marks the theme as applied; a start time of 0 would otherwise mean time-out, which posts
        // an install notification in a later test, so here none must be posted.
        ApplyUtils.notifyIsApplied(app);
        startedAt(0);
        checkOnce();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(posted().isEmpty());
    }

    @Test
    public void installedRequiredAppGetsTheActivateNotificationOnce() {
        // A package with the name ApplyUtils gives as required is installed, so the check finds
        // it.
        PackageInfo info = new PackageInfo();
        info.packageName = ApplyUtils.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(info);
        startedAt(System.currentTimeMillis());
        checkOnce();
        assertPosted(app.getString(R.string.notification_activate_title), ActivateActivity.class);
        // The flag records that the activate notification was shown.
        assertTrue(prefs.getBoolean("activateNotificationShown", false));
        assertTrue(shadowOf(service).isStoppedBySelf());

        notifications.cancelAll();
        // A second check after the notification is dismissed posts nothing, so it is shown only
        // once.
        checkOnce();
        assertTrue(posted().isEmpty());
    }

    @Test
    public void missingRequiredAppPollsThenOffersInstallAfterTimeOut() {
        startedAt(System.currentTimeMillis());
        // A recent start time with the app missing keeps polling: no stop and no notification.
        checkOnce();
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertTrue(posted().isEmpty());

        // A start time of 0 puts the check past its time-out.
        startedAt(0);
        checkOnce();
        assertPosted(app.getString(R.string.notification_install_go_title), DownloadActivity.class);
        assertTrue(shadowOf(service).isStoppedBySelf());

        notifications.cancelAll();
        checkOnce();
        assertTrue(posted().isEmpty());
    }

    @Test
    public void rateTaskPostsTheMarketNotification() throws Exception {
        RateNotificationService rate = Robolectric.buildService(RateNotificationService.class).create().get();
        try {
            // rateTask is an inner class not visible here, so its constructor, which takes the
            // enclosing service, is found and called by reflection.
            Constructor<?> task = Class.forName(RateNotificationService.class.getName() + "$rateTask")
                    .getDeclaredConstructor(RateNotificationService.class);
            task.setAccessible(true);
            ((TimerTask) task.newInstance(rate)).run();

            assertEquals(1, posted().size());
            Notification notification = posted().get(0);
            assertEquals(app.getString(R.string.notification_rate_message), notification.extras.getString(Notification.EXTRA_TEXT));
            Intent market = shadowOf(notification.contentIntent).getSavedIntent();
            // The notification opens the store details page for this package.
            assertEquals("market://details?id=com.evrivio.ledclock", market.getDataString());
            assertTrue(prefs.getBoolean(BaseConstants.IS_FIRST_RATE_NOTIFICATION_SHOW, false));
            assertTrue(shadowOf(rate).isStoppedBySelf());
        } finally {
            // In finally so the rate service's timer is stopped even when an assertion fails;
            // tearDown covers only the activate service.
            RateNotificationService.stopService();
        }
    }
}
