/*
 * Filters Hide's app adapter on every query change and on submit; returning false leaves
 * SearchView to run its default handling.
 */
package solnerel.andrea.notchtest;

import androidx.appcompat.widget.SearchView;

class QueryTextFilterListener implements SearchView.OnQueryTextListener {
    final Hide owner;

    QueryTextFilterListener(Hide owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(final String s) {
        owner.appAdapter.getFilter().filter(s);
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String s) {
        owner.appAdapter.getFilter().filter(s);
        return false;
    }
}
