/*
 * Copies the VPN checkbox state into FeatureFragment.vpn on each click. The box has already
 * toggled when onClick runs, so isChecked reports the new state.
 */
package solnerel.andrea.notchtest;

import android.view.View;
import android.widget.CheckBox;

class VpnChangeListener implements View.OnClickListener {

    final FeatureFragment featureFragment;
    final CheckBox vpnBox;

    VpnChangeListener(FeatureFragment featureFragment, CheckBox vpnBox) {
        this.featureFragment = featureFragment;
        this.vpnBox = vpnBox;
    }

    @Override
    public void onClick(View v) {
        featureFragment.vpn = vpnBox.isChecked();

    }
}
