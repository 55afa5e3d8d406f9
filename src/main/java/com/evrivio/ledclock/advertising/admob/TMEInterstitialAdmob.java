/*
 * Wraps an AdMob interstitial in the TMEInterstitial lifecycle: the constructor builds the ad and
 * attaches one listener, load requests it with the shared AdmobUtils request, show calls the base
 * show before displaying, and destroy detaches and drops both objects. Load, close and failure
 * events go to the base handlers, or are only noted in mStateInPause while mPaused is set; clicks
 * always go straight through.
 */
package com.evrivio.ledclock.advertising.admob;

import android.app.Activity;

import com.evrivio.ledclock.advertising.AdvertisingError;
import com.evrivio.ledclock.advertising.TMEInterstitial;
import com.evrivio.ledclock.advertising.TMEInterstitialCallbacks;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class TMEInterstitialAdmob extends TMEInterstitial {
	
	private InterstitialAd admobInterstitial;

	public TMEInterstitialAdmob(int priority, TMEInterstitialCallbacks irc, Activity delegate, final String adMobId) {
		super("admob", priority, irc, delegate);
		
		// init admob ad
		if (delegate != null) {
			// The application context, not the activity, backs the ad, and with a null delegate no
			// ad is created at all.
			admobInterstitial = new InterstitialAd(delegate.getApplicationContext());
			admobInterstitial.setAdUnitId(adMobId);
			admobInterstitial.setAdListener(admobListener);
		}
	}

	@Override
	public void load() {
		try {
			mState = States.loading;
			admobInterstitial.loadAd(AdmobUtils.newReq());
		} catch (Exception e) {
			mState = States.invalid;
		}
	}
	
	@Override
	public void show(final String adName) {
		super.show(adName);
        admobInterstitial.show();
	}
	
	@Override
	public void resume(TMEInterstitialCallbacks irc, Activity delegate) {
		super.resume(irc, delegate);
		try {
			admobInterstitial.setAdListener(admobListener);
		} catch (Exception e) {}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		// clean admob ad
		if (admobInterstitial != null) {
			admobInterstitial.setAdListener(null);
			admobListener = null;
			admobInterstitial = null;
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor attaches it.
	 */
	private AdListener admobListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            // Each paused event overwrites mStateInPause, so only the latest one is kept.
            if (mPaused) {
                mStateInPause = StateInPause.ad_loaded;
            } else {
                adLoaded();
            }
        }

        @Override
        public void onAdClosed() {
            if (mPaused) {
                mStateInPause = StateInPause.ad_closed;
            } else {
                adClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (mPaused) {
                mStateInPause = StateInPause.ad_failed;
            } else {
                adFailed(new AdvertisingError(errorCode, "some admob error"));
            }
        }

        @Override
        public void onAdOpened() {}

        @Override
        public void onAdLeftApplication() {
            adClicked();
        }
    };
}
