/*
 * Keeps one shape button checked and maps the clicked one to the fragment's backType code.
 */
package solnerel.andrea.notchtest;

import android.view.View;
import android.widget.RadioButton;

class ShapeClickListener implements View.OnClickListener {

    final VisualFragment fragment;

    ShapeClickListener(VisualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The previous button is unchecked by hand, so selectedShape must already be set, as
        // onCreateView does. Codes run none 0, outline 1, circle 2, square 3, squircle 4; an
        // unknown id changes the checked button but keeps backType.
        fragment.selectedShape.setChecked(false);
        fragment.selectedShape = (RadioButton) view;
        fragment.selectedShape.setChecked(true);
        switch (view.getId()) {
            case R.id.none:
                fragment.backType = 0;
                break;
            case R.id.outline:
                fragment.backType = 1;
                break;
            case R.id.circle:
                fragment.backType = 2;
                break;
            case R.id.square:
                fragment.backType = 3;
                break;
            case R.id.squircle:
                fragment.backType = 4;
                break;
            default:
                break;
        }
    }
}
