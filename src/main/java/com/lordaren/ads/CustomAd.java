/*
 * Bundles one native ad with its optional icon and cover bitmaps and a flag choosing media-view
 * display. All four fields are set only in the constructor and read through getters.
 */
package com.lordaren.ads;

import android.graphics.Bitmap;

import com.facebook.ads.NativeAd;

public class CustomAd {
    private Bitmap cover;
    private Bitmap icon;

    private NativeAd nativeAd;
    private boolean showMediaView;

    public CustomAd(NativeAd currentAd, Bitmap pcover, Bitmap picon, boolean pshowMediaView) {
        nativeAd = currentAd;
        cover = pcover;
        icon = picon;
        showMediaView = pshowMediaView;
    }

    public boolean isShowMediaView() {
        return showMediaView;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public Bitmap getCover() {
        return cover;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
