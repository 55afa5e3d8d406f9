/*
 * Holder for one theme tile in a list: loadImage shows the tile's preview through Picasso. A tap
 * opens the theme preview with the package and full-size images set through the two setters.
 */
package com.evrivio.ledclock.store;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evrivio.ledclock.MainActivity;
import com.evrivio.ledclock.R;
import com.evrivio.ledclock.util.BaseConstants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ThemeImageHolder extends RecyclerView.ViewHolder {
    private ImageView mPreviewImageView;
    private Context context;
    private String pkg;
    private List<String> fullResImages;


    public ThemeImageHolder(View itemView, final Activity activity) {
        super(itemView);
        mPreviewImageView = (ImageView) itemView.findViewById(R.id.preview_products);
        mPreviewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).swapToFragment(BaseConstants.fragmentType.TOP_THEMES_PREVIEW_FRAGMENT, pkg, fullResImages, -1, -1);

            }
        });
        // The application context given to Picasso does not tie the holder to the activity's
        // lifetime.
        context = activity.getApplicationContext();
    }

    public void loadImage(String url) {
        // Clears the previous image first, so a recycled holder does not show the old theme while
        // the new one loads.
        mPreviewImageView.setImageBitmap(null);
        Picasso.with(context)
                .load(url)
                .config(Bitmap.Config.RGB_565)
                .into(mPreviewImageView);
    }

    public void setFullResImage(List<String> fullResImages) {
        this.fullResImages = fullResImages;
    }

    public void setPackageForTheme(String packageName){
        this.pkg = packageName;
    }
}
