/*
 * Forwards a click on the permission slide's button to
 * NotificationPermissionFragment.openNotificationSettings.
 */
package solnerel.andrea.notchtest;

import android.view.View;

class NotificationAccessClickListener implements View.OnClickListener {

    final NotificationPermissionFragment fragment;

    NotificationAccessClickListener(NotificationPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openNotificationSettings();
    }
}
