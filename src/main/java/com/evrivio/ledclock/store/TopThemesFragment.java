/*
 * Hosts the promoted themes list and an activation overlay that plays when the view is created.
 * Inflating the view builds the list and its adapter, and pull-to-refresh reshuffles the adapter's
 * themes and stops the spinner at once. After creation, the overlay shows its finished state right
 * away if the theme is already activated. Otherwise it keeps the loading indicator for two
 * seconds, then may show a balloon cover for three more seconds before asking the activity for an
 * interstitial. The host must be a MainActivity, since it is cast to one.
 */
package com.evrivio.ledclock.store;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivio.ledclock.MainActivity;
import com.evrivio.ledclock.R;
import com.evrivio.ledclock.api.response.ServerResponse;
import com.evrivio.ledclock.util.AnalyticsUtil;
import com.evrivio.ledclock.util.ApplyUtils;
import com.evrivio.ledclock.views.BalloonCoverDialog;

public class TopThemesFragment extends Fragment {
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    LinearLayoutManager mLinearLayoutManager;
    ThemesRecyclerAdapter recyclerThemesAdapter;
    AVLoadingIndicatorView avLoadingIndicatorView;
    RelativeLayout relativeLayout;
    ImageView successImageView;
    TextView activateText;
    TextView activatedText;
    BalloonCoverDialog balloonCoverDialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.top_themes_fragment, container, false);
        // Must run before the refresh listener is set, because the listener uses the adapter
        // created here.
        initRecyclerView(parent);
        mSwipeRefreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.swipeRefreshLayoutThemes);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The shuffle is done in memory with no network call, so the refresh can end as
                // soon as the list is redrawn.
                recyclerThemesAdapter.refreshImages();
                recyclerThemesAdapter.notifyDataSetChanged();
                onItemsLoadComplete();
            }
        });
        return parent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        relativeLayout = (RelativeLayout) view.findViewById(R.id.activating_rl);
        activateText = (TextView) view.findViewById(R.id.tv_activate);
        activatedText = (TextView) view.findViewById(R.id.tv_activated);
        successImageView = (ImageView) view.findViewById(R.id.iv_success);
        avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.avloadingIndicatorView);

        // Already activated: the overlay's finished state is set directly, and the overlay
        // container's visibility is left as inflated.
        if (ApplyUtils.isThemeActivated(getActivity())) {
            avLoadingIndicatorView.setVisibility(View.INVISIBLE);
            successImageView.setVisibility(View.VISIBLE);
            activateText.setVisibility(View.INVISIBLE);
            activatedText.setVisibility(View.VISIBLE);
        } else {
            addCustomLayout();
        }
    }

    public void loadBalloons() {
        // Stays null when the fragment is detached, so nothing is shown in that case.
        ServerResponse serverResponse = null;
        if (getActivity() != null) {
            serverResponse = ((MainActivity) getActivity()).getServerResponse();
        }
        if (serverResponse != null) {
            // The server's balloons flag decides whether the cover and the interstitial appear at
            // all.
            if (serverResponse.balloons) {
                balloonCoverDialog = new BalloonCoverDialog(getActivity());
                balloonCoverDialog.show();
                // After three seconds the cover is dismissed and an "open" interstitial is
                // requested, unless the fragment has left its activity by then; the cover went
                // with it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        balloonCoverDialog.dismiss();
                        ((MainActivity) getActivity()).displayInterstitial("open");
                    }
                }, 3000);
            }
        }
    }

    public void addCustomLayout() {
        relativeLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                avLoadingIndicatorView.setVisibility(View.INVISIBLE);
                successImageView.setVisibility(View.VISIBLE);
                activateText.setVisibility(View.INVISIBLE);
                activatedText.setVisibility(View.VISIBLE);
                loadBalloons();
            }
        }, 2000);
        // Called at once rather than inside the delayed step, so the applied notice does not wait
        // out the two-second display.
        ApplyUtils.notifyIsApplied(getActivity());
    }

    private void initRecyclerView(View parent) {
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) parent.findViewById(R.id.recyclerViewThemes);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter reads the server response from the activity once, here, so the themes shown
        // are those present when the view was created.
        recyclerThemesAdapter = new ThemesRecyclerAdapter(getActivity());
        recyclerView.setAdapter(recyclerThemesAdapter);
    }
    void onItemsLoadComplete() {
        // Stop refresh animation
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void customOnPause() {
    }

    public void customOnResume() {
        // Skips the screen hit when the fragment is not currently visible, for example when it is
        // hidden or its view is detached.
        if (isVisible()) {
            Log.v("screen_log", "Top_Themes_List_Screen");
            AnalyticsUtil.getInstance().sendScreen("Top_Themes_List_Screen");
        }
    }
}
