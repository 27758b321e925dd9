/*
 * ViewPager whose only addition is dispatchActivityResult, which passes an activity result to
 * every fragment held by the activity's support FragmentManager.
 */
package com.dalviria.easyandroid.view.viewpager;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager of fragments that can hand an activity result on to them.
 */
public class EasyViewPager extends ViewPager {

    public EasyViewPager(Context context) {
        super(context);
    }

    public EasyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    public void dispatchActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        // Every fragment in that manager receives the result, including ones outside this pager;
        // the pager's own pages are not consulted.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
