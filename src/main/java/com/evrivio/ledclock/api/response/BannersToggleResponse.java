/*
 * Banner on/off switch for one named entry of the settings.
 */
package com.evrivio.ledclock.api.response;

public class BannersToggleResponse {
    public String name;
    public boolean enabled;
}
