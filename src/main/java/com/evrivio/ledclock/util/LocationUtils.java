/*
 * Decides whether the device's SIM comes from a country in the fixed UECountries list, using the
 * telephony service's SIM country code.
 */
package com.evrivio.ledclock.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public class LocationUtils {

    /**
     * True only when the SIM country, uppercased, is in the UECountries list of ISO codes.
     */
    public static boolean isEurope(Context context) {
        boolean isEurope = false;
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            String networkCountry = telephonyManager.getSimCountryIso().toUpperCase();

            // True only for a non-empty code found in the list: "fr" becomes "FR" and matches,
            // "us" does not, and an empty code is false.
            isEurope = !(networkCountry.isEmpty() || !UECountries.contains(networkCountry));

        }
        return isEurope;
    }

    /**
     * Twenty-eight two-letter codes in a public, mutable list built by an anonymous subclass; any
     * code may change it, and isEurope follows.
     */
    public static ArrayList<String> UECountries = new ArrayList<String>() {
        {
            add("BE");
            add("BG");
            add("CZ");
            add("DK");
            add("DE");
            add("EE");
            add("IE");
            add("GR");
            add("ES");
            add("FR");
            add("HR");
            add("IT");
            add("CY");
            add("LV");
            add("LT");
            add("LU");
            add("HU");
            add("MT");
            add("NL");
            add("AT");
            add("PL");
            add("PT");
            add("RO");
            add("SI");
            add("SK");
            add("FI");
            add("SE");
            add("GB");
        }
    };

}
