/*
 * Holds the API's three base URLs, set from outside; only the direct URL has a getter, which
 * NetService reads for every non-tracking endpoint.
 */
package com.evrivio.ledclock.api;

/**
 * The API's base URLs: direct (settings), CDN and newsletter.
 */
public class CoreConfig {
    private String directUrl;
    private String cdnUrl;
    private String directNewsLetterUrl;

    public String getDirectUrl() {
        return directUrl;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setDirectNewsLetterUrl(String directNewsLetterUrl) {
        this.directNewsLetterUrl = directNewsLetterUrl;
    }
}
