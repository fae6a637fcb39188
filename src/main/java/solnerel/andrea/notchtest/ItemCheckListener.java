/*
 * Reports a row's hide checkbox click to AppListAdapter.setItemSelected, with the row position
 * captured at bind time and the holder's current package.
 */
package solnerel.andrea.notchtest;

import android.util.Log;
import android.view.View;

class ItemCheckListener implements View.OnClickListener {

    final AppViewHolder holder;
    final int position;
    final AppListAdapter adapter;

    ItemCheckListener(AppViewHolder holder, int position, AppListAdapter adapter) {
        this.holder = holder;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Log.d("POSITION", "" + position);
        Log.d("CHECK",""+holder.hideBox.isChecked());
        // The checkbox toggles before this runs, so isChecked is the state after the click: an
        // unchecked box clicked sends true.
        adapter.setItemSelected(holder.hideBox.isChecked(), position, holder.packageName);
    }
}
