/*
 * Shows a screen that asks the user to get a required app from the store or go on to activating,
 * and reacts when that app arrives. Clicks check the network first, and when offline every click
 * only opens a notice dialog. A receiver registered in onCreate and removed in onDestroy listens
 * for a broadcast whose action is this app's package name, as InstallBroadcastReceiver sends. On
 * that broadcast it restarts DownloadActivity in a fresh task. Each pause writes notification
 * flags to the default preferences and may start ActivateNotificationService, and subclasses fill
 * the empty hooks goToActivateActivity and changeRequiredAppTitle.
 */
package com.evrivio.ledclock;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evrivio.ledclock.services.ActivateNotificationService;
import com.evrivio.ledclock.util.ApplyUtils;
import com.evrivio.ledclock.util.Utils;

public class BaseDownloadActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    /**
     * Label for the required app; subclasses set its text in changeRequiredAppTitle.
     */
    protected TextView requiredApp;
    private BroadcastReceiver installAppReceiver;
    /**
     * Extra key set to true on the intent that restarts DownloadActivity after the required app is
     * installed.
     */
    public static final String REQUIRED_APP_INSTALLED = "requiredAppIsInstalled";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_go);
        ImageView iV = (ImageView)findViewById(R.id.blurred_image);
        iV.setImageResource(R.drawable.tme_nou);
        LinearLayout lL1 = (LinearLayout)findViewById(R.id.download_layout);
        LinearLayout lL2 = (LinearLayout)findViewById(R.id.set_layout);
        Button download_button = (Button)findViewById(R.id.download_button);
        requiredApp = (TextView)findViewById(R.id.textView8);
        // Runs only after requiredApp is looked up, since the hook writes to that view; called
        // earlier, it would see null.
        changeRequiredAppTitle();

        lL1.setOnClickListener(this);
        lL2.setOnClickListener(this);
        download_button.setOnClickListener(this);

        initToolbar();
        registerReceivers();
    }

    private void registerReceivers() {
        // The action is the package name, so only broadcasts with exactly that action, such as the
        // one InstallBroadcastReceiver sends, reach this receiver.
        IntentFilter bringFilters = new IntentFilter(getPackageName());
        installAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent intentGo = new Intent(context, DownloadActivity.class);
                // CLEAR_TASK together with NEW_TASK wipes the current task, this screen included,
                // so the new DownloadActivity stands alone and sees REQUIRED_APP_INSTALLED as
                // true.
                intentGo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intentGo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentGo.putExtra(REQUIRED_APP_INSTALLED, true);
                startActivity(intentGo);
            }
        };
        registerReceiver(installAppReceiver, bringFilters);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, including when the user leaves for the store or another screen.
        activateNotification();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action; every other item goes to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void goToPlayStore(){
        String appPackageName = ApplyUtils.getPkgWithTracking();
        try {
            Intent mIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(appPackageName));
            mIntent.setPackage("com.android.vending");
            startActivity(mIntent);
        } catch (ActivityNotFoundException anfe) {
            // Falls back to the same page on the web store.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName.replace("market://", "https://play.google.com/store/apps/"))));
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
    }

    /**
     * Asks before leaving for the store: OK calls goToPlayStore, while Cancel only closes the
     * dialog.
     */
    protected void showDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.dd_title)
                .content(R.string.dd_content)
                .positiveText(R.string.button_ok)

                .positiveColorRes(R.color.primary_color)
                .negativeText(R.string.button_cancel)
                .negativeColorRes(R.color.secondary_text)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        goToPlayStore();
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Shown by onClick when Utils reports no connection; it has only an OK button.
     */
    private void noInternetDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.ni_title)
                .content(R.string.ni_content)
                .positiveText(R.string.button_ok)

                .positiveColorRes(R.color.primary_color)
                .build();
        dialog.show();
    }

    protected void goToActivateActivity() {
    }

    @Override
    public void onClick(View v) {

        // The network check comes before the id switch, so when offline even the set layout, which
        // needs no store, only shows the notice.
        if(!Utils.haveNetworkConnection(this)){
            noInternetDialog();
        } else if (v != null) {
            switch (v.getId()) {
                // The layout and the button share one branch, so both open the store.
                case R.id.download_layout:
                case R.id.download_button:
                    goToPlayStore();
                    break;
                case R.id.set_layout:
                    goToActivateActivity();
                    break;
            }
        }
    }

    private void activateNotification() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Cleared on every pause, whether or not the service is started below.
        sp.edit().putBoolean("activateNotificationBackInApp", false).commit();

        // The shown flag is only read here; the service starts only while it is false and the
        // theme is not activated.
        boolean shown = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("activateNotificationShown", false);
        final boolean isFirstShow = !shown;

        if(!ApplyUtils.isThemeActivated(this) && isFirstShow) {
            // commit writes synchronously, so the installed snapshot and the start time, in
            // milliseconds since the epoch, are stored before startService runs.
            sp
                .edit()
                .putBoolean("isRequiredAppInstalled",
                        ApplyUtils.isRequiredAppInstalled(this))
                .commit();

            long time = System.currentTimeMillis();

            sp
                .edit()
                .putLong("startActivateNotification", time)
                .commit();

            startService(new Intent(this, ActivateNotificationService.class));
        }
    }

    protected void changeRequiredAppTitle() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate so it does not outlive the activity; the null
        // check covers a receiver that was never created.
        if (installAppReceiver != null) {
            unregisterReceiver(installAppReceiver);
        }
    }

}
