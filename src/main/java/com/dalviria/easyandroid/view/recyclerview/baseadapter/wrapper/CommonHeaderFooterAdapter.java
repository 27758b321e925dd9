/*
 * Single-layout adapter that turns a server reply into list state. On success bindResult hands the
 * page to the paged setData. On failure it stops the spinner, re-enables paging and reports the
 * message, as the error view on the first page or as a toast later. Rows are bound through
 * bindItem, which convert forwards to.
 */
package com.dalviria.easyandroid.view.recyclerview.baseadapter.wrapper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.utils.ToastUtils;
import com.dalviria.easyandroid.view.loadinglayout.LoadingLayout;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.CommonAdapter;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;

import java.util.List;

/**
 * A paged list of one row layout that binds server replies.
 */
public abstract class CommonHeaderFooterAdapter<T> extends CommonAdapter<T> {
    /**
     * Kept because the paged setData takes the row layout again, and the parent constructor does
     * not store it.
     */
    private final int layoutId;

    public CommonHeaderFooterAdapter(EasyActivity activity, int layoutId) {
        super(activity, layoutId);
        this.layoutId = layoutId;
    }

    @Override
    public void convert(ViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    /**
     * Binds a reply for page: code 0 binds the data as setData does. An error on page 1 shows the
     * error view, whose retry runs errorListener; on a later page it is a toast and the list stays.
     */
    public void bindResult(EasyActivity activity, LoadingLayout loading, RefreshLayout refresh, RecyclerView list, int code, String message, List<T> data, int page, View.OnClickListener errorListener) {
        if (code == 0) {
            setData(activity, loading, refresh, list, page, "", data, layoutId, errorListener);
            return;
        }
        // setLoadMore(true) also clears the in-progress flag, and page is left unchanged on
        // failure, so the next scroll to the end can ask for the same page again.
        refresh.setRefreshing(false);
        refresh.setLoadMore(true);
        if (page <= 1) {
            loading.showError(message, errorListener);
        } else {
            ToastUtils.showText(activity, "" + message);
        }
    }

    public abstract void bindItem(ViewHolder holder, T item, int position);
}
