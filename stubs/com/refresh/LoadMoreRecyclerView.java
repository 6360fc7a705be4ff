package com.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for the in-house {@code LoadMoreRecyclerView} module (no public artifact): a
 * RecyclerView that, when a scroll ends at the end of the list, asks its loading listener for
 * more, and when a scroll up ends at the top, calls its refresh listener
 * ({@code a(OnRefreshListener)}, an obfuscated name, sets it).
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private OnLoadingListener loadingListener;
    private OnRefreshListener refreshListener;
    private int lastDy;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    lastDy = dy;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE) {
                    return;
                }
                if (lastDy > 0 && !canScrollVertically(1)) {
                    if (loadingListener != null && loadingListener.canLoadMore()) {
                        loadingListener.onLoadMore();
                    }
                } else if (lastDy < 0 && !canScrollVertically(-1)) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
                lastDy = 0;
            }
        });
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        this.loadingListener = listener;
    }

    public void a(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void addScrollListener(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    /** Brings the item at the position to the top of the list at once. */
    public void moveToPosition(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    public void scrollFastToBottom() {
        Adapter adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public interface OnLoadingListener {
        void onLoadMore();

        /** Asked before each load; a list may refuse more for now. */
        default boolean canLoadMore() {
            return true;
        }
    }
}
