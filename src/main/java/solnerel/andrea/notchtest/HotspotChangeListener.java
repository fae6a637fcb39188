/*
 * Copies the hotspot checkbox state into FeatureFragment.hotspot on each click. The box has
 * already toggled when onClick runs, so isChecked reports the new state.
 */
package solnerel.andrea.notchtest;

import android.view.View;
import android.widget.CheckBox;

class HotspotChangeListener implements View.OnClickListener {

    final FeatureFragment featureFragment;
    final CheckBox hotspotBox;

    HotspotChangeListener(FeatureFragment featureFragment, CheckBox hotspotBox) {
        this.featureFragment = featureFragment;
        this.hotspotBox = hotspotBox;
    }

    @Override
    public void onClick(View v) {
        featureFragment.hotspot = hotspotBox.isChecked();

    }
}
