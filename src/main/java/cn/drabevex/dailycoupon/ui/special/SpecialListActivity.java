/*
 * Shows a paged list of specials, where pull-to-refresh loads page 1 and load-more asks for the
 * page after the adapter's current one. Both paths share requestDisposable: each new request first
 * disposes any request still running, so only the latest response reaches showResult. Success and
 * failure both end in showResult, which hands code, message, data and page to the adapter's
 * bindResult; a failure becomes a ListResult with code -1 and the throwable's message. initData
 * uses the views and adapter bound in onCreate, so it must run after onCreate.
 */
package cn.drabevex.dailycoupon.ui.special;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drabevex.android.R;
import cn.drabevex.android.sharetoken.ShareTokenUtils;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.bind.ViewBinder;
import com.dalviria.easyandroid.model.result.ListResult;
import com.dalviria.easyandroid.utils.NetworkUtils;
import com.dalviria.easyandroid.utils.app.ActivityUtils;
import com.dalviria.easyandroid.view.loadinglayout.LoadingLayout;
import com.dalviria.easyandroid.view.swiperefreshlayout.OnLoadMoreListener;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public class SpecialListActivity extends EasyActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    private LoadingLayout loadingLayout;
    private RefreshLayout refreshLayout;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private SpecialListAdapter adapter;
    /**
     * The one request in flight for refresh and load-more alike; it is replaced only after the old
     * one is disposed.
     */
    protected Disposable requestDisposable;

    @Override
    public void onLoadMore() {
        // Once the activity is destroyed no new request starts, so nothing binds into dead views.
        if (ActivityUtils.isDestroyed(this)) {
            return;
        }

        // Cancels a pending refresh or earlier load-more so two responses cannot race to bind.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        // Asks for the next page at the same page size; for example, with page 2 shown it requests
        // page 3.
        requestDisposable = SpecialRequests.buildSpecialListRequest(this, adapter.getPageSize(), adapter.getPage() + 1).observeToEasyList(Special.class).subscribe(new Consumer<ListResult<Special>>() {
            @Override
            public void accept(@NonNull ListResult<Special> list) throws Throwable {
                // The page number is read again from the adapter when the response arrives, not
                // saved from the request.
                showResult(list, adapter.getPage() + 1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Throwable {
                // A failure is turned into a result with code -1 and null data, so the adapter
                // shows the error through the same path as a success.
                showResult(new ListResult<Special>(-1, throwable.getMessage(), null, null), adapter.getPage() + 1);
            }
        });
    }

    @Override
    public void initData() {
        // When offline, no request is made; the error view's retry calls initData again, which
        // checks the network again.
        if (NetworkUtils.isConnected(this)) {
            loadingLayout.showLoading("");
            onRefresh();
        } else {
            loadingLayout.showError(getString(R.string.tips_no_network), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initData();
                }
            });
        }
    }

    /**
     * Drops results that arrive after destruction; otherwise the adapter decides loading, empty,
     * error or list state from code and data, with a retry that reruns initData.
     */
    public void showResult(ListResult<Special> list, int page) {
        if (ActivityUtils.isDestroyed(this)) {
            return;
        }
        adapter.bindResult(this, loadingLayout, refreshLayout, recyclerView, list.code, list.message, list.data, page, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This layout must contain the loading_layout, refresh_layout, titlebar and swipe_target
        // ids looked up below.
        setContentView(R.layout.common_list_recyclerview_activity);

        loadingLayout = ViewBinder.findView(this, R.id.loading_layout);
        refreshLayout = ViewBinder.findView(this, R.id.refresh_layout);
        titleBar = ViewBinder.findView(this, R.id.titlebar);
        recyclerView = ViewBinder.findView(this,R.id.swipe_target);

        titleBar.setTitle(R.string.special_list_title);
        titleBar.setLeftAction(new TitleBar.BackAction(this));

        adapter = new SpecialListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Registers this activity as the load-more listener for the recycler view.
        refreshLayout.setOnLoadMoreListener(recyclerView, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareTokenUtils.check(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the refresh spinner when leaving, so it is not still spinning on return.
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the last request so its callbacks do not run after the activity is gone.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
    }

    @Override
    public void onRefresh() {
        if (ActivityUtils.isDestroyed(this)) {
            return;
        }

        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        // Refresh always requests page 1 at the adapter's page size.
        requestDisposable = SpecialRequests.buildSpecialListRequest(this, adapter.getPageSize(), 1).observeToEasyList(Special.class).subscribe(new Consumer<ListResult<Special>>() {
            @Override
            public void accept(@NonNull ListResult<Special> list) throws Throwable {
                showResult(list, 1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Throwable {
                showResult(new ListResult<Special>(-1, throwable.getMessage(), null, null), 1);
            }
        });
    }


}
