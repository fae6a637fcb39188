/*
 * On each click, reads the held switch's current checked state and stores it in the fragment's
 * collapse flag; programmatic setChecked calls do not fire it.
 */
package solnerel.andrea.notchtest;

import android.view.View;
import android.widget.Switch;

class CollapseClickListener implements View.OnClickListener {

    final VisualFragment fragment;
    final Switch switchView;

    CollapseClickListener(VisualFragment fragment, Switch switchView) {
        this.fragment = fragment;
        this.switchView = switchView;
    }

    @Override
    public void onClick(View view) {
        fragment.collapse = switchView.isChecked();
    }
}
