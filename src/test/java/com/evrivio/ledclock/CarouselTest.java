/*
 * Robolectric tests of the main screen's carousel: its page count and page contents, its
 * five-second self-advance that wraps at the end, the preview deck reached from a page, and the
 * adapter's wrapped positions. The helpers find a page fragment by position through nested
 * fragment managers and fake a horizontal swipe.
 */
package com.evrivio.ledclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivio.ledclock.api.response.PromotedThemesResponse;
import com.evrivio.ledclock.store.CarouselAdapter;
import com.evrivio.ledclock.store.CarouselFragment;
import com.evrivio.ledclock.store.TopThemesPreviewFragment;
import com.evrivio.ledclock.util.BaseConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarouselTest {

    /**
     * Walks from the activity's manager to the main fragment, then to the fragment in
     * main_fragment_container, then to its children. It matches a CarouselFragment whose
     * BUNDLE_POSITION argument equals position, and a missing page fails the test with an
     * AssertionError.
     */
    static CarouselFragment page(MainActivity activity, int position) {
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag(BaseConstants.MAIN_FRAGMENT_TAG);
        Fragment applyThemePage = main.getChildFragmentManager().findFragmentById(R.id.main_fragment_container);
        for (Fragment fragment : applyThemePage.getChildFragmentManager().getFragments()) {
            if (fragment instanceof CarouselFragment && fragment.getArguments().getInt(CarouselAdapter.BUNDLE_POSITION) == position) {
                return (CarouselFragment) fragment;
            }
        }
        throw new AssertionError("no page " + position);
    }

    static MainActivity startWithCarousel() throws Exception {
        MainActivity activity = ApplyThemeTest.startWithSettings();
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.carousel_viewpager);
        // Waits for the adapter to be set, so callers can count pages at once.
        StandIn.waitFor(() -> carousel.getAdapter() != null);
        return activity;
    }

    @Test
    public void carouselHasAPagePerThemeWithAdAndExperimentCoverAndCyclesByItself() throws Exception {
        MainActivity activity = startWithCarousel();
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.carousel_viewpager);
        assertEquals(4, carousel.getAdapter().getCount());
        assertEquals("http://cdn.example/covers/retro-b.png", page(activity, 1).getArguments().getString(CarouselAdapter.BUNDLE_PREVIEW_IMAGE));
        // Page 2 is an ad page, checked here by the text of its title view.
        assertEquals("YOUR_FAN_PLACEMENT_ID", ((TextView) page(activity, 2).getView().findViewById(R.id.adTitle)).getText().toString());

        // After jumping without animation to page 2, each five-second idle moves one page on: from
        // 2 to 3, then 3 wraps to 0, then on to 1.
        carousel.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, carousel.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, carousel.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, carousel.getCurrentItem());
        // Waits for the first view-tracking call for this variant, then requires it to be exactly
        // one, even though every page has been shown.
        StandIn.waitFor(() -> StandIn.calls("/track action=view&variant_id=42") > 0);
        assertEquals(1, StandIn.calls("/track action=view&variant_id=42"));
    }

    /**
     * Sends a down, move and up at the same timestamp along y = 50, from x = 10 to 600. This
     * 590-pixel rightward drag is handled by the deck as one swipe.
     */
    private static void swipe(ViewGroup deck) {
        long now = SystemClock.uptimeMillis();
        deck.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 50, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300, 50, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 600, 50, 0));
    }

    /**
     * The store interstitial is detected only through its MainActivity log line ending in the
     * click_item_theme_store placement.
     */
    private static boolean storeInterstitialShown() {
        return ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(item -> item.msg.endsWith(" for click_item_theme_store"));
    }

    @Test
    public void carouselPageOpensPreviewDeckThatDealsCardsLeadsToTheStoreAndBackToTheCarousel() throws Exception {
        MainActivity activity = startWithCarousel();
        StandIn.waitFor(() -> MainActivityTest.logged("interstitial ready: admob"));
        page(activity, 0).getView().findViewById(R.id.content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TopThemesPreviewFragment preview = (TopThemesPreviewFragment) activity.getSupportFragmentManager().findFragmentByTag(BaseConstants.TOP_THEMES_PREVIEW_FRAGMENT_TAG);
        assertTrue(MainActivity.isCarouselFragmentLauncher);
        ViewGroup deck = (ViewGroup) preview.getView().findViewById(R.id.swipe_deck);
        // The deck holds three cards at a time and refills after each swipe, so the count stays at
        // three.
        assertEquals(3, deck.getChildCount());
        swipe(deck);
        assertEquals(3, deck.getChildCount());
        // No store interstitial appears after the first swipe; the next swipe brings it.
        assertFalse(storeInterstitialShown());
        swipe(deck); // the fifth card comes into the stack
        assertTrue(storeInterstitialShown());
        swipe(deck); // past the three screenshots
        assertEquals(3, deck.getChildCount());

        // Clears anything started earlier, so the next check sees the download button's store
        // intent.
        shadowOf(activity).clearNextStartedActivities();
        preview.getView().findViewById(R.id.download_theme_btn).performClick();
        assertEquals("market://details?id=com.example.theme.neon", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.carousel_viewpager);
        assertEquals(4, carousel.getAdapter().getCount());
        // The page shown after Back must be attached to the pager again, and the auto-advance
        // resumes. For example, from page 3 the next page is (3 + 1) % 4 = 0.
        int shown = carousel.getCurrentItem();
        assertTrue(page(activity, shown).getView().getParent() == carousel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals((shown + 1) % 4, carousel.getCurrentItem());
    }

    @Test
    public void carouselAdapterWrapsPositionsPastTheEnd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        PromotedThemesResponse first = new PromotedThemesResponse();
        first.package_name = "first";
        PromotedThemesResponse second = new PromotedThemesResponse();
        second.package_name = "second";
        List<PromotedThemesResponse> themes = Arrays.asList(first, second);
        CarouselAdapter adapter = new CarouselAdapter(activity.getSupportFragmentManager(), themes);
        assertEquals("second", adapter.getItem(3).getArguments().getString(CarouselAdapter.BUNDLE_PACKAGE_NAME));
        assertEquals(1, adapter.getItem(5).getArguments().getInt(CarouselAdapter.BUNDLE_POSITION));
    }
}
