package com.evrivio.ledclock.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrivio.ledclock.DownloadActivity;
import com.evrivio.ledclock.MainActivity;
import com.evrivio.ledclock.R;
import com.evrivio.ledclock.util.ApplyUtils;
import com.evrivio.ledclock.util.BaseConstants;

/**
 * The main page: holds ApplyThemePage and applies the theme through the required app.
 */
public class BaseMainFragment extends Fragment {
    /**
     * The extra that carries the theme's package to the required app.
     */
    public static final String EXTRA_THEME_PACKAGE = "theme_package";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.main_fragment_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment_container, new ApplyThemePage())
                    .commit();
        }
    }

    /**
     * With the required app installed, hands it the theme and shows the activation on the
     * top-themes list; else opens the download screen.
     */
    public void applyTheme(String themePackage) {
        if (ApplyUtils.isRequiredAppInstalled(getActivity())) {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(ApplyUtils.getPackageName());
            if (intent != null) {
                intent.putExtra(EXTRA_THEME_PACKAGE, themePackage);
                startActivity(intent);
            }
            ((MainActivity) getActivity()).swapToFragment(BaseConstants.fragmentType.TOP_THEMES_LIST_FRAGMENT);
        } else {
            startActivity(new Intent(getActivity(), DownloadActivity.class));
        }
    }

    public boolean isApplyThemePage() {
        Fragment page = getChildFragmentManager().findFragmentById(R.id.main_fragment_container);
        return page instanceof ApplyThemePage && page.isVisible();
    }
}
