// Stand-in for the consent SDK's consent box, which is not rebuilt: a plain dialog.
package com.ap.gdpr.android;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentBox {
    private final Activity activity;

    public ConsentBox(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
