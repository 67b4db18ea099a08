// Stand-in for the Appnext ad SDK's installed-app row, which is not rebuilt: a package name and an int.
package com.appnext.base.a.b;

public class a extends d {
    private final String packageName;
    private final int i;

    public a(String packageName, int i) {
        this.packageName = packageName;
        this.i = i;
    }

    public String getPackageName() {
        return packageName;
    }

    public int aQ() {
        return i;
    }
}
