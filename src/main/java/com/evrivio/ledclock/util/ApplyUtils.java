package com.evrivio.ledclock.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.evrivio.ledclock.BuildConfig;

/**
 * The app that the theme needs (the required app) and whether the theme has been applied.
 */
public class ApplyUtils {
    private static final String IS_THEME_APPLIED = "isThemeApplied";

    public static String getPackageName() {
        return DynamicPackageName.getInstance().getPackageName();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isRequiredAppInstalled(Context context) {
        return isPackageInstalled(context, getPackageName());
    }

    /**
     * The required app's market URL, naming this app as the install referrer.
     */
    public static String getPkgWithTracking() {
        return DynamicPackageName.getInstance().getUrl() + "&referrer=utm_source%3D" + BuildConfig.APPLICATION_ID;
    }

    public static void notifyIsApplied(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(IS_THEME_APPLIED, true).commit();
    }

    public static boolean isThemeActivated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_THEME_APPLIED, false);
    }

    /**
     * The string resource as it is stored.
     */
    public static String decodeResource(Activity activity, int resId) {
        return activity.getString(resId);
    }
}
