// Stand-in for React Native's ReactActivity, the screen that shows the JS root view; React Native can't
// run here (native bridge and JS engine), so it is a plain Activity.
package com.facebook.react;

import android.app.Activity;

public abstract class ReactActivity extends Activity {
}
