/*
 * Wraps a Facebook InterstitialAd in the TMEInterstitial lifecycle: the constructor registers the
 * test device, creates the ad and attaches the listener, load requests an ad, show calls the base
 * show first, and destroy frees the ad. Listener events reach the base handlers, except that load,
 * dismiss and error events are only noted in mStateInPause while mPaused is set. An internal SDK
 * error code triggers a reload.
 */
package com.evrivio.ledclock.advertising.facebook;

import android.app.Activity;

import com.evrivio.ledclock.advertising.AdvertisingError;
import com.evrivio.ledclock.advertising.TMEInterstitial;
import com.evrivio.ledclock.advertising.TMEInterstitialCallbacks;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class TMEInterstitialFacebook extends TMEInterstitial {

    private InterstitialAd facebookInterstitial;

    public TMEInterstitialFacebook(int priority, TMEInterstitialCallbacks irc, Activity delegate, final String facebookId) {
        super("facebook", priority, irc, delegate);

        FacebookUtils.setup();

        // Facebook init
        facebookInterstitial = new InterstitialAd(delegate, facebookId);

        // The listener is attached here and again on every resume.
        facebookInterstitial.setAdListener(facebookListener);
    }

    /** Facebook ad */
    @Override
    public void load() {
        mState = States.loading;
        try {
            facebookInterstitial.loadAd();
        } catch (Exception e) {
            mState = States.invalid;
        }
    }

    @Override
    public void handleAdFailedErrorCode(int errorCode) {
        // Only INTERNAL_ERROR_CODE is retried: it calls load again, which sets the state back to
        // loading, and every other code is left alone.
        switch (errorCode) {
            case AdError.INTERNAL_ERROR_CODE:
                load();
                break;
            default:
                break;
        }
    }

    @Override
    public void show(final String adName) {
        super.show(adName);
        facebookInterstitial.show();
    }

    @Override
    public void resume(TMEInterstitialCallbacks irc, Activity delegate) {
        super.resume(irc, delegate);
        facebookInterstitial.setAdListener(facebookListener);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The SDK ad is destroyed before its listener is detached and both references are dropped,
        // so no method of this adapter may run afterwards.
        facebookInterstitial.destroy();
        facebookInterstitial.setAdListener(null);
        facebookListener = null;
        facebookInterstitial = null;
    }

    private InterstitialAdListener facebookListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {}

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (mPaused) {
                    // Each paused event overwrites mStateInPause, so only the latest one is kept.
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
            adClicked();
        }
    };
}
