/*
 * "My" tab built on UserMineFragment, with the VIP and partner sections turned off through
 * arguments. The four layout hooks do nothing, and updateUserInfo only loads the launcher icon as
 * a round avatar.
 */
package cn.drabevex.vipshop.ui;

import android.annotation.SuppressLint;
import android.view.View;

import cn.drabevex.android.user.UserMineFragment;
import cn.drabevex.vipshop.R;

import com.dalviria.easyandroid.bind.ViewBinder;
import com.dalviria.easyandroid.utils.image.ImageLoader;

public class MyFragment extends UserMineFragment {

    public MyFragment() {
        setArgument("showUserVip", "0");
        setArgument("showDaogouPartner", "0");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateUserInfo() {
        // Looks the avatar view up in rootView, so it must be called after the fragment's view
        // exists.
        ImageLoader.with(activity).loadResource(R.mipmap.ic_launcher).circleCrop().into(ViewBinder.findView(rootView, R.id.user_mine_avatar));// 头像
    }

    @Override
    public void initTopLayout(View view) {

    }

    @Override
    public void initServiceLayout(View view) {

    }

    @Override
    public void initBottomLayout(View view) {

    }

    @Override
    public void initMenuLayout(View view) {

    }

}
