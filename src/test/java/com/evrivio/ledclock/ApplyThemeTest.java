/*
 * Robolectric tests of applying the theme from the main screen. With the required launcher
 * installed, the theme is handed over, the activation labels and balloon cover play out on the
 * simulated clock, and an interstitial follows. Without it, the download screen opens. They also
 * cover the top-themes list footer and refresh, and the activate screen's forwarding. The helpers
 * here start the main activity with loaded settings and fake the install of the required app, and
 * other test classes reuse them.
 */
package com.evrivio.ledclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrivio.ledclock.store.ThemesRecyclerAdapter;
import com.evrivio.ledclock.store.TopThemesFragment;
import com.evrivio.ledclock.util.ApplyUtils;
import com.evrivio.ledclock.util.BaseConstants;
import com.evrivio.ledclock.views.BalloonCoverDialog;
import com.lordaren.ads.TmeAdsInterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ApplyThemeTest {

    /**
     * The activity is built only after StandIn.server() has run. It is returned only once the
     * settings name the expected launcher package and include promoted themes. CarouselTest and
     * MainActivityTest start from here too.
     */
    static MainActivity startWithSettings() throws Exception {
        StandIn.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(() -> "com.gau.go.launcherex".equals(ApplyUtils.getPackageName()) && activity.getServerResponse().promoted != null);
        return activity;
    }

    /**
     * Registers a main/launcher activity under ApplyUtils.getPackageName() so the package manager
     * reports the required app as installed. The name is read at call time, so tests call this
     * after startWithSettings has resolved it.
     */
    static void installRequiredApp() {
        ComponentName launcher = new ComponentName(ApplyUtils.getPackageName(), ApplyUtils.getPackageName() + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void applyWithRequiredAppHandsThemeOverAndPlaysActivation() throws Exception {
        MainActivity activity = startWithSettings();
        installRequiredApp();
        // The t-me interstitial must be ready before the click, since it is the screen expected to
        // start once the balloons end.
        StandIn.waitFor(() -> MainActivityTest.logged("interstitial ready: t-me"));

        activity.findViewById(R.id.set_active_theme_btn).performClick();
        // The first started activity is the hand-over to the launcher, carrying this app's package
        // as the theme to apply.
        Intent handOver = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.gau.go.launcherex", handOver.getComponent().getPackageName());
        assertEquals("com.evrivio.ledclock", handOver.getStringExtra("theme_package"));
        // Idling runs the work posted by the click. After that, the top-themes fragment shows the
        // activating label and the theme counts as activated.
        shadowOf(Looper.getMainLooper()).idle();
        TopThemesFragment topThemes = (TopThemesFragment) activity.getSupportFragmentManager().findFragmentByTag(BaseConstants.TOP_THEMES_FRAGMENT_TAG);
        View view = topThemes.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_activate).getVisibility());
        assertTrue(ApplyUtils.isThemeActivated(activity));

        // On the simulated clock, the activated label and balloon cover appear two seconds in.
        // Three seconds later, five in all, the cover is gone and the interstitial screen has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_activated).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BalloonCoverDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(TmeAdsInterstitialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back shows the carousel again; a second apply shows the activated state at once.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.carousel_viewpager)).getAdapter().getCount());
        activity.findViewById(R.id.set_active_theme_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.getSupportFragmentManager().findFragmentByTag(BaseConstants.TOP_THEMES_FRAGMENT_TAG).getView();
        // The second apply, with the theme already activated, shows the activated label after a
        // single idle, with no two-second wait.
        assertEquals(View.VISIBLE, view.findViewById(R.id.activating_rl).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_activated).getVisibility());
    }

    @Test
    public void leavingDuringBalloonsSkipsTheirInterstitial() throws Exception {
        MainActivity activity = startWithSettings();
        installRequiredApp();
        StandIn.waitFor(() -> MainActivityTest.logged("interstitial ready: t-me"));
        activity.findViewById(R.id.set_active_theme_btn).performClick();
        // Drains the hand-over intent so the final check sees only activities started afterwards.
        shadowOf(activity).getNextStartedActivity();
        ShadowChoreographer.setPaused(true); // else the balloons' frames run the clock on
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().cancel(); // Back closes the cover, a second Back the list
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Cancelling the cover and going back before the five-second mark leaves the interstitial
        // unstarted, even once the remaining time passes.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void applyWithoutRequiredAppOpensDownloadScreen() throws Exception {
        MainActivity activity = startWithSettings();
        activity.findViewById(R.id.set_active_theme_btn).performClick();
        // Without installRequiredApp the required package is not found, so the same button leads
        // to the download screen.
        assertEquals(DownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topThemesListShowsThemesAndMoreAppsFooterAndShufflesOnPull() throws Exception {
        MainActivity activity = startWithSettings();
        activity.swapToFragment(BaseConstants.fragmentType.TOP_THEMES_LIST_FRAGMENT);
        shadowOf(Looper.getMainLooper()).idle();
        View list = activity.getSupportFragmentManager().findFragmentByTag(BaseConstants.TOP_THEMES_FRAGMENT_TAG).getView();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerViewThemes);
        ThemesRecyclerAdapter adapter = (ThemesRecyclerAdapter) recycler.getAdapter();
        // The adapter holds four themes plus one footer row, with the footer at the last index.
        assertEquals(5, adapter.getItemCount());
        assertEquals(ThemesRecyclerAdapter.VIEW_TYPE_FOOTER, adapter.getItemViewType(4));

        // Builds a footer holder directly instead of scrolling the list to it, then clicks its
        // products link.
        RecyclerView.ViewHolder footer = adapter.createViewHolder(recycler, ThemesRecyclerAdapter.VIEW_TYPE_FOOTER);
        footer.itemView.findViewById(R.id.preview_products).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q="));

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayoutThemes);
        refresh.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in a private mListener field. Reading it by
        // reflection fires the same callback that a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh callback must end the spinner itself and keep four themes plus the footer
        // after shuffling.
        assertFalse(refresh.isRefreshing());
        assertEquals(5, adapter.getItemCount());
        assertEquals(ThemesRecyclerAdapter.VIEW_TYPE_FOOTER, adapter.getItemViewType(4));
    }

    @Test
    public void activateScreenRunsTheApplyStep() throws Exception {
        startWithSettings();
        installRequiredApp();
        ActivateActivity activate = Robolectric.buildActivity(ActivateActivity.class).setup().get();
        // ActivateActivity only forwards: it starts the main screen and finishes. Feeding that
        // intent to a new main activity makes it hand the theme to the launcher during setup and
        // show the top-themes list.
        Intent main = shadowOf(activate).getNextStartedActivity();
        assertTrue(activate.isFinishing());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = controller.get();
        assertEquals("com.gau.go.launcherex", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(BaseConstants.TOP_THEMES_FRAGMENT_TAG).isVisible());
        controller.recreate(); // a recreated screen does not apply again
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
