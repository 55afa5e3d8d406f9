/*
 * Receives the wrapper events that TMEAdvertising forwards, together with provider names or
 * actions.
 */
package com.evrivio.ledclock.advertising;

public interface TMEAdvertisingCallback {
    void oneReady(String name);
    void onShow(String name, String action);
    void oneFailed(String name);
    void oneClosed(String action);
}
