/*
 * Robolectric tests for three reporting paths: install-referrer broadcasts and experiment
 * tracking, both checked against the calls logged by the StandIn API server, and analytics events
 * and screens, checked in the GAv4 log. StandIn starts its server once and keeps it, so call
 * counts build up over the run, and the referrer test compares against a count taken beforehand.
 * Every wait goes through StandIn.waitFor, which idles the main looper between polls so that work
 * posted back to it can finish.
 */
package com.evrivio.ledclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.evrivio.ledclock.api.response.Experiment;
import com.evrivio.ledclock.util.AnalyticsUtil;
import com.evrivio.ledclock.util.Experiments;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void installReferrerIsSentWithTheDeviceIdButAnEmptyOneIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device id is fixed here so the udid sent with the referrer is known for the exact
        // match at the end.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Calls already logged on the shared server stay there, so counting starts from this
        // snapshot.
        long before = StandIn.calls("/referrer");
        // Sent first, with an empty referrer; had it produced a call, the count would rise past
        // before + 1.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", ""));
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ads"));
        StandIn.waitFor(() -> StandIn.calls("/referrer") > before);
        assertEquals(before + 1, StandIn.calls("/referrer"));
        // The referrer is form-encoded in the body: its "=" appears as %3D, so "utm_source=ads"
        // arrives as "utm_source%3Dads" after "referrer=".
        assertTrue(StandIn.server().getCalls().contains("/referrer udid=a1b2c3d4&referrer=utm_source%3Dads"));
    }

    @Test
    public void experimentsAreLookedUpAndEachActionTrackedOncePerVariant() throws Exception {
        Experiment experiment = new Gson().fromJson("{\"type\": \"apply_button\", \"value\": \"green\", \"variant_id\": 901,"
                + " \"attributes\": {\"color\": \"#00FF00\"}}", Experiment.class);
        StandIn.server();
        Experiments experiments = Experiments.getInstance();
        experiments.setExperiments(Collections.singletonList(experiment));
        assertEquals("green", experiments.getValue("apply_button"));
        assertEquals("#00FF00", experiments.getExperiment("apply_button").getAttribute("color"));
        assertNull(experiments.getValue("dynamic_button"));

        // A type with no experiment must send nothing, which is checked below by the absence of
        // any variant_id=0 view call.
        experiments.trackView("dynamic_button");
        experiments.trackView("apply_button");
        experiments.trackView("apply_button");
        experiments.trackClick("apply_button");
        // Two views and one click were tracked for variant 901, yet the wait expects one call of
        // each, so a repeated action on the same variant is dropped.
        StandIn.waitFor(() -> StandIn.calls("/track action=view&variant_id=901") == 1 && StandIn.calls("/track action=click&variant_id=901") == 1);
        assertEquals(0, StandIn.calls("/track action=view&variant_id=0"));
        experiments.trackView("apply_button");
        // A distinct String object equal to "view" still counts as a repeat, so the repeat check
        // compares by value, not by reference.
        experiments.trackEvent(new String("view"), 901); // the same action, built at run time
        Thread.sleep(500); // time for a call that should not be made
        assertEquals(1, StandIn.calls("/track action=view&variant_id=901"));
    }

    @Test
    public void analyticsEventsAndScreensReachTheTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        // Dry-run mode keeps hits from being dispatched, so the test finds them only through the
        // library's GAv4 log entries.
        GoogleAnalytics.getInstance(app).setDryRun(true);
        AnalyticsUtil.getInstance().sendEvent("Carousel_First_Native_Ad", "Show", "no fill");
        AnalyticsUtil.getInstance().sendScreen("Top_Themes_List_Screen");
        // sendEvent took category, action and label in that order, which shows up as
        // ec=Carousel_First_Native_Ad, ea=Show and el=no fill; the screen must appear as a
        // screenview hit with cd set to its name.
        StandIn.waitFor(() -> ShadowLog.getLogsForTag("GAv4").stream().anyMatch(item -> item.msg.contains("ea=Show, ec=Carousel_First_Native_Ad, el=no fill"))
                && ShadowLog.getLogsForTag("GAv4").stream().anyMatch(item -> item.msg.contains("cd=Top_Themes_List_Screen") && item.msg.contains("t=screenview")));
    }
}
