/*
 * Full-screen dialog in the Balloon_Dialog style whose content is a ShuffleView inflated from the
 * balloon layout and stretched to fill the window. Window flags let it lay out over the whole
 * screen, and the fullscreen flag is cleared once the dialog is attached so the status bar stays
 * visible. The view is started when the dialog is created and stopped when its window is detached.
 */
package com.evrivio.ledclock.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evrivio.ledclock.R;

public class BalloonCoverDialog extends Dialog {
    private Context mContext;
    private ShuffleView mRootLayout;

    public BalloonCoverDialog(Context context) {
        super(context, R.style.Balloon_Dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Inflated with a null parent, so the layout params are set explicitly on the next line.
        mRootLayout = (ShuffleView) LayoutInflater.from(mContext).inflate(R.layout.balloon, null);
        mRootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mRootLayout);
        mRootLayout.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        showStatusBar();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRootLayout.stop();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

}
