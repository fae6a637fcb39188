/*
 * Copies the lockscreen switch state into FeatureFragment.lockscreen on each click. The switch has
 * toggled before onClick runs, so isChecked is the value after the tap.
 */
package solnerel.andrea.notchtest;

import android.view.View;
import android.widget.Switch;

class LockscreenChangeListener implements View.OnClickListener {

    final FeatureFragment featureFragment;
    final Switch lockscreenSwitch;

    LockscreenChangeListener(FeatureFragment featureFragment, Switch lockscreenSwitch) {
        this.featureFragment = featureFragment;
        this.lockscreenSwitch = lockscreenSwitch;
    }

    @Override
    public void onClick(View v) {
        featureFragment.lockscreen = lockscreenSwitch.isChecked();

    }
}
