/*
 * Forwards a click to upgradeToPro on the activity held by its ProFragment, so setActivity must
 * have been called first.
 */
package solnerel.andrea.notchtest;

import android.view.View;

class ProClickListener implements View.OnClickListener {
    final ProFragment f;

    ProClickListener(ProFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.activity.upgradeToPro();
    }
}
