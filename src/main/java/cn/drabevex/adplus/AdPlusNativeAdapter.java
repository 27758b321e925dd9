/*
 * A RecyclerView adapter that mixes typed data rows with a single native ad row per loaded batch.
 * Items are held as Object, and two view delegates split them: View items bind as ads, and
 * everything else is cast to T for bindItem. setDataWithAd inserts an AdPlaceholder into each
 * batch, passes the batch to setData, and requests a native ad. The rendered ad view then replaces
 * the last placeholder in the list. A click, failure or close removes the ad row if it still sits
 * at the remembered position.
 */
package cn.drabevex.adplus;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.drabevex.android.R;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.view.loadinglayout.LoadingLayout;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.delegate.ItemViewDelegate;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.wrapper.MultiItemHeaderFooterAdapter;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AdPlusNativeAdapter<T> extends MultiItemHeaderFooterAdapter<Object> {

    /**
     * Index within a batch of source items before which the ad placeholder is inserted; the
     * default is 5.
     */
    protected int adPosition = 5;
    /**
     * Sent to showNativeAdWithPlacement; the short constructors leave it empty.
     */
    protected String placementId = "";
    /**
     * The constructors chain down to the last one, filling defaults: position 5, layout
     * ad_plus_native_adapter_item and an empty placementId.
     */
    public AdPlusNativeAdapter(EasyActivity activity, int dataLayoutId) {
        this(activity, dataLayoutId, new ArrayList<>());
    }

    public AdPlusNativeAdapter(EasyActivity activity, int dataLayoutId, List<Object> items) {
        this(activity, 5, dataLayoutId, items);
    }

    public AdPlusNativeAdapter(EasyActivity activity, int position, int dataLayoutId, List<Object> items) {
        this(activity, position, R.layout.ad_plus_native_adapter_item, dataLayoutId, items);
    }

    public AdPlusNativeAdapter(EasyActivity activity, int position, int adViewLayoutId, int dataLayoutId, List<Object> items) {
        this(activity, "", position, adViewLayoutId, dataLayoutId, items);
    }

    public AdPlusNativeAdapter(EasyActivity activity, String placementId, int position, int adViewLayoutId, int dataLayoutId, List<Object> items) {
        super(activity, items);
        this.adPosition = position;
        this.placementId = placementId;
        addItemViewDelegate(new ItemViewDelegate<Object>() {
            @Override
            public boolean isForViewType(Object item, int position) {
                // Every non-View item is treated as data, so the cast to T in convert is unchecked
                // and fails at bind time for a wrong type.
                if (item instanceof View) {
                    return false;
                }
                return true;
            }

            @Override
            public int getItemViewLayoutId() {
                return dataLayoutId;
            }

            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                bindItem(holder, (T) item, position);
            }
        });
        addItemViewDelegate(new ItemViewDelegate<Object>() {
            @Override
            public boolean isForViewType(Object item, int position) {
                if (item instanceof View) {
                    return true;
                }
                return false;
            }

            @Override
            public int getItemViewLayoutId() {
                return adViewLayoutId;
            }

            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                // The holder's root must be a ViewGroup; it is cleared before the ad view is added
                // so that a recycled holder never shows two ads.
                ViewGroup viewGroup = (ViewGroup)holder.itemView;
                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.removeAllViews();
                View view = ((View)item);
                // Android refuses to add a view that already has a parent, so the ad view's old
                // parent is emptied first.
                if (view.getParent() != null) {
                    ((ViewGroup)view.getParent()).removeAllViews();
                }
                viewGroup.addView(view);
            }
        });
    }


    public void setDataWithAd(final EasyActivity activity, LoadingLayout loading, RefreshLayout refresh, RecyclerView list, int page, String loadMoreTips, List<T> items, int itemLayout, View.OnClickListener errorClickListener) {
        List<Object> objectList = new ArrayList<>();
        // This local shadows the field and records where the placeholder went; it stays 0 when no
        // placeholder is inserted.
        int adPosition = 0;
        // Example: with adPosition 5 and 10 items, the placeholder lands at index 5, item 5 moves
        // to index 6, and the batch holds 11 entries. With 5 or fewer items, no placeholder is
        // added.
        for (int i=0;items!=null && i<items.size();i++) {
            if (this.adPosition == i) {
                objectList.add(new AdPlaceholder(activity));
                adPosition = i;
            }
            objectList.add(items.get(i));
        }
        super.setData(activity, loading, refresh, list, page, loadMoreTips, objectList, itemLayout, errorClickListener);
        if (objectList.size() > this.adPosition && objectList.size() > 0) {
            // 拉广告
            final int position = getItems().size() - objectList.size() + adPosition;
            // Each call uses a fresh AdManager with retries disabled, so one failure removes the
            // slot for this batch.
            new AdManager().setRetryOnFailure(false).showNativeAdWithPlacement(activity, null, placementId, new AdManager.AdListener() {
                @Override
                public void onAdLoaded(String type) {

                }

                @Override
                public void onAdClicked(String type) {
                    // The type check keeps a data row from being removed if the list has shifted
                    // since position was captured.
                    Object object = getItem(position);
                    if (object instanceof AdPlaceholder) {
                        removeItem(object);
                    } else if (object instanceof View) {
                        removeItem(object);
                    }
                }

                @Override
                public void onAdFailed(String type, int code, String message) {
                    Object object = getItem(position);
                    if (object instanceof AdPlaceholder) {
                        removeItem(object);
                    } else if (object instanceof View) {
                        removeItem(object);
                    }
                }

                @Override
                public void onAdOpened(String type) {

                }

                @Override
                public void onAdStarted(String type) {

                }

                @Override
                public void onAdClosed(String type) {
                    Object object = getItem(position);
                    if (object instanceof AdPlaceholder) {
                        removeItem(object);
                    } else if (object instanceof View) {
                        removeItem(object);
                    }
                }

                @Override
                public void onReward(String type, String rewardType, float rewardAmount) {

                }

                @Override
                public void onRenderSuccess(String type, View adView) {
                    // The search runs from the end, so the newest batch's placeholder is filled,
                    // not the captured position; with no placeholder left, the ad view is dropped.
                    for (int i=getItems().size()-1;i>=0;i--) {
                        if (getItems().get(i) instanceof AdPlaceholder) {
                            setItem(i, adView);
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Subclasses bind data rows only; ad rows are handled in the delegates above.
     */
    public abstract void bindItem(ViewHolder holder, T item, int position);
}
