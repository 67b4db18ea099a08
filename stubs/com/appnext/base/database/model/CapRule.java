// Stand-in for the Appnext ad SDK's operation rule, which is not rebuilt.
package com.appnext.base.database.model;

public class CapRule {
    private final String key;
    private final String value;
    private final String mode;
    private final boolean active;

    public CapRule(String key, String value, String mode, boolean active) {
        this.key = key;
        this.value = value;
        this.mode = mode;
        this.active = active;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getMode() {
        return mode;
    }

    public boolean isActive() {
        return active;
    }
}
