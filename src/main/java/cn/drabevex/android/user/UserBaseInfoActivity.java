/*
 * Shows the cached user's name, id, type and VIP expiry as one block of text; nothing is fetched
 * from the server.
 */
package cn.drabevex.android.user;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drabevex.android.R;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

/**
 * The signed-in user's details, from the cache.
 */
public class UserBaseInfoActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = TitleBar.newPage(this, getString(R.string.user_info_title));
        UserBase user = UserHelper.getUserBase(this, false);
        TextView info = new TextView(this);
        info.setPadding(32, 32, 32, 32);
        // A signed-out user sees only the user_type_0 text. Otherwise a forever VIP sees
        // user_vip_forever in place of the expiry, which other users see as stored, possibly null.
        info.setText(user == null ? getString(R.string.user_type_0) : getString(R.string.user_info, user.getNickName(), user.getUserId(),
                getString(UserHelper.getUserTypeName(user)), UserHelper.isForeverVip(user) ? getString(R.string.user_vip_forever) : user.getVipExpireAt()));
        layout.addView(info);
        setContentView(layout);
    }
}
