// Stand-in for the Appnext ad SDK's operations, which its ad server drives and which are not rebuilt:
// a run operation is written to the log.
package com.appnext.base.operations;

import android.os.Bundle;

import com.appnext.base.archive.DebugLog;
import com.appnext.base.database.model.CapRule;

public class OperationManager {
    private static final OperationManager INSTANCE = new OperationManager();

    public static OperationManager getInstance() {
        return INSTANCE;
    }

    public void run(String key, CapRule rule, Bundle data) {
        DebugLog.info("OperationManager", "run " + key);
    }
}
