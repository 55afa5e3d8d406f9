/*
 * Static helpers that build and show the app's MaterialDialog prompts and an animated toast-style
 * view. The no-connection dialog and the shared wifiEnableReceiver work as a pair. Tapping
 * Activate registers the receiver and opens the Wi-Fi picker; once a connection appears, the
 * receiver unregisters itself and restarts MainActivity in a fresh task. stopWaitingForNetwork
 * lets the owning activity drop the registration if that never happens.
 */
package com.evrivio.ledclock.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrivio.ledclock.MainActivity;
import com.evrivio.ledclock.R;
import com.evrivio.ledclock.util.AnalyticsUtil;
import com.evrivio.ledclock.util.ApplyUtils;
import com.evrivio.ledclock.util.Utils;

/**
 * App dialogs
 */
public class Dialogs {

    /**
     * A single static instance, so it is the same object that restartApp and stopWaitingForNetwork
     * unregister. It fires for both connectivity and Wi-Fi state broadcasts, and each broadcast is
     * checked with Utils.haveNetworkConnection before anything happens.
     */
    private static BroadcastReceiver wifiEnableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Restart the app once a network connection is available
             if (Utils.haveNetworkConnection(context))
                 restartApp(context);
        }
    };

    /**
     * Restart the app after the connection is back
     *
     * @param mContext
     */
    private static void restartApp(Context mContext) {

        // Unregistering before the restart stops later connectivity broadcasts from starting
        // MainActivity a second time.
        mContext.unregisterReceiver(wifiEnableReceiver);

        Intent mStartActivity = new Intent(mContext, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK discards the existing task and starts MainActivity as
        // the root of a new one.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mStartActivity);
    }

    /**
     * Stops waiting for a connection when the activity that registered the receiver goes away
     *
     * @param activity
     */
    public static void stopWaitingForNetwork(Activity activity) {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver isn't
            // registered on this activity, so catching it lets this be called in every case.
            activity.unregisterReceiver(wifiEnableReceiver);
        } catch (IllegalArgumentException e) {
            // Activate was not tapped on this activity, or the app already restarted.
        }
    }

    /**
     * Display the no internet connection dialog
     *
     * @param activity
     */
    public static void showNoInternetConnectionDialog(final Activity activity) {

        final IntentFilter wifiFilters = new IntentFilter();
        // Listening for both actions means either a general connectivity change or a Wi-Fi state
        // change wakes the receiver.
        wifiFilters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiFilters.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        // OK only closes the dialog; the negative button, labelled activate, starts waiting for a
        // connection.
        new MaterialDialog.Builder(activity)
                .title(R.string.no_internet_dialog_title)
                .content(R.string.no_internet_dialog_message)
                .positiveText(R.string.button_ok)
                .negativeText(R.string.button_activate)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // open the wifi network picker
                        activity.registerReceiver(wifiEnableReceiver, wifiFilters);
                        Intent wireLessSettingsIntent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                        activity.startActivity(wireLessSettingsIntent);
                    }
                }).show();
    }

    /**
     * Show exit dialog
     *
     * @param activity
     */
    public static void showExitDialog(final Activity activity) {

        new MaterialDialog.Builder(activity)
                .title(R.string.exit_dialog_title)
                .content(R.string.exit_dialog_message)
                .positiveText(R.string.button_yes)
                .negativeText(R.string.button_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        activity.finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }
                }).show();
    }

    /**
     * Show the successfully activated dialog
     *
     * @param activity
     */
    public static void showApplySuccessfully(final Activity activity) {

        final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .customView(R.layout.dialog_show_successfully_activated_short, false)
                .positiveText(R.string.button_ok)
                .positiveColorRes(R.color.green)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // hide runs first; the builder's auto-dismiss then dismisses the dialog and
                        // releases its window.
                        dialog.hide();
                    }
                }).build();
        dialog.show();
    }

    /**
     * Show the theme not applied dialog; confirming moves to the next page
     *
     * @param activity
     */
    public static void showKeyboardNotActivatedDialog(final Activity activity, final ViewPager viewPager) {

        new MaterialDialog.Builder(activity)
                .title(R.string.theme_not_applied_title)
                .titleColorRes(R.color.green)
                .content(R.string.theme_not_applied_message)
                .positiveText(R.string.button_yes)
                .positiveColorRes(R.color.green)
                .negativeText(R.string.button_cancel)
                .negativeColorRes(R.color.background_material_dark)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Moves the pager one page past the one currently showing.
                        int currentPosition = viewPager.getCurrentItem() + 1;
                        viewPager.setCurrentItem(currentPosition);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                }).show();
    }

    /**
     * Show a message in a toast form for a specific amount of time
     *
     * @param context    of activity context
     * @param toastLayout view that hold the toast view
     * @param delay        delay of animation
     * @param duration      duration of the toast showing
     */
    public static void showToast(Context context, final View toastLayout, final int delay, final int duration) {

        // The hide animation waits duration ms after it starts. With delay 500 and duration 2000,
        // the view appears at 500 ms, stays 2000 ms after the show animation ends, then hides and
        // becomes GONE.
        final Animation hideAnimation = AnimationUtils.loadAnimation(context, R.anim.hide_toast);
        hideAnimation.setStartOffset(duration);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toastLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        final Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.show_toast);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                toastLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining the hide from the end of the show keeps the two animations from
                // overlapping on the same view.
                toastLayout.startAnimation(hideAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // A Handler built without a Looper binds to the calling thread's looper, so this must be
        // called from a thread that has one, normally the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastLayout.startAnimation(showAnimation);
            }
        }, delay);
    }

    /**
     * Show the widget tutorial dialog
     *
     * @param activity
     */
    public static void showWidgetTutorial(final Activity activity) {
        Log.v("DialogsLog", "Show_Dialog_Widget_Tutorial");
        AnalyticsUtil.getInstance().sendEvent("Show_Dialog_Widget_Tutorial", "Show", "Wallpapers_Screen");
        // The step-three text uses ApplyUtils.decodeResource's result as the format pattern, with
        // the app's label as its argument.
        String tutorialReplace = String.format(ApplyUtils.decodeResource(activity, R.string.apply_widget_tutorial_three), activity.getString(activity.getApplicationInfo().labelRes));
        final MaterialDialog materialDialog = new MaterialDialog.Builder(activity)
                .title(R.string.beautiful_widgets)
                .titleColorRes(R.color.colorAccent)
                .customView(R.layout.widget_tutorial_dialog, false)
                .backgroundColorRes(R.color.or_color)
                .positiveText(R.string.apply_launcher_got_it)
                .positiveColorRes(R.color.colorAccent)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
        // Looked up after show(), once the dialog and its custom widget_tutorial_dialog view
        // exist.
        TextView textView = (TextView) materialDialog.findViewById(R.id.tv_step_three);
        textView.setText(tutorialReplace);
    }
}
