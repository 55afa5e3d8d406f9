/*
 * Robolectric tests for the Dialogs helpers: each shows a MaterialDialog on a themed activity,
 * latest checks its texts, and click presses a button, idles the main looper and asserts the
 * dialog closed. The no-internet dialog's Activate button opens the Wi-Fi picker, after which
 * connectivity broadcasts decide whether MainActivity restarts; the tests drive this by swapping
 * the shadow ConnectivityManager's active network. One restart is expected once online, and none
 * after the main screen is destroyed. Other tests cover the exit, applied and not-activated
 * dialogs, the timed toast and the widget tutorial text.
 */
package com.evrivio.ledclock.views;

import static com.afollestad.materialdialogs.DialogAction.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrivio.ledclock.MainActivity;
import com.evrivio.ledclock.R;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog, checked for its title, message and button texts (null: not checked). */
    private MaterialDialog latest(Integer title, Integer content, String positive, String negative) {
        // Idled first so a dialog posted to the main looper is showing before it is fetched.
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (title != null) assertEquals(app.getString(title), dialog.getTitleView().getText().toString());
        if (content != null) assertEquals(app.getString(content), dialog.getContentView().getText().toString());
        assertEquals(positive, dialog.getActionButton(POSITIVE).getText().toString());
        if (negative != null) assertEquals(negative, dialog.getActionButton(NEGATIVE).getText().toString());
        return dialog;
    }

    private static void click(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        idle();
        // Every button, OK and Cancel included, is expected to dismiss the dialog.
        assertFalse(dialog.isShowing());
    }

    private void connectivityChange(String action) {
        app.sendBroadcast(new Intent(action));
        // Idled so receivers registered for the action run before the next assertion.
        idle();
    }

    @Test
    public void noInternetOffersWifiPickerAndRestartsOnceConnected() {
        Dialogs.showNoInternetConnectionDialog(activity);
        click(latest(R.string.no_internet_dialog_title, R.string.no_internet_dialog_message, "OK", "Activate"), POSITIVE);
        // OK only closes the dialog and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        Dialogs.showNoInternetConnectionDialog(activity);
        click(latest(null, null, "OK", "Activate"), NEGATIVE);
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(app).getNextStartedActivity().getAction());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same connected state can be restored later.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, the change broadcast must not trigger a restart.
        shadowOf(cm).setActiveNetworkInfo(null);
        connectivityChange(ConnectivityManager.CONNECTIVITY_ACTION);
        assertNull(shadowOf(app).getNextStartedActivity()); // still offline

        shadowOf(cm).setActiveNetworkInfo(connected);
        connectivityChange(ConnectivityManager.CONNECTIVITY_ACTION);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Only these two flags are checked, so others may also be set.
        assertEquals(flags, restart.getFlags() & flags);

        connectivityChange(WifiManager.WIFI_STATE_CHANGED_ACTION);
        assertNull(shadowOf(app).getNextStartedActivity()); // restarted once only
    }

    @Test
    public void closingMainScreenStopsWaitingForNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // Offline before MainActivity is set up, so it shows the no-internet dialog, whose
        // Activate button is pressed next.
        shadowOf(cm).setActiveNetworkInfo(null);
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click((MaterialDialog) ShadowDialog.getLatestDialog(), NEGATIVE);
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(app).getNextStartedActivity().getAction());
        // Destroying the main screen ends its wait, so coming back online starts nothing.
        main.pause().stop().destroy();
        shadowOf(cm).setActiveNetworkInfo(connected);
        connectivityChange(ConnectivityManager.CONNECTIVITY_ACTION);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void exitYesFinishesCancelDoesNot() {
        Dialogs.showExitDialog(activity);
        // Cancel is the negative button and leaves the activity running; Yes, the positive one,
        // finishes it.
        click(latest(R.string.exit_dialog_title, R.string.exit_dialog_message, "Yes", "Cancel"), NEGATIVE);
        assertFalse(activity.isFinishing());
        Dialogs.showExitDialog(activity);
        click(latest(null, null, "Yes", "Cancel"), POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appliedShowsItsLayoutAndOkHidesIt() {
        Dialogs.showApplySuccessfully(activity);
        MaterialDialog dialog = latest(null, null, "OK", null);
        // The applied dialog's custom view is a single TextView with the theme_activated text.
        assertEquals(app.getString(R.string.theme_activated), ((TextView) dialog.getCustomView()).getText().toString());
        click(dialog, POSITIVE);
    }

    @Test
    public void notActivatedYesMovesPagerOnePage() {
        ViewPager pager = ViewsTest.pager(activity, 4);
        activity.setContentView(pager);
        // Starts on page 1, so a move to page 2 can be seen.
        pager.setCurrentItem(1);
        Dialogs.showKeyboardNotActivatedDialog(activity, pager);
        click(latest(R.string.theme_not_applied_title, R.string.theme_not_applied_message, "Yes", "Cancel"), NEGATIVE);
        assertEquals(1, pager.getCurrentItem());
        Dialogs.showKeyboardNotActivatedDialog(activity, pager);
        click(latest(null, null, "Yes", "Cancel"), POSITIVE);
        // Yes moved the pager one page on, while Cancel had left it on page 1.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void toastShowsAfterDelayAndHidesAfterDuration() {
        TextView toast = new TextView(activity);
        toast.setVisibility(View.GONE);
        activity.setContentView(toast);
        Dialogs.showToast(activity, toast, 500, 1000);
        // At 400 ms the 500 ms delay has not yet passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, toast.getVisibility());
        // At 1400 ms: shown at 500, the hide animation still waits out the duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, toast.getVisibility());
        // Delay 500 + show 300 + duration 1000 + hide 300 = 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, toast.getVisibility());
    }

    @Test
    public void widgetTutorialFormatsTheAppLabel() {
        Dialogs.showWidgetTutorial(activity);
        MaterialDialog dialog = latest(R.string.beautiful_widgets, null, "Got it", null);
        // The third step's text has the app label put into it.
        assertEquals("Step 3: pick the LED Clock Theme widget", ((TextView) dialog.findViewById(R.id.tv_step_three)).getText().toString());
        click(dialog, POSITIVE);
    }
}
