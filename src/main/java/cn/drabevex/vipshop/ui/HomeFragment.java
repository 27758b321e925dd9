/*
 * Home tab: a GoodsInitFragment set up through string arguments in the constructor, with a title
 * bar and back action, search and sort layout mode 1, grid mode 0 and empty titles. Both init
 * hooks do nothing.
 */
package cn.drabevex.vipshop.ui;

import cn.drabevex.dailycoupon.ui.goods.GoodsInitFragment;

import com.google.gson.JsonObject;

public class HomeFragment extends GoodsInitFragment {

    public HomeFragment() {
        setArgument("title", "");
        setArgument("showTitleBar", "1");
        setArgument("showBackAction", "1");
        setArgument("searchLayoutMode", "1");
        setArgument("sortLayoutMode", "1");
        setArgument("goodsGridMode", "0");
        setArgument("toutiaoTitle", "");
    }

    @Override
    public void onInitData(JsonObject args) {

    }

    @Override
    public void onInitExtra(JsonObject args) {

    }
}
