// Stand-in for the Appnext ad SDK's store of operation rules, which its ad server fills and which is not
// rebuilt: a singleton keeping CapRules by key.
package com.appnext.base.archive;

import com.appnext.base.database.model.CapRule;

import java.util.HashMap;
import java.util.Map;

public class OperationRepository {
    private static final OperationRepository INSTANCE = new OperationRepository();

    private final Map<String, CapRule> rules = new HashMap<>();

    public static OperationRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void add(CapRule rule) {
        rules.put(rule.getKey(), rule);
    }

    public synchronized CapRule find(String key) {
        return rules.get(key);
    }
}
