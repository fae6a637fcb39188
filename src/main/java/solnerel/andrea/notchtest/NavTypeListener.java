/*
 * Sets the fragment's gestures flag to true only when the newly checked radio button is the
 * gestures one; any other id gives false.
 */
package solnerel.andrea.notchtest;

import android.widget.RadioGroup;

class NavTypeListener implements RadioGroup.OnCheckedChangeListener {

    final VisualFragment fragment;

    NavTypeListener(VisualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        fragment.gestures = (checkedId == R.id.gestures);
    }
}
