/*
 * Shows one carousel page: a promoted theme image that opens the theme preview when tapped, or a
 * native ad, chosen by whether the preview string equals "ad". onCreateView reads the arguments
 * packed by CarouselAdapter and inflates the matching layout, and onViewCreated then fills it.
 * Both layouts are sized from the static image dimensions in BaseApplyThemePage. The ad views are
 * filled only after the ad library reports a load, through a listener that writes into view fields
 * looked up beforehand.
 */
package com.evrivio.ledclock.store;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivio.ledclock.MainActivity;
import com.evrivio.ledclock.R;
import com.evrivio.ledclock.fragments.BaseApplyThemePage;
import com.evrivio.ledclock.util.AnalyticsUtil;
import com.evrivio.ledclock.util.BaseConstants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CarouselFragment extends Fragment {
    private AdChoicesView adChoicesView;
    private LinearLayout adChoiceLayout;
    private MediaView mediaView;
    private TextView nativeAdSocialContext;
    private Button nativeAdCallToAction;
    private TextView adTitle;
    private TextView adSubtitle;
    private NativeAd nativeAd;
    private ImageView adIcon;
    private String image_preview;
    private String package_name;
    private int pos;
    private int size;
    private List<String> screenshots = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before the null check, so the fields are set even when no view is
        // returned.
        pos = getArguments().getInt(CarouselAdapter.BUNDLE_POSITION);
        size = getArguments().getInt(CarouselAdapter.BUNDLE_SIZE);
        image_preview = getArguments().getString(CarouselAdapter.BUNDLE_PREVIEW_IMAGE);
        package_name = getArguments().getString(CarouselAdapter.BUNDLE_PACKAGE_NAME);
        screenshots = getArguments().getStringArrayList(CarouselAdapter.BUNDLE_SCREENSHOTS);
        // No container or no preview gives no view; onViewCreated checks the preview again before
        // filling anything.
        if (container == null || image_preview == null) {
            return null;
        }
        RelativeLayout returnView;
        // The literal "ad" marks an ad slot rather than an image URL.
        if (image_preview.equals("ad")) {
            returnView = (RelativeLayout) inflater.inflate(R.layout.carousel_fragment_ad, container, false);
        } else {
            returnView = (RelativeLayout) inflater.inflate(R.layout.carousel_fragment_image, container, false);
        }
        return returnView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (image_preview != null) {
            if (image_preview.equals("ad")) {
                createViewWithAd(view);
            } else {
                createViewWithImage(view);
            }
        }
    }

    private void createViewWithImage(View view) {
        RelativeLayout iv= (RelativeLayout) view.findViewById(R.id.rl_main_image);
        // Uses the shared static width and height so every carousel page has the same size as the
        // theme preview images.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( BaseApplyThemePage.imageWidth, BaseApplyThemePage.imageHeight );

        iv.setLayoutParams(lp);
        ImageView imageView = (ImageView) view.findViewById(R.id.content);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).swapToFragment(BaseConstants.fragmentType.TOP_THEMES_PREVIEW_FRAGMENT, package_name, screenshots, -1, -1);
                // The static flag is set on MainActivity once the swap call returns.
                MainActivity.isCarouselFragmentLauncher = true;
            }
        });
        // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory but dropping alpha.
        Picasso.with(getContext())
                .load(image_preview)
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
    }

    private void createViewWithAd(View view) {
        adChoiceLayout = (LinearLayout) view.findViewById(R.id.ll_ad_choice);
        nativeAdCallToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
        nativeAdSocialContext = (TextView) view.findViewById(R.id.native_ad_social_context);
        adSubtitle = (TextView) view.findViewById(R.id.adSubtitle);
        adIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
        adTitle = (TextView) view.findViewById(R.id.adTitle);
        mediaView = (MediaView) view.findViewById(R.id.nativeAdMedia);
        final RelativeLayout iv= (RelativeLayout) view.findViewById(R.id.rl_main_image);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( BaseApplyThemePage.imageWidth, BaseApplyThemePage.imageHeight);

        iv.setLayoutParams(lp);
        if (pos < size / 2) {
            // An ad object already held by this fragment is reused rather than created again.
            if (nativeAd == null) {
                nativeAd = new NativeAd(getActivity(), "YOUR_FAN_PLACEMENT_ID");
            }
        } else {
            if (nativeAd == null) {
                nativeAd = new NativeAd(getActivity(), "YOUR_FAN_PLACEMENT_ID");
            }
        }

        // The listener must be in place before loadAd below, which starts the request whose result
        // comes back through these callbacks.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.v("naativeCarousel", adError.getErrorMessage() + "");
                // Pages in the first half report as the first ad: with size 6, positions 0 to 2
                // send the first event and 3 to 5 the second.
                if (pos < size / 2) {
                    AnalyticsUtil.getInstance().sendEvent("Carousel_First_Native_Ad", "Show", adError.getErrorMessage());
                } else {
                    AnalyticsUtil.getInstance().sendEvent("Carousel_Second_Native_Ad", "Show", adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                String titleForAd = nativeAd.getAdTitle();
                NativeAd.Image iconForAd = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(iconForAd, adIcon);
                adTitle.setText(titleForAd);
                String subtitleForAd = nativeAd.getAdSubtitle();
                adSubtitle.setText(subtitleForAd);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                mediaView.setNativeAd(nativeAd);


                // Created once per fragment, so a later load does not add a second AdChoices view;
                // it is inserted at index 0, ahead of the layout's other children.
                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
                    adChoiceLayout.addView(adChoicesView, 0);
                }

                // Registers the whole sized container, so taps on it are handled by the ad as
                // clicks.
                nativeAd.registerViewForInteraction(iv);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }
}
