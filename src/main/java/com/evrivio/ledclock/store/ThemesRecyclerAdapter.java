/*
 * Lists the promoted themes from the activity's server response as preview cells, followed by one
 * footer row. The themes are copied once, when the adapter is built. Binding gives each cell
 * holder its entry's preview image, screenshots and package name. Shuffling only reorders that
 * copy, so the caller must notify the adapter afterward.
 */
package com.evrivio.ledclock.store;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrivio.ledclock.MainActivity;
import com.evrivio.ledclock.R;
import com.evrivio.ledclock.api.response.PromotedThemesResponse;
import com.evrivio.ledclock.api.response.ServerResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThemesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Never null: when the response or its promoted list is missing, this simply stays empty.
     */
    private List<PromotedThemesResponse> promotedThemesResponses = new ArrayList<>();
    private ServerResponse serverResponse;

    //View Types
    public static final int VIEW_TYPE_CELL      = 101;
    public static final int VIEW_TYPE_FOOTER    = 102;

    public ThemesRecyclerAdapter(Activity activity) {
        this.activity = activity;
        // The cast requires a MainActivity host; the response is read only here, so a response
        // that arrives later is not picked up by this adapter.
        serverResponse = ((MainActivity) activity).getServerResponse();
        populateThemesList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_CELL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_themes_preview_layout, parent, false);
            holder = new ThemeImageHolder(view, this.activity);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_themes_preview_layout, parent, false);
            holder = new FooterViewHolder(view, this.activity);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders fall through with nothing bound.
        if (holder instanceof ThemeImageHolder) {
            ThemeImageHolder themeImageHolder = (ThemeImageHolder) holder;
            themeImageHolder.loadImage(promotedThemesResponses.get(position).preview_image);
            themeImageHolder.setFullResImage(promotedThemesResponses.get(position).screenshots);
            themeImageHolder.setPackageForTheme(promotedThemesResponses.get(position).package_name);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty theme list still gives a count of 1, the
        // footer alone.
        return promotedThemesResponses == null ? 0 : promotedThemesResponses.size() + 1;
    }

    public void refreshImages() {
        // Only the order of themes changes; the footer stays last because its position is derived
        // from the list size.
        Collections.shuffle(promotedThemesResponses);
    }

    private void populateThemesList(){
        if (serverResponse != null && serverResponse.promoted != null){
            for (PromotedThemesResponse promotedThemes : serverResponse.promoted) {
                promotedThemesResponses.add(promotedThemes);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last theme is the footer: with 3 themes, positions 0 to 2 are
        // cells and position 3 is the footer.
        return position == promotedThemesResponses.size() ? VIEW_TYPE_FOOTER : VIEW_TYPE_CELL;
    }
}
