package com.dalviria.easyandroid.view.swiperefreshlayout;

/**
 * Called by RefreshLayout when its list reaches the end and a further page may be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
