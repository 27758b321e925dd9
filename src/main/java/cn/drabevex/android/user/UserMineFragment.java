/*
 * An abstract "mine" page that inflates a fixed layout, wires the sign-in, VIP and partner
 * entries, and hands four container views to subclass hooks. onViewCreated binds the listeners and
 * calls the four init methods once. onResume reads the cached user again each time the page shows,
 * so a sign-in made elsewhere updates the name and avatar on return. The fragment arguments
 * showUserVip and showDaogouPartner hide their entries unless they equal "1", which is also their
 * default.
 */
package cn.drabevex.android.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.drabevex.android.R;

import com.dalviria.easyandroid.EasyFragment;
import com.dalviria.easyandroid.EasyTypeAction;
import com.dalviria.easyandroid.bind.ViewBinder;
import com.dalviria.easyandroid.utils.image.ImageLoader;

/**
 * The "mine" page: the user's avatar and nickname (a tap signs in), a VIP entry (showUserVip) and
 * a partner entry (showDaogouPartner), and four sections a subclass fills.
 */
public abstract class UserMineFragment extends EasyFragment {

    public abstract void initTopLayout(View view);

    public abstract void initServiceLayout(View view);

    public abstract void initBottomLayout(View view);

    public abstract void initMenuLayout(View view);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because onResume and updateUserInfo find their views in it, not in the
        // view passed to onViewCreated.
        rootView = inflater.inflate(R.layout.user_mine_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View.OnClickListener login = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a user is signed in this shows nothing; when nobody is, it opens the
                // sign-in screen.
                UserHelper.getUserBaseOrLogin(activity);
            }
        };
        ViewBinder.setOnClickListener(view, R.id.user_mine_avatar, login);
        ViewBinder.setOnClickListener(view, R.id.user_mine_nickname, login);
        // Only the exact string "1" shows the entry, and a missing argument defaults to "1"; "0",
        // "true" or any other value hides it.
        ViewBinder.findView(view, R.id.user_mine_vip).setVisibility(TextUtils.equals(getArgument("showUserVip", "1"), "1") ? View.VISIBLE : View.GONE);
        ViewBinder.setOnClickListener(view, R.id.user_mine_vip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VIP screen by class name through EasyTypeAction, with an empty title.
                EasyTypeAction.startAction(activity, "", "class", "cn.drabevex.android.user.UserVipInfoActivity");
            }
        });
        ViewBinder.findView(view, R.id.user_mine_partner).setVisibility(TextUtils.equals(getArgument("showDaogouPartner", "1"), "1") ? View.VISIBLE : View.GONE);
        ViewBinder.setOnClickListener(view, R.id.user_mine_partner, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyTypeAction.startAction(activity, getString(R.string.user_mine_partner), "url", "https://portal.example/partner");
            }
        });
        // Called after the shared entries are bound, so a subclass may change or hide those
        // entries inside these hooks.
        initTopLayout(ViewBinder.findView(view, R.id.user_mine_top));
        initServiceLayout(ViewBinder.findView(view, R.id.user_mine_service));
        initBottomLayout(ViewBinder.findView(view, R.id.user_mine_bottom));
        initMenuLayout(ViewBinder.findView(view, R.id.user_mine_menu));
    }

    @Override
    public void onResume() {
        super.onResume();
        UserBase user = UserHelper.getUserBase(activity, false);
        TextView nickName = ViewBinder.findView(rootView, R.id.user_mine_nickname);
        if (user == null) {
            nickName.setText(R.string.user_mine_login);
        } else {
            nickName.setText(user.getNickName());
        }
        // updateUserInfo reads the cache again itself, so an override also sees the current user.
        updateUserInfo();
    }

    /** Shows the user's avatar; a subclass may show more or otherwise. */
    public void updateUserInfo() {
        UserBase user = UserHelper.getUserBase(activity, false);
        ImageLoader.with(activity).load(user == null ? "" : user.getAvatar()).placeholder(R.drawable.avatar_default).circleCrop().into(ViewBinder.findView(rootView, R.id.user_mine_avatar));
    }
}
