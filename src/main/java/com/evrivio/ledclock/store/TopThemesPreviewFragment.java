/*
 * Shows a theme's full-resolution screenshots as a swipeable card deck, with a button that opens
 * the store for the theme's package. The caller sets the screenshot URLs and package name before
 * the view is built. The deck adapter shares that same URL list, and each card it renders
 * re-appends its URL, so the deck keeps growing and can be swiped through repeatedly. Creating a
 * card at every fourth position also requests an interstitial.
 */
package com.evrivio.ledclock.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.evrivio.ledclock.MainActivity;
import com.evrivio.ledclock.R;
import com.evrivio.ledclock.util.AnalyticsUtil;
import com.evrivio.ledclock.util.Utils;
import com.daprlabs.cardstack.SwipeDeck;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TopThemesPreviewFragment extends Fragment {
    /**
     * Shared by reference with the deck adapter, so anything appended here raises the adapter's
     * count too.
     */
    private List<String> fullRes = new ArrayList<>();
    /**
     * Holds the image view of the most recently inflated card; loadImage always targets this one.
     */
    private ImageView imageView;
    private int experiment_variant_id;

    private String pkg;

    /**
     * Appends rather than replaces, so a second call adds its URLs after the first set.
     */
    public void setFullResImages(List<String> resImages){
        for (String res : resImages){
            fullRes.add(res);
        }
    }

    public void setPackageForTheme(String packageForTheme){
        this.pkg = packageForTheme;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.top_themes_card_deck_layout, container, false);
        SwipeDeck cardStack = (SwipeDeck) parent.findViewById(R.id.swipe_deck);
        // The adapter keeps this list itself, not a copy, so both sides see every later append.
        SwipeDeckAdapter adapter = new SwipeDeckAdapter(fullRes, getActivity());
        cardStack.setAdapter(adapter);
        Button mDownloadTheme = (Button) parent.findViewById(R.id.download_theme_btn);
        mDownloadTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever setPackageForTheme last stored, or null if it was never called.
                Utils.openStore(pkg, getActivity());
            }
        });
        return parent;
    }

    public void customOnPause() {
    }

    public void customOnResume() {
        if (isVisible()) {
            Log.v("screen_log", "Top_Themes_Preview_Screen");
            AnalyticsUtil.getInstance().sendScreen("Top_Themes_Preview_Screen");
        }
    }


    public class SwipeDeckAdapter extends BaseAdapter{
        private List<String> data;

        private Context context;

        public SwipeDeckAdapter(List<String> data, Context context) {
            this.data = data;
            this.context = context;
        }

        public int getCount() {
            // Grows by one on each getView call, because data and fullRes are the same list.
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                // Only for freshly inflated cards at positions 4, 8, 12 and so on; position 0
                // never triggers one.
                if (position != 0 && position%4 == 0) {
                    ((MainActivity) getActivity()).displayInterstitial("click_item_theme_store");
                }
                v = inflater.inflate(R.layout.top_themes_card_deck, parent, false);
                imageView = (ImageView) v.findViewById(R.id.iv_top_themes);
                // An image is loaded only when a card is newly inflated; a recycled convertView is
                // returned with the image it already holds.
                loadImage(fullRes.get(position));
            }
            // Re-append the shown card so the deck keeps cycling
            fullRes.add(fullRes.get(position));
            // Example: with 3 URLs, rendering position 0 appends the first URL, so the count
            // becomes 4 and that image comes back as the fourth card.
            return v;
        }

        public void loadImage(String preview) {

            // Clearing first keeps the previous card's picture from showing while Picasso fetches
            // the new one.
            imageView.setImageBitmap(null);

            // RGB_565 stores two bytes per pixel with no alpha, half the memory of the default
            // ARGB_8888.
            Picasso
                    .with(context)
                    .load(preview)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        }

    }
}
