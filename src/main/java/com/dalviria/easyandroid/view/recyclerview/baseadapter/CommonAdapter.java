/*
 * Turns the multi-delegate adapter into a single-layout one. The constructor starts with an empty
 * list and registers one delegate that accepts every item, inflates layoutId and forwards binding
 * to the abstract convert, so a subclass only has to bind an item to its holder.
 */
package com.dalviria.easyandroid.view.recyclerview.baseadapter;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.delegate.ItemViewDelegate;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.wrapper.MultiItemHeaderFooterAdapter;

import java.util.ArrayList;

/**
 * A plain list of one row layout, filled with setData.
 */
public abstract class CommonAdapter<T> extends MultiItemHeaderFooterAdapter<T> {

    public CommonAdapter(EasyActivity activity, final int layoutId) {
        super(activity, new ArrayList<T>());
        // Registered first and accepting every item, this delegate wins every row, so any delegate
        // added later is never chosen.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                CommonAdapter.this.convert(holder, item, position);
            }
        });
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
