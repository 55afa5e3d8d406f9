/*
 * Robolectric tests of the main screen's start-up and buttons, online against StandIn's server and
 * offline from stored or default settings. They also cover interstitial readiness and the t-me ad
 * screen's close report. The helpers check MainActivity log lines, count settings requests, store
 * a one-theme settings snapshot and start the screen with no network. ApplyThemeTest and
 * CarouselTest rely on logged.
 */
package com.evrivio.ledclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evrivio.ledclock.api.response.PromotedThemesResponse;
import com.evrivio.ledclock.api.response.ServerResponse;
import com.evrivio.ledclock.util.BaseConstants;
import com.evrivio.ledclock.util.Experiments;
import com.evrivio.ledclock.util.MainApplication;
import com.evrivio.ledclock.util.Utils;
import com.lordaren.ads.TmeAdsInterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Matches the whole message exactly under the MainActivity tag, unlike CarouselTest's suffix
     * check.
     */
    static boolean logged(String message) {
        return ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(item -> item.msg.equals(message));
    }

    static long settingsCalls() throws Exception {
        // Counts recorded server calls whose path starts with /settings. The count is cumulative,
        // so callers compare it before and after.
        return StandIn.server().getCalls().stream().filter(call -> call.startsWith("/settings")).count();
    }

    static void storeOneTheme() {
        // Reads the stored settings, replaces only the promoted list with one theme, and writes
        // them back. The theme has one preview image and one screenshot.
        ServerResponse stored = Utils.readServerResponseFromSharedPref(RuntimeEnvironment.getApplication());
        PromotedThemesResponse theme = new PromotedThemesResponse();
        theme.package_name = "com.example.stored";
        theme.preview_image = "http://cdn.example/stored.png";
        theme.screenshots = new ArrayList<>(Collections.singletonList("http://cdn.example/stored-1.png"));
        stored.promoted = Collections.singletonList(theme);
        Utils.saveServerResponseToSharedPref(RuntimeEnvironment.getApplication(), stored);
    }

    static MainActivity startOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the activity is built, so its start-up already sees no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launcherStartShowsMainScreen() throws Exception {
        ApiServer server = StandIn.server();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evrivio.ledclock");
        // Built from the package manager's launch intent, as a home-screen tap would start it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.carousel_viewpager);
        StandIn.waitFor(() -> carousel.getAdapter() != null);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // These printouts only report what is on screen; the assertions that follow do the
        // checking.
        System.out.println("Title: " + toolbar.getTitle());
        for (int id : new int[]{R.id.set_active_theme_btn, R.id.rate_us_btn, R.id.more_themes_btn, R.id.wallpapers_btn}) {
            System.out.println("Button: " + ((Button) activity.findViewById(id)).getText());
        }
        for (int i = 0; i < carousel.getAdapter().getCount(); i++) {
            System.out.println("Carousel page " + i + ": " + activity.getServerResponse().promoted.get(i).preview_image);
        }
        assertEquals("LED Clock Theme", toolbar.getTitle());
        assertEquals("Free stickers", ((Button) activity.findViewById(R.id.rate_us_btn)).getText().toString());
        assertEquals(4, carousel.getAdapter().getCount());
        // At least one settings request must carry the theme id in its body.
        assertTrue(server.getCalls().stream().anyMatch(call -> call.startsWith("/settings") && call.contains("\"theme_id\":5782")));
        // The experiments singleton must hold the application as its context, not the activity.
        assertSame(RuntimeEnvironment.getApplication(), Experiments.getInstance().getContext());
        // Setup also starts the rate notification service, and it is the first service started.
        assertTrue(shadowOf(activity).getNextStartedService().getComponent().getClassName().endsWith("RateNotificationService"));
    }

    @Test
    public void offlineStartShowsNoInternetDialogAndStoredElseDefaultSettings() throws Exception {
        long settingsCalls = settingsCalls();
        MainActivity activity = startOffline();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_internet_dialog_title), dialog.getTitleView().getText().toString());
        // With nothing stored, the default settings list a mobilecore ad provider but no promoted
        // themes.
        assertTrue(activity.getServerResponse().advertising.providers.stream().anyMatch(provider -> provider.name.equals("mobilecore")));
        assertNull(activity.getServerResponse().promoted);

        storeOneTheme();
        // The network stays off from startOffline. This second screen therefore builds a one-page
        // carousel from the theme stored just before, and makes no settings request.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager carousel = (ViewPager) again.findViewById(R.id.carousel_viewpager);
        StandIn.waitFor(() -> carousel.getAdapter() != null);
        assertEquals(1, carousel.getAdapter().getCount());
        assertEquals(settingsCalls, settingsCalls());
    }

    @Test
    public void startUpAddsWallpapersShortcutThatStartsTheCarouselAtOnce() {
        // Only broadcasts with the launcher's install-shortcut action are kept. One exists before
        // any activity is built in this test, so it is sent during application start.
        List<Intent> installs = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())).collect(Collectors.toList());
        assertFalse(installs.isEmpty());
        Intent shortcut = installs.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        storeOneTheme();
        // Through create and start only, a plain launch has no carousel adapter yet, while the
        // shortcut's intent fills in the one stored theme at once.
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).create().start().get();
        assertNull(((ViewPager) plain.findViewById(R.id.carousel_viewpager)).getAdapter());
        MainActivity fromShortcut = Robolectric.buildActivity(MainActivity.class, shortcut).create().start().get();
        assertEquals(1, ((ViewPager) fromShortcut.findViewById(R.id.carousel_viewpager)).getAdapter().getCount());
    }

    @Test
    public void dynamicButtonOpensServerUrlElseRatesThisApp() throws Exception {
        MainActivity activity = ApplyThemeTest.startWithSettings();
        activity.findViewById(R.id.rate_us_btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.stickers", store.getDataString());
        // The online settings point this button at a store page for another app, opened in the
        // store app.
        assertEquals("com.android.vending", store.getPackage());
        MainActivity offlineStored = startOffline(); // the stored toggle is off too: one page
        offlineStored.findViewById(R.id.rate_us_btn).performClick();
        assertEquals("market://details?id=com.example.stickers", shadowOf(offlineStored).getNextStartedActivity().getDataString());
        // Exactly one activity started, with nothing after the store page.
        assertNull(shadowOf(offlineStored).getNextStartedActivity());

        // Clearing preferences drops the stored settings, so the next offline start falls back to
        // defaults. The button then keeps its rate_us label and opens this app's own store page.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        MainActivity offline = startOffline();
        TextView rateUs = (TextView) offline.findViewById(R.id.rate_us_btn);
        assertEquals(offline.getString(R.string.rate_us), rateUs.getText().toString());
        rateUs.performClick();
        assertEquals("market://details?id=com.evrivio.ledclock", shadowOf(offline).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreThemesShowsItsInterstitialOnlineAndTheStoreSearchOffline() throws Exception {
        MainActivity activity = ApplyThemeTest.startWithSettings();
        StandIn.waitFor(() -> logged("interstitial ready: admob"));
        activity.findViewById(R.id.more_themes_btn).performClick();
        // Online, the click only shows the interstitial for btn_moreth and starts no activity
        // itself.
        assertTrue(logged("interstitial shown: admob for btn_moreth"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ServerResponse stored = Utils.readServerResponseFromSharedPref(activity);
        stored.advertising.interstitialsOn.get(3).enabled = false; // btn_moreth off: still one page
        Utils.saveServerResponseToSharedPref(activity, stored);
        MainActivity offline = startOffline();
        offline.findViewById(R.id.more_themes_btn).performClick();
        // With btn_moreth off and no network, the click goes straight to a store search, and only
        // that one activity starts.
        assertTrue(shadowOf(offline).getNextStartedActivity().getDataString().startsWith("market://search?q="));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void wallpapersButtonOpensSystemWallpaperChooser() {
        MainActivity activity = startOffline();
        activity.findViewById(R.id.wallpapers_btn).performClick();
        // The chooser intent uses the system set-wallpaper action.
        assertEquals(BaseConstants.SYSTEM_SET_WALLPAPER_ACTION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void everyStoredProviderGetsReadyAndTmeAdScreenReportsItsClosing() throws Exception {
        ApplyThemeTest.startWithSettings();
        ShadowLog.clear(); // only this screen's providers count as ready
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until every one of the four providers named here has logged its readiness.
        StandIn.waitFor(() -> logged("interstitial ready: facebook") && logged("interstitial ready: t-me")
                && logged("interstitial ready: admob") && logged("interstitial ready: supersonic"));

        // Showing the "open" placement launches the t-me ad screen, which is then built from that
        // same intent.
        activity.displayInterstitial("open");
        Intent adScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(TmeAdsInterstitialActivity.class.getName(), adScreen.getComponent().getClassName());
        ActivityController<TmeAdsInterstitialActivity> controller = Robolectric.buildActivity(TmeAdsInterstitialActivity.class, adScreen).setup();
        assertEquals(BaseConstants.FACEBOOK_NATIVE_AD_ACTIVITY, ((TextView) controller.get().findViewById(R.id.tme_ad_title)).getText().toString());
        // assertSame checks that the title is the very constant instance held by the application's
        // current ad, not just equal text.
        assertSame(MainApplication.getInstance().getCurrentAd().getNativeAd().getAdTitle(), BaseConstants.FACEBOOK_NATIVE_AD_ACTIVITY);
        controller.get().findViewById(R.id.tme_ad_close).performClick();
        assertTrue(controller.get().isFinishing());
        // Destroying the screen sends its finish broadcast, which MainActivity logs as the "open"
        // placement closing.
        controller.pause().stop().destroy();
        // The closing is confirmed only through the log, so the test waits for that line.
        StandIn.waitFor(() -> logged("interstitial closed: open"));
    }
}
