/*
 * Forwards a click on the overlay permission slide's button to
 * OverlayPermissionFragment.openOverlaySettings.
 */
package solnerel.andrea.notchtest;

import android.view.View;

class OverlayPermissionClickListener implements View.OnClickListener {

    final OverlayPermissionFragment fragment;

    OverlayPermissionClickListener(OverlayPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openOverlaySettings();
    }
}
