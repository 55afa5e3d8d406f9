// A plain stand-in for the Facebook Audience Network SDK, which can't be had here:
// an ad listener that also hears when an interstitial is shown and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
