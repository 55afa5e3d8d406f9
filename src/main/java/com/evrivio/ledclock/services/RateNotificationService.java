/*
 * One-shot service that, two minutes after creation, posts a single notification asking the user
 * to rate the app, then stops itself. The notification opens the app's store listing through a
 * market intent limited to the store app's package. A preference flag records that it was shown.
 * As in the activation service, the timer and context sit in static fields so the static
 * stopService can end the service from the timer thread.
 */
package com.evrivio.ledclock.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.evrivio.ledclock.R;

import java.util.Timer;
import java.util.TimerTask;

public class RateNotificationService extends Service {
    public static final long DELAY_MILLIS = 120000; // 2 min

    private static Context context;
    private static Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before startService, because stopService casts this static context to stop
        // the service.
        context = this;
        startService();
    }

    private void startService() {
        timer = new Timer();
        // Fire one time schedule
        timer.schedule(new rateTask(), DELAY_MILLIS);
    }

    public static void stopService() {
        timer.purge();
        timer.cancel();
        ((Service) context).stopSelf();
    }

    private class rateTask extends TimerTask {
        @Override
        public void run() {
            showRateNotification();
            // Stopping comes after posting, so the notification is already out when the timer is
            // cancelled.
            stopService();
        }

        /**
         * Show rating notification
         */
        private void showRateNotification() {
            String title = getString(R.string.app_name);
            String description = getString(R.string.notification_rate_message);
            Intent rateActivityIntent = buildMarketIntent(getPackageName());
            rateActivityIntent.putExtra("rateUsNotification", true);
            rateActivityIntent.setPackage("com.android.vending");
            // FLAG_CANCEL_CURRENT drops any earlier pending intent with this request code, so the
            // extras set above are the ones delivered.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    R.drawable.notification_rate,
                    rateActivityIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT
            );

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(description)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
            remoteView.setImageViewResource(R.id.notification_image, R.drawable.icon);
            remoteView.setImageViewResource(R.id.notification_background, R.drawable.notification_rate);
            builder.setContent(remoteView);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The id equals the request code used above, so reposting replaces the earlier rate
            // notification instead of adding another.
            mNotificationManager.notify(R.drawable.notification_rate, builder.build());
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putBoolean("rateNotificationShown", true).commit();
        }
    }

    /**
     * Return appropriate icon due to notification
     */
    private int getNotificationIcon() {
        // API 21 and above get the thumb-up icon; earlier versions get the app icon.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.ic_thumb_up : R.drawable.icon;
    }

    /**
     * Construct market intent
     */
    private Intent buildMarketIntent(String packageName) {
        Intent rateIntent;
        try {
            rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        } catch (ActivityNotFoundException ex) {
            // Show google play in web browser
            rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        return rateIntent;
    }
}
