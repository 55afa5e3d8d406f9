// A plain stand-in for the Facebook Audience Network SDK, which can't be had here:
// registering a test device does nothing.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
