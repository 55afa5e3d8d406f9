/*
 * Sends analytics hits through one lazily built tracker shared by the process. setContext must be
 * called before the first hit, since the tracker is created from that context on first use and
 * kept afterwards.
 */
package com.evrivio.ledclock.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends events and screen views to the Google Analytics tracker of GOOGLE_ANALYTICS_ID.
 */
public class AnalyticsUtil {
    private static AnalyticsUtil instance = null;
    private Context context;
    private Tracker tracker;

    private AnalyticsUtil() {
    }

    public static synchronized AnalyticsUtil getInstance() {
        if (instance == null) {
            instance = new AnalyticsUtil();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two first hits cannot build two trackers; later calls return the same one.
     */
    private synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(BaseConstants.GOOGLE_ANALYTICS_ID);
        }
        return tracker;
    }

    public void sendEvent(String category, String action, String label) {
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public void sendScreen(String name) {
        // The screen name stays set on the tracker, so later hits carry it too.
        getTracker().setScreenName(name);
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
