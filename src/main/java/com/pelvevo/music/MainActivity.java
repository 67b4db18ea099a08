/*
 * Shows the React Native screen, starts the consent flow once the activity is created, and passes
 * every activity result on to the application's shared callback manager.
 */
package com.pelvevo.music;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the activity is set up before the consent dialog is
        // attached to it.
        ApGDPRInitializer.getInstance().initAndShowApGdpr(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainApplication.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
