// A plain stand-in for the Facebook Audience Network SDK, which can't be had here:
// an ImageView that shows a native ad's cover image, loaded through Picasso.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class MediaView extends ImageView {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        Picasso.with(getContext()).load(nativeAd.getAdCoverImage().getUrl()).into(this);
    }
}
