/*
 * Background service that, after a 30 s delay, polls every 10 s on a Timer thread to decide
 * whether to prompt the user to activate the theme or to install the app it needs. Each run checks
 * in turn a back-in-app flag, theme activation, the required app, then a 5 minute limit counted
 * from a start time stored in preferences. Each of these outcomes ends with the static
 * stopService, which uses the static timer and context set in onCreate. A preference flag, once
 * set, keeps each notification from being shown again.
 */
package com.evrivio.ledclock.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.evrivio.ledclock.ActivateActivity;
import com.evrivio.ledclock.DownloadActivity;
import com.evrivio.ledclock.R;
import com.evrivio.ledclock.util.ApplyUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ActivateNotificationService extends Service {
    /**
     * Measured from the start time stored in preferences, not from when this service started.
     */
    public static final long         OUT_OF_TIME_MILLIS = 300000;    // 5 min
    public static final long         DELAY_MILLIS = 30000;           // 30 sec
    public static final long         REPEAT_INTERVAL_MILLIS = 10000; // 10 sec
    private            static Timer timer;
    /**
     * Static so the static stopService can reach the service from the timer thread.
     */
    private            static Context context;
    /**
     * Refreshed from ApplyUtils at the start of each timer run and used only in the out-of-time
     * install check.
     */
    protected          String packageName = null;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before startService, because the task and stopService read this static
        // context.
        context = this;
        startService();
    }

    /**
     * Start service, timer with repeat interval
     */
    protected void startService() {
        timer = new Timer();
        // First run after 30 s, then every 10 s at a fixed rate, on the timer's own thread rather
        // than the main thread.
        timer.scheduleAtFixedRate(new CheckRequiredAppTask(), DELAY_MILLIS, REPEAT_INTERVAL_MILLIS);
    }

    /**
     * Stop service, cancel timer
     */
    protected static void stopService() {
        timer.purge();
        // Called from inside a running task, cancel lets that run finish and prevents later ones;
        // the service then stops itself.
        timer.cancel();
        ((Service) context).stopSelf();
    }

    protected class CheckRequiredAppTask extends TimerTask {
        @Override
        public void run() {
            packageName = ApplyUtils.getPackageName();
            // Checked first; it clears its flag on every read, so one return to the app is acted
            // on by a single run only.
            if (isBackInApp()) {
                stopService();
            } else if (isThemeActivated()) {
                stopService();
            } else {
                // Once the required app is present the service stops, whether or not the
                // notification was shown this time.
                if (isRequiredAppInstalled()) {
                    // Try to show activate notification only if required app is installed
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                    if(!pref.getBoolean("activateNotificationShown",false)){
                        showActivateNotification();
                    }
                    stopService();
                }

                // Example: a stored start of 1,000,000 and a current time of 1,300,001 give
                // 300,001 ms, past the limit; the install prompt then appears only if neither the
                // required app nor packageName is installed.
                if (isOutOfTime()) {
                    if (!isRequiredAppInstalled() && !ApplyUtils.isPackageInstalled(context, packageName)) {
                        // Show "Install Required App" notification
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                        if(!pref.getBoolean("activateGoNotificationShown",false)){
                            showInstallRequiredAppNotification();
                        }
                    }
                    stopService();
                }
            }
        }

        /**
         * Show "Install Required App" notification
         */
        protected void showInstallRequiredAppNotification() {
            String title = getString(R.string.notification_install_go_title);
            String description = getString(R.string.notification_install_go_message);
            Intent installActivityIntent = new Intent(context, DownloadActivity.class);
            showNotification(title, description, installActivityIntent, R.drawable.notification_download);

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putBoolean("activateGoNotificationShown", true).commit();
        }

        /**
         * Show "Activate theme" notification
         */
        protected void showActivateNotification() {
            String title = getString(R.string.notification_activate_title);
            String description = getString(R.string.app_name);
            Intent activateActivityIntent = new Intent(context, ActivateActivity.class);
            showNotification(title, description, activateActivityIntent, R.drawable.notification_activate);

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putBoolean("activateNotificationShown", true).commit();
        }

        /**
         * Show notification util; the request code is also the background drawable and the notification id
         */
        protected void showNotification(String contentTitle, String contentText, Intent contentIntent, Integer requestCode){
           // The same number serves as request code, background drawable and notification id, so
           // the activate and install notifications use different ids and do not replace each
           // other.
           PendingIntent pendingIntent = PendingIntent.getActivity(
                   context,
                   requestCode,
                   contentIntent,
                   Intent.FLAG_ACTIVITY_CLEAR_TASK
            );

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);


            // The custom layout supplies the visible content; its background image is the drawable
            // passed in as requestCode.
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
            remoteView.setImageViewResource(R.id.notification_image, R.drawable.icon);
            remoteView.setImageViewResource(R.id.notification_background, requestCode);
            builder.setContent(remoteView);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.notify(requestCode, builder.build());
        }

        /**
         * Check if theme activated
         */
        protected boolean isThemeActivated() {
            return ApplyUtils.isThemeActivated(context);
        }

        /**
         * Check if app required for theme is installed
         */
        protected boolean isRequiredAppInstalled() {
            return ApplyUtils.isRequiredAppInstalled(context);
        }

        /**
         * Check if user just returned back in app; the flag is reset after reading
         */
        protected boolean isBackInApp() {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isBackInApp = pref.getBoolean("activateNotificationBackInApp", false);
            pref.edit().putBoolean("activateNotificationBackInApp", false).commit();
            return isBackInApp;
        }

        /**
         * Check if we are out of time limit
         */
        protected boolean isOutOfTime() {
            long currentTime = System.currentTimeMillis();
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing start time reads as 0, so elapsed time equals the current epoch time and
            // the limit counts as passed at once.
            long startTime = pref.getLong("startActivateNotification", 0);
            long howLong = currentTime - startTime;
            // Strictly greater: exactly 300000 ms elapsed is not yet out of time.
            return OUT_OF_TIME_MILLIS < howLong;
        }
    }
}
