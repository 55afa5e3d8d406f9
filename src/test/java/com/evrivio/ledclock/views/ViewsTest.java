/*
 * Robolectric tests for two views: an AwesomeIndicator bound to a ViewPager, whose child drawables
 * and clicks follow the pager's current page, and a TMEBannerPreference, whose row gains a native
 * ad once the main looper runs. The pager helper gives each test an adapter of plain views, and
 * assertDrawables checks the indicator's children against the expected drawable resources in
 * order.
 */
package com.evrivio.ledclock.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.evrivio.ledclock.R;
import com.evrivio.ledclock.util.BaseConstants;
import com.pelderen.livewallpaper.TMEBannerPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Builds a pager whose adapter makes one empty view per page and matches pages by identity, so
     * only the page count matters to the indicator.
     */
    static ViewPager pager(Activity activity, final int pages) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return pages; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        return pager;
    }

    /**
     * Fails unless the indicator has exactly one child per id and child i's background was
     * inflated from ids[i], as recorded by Robolectric's drawable shadow.
     */
    private static void assertDrawables(AwesomeIndicator indicator, int... ids) {
        assertEquals(ids.length, indicator.getChildCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals("indicator " + i, ids[i], shadowOf(indicator.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void indicatorFollowsThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        ViewPager pager = pager(activity, 5);
        AwesomeIndicator indicator = new AwesomeIndicator(activity);
        root.addView(indicator);
        root.addView(pager);
        activity.setContentView(root);

        // Expected states: pages before the current one show the done mark and the current one the
        // normal mark, except that page 0 shows start while current and the last page shows done.
        // Later pages show their small number.
        int start = R.drawable.indicator_left_inactive, checked = R.drawable.indicator_small_done,
                active = R.drawable.indicator_normal, last = R.drawable.indicator_done, n1 = R.drawable.indicator_small_1,
                n2 = R.drawable.indicator_small_2, n3 = R.drawable.indicator_small_3, n4 = R.drawable.indicator_small_4;
        indicator.setViewPager(pager);
        assertDrawables(indicator, start, n1, n2, n3, n4);
        pager.setCurrentItem(2);
        // With item 2 of 5, pages 0 and 1 are done, page 2 is active, and pages 3 and 4 keep the
        // numbers 3 and 4.
        assertDrawables(indicator, checked, checked, active, n3, n4);
        pager.setCurrentItem(4);
        assertDrawables(indicator, checked, checked, checked, checked, last);
        pager.setCurrentItem(1); // back: the pages after it get their numbers again
        assertDrawables(indicator, checked, active, n2, n3, n4);

        // A click goes back freely but forward by one page at most.
        indicator.getChildAt(4).performClick();
        // From page 1, a click on page 4 is three steps ahead, so the pager stays on page 1.
        assertEquals(1, pager.getCurrentItem());
        indicator.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        indicator.getChildAt(0).performClick();
        // Going back to page 0 restores the same state that setViewPager gave at the start.
        assertDrawables(indicator, start, n1, n2, n3, n4);
    }

    @Test
    public void indicatorHasNoDotsBelowTwoPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AwesomeIndicator indicator = new AwesomeIndicator(activity);
        indicator.setViewPager(pager(activity, 3));
        assertEquals(3, indicator.getChildCount());
        indicator.setViewPager(pager(activity, 1));
        // A one-page pager clears the three dots left from the previous pager instead of showing a
        // single one.
        assertEquals(0, indicator.getChildCount());
        // A scroll callback while the indicator has no children must not throw.
        indicator.onPageScrolled(0, 0.5f, 100);
        indicator.setViewPager(pager(activity, 0));
        assertEquals(0, indicator.getChildCount());
    }

    @Test
    public void bannerPreferenceAddsItsNativeAdOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TMEBannerPreference preference = new TMEBannerPreference(activity);
        preference.setTitle("Ad");
        LinearLayout list = new LinearLayout(activity);

        ViewGroup row = (ViewGroup) preference.getView(null, list);
        int plainChildren = row.getChildCount();
        // The native ad's load answer is posted on the main looper, so idling it runs the callback
        // that appends the ad view after the row's own children.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(plainChildren + 1, row.getChildCount());
        View ad = row.getChildAt(plainChildren);
        // The NativeAd used here titles each ad by its placement id, so this checks which
        // placement the preference loaded.
        assertEquals(BaseConstants.FACEBOOK_NATIVE_AD_ACTIVITY, ((TextView) ad.findViewById(R.id.adTitle)).getText().toString());

        // A second getView returns the same row, and idling again must not append a second ad.
        assertSame(row, preference.getView(null, list));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(plainChildren + 1, row.getChildCount());
    }
}
