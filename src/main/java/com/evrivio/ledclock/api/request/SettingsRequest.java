/*
 * Plain body of the settings request, serialized field by field under these exact names, so
 * renaming a field changes the JSON the server receives.
 */
package com.evrivio.ledclock.api.request;

/**
 * Body of the settings request; Global.buildSettingsRequest fills it once per process.
 */
public class SettingsRequest {
    public int app_type;
    public int theme_id;
    public String language;
    public String country;
    public String carrier;
    public int export_id;
    public String resolution;
    public float density;
    public String store;
    public String platform_type;
    public int api_version;
    public int os_version;

    /**
     * Takes the twelve values in field order; several neighbouring arguments share a type, so
     * swapped arguments still compile.
     */
    public SettingsRequest(int app_type, int theme_id, String language, String country, String carrier,
                           int export_id, String resolution, float density, String store,
                           String platform_type, int api_version, int os_version) {
        this.app_type = app_type;
        this.theme_id = theme_id;
        this.language = language;
        this.country = country;
        this.carrier = carrier;
        this.export_id = export_id;
        this.resolution = resolution;
        this.density = density;
        this.store = store;
        this.platform_type = platform_type;
        this.api_version = api_version;
        this.os_version = os_version;
    }
}
