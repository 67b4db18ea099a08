// Stand-in for the Appnext ad SDK's entry point, which is not rebuilt: init keeps the application context
// and starts the SDK's OperationService.
package com.appnext.base;

import android.content.Context;
import android.content.Intent;

import com.appnext.base.archive.AppContext;
import com.appnext.base.services.OperationService;

public class Appnext {
    public static void init(Context context) {
        AppContext.init(context);
        context.startService(new Intent(context, OperationService.class));
    }
}
