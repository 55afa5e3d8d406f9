/*
 * Registers one fixed device ID with the Facebook ads SDK as a test device.
 */
package com.evrivio.ledclock.advertising.facebook;

import com.facebook.ads.AdSettings;

public class FacebookUtils {
    public static void setup() {
        AdSettings.addTestDevice("3d42d4e5e0b328d4c3f37ae023b609e7");
    }
}
