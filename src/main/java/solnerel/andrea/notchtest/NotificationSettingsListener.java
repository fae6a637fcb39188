/*
 * Opens the system settings page for this app's notification channel "TEST" when the lockscreen
 * access button is pressed.
 */
package solnerel.andrea.notchtest;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class NotificationSettingsListener implements View.OnClickListener {

    final FeatureFragment featureFragment;

    NotificationSettingsListener(FeatureFragment featureFragment) {
        this.featureFragment = featureFragment;
    }

    @Override
    public void onClick(View v) {
        // The package and channel extras pick which app's channel page opens. This action exists
        // only from Android 8.0, which is why FeatureFragment attaches this listener only there.
        Intent settingsIntent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, featureFragment.getContext().getPackageName()).putExtra(Settings.EXTRA_CHANNEL_ID, "TEST");
        featureFragment.startActivity(settingsIntent);

    }
}
