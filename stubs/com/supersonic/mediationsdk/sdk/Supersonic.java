// A plain stand-in for the Supersonic mediation SDK, which can't be had here:
// init answers as initialised and a load as ready; a show answers as opened, shown and closed,
// after which no interstitial is ready. Every answer is posted on the main looper.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Supersonic {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialListener listener;
    private boolean ready = false;

    Supersonic() {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void initInterstitial(Activity activity, String appKey, String userId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialInitSuccess();
            }
        });
    }

    public void loadInterstitial() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onInterstitialReady();
            }
        });
    }

    public boolean isInterstitialReady() {
        return ready;
    }

    public void showInterstitial(String placementName) {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialOpen();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialShowSuccess();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialClose();
            }
        });
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }
}
