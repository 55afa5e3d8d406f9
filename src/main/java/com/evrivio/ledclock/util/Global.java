/*
 * Process-wide static state: the configured Core, the latest server settings response and a cached
 * settings request. initCoreConfig sets up Core once; setServerResponse stores the response and
 * passes it on to DynamicPackageName and Experiments, and the getters answer feature and ad
 * questions from it. Before any response arrives, the feature flags report true while ad lookups
 * find nothing and report disabled or zero. buildSettingsRequest gathers device, locale and app
 * details on its first call and returns that same object afterwards.
 */
package com.evrivio.ledclock.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.evrivio.ledclock.BuildConfig;
import com.evrivio.ledclock.api.Core;
import com.evrivio.ledclock.api.request.SettingsRequest;
import com.evrivio.ledclock.api.response.BannersEnabledResponse;
import com.evrivio.ledclock.api.response.BannersToggleResponse;
import com.evrivio.ledclock.api.response.ButtonResponse;
import com.evrivio.ledclock.api.response.InterstitialToogleResponse;
import com.evrivio.ledclock.api.response.ServerResponse;

import java.util.Locale;

/**
 * This is a global place for saving the Core object
 * which gives us access to the API
 */

public class Global {
    private static Core core = null;
    private static ServerResponse serverResponse;
    private static SettingsRequest settingsRequest;

    /**
     * Initializing Core
     * This Method sets the initial Core Config
     */
    public static void initCoreConfig() {
        // Only the first call configures Core; once it is set, later calls do nothing.
        if (Global.getCore() == null) {
            Core core = Core.getInst();

            core.getCoreConfig().setDirectNewsLetterUrl(BaseConstants.DIRECT_URL_NEWSLETTER);
            core.getCoreConfig().setCdnUrl(BaseConstants.CDN_URL);
            core.getCoreConfig().setDirectUrl(BaseConstants.DIRECT_URL);

            Global.setCore(core);
        }
    }

    public static Core getCore() {
        return core;
    }

    public static void setCore(Core c) {
        core = c;
    }

    public static void setServerResponse(ServerResponse serverResponse) {
        // The response must be non-null: it is handed on first and then dereferenced for its
        // experiments, so a null fails after DynamicPackageName already received it.
        DynamicPackageName.getInstance().setServerResponse(serverResponse);
        Experiments.getInstance().setExperiments(serverResponse.experiments);
        Global.serverResponse = serverResponse;
    }

    public static boolean isMovingHandEnabled() {
        // Until a response is stored these flags report true.
        if (serverResponse == null) return true;
        return serverResponse.entrySwypeHand;
    }

    public static boolean isMobileCoreStickeeEnabled() {
        if (serverResponse == null) return true;
        return serverResponse.mobileCoreStickee;
    }

    public static boolean isAdsIdentifierEnabled() {
        if (serverResponse == null) return true;
        return serverResponse.showAdvertisingInfo;
    }

    public static ButtonResponse getDynamicButton() {
        try {

            // Returns the first non-null button; a null response or button list throws
            // NullPointerException, which is caught and turned into null.
            for(ButtonResponse buttonResponse: serverResponse.buttons){
                if(buttonResponse != null){
                    return buttonResponse;
                }
            }
            return null;
        } catch (NullPointerException ex) {
            return null;
        }
    }

    public static boolean isSmallBannerEnabled(String token) {
        BannersToggleResponse btr = getSmallBannerStatus(token);
        if (btr == null) {

            return false;
        } else {

            return btr.enabled;
        }

    }

    /**
     * <p>
     * Method use for getting status of if selected banner can be shown or not</p>
     *
     * @param token name of the banner
     * @return status of banner
     */
    public static boolean isBannerEnabled(String token) {
        BannersEnabledResponse bannersEnabledResponse = getBannerStatus(token);
        if (bannersEnabledResponse == null) {
            return false;
        } else {

            return bannersEnabledResponse.enabled;
        }
    }

    /**
     * Only an enabled entry gives its frequency: enabled with frequency 3 gives 3, while the same
     * entry disabled, or a missing token, gives 0.
     */
    public static int getBannerEnabledFrequency(String token) {
        BannersEnabledResponse bannersEnabledResponse = getBannerStatus(token);
        if (bannersEnabledResponse == null) {
            return 0;
        } else if (bannersEnabledResponse.enabled) {
            return bannersEnabledResponse.frequency;
        } else {
            return 0;
        }
    }

    public static BannersEnabledResponse getBannerStatus(String adToken) {
        try {
            // The first entry whose name equals the token wins. A null response, advertising
            // object, list or entry name throws and is caught, so an entry with a null name ahead
            // of the match also ends the search with null. The two lookups below work the same way
            // on their lists.
            for (BannersEnabledResponse bannersEnabledResponse : serverResponse.advertising.bannersEnabled) {
                if ((bannersEnabledResponse.name.equals(adToken))) {
                    return bannersEnabledResponse;
                }
            }
        } catch (NullPointerException e) {
            return null;
        }
        return null;

    }

    public static BannersToggleResponse getSmallBannerStatus(String adToken) {
        try {
            for (BannersToggleResponse btr : serverResponse.advertising.bannersOn) {
                if ((btr.name.equals(adToken))) {
                    return btr;
                }
            }
        } catch (NullPointerException e) {
            return null;
        }
        return null;

    }

    public static InterstitialToogleResponse getInterstitialOnObject(String adToken) {
        try {
            for (InterstitialToogleResponse btr : serverResponse.advertising.interstitialsOn) {
                if ((btr.name.equals(adToken))) {
                    return btr;
                }
            }
        } catch (NullPointerException e) {
            return null;
        }
        return null;

    }

    public static SettingsRequest buildSettingsRequest(Context context) {
        // Built once per process; later calls ignore their context and return the cached object,
        // so locale, SIM or orientation changes after the first call are not reflected.
        if (settingsRequest == null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            String max = "" + displayMetrics.heightPixels;
            String min = "" + displayMetrics.widthPixels;
            // Height first: a portrait 1080 by 1920 screen gives "1920x1080", but the metrics
            // follow the current orientation, so a first call in landscape gives "1080x1920".
            String resolution = max + "x" + min;


            // The app's own version code; the platform level is passed last as SDK_INT.
            int apiVersion = BuildConfig.VERSION_CODE;

            String deviceCountry = "";
            String carrier = "";
            try {

                // Country code of the SIM provider
                TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tManager != null) {
                    carrier = tManager.getNetworkOperatorName();
                    deviceCountry = tManager.getSimCountryIso();
                } else {
                    deviceCountry = Locale.getDefault().getCountry();
                }
            } catch (Exception e) {
                deviceCountry = Locale.getDefault().getCountry();
            }

            // An empty SIM country is replaced by the default locale's country, while the carrier
            // keeps whatever was read.
            if (deviceCountry.equals("")) {
                deviceCountry = Locale.getDefault().getCountry();
            }

            String language = Locale.getDefault().getLanguage();

            settingsRequest = new SettingsRequest(2,
                    BaseConstants.THEME_ID,
                    language,
                    deviceCountry,
                    carrier,
                    BaseConstants.EXPORT_ID,
                    resolution,
                    displayMetrics.density,
                    BaseConstants.STORE,
                    Constants.PLATFORM_TYPE,
                    apiVersion,
                    Build.VERSION.SDK_INT);
        }

        return settingsRequest;
    }


}
