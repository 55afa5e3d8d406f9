/*
 * Runs the launcher screen. On creation it loads the stored settings, or the built-in defaults,
 * and publishes them through Global. It then builds the interstitials named by those settings,
 * shows the main page and asks the server for fresh settings when a network is up. A successful
 * answer is stored, replaces serverResponse and Global's copy, and refreshes the dynamic button
 * and carousel. A failed or skipped request only refreshes the carousel from what is at hand. Page
 * changes go through swapToFragment, which stacks the list and preview pages so Back returns to
 * the main page, and that return triggers another carousel refresh.
 */
package com.evrivio.ledclock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.evrivio.ledclock.advertising.AdvertisingConsts;
import com.evrivio.ledclock.advertising.TMEAdvertising;
import com.evrivio.ledclock.advertising.TMEAdvertisingCallback;
import com.evrivio.ledclock.api.NetService;
import com.evrivio.ledclock.api.response.AdvertisingResponse;
import com.evrivio.ledclock.api.response.InterstitialToogleResponse;
import com.evrivio.ledclock.api.response.ProviderResponse;
import com.evrivio.ledclock.api.response.ServerResponse;
import com.evrivio.ledclock.fragments.ApplyThemePage;
import com.evrivio.ledclock.fragments.BaseMainFragment;
import com.evrivio.ledclock.services.RateNotificationService;
import com.evrivio.ledclock.store.TopThemesFragment;
import com.evrivio.ledclock.store.TopThemesPreviewFragment;
import com.evrivio.ledclock.util.BaseConstants;
import com.evrivio.ledclock.util.Global;
import com.evrivio.ledclock.util.Utils;
import com.evrivio.ledclock.views.Dialogs;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The launcher: a toolbar over the main page, the top-themes list and the theme preview. It fetches
 * the settings, keeps one interstitial per advertising provider of the stored settings and shows
 * them by action.
 */
public class MainActivity extends AppCompatActivity implements TMEAdvertisingCallback {
    /**
     * Set by the carousel when it opens the theme preview.
     */
    public static boolean isCarouselFragmentLauncher = false;
    /**
     * Extra that makes the activity run the apply step at once, as ActivateActivity asks; a
     * recreated activity does not run it again.
     */
    public static final String EXTRA_APPLY_THEME = "apply_theme";

    /**
     * Created in onCreate with this activity as both context and callback; the lifecycle methods
     * below forward to it, so it must exist before onResume runs.
     */
    private TMEAdvertising tmeAdvertising;
    /**
     * The stored answer at start, replaced by each successful server answer; it is set together
     * with Global's copy in both places.
     */
    private ServerResponse serverResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        // Must run before requestSettings below, which builds its adapter from the Core config's
        // direct URL.
        Global.initCoreConfig();
        // Works offline: falls back to the built-in default settings when no server answer has
        // been stored yet.
        serverResponse = Utils.readServerResponseFromSharedPref(this);
        Global.setServerResponse(serverResponse);
        // Interstitials are added from the stored settings only; a newer server answer later
        // replaces serverResponse but does not re-run addInterstitials.
        tmeAdvertising = new TMEAdvertising(this, this);
        addInterstitials(serverResponse.advertising);

        // Only on a fresh start: after recreation the fragment manager restores the pages itself,
        // and the apply extra, still in the intent, must not fire a second time.
        if (savedInstanceState == null) {
            swapToFragment(BaseConstants.fragmentType.MAIN_FRAGMENT);
            if (getIntent().getBooleanExtra(EXTRA_APPLY_THEME, false)) {
                // Runs the main page's pending replace at once so findFragmentByTag below finds
                // it; otherwise the commit is still queued and the lookup returns null.
                getSupportFragmentManager().executePendingTransactions();
                ((BaseMainFragment) getSupportFragmentManager().findFragmentByTag(BaseConstants.MAIN_FRAGMENT_TAG)).applyTheme(getPackageName());
            }
        }
        // Registered on every creation, recreation included, because the listener belongs to this
        // activity instance and is not restored with the fragments.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Back on the main page, whose new view has no carousel yet.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    refreshCarousel();
                }
            }
        });

        // With a network, the carousel is refreshed only once the request answers, from either
        // success or failure.
        if (Utils.haveNetworkConnection(this)) {
            requestSettings();
        } else {
            Dialogs.showNoInternetConnectionDialog(this);
            // Deferred to a later main-thread message so the main page's transaction has a chance
            // to run first; refreshCarousel does nothing while the page has no view.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    refreshCarousel();
                }
            });
        }

        // The flag defaults to false, so a fresh install starts the rate-notification service on
        // each launch until that preference is set.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(BaseConstants.IS_FIRST_RATE_NOTIFICATION_SHOW, false)) {
            startService(new Intent(this, RateNotificationService.class));
        }
    }

    /**
     * Retrofit sends the request in the background and delivers the callback on the main thread
     * after onCreate has returned.
     */
    private void requestSettings() {
        NetService.getRestApi("settings", this).getSettings(Global.buildSettingsRequest(this), new Callback<ServerResponse>() {
            @Override
            public void success(ServerResponse response, Response r) {
                // Stored first, so the next launch and DynamicPackageName read this answer instead
                // of the defaults.
                Utils.saveServerResponseToSharedPref(MainActivity.this, response);
                serverResponse = response;
                Global.setServerResponse(response);
                ApplyThemePage.updateDynamicButton();
                refreshCarousel();
            }

            @Override
            public void failure(RetrofitError error) {
                // The stored or default settings stay in use; the failure is only logged.
                Log.d("MainActivity", "settings request failed: " + error.getMessage());
                refreshCarousel();
            }
        });
    }

    /**
     * One interstitial per provider that the settings name; the ones without an adapter here are
     * left out.
     */
    private void addInterstitials(AdvertisingResponse advertising) {
        // Each entry calls its add method in list order, so a repeated provider name calls it
        // again.
        for (ProviderResponse provider : advertising.providers) {
            switch (provider.name) {
                case AdvertisingConsts.ADS_FACEBOOK_NAME:
                    tmeAdvertising.addInterstitialFacebook(BaseConstants.FACEBOOK_INTERSTITIAL_ID);
                    break;
                case AdvertisingConsts.ADS_TME_NAME:
                    // The TME provider is served by the custom native-ad interstitial, built from
                    // the native ad activity constant.
                    tmeAdvertising.addCustomInterstitialFacebook(BaseConstants.FACEBOOK_NATIVE_AD_ACTIVITY);
                    break;
                case AdvertisingConsts.ADS_ADMOB_NAME:
                    tmeAdvertising.addInterstitialAdmob(BaseConstants.ADMOB_INTERSTITIAL_ID);
                    break;
                case AdvertisingConsts.ADS_SUPERSONIC_NAME:
                    tmeAdvertising.addInterstitialSupersonic(BaseConstants.SUPERSONIC_APP_KEY);
                    break;
            }
        }
        // The whole advertising block, toggles and providers included, goes to the ad holder once
        // the adds are done.
        tmeAdvertising.setAdvertisingData(advertising);
    }

    /**
     * Starts the carousel, or reloads it, from the settings at hand.
     */
    private void refreshCarousel() {
        // Null when the main page is missing or not added, as while a store page has replaced it.
        ApplyThemePage page = getApplyThemePage();
        // The back-stack listener and the request callbacks can fire while the page's view is not
        // yet created or already destroyed; such a page is skipped.
        if (page != null && page.getView() != null) {
            page.startCarousel(this);
            page.reloadCarouselAdapter();
        }
    }

    private ApplyThemePage getApplyThemePage() {
        Fragment main = getSupportFragmentManager().findFragmentByTag(BaseConstants.MAIN_FRAGMENT_TAG);
        // The child fragment manager is read only from a main page that is added.
        if (main == null || !main.isAdded()) {
            return null;
        }
        // The page lives in the main page's own container, not the activity's; null until
        // BaseMainFragment has committed it.
        return (ApplyThemePage) main.getChildFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    public ServerResponse getServerResponse() {
        return serverResponse;
    }

    /**
     * False unless the launching intent carried the additional-shortcut extra set to true.
     */
    public boolean comingFromWallpaperSource() {
        return getIntent().getBooleanExtra(BaseConstants.KEY_ADDITIONAL_SHORTCUT_INTENT, false);
    }

    /**
     * Shows an interstitial for the action when its toggle is on, from its preferred provider or
     * any.
     */
    public void displayInterstitial(String action) {
        // Looks up the toggle by action name; an action with no toggle, or a disabled one, shows
        // nothing.
        InterstitialToogleResponse toggle = Global.getInterstitialOnObject(action);
        if (toggle != null && toggle.enabled) {
            // A null preferred asks for the ADS_ANY_NAME provider instead.
            tmeAdvertising.showInterstitial(toggle.preferred != null ? toggle.preferred : AdvertisingConsts.ADS_ANY_NAME, action);
        }
    }

    public void swapToFragment(BaseConstants.fragmentType fragmentType) {
        // The simple pages need none of the package, screenshot, position or category arguments.
        swapToFragment(fragmentType, null, null, -1, -1);
    }

    public void swapToFragment(BaseConstants.fragmentType fragmentType, String packageName, List<String> screenshots, int position, int category) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (fragmentType) {
            case MAIN_FRAGMENT:
                // The main page replaces the container without a back-stack entry, so it is the
                // bottom page, and Back from it goes to the exit dialog.
                transaction.replace(R.id.fragment_container, new BaseMainFragment(), BaseConstants.MAIN_FRAGMENT_TAG);
                break;
            case TOP_THEMES_LIST_FRAGMENT:
                // List and preview pages go on the back stack; popping back to an empty stack
                // fires the carousel refresh.
                transaction.replace(R.id.fragment_container, new TopThemesFragment(), BaseConstants.TOP_THEMES_FRAGMENT_TAG)
                        .addToBackStack(BaseConstants.TOP_THEMES_FRAGMENT_TAG);
                break;
            case TOP_THEMES_PREVIEW_FRAGMENT:
                TopThemesPreviewFragment preview = new TopThemesPreviewFragment();
                // Set before the commit, so the preview has its theme and screenshots when it
                // creates its view.
                preview.setPackageForTheme(packageName);
                preview.setFullResImages(screenshots);
                transaction.replace(R.id.fragment_container, preview, BaseConstants.TOP_THEMES_PREVIEW_FRAGMENT_TAG)
                        .addToBackStack(BaseConstants.TOP_THEMES_PREVIEW_FRAGMENT_TAG);
                break;
            case WALLPAPER_LIST_FRAGMENT:
                // The wallpaper list is an external activity, so the begun transaction is left
                // uncommitted.
                startActivity(new Intent(BaseConstants.SYSTEM_SET_WALLPAPER_ACTION));
                return;
            default:
                // Any other type does nothing, and the transaction is dropped uncommitted.
                return;
        }
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells ActivateNotificationService that the user is back in the app.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(BaseConstants.IS_BACK_IN_APP, true).commit();
        // Passes this instance again as context and callback.
        tmeAdvertising.onResume(this, this);
        // Store pages get their resume through these custom calls; a page not held by the manager
        // is null and skipped.
        TopThemesFragment topThemes = (TopThemesFragment) getSupportFragmentManager().findFragmentByTag(BaseConstants.TOP_THEMES_FRAGMENT_TAG);
        if (topThemes != null) {
            topThemes.customOnResume();
        }
        TopThemesPreviewFragment preview = (TopThemesPreviewFragment) getSupportFragmentManager().findFragmentByTag(BaseConstants.TOP_THEMES_PREVIEW_FRAGMENT_TAG);
        if (preview != null) {
            preview.customOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        tmeAdvertising.onPause();
        TopThemesFragment topThemes = (TopThemesFragment) getSupportFragmentManager().findFragmentByTag(BaseConstants.TOP_THEMES_FRAGMENT_TAG);
        if (topThemes != null) {
            topThemes.customOnPause();
        }
        TopThemesPreviewFragment preview = (TopThemesPreviewFragment) getSupportFragmentManager().findFragmentByTag(BaseConstants.TOP_THEMES_PREVIEW_FRAGMENT_TAG);
        if (preview != null) {
            preview.customOnPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tmeAdvertising.onDestroy();
        // Also stops any network-wait dialog tied to this activity.
        Dialogs.stopWaitingForNetwork(this);
    }

    @Override
    public void onBackPressed() {
        // A stacked list or preview page is popped first; only on the bare main page does Back ask
        // to exit.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            Dialogs.showExitDialog(this);
        }
    }

    /**
     * The ad callbacks only log; nothing in this activity waits on them.
     */
    @Override
    public void oneReady(String name) {
        Log.d("MainActivity", "interstitial ready: " + name);
    }

    @Override
    public void onShow(String name, String action) {
        Log.d("MainActivity", "interstitial shown: " + name + " for " + action);
    }

    @Override
    public void oneFailed(String name) {
        Log.d("MainActivity", "interstitial failed: " + name);
    }

    @Override
    public void oneClosed(String action) {
        Log.d("MainActivity", "interstitial closed: " + action);
    }
}
