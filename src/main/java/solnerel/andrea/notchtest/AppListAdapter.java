/*
 * Backs a RecyclerView of AppInfo rows that an AppFilter can narrow. items holds the rows
 * currently shown and is the list the caller passed in; allItems is a copy taken at construction
 * that the filter searches every time, so entries added to the caller's list later are not found
 * by filtering.
 */
package solnerel.andrea.notchtest;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

class AppListAdapter extends RecyclerView.Adapter implements Filterable
{
    List items,allItems;
    private Filter filter;


    AppListAdapter(List items)
    {
        filter=new AppFilter(this);
        this.items=items;
        // A separate copy is needed because publishing a filter result clears and refills items.
        allItems=new ArrayList(items);
        notifyDataSetChanged();

    }
    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * position indexes the filtered list, not allItems. Both lists hold the same AppInfo objects,
     * so the change shows in both.
     */
    void setItemSelected(boolean selected, int position, String originalId)
    {
        AppInfo item = (AppInfo)items.get(position);
        Log.d("FOUND",item.packageName);
        Log.d("ORIGINAL-FOUND",originalId);
        item.selected=selected;
        items.set(position,item);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Rows use the hide_app layout; attachToRoot is false because the RecyclerView attaches
        // each row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hide_app,parent,false);
        return new AppViewHolder(v);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((AppViewHolder)holder).bind((AppInfo)items.get(position),position,this);


    }

    @Override
    public Filter getFilter() {
        return filter;
    }


}
