/*
 * Copies each checked-state change of a switch into the fragment's fullscreen flag, so the
 * in-memory setting follows the switch.
 */
package solnerel.andrea.notchtest;

import android.widget.CompoundButton;

class FullscreenCheckListener implements CompoundButton.OnCheckedChangeListener {

    final VisualFragment fragment;

    FullscreenCheckListener(VisualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        fragment.fullscreen = isChecked;
    }
}
