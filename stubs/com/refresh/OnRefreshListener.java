package com.refresh;

/**
 * Stand-in for the refresh callback of the in-house {@link LoadMoreRecyclerView} module (no
 * public artifact): called when the list is scrolled back up to its top.
 */
public interface OnRefreshListener {
    void onRefresh();
}
