package com.evrivio.ledclock.api.response;

public class InterstitialToogleResponse {
    public String name;
    public boolean enabled;
    /**
     * The provider to show for this action; null means any.
     */
    public String preferred;
}
