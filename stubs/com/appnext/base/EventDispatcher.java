// Stand-in for the Appnext ad SDK's event dispatcher, which its ad server drives and which is not rebuilt:
// a dispatched rule is written to the log.
package com.appnext.base;

import com.appnext.base.archive.DebugLog;
import com.appnext.base.database.model.CapRule;

public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(CapRule rule) {
        DebugLog.info("EventDispatcher", "dispatch " + rule.getKey());
    }
}
