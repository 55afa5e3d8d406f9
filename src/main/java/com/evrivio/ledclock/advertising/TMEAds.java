/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.evrivio.ledclock.advertising;

public class TMEAds {
}
