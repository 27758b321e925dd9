/*
 * A horizontal bar built in code. It holds a hidden left text that an Action labels and makes
 * clickable, and a title that takes the remaining width. newPage places such a bar, with a title
 * and a back action that finishes the activity, at the top of a vertical layout, for screens built
 * without XML.
 */
package com.dalviria.easyandroid.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalviria.easyandroid.R;

/**
 * A bar with a left action and a title.
 */
public class TitleBar extends LinearLayout {
    private final TextView leftView;
    private final TextView titleView;

    /**
     * Supplies the left view's label and what a tap on it does.
     */
    public interface Action {
        String getText();

        void performAction(View view);
    }

    /** Finishes the activity. */
    public static class BackAction implements Action {
        private final Activity activity;

        public BackAction(Activity activity) {
            this.activity = activity;
        }

        @Override
        public String getText() {
            return activity.getString(R.string.titlebar_back);
        }

        @Override
        public void performAction(View view) {
            activity.finish();
        }
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels for the screen's density, used as padding on all sides of both
        // views.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftView = new TextView(context);
        leftView.setPadding(padding, padding, padding, padding);
        // Stays gone until setLeftAction gives it a label, so a bar without an action shows only
        // the title.
        leftView.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(padding, padding, padding, padding);
        addView(leftView);
        // Width 0 with weight 1 lets the title fill whatever the left view leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** A page for a screen built in code: a vertical layout topped by a bar with title and back. */
    public static LinearLayout newPage(Activity activity, CharSequence title) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(VERTICAL);
        TitleBar titleBar = new TitleBar(activity);
        titleBar.setTitle(title);
        titleBar.setLeftAction(new BackAction(activity));
        // Views added to the returned layout later appear below the bar, since the layout is
        // vertical.
        page.addView(titleBar);
        return page;
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Each call replaces the label and click listener of the single left view; nothing here hides
     * it again.
     */
    public void setLeftAction(final Action action) {
        leftView.setText(action.getText());
        leftView.setVisibility(VISIBLE);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                action.performAction(view);
            }
        });
    }
}
