/*
 * Stand-in for Fabric's SDK entry point (io.fabric.sdk.android), which is not served: the
 * crash-reporting service is not rebuilt, so starting it here only hands back an instance and
 * reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Crashlytics... kits) {
        return new Fabric();
    }
}
