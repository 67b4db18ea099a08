// Stand-in for React Native's ReactApplicationContext, which can't run here (native bridge and JS engine).
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
