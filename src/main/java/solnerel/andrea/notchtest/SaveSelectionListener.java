/*
 * Click handler for Hide's save button: rebuilds selectedPackages from the adapter's ticked items,
 * joins them into one string and stores it in shared preferences, then finishes the activity.
 */
package solnerel.andrea.notchtest;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.text.StringTableDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SaveSelectionListener implements View.OnClickListener {
    final Hide owner;
    final SharedPreferences preferences;

    SaveSelectionListener(Hide owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void onClick(final View view) {
        try {
            // A fresh ArrayList replaces the previous selection, which may be the fixed-size list
            // from Hide.onCreate.
            this.owner.selectedPackages = new ArrayList();
        } catch (Exception ex) {
            Log.d(StringTableDecoder.decodeString(0), StringTableDecoder.decodeString(1));
        }
        for (final AppInfo appInfo : (List<AppInfo>) this.owner.appAdapter.items) {
            if (appInfo.selected) {
                this.owner.selectedPackages.add(appInfo.packageName);
                Log.d(StringTableDecoder.decodeString(2), appInfo.packageName);
            }
        }
        final StringBuilder sb = new StringBuilder();
        final Iterator<String> names = this.owner.selectedPackages.iterator();
        while (names.hasNext()) {
            sb.append(names.next());
            // The separator follows every name, so ticked apps a and b give a, separator, b,
            // separator.
            sb.append(StringTableDecoder.decodeString(3));
        }
        // apply writes asynchronously, so finish does not wait for the disk write.
        this.preferences.edit().putString(StringTableDecoder.decodeString(4), String.valueOf(sb)).apply();
        this.owner.finish();
    }
}
