/*
 * Keeps a list of interstitial wrappers and decides which one to show. Each add method builds a
 * wrapper around the shared callbacks, stores it and starts its load at once. To show an ad, it
 * takes the ready wrapper with the lowest current priority from the advertising data, shows it and
 * raises that priority by its change step, so providers take turns. Wrapper events pass through
 * mTMEInterstitialCallbacks to the activity's TMEAdvertisingCallback. onPause drops the activity
 * and callback, onResume restores them and replays events held during the pause, and onDestroy
 * empties the list.
 */
package com.evrivio.ledclock.advertising;

import android.app.Activity;

import com.evrivio.ledclock.advertising.admob.TMEInterstitialAdmob;
import com.evrivio.ledclock.advertising.facebook.TMECustomInterstitialFacebook;
import com.evrivio.ledclock.advertising.facebook.TMEInterstitialFacebook;
import com.evrivio.ledclock.advertising.supersonic.TMEInterstitialSupersonic;
import com.evrivio.ledclock.api.response.AdvertisingResponse;
import com.evrivio.ledclock.api.response.ProviderResponse;

import java.util.ArrayList;

public class TMEAdvertising {
    private Activity mAct;
    private TMEAdvertisingCallback mTMEAC;
    private ArrayList<TMEInterstitial> mTMEInterstitials;

    public TMEAdvertising(TMEAdvertisingCallback tmeac, Activity act) {
        mAct = act;
        mTMEAC = tmeac;
        mTMEInterstitials = new ArrayList<TMEInterstitial>();
    }

    public void addInterstitialFacebook(String ID) {
        // The 10 is the wrapper's own priority; selection here ranks by ProviderResponse
        // priorities instead.
        TMEInterstitial tmei = new TMEInterstitialFacebook(10, mTMEInterstitialCallbacks, mAct, ID);
        mTMEInterstitials.add(tmei);
        tmei.load();
    }

    public void addCustomInterstitialFacebook(String ID) {
        // Defaults: preload images, no media view, at most 5 ads.
        addCustomInterstitialFacebook(ID, true, false, 5);
    }

    public void addCustomInterstitialFacebook(String ID, boolean preloadImages, boolean showMediaView, int maxAdCount) {
        TMEInterstitial tmei = new TMECustomInterstitialFacebook(10, mTMEInterstitialCallbacks, mAct, ID, preloadImages, showMediaView, maxAdCount);
        mTMEInterstitials.add(tmei);
        tmei.load();
    }

    public void addInterstitialAdmob(String ID) {
        TMEInterstitial tmei = new TMEInterstitialAdmob(10, mTMEInterstitialCallbacks, mAct, ID);
        mTMEInterstitials.add(tmei);
        tmei.load();
    }

    public void addInterstitialSupersonic(String ID) {
        // Only the part before the first slash is passed on: "a/b" gives "a", and an ID without a
        // slash is passed whole.
        String[] separated = ID.split("/");
        TMEInterstitial tmei = new TMEInterstitialSupersonic(20, mTMEInterstitialCallbacks, mAct, separated[0]);
        mTMEInterstitials.add(tmei);
        tmei.load();
    }

    public void showInterstitial(String action) {
        // Does nothing when no wrapper is ready.
        TMEInterstitial tmei = decideWhichInterstitialToShow();
        if (tmei != null)
            showThisInterstitial(tmei, action);
    }

    private TMEInterstitial decideWhichInterstitialToShow() {
        TMEInterstitial ret = null;
        int min_priority = Integer.MAX_VALUE;

        for (TMEInterstitial tmei : mTMEInterstitials) {
            if (tmei.isReady()) {
                // A ready provider missing from the advertising data comes last, but still shows
                // when it is the only one ready.
                ProviderResponse pr = getProviderRespWithName(tmei.getName());
                int priority = pr != null ? pr.priority.current : Integer.MAX_VALUE;
                // ret == null lets the first ready wrapper win even at MAX_VALUE, and the strict <
                // keeps the earlier wrapper on a tie, so list order breaks ties.
                if (ret == null || priority < min_priority) {
                    ret = tmei;
                    min_priority = priority;
                }
            } else if (tmei.isInvalid()){
                // An invalid wrapper is reloaded in passing, but it cannot be picked on this pass.
                tmei.load();
            }
        }
        return ret;
    }

    public void showInterstitial(String provider, String action) {
        // provider must be non-null. Every wrapper with that name is tried; if none is ready, or
        // the name is ADS_ANY_NAME, the choice falls back to all wrappers.
        if (!provider.equals(AdvertisingConsts.ADS_ANY_NAME)) {
            for (TMEInterstitial tmei : mTMEInterstitials) {
                if (tmei.getName().equals(provider)){
                    if(tmei.isReady()) {
                        showThisInterstitial(tmei, action);
                        return;
                    } else if (tmei.isInvalid()){
                        tmei.load();
                    }
                }
            }
        }
        showInterstitial(action);
    }

    private void showThisInterstitial(TMEInterstitial tmei, String action) {
        tmei.show(action);
        // The priority is raised only after a show, never when a wrapper merely becomes ready.
        changePriorityFor(tmei.getName());
    }

    private void changePriorityFor(String name) {
        ProviderResponse pr = getProviderRespWithName(name);
        if (pr != null) {
            logPriorities();
            // With A at current 3 and change 5, and B at 4, A shows first and moves to 8, so B
            // wins the next call.
            pr.priority.current += pr.priority.change;
            logPriorities();
        }
    }

    private ProviderResponse getProviderRespWithName(String name) {
        if (mAdvertisingData != null && mAdvertisingData.providers != null) {
            for (ProviderResponse pr : mAdvertisingData.providers) {
                if (pr.name.equals(name)) {
                    return pr;
                }
            }
        }
        return null;
    }

    private void logPriorities() {
    }

    /**
     * Field initializers run before the constructor body, so this object exists by the time any
     * add method passes it to a wrapper. Each call is forwarded to whatever mTMEAC holds at that
     * moment.
     */
    private TMEInterstitialCallbacks mTMEInterstitialCallbacks = new TMEInterstitialCallbacks() {
        @Override
        public void onReady(String name) {
            mTMEAC.oneReady(name);
        }

        @Override
        public void onShow(String name, String action) {
            mTMEAC.onShow(name, action);
        }

        @Override
        public void onFailed(String name) {
            mTMEAC.oneFailed(name);
        }

        @Override
        public void onClosed(String action) {
            mTMEAC.oneClosed(action);
        }
    };

    public void onResume(TMEAdvertisingCallback tmeac, Activity act) {
        mAct = act;
        mTMEAC = tmeac;
        // Every wrapper gets the callbacks and activity before any restore runs, since a replayed
        // load or close reports through those callbacks.
        for (TMEInterstitial tmei : mTMEInterstitials) {
            tmei.resume(mTMEInterstitialCallbacks, mAct);
        }

        for (TMEInterstitial tmei : mTMEInterstitials) {
            tmei.restore();
        }
    }

    public void onPause() {
        // Wrappers are paused, which clears their callbacks and resets their pause state, before
        // this object lets go of the activity.
        for (TMEInterstitial tmei : mTMEInterstitials) {
            tmei.pause();
        }
        mTMEAC = null;
        mAct = null;
    }

    public void onDestroy() {
        for (TMEInterstitial tmei : mTMEInterstitials) {
            tmei.destroy();
        }
        // After clearing, getInterstitalsCount returns 0 and the query methods find no wrapper.
        mTMEInterstitials.clear();
    }

    public boolean noneShown() {
        for (TMEInterstitial tmei : mTMEInterstitials) {
            if(tmei.isShown()) { // Если показан, то неверно
                return false;
            }
        }
        return true; // Если ни один не показан, то верно
    }

    public boolean oneReady() {
        for (TMEInterstitial tmei : mTMEInterstitials) {
            // Stops at the first ready wrapper, so invalid wrappers after it are not reloaded on
            // this call.
            if(tmei.isReady()) { // Если один готов, то верно
                return true;
            } else if(tmei.isInvalid()){
                tmei.load();
            }
        }
        return false; // Если ни одного готового нет, то неверно
    }

    public boolean oneInterstitialLoaded() {
        for (TMEInterstitial tmei : mTMEInterstitials) {
            if(tmei.isLoaded()) { // Если один загружен, то верно
                return true;
            }
        }
        return false; // Если ни одного загруженного нет, то неверно
    }

    public boolean hasProvider(String provName) {
        for (TMEInterstitial tmei : mTMEInterstitials) {
            if(tmei.getName().equals(provName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isProviderReady(String provName) {
        // Unlike oneReady, checking one named provider starts no reloads.
        if (!provName.equals(AdvertisingConsts.ADS_ANY_NAME)) {
            for (TMEInterstitial tmei : mTMEInterstitials) {
                if (tmei.getName().equals(provName)) {
                    if (tmei.isReady()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return oneReady();
    }

    public boolean isProviderInterstitialLoaded(String provName) {
        if (!provName.equals(AdvertisingConsts.ADS_ANY_NAME)) {
            for (TMEInterstitial tmei : mTMEInterstitials) {
                if (tmei.getName().equals(provName)) {
                    if (tmei.isLoaded()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return oneInterstitialLoaded();
    }

    public int getInterstitalsCount() {
        return mTMEInterstitials.size();
    }

    private AdvertisingResponse mAdvertisingData;
    /**
     * advertisingData and its providers list must be non-null. Every current priority restarts
     * from start, so calling this again resets the rotation.
     */
    public void setAdvertisingData(AdvertisingResponse advertisingData) {
        mAdvertisingData = advertisingData;
        for (ProviderResponse pr : mAdvertisingData.providers) {
            pr.priority.current = pr.priority.start;
        }
    }
}
