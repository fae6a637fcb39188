/*
 * Copies the horizontal switch state into FeatureFragment.useHorizontal on each click. A Switch
 * toggles before its click listener runs, so isChecked gives the value after the tap.
 */
package solnerel.andrea.notchtest;

import android.view.View;
import android.widget.Switch;

class HorizontalChangeListener implements View.OnClickListener {

    final FeatureFragment featureFragment;
    final Switch horizontalSwitch;

    HorizontalChangeListener(FeatureFragment featureFragment, Switch horizontalSwitch) {
        this.featureFragment = featureFragment;
        this.horizontalSwitch = horizontalSwitch;
    }

    @Override
    public void onClick(View v) {
        featureFragment.useHorizontal = horizontalSwitch.isChecked();
    }
}
