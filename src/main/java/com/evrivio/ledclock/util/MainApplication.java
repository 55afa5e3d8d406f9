/*
 * Application subclass run at process start: it gives DynamicPackageName, Experiments and
 * AnalyticsUtil the application context, records itself as the static instance, adds a launcher
 * shortcut on first run and on older platforms preloads AsyncTask.
 */
package com.evrivio.ledclock.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.evrivio.ledclock.MainActivity;
import com.evrivio.ledclock.R;
import com.lordaren.ads.CustomAd;

public class MainApplication extends Application {

    private Context context;
    /**
     * The native ad that TmeAdsInterstitialActivity shows next.
     */
    private CustomAd currentAd;

    @Override
    public void onCreate() {
        // These singletons get the context before super.onCreate, which works because the
        // application context is attached before onCreate runs.
        DynamicPackageName.getInstance().setContext(getApplicationContext());
        Experiments.getInstance().setContext(getApplicationContext());
        AnalyticsUtil.getInstance().setContext(getApplicationContext());


        super.onCreate();

        context = getApplicationContext();

        instance = this;

        // The wallpapers shortcut is added once.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!preferences.getBoolean(BaseConstants.KEY_ADDITIONAL_SHORTCUT_INSTALLED, false)) {
            installShortcut();
            // The flag is written after the broadcasts; commit writes synchronously, so it is
            // stored before onCreate returns.
            preferences.edit().putBoolean(BaseConstants.KEY_ADDITIONAL_SHORTCUT_INSTALLED, true).commit();
        }

        // Load AsyncTask on the main thread on older platforms
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // Whichever thread first loads AsyncTask creates its internal handler, so loading
                // it here ties result callbacks to the main thread.
                Class.forName("android.os.AsyncTask");
            } catch (Throwable ignore) {
            }
        }

    }

    private void installShortcut() {

        Intent shortcutIntent;
        shortcutIntent = new Intent(this,
                MainActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra(BaseConstants.KEY_ADDITIONAL_SHORTCUT_INTENT, true);

        Intent addIntent = new Intent();
        addIntent
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                "Awesome Wallpapers");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this,
                        R.drawable.wallpaper_icon));
        // Uninstall then install with the same extras, so a launcher holding an earlier copy of
        // this shortcut drops it before adding the new one.
        addIntent
                .setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
        addIntent
                .setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
    }


    /**
     * Set in onCreate; null before the application is created.
     */
    private static MainApplication instance = null;

    public static MainApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public CustomAd getCurrentAd() {
        return currentAd;
    }

    public void setCurrentAd(CustomAd currentAd) {
        this.currentAd = currentAd;
    }


}
