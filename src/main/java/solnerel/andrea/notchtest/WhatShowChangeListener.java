/*
 * Sets FeatureFragment.useSystemIcons from the radio group's selection: true only when show_system
 * is checked.
 */
package solnerel.andrea.notchtest;

import android.widget.RadioGroup;

class WhatShowChangeListener implements RadioGroup.OnCheckedChangeListener {

    final FeatureFragment featureFragment;

    WhatShowChangeListener(FeatureFragment featureFragment) {
        this.featureFragment = featureFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any other id, including -1 when the group is cleared, gives false.
        featureFragment.useSystemIcons = checkedId == R.id.show_system;

    }
}
