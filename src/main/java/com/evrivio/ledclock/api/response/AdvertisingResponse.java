/*
 * Advertising block of the settings JSON; the three toggle lists map from snake_case keys, and
 * providers maps from its own name.
 */
package com.evrivio.ledclock.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvertisingResponse {
    @SerializedName("banners_on")
    public List<BannersToggleResponse> bannersOn;
    @SerializedName("interstitials_on")
    public List<InterstitialToogleResponse> interstitialsOn;
    @SerializedName("banners_enabled")
    public List<BannersEnabledResponse> bannersEnabled;
    public List<ProviderResponse> providers;
}
