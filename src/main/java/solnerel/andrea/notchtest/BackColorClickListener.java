/*
 * Forwards any click on its view to the fragment, which opens the background color picker with
 * alpha.
 */
package solnerel.andrea.notchtest;

import android.view.View;

class BackColorClickListener implements View.OnClickListener {

    final VisualFragment fragment;

    BackColorClickListener(VisualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.pickBackColor();
    }
}
