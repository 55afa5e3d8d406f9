// A plain stand-in for the Supersonic mediation SDK, which can't be had here:
// hands out the one shared Supersonic instance.
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {

    private static Supersonic instance;

    public static synchronized Supersonic getInstance() {
        if (instance == null) instance = new Supersonic();
        return instance;
    }
}
