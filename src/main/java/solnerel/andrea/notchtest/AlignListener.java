/*
 * Sets a PositionFragment's rightAlign to true when the right_right radio button is checked, and
 * to false for any other choice.
 */
package solnerel.andrea.notchtest;

import android.widget.RadioGroup;

class AlignListener implements RadioGroup.OnCheckedChangeListener {
    final PositionFragment p;

    AlignListener(PositionFragment p) {
        this.p = p;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        p.rightAlign =checkedId==R.id.right_right;
    }
}
