/*
 * Shared helpers: network check, store links, random ad positions, booster broadcasts and the
 * stored settings. The settings are kept as one Gson JSON string plus a flag. Save writes both in
 * one commit; read uses the stored JSON once the flag is set, and the built-in default JSON
 * otherwise.
 */
package com.evrivio.ledclock.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.evrivio.ledclock.api.response.ServerResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils {
    private static final String SETTINGS_JSON = "settings_json";

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network at all counts as offline, the same as a network that is not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Opens a market:// URL in the store app, or the same page on the web store when no store app
     * answers.
     */
    public static void openGooglePlay(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Pins the intent to the store app; when that app is missing, startActivity throws
            // ActivityNotFoundException and the catch opens the web page.
            intent.setPackage(BaseConstants.GOOGLE_PLAY_PACKAGE_NAME);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url.replace("market://", "https://play.google.com/store/apps/"))));
        }
    }

    public static void openStore(String packageName, Activity activity) {
        openGooglePlay(activity, "market://details?id=" + packageName);
    }

    public static void rateUs(Activity activity) {
        openStore(activity.getPackageName(), activity);
    }

    /**
     * The store's search for more themes of the required app.
     */
    public static void moreApps(Activity activity) {
        // The app name and the word theme are URL-encoded together as one query.
        openGooglePlay(activity, "market://search?q=" + Uri.encode(DynamicPackageName.getInstance().getName() + " theme"));
    }

    /**
     * count distinct random positions from {@code from} to {@code to}, both included; fewer when the
     * range is smaller.
     */
    public static List<Integer> generateRandomPositionsAds(int from, int to, int count) {
        // From 3 to 6 with count 2: the list 3,4,5,6 is shuffled and its first two returned, e.g.
        // 5,3; when from is greater than to, the list is empty.
        List<Integer> positions = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            positions.add(i);
        }
        Collections.shuffle(positions);
        return positions.subList(0, Math.min(count, positions.size()));
    }

    public static void enableBatteryBooster(Context context) {
        context.sendBroadcast(new Intent(BaseConstants.BATTERY_BOOSTER_STATUS));
    }

    public static void disableBatteryBooster(Context context) {
        context.sendBroadcast(new Intent(BaseConstants.DISABLE_SERVICE));
    }

    /**
     * The settings that the last server answer stored, else the built-in defaults.
     */
    public static ServerResponse readServerResponseFromSharedPref(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag, not the string, chooses the JSON; it is set only together with the string in
        // saveServerResponseToSharedPref.
        String json = preferences.getBoolean(BaseConstants.IS_SETTINGS_JSON_AVAILABLE, false)
                ? preferences.getString(SETTINGS_JSON, null)
                : new BaseConstants().DEFAULT_SETTINGS_JSON;
        return new Gson().fromJson(json, ServerResponse.class);
    }

    public static void saveServerResponseToSharedPref(Context context, ServerResponse serverResponse) {
        // One commit writes both keys synchronously, so the flag and the JSON are stored together.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SETTINGS_JSON, new Gson().toJson(serverResponse))
                .putBoolean(BaseConstants.IS_SETTINGS_JSON_AVAILABLE, true)
                .commit();
    }
}
