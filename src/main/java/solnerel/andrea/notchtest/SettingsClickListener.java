/*
 * On click, opens the system's app details screen through its SettingsPermissionFragment.
 */
package solnerel.andrea.notchtest;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final SettingsPermissionFragment f;

    SettingsClickListener(SettingsPermissionFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.openAppSettings();
    }
}
