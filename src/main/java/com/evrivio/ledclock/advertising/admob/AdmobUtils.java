/*
 * Builds the request used by each AdMob load, registering two fixed device IDs with the builder as
 * test devices.
 */
package com.evrivio.ledclock.advertising.admob;

import com.google.android.gms.ads.AdRequest;

public class AdmobUtils {
    public static AdRequest newReq() {
        return new AdRequest.Builder()
                .addTestDevice("27A2A218579BDE6599B66AA633E5E823")
                .addTestDevice("6A06B877BF8010DDD491B4AFC0BD2A59")
                .build();
    }
}
