/*
 * Opens the Hide activity when the fragment's hide button is pressed. The fragment's own context
 * and startActivity are used, so the fragment must be attached.
 */
package solnerel.andrea.notchtest;

import android.content.Intent;
import android.view.View;

class HideButtonListener implements View.OnClickListener {

    final FeatureFragment featureFragment;

    HideButtonListener(FeatureFragment featureFragment) {
        this.featureFragment = featureFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(featureFragment.getContext(),Hide.class);
        featureFragment.startActivity(intent);
    }
}
