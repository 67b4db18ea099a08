// Stand-in for Crashlytics, Fabric's crash reporting kit, which is not rebuilt.
package com.crashlytics.android;

public class Crashlytics {
}
