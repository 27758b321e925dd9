/*
 * Describes one kind of row: the adapter asks isForViewType to choose it, inflates its layout id,
 * then calls convert to bind the item.
 */
package com.dalviria.easyandroid.view.recyclerview.baseadapter.delegate;

import com.dalviria.easyandroid.view.recyclerview.baseadapter.ViewHolder;

/**
 * One kind of row of a multi-item adapter.
 */
public interface ItemViewDelegate<T> {
    boolean isForViewType(T item, int position);

    int getItemViewLayoutId();

    void convert(ViewHolder holder, T item, int position);
}
