/*
 * Copies the use-right switch state into FeatureFragment.useRight on each click. The switch has
 * toggled before onClick runs, so isChecked gives the new value.
 */
package solnerel.andrea.notchtest;

import android.view.View;
import android.widget.Switch;

class UseRightChangeListener implements View.OnClickListener {

    final FeatureFragment featureFragment;
    final Switch useRightSwitch;

    UseRightChangeListener(FeatureFragment featureFragment, Switch useRightSwitch) {
        this.featureFragment = featureFragment;
        this.useRightSwitch = useRightSwitch;
    }

    @Override
    public void onClick(View v) {
        featureFragment.useRight = useRightSwitch.isChecked();

    }
}
