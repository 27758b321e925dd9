/*
 * A horizontal bar of equal-width tab items, each a vertical icon over a title, linked to an
 * EasyViewPager. setupWithViewPager hands the same item list to the adapter, makes a tap on an
 * item move the pager, and listens for page changes to mark the matching item selected. Items must
 * be made with newItem and added with addItem before setupWithViewPager, because the click
 * listeners and the adapter's items are set only there.
 */
package com.dalviria.easyandroid.view.bottomnavbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalviria.easyandroid.view.viewpager.EasyViewPager;
import com.dalviria.easyandroid.view.viewpager.EasyViewPagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs under a pager: each item an icon (a selector drawable) over a title; the current page's
 * item is selected.
 */
public class BottomNavBar extends LinearLayout {
    /**
     * Item order is tab order and page order: item i stands for page i.
     */
    private final List<Item> items = new ArrayList<>();

    /**
     * Item is an inner class so that each item takes its context from this bar; items are created
     * through newItem.
     */
    public class Item {
        final LinearLayout view;
        final ImageView iconView;
        final TextView titleView;

        Item() {
            view = new LinearLayout(getContext());
            view.setOrientation(VERTICAL);
            view.setGravity(Gravity.CENTER);
            // The padding and the 64 by 64 icon size are raw pixels, not scaled for screen
            // density.
            view.setPadding(0, 8, 0, 8);
            iconView = new ImageView(getContext());
            titleView = new TextView(getContext());
            view.addView(iconView, new LayoutParams(64, 64));
            view.addView(titleView);
        }

        public Item setTitle(int resId) {
            titleView.setText(resId);
            return this;
        }

        public Item setIcon(int resId) {
            iconView.setImageResource(resId);
            return this;
        }
    }

    public BottomNavBar(Context context) {
        this(context, null);
    }

    public BottomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Item newItem() {
        return new Item();
    }

    public void addItem(Item item) {
        items.add(item);
        // Width 0 with weight 1 splits the bar equally; with 4 items each gets a quarter of the
        // width.
        addView(item.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Pages the pager with adapter, an item a page; a tap on an item shows its page. */
    public void setupWithViewPager(final EasyViewPager viewPager, EasyViewPagerFragmentAdapter<Item> adapter) {
        adapter.setItems(items);
        viewPager.setAdapter(adapter);
        for (int i = 0; i < items.size(); i++) {
            // The loop index is copied into a final local per item, so each listener keeps its own
            // page index.
            final int position = i;
            items.get(i).view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, swiping to page 2 of 3 selects item 2 and unselects items 0 and 1.
                select(position);
            }
        });
        // The listener reports only later changes, so the current page is marked once here.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < items.size(); i++) {
            // setSelected on an item's layout passes the state down to its icon and title, which
            // lets selector drawables and color lists show the chosen tab.
            items.get(i).view.setSelected(i == position);
        }
    }
}
