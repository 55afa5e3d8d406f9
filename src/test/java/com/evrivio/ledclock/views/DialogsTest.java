package com.evrivio.ledclock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrivio.ledclock.MainActivity;
import com.evrivio.ledclock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    private Application app;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        app = RuntimeEnvironment.getApplication();
    }

    private static MaterialDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MaterialDialog dialog, DialogAction action) {
        return dialog.getActionButton(action).getText().toString();
    }

    @Test
    public void noInternetOffersWifiPickerAndRestartsOnceConnected() {
        Dialogs.showNoInternetConnectionDialog(activity);
        MaterialDialog dialog = latest();
        assertEquals(app.getString(R.string.no_internet_dialog_title), dialog.getTitleView().getText().toString());
        assertEquals(app.getString(R.string.no_internet_dialog_message), dialog.getContentView().getText().toString());
        assertEquals("OK", text(dialog, DialogAction.POSITIVE));
        assertEquals("Activate", text(dialog, DialogAction.NEGATIVE));
        click(dialog, DialogAction.POSITIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        Dialogs.showNoInternetConnectionDialog(activity);
        click(latest(), DialogAction.NEGATIVE);
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(app).getNextStartedActivity().getAction());

        // A broadcast while still offline restarts nothing.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, restart.getFlags() & flags);

        // The receiver is gone after the restart: a later change restarts nothing more.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void exitYesFinishesCancelDoesNot() {
        Dialogs.showExitDialog(activity);
        MaterialDialog dialog = latest();
        assertEquals("Exit", dialog.getTitleView().getText().toString());
        assertEquals(app.getString(R.string.exit_dialog_message), dialog.getContentView().getText().toString());
        assertEquals("Cancel", text(dialog, DialogAction.NEGATIVE));
        click(dialog, DialogAction.NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        Dialogs.showExitDialog(activity);
        dialog = latest();
        assertEquals("Yes", text(dialog, DialogAction.POSITIVE));
        click(dialog, DialogAction.POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appliedShowsItsLayoutAndOkHidesIt() {
        Dialogs.showApplySuccessfully(activity);
        MaterialDialog dialog = latest();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.theme_activated), ((TextView) dialog.getCustomView()).getText().toString());
        assertEquals("OK", text(dialog, DialogAction.POSITIVE));
        click(dialog, DialogAction.POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notActivatedYesMovesPagerOnePage() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        pager.setCurrentItem(1);

        Dialogs.showKeyboardNotActivatedDialog(activity, pager);
        MaterialDialog dialog = latest();
        assertEquals(app.getString(R.string.theme_not_applied_title), dialog.getTitleView().getText().toString());
        assertEquals(app.getString(R.string.theme_not_applied_message), dialog.getContentView().getText().toString());
        click(dialog, DialogAction.NEGATIVE);
        assertEquals(1, pager.getCurrentItem());

        Dialogs.showKeyboardNotActivatedDialog(activity, pager);
        click(latest(), DialogAction.POSITIVE);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void toastShowsAfterDelayAndHidesAfterDuration() {
        TextView toast = new TextView(activity);
        toast.setVisibility(View.GONE);
        activity.setContentView(toast);

        Dialogs.showToast(activity, toast, 500, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, toast.getVisibility());
        // Shown after the delay, still shown while the hide animation waits out the duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, toast.getVisibility());
        // Delay 500 + show 300 + duration 1000 + hide 300.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, toast.getVisibility());
    }

    @Test
    public void widgetTutorialFormatsTheAppLabel() {
        Dialogs.showWidgetTutorial(activity);
        MaterialDialog dialog = latest();
        assertEquals(app.getString(R.string.beautiful_widgets), dialog.getTitleView().getText().toString());
        TextView step = (TextView) dialog.findViewById(R.id.tv_step_three);
        assertEquals("Step 3: pick the LED Clock Theme widget", step.getText().toString());
        assertEquals("Got it", text(dialog, DialogAction.POSITIVE));
        click(dialog, DialogAction.POSITIVE);
        assertFalse(dialog.isShowing());
    }
}
