/*
 * Wraps one row's root view and caches child lookups by id, so repeated binds of a recycled row
 * skip findViewById. The setters fetch through getView and return the holder, so calls can be
 * chained.
 */
package com.dalviria.easyandroid.view.recyclerview.baseadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's views, looked up once by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked: asking for a type the view is not throws ClassCastException where the
     * result is assigned, and an id missing from the row yields null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public ViewHolder setSelected(int id, boolean selected) {
        getView(id).setSelected(selected);
        return this;
    }

    public ViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public ViewHolder setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }
}
