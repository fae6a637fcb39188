/*
 * Serves four pager pages by handing back fragments already held as fields of the owning
 * Main3Activity, picked by page position.
 */
package solnerel.andrea.notchtest;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class Main3ActivityPagerAdapter extends FragmentPagerAdapter {
    final Main3Activity activity;

    public Main3ActivityPagerAdapter(Main3Activity activity, FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            // Although listed first, default only catches unmatched positions, so position 0 and
            // any position outside 1 to 3 get positionFragment.
            default:
                return activity.positionFragment;
            case 1:
                return activity.visualFragment;
            case 2:
                return activity.featureFragment;
            case 3:
                return activity.proFragment;
        }
    }

    @Override
    public int getCount() {
        // Positions 0 to 3 are requested, matching the four fragments in getItem.
        return 4;
    }
}
