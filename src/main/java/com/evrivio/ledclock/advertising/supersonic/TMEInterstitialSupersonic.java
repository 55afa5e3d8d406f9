package com.evrivio.ledclock.advertising.supersonic;

import android.app.Activity;
import android.util.Log;

import com.evrivio.ledclock.advertising.AdvertisingError;
import com.evrivio.ledclock.advertising.TMEInterstitial;
import com.evrivio.ledclock.advertising.TMEInterstitialCallbacks;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Supersonic interstitial adapter; loading is possible only after asynchronous SDK initialisation
 * reports success.
 */
public class TMEInterstitialSupersonic extends TMEInterstitial {

    private Supersonic mSupersonicInstance;

    /**
     * Set only by the init success callback; until then load just records the request.
     */
    private boolean initialized = false;
    /**
     * Remembers a load requested before initialisation so it can start once init succeeds.
     */
    private boolean shouldStartLoading = false;

    public TMEInterstitialSupersonic(int priority, TMEInterstitialCallbacks irc, Activity delegate, String appKey) {
        super("supersonic", priority, irc, delegate);

        // The SDK instance comes from a factory, and the listener is set on it before init so the
        // init result is not missed.
        mSupersonicInstance = SupersonicFactory.getInstance();

        mSupersonicInstance.setInterstitialListener(mInterstitialListener);

        // A fixed literal is passed as the user id for every install.
        String userId = "userId";
        mSupersonicInstance.initInterstitial(delegate, appKey, userId);
    }

    @Override
    public void load() {
        if (initialized) {
            if (mDelegate != null) {
                // The SDK load call is posted to the UI thread; with no delegate the request is
                // dropped silently.
                mDelegate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSupersonicInstance.loadInterstitial();
                    }
                });
            }
        } else {
            // The request is deferred; onInterstitialInitSuccess replays it.
            shouldStartLoading = true;
        }
    }

    @Override
    public void show(final String adName) {
        super.show(adName);
        // Nothing is shown if the SDK has no ready ad, though the base show has already run.
        if (mSupersonicInstance.isInterstitialReady()) {
            mSupersonicInstance.showInterstitial(adName);
        }
    }

    @Override
    public void pause() {
        super.pause();
        // The SDK lifecycle is forwarded with the current delegate before it may be replaced on
        // resume.
        if (mSupersonicInstance != null) mSupersonicInstance.onPause(mDelegate);
    }

    @Override
    public void resume(TMEInterstitialCallbacks irc, Activity delegate) {
        super.resume(irc, delegate);
        // The SDK is resumed with the new delegate passed in, not the stored one.
        if (mSupersonicInstance != null) mSupersonicInstance.onResume(delegate);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The SDK instance is not destroyed, only detached, since it comes from a shared factory.
        mSupersonicInstance.setInterstitialListener(null);
        mInterstitialListener = null;
        mSupersonicInstance = null;
    }

    /**
     * Interstitial listener for listening to the interstitial events
     */
    private InterstitialListener mInterstitialListener = new InterstitialListener() {
        // Invoked when Interstitial Ad is ready to be shown after load function was called
        @Override
        public void onInterstitialReady() {
            // While paused the outcome is only recorded for replay on resume.
            if (mPaused) {
                    mStateInPause = StateInPause.ad_loaded;
            } else {
                adLoaded();
            }
        }

        // Loading requested before initialization finished starts now
        @Override
        public void onInterstitialInitSuccess() {
            // The flag must be set before load, otherwise load would defer again and never run.
            initialized = true;
            if (shouldStartLoading) load();
        }

        // Invoked when Interstitial initialization failed; a waiting load fails with it.
        @Override
        public void onInterstitialInitFailed(SupersonicError supersonicError) {
            if (shouldStartLoading) onInterstitialLoadFailed(supersonicError);
        }

        // Invoked when Interstitial load fails. The SupersonicError object contains
        // the error code and error message
        @Override
        public void onInterstitialLoadFailed(SupersonicError supersonicError) {
            // The message is logged even when the failure is deferred because of a pause.
            Log.d("supersonic", supersonicError.getErrorMessage());
            if (mPaused) {
                mStateInPause = StateInPause.ad_failed;
            } else {
                adFailed(new AdvertisingError(supersonicError.getErrorCode(), supersonicError.getErrorMessage()));
            }
        }

        // Invoked when the Interstitial Ad Unit has opened.
        @Override
        public void onInterstitialOpen() {}

        // Invoked when the ad was clicked
        @Override
        public void onInterstitialClick() {
            adClicked();
        }

        // Invoked when the Interstitial is closed
        @Override
        public void onInterstitialClose() {
            if (mPaused) {
                mStateInPause = StateInPause.ad_closed;
            } else {
                adClosed();
            }
        }

        // Invoked when the Interstitial was shown successfully.
        @Override
        public void onInterstitialShowSuccess() {

        }

        // Invoked when the Interstitial Ad Unit failed to show; it ends as a close would.
        @Override
        public void onInterstitialShowFailed(SupersonicError supersonicError) {
            onInterstitialClose();
        }
    };
}
