// A plain stand-in for the Facebook Audience Network SDK, which can't be had here:
// the listener an ad reports its load, error and click to.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
