/*
 * Keeps the name, package and store URL of the app the theme needs, once per process. They start
 * as the Constants defaults and are replaced by setServerResponse, which setContext calls with the
 * stored settings. ApplyUtils and Utils read them through the getters.
 */
package com.evrivio.ledclock.util;

import android.content.Context;

import com.evrivio.ledclock.api.response.ServerResponse;

/**
 * The app that the theme needs: the one the server names, else the defaults in Constants.
 */
public class DynamicPackageName {
    private static DynamicPackageName instance = null;
    private Context context;
    private String name = Constants.DEFAULT_NAME;
    private String packageName = Constants.DEFAULT_PACKAGE_NAME;
    private String url = Constants.DEFAULT_URL;

    private DynamicPackageName() {
    }

    public static synchronized DynamicPackageName getInstance() {
        if (instance == null) {
            instance = new DynamicPackageName();
        }
        return instance;
    }

    /**
     * Takes the required app from the server's last stored answer, or the defaults.
     */
    public void setContext(Context context) {
        this.context = context;
        setServerResponse(Utils.readServerResponseFromSharedPref(context));
    }

    public void setServerResponse(ServerResponse serverResponse) {
        // The package alone decides: with it set, name and URL are copied from the answer as they
        // are; without it, all three return to the defaults together.
        if (serverResponse.requiredAppPackage != null) {
            name = serverResponse.requiredAppName;
            packageName = serverResponse.requiredAppPackage;
            url = serverResponse.requiredAppUrl;
        } else {
            name = Constants.DEFAULT_NAME;
            packageName = Constants.DEFAULT_PACKAGE_NAME;
            url = Constants.DEFAULT_URL;
        }
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}
