/*
 * Events a wrapper raises; TMEAdvertising forwards each one to the matching TMEAdvertisingCallback
 * method.
 */
package com.evrivio.ledclock.advertising;

public interface TMEInterstitialCallbacks {
    void onReady(String name);
    void onShow(String name, String action);
    void onFailed(String name);
    void onClosed(String action);
}
