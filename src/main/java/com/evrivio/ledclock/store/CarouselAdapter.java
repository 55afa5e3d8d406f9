/*
 * Feeds a view pager with one CarouselFragment per promoted theme. Each fragment receives its
 * position, the list size, the preview image, the package name and the screenshot list as
 * arguments. The list can be swapped through the setter, and getCount follows its size.
 */
package com.evrivio.ledclock.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evrivio.ledclock.api.response.PromotedThemesResponse;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapter extends FragmentStatePagerAdapter {
    private List<PromotedThemesResponse> promotedThemesResponses = new ArrayList<>();
    private CarouselFragment carouselFragment;
    /**
     * Keys shared with CarouselFragment, which reads its arguments by these names.
     */
    public static final String BUNDLE_POSITION = "bundle_position";
    public static final String BUNDLE_SIZE = "bundle_size";
    public static final String BUNDLE_PREVIEW_IMAGE = "bundle_preview_image";
    public static final String BUNDLE_PACKAGE_NAME = "bundle_package_name";
    public static final String BUNDLE_SCREENSHOTS = "bundle_screenshots";

    public CarouselAdapter(FragmentManager fm, List<PromotedThemesResponse> promotedThemesResponses) {
        super(fm);
        this.promotedThemesResponses = promotedThemesResponses;
    }

    public void setPromotedThemesResponses(List<PromotedThemesResponse> promotedThemesResponses) {
        this.promotedThemesResponses = promotedThemesResponses;
    }

    @Override
    public Fragment getItem(int position) {
        // Wraps the pager position into the list: with 4 themes, position 6 maps to item 2. An
        // empty list would divide by zero here, so this relies on getCount returning 0 in that
        // case.
        int realPosition = position % promotedThemesResponses.size();
        createFragment(realPosition);
        // carouselFragment holds only the latest fragment built, and each call replaces it.
        return carouselFragment;
    }

    private void createFragment(int position) {
        Bundle b = new Bundle();
        // With a null or empty list the fragment gets an empty bundle, so its preview is null and
        // it shows no view.
        if (promotedThemesResponses != null && promotedThemesResponses.size() != 0) {
            b.putInt(BUNDLE_POSITION, position);
            b.putInt(BUNDLE_SIZE, promotedThemesResponses.size());
            b.putString(BUNDLE_PREVIEW_IMAGE, promotedThemesResponses.get(position).preview_image);
            b.putString(BUNDLE_PACKAGE_NAME, promotedThemesResponses.get(position).package_name);
            b.putStringArrayList(BUNDLE_SCREENSHOTS, promotedThemesResponses.get(position).screenshots);
        }
        carouselFragment = new CarouselFragment();
        carouselFragment.setArguments(b);
    }

    @Override
    public int getCount() {
        return promotedThemesResponses.size();
    }
}
