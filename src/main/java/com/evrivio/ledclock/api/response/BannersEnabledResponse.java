/*
 * One banner entry from the settings: its name, switch and frequency.
 */
package com.evrivio.ledclock.api.response;

public class BannersEnabledResponse {
    public String name;
    public boolean enabled;
    public int frequency;
}
