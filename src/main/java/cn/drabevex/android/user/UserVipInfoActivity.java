/*
 * Shows the current user's membership state and a grid of purchasable goods, lets the user pick a
 * goods item and pay for it, and offers other ways to earn membership such as a rewarded ad.
 * onCreate reads the intent extras, binds the views and both adapters, and draws the user header.
 * onResume starts a refresh that fetches the user record and redraws the header through
 * finishRefresh and refreshUserInfo. loadData fills either the goods grid or the feature grid, and
 * selectedIndex is shared by the goods adapter, the feature grid it feeds, and createOrder.
 * createOrder starts the pay screen for a result, and an OK result runs onRefresh again.
 */
package cn.drabevex.android.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drabevex.adplus.AdExchangeHelper;
import cn.drabevex.adplus.AdManager;
import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.goods.GoodsPriceFormat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.EasyTypeAction;
import com.dalviria.easyandroid.bind.ViewBinder;
import com.dalviria.easyandroid.dialog.LoadingDialogFragment;
import com.dalviria.easyandroid.util.umeng.EventUtils;
import com.dalviria.easyandroid.utils.ClickUtils;
import com.dalviria.easyandroid.utils.LogUtils;
import com.dalviria.easyandroid.utils.ManifestUtils;
import com.dalviria.easyandroid.utils.NetworkUtils;
import com.dalviria.easyandroid.utils.PreferenceUtils;
import com.dalviria.easyandroid.utils.ToastUtils;
import com.dalviria.easyandroid.utils.app.ActivityUtils;
import com.dalviria.easyandroid.utils.app.DialogUtils;
import com.dalviria.easyandroid.utils.app.MarketUtils;
import com.dalviria.easyandroid.utils.image.ImageLoader;
import com.dalviria.easyandroid.utils.json.JsonUtils;
import com.dalviria.easyandroid.utils.social.SocialUtils;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.CommonAdapter;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public class UserVipInfoActivity extends EasyActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private TitleBar titleBar;

    /**
     * Pull-to-refresh container: onResume turns its spinner on, while finishRefresh and onPause
     * turn it off.
     */
    private RefreshLayout refreshLayout;

    /**
     * Header views, filled by refreshUserInfo in one of three states: VIP, logged-in non-VIP, or
     * logged out.
     */
    private LinearLayout userInfoLayout;
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView userTypeView;
    private TextView expireAtView;

    /**
     * Goods grid of raw JSON goods objects, read for goodsName, salePrice, originalPrice, goodsId
     * and content.
     */
    private RecyclerView goodsRecyclerView;
    private CommonAdapter<JsonObject> goodsAdapter;

    /**
     * Feature grid whose items carry title, desc, color and icon; its data is replaced either by
     * loadData directly or by goodsAdapter when it binds the selected goods row.
     */
    private RecyclerView featureRecyclerView;
    private CommonAdapter<JsonObject> featureAdapter;

    /**
     * Position of the chosen row, read by goodsAdapter to mark the selection and pick the
     * features, and by createOrder to pick the goods to buy; loadData sets it to the last position
     * of the list it fills, e.g. 3 goods gives 2.
     */
    private int selectedIndex = 0;

    /**
     * Intent extras read in onCreate; when a key is absent, cacheOnly defaults to "1",
     * canExchangeVip to the manifest meta-data value, and the rest to "".
     */
    private String cacheOnly;
    private String from;
    private String canExchangeVip;
    private String goodsType;
    private String template;

    /**
     * Created in loadData; the ad-exchange button in onClick reuses the same instance.
     */
    private AdManager adPlusHelper;

    /**
     * With no network it clears the inherited dataLoaded flag and returns before both the goods
     * request and the ad preload.
     */
    @Override
    public void loadData() {
        if(!NetworkUtils.isConnected(this)) {
            dataLoaded = false;
            return;
        }
        //获取商品列表
        UserVipApi.getVipGoods(this, goodsType, new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject result) throws Throwable {
                // A null response or any code other than 0 leaves both lists exactly as they were.
                if (result == null || JsonUtils.getInt(result, "code", -1) != 0) {
                    return;
                }
                JsonArray dataArray = JsonUtils.getJsonArray(result, "data");
                List<JsonObject> goodsList = JsonUtils.toList(dataArray, JsonObject.class);
                // An empty or missing data array hides both list sections.
                if(goodsList == null || goodsList.size() <= 0){
                    ViewBinder.setVisible(UserVipInfoActivity.this, R.id.user_vip_recyclerview1_layout, false);
                    ViewBinder.setVisible(UserVipInfoActivity.this, R.id.user_vip_recyclerview2_layout, false);
                }else{
                    // Picks one of three modes: when the pay preference is anything but "1"
                    // (default "1"), only the first goods' features are shown; a forever VIP sees
                    // the last goods' features; otherwise the full goods list is shown and binding
                    // the selected row fills the feature grid.
                    if (!TextUtils.equals(PreferenceUtils.getString(UserVipInfoActivity.this,"user_vip_order_pay_enable", "1"), "1")) {
                        List<JsonObject> featureList = JsonUtils.toList(JsonUtils.getJsonArray(goodsList.get(0), "content"), JsonObject.class);
                        selectedIndex = featureList.size() - 1;
                        featureAdapter.setData(featureList);
                    } else if (UserHelper.isForeverVip(UserVipInfoActivity.this)) {
                        List<JsonObject> featureList = JsonUtils.toList(JsonUtils.getJsonArray(goodsList.get(goodsList.size() - 1), "content"), JsonObject.class);
                        selectedIndex = featureList.size() - 1;
                        featureAdapter.setData(featureList);
                    } else {
                        // For example, 4 goods give selectedIndex 3, so the fourth cell is
                        // highlighted and its content drives the feature grid.
                        selectedIndex = goodsList.size() - 1;
                        goodsAdapter.setData(goodsList);
                    }
                }
            }
        });

        adPlusHelper = new AdManager();
        // Preloads the reward ad of reward type "no_ad" with amount 100. The fourth argument is
        // true unless the cacheOnly extra is exactly "0"; the click path always passes false.
        adPlusHelper.showRewardAd(this, "no_ad", 100.0F, !TextUtils.equals(cacheOnly, "0"), template, new AdManager.AdListener() {
            @Override
            public void onAdLoaded(String type) {

            }

            @Override
            public void onRenderSuccess(String type, View view) {

            }

            @Override
            public void onAdFailed(String type, int errorCode, String errorMsg) {
                // Failure is only logged during the preload; the click path shows the message as a
                // toast instead.
                LogUtils.log(type + "" + errorCode + "" + errorMsg);
            }

            @Override
            public void onReward(String type, String rewardType, float rewardAmount) {
                // A reward is exchanged only for a logged-in user; otherwise a login tip is shown
                // and the reward goes unused.
                UserBase user = UserHelper.getUserBase(UserVipInfoActivity.this, false);
                if(user == null) {
                    ToastUtils.show(UserVipInfoActivity.this, R.string.tips_login_first);
                    return;
                }

                // The raw exchange result is logged, and its "message" is toasted only when the
                // response has that key.
                AdExchangeHelper.exchange(UserVipInfoActivity.this, type, rewardType, rewardAmount, new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject result) throws Throwable {
                        LogUtils.log(JsonUtils.toJson(result));
                        if(result != null && result.has("message")) {
                            ToastUtils.showText(UserVipInfoActivity.this, JsonUtils.getString(result, "message", ""));
                        }
                    }
                });
            }

            @Override
            public void onAdClicked(String type) {

            }

            @Override
            public void onAdOpened(String type) {

            }

            @Override
            public void onAdStarted(String type) {

            }

            @Override
            public void onAdClosed(String type) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20081 is the request code createOrder passes when starting the pay screen; only an OK
        // result refetches the user so the header shows the new membership.
        if(requestCode == 20081 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * Fast repeat clicks are dropped, and a user who is not logged in is routed through
     * getUserBaseOrLogin and the click ends there, so every button below needs a login. Ids are
     * tested with separate ifs, but one view has one id, so at most one branch runs.
     */
    @Override
    public void onClick(View view) {
        if(ClickUtils.isFastClick()){
            return;
        }

        if(UserHelper.getUserBaseOrLogin(this) == null){
            return;
        }

        if(view.getId() == R.id.user_vip_user_info){
            EventUtils.onEvent(this, "USER_CENTER_ITEM", "USER_MINE_USER_INFO");
            EasyTypeAction.startAction(this, "","class", "cn.drabevex.android.user.UserBaseInfoActivity");
        }
        // Shows the reward ad on demand with the fourth argument false; reward handling matches
        // the preload listener in loadData.
        if(view.getId() == R.id.user_vip_adplus_exchange){
            EventUtils.onEvent(this, "USER_CENTER_ITEM", "USER_VIP_ADPLUS_EXCHANGE");
            adPlusHelper.showRewardAd(this, "no_ad", 100.0F, false, template, new AdManager.AdListener() {
                @Override
                public void onAdLoaded(String type) {

                }

                @Override
                public void onRenderSuccess(String type, View view) {

                }

                @Override
                public void onAdFailed(String type, int errorCode, String errorMsg) {
                    // Unlike the preload listener, a failure here is shown to the user.
                    ToastUtils.showText(UserVipInfoActivity.this, errorMsg);
                }

                @Override
                public void onReward(String type, String rewardType, float rewardAmount) {
                    UserBase user = UserHelper.getUserBase(UserVipInfoActivity.this, false);
                    if(user == null) {
                        ToastUtils.show(UserVipInfoActivity.this, R.string.tips_login_first);
                        return;
                    }

                    AdExchangeHelper.exchange(UserVipInfoActivity.this, type, rewardType, rewardAmount, new Consumer<JsonObject>() {
                        @Override
                        public void accept(JsonObject jsonObject) throws Throwable {
                            LogUtils.log(JsonUtils.toJson(jsonObject));
                            if(jsonObject != null && jsonObject.has("message")) {
                                ToastUtils.showText(UserVipInfoActivity.this, JsonUtils.getString(jsonObject, "message", ""));
                            }
                        }
                    });
                }

                @Override
                public void onAdClicked(String type) {

                }

                @Override
                public void onAdOpened(String type) {

                }

                @Override
                public void onAdStarted(String type) {

                }

                @Override
                public void onAdClosed(String type) {

                }
            });
        }
        if(view.getId() == R.id.user_vip_app_feedback){
            EventUtils.onEvent(this, "USER_CENTER_ITEM", "USER_VIP_HAOPING_EXCHANGE");

            // The feedback screen receives a query-style parameter string: custom names this
            // screen as the source and tag carries the user_type_20 string.
            EasyTypeAction.startAction(this, "","class", "cn.drabevex.android.feedback.FeedbackActivity", "custom=from_user_vip_activity&tag=" + getString(R.string.user_type_20));
        }
        if(view.getId() == R.id.user_vip_haoping_exchange){
            EventUtils.onEvent(this, "USER_CENTER_ITEM", "USER_VIP_HAOPING_EXCHANGE");

            MarketUtils.openAppDetail(this, getPackageName());
        }
        // This button only records an event; no screen is opened.
        if(view.getId() == R.id.user_vip_code_exchange){
            EventUtils.onEvent(this, "USER_CENTER_ITEM", "USER_VIP_CODE_EXCHANGE");
        }
        if(view.getId() == R.id.user_vip_order_list){
            EventUtils.onEvent(this, "USER_CENTER_ITEM", "USER_VIP_ORDER_LIST");
            // goodsType, which is "" when the extra was absent, is appended as the payGoodsType
            // query value.
            EasyTypeAction.startAction(this, "订单记录", "url", "https://portal.example/user/vipUserOrderList?payGoodsType="+goodsType);
        }

        if(view.getId() == R.id.user_vip_combo_times_reduce_list){
            EventUtils.onEvent(this, "USER_CENTER_ITEM", "USER_VIP_ORDER_LIST");
            EasyTypeAction.startAction(this, "套餐消费记录", "url", "https://portal.example/user/userComboTimesReduceList?payGoodsType="+goodsType);
        }

        if(view.getId() == R.id.user_vip_tips){
            EventUtils.onEvent(this, "USER_CENTER_ITEM", "USER_VIP_TIPS");
            EasyTypeAction.startAction(this, "去广告说明", "url", "https://portal.example/help?id=1005");
        }

        if(view.getId() == R.id.user_vip_info_phone){
            // Dials through a "tel:" action built from the phone_number meta-data; onCreate shows
            // this button only when that value is non-empty.
            EasyTypeAction.startAction(this, "", "action", "tel:" + ManifestUtils.getMetaData(this, "phone_number"));
        }

        if(view.getId() == R.id.user_vip_info_weixin){
            final String weixinName = ManifestUtils.getMetaData(this, "weixin_name");
            // Only state 1 with a non-empty result goes on to openWeixin, and its boolean picks
            // the toast: the copied tip or the not-installed tip.
            DialogUtils.showMessage(this, weixinName, new DialogUtils.Callback<CharSequence>() {
                @Override
                public void onResult(int state, CharSequence result) {
                    if(state != 1 || TextUtils.isEmpty(result)){
                        return;
                    }
                    if(SocialUtils.openWeixin(UserVipInfoActivity.this, weixinName)){
                        ToastUtils.show(UserVipInfoActivity.this, R.string.tips_weixin_copyed);
                    }else{
                        ToastUtils.show(UserVipInfoActivity.this, R.string.social_weixin_not_install);
                    }
                }
            });
        }
        if(view.getId() == R.id.user_vip_info_weibo){
            // A false return from openWeibo, or from openQQ below, shows the matching
            // not-installed tip.
            if(!SocialUtils.openWeibo(this, null)){
                ToastUtils.show(this, R.string.social_weibo_not_install);
            }
        }
        if(view.getId() == R.id.user_vip_info_qq_group){
            if(!SocialUtils.openQQ(this, null)){
                ToastUtils.show(this, R.string.social_qq_not_install);
            }
        }
        if(view.getId() == R.id.user_vip_buy_now){
            createOrder();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra falls back to its default only when the key is absent, so extras are read
        // before the views are bound, because canExchangeVip drives button visibility further
        // down.
        this.cacheOnly = getIntent().hasExtra("cacheOnly") ? getIntent().getStringExtra("cacheOnly") : "1";
        this.from = getIntent().hasExtra("from") ? getIntent().getStringExtra("from") : "";
        this.canExchangeVip = getIntent().hasExtra("canExchangeVip") ? getIntent().getStringExtra("canExchangeVip") : ManifestUtils.getMetaData(this, "user_vip_exchange_enable");
        this.goodsType = getIntent().hasExtra("goodsType") ? getIntent().getStringExtra("goodsType") : "";
        this.template = getIntent().hasExtra("template") ? getIntent().getStringExtra("template") : "";
        setContentView(R.layout.user_vip_info_activity);
        this.titleBar = ViewBinder.findView(this, R.id.titlebar);
        titleBar.setLeftAction(new TitleBar.BackAction(this));
        titleBar.setTitle(R.string.user_vip_title);

        userInfoLayout = ViewBinder.findView(this, R.id.user_vip_user_info);
        avatarView = ViewBinder.findView(this, R.id.user_vip_avatar);
        nickNameView = ViewBinder.findView(this, R.id.user_vip_nick_name);
        userTypeView = ViewBinder.findView(this, R.id.user_vip_user_type);
        expireAtView = ViewBinder.findView(this, R.id.user_vip_expireat);

        refreshLayout = ViewBinder.findView(this, R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        goodsAdapter = new CommonAdapter<JsonObject>(this, R.layout.user_vip_recyclerview1_item) {
            @Override
            public void convert(ViewHolder viewHolder, JsonObject item, int position) {
                viewHolder.setText(R.id.user_vip_recyclerview1_item_goods_name, JsonUtils.getString(item, "goodsName", ""));
                // A missing price reads as 0.0 before GoodsPriceFormat formats it, and the sale
                // price is prefixed with the currency sign.
                viewHolder.setText(R.id.user_vip_recyclerview1_item_sale_price, "￥" + GoodsPriceFormat.format(JsonUtils.getDouble(item, "salePrice", 0.0)));
                viewHolder.setText(R.id.user_vip_recyclerview1_item_original_price, "原价￥" + GoodsPriceFormat.format(JsonUtils.getDouble(item, "originalPrice", 0.0)));
                ((TextView)viewHolder.getView(R.id.user_vip_recyclerview1_item_original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                //设置是否选中
                viewHolder.setSelected(R.id.user_vip_recyclerview1_item_layout, selectedIndex == position);
                // Binding the selected row is what fills the feature grid, so the features follow
                // the selection with no separate call; a goods item without "content" leaves the
                // previous features in place.
                if(selectedIndex == position) {
                    if(JsonUtils.has(item, "content")) {
                        List<JsonObject> featureList = JsonUtils.toList(JsonUtils.getJsonArray(item, "content"), JsonObject.class);
                        featureAdapter.setData(featureList);
                    }
                }

                // Tapping a cell stores its position and rebinds every row, which moves the
                // highlight and reloads the features through the branch above.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                });
            }
        };
        goodsRecyclerView = ViewBinder.findView(this, R.id.user_vip_recyclerview1);
        // Four columns; nested scrolling is off so the grid scrolls with its parent instead of on
        // its own.
        goodsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        goodsRecyclerView.setNestedScrollingEnabled(false);
        goodsRecyclerView.setAdapter(goodsAdapter);

        featureAdapter = new CommonAdapter<JsonObject>(this, R.layout.user_vip_recyclerview2_item) {
            @Override
            public void convert(ViewHolder viewHolder, JsonObject item, int position) {
                viewHolder.setText(R.id.user_vip_recyclerview2_item_title, JsonUtils.getString(item, "title", ""));
                viewHolder.setText(R.id.user_vip_recyclerview2_item_desc, JsonUtils.getString(item, "desc", ""));

                String colorStr = JsonUtils.getString(item, "color", "");
                // The color is parsed only when it starts with "#", in the forms Color.parseColor
                // accepts, such as #RRGGBB or #AARRGGBB.
                if(!TextUtils.isEmpty(colorStr) && colorStr.startsWith("#")) {
                    viewHolder.setTextColor(R.id.user_vip_recyclerview2_item_title, Color.parseColor(colorStr));
                }

                String icon = JsonUtils.getString(item, "icon", "");
                // The icon loads only for an http or https URL; otherwise no load is started for
                // this row.
                if(!TextUtils.isEmpty(icon) && URLUtil.isNetworkUrl(icon)) {
                    ImageLoader.with(context).load(icon)
                            .into(viewHolder.getView(R.id.user_vip_recyclerview2_item_icon));
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a feature shows its desc as a toast.
                        ToastUtils.showText(UserVipInfoActivity.this, JsonUtils.getString(item, "desc", ""));
                    }
                });
            }
        };
        featureRecyclerView = ViewBinder.findView(this, R.id.user_vip_recyclerview2);
        // Two columns for features, with nested scrolling off as for the goods grid.
        featureRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        featureRecyclerView.setNestedScrollingEnabled(false);
        featureRecyclerView.setAdapter(featureAdapter);

        ViewBinder.setOnClickListener(this, R.id.user_vip_user_info, this);
        ViewBinder.setOnClickListener(this, R.id.user_vip_code_exchange, this);
        ViewBinder.setOnClickListener(this, R.id.user_vip_order_list, this);
        ViewBinder.setOnClickListener(this, R.id.user_vip_combo_times_reduce_list, this);
        ViewBinder.setOnClickListener(this, R.id.user_vip_tips, this);
        ViewBinder.setOnClickListener(this, R.id.user_vip_buy_now, this);
        // The buy button shows only for a user who is not a forever VIP while the pay preference
        // is "1".
        ViewBinder.setVisible(this, R.id.user_vip_buy_now_layout, !UserHelper.isForeverVip(this) && TextUtils.equals(PreferenceUtils.getString(this,"user_vip_order_pay_enable", "1"), "1"));

        ViewBinder.setOnClickListener(this, R.id.user_vip_adplus_exchange, this);
        // The three exchange buttons hide only when canExchangeVip is exactly "0"; a null value
        // keeps them visible.
        ViewBinder.setVisible(this, R.id.user_vip_adplus_exchange, !TextUtils.equals(canExchangeVip, "0"));
        ViewBinder.setOnClickListener(this, R.id.user_vip_app_feedback, this);
        ViewBinder.setVisible(this, R.id.user_vip_app_feedback, !TextUtils.equals(canExchangeVip, "0"));
        ViewBinder.setOnClickListener(this, R.id.user_vip_haoping_exchange, this);
        ViewBinder.setVisible(this, R.id.user_vip_haoping_exchange, !TextUtils.equals(canExchangeVip, "0"));
        // Each contact button appears only when its manifest meta-data value is non-empty.
        ViewBinder.setVisible(this, R.id.user_vip_info_phone, !TextUtils.isEmpty(ManifestUtils.getMetaData(this, "phone_number")));
        ViewBinder.setOnClickListener(this, R.id.user_vip_info_phone, this);
        ViewBinder.setVisible(this, R.id.user_vip_info_weixin, !TextUtils.isEmpty(ManifestUtils.getMetaData(this, "weixin_name")));
        ViewBinder.setOnClickListener(this, R.id.user_vip_info_weixin, this);
        ViewBinder.setVisible(this, R.id.user_vip_info_weibo, !TextUtils.isEmpty(ManifestUtils.getMetaData(this, "weibo_name")));
        ViewBinder.setOnClickListener(this, R.id.user_vip_info_weibo, this);
        ViewBinder.setVisible(this, R.id.user_vip_info_qq_group, !TextUtils.isEmpty(ManifestUtils.getMetaData(this, "qq_group_number")));
        ViewBinder.setOnClickListener(this, R.id.user_vip_info_qq_group, this);

        // The header is drawn from the cached user right away; onResume then fetches a fresh copy.
        refreshUserInfo();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Turns the spinner off when leaving the screen, even if a fetch is still pending;
        // onResume turns it on again with a new fetch.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the front, including right after onCreate and after the pay screen,
        // shows the spinner and refetches the user.
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Buys the goods at selectedIndex and stops without a request if getItem returns null. A
     * loading dialog covers the request and is dismissed first in the callback. The message is
     * toasted whenever the response has a code, and only code 0 goes on. The order fields become
     * the pay screen's parameters, e.g. orderPrefix=A&orderId=1&subject=S&body=B&payPrice=9.9, and
     * the screen starts with the request code onActivityResult watches.
     */
    public void createOrder() {
        EventUtils.onEvent(this, "USER_CENTER_ITEM", "USER_VIP_BUY_NOW");

        JsonObject goodsJson = goodsAdapter.getItem(selectedIndex);
        if(goodsJson == null){
            return;
        }

        String goodsId = JsonUtils.getString(goodsJson, "goodsId", "");
        LoadingDialogFragment.newInstance().text(R.string.tips_submitting).show(this);
        UserVipApi.createVipOrder(this, goodsId, "1", "", "", new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject result) throws Throwable {
                LoadingDialogFragment.dismiss(UserVipInfoActivity.this);

                if (result == null || !result.has("code")) {
                    return;
                }
                ToastUtils.showText(UserVipInfoActivity.this, JsonUtils.getString(result, "message", ""));
                if(JsonUtils.getInt(result, "code", -1) != 0){
                    return;
                }

                JsonObject order = JsonUtils.getJsonObject(result, "data");
                // Missing order fields become empty strings, so the parameter string always has
                // all five keys.
                String orderPrefix = JsonUtils.getString(order, "orderPrefix", "");
                String orderId = JsonUtils.getString(order, "orderId", "");
                String subject = JsonUtils.getString(order, "subject", "");
                String body = JsonUtils.getString(order, "body", "");
                String payPrice = JsonUtils.getString(order, "payPrice", "");


                StringBuilder payParams = new StringBuilder();
                payParams.append("orderPrefix=").append(orderPrefix)
                        .append("&orderId=").append(orderId)
                        .append("&subject=").append(subject)
                        .append("&body=").append(body)
                        .append("&payPrice=").append(payPrice);
                EasyTypeAction.startActionForResult(UserVipInfoActivity.this, "", "class", "cn.drabevex.android.pay.PayActivity", payParams.toString(), 20081);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Skips the fetch once the activity is destroyed, since the callback would touch its
        // views.
        if(ActivityUtils.isDestroyed(this)){
            return;
        }
        // The fetched object itself is not read: finishRefresh redraws from UserHelper, which is
        // expected to hold the refreshed user.
        UserBaseApi.fetchUserBase(this).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(@NonNull JsonObject userBase) throws Throwable {
                finishRefresh();
            }
        });
    }

    public void finishRefresh() {
        refreshLayout.setRefreshing(false);
        refreshUserInfo();
    }

    /**
     * Redraws the header in one of three states. A VIP shows an expiry line, and the goods section
     * is hidden for a forever VIP. A logged-in non-VIP shows an empty expiry, with the goods
     * section following the pay preference. A logged-out user gets the placeholder avatar, a
     * centered layout, the user_type_0 name, hidden type and expiry, and the same pay-preference
     * rule.
     */
    @SuppressLint("SetTextI18n")
    public void refreshUserInfo() {
        UserBase user = UserHelper.getUserBase(this, false);
        if(user != null && UserHelper.isVip(user)) {
            ImageLoader.with(this).load(user.getAvatar()).placeholder(R.drawable.avatar_default).circleCrop().into(avatarView);
            userInfoLayout.setGravity(Gravity.NO_GRAVITY);
            nickNameView.setText(user.getNickName());
            userTypeView.setVisibility(View.VISIBLE);
            userTypeView.setBackgroundResource(UserHelper.getUserTypeBackground(user));
            userTypeView.setText(UserHelper.getUserTypeName(user));
            // The expiry line joins the label, a full-width colon, and either the forever string
            // or getVipExpireAt.
            expireAtView.setText(getString(R.string.user_vip_expireat)+"："+(UserHelper.isForeverVip(user)?getString(R.string.user_vip_forever):user.getVipExpireAt()));
            expireAtView.setVisibility(View.VISIBLE);
            ViewBinder.setVisible(this, R.id.user_vip_recyclerview1_layout, !UserHelper.isForeverVip(user));
        } else if(user != null) {
            ImageLoader.with(this).load(user.getAvatar()).placeholder(R.drawable.avatar_default).circleCrop().into(avatarView);
            userInfoLayout.setGravity(Gravity.NO_GRAVITY);
            nickNameView.setText(user.getNickName());
            userTypeView.setVisibility(View.VISIBLE);
            userTypeView.setBackgroundResource(UserHelper.getUserTypeBackground(user));
            userTypeView.setText(UserHelper.getUserTypeName(user));
            expireAtView.setText("");
            expireAtView.setVisibility(View.VISIBLE);
            ViewBinder.setVisible(this, R.id.user_vip_recyclerview1_layout, TextUtils.equals(PreferenceUtils.getString(this,"user_vip_order_pay_enable", "1"), "1"));
        }else {
            // Loading "" leaves only the placeholder avatar, cropped to a circle like a real one.
            ImageLoader.with(this).load("").placeholder(R.drawable.avatar_default).circleCrop().into(avatarView);
            userInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
            nickNameView.setText(R.string.user_type_0);
            userTypeView.setVisibility(View.GONE);
            userTypeView.setBackgroundResource(R.drawable.user_type_10);
            userTypeView.setText("");
            expireAtView.setText("");
            expireAtView.setVisibility(View.GONE);
            ViewBinder.setVisible(this, R.id.user_vip_recyclerview1_layout, TextUtils.equals(PreferenceUtils.getString(this,"user_vip_order_pay_enable", "1"), "1"));
        }
    }
}
