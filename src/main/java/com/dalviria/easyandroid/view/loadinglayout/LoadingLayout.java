/*
 * A FrameLayout that holds the screen's content plus one status panel made of a spinner, a message
 * and a retry button. All four public calls route to show. show switches visibility between the
 * panel and every other child, then sets up the panel's parts for the requested state.
 */
package com.dalviria.easyandroid.view.loadinglayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalviria.easyandroid.R;

/**
 * Shows its content, or over it a loading, empty or error state; the error state has a retry
 * button.
 */
public class LoadingLayout extends FrameLayout {
    /**
     * The status panel. While it shows, every other child is GONE; while the content shows, the
     * panel is GONE.
     */
    private final LinearLayout statusView;
    private final ProgressBar progressBar;
    private final TextView messageView;
    private final Button retryButton;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        retryButton.setText(R.string.loading_retry);
        statusView.addView(progressBar);
        statusView.addView(messageView);
        statusView.addView(retryButton);
    }

    public void showContent() {
        show(false, false, null, null);
    }

    public void showLoading(String message) {
        show(true, true, message, null);
    }

    public void showEmpty(String message) {
        // A null or empty message uses the loading_empty string instead.
        show(true, false, TextUtils.isEmpty(message) ? getContext().getString(R.string.loading_empty) : message, null);
    }

    public void showError(String message, View.OnClickListener retryListener) {
        show(true, false, message, retryListener);
    }

    private void show(boolean status, boolean loading, String message, View.OnClickListener retryListener) {
        // Added on first use, over the content the layout holds by then.
        if (statusView.getParent() == null) {
            addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Every child except the panel gets one shared visibility, so a layout with several
        // content children shows or hides them together. For example, showLoading makes the panel
        // VISIBLE and the content GONE, and showContent reverses it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility((child == statusView) == status ? VISIBLE : GONE);
        }
        // The spinner shows only while loading. The message hides when it is empty, so
        // showLoading(null) gives a bare spinner.
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        // The retry button shows only when a listener is given. Passing null also clears the
        // previous listener, so showContent after showError leaves no old retry action behind.
        retryButton.setVisibility(retryListener != null ? VISIBLE : GONE);
        retryButton.setOnClickListener(retryListener);
    }
}
