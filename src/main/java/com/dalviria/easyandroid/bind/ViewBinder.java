/*
 * Wraps findViewById with an unchecked cast to the caller's view type, so a wrong type surfaces as
 * a ClassCastException where the result is assigned, not inside these methods. The setters do
 * nothing when the id isn't found.
 */
package com.dalviria.easyandroid.bind;

import android.app.Activity;
import android.view.View;

/**
 * Finds views by id and sets their visibility and click listeners.
 */
public class ViewBinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    public static void setVisible(Activity activity, int id, boolean visible) {
        View view = activity.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setOnClickListener(Activity activity, int id, View.OnClickListener listener) {
        // Searches the whole window, including views outside the content layout.
        setOnClickListener(activity.getWindow().getDecorView(), id, listener);
    }

    public static void setOnClickListener(View view, int id, View.OnClickListener listener) {
        View target = view.findViewById(id);
        if (target != null) {
            target.setOnClickListener(listener);
        }
    }
}
