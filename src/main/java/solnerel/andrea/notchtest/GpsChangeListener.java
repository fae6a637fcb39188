/*
 * Copies the GPS checkbox state into FeatureFragment.gps on each click. The box has already
 * toggled when onClick runs, so isChecked is the new state.
 */
package solnerel.andrea.notchtest;

import android.view.View;
import android.widget.CheckBox;

class GpsChangeListener implements View.OnClickListener {

    final FeatureFragment featureFragment;
    final CheckBox gpsBox;

    GpsChangeListener(FeatureFragment featureFragment, CheckBox gpsBox) {
        this.featureFragment = featureFragment;
        this.gpsBox = gpsBox;
    }

    @Override
    public void onClick(View v) {
        featureFragment.gps = gpsBox.isChecked();
    }
}
