/*
 * Robolectric tests for helpers in the util package. Global's lookups read a ServerResponse parsed
 * from JSON and stored, so each respond call replaces everything the getters see. The other tests
 * cover the settings request, BatteryBoosterStatus, PackageNameComparator, LocationUtils.isEurope
 * and SDKLog formatting. Singletons keep their state from one test to the next, so the booster
 * test resets its instance first.
 */
package com.evrivio.ledclock.util;

import static com.evrivio.ledclock.util.Global.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import com.evrivio.ledclock.api.response.ServerResponse;
import com.evrivio.ledclock.model.BatteryBoosterStatus;
import com.google.gson.Gson;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private static void respond(String json) {
        setServerResponse(new Gson().fromJson(json, ServerResponse.class));
    }

    @Test
    public void globalReadsTheServerResponse() {
        // The first button is null and two interstitials share the name open, so the lookups below
        // also show how a null button and a repeated name are handled.
        respond("{'advertising':{"
                + "'banners_on':[{'name':'small','enabled':true},{'name':'off','enabled':false}],"
                + "'interstitials_on':[{'name':'open','enabled':true,'preferred':'admob'},{'name':'open','enabled':false,'preferred':'facebook'}],"
                + "'banners_enabled':[{'name':'main','enabled':true,'frequency':3},{'name':'wp','enabled':false,'frequency':5}]},"
                + "'buttons':[null,{'label':'Go','url':'u'}],"
                + "'entrySwypeHand':false,'mobileCoreStickee':true,'showAdvertisingInfo':true}");
        assertTrue(isBannerEnabled("main"));
        assertFalse(isBannerEnabled("wp"));
        assertFalse(isBannerEnabled("none"));
        assertEquals(3, getBannerEnabledFrequency("main"));
        // A disabled banner reports frequency 0 although 5 is set, the same as an unknown name.
        assertEquals(0, getBannerEnabledFrequency("wp"));
        assertEquals(0, getBannerEnabledFrequency("none"));
        assertTrue(isSmallBannerEnabled("small"));
        assertFalse(isSmallBannerEnabled("off"));
        assertFalse(isSmallBannerEnabled("none"));
        // The lookup gives the admob entry for open, which is both listed first and enabled.
        assertEquals("admob", getInterstitialOnObject("open").preferred);
        assertNull(getInterstitialOnObject("exit"));
        assertEquals("Go", getDynamicButton().label);
        assertFalse(isMovingHandEnabled());
        assertTrue(isMobileCoreStickeeEnabled());
        assertTrue(isAdsIdentifierEnabled());
        // No advertising block, no usable button: every lookup answers "off" instead of throwing.
        respond("{'buttons':[null],'entrySwypeHand':true,'mobileCoreStickee':false,'showAdvertisingInfo':true}");
        assertFalse(isBannerEnabled("main"));
        assertEquals(0, getBannerEnabledFrequency("main"));
        assertFalse(isSmallBannerEnabled("small"));
        assertNull(getInterstitialOnObject("open"));
        assertNull(getDynamicButton());
        assertTrue(isMovingHandEnabled());
        assertFalse(isMobileCoreStickeeEnabled());
        // With no buttons field at all the button is still null, and showAdvertisingInfo false
        // turns the ads identifier off.
        respond("{'entrySwypeHand':true,'mobileCoreStickee':true,'showAdvertisingInfo':false}");
        assertNull(getDynamicButton());
        assertFalse(isAdsIdentifierEnabled());
        assertTrue(isMovingHandEnabled());
    }

    @Test
    public void settingsRequestIsBuiltOnceWithHeightByWidth() {
        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Resolution is height, then width: a screen 800 pixels high and 480 wide gives "800x480".
        assertEquals(metrics.heightPixels + "x" + metrics.widthPixels, buildSettingsRequest(context).resolution);
        // Repeated calls return the same cached object.
        assertSame(buildSettingsRequest(context), buildSettingsRequest(context));
    }

    @Test
    public void batteryBoosterStoresAndAnnounces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field instance = BatteryBoosterStatus.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // else it keeps an earlier test's context
        BatteryBoosterStatus status = BatteryBoosterStatus.getInstance(app);
        // Nothing has been stored yet, so no preference key exists.
        assertFalse(status.hasPrefKey());
        // Clears earlier broadcasts so the counts below start at zero.
        shadowOf(app).clearBroadcastIntents();

        status.setBoosterStatus(true);
        assertTrue(status.getBoosterStatus());
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        // Setting true stores it and broadcasts BATTERY_BOOSTER_STATUS.
        assertEquals(BaseConstants.BATTERY_BOOSTER_STATUS, shadowOf(app).getBroadcastIntents().get(0).getAction());

        status.setBoosterStatus(false);
        assertFalse(status.getBoosterStatus());
        assertTrue(status.hasPrefKey());
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        // Setting false broadcasts DISABLE_SERVICE instead, and the key now exists.
        assertEquals(BaseConstants.DISABLE_SERVICE, shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    @Test
    public void packageNamesSortByPriorityPrefixes() {
        List<String> names = new ArrayList<>(Arrays.asList("com.jb.gosms.pctheme.zz", "Gamma",
                "com.jb.gosms.pctheme.beta", "alphaB", "dalpha", "alphaa"));
        // The expected order shows the rules: the com.jb.gosms.pctheme. prefix is ignored, names
        // starting with a priority come first in priority order, "dalpha" holds alpha only inside
        // and so does not match, and ties compare without case, putting alphaa before alphaB.
        names.sort(new PackageNameComparator(Arrays.asList("alpha", "beta")));
        assertEquals(Arrays.asList("alphaa", "alphaB", "com.jb.gosms.pctheme.beta", "dalpha", "Gamma",
                "com.jb.gosms.pctheme.zz"), names);

        // With no priorities the full names sort without case, so both pctheme names fall between
        // alphaB and dalpha.
        names.sort(new PackageNameComparator(null));
        assertEquals(Arrays.asList("alphaa", "alphaB", "com.jb.gosms.pctheme.beta", "com.jb.gosms.pctheme.zz",
                "dalpha", "Gamma"), names);
    }

    @Test
    public void europeIsTheSimCountry() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        for (String country : new String[]{"de", "gr", "gb"}) {
            // Lower-case ISO codes of SIM countries, Greece and the United Kingdom included.
            shadowOf(telephony).setSimCountryIso(country);
            assertTrue(country, LocationUtils.isEurope(context));
        }
        shadowOf(telephony).setSimCountryIso("us");
        assertFalse(LocationUtils.isEurope(context));
        // An empty SIM country is not counted as Europe.
        shadowOf(telephony).setSimCountryIso("");
        assertFalse(LocationUtils.isEurope(context));
    }

    @Test
    public void sdkLogTagsAndPrefixesWithThread() {
        ShadowLog.clear();
        // Arguments are substituted format-style, so "%d%%" gives "50%", while a call with no
        // arguments keeps its text as is, so a lone "%" survives.
        SDKLog.d("loaded %s in %d%%", "admob", 50);
        SDKLog.d("100%");
        SDKLog.w("w %d", 1);
        SDKLog.w("50%");
        SDKLog.e("e %s", "x");
        SDKLog.e("5%");
        String[] msgs = {"loaded admob in 50%", "100%", "w 1", "50%", "e x", "5%"};
        int[] types = {Log.DEBUG, Log.DEBUG, Log.WARN, Log.WARN, Log.ERROR, Log.ERROR};
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TMESDKLog");
        assertEquals(msgs.length, logs.size());
        for (int i = 0; i < msgs.length; i++) {
            // Each line goes to the tag TMESDKLog, prefixed with THREAD and the calling thread's
            // id, at the level of the method used.
            assertEquals("THREAD " + Thread.currentThread().getId() + " " + msgs[i], logs.get(i).msg);
            assertEquals(types[i], logs.get(i).type);
        }
    }
}
