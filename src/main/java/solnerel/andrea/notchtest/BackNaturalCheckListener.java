/*
 * Mirrors each checked-state change of a switch into the fragment's backNatural flag, so the field
 * tracks the switch once registered.
 */
package solnerel.andrea.notchtest;

import android.widget.CompoundButton;

class BackNaturalCheckListener implements CompoundButton.OnCheckedChangeListener {

    final VisualFragment fragment;

    BackNaturalCheckListener(VisualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        fragment.backNatural = isChecked;
    }
}
