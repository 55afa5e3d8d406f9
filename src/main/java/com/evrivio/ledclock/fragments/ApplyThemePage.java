/*
 * A fragment page that wires the theme screen's four buttons: apply theme, a configurable promo or
 * rate-us button, more themes and wallpapers. The promo button's label comes from the
 * dynamic-button config held in Global, and a right-to-left shimmer animates it. Clicks first ask
 * the activity for an interstitial. Then they open the store, the more-apps screen or the
 * wallpaper list, checking the network and the server's interstitial toggles. The static button
 * reference lets updateDynamicButton relabel the page when that config changes after the view
 * exists.
 */
package com.evrivio.ledclock.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evrivio.ledclock.MainActivity;
import com.evrivio.ledclock.R;
import com.evrivio.ledclock.api.response.ButtonResponse;
import com.evrivio.ledclock.api.response.InterstitialToogleResponse;
import com.evrivio.ledclock.api.response.ServerResponse;
import com.evrivio.ledclock.util.BaseConstants;
import com.evrivio.ledclock.util.Global;
import com.evrivio.ledclock.util.Utils;
import com.google.android.gms.plus.PlusOneButton;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerButton;

public class ApplyThemePage extends BaseApplyThemePage {

    private static final int PLUS_ONE_REQUEST_CODE = 0;

    PlusOneButton plusOneButton;
    Button applyThemeBtn;
    Button moreThemes;
    Button wallpaperBtn;

    /**
     * Static, so it holds the button from the most recently created view, which
     * updateDynamicButton relabels.
     */
    public static ShimmerButton dynamicButton;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        applyThemeBtn = (Button)v.findViewById(R.id.set_active_theme_btn);
        applyThemeBtn.setOnClickListener(this);

        dynamicButton = (ShimmerButton) v.findViewById(R.id.rate_us_btn);

        dynamicButton.setOnClickListener(this);

        // Without a dynamic-button config the button keeps the label from the layout and acts as
        // rate-us.
        if (Global.getDynamicButton() != null) {
            ButtonResponse button = Global.getDynamicButton();
            dynamicButton.setText(button.label);
        }

        // The sweep runs right to left over 2500 ms, starting after 300 ms.
        Shimmer shimmer = new Shimmer();
        shimmer
                .setDirection(Shimmer.ANIMATION_DIRECTION_RTL)
                .setDuration(2500)
                .setStartDelay(300);
        shimmer.start(dynamicButton);

        moreThemes = (Button)v.findViewById(R.id.more_themes_btn);
        moreThemes.setOnClickListener(this);

        wallpaperBtn = (Button)v.findViewById(R.id.wallpapers_btn);
        wallpaperBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.set_active_theme_btn:
                ((BaseMainFragment) getParentFragment()).applyTheme(getActivity().getPackageName());
                break;
            case R.id.rate_us_btn:
                // A config turns this button into a store link for the configured URL; otherwise
                // it falls back to rate-us.
                if (Global.getDynamicButton() != null) {
                    ((MainActivity) getActivity()).displayInterstitial("btn_dynamic");
                    // Offline, the server toggles are not read and the store opens right after the
                    // interstitial request.
                    if (!Utils.haveNetworkConnection(getActivity())) {
                        ButtonResponse button = Global.getDynamicButton();
                        if (button != null && button.url != null) {
                            Utils.openGooglePlay(getActivity(), button.url);
                        }
                        break;
                    }

                    // Online, this expects the activity's server response and its advertising
                    // toggle list to be present.
                    ServerResponse serverResponse = ((MainActivity) getActivity()).getServerResponse();
                    for (InterstitialToogleResponse in : serverResponse.advertising.interstitialsOn) {
                        // The first disabled "btn_dynamic" entry opens the store, once.
                        if (in.name.equals("btn_dynamic") && !in.enabled) {
                            ButtonResponse button = Global.getDynamicButton();
                            if (button != null && button.url != null) {
                                Utils.openGooglePlay(getActivity(), button.url);
                            }
                            break;
                        }
                    }
                    break;
                } else {
                    ((MainActivity) getActivity()).displayInterstitial("btn_rate");
                    Utils.rateUs(this.getActivity());
                    break;
                }
            case R.id.more_themes_btn:
                ((MainActivity) getActivity()).displayInterstitial("btn_moreth");

                // Offline, the more-apps screen opens at once without reading the toggles.
                if(!Utils.haveNetworkConnection(getActivity())) {
                    Utils.moreApps(this.getActivity());
                    break;
                }

                ServerResponse serverResponse = ((MainActivity)getActivity()).getServerResponse();
                // The loop has no break, so each disabled "btn_moreth" entry calls moreApps; an
                // enabled one leaves only the interstitial.
                for (InterstitialToogleResponse in : serverResponse.advertising.interstitialsOn) {
                    if(in.name.equals("btn_moreth")){
                        if(!in.enabled){
                            Utils.moreApps(this.getActivity());
                        }
                    }
                }

                break;
            case R.id.wallpapers_btn:
                ((MainActivity)getActivity()).swapToFragment(BaseConstants.fragmentType.WALLPAPER_LIST_FRAGMENT);
            default:
                break;
        }
    }

    /**
     * Does nothing when no config exists or when no page view has been created yet.
     */
    public static void updateDynamicButton() {
        if (Global.getDynamicButton() != null) {
            ButtonResponse button = Global.getDynamicButton();
            if (dynamicButton != null) {
                assert button != null;
                dynamicButton.setText(button.label);
            }
        }
    }
}
