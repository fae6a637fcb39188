/*
 * Holds the icon, label and hide checkbox of one row in the app list and fills them from an
 * AppInfo. Clicks on the checkbox go through ItemCheckListener to the adapter.
 */
package solnerel.andrea.notchtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class AppViewHolder extends RecyclerView.ViewHolder {


    private ImageView iconView;
    private TextView nameView;
    CheckBox hideBox;
    /**
     * Package of the app currently bound, read by ItemCheckListener when the checkbox is clicked.
     */
    String packageName;


    AppViewHolder(View v) {
        super(v);
        iconView = v.findViewById(R.id.icon);
        nameView = v.findViewById(R.id.name);
        hideBox = v.findViewById(R.id.hide);
    }

    void bind(AppInfo app,int position, AppListAdapter adapter) {
        iconView.setImageBitmap(app.icon);
        nameView.setText(app.label);
        hideBox.setChecked(app.selected);
        packageName = app.packageName;
        // A new listener is set on every bind, so a recycled row reports its current position and
        // package rather than those of its previous item.
        hideBox.setOnClickListener(new ItemCheckListener(this, position, adapter));

    }

}
