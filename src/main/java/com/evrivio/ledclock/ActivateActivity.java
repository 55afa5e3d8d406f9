package com.evrivio.ledclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Reached from the download screen and the activate notification: runs the main page's apply step.
 */
public class ActivateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_APPLY_THEME, true);
        startActivity(intent);
        finish();
    }
}
