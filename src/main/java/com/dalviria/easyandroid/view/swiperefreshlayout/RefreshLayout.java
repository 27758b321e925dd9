/*
 * Swipe-to-refresh container that also fires a load-more callback from a scroll listener on the
 * given RecyclerView. loadingMore blocks repeat calls until setLoadMore runs, and loadMoreEnabled,
 * set by that same call, stops paging once the last page has arrived.
 */
package com.dalviria.easyandroid.view.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh that also asks for the next page when its list is scrolled to the end. Only one
 * page load runs at a time; the adapter that binds it ends it with setLoadMore.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private boolean loadMoreEnabled = true;
    private boolean loadingMore = false;

    public RefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public RefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(RecyclerView recyclerView, final OnLoadMoreListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Fires only on a downward scroll that cannot go further, and never during a pull
                // refresh, so one reach of the end yields one request.
                if (dy > 0 && loadMoreEnabled && !loadingMore && !isRefreshing() && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    /** Ends a running page load; enabled says whether a further page may be asked for. */
    public void setLoadMore(boolean enabled) {
        // Must follow every page load, success or failure, or no further load-more is ever fired.
        loadingMore = false;
        loadMoreEnabled = enabled;
    }
}
