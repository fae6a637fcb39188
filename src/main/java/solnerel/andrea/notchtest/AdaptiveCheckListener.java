/*
 * Copies each checked-state change of a switch into the fragment's adaptive flag, so the in-memory
 * setting follows the switch.
 */
package solnerel.andrea.notchtest;

import android.widget.CompoundButton;

class AdaptiveCheckListener implements CompoundButton.OnCheckedChangeListener {

    final VisualFragment fragment;

    AdaptiveCheckListener(VisualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        fragment.adaptive = isChecked;
    }
}
