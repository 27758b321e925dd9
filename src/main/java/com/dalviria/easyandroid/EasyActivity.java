/*
 * Gives every screen a shared lifecycle and a swipe-back gesture. onPostCreate runs after the
 * subclass's onCreate, so initData sees the content view and fields set there; onResume then runs
 * loadData at most once until a subclass clears dataLoaded. dispatchTouchEvent sees every touch
 * before child views do and tracks only the down and up events.
 */
package com.dalviria.easyandroid;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity: initData() once the subclass's onCreate has set the content, loadData() on resume
 * while dataLoaded is false, and a swipe from the left edge that finishes the screen.
 */
public class EasyActivity extends AppCompatActivity {
    /** Set before loadData runs; a subclass clears it to load again on the next resume. */
    protected boolean dataLoaded = false;
    /**
     * X where the current touch began at the left edge, or -1 when no swipe-back is under way.
     */
    private float swipeStartX = -1;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void finish(int enterAnim, int exitAnim) {
        finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isSwipeBackEnabled()) {
            float density = getResources().getDisplayMetrics().density;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Only a touch that starts at the left edge can swipe back.
                swipeStartX = event.getX() <= 24 * density ? event.getX() : -1;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
                // The swipe must travel more than a third of the window width from down to up: on
                // a 1080 px wide window that is over 360 px, with an edge zone of 72 px at density
                // 3.
                boolean swiped = event.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f;
                swipeStartX = -1;
                if (swiped) {
                    finish();
                    // The up event is consumed, so child views never receive it.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
