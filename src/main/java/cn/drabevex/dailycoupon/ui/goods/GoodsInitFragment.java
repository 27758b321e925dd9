/*
 * Builds a configurable goods list page for a subclass to extend. onViewCreated copies every
 * string argument into a JsonObject, shows or hides the title bar, search box, sort bar and
 * headline from "1" flags, picks a grid or a list, then calls onInitData and onInitExtra with that
 * object before the first load. Loading is paged: onRefresh asks for page 1, onLoadMore for the
 * page after the adapter's, and each sort change restarts at page 1. request keeps one live
 * Disposable, so a newer request cancels the older one, and showResult passes replies and
 * failures, with a retry listener, to the adapter's bindResult.
 */
package cn.drabevex.dailycoupon.ui.goods;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.special.SpecialRequests;

import com.dalviria.easyandroid.EasyFragment;
import com.dalviria.easyandroid.EasyTypeAction;
import com.dalviria.easyandroid.bind.ViewBinder;
import com.dalviria.easyandroid.model.result.ListResult;
import com.dalviria.easyandroid.utils.ClickUtils;
import com.dalviria.easyandroid.utils.image.ImageLoader;
import com.dalviria.easyandroid.utils.json.JsonUtils;
import com.dalviria.easyandroid.view.loadinglayout.LoadingLayout;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.wrapper.CommonHeaderFooterAdapter;
import com.dalviria.easyandroid.view.swiperefreshlayout.OnLoadMoreListener;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;
import com.dalviria.easyandroid.view.titlebar.TitleBar;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A goods page set up by string arguments ("1"/"0" flags): title bar (showTitleBar, title,
 * showBackAction), search box (searchLayoutMode), sort bar (sortLayoutMode), grid or list
 * (goodsGridMode), a headline (toutiaoTitle) and themeColor for the chosen sort. The goods come
 * page by page from the special goods request, filtered by goodsType, specialId and specialTab.
 */
public abstract class GoodsInitFragment extends EasyFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    private LoadingLayout loadingLayout;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonHeaderFooterAdapter<JsonObject> adapter;
    /**
     * The tag of the checked sort button, sent with every request; "0" until a sort is picked or a
     * subclass sets another value in its init hooks.
     */
    protected String sortType = "0";
    /**
     * Holds only the latest page request; request disposes it before starting another and
     * onDestroyView disposes it when the view goes away.
     */
    protected Disposable requestDisposable;

    /**
     * Called before onInitExtra and before the first request, so a subclass can set fields such as
     * sortType that page 1 already reads.
     */
    public abstract void onInitData(JsonObject args);

    /**
     * Called right after onInitData with the same args object, still before the first request.
     */
    public abstract void onInitExtra(JsonObject args);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.goods_init_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every argument is read back as a string; a bundle value of another type comes out as ""
        // here.
        JsonObject args = new JsonObject();
        if (getArguments() != null) {
            for (String key : getArguments().keySet()) {
                args.addProperty(key, getArgument(key, ""));
            }
        }

        TitleBar titleBar = ViewBinder.findView(view, R.id.goods_titlebar);
        titleBar.setVisibility(isOn("showTitleBar") ? View.VISIBLE : View.GONE);
        titleBar.setTitle(getArgument("title", ""));
        if (isOn("showBackAction")) {
            titleBar.setLeftAction(new TitleBar.BackAction(activity));
        }

        ViewBinder.findView(view, R.id.goods_search_layout).setVisibility(isOn("searchLayoutMode") ? View.VISIBLE : View.GONE);
        final EditText searchInput = ViewBinder.findView(view, R.id.goods_search_input);
        ViewBinder.setOnClickListener(view, R.id.goods_search_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword still opens the search page; Uri.encode escapes spaces and '&'
                // so the keyword can't break the query.
                String keyword = searchInput.getText().toString().trim();
                EasyTypeAction.startAction(activity, keyword, "url", "https://portal.example/search?keyword=" + Uri.encode(keyword));
            }
        });

        RadioGroup sortLayout = ViewBinder.findView(view, R.id.goods_sort_layout);
        sortLayout.setVisibility(isOn("sortLayoutMode") ? View.VISIBLE : View.GONE);
        String themeColor = getArgument("themeColor", "");
        // State lists are matched in order, so the empty set must come last as the fallback for
        // unchecked buttons. The checked colour is themeColor when given, else red; a themeColor
        // that Color.parseColor can't read throws here.
        ColorStateList sortColors = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{TextUtils.isEmpty(themeColor) ? Color.RED : Color.parseColor(themeColor), Color.DKGRAY});
        // Every child of the sort group is cast to RadioButton, so that layout may hold only radio
        // buttons.
        for (int i = 0; i < sortLayout.getChildCount(); i++) {
            ((RadioButton) sortLayout.getChildAt(i)).setTextColor(sortColors);
        }
        sortLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The sort key is the checked button's tag; a button without a tag sends the text
                // "null".
                sortType = "" + group.findViewById(checkedId).getTag();
                loadingLayout.showLoading("");
                onRefresh();
            }
        });

        TextView toutiao = ViewBinder.findView(view, R.id.goods_toutiao_title);
        toutiao.setText(getArgument("toutiaoTitle", ""));
        // The headline is hidden when toutiaoTitle is missing or empty.
        toutiao.setVisibility(TextUtils.isEmpty(getArgument("toutiaoTitle", "")) ? View.GONE : View.VISIBLE);

        loadingLayout = ViewBinder.findView(view, R.id.loading_layout);
        refreshLayout = ViewBinder.findView(view, R.id.refresh_layout);
        recyclerView = ViewBinder.findView(view, R.id.swipe_target);
        // goodsGridMode "1" gives two columns; any other value a single-column list.
        recyclerView.setLayoutManager(isOn("goodsGridMode") ? new GridLayoutManager(activity, 2) : new LinearLayoutManager(activity));
        adapter = new CommonHeaderFooterAdapter<JsonObject>(activity, R.layout.goods_list_item) {
            @Override
            public void bindItem(ViewHolder holder, final JsonObject goods, int position) {
                // Missing fields fall back to "" and a price of 0, which shows as "￥0".
                ImageLoader.with(activity).load(JsonUtils.getString(goods, "pic", "")).placeholder(R.drawable.banner_default).into(holder.getView(R.id.goods_item_pic));
                holder.setText(R.id.goods_item_title, JsonUtils.getString(goods, "title", ""));
                holder.setText(R.id.goods_item_price, "￥" + GoodsPriceFormat.format(JsonUtils.getDouble(goods, "price", 0)));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a click that isFastClick does not flag opens the item's action, so
                        // a quick double tap opens one screen.
                        if (!ClickUtils.isFastClick()) {
                            EasyTypeAction.startAction(activity, JsonUtils.getString(goods, "title", ""), JsonUtils.getString(goods, "type", ""),
                                    JsonUtils.getString(goods, "action", ""), JsonUtils.getString(goods, "args", ""));
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh calls onRefresh and reaching the list end calls onLoadMore, both on this
        // fragment.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(recyclerView, this);

        // Both hooks run before the first request so the arguments and any sortType they set apply
        // to page 1.
        onInitData(args);
        onInitExtra(args);
        loadingLayout.showLoading("");
        onRefresh();
    }

    /**
     * A flag is on only when its argument is exactly "1"; a missing flag or any other value counts
     * as off.
     */
    private boolean isOn(String flag) {
        return TextUtils.equals(getArgument(flag, "0"), "1");
    }

    @Override
    public void onRefresh() {
        // Pages are numbered from 1.
        request(1);
    }

    @Override
    public void onLoadMore() {
        request(adapter.getPage() + 1);
    }

    private void request(final int page) {
        // Dropping the earlier request means a slow reply for an old sort or page can't land after
        // a newer one and mix results.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // Filters come from the fragment arguments on every call, while sortType and the page size
        // come from the current state and the adapter.
        requestDisposable = SpecialRequests.buildSpecialGoodsRequest(activity, getArgument("goodsType", ""), sortType, getArgument("specialId", ""),
                getArgument("specialTab", ""), adapter.getPageSize(), page).observeToEasyList(JsonObject.class).subscribe(new Consumer<ListResult<JsonObject>>() {
            @Override
            public void accept(ListResult<JsonObject> list) throws Throwable {
                showResult(list, page);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // A failure becomes code -1 with the exception message and no data or json, so it
                // passes through the same bindResult path as a server reply.
                showResult(new ListResult<JsonObject>(-1, throwable.getMessage(), null, null), page);
            }
        });
    }

    private void showResult(ListResult<JsonObject> list, int page) {
        // Replies can arrive after the fragment is detached; only an attached fragment touches its
        // views.
        if (isAdded()) {
            // The retry listener shows the loading state and restarts from page 1, the same steps
            // as a sort change.
            adapter.bindResult(activity, loadingLayout, refreshLayout, recyclerView, list.code, list.message, list.data, page, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingLayout.showLoading("");
                    onRefresh();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending page request so its reply never reaches the old views.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
    }
}
