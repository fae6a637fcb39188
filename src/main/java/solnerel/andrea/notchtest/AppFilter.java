/*
 * Narrows an AppListAdapter to the apps whose label contains the typed text: performFiltering
 * builds a new list from the adapter's full allItems, and publishResults copies it into the shown
 * items and refreshes the list.
 */
package solnerel.andrea.notchtest;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class AppFilter extends Filter {
    final AppListAdapter adapter;

    AppFilter(AppListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<AppInfo> filtered = new ArrayList<>();

        if(constraint==null||constraint.length()==0){
            filtered.addAll(adapter.allItems);
        }
        else{
            // Lower-casing both sides makes the match case-insensitive, so "CAM" keeps a label
            // "Camera"; input of only spaces trims to nothing, which every label contains, so all
            // apps stay.
            String filterPattern=constraint.toString().toLowerCase().trim();
            for(AppInfo item: (List<AppInfo>)adapter.allItems){
                if(item.label.toLowerCase().contains(filterPattern)){
                    filtered.add(item);
                }
            }

        }
        FilterResults res = new FilterResults();
        res.values=filtered;
        return res;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items.clear();
        adapter.items.addAll((List)results.values);
        adapter.notifyDataSetChanged();
    }
}
