/*
 * Fills the two hooks of BaseDownloadActivity: the set layout opens ActivateActivity and finishes
 * this screen, and the label shows the name from DynamicPackageName.
 */
package com.evrivio.ledclock;

import android.content.Intent;

import com.evrivio.ledclock.util.DynamicPackageName;

public class DownloadActivity extends BaseDownloadActivity {



    @Override
    protected void goToActivateActivity() {
        Intent intent = new Intent(this, ActivateActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void changeRequiredAppTitle() {
        requiredApp.setText(DynamicPackageName.getInstance().getName());
    }
}
