/*
 * Copies the do-not-disturb checkbox state into FeatureFragment.dnd on each click. The box has
 * already toggled when onClick runs, so isChecked is the new state.
 */
package solnerel.andrea.notchtest;

import android.view.View;
import android.widget.CheckBox;

class DndChangeListener implements View.OnClickListener {

    final FeatureFragment featureFragment;
    final CheckBox dndBox;

    DndChangeListener(FeatureFragment featureFragment, CheckBox dndBox) {
        this.featureFragment = featureFragment;
        this.dndBox = dndBox;
    }

    @Override
    public void onClick(View v) {
        featureFragment.dnd = dndBox.isChecked();
    }
}
