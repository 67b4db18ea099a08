// Stand-in for the Appnext ad SDK's request base, which is not rebuilt: a request fills an Intent with its
// fields and starts the SDK's OperationService with it.
package com.appnext.core;

import android.content.Context;
import android.content.Intent;

import com.appnext.base.services.OperationService;

public abstract class n {
    protected abstract void a(Intent intent);

    public void b(Context context) {
        Intent intent = new Intent(context, OperationService.class);
        a(intent);
        context.startService(intent);
    }
}
