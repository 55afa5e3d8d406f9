/*
 * Wraps a CustomFacebookInterstitialAd in the TMEInterstitial lifecycle, setting its image
 * preloading, media view and ad count at construction. load marks the state loading before asking
 * for ads, show calls the base show first, and destroy tears the ad down. Its listener is attached
 * only in resume, and while mPaused is set, load, dismiss and error events are noted in
 * mStateInPause instead of reaching the base handlers.
 */
package com.evrivio.ledclock.advertising.facebook;

import android.app.Activity;
import android.util.Log;

import com.evrivio.ledclock.advertising.AdvertisingError;
import com.evrivio.ledclock.advertising.TMEInterstitial;
import com.evrivio.ledclock.advertising.TMEInterstitialCallbacks;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.lordaren.ads.CustomFacebookInterstitialAd;

public class TMECustomInterstitialFacebook extends TMEInterstitial {

    private CustomFacebookInterstitialAd nativeAd;

    public TMECustomInterstitialFacebook(
            int priority,
            TMEInterstitialCallbacks irc,
            Activity delegate,
            String facebookId,
            boolean preloadImages,
            boolean showMediaView,
            int maxAdCount
    ) {
        super("t-me", priority, irc, delegate);

        // Logs the three settings under the adapter name, for example "true false 3".
        Log.d(mName, "" + preloadImages + " " + showMediaView + " " + maxAdCount);

        FacebookUtils.setup();

        // maxAdCount goes to the constructor, while the two flags are applied afterwards and
        // before any load.
        nativeAd = new CustomFacebookInterstitialAd(delegate, facebookId, maxAdCount);
        nativeAd.setPreloadImages(preloadImages);
        nativeAd.setShowMediaView(showMediaView);
    }

    @Override
    public void load() {
        mState = States.loading;
        try {
            nativeAd.loadAd();
        } catch (Exception e) {
            // A synchronous load exception marks this adapter invalid, as in the other adapters.
            mState = States.invalid;
        }
    }

    @Override
    public void show(final String adName) {
        super.show(adName);
        nativeAd.show();
    }

    @Override
    public void resume(TMEInterstitialCallbacks irc, Activity delegate) {
        super.resume(irc, delegate);
        // The constructor attaches no listener, so this is the only place facebookListener is set
        // on nativeAd.
        nativeAd.setAdListener(facebookListener);
    }

    @Override
    public void destroy() {
        super.destroy();
        // After this nativeAd is null, so destroy must be the last call made on this adapter.
        nativeAd.destroy();
        nativeAd.setAdListener(null);
        facebookListener = null;
        nativeAd = null;
    }

    private InterstitialAdListener facebookListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {}

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (mPaused) {
                mStateInPause = StateInPause.ad_closed;
            } else {
                adClosed();
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            if (mPaused) {
                mStateInPause = StateInPause.ad_failed;
            } else {
                // Unlike the AdMob adapter, the SDK's own error code and message are passed on.
                adFailed(new AdvertisingError(error.getErrorCode(), error.getErrorMessage()));
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (mPaused) {
                mStateInPause = StateInPause.ad_loaded;
            } else {
                adLoaded();
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Clicks are forwarded even while paused.
            adClicked();
        }
    };
}
