/*
 * Main screen with three bottom tabs tied to a view pager whose adapter creates the home, category
 * and "my" fragments by position. onCreate sets inherited EasyMainActivity flags: no double-back
 * exit, and the agreement, update and notice checks turned on. viewPager is assigned in initData,
 * so setCurrentPage and onActivityResult need initData to have run first. Activity results are
 * passed on to the pager.
 */
package cn.drabevex.vipshop.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.drabevex.dailycoupon.ui.category.CategoryIndexFragment;
import cn.drabevex.vipshop.R;

import com.dalviria.easyandroid.bind.ViewBinder;
import com.dalviria.easyandroid.ui.EasyMainActivity;
import com.dalviria.easyandroid.view.bottomnavbar.BottomNavBar;
import com.dalviria.easyandroid.view.viewpager.EasyViewPager;
import com.dalviria.easyandroid.view.viewpager.EasyViewPagerFragmentAdapter;

public class MainActivity extends EasyMainActivity {

    private EasyViewPager viewPager;

    @Override
    public void initData() {
        super.initData();

        viewPager = ViewBinder.findView(this, R.id.main_viewpager);
        BottomNavBar bottomNavBar = ViewBinder.findView(this, R.id.main_bottomnavbar);

        // Tabs are added in the order of createFragment positions 0, 1 and 2, though the third
        // uses the item_3 title and icon.
        bottomNavBar.addItem(bottomNavBar.newItem().setTitle(R.string.main_radio_item_0).
                setIcon(R.drawable.tab_0_selector));
        bottomNavBar.addItem(bottomNavBar.newItem().setTitle(R.string.main_radio_item_1).
                setIcon(R.drawable.tab_1_selector));
        bottomNavBar.addItem(bottomNavBar.newItem().setTitle(R.string.main_radio_item_3).
                setIcon(R.drawable.tab_3_selector));


        bottomNavBar.setupWithViewPager(viewPager, new EasyViewPagerFragmentAdapter<BottomNavBar.Item>(getSupportFragmentManager()) {
            @Override
            public Fragment createFragment(int position) {
                if(position == 0) {
                    // Only the home tab receives the inherited themeColor as an argument.
                    return new HomeFragment().setArgument("themeColor", themeColor);
                } else if(position == 1){
                    return new CategoryIndexFragment();
                } else {
                    // Any position other than 0 or 1 falls back to MyFragment.
                    return new MyFragment();
                }
            }
        });

     }

    @Override
    public boolean isSwipeBackEnabled() {
        // Swipe-back is turned off on this screen.
        return false;
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result on through the pager, so its fragments can handle results they
        // requested.
        viewPager.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate, overriding the inherited defaults.
        doubleBackExit = false;
        showAgreement = true;
        checkUpdate = true;
        checkNotice = true;
    }
}
