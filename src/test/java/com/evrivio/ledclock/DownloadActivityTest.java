/*
 * Robolectric tests of the download screen for the required app: its store link and web fallback,
 * the no-internet dialog, the set button with its pending activation notification, and the
 * relaunch once the required app is installed. A helper delivers package-added broadcasts to the
 * manifest's receivers by hand.
 */
package com.evrivio.ledclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evrivio.ledclock.api.response.ServerResponse;
import com.evrivio.ledclock.services.ActivateNotificationService;
import com.evrivio.ledclock.util.ApplyUtils;
import com.evrivio.ledclock.util.DynamicPackageName;
import com.evrivio.ledclock.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * A store deep link for the default required app, with a URL-encoded referrer naming this
     * app's package.
     */
    private static final String STORE_PAGE = "market://details?id=com.jb.gosms&referrer=utm_source%3Dcom.evrivio.ledclock";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void requireTheDefaultApp() {
        // Resets the shared DynamicPackageName singleton to a default ServerResponse, so each test
        // starts with the default required app whatever an earlier test set.
        DynamicPackageName.getInstance().setServerResponse(new ServerResponse());
    }

    @Test
    public void downloadScreenNamesRequiredAppAndOpensItsStorePageElseTheWebStore() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals("GO SMS Pro", ((TextView) activity.findViewById(R.id.textView8)).getText().toString());
        activity.findViewById(R.id.download_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(STORE_PAGE, store.getDataString());
        // The store intent names the store app's package explicitly.
        assertEquals("com.android.vending", store.getPackage());

        String webPage = "https://play.google.com/store/apps/details?id=com.jb.gosms&referrer=utm_source%3Dcom.evrivio.ledclock";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // With checkActivities(true), starting an intent that nothing resolves throws. Only the
        // web URL has a resolver here, so the click must fall back from the store link to the web
        // page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.download_layout).performClick();
        assertEquals(webPage, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineDownloadShowsNoInternetDialog() {
        // A null active network reads as offline to the download screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        activity.findViewById(R.id.download_button).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ni_title), dialog.getTitleView().getText().toString());
        // The dialog takes the place of the store launch, so nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setOpensActivateScreenAndLeavingSchedulesTheNotificationUntilTheThemeIsActive() {
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
        controller.get().findViewById(R.id.set_layout).performClick();
        assertEquals(ActivateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        // Pausing the screen is what starts the notification service and stores a positive
        // startActivateNotification value.
        controller.pause();
        assertEquals(ActivateNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("startActivateNotification", 0) > 0);

        // Once notifyIsApplied marks the theme active, a fresh screen's pause starts no service.
        ApplyUtils.notifyIsApplied(app);
        Robolectric.buildActivity(DownloadActivity.class).setup().pause();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Delivers the package-added broadcast as the system does, to the receivers that the manifest
     * registers for it.
     */
    private void packageAdded(String packageName) {
        // ACTION_PACKAGE_ADDED carries the package as a package: URI, the form the system uses.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // Only the receivers declared for this intent are called, directly on the test thread.
        // Idling then runs whatever they posted.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
            receiver.onReceive(app, added);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installingTheRequiredAppRelaunchesTheDownloadScreen() {
        Robolectric.buildActivity(DownloadActivity.class).setup();
        // An unrelated package triggers nothing.
        packageAdded("com.example.other");
        assertNull(shadowOf(app).getNextStartedActivity());

        packageAdded("com.jb.gosms");
        // The required package relaunches the download screen, flagged with
        // REQUIRED_APP_INSTALLED.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.getBooleanExtra(BaseDownloadActivity.REQUIRED_APP_INSTALLED, false));

        // A process where the main page has not run takes the required app from the stored settings.
        ServerResponse stored = Utils.readServerResponseFromSharedPref(app);
        // Keeps the rest of the stored settings and swaps in another required app.
        stored.requiredAppName = "Inkpad";
        stored.requiredAppPackage = "org.example.inkpad";
        Utils.saveServerResponseToSharedPref(app, stored);
        // Re-running the application's onCreate makes it load the changed stored settings. The new
        // download screen then names the new app and reacts to its package.
        app.onCreate();
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals("Inkpad", ((TextView) activity.findViewById(R.id.textView8)).getText().toString());
        packageAdded("org.example.inkpad");
        assertEquals(DownloadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
