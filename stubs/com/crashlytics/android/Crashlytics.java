/* Stand-in for the Crashlytics kit (com.crashlytics.android), which is not served; see Fabric. */
package com.crashlytics.android;

public class Crashlytics {
}
