/*
 * Delayed full load for Hide: lists up to 1001 apps with the saved selection ticked, then hides
 * the refresh spinner.
 */
package solnerel.andrea.notchtest;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class HideRefreshRunnable implements Runnable {
    final Hide owner;
    final SwipeRefreshLayout refreshLayout;

    HideRefreshRunnable(Hide owner, SwipeRefreshLayout refreshLayout) {
        this.owner = owner;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void run() {
        owner.loadApps(1000, true);
        refreshLayout.setRefreshing(false);
    }
}
