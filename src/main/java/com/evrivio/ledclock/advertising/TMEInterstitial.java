/*
 * Base for one provider's interstitial: subclasses implement load and report results through
 * adLoaded, adClosed and adFailed. Those methods update mState and the ready and shown flags and
 * pass the events on to the callbacks. A new wrapper is paused and invalid until resume and load
 * are called. pause drops the callbacks and activity and resets mStateInPause, and restore replays
 * a loaded, closed or failed event recorded there. After a failure that carries an error code it
 * reloads once, until setReady resets the count.
 */
package com.evrivio.ledclock.advertising;

import android.app.Activity;
import android.content.Context;

public abstract class TMEInterstitial{
    protected TMEInterstitialCallbacks mIRC;
    protected String mName;
    protected boolean mPaused;
    protected Activity mDelegate;
    private int mPriority;
    protected String mAction;
    protected boolean mIsReady;
    protected States mState;
    protected StateInPause mStateInPause;
    protected boolean mIsShown;
    protected Context mContext = null;
    /**
     * Counts reloads after failure; handleAdFailedErrorCode allows one, and setReady resets it to
     * 0.
     */
    protected int retries = 0;

    public TMEInterstitial(String name, int priority, TMEInterstitialCallbacks irc, Activity delegate) {
        mName = name;
        mPriority = priority;
        mIRC = irc;
        mDelegate = delegate;
        mPaused = true;

        mState = States.invalid;
        mIsReady = false;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void show(String action) {
        mIsShown = true;
        if (mIRC != null)
            mIRC.onShow(getName(), action);

        // Stored so that setClosed can report the same action when the ad closes.
        mAction = action;
    }

    public void resume(TMEInterstitialCallbacks irc, Activity delegate) {
        mIRC = irc;
        mDelegate = delegate;
        mPaused = false;
    }

    public void pause() {
        mIRC = null;
        mDelegate = null;
        mPaused = true;
        mStateInPause = StateInPause.none;
    }

    public void destroy() {
    }

    public void restore() {
        if(mStateInPause == StateInPause.ad_loaded) {
            adLoaded();
        } else if(mStateInPause == StateInPause.ad_closed) {
            adClosed();
        } else if(mStateInPause == StateInPause.ad_failed) {
            adFailed(new AdvertisingError(-1, "don't know..."));
        }
    }

    protected void adLoaded() {
        mState = States.loaded;
        setReady();
    }

    protected void adClosed() {
        setClosed();
        // A closed ad is no longer ready, so the next one is loaded at once.
        load();
    }

    protected void adFailed(AdvertisingError ae) {
        mState = States.invalid;
        handleAdFailedErrorCode(ae.getErrorCode());
        // Reports the provider name; mIRC must be non-null here.
        mIRC.onFailed(getName());
    }
    public void handleAdFailedErrorCode(int errorCode){
        // On the first failure, retries goes from 0 to 1 and load runs; a second failure before
        // any setReady loads nothing more. The error code itself is not inspected.
        if(retries < 1){
            retries++;
            load();
        }
    };

    /**
     * Only marks the wrapper invalid, with no retry and no callback.
     */
    protected void adFailed(String errorMessage) {
        mState = States.invalid;
    }

    protected void adClicked() {
    }

    public boolean isReady() {
        return mIsReady;
    }

    public boolean isInvalid() {
        return mState == States.invalid;
    }

    public boolean isLoaded() {
        return mState == States.loaded;
    }

    public String getState() {
        return mState.toString();
    }

    public boolean isShown() {
        return mIsShown;
    }

    public abstract void load();

    public void setReady() {
        mIsReady = true;
        retries = 0;
        mIRC.onReady(mName);
    }

    public void setClosed() {
        mIsShown = false;
        mIsReady = false;
        mIRC.onClosed(mAction);
    }

    public String getName() {
        return mName;
    }

    public enum StateInPause {none,
        ad_loaded,
        ad_closed,  //Closed in pause
        ad_failed}  //Failed in pause

    /**
     * loading and closed are never set in this class; only loaded and invalid are.
     */
    public enum States { loading, loaded, invalid, closed}
}
