// A plain stand-in for the Google Mobile Ads (AdMob) SDK, which can't be had here:
// an ad request, made by its Builder; test devices are accepted and ignored.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
