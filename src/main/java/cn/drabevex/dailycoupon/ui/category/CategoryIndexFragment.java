/*
 * Loads the category list from the server into a three-column grid, with pull-to-refresh and a
 * loading or error view. onViewCreated wires the views and the adapter, shows loading and calls
 * onRefresh. onRefresh posts the request, and both the reply and any error go to showResult, whose
 * bindResult call either fills the grid or shows the error state. A retry tap shows loading and
 * calls onRefresh again, so the first load, a pull and a retry all take the same path.
 */
package cn.drabevex.dailycoupon.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drabevex.android.R;

import com.dalviria.easyandroid.EasyFragment;
import com.dalviria.easyandroid.EasyTypeAction;
import com.dalviria.easyandroid.bind.ViewBinder;
import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.http.EasyHttpPost;
import com.dalviria.easyandroid.model.result.ListResult;
import com.dalviria.easyandroid.tools.ParamsUtils;
import com.dalviria.easyandroid.utils.image.ImageLoader;
import com.dalviria.easyandroid.utils.json.JsonUtils;
import com.dalviria.easyandroid.view.loadinglayout.LoadingLayout;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.wrapper.CommonHeaderFooterAdapter;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;
import com.dalviria.easyandroid.view.titlebar.TitleBar;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The categories from the server in a grid; a tap opens the category's action.
 */
public class CategoryIndexFragment extends EasyFragment implements SwipeRefreshLayout.OnRefreshListener {
    private LoadingLayout loadingLayout;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonHeaderFooterAdapter<JsonObject> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the shared list layout, which holds the title bar, loading layout, refresh layout
        // and swipe_target list found below.
        rootView = inflater.inflate(R.layout.common_list_recyclerview_activity, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TitleBar) ViewBinder.findView(view, R.id.titlebar)).setTitle(R.string.category_title);
        loadingLayout = ViewBinder.findView(view, R.id.loading_layout);
        refreshLayout = ViewBinder.findView(view, R.id.refresh_layout);
        recyclerView = ViewBinder.findView(view, R.id.swipe_target);
        // With three columns, seven categories fill two full rows and one cell of a third.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new CommonHeaderFooterAdapter<JsonObject>(activity, R.layout.category_list_item) {
            @Override
            public void bindItem(ViewHolder holder, final JsonObject category, int position) {
                // name is final because the click listener below uses it as the title of the
                // action it starts.
                final String name = JsonUtils.getString(category, "name", "");
                ImageLoader.with(activity).load(JsonUtils.getString(category, "icon", "")).placeholder(R.drawable.banner_default).into(holder.getView(R.id.category_item_icon));
                holder.setText(R.id.category_item_name, name);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The category's type, action and args fields decide what opens; a missing
                        // field is passed as an empty string.
                        EasyTypeAction.startAction(activity, name, JsonUtils.getString(category, "type", ""), JsonUtils.getString(category, "action", ""), JsonUtils.getString(category, "args", ""));
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        loadingLayout.showLoading("");
        // The first load goes through the refresh handler, so it sends the same request as a pull.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        ((EasyHttpPost) EasyHttp.post(activity).url("/api/daogouGoods/categoryList")).params(ParamsUtils.getBaseParams(activity))
                .observeToEasyList(JsonObject.class).subscribe(new Consumer<ListResult<JsonObject>>() {
                    @Override
                    public void accept(ListResult<JsonObject> list) throws Throwable {
                        showResult(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // An error becomes a ListResult with code -1 and no data, so a network
                        // failure takes the same path as a failed reply.
                        showResult(new ListResult<JsonObject>(-1, throwable.getMessage(), null, null));
                    }
                });
    }

    private void showResult(ListResult<JsonObject> list) {
        // The reply can arrive after the fragment is detached, when its views and activity must
        // not be used, so the result is dropped then.
        if (isAdded()) {
            adapter.bindResult(activity, loadingLayout, refreshLayout, recyclerView, list.code, list.message, list.data, 1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry shows the loading view again before it reloads, as the first load
                    // does.
                    loadingLayout.showLoading("");
                    onRefresh();
                }
            });
        }
    }
}
