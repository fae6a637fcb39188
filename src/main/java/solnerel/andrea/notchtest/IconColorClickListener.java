/*
 * Forwards any click on its view to the fragment, which opens the icon color picker without alpha.
 */
package solnerel.andrea.notchtest;

import android.view.View;

class IconColorClickListener implements View.OnClickListener {

    final VisualFragment fragment;

    IconColorClickListener(VisualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.pickIconColor();
    }
}
