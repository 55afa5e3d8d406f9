/*
 * Holder for the list's footer item: one image showing the more-themes artwork over the widget
 * background, which calls Utils.moreApps with the given activity when tapped.
 */
package com.evrivio.ledclock.store;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evrivio.ledclock.R;
import com.evrivio.ledclock.util.Utils;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View itemView, final Activity activity) {
        super(itemView);
        ImageView mPreviewImageView = (ImageView) itemView.findViewById(R.id.preview_products);
        mPreviewImageView.setBackgroundResource(R.drawable.appwidget_bg);
        mPreviewImageView.setImageResource(R.drawable.bottom_bar_more_themes);
        mPreviewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.moreApps(activity);
            }
        });
    }
}
