/*
 * Keeps one shared object that stores the battery booster on/off flag in the default shared
 * preferences. Setting the flag also switches the booster on or off through Utils.
 */
package com.evrivio.ledclock.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evrivio.ledclock.util.Utils;

public class BatteryBoosterStatus {
    private static BatteryBoosterStatus instance = null;
    private Context context = null;
    private SharedPreferences preferences = null;

    private BatteryBoosterStatus(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first caller's context is kept for the life of the instance, and contexts passed later
     * are ignored.
     */
    public static synchronized BatteryBoosterStatus getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryBoosterStatus(context);
        }
        return instance;
    }

    public boolean getBoosterStatus() {
        return preferences.getBoolean("com.jb.gokeyboard.theme.battery_booster_status", false);
    }

    public void setBoosterStatus(boolean status) {
        // commit writes before the booster is switched, so the stored flag already matches when
        // Utils runs.
        preferences.edit().putBoolean("com.jb.gokeyboard.theme.battery_booster_status", status).commit();
        if (status) {
            Utils.enableBatteryBooster(context);
        } else {
            Utils.disableBatteryBooster(context);
        }

    }

    public boolean hasPrefKey(){
        // Tells a stored false apart from the false default of getBoosterStatus.
        return preferences.contains("com.jb.gokeyboard.theme.battery_booster_status");
    }
}
