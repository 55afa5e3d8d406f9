/*
 * Presents native ads from a NativeAdsManager as an interstitial. loadAd either requests a new
 * batch of maxAdCount ads or takes the next ad from the batch already loaded, then optionally
 * downloads its icon and cover on an AsyncTask before reporting onAdLoaded to the delegated
 * InterstitialAdListener. show() places the current ad in MainApplication as a CustomAd and starts
 * TmeAdsInterstitialActivity. A receiver registered on the delegate turns that activity's finish
 * broadcast into onInterstitialDismissed. The loading flag blocks overlapping loads and is cleared
 * when images finish, when preloading is off, and on errors; destroy() unregisters the receiver.
 */
package com.lordaren.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.evrivio.ledclock.util.MainApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomFacebookInterstitialAd implements NativeAdsManager.Listener {

    private final String mFacebookId;
    private Activity mDelegate = null;
    private NativeAdsManager manager;
    private BroadcastReceiver br;
    private InterstitialAdListener delegatedListener = null;
    private NativeAd nativeAd;
    private Bitmap icon;
    private Bitmap cover;
    private int currentAdIndex = 0;
    private int maxAdCount = 3;
    private boolean loading = false;
    private boolean preloadImages = true;
    private boolean showMediaView = false;


    public CustomFacebookInterstitialAd(Activity delegate, String facebookId, int adCount) {
        mDelegate = delegate;
        mFacebookId = facebookId;

        // Zero or negative counts fall back to 3, so the manager always asks for at least one ad
        // per batch.
        this.maxAdCount = adCount <= 0 ? 3 : adCount;

        manager = new NativeAdsManager(mDelegate, mFacebookId, maxAdCount);

        // This object receives the batch callbacks, onAdsLoaded and onAdError.
        manager.setListener(this);

        // The dismissal is forwarded with a null ad, because the broadcast carries no Ad object.
        br = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                if (delegatedListener != null)
                    delegatedListener.onInterstitialDismissed(null);

            }};

        // The receiver is registered only when a delegate exists; destroy() checks the same
        // condition before unregistering it.
        if (mDelegate != null)
            mDelegate.registerReceiver(br, new IntentFilter("TmeAdsInterstitialActivityFinish"));

    }

    /**
     * Turning preloading off forces showMediaView on, since no cover bitmap will be fetched.
     * Turning preloading back on leaves it true until setShowMediaView is called.
     */
    public void setPreloadImages(boolean isOn) {
        preloadImages = isOn;
        if (!preloadImages)
            showMediaView = true;
    }

    /**
     * Ignored while preloading is off, so the forced media-view mode cannot be switched off.
     */
    public void setShowMediaView(boolean value) {
        if (preloadImages)
            showMediaView = value;
    }

    public void setAdListener(InterstitialAdListener listener) {
        delegatedListener = listener;
    }

    /**
     * The batch is reused until it is used up. With maxAdCount 3, the first call loads a batch and
     * the callback moves the index to 1. The next two calls reuse the batch, moving the index to 2
     * and then 3. The fourth call sees 3 >= 3, resets the index to 0 and reloads.
     */
    public void loadAd() {
        if (!loading) {
            loading = true;
            nativeAd = null;
            if (currentAdIndex >= maxAdCount || (!manager.isLoaded())) {
                currentAdIndex = 0;
                manager.loadAds();
            } else {
                onAdsLoaded();
            }
        }
    }

    /**
     * Uses whatever ad and bitmaps the last load left behind, so it belongs after onAdLoaded, and
     * it needs a non-null delegate to start the activity.
     */
    public void show() {
        MainApplication.getInstance().setCurrentAd(new CustomAd(nativeAd, cover, icon, showMediaView));

        final Intent intent = new Intent(mDelegate, TmeAdsInterstitialActivity.class);
        mDelegate.startActivity(intent);
    }

    /**
     * Returns null when the connection fails or the bytes do not decode. The stream is closed only
     * on the success path.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap currentBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            currentBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
        }
        return currentBitmap;
    }

    /**
     * Runs on the AsyncTask worker thread, so the listener's onAdLoaded is called off the main
     * thread.
     */
    protected void imagesLoaded(Bitmap theIcon, Bitmap theCover) {
        cover = theCover;
        icon = theIcon;
        loading = false;
        if (delegatedListener != null) {
            delegatedListener.onAdLoaded(null);
        }
    }

    protected void beginPreload() {
        if (!preloadImages) {
            icon = null;
            cover = null;
            loading = false;
            if (delegatedListener != null) {
                delegatedListener.onAdLoaded(null);
            }
        } else {
            // The icon URL goes first and the cover URL second, because doInBackground reads
            // params[0] as the icon and params[1] as the cover.
            new AdAsyncTask(nativeAd).execute(nativeAd.getAdIcon().getUrl(), nativeAd.getAdCoverImage().getUrl());
        }
    }

    /**
     * Unregistering a receiver that is no longer registered throws IllegalArgumentException, which
     * is caught so that a repeated destroy() does not crash.
     */
    public void destroy() {
        if (br != null && mDelegate != null)
            try {
                mDelegate.unregisterReceiver(br);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd.setAdListener(null);
            facebookListener = null;
            nativeAd = null;
        }
    }

    /**
     * Ad errors are forwarded and clear loading. Readiness is reported through the manager and
     * preload path instead, so onAdLoaded here is empty.
     */
    private AdListener facebookListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError error) {
            if (delegatedListener != null)
                delegatedListener.onError(ad, error);
            loading = false;
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (delegatedListener != null)
                delegatedListener.onAdClicked(ad);
        }
    };

    @Override
    public void onAdsLoaded() {
        if (manager != null && manager.isLoaded()) {
            currentAdIndex++;
            nativeAd = manager.nextNativeAd();
            nativeAd.setAdListener(facebookListener);
            beginPreload();
        }
    }

    @Override
    public void onAdError(AdError adError) {
        loading = false;
        if (delegatedListener != null) {
            delegatedListener.onError(null, adError);
        }
    }

    /**
     * Downloads the icon and then the cover one after the other, off the main thread; a failed
     * image arrives as null.
     */
    class AdAsyncTask extends AsyncTask<String, String, Boolean> {

        NativeAd currentAd;

        public AdAsyncTask(NativeAd nativeAd) {
            currentAd = nativeAd;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Bitmap loadedIcon = getBitmapFromURL(params[0]);
            Bitmap loadedCover = getBitmapFromURL(params[1]);
            imagesLoaded(loadedIcon, loadedCover);
            return true;
        }

    }
}
