/*
 * A fragment base that inflates the theme page and runs an auto-scrolling carousel of promoted
 * themes. It sizes the carousel images from the display, finds the pager in onViewCreated and
 * builds the adapter in startCarousel. Themes come from the server response in shared preferences,
 * or from the activity when reloading. The "carousel_cover" experiment can replace a matching
 * theme's preview image, and selecting that theme's page records an experiment view. onDestroyView
 * drops the list, adapter and pager, so the next view builds them again. Subclasses supply the
 * click handling.
 */
package com.evrivio.ledclock.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrivio.ledclock.MainActivity;
import com.evrivio.ledclock.R;
import com.evrivio.ledclock.api.response.Experiment;
import com.evrivio.ledclock.api.response.PromotedThemesResponse;
import com.evrivio.ledclock.api.response.ServerResponse;
import com.evrivio.ledclock.store.AutoScrollViewPager;
import com.evrivio.ledclock.store.CarouselAdapter;
import com.evrivio.ledclock.util.Experiments;
import com.evrivio.ledclock.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BaseApplyThemePage extends Fragment implements View.OnClickListener {

    /**
     * Static, so every instance shares the sizes from the latest view creation.
     */
    public static int imageWidth;
    public static int imageHeight;

    private CarouselAdapter carouselAdapter;
    private List<PromotedThemesResponse> promotedThemesResponses = new ArrayList<>();
    private AutoScrollViewPager pager;
    private ViewPager.OnPageChangeListener onCarouselPageChangeListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.apply_theme_page, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        generateCarouselImageSize();

        if (pager == null) {
            pager = (AutoScrollViewPager) v.findViewById(R.id.carousel_viewpager);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        // Otherwise the carousel waits until some caller invokes startCarousel.
        if (activity.comingFromWallpaperSource()) {
            startCarousel(activity);
        }
    }

    private void generateCarouselImageSize() {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();

        // Half the screen height minus 160 dp: at 1920 px and density 3 this gives 960 − 480 = 480
        // px high, so the width is 960 px.
        imageHeight = (int) (displayMetrics.heightPixels / 2 - 160 * displayMetrics.density);
        imageWidth = imageHeight * 2;
    }

    public void reloadCarouselAdapter() {
        // Runs only after startCarousel has built an adapter, and reads the activity's current
        // response rather than shared preferences.
        if (carouselAdapter != null) {
            loadPromotedThemesResponse(((MainActivity) getActivity()).getServerResponse().promoted);
            // The adapter must get the new list because loadPromotedThemesResponse replaces the
            // list object.
            carouselAdapter.setPromotedThemesResponses(promotedThemesResponses);
            carouselAdapter.notifyDataSetChanged();
        }
    }

    public void startCarousel(FragmentActivity activity) {
        if (pager != null) {

            // themesAvailable runs before the constructor's argument is read, so the adapter
            // receives the freshly loaded list; an existing adapter is reused.
            if (carouselAdapter == null && themesAvailable(activity)){
                carouselAdapter=new CarouselAdapter(getChildFragmentManager(), promotedThemesResponses);
            }
            setCarouselAdapter(activity);
        }
    }

    private void loadPromotedThemesResponse(final List<PromotedThemesResponse> promoted) {
        Experiment exp = Experiments.getInstance().getExperiment("carousel_cover");
        if (exp != null){
            Log.d("Experiments", exp.value);
        }

        // A new list replaces the old one, and any matching theme object has its preview_image
        // changed in place.
        promotedThemesResponses = new ArrayList<PromotedThemesResponse>();
        for (PromotedThemesResponse promotedThemes : promoted) {
            if (exp != null && promotedThemes.package_name.equals(exp.getAttribute("package_name"))){
                Log.d("Experiments", "Changed cover with experiment value");
                promotedThemes.preview_image = exp.value;
            }
            promotedThemesResponses.add(promotedThemes);
        }
    }

    public void resetViewPagerOrder() {
        if (pager != null) {
            // Jumps to the first page without a scroll animation.
            pager.setCurrentItem(0, false);
        }
    }

    private void setCarouselAdapter(FragmentActivity activity) {
        pager.setAdapter(carouselAdapter);
        pager.startAutoScroll(5000);
        pager.setAutoScrollDurationFactor(20);
        pager.setSwipeScrollDurationFactor(1);
        pager.setBorderAnimation(true);
        pager.setSlideBorderMode(0);

        // The listener is made once per fragment instance and added once to each pager, so a new
        // view's pager gets it without duplicate tracking calls.
        if (onCarouselPageChangeListener == null) {
            onCarouselPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    // Views count only while the parent reports that this page is the one showing.
                    if (((BaseMainFragment) getParentFragment()).isApplyThemePage()) {
                        // Guards against pages whose index is past the current list, for example
                        // after the list has been cleared.
                        if (promotedThemesResponses.size() > position) {
                            PromotedThemesResponse theme = promotedThemesResponses.get(position);
                            Experiment exp = Experiments.getInstance().getExperiment("carousel_cover");
                            if (exp != null){
                                if (exp.getAttribute("package_name").equals(theme.package_name)) {
                                    Experiments.getInstance().trackView("carousel_cover");
                                }
                            }

                            Log.d("Experiment", "Scrolled to " + theme.package_name);

                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
        }
        pager.removeOnPageChangeListener(onCarouselPageChangeListener);
        pager.addOnPageChangeListener(onCarouselPageChangeListener);

        if (promotedThemesResponses != null && promotedThemesResponses.size() > 0) {
            pager.setCurrentItem(0);
            // Keeps every theme page alive, since the limit equals the theme count.
            pager.setOffscreenPageLimit(promotedThemesResponses.size());
        }

        // The dimension is read in pixels and truncated to an int.
        pager.setPageMargin((int) activity.getResources().getDimension(R.dimen.carousel_margin));
    }

    /**
     * Returns true only when the stored response has a promoted list, and as a side effect loads
     * that list into promotedThemesResponses.
     */
    private boolean themesAvailable(Context context){
        boolean response = false;
        ServerResponse serverResponse = Utils.readServerResponseFromSharedPref(context);

        if (serverResponse != null && serverResponse.promoted != null) {
            response = true;
            loadPromotedThemesResponse(serverResponse.promoted);
        }

        return  response;
    }

    private void insertAds(ServerResponse response) {
        PromotedThemesResponse themesResponse = new PromotedThemesResponse();
        themesResponse.preview_image = "ad";

        List<Integer> getPos = Utils.generateRandomPositionsAds(1, response.promoted.size() - 1, 2);

        promotedThemesResponses.add(getPos.get(0), themesResponse);
        promotedThemesResponses.add(getPos.get(1), themesResponse);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the pager and adapter are rebuilt on the next view, and the clear also
        // empties the list that any adapter still holding it shares.
        promotedThemesResponses.clear();
        carouselAdapter = null;
        pager = null;
    }

    @Override
    public void onClick(View v) {

    }
}
