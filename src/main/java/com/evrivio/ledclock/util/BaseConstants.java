/*
 * Holds the app's shared preference and extra keys, intent action names, ad and analytics ids,
 * fragment tags and a built-in settings document, all as members of one class with no methods.
 * Global reads the three base addresses when it first sets up Core, and THEME_ID, EXPORT_ID and
 * STORE when it builds the settings request, so those values reach the server. The final String
 * and int members are compile-time constants copied into the classes that use them, so changing
 * one needs those classes rebuilt. The non-final static members are read at run time and can be
 * reassigned by any code.
 */
package com.evrivio.ledclock.util;

public class BaseConstants {
    /**
     * Broadcast action and key strings in one dotted namespace; a receiver matches an action only
     * by its exact text, so senders and filters must share these constants rather than retyped
     * literals.
     */
    public static final String DISABLE_SERVICE = "com.jb.gokeyboard.theme.disable_service";
    public static final String BATTERY_BOOSTER_STATUS = "com.jb.gokeyboard.theme.battery_booster_status";
    public static final String ACTIVITY_DESTROYED = "com.jb.gokeyboard.theme.activity_destroyed";
    public static final String BATTERY_PERCENTAGE = "com.jb.gokeyboard.theme.battery_percentage";
    public static final String POWER_DISCONNECTED = "com.jb.gokeyboard.theme.action.ACTION_POWER_DISCONNECTED";
    /**
     * These two equal the platform's own screen on and off action strings, which the platform
     * delivers only to receivers registered at run time, not to ones declared in the manifest.
     */
    public static final String SCREEN_ON = "android.intent.action.SCREEN_ON";
    public static final String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
    /**
     * Stored values are found again only by this exact key text, so renaming a key leaves anything
     * saved under the old name unread.
     */
    public static final String KEY_CHARGE_STATUS = "key_charge_status";
    public static final String IS_NOTIFY_INSTALL_SHOW = "notifyInstallServiceShown";
    public static final String IS_ZOMBIE_EFFECT = "zombieeffect";
    public static final String IS_BACK_FROM_WIFI = "backfromwifi";
    public static final String IS_ZOMBIE_SERVICE_CANCELED = "zombieservicecanceled";


    //Run time Permissions Result Codes
    public static final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 101;


    public static final String GO_KEYBOARD_PACKAGE_NAME = "com.jb.emoji.gokeyboard";

    public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
    public static final String IS_BACK_IN_APP = "activateNotificationBackInApp";
    public static final String IS_GO_KEYBOARD_INSTALLED = "isRequiredAppInstalled";
    public static final String IS_FIRST_NOTIFICATION_SHOW = "activateNotificationShown";
    public static final String IS_FIRST_RATE_NOTIFICATION_SHOW = "rateNotificationShown";
    public static final String IS_ADS_IDENTIFIER_FIRST_SHOW = "firstAdsIdentifierShow";
    public static final String IS_FIRST_INSTALL_GO_NOTIFICATION_SHOW = "activateGoNotificationShown";
    public static final String APPLY_BUTTON_DISMISS_AD = "apply_button_dismiss_ad";
    public static final String START_ACTIVATE_SERVICE_ELAPSED_TIME = "startActivateNotification";
    /**
     * Same text as the platform's ACTION_SET_WALLPAPER, so intents built with either string match
     * the same filters.
     */
    public static final String SYSTEM_SET_WALLPAPER_ACTION = "android.intent.action.SET_WALLPAPER";
    //Additional Shortcut URI
    public static final String KEY_ADDITIONAL_SHORTCUT_INSTALLED = "key_additional_shortcut_installed";
    /**
     * Extra set to true on the launcher shortcut intent that MainApplication.installShortcut
     * builds, so the activity it opens can tell a shortcut launch apart;
     * KEY_ADDITIONAL_SHORTCUT_INSTALLED is the preference flag that stops MainApplication adding
     * the shortcut again.
     */
    public static final String KEY_ADDITIONAL_SHORTCUT_INTENT = "key_additional_shortcut_intent";
    public static final String IS_SETTINGS_JSON_AVAILABLE = "is_settings_json_available";

    /**
     * These ids are static but not final, so unlike the final constants around them they are read
     * when used and any code may replace them at run time.
     */
    public static String FACEBOOK_NATIVE_AD_WALLPAPERS = "YOUR_FACEBOOK_NATIVE_AD_WALLPAPERS_ID";
    public static String FACEBOOK_NATIVE_AD_ACTIVITY = "YOUR_FACEBOOK_NATIVE_AD_ACTIVITY_ID";
    public static String FACEBOOK_NATIVE_AD_BOOSTER = "YOUR_FACEBOOK_NATIVE_AD_BOOSTER_ID";
    public static String FACEBOOK_INTERSTITIAL_ID = "YOUR_FACEBOOK_INTERSTITIAL_ID";
    public static String FACEBOOK_BANNER_ID = "YOUR_FACEBOOK_BANNER_ID";
    public static String GOOGLE_ANALYTICS_ID = "YOUR_GOOGLE_ANALYTICS_ID";
    public static String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String SUPERSONIC_APP_KEY = "YOUR_SUPERSONIC_APP_KEY";
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Base addresses that Global.initCoreConfig hands to Core's config; they are read only on the
     * first call, while Core is still unset.
     */
    public static final String DIRECT_URL_NEWSLETTER = "https://reg-api.example/";
    public static final String CDN_URL = "http://cdn.example/";
    public static final String DIRECT_URL = "http://api.example/";
    public static final String REAL_TIME_DOWNLOAD_ENDPOINT = "http://harvester.example/";
    public static final String TEST_ANALYTICS_ID = "YOUR_TEST_ANALYTICS_ID";
    public static final int AD_VIEW_TYPE = 77777;

    /**
     * Passed as the theme id, export id and store name into the SettingsRequest from
     * Global.buildSettingsRequest; that request is cached per process, so a changed value shows up
     * only after a restart.
     */
    public static final int EXPORT_ID = 12400;
    public static final int THEME_ID = 5782;
    public static final String STORE = "googleplay";


    public static final String CAROUSEL_FIRST_NATIVE_AD = "YOUR_CAROUSEL_FIRST_NATIVE_AD_ID";
    public static final String CAROUSEL_SECOND_NATIVE_AD = "YOUR_CAROUSEL_SECOND_NATIVE_AD_ID";
    public static final String WALLPAPERS_NATIVE_AD = "YOUR_WALLPAPERS_NATIVE_AD_ID";
    public static final String WALLPAPERS_LIST_NATIVE_AD = "YOUR_WALLPAPERS_LIST_NATIVE_AD_ID";
    public static final String NATIVE_AD_NEW = "YOUR_NATIVE_AD_NEW_ID";


    // Fragment Tags
    public static String MAIN_FRAGMENT_TAG = "main_fragment_tag";
    /**
     * Fragment tags, together with MAIN_FRAGMENT_TAG; a fragment is found again only by the exact
     * tag it was added with, so adding and look-up code must use the same field.
     */
    public static String WALLPAPERS_FRAGMENT_TAG = "wallpapers_fragment_tag";
    public static String WALLPAPERS_PREVIEW_FRAGMENT_TAG = "wallpapers_preview_fragment_tag";
    public static String TOP_THEMES_FRAGMENT_TAG = "top_themes_fragment_tag";
    public static String TOP_THEMES_PREVIEW_FRAGMENT_TAG = "top_themes_preview_fragment_tag";
    public static String STICKER_LIST_FRAGMENT_TAG = "sticker_list_fragment_tag";
    public static String STICKER_DETAIL_FRAGMENT_TAG = "sticker_detail_fragment_tag";

    /**
     * Seven values, one per fragment tag; ordinal() follows declaration order, so inserting or
     * reordering values changes the number of every later value wherever ordinals are stored.
     */
    public enum fragmentType {
        MAIN_FRAGMENT,
        WALLPAPER_LIST_FRAGMENT,
        WALLPAPER_PREVIEW_FRAGMENT,
        TOP_THEMES_LIST_FRAGMENT,
        TOP_THEMES_PREVIEW_FRAGMENT,
        STICKER_LIST_FRAGMENT,
        STICKER_DETAIL_FRAGMENT
    }

    /**
     * Widget intent actions and an extra key; matching is by exact text, so change them together
     * with whatever registers or reads them.
     */
    public static final String DOWN_VOTE_ACTION = "wallpapers.widget.DOWN_VOTE_ACTION";
    public static final String UP_VOTE_ACTION = "wallpapers.widget.UP_VOTE_ACTION";
    public static final String TOUCH_ACTION = "wallpapers.widget.TOUCH_ACTION";
    public static final String EXTRA_ITEM = "wallpapers.widget.EXTRA_ITEM";
    public static final String ON_SUCCESS_ACTION = "on_success_action";
    public static final String WALLPAPER_FULL_RES = "wallpaper_full_res";
    public static final String SENDER_INFORMATION = "sender_information";
    public static final String REAL_TIME_REQUEST = "real_time_request";
    public static final String STICKER_STATIC_GIF_DRAWABLE_POSITION = "sticker_static_gif_drawable_position";
    public static final String STICKER_GIF_DRAWABLE_POSITION = "sticker_gif_drawable_position";
    /**
     * Built-in JSON settings, kept as a package-private instance field without static or final, so
     * it is reached only through a BaseConstants object. It has three top-level flags and an
     * advertising object with three arrays: banners_on and interstitials_on entries carry a name,
     * an enabled flag and sometimes a preferred provider, and providers entries carry a name, a
     * priority with start and change numbers and, for one provider, an extra object.
     */
    String DEFAULT_SETTINGS_JSON = "{" +
            "\"rateThemeButton\": true," +
            " \"moreThemesButton\": true," +
            " \"custom_fonts\": true," +
            " \"advertising\": {" +
            "\"banners_on\": [" +
            "{" +
            "\"enabled\": true," +
            " \"name\": \"admob\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"t-me\"" +
            "}" +
            "]," +
            " \"interstitials_on\": [" +
            "{" +
            "\"enabled\": true," +
            " \"name\": \"open\"," +
            " \"preferred\": \"mobilecore\"" +
            "}," +
            " {" +
            "\"enabled\": false," +
            " \"name\": \"exit\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"btn_set\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"btn_rate\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"btn_moreth\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"btn_seewp\"" +
            "}," +
            " {" +
            "\"enabled\": false," +
            " \"name\": \"btn_remote1\"" +
            "}," +
            " {" +
            "\"enabled\": false," +
            " \"name\": \"btn_remote2\"" +
            "}," +
            " {" +
            "\"enabled\": false," +
            " \"name\": \"btn_remote_3\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"btn_applywp\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"back_wp\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"btn_customize\"," +
            " \"preferred\": \"admob\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"back_ct\"," +
            " \"preferred\": \"admob\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"btn_customize\"," +
            " \"preferred\": \"admob\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"btn_customize_pre\"," +
            " \"preferred\": \"admob\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"back_ta\"," +
            " \"preferred\": \"admob\"" +
            "}," +
            " {" +
            "\"enabled\": true," +
            " \"name\": \"btn_applytm\"," +
            " \"preferred\": \"admob\"" +
            "}" +
            "]," +
            " \"providers\": [" +
            "{" +
            "\"priority\": {" +
            "\"start\": 0," +
            " \"change\": 1" +
            "}," +
            " \"name\": \"admob\"" +
            "}," +
            " {" +
            "\"priority\": {" +
            "\"start\": 0," +
            " \"change\": 5" +
            "}," +
            " \"name\": \"mobilecore\"," +
            " \"extra\": {" +
            "\"showStickee\": false" +
            "}" +
            "}," +
            " {" +
            "\"priority\": {" +
            "\"start\": -1," +
            " \"change\": -1" +
            "}," +
            " \"name\": \"t-me\"" +
            "}," +
            " {" +
            "\"priority\": {" +
            "\"start\": -10," +
            " \"change\": -10" +
            "}," +
            " \"name\": \"facebook\"" +
            "}" +
            "]" +
            "}" +
            "}";


}
