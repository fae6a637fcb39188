/*
 * Copies the Wi-Fi checkbox state into FeatureFragment.wifi on each click. The box has already
 * toggled when onClick runs, so isChecked gives the new state.
 */
package solnerel.andrea.notchtest;

import android.view.View;
import android.widget.CheckBox;

class WifiChangeListener implements View.OnClickListener {

    final FeatureFragment featureFragment;
    final CheckBox wifiBox;

    WifiChangeListener(FeatureFragment featureFragment, CheckBox wifiBox) {
        this.featureFragment = featureFragment;
        this.wifiBox = wifiBox;
    }

    @Override
    public void onClick(View v) {
        featureFragment.wifi = wifiBox.isChecked();

    }
}
