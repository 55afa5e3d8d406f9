/*
 * One promoted theme: its package name, preview image and screenshots.
 */
package com.evrivio.ledclock.api.response;

import java.util.ArrayList;

public class PromotedThemesResponse {
    public String package_name;
    public String preview_image;
    public ArrayList<String> screenshots;
}
