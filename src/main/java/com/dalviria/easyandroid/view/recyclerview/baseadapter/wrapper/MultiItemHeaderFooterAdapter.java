/*
 * RecyclerView adapter over a mutable list that picks each row's layout by asking the registered
 * delegates in order. When paging has ended it appends one footer row holding the load-more tips.
 * The paged setData merges a server page into the list and updates the RefreshLayout and
 * LoadingLayout in the same call, so the rows, spinner, paging state and empty or content view
 * change together. The delegate's index is the view type, and any position at or past items.size()
 * is the footer.
 */
package com.dalviria.easyandroid.view.recyclerview.baseadapter.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.view.loadinglayout.LoadingLayout;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.delegate.ItemViewDelegate;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list whose rows each pick the first delegate that takes them. After the last page a
 * footer row shows the load-more tips, when there are any.
 */
public class MultiItemHeaderFooterAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Negative, so it can never clash with a delegate index, which starts at 0.
     */
    private static final int TYPE_FOOTER = -1;

    protected EasyActivity activity;
    protected Context context;
    /**
     * The constructor's list is used as is, not copied, so the caller shares it; both setData
     * overloads clear and refill it in place.
     */
    protected List<T> items;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();
    /**
     * Null means no footer; getItemCount adds one row only when this is non-null.
     */
    private String footerText;
    protected int page = 0;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    protected int pageSize = 20;

    public MultiItemHeaderFooterAdapter(EasyActivity activity, List<T> items) {
        this.activity = activity;
        this.context = activity;
        this.items = items != null ? items : new ArrayList<T>();
    }

    public void addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
    }

    /**
     * Binds one page that the server returned: page 1 replaces the list, later pages append. An
     * empty list shows the empty view; a page shorter than pageSize is the last one.
     */
    public void setData(EasyActivity activity, LoadingLayout loading, RefreshLayout refresh, RecyclerView list, int page, String loadMoreTips, List<T> items, int itemLayout, View.OnClickListener errorClickListener) {
        // Page 0 and page 1 both count as a fresh first page and drop what was shown.
        if (page <= 1) {
            this.items.clear();
        }
        if (items != null) {
            this.items.addAll(items);
        }
        this.page = page;
        // Example: with pageSize 20, a page of 20 items keeps paging on and hides the footer,
        // while a page of 8 turns paging off and shows loadMoreTips if there are any. A null page
        // counts as the last.
        boolean hasMore = items != null && items.size() >= pageSize;
        // The footer appears only after the last page and only with non-empty tips, so the empty
        // string passed by bindResult never adds one.
        footerText = hasMore || TextUtils.isEmpty(loadMoreTips) ? null : loadMoreTips;
        refresh.setRefreshing(false);
        refresh.setLoadMore(hasMore);
        // Emptiness is tested on the merged list, so an empty later page after earlier data still
        // shows content.
        if (this.items.isEmpty()) {
            loading.showEmpty("");
        } else {
            loading.showContent();
        }
        // A full refresh is needed because the footer row may have appeared or gone and earlier
        // rows may have been replaced.
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows only; footer text, page, and the refresh and loading views keep their
     * state.
     */
    public void setData(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /** The item at position, null past the end. */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setItem(int position, T item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * Removes only the first equal item; an item that is not in the list is ignored.
     */
    public void removeItem(T item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) {
            return TYPE_FOOTER;
        }
        // The first match wins, so delegate order settles overlaps. The returned index is used
        // again in onCreateViewHolder and onBindViewHolder to find the same delegate.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(items.get(position), position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no delegate for position " + position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setPadding(0, 24, 0, 24);
            footer.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(footer);
        }
        int layoutId = delegates.get(viewType).getItemViewLayoutId();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position >= items.size()) {
            ((TextView) holder.itemView).setText(footerText);
            return;
        }
        delegates.get(getItemViewType(position)).convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size() + (footerText != null ? 1 : 0);
    }
}
