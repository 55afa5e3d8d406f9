/*
 * Robolectric tests for the interstitial rotation in TMEAdvertising and for single adapters. Most
 * tests record each callback as a string in events, get their ads from readyAdvertising and idle
 * the main looper after a show so the close and reload that follow can arrive. Priorities come
 * from AdvertisingResponse JSON: the lowest current value shows first and grows by change after
 * each show, as traced in showRotatesProvidersByPriority. The remaining tests drive one
 * TMEInterstitial's failure retries and the Supersonic adapter's SDK listener directly.
 */
package com.evrivio.ledclock.advertising;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.evrivio.ledclock.advertising.supersonic.TMEInterstitialSupersonic;
import com.evrivio.ledclock.api.response.AdvertisingResponse;
import com.google.gson.Gson;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingTest {
    /**
     * One entry per callback in arrival order, compared whole with List.of, so a missing, extra or
     * reordered callback fails the test.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /**
     * The names oneReady, oneFailed and oneClosed are those of the TMEAdvertisingCallback methods
     * being overridden; the failure entry leaves out the provider name.
     */
    private final TMEAdvertisingCallback callback = new TMEAdvertisingCallback() {
        @Override public void oneReady(String name) { events.add("ready " + name); }
        @Override public void onShow(String name, String action) { events.add("show " + name + " " + action); }
        @Override public void oneFailed(String name) { events.add("failed"); }
        @Override public void oneClosed(String action) { events.add("closed " + action); }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Facebook, then AdMob, both loaded and resumed; AdMob starts with the lower priority. */
    private TMEAdvertising readyAdvertising(AdvertisingResponse data) {
        // A fresh activity per call, kept in the field so a later onResume can be given the same
        // one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TMEAdvertising ads = new TMEAdvertising(callback, activity);
        ads.setAdvertisingData(data);
        ads.addInterstitialFacebook("fb-id");
        ads.addInterstitialAdmob("admob-id");
        idle();
        assertTrue(events.isEmpty()); // adapters start paused: the loads wait for onResume
        ads.onResume(callback, activity);
        // Expected in the order the adapters were added: Facebook, then AdMob.
        assertEquals(List.of("ready facebook", "ready admob"), events);
        // Cleared so each test sees only the events of its own shows.
        events.clear();
        return ads;
    }

    private static AdvertisingResponse data() {
        // Single-quoted JSON, which Gson's fromJson accepts because it reads leniently.
        return new Gson().fromJson("{'providers':["
                + "{'name':'facebook','priority':{'start':2,'change':3,'current':0}},"
                + "{'name':'admob','priority':{'start':1,'change':3,'current':9}}]}", AdvertisingResponse.class);
    }

    @Test
    public void showRotatesProvidersByPriority() {
        AdvertisingResponse data = data();
        TMEAdvertising ads = readyAdvertising(data);

        // "any" names no provider, so the choice is left wholly to priority.
        ads.showInterstitial("any", "open");
        // Idling lets the close and reload that follow the show run, giving show, closed, then
        // ready for the same provider.
        idle();
        // current came as 0 / 9; set back to start 2 / 1, AdMob goes first.
        assertEquals(List.of("show admob open", "closed open", "ready admob"), events);
        events.clear();
        ads.showInterstitial("any", "exit");
        idle();
        // AdMob has moved to 1 + 3 = 4, so Facebook at 2 now goes first, and it then moves to 5.
        assertEquals(List.of("show facebook exit", "closed exit", "ready facebook"), events);
        events.clear();

        // AdMob (4) is ahead of Facebook (5), but a named ready provider goes first.
        ads.showInterstitial("facebook", "btn_set");
        idle();
        assertEquals("show facebook btn_set", events.get(0));
        events.clear();
        // A provider that isn't there falls back to the best ready one.
        ads.showInterstitial("supersonic", "btn_rate");
        idle();
        assertEquals("show admob btn_rate", events.get(0));
        // Each show adds change 3 to the provider shown: Facebook 2 → 5 → 8 (exit, btn_set) and
        // AdMob 1 → 4 → 7 (open, btn_rate).
        assertEquals(8, data.providers.get(0).priority.current);
        assertEquals(7, data.providers.get(1).priority.current);
    }

    @Test
    public void closeWhilePausedIsReportedOnResume() {
        TMEAdvertising ads = readyAdvertising(data());

        ads.showInterstitial("any", "back_wp");
        // Paused before idling, so the close that follows the show is held back.
        ads.onPause();
        idle();
        assertEquals(List.of("show admob back_wp"), events);

        ads.onResume(callback, activity);
        idle();
        // Resuming delivers the held close, with the show's action, and then a reload.
        assertEquals(List.of("show admob back_wp", "closed back_wp", "ready admob"), events);
    }

    @Test
    public void failedLoadRetriesOncePerStreak() {
        // A one-element array, so the anonymous subclass can increment the count.
        final int[] loads = {0};
        final List<String> failures = new ArrayList<>();
        TMEInterstitial interstitial = new TMEInterstitial("test", 1, new TMEInterstitialCallbacks() {
            public void onReady(String name) { }
            public void onShow(String name, String action) { }
            public void onFailed(String name) { failures.add(name); }
            public void onClosed(String action) { }
        }, null) {
            // load is overridden to count calls, so no real ad request is made.
            @Override public void load() { loads[0]++; }
        };

        // The first failure triggers one reload and leaves the interstitial invalid.
        interstitial.adFailed(new AdvertisingError(3, "no fill"));
        assertEquals(1, loads[0]);
        assertTrue(interstitial.isInvalid());
        // A second failure in the same streak is reported but does not reload again.
        interstitial.adFailed(new AdvertisingError(3, "no fill"));
        assertEquals(1, loads[0]);

        // A successful load ends the streak, so the next failure retries again, giving two loads
        // in all.
        interstitial.adLoaded();
        assertTrue(interstitial.isReady());
        interstitial.adFailed(new AdvertisingError(3, "no fill"));
        assertEquals(2, loads[0]);
        // Every failure reaches onFailed, whether or not it led to a reload.
        assertEquals(List.of("test", "test", "test"), failures);
    }

    @Test
    public void readyProviderMissingFromDataStillShows() {
        // Only Facebook has a priority entry here; AdMob is ready but unlisted, and the first show
        // goes to Facebook.
        TMEAdvertising ads = readyAdvertising(new Gson().fromJson(
                "{'providers':[{'name':'facebook','priority':{'start':2,'change':3,'current':0}}]}", AdvertisingResponse.class));
        ads.showInterstitial("any", "open");
        idle();
        assertEquals("show facebook open", events.get(0));
    }

    @Test
    public void supersonicReportsFailedInitAndEndsFailedShow() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        TMEInterstitialCallbacks irc = new TMEInterstitialCallbacks() {
            public void onReady(String name) { calls.add("ready " + name); }
            public void onShow(String name, String action) { }
            public void onFailed(String name) { calls.add("failed " + name); }
            public void onClosed(String action) { calls.add("closed " + action); }
        };
        TMEInterstitialSupersonic supersonic = new TMEInterstitialSupersonic(20, irc, activity, "key");
        supersonic.resume(irc, activity);
        supersonic.load();
        // The SDK listener is private, so it is read by reflection to fire the SDK callbacks
        // directly.
        Field field = TMEInterstitialSupersonic.class.getDeclaredField("mInterstitialListener");
        field.setAccessible(true);
        InterstitialListener listener = (InterstitialListener) field.get(supersonic);
        // A failed SDK init is reported as onFailed under the name supersonic.
        listener.onInterstitialInitFailed(new SupersonicError(1, "no init"));
        assertEquals(List.of("failed supersonic"), calls);

        idle(); // a later init succeeds and the waiting load runs
        assertEquals("ready supersonic", calls.get(1));
        supersonic.show("exit");
        // A failed show is reported as onClosed with the action passed to show, and the shown flag
        // is reset.
        listener.onInterstitialShowFailed(new SupersonicError(2, "no show"));
        assertEquals("closed exit", calls.get(2));
        assertFalse(supersonic.isShown());
    }
}
