/*
 * Shows a Facebook native ad as one row of a settings screen. onCreateView builds the holder
 * layout once through the superclass, caches it, and starts a single NativeAd load. When the ad
 * arrives, pref_fbnative is inflated and filled with the title, icon and media view. The whole
 * layout is registered for clicks and appended to the cached holder. Later onCreateView calls
 * return the same holder, so the ad is neither reloaded nor added twice.
 */
package com.pelderen.livewallpaper;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivio.ledclock.R;
import com.evrivio.ledclock.util.BaseConstants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

public class TMEBannerPreference extends Preference {
    private ImageView adIcon;
    private MediaView mediaView;
    private TextView adTitle;
    private ViewGroup parent;
    private LinearLayout mHolder;
    private NativeAd nativeAd;


    public TMEBannerPreference(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TMEBannerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TMEBannerPreference(Context context) {
        super(context);
        init();
    }

    public  void customInitNativeAd() {
        // The null check keeps each preference instance to a single ad request.
        if (nativeAd == null) {
            nativeAd = new NativeAd(getContext(), BaseConstants.FACEBOOK_NATIVE_AD_ACTIVITY);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Failures are only logged, so the holder stays empty and the row shows no ad.
                    Log.d("TMEBanner", error.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("TMEBanner", "adLoaded");
                    LayoutInflater inflaterTop = LayoutInflater.from(getContext());
                    // Inflated without a parent; the view is attached to mHolder at the end of
                    // this callback.
                    final View inflatedLayout = inflaterTop.inflate(R.layout.pref_fbnative, null, false);
                    ImageView icon = (ImageView) inflatedLayout.findViewById(R.id.nativeAdIcon);
                    TextView adBody = (TextView) inflatedLayout.findViewById(R.id.adTitle);
                    MediaView cover = (MediaView) inflatedLayout.findViewById(R.id.nativeAdMedia);

                    String title = nativeAd.getAdTitle();
                    NativeAd.Image adIcon = nativeAd.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, icon);
                    adBody.setText(title);

                    nativeAd.getAdCoverImage();

                    cover.setNativeAd(nativeAd);
                    // The whole inflated row, not just the icon or title, becomes the ad's
                    // clickable area.
                    nativeAd.registerViewForInteraction(inflatedLayout);
                    mHolder.addView(inflatedLayout);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            nativeAd.loadAd();
        }

    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        if (mHolder == null) {
            // Build the holder once and start loading the ad into it
            mHolder = (LinearLayout) super.onCreateView(parent);
            this.parent = parent;
            customInitNativeAd();
            return mHolder;
        } else {
            return mHolder;
        }
    }


    /**
     * Every constructor calls this, so each instance starts without a holder and its first
     * onCreateView triggers the ad load.
     */
    private void init() {
        mHolder = null;
    }
}
