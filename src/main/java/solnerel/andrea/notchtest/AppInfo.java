/*
 * Holds one app's package name, label and icon, plus the selected and flagged marks that
 * AppComparator sorts by.
 */
package solnerel.andrea.notchtest;

import android.graphics.Bitmap;

class AppInfo {
    String packageName, label;
    Bitmap icon;
    boolean selected,flagged;

    AppInfo(String pkg, String label) {
        packageName=pkg;
        this.label=label;
    }
}
