/*
 * Fragment pager adapter whose page count follows a private copy of the items, while the subclass
 * builds each page in createFragment; only the current page is resumed.
 */
package com.dalviria.easyandroid.view.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page a item; createFragment gives the page at a position.
 */
public abstract class EasyViewPagerFragmentAdapter<T> extends FragmentPagerAdapter {
    private final List<T> items = new ArrayList<>();

    public EasyViewPagerFragmentAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Copies the given items, so later changes to the caller's list do not change the count; a
     * null list throws.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public abstract Fragment createFragment(int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
