/*
 * Groups string constants: lifecycle and button actions, ut_ placement names, small-banner
 * provider names and kinds of seen item. As interface fields they are implicitly public, static
 * and final, so implementers can use them without qualification.
 */
package com.evrivio.ledclock.advertising;

public interface TMEActivityStateConsts {
    
    String ACTION_NONE                          = "none";
    String ACTION_OPEN                          = "open";
    String ACTION_CREATE                        = "create";
    String ACTION_EXIT                          = "exit";
    
    String ACTION_BTN_ENTRY_NEWSLETTER          = "btn_entry_newsletter";
    String ACTION_BTN_REMOTE1                   = "btn_remote1";
    String ACTION_BTN_REMOTE2                   = "btn_remote2";
    String ACTION_BTN_REMOTE3                   = "btn_remote3";
    String ACTION_CLICK_THEME                   = "hyperpush_click_theme";
    String ACTION_BTN_DYNAMIC                   = "btn_dynamic";
    String ACTION_BTN_SET                       = "btn_set";
    String ACTION_BTN_SETT                      = "btn_sett";
    String ACTION_BTN_APPLYWP                   = "btn_applywp";
    String ACTION_BACK_BTN_THEMES               = "hyperpush_back_themes";
    String ACTION_BACK_CT                       = "back_ct";
    String ACTION_BACK_GOKEYBOARD               = "back_gokeyboard";
    String ACTION_BTN_RATE                      = "btn_rate";
    String ACTION_BACK_WP                       = "back_wp";
    String ACTION_BTN_CLICK_WP                  = "btn_click_wp";
    String ACTION_BACK_CLICK_WP                 = "back_click_wp";
    /**
     * Same value as ACTION_OPEN, so comparing strings cannot tell the two apart.
     */
    String ACTION_OPEN_THEMES                   = "open";
    String ACTION_BACK_THEME_APPLIED            = "action_back_theme_applied";
    String ACTION_CLICK_ITEM_THEME_STORE        = "click_item_theme_store";
    String ACTION_BTN_SEEWP                     = "btn_seewp";
    String ACTION_BTN_CUSTOMIZE                 = "btn_customize";
    String ACTION_BTN_CUSTOMIZEPRE              = "btn_customize_pre";
    String ACTION_BTN_MORETH                    = "btn_moreth";
    
    
    /**
     * Placement names share the ut_ prefix, unlike the action values above.
     */
    String BANNER_MAIN                          = "ut_main";
    String NATIVE_AD_WP                         = "ut_native_wp";
    String NATIVE_AD_MENU                       = "ut_native_menu";
    String SWYPE_TO_MENU                        = "ut_swype_to_menu";

    /**
     * These equal ADS_ADMOB_NAME and ADS_FACEBOOK_NAME in AdvertisingConsts, so either constant
     * matches the same provider name.
     */
    String SMALL_BANNER_ADMOB                   = "admob";
    String SMALL_BANNER_FACEBOOK                = "facebook";

    String SEEN_INTERSTITIAL = "interstitial";
    String SEEN_INTERSTITIAL_CLOSING = "interstitial_closing";
    String SEEN_ACTIVITY = "activity";
}
