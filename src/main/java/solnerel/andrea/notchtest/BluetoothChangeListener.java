/*
 * Copies the Bluetooth checkbox state into FeatureFragment.bluetooth on each click. A CheckBox
 * toggles itself before its click listener runs, so isChecked already gives the new value.
 */
package solnerel.andrea.notchtest;

import android.view.View;
import android.widget.CheckBox;

class BluetoothChangeListener implements View.OnClickListener {

    final FeatureFragment featureFragment;
    final CheckBox bluetoothBox;

    BluetoothChangeListener(FeatureFragment featureFragment, CheckBox bluetoothBox) {
        this.featureFragment = featureFragment;
        this.bluetoothBox = bluetoothBox;
    }

    @Override
    public void onClick(View v) {
        featureFragment.bluetooth = bluetoothBox.isChecked();

    }
}
