// Stand-in for the one type of Xiaomi's GetApps install-referrer library (not served here) that
// AppsFlyer's SDK needs to load on a JVM host: AppsFlyer uses that library only when its client class
// is present (checked with Class.forName), which it is not, but the JVM verifies the type beforehand,
// where Android does not. No member is called.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
