/*
 * Binds each Special to a list row with its banner image, shown over a placeholder until it loads,
 * and its name. Tapping a row records a click event and starts the action the special carries.
 */
package cn.drabevex.dailycoupon.ui.special;

import android.view.View;

import cn.drabevex.android.R;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.EasyTypeAction;
import com.dalviria.easyandroid.utils.ClickUtils;
import com.dalviria.easyandroid.utils.image.ImageLoader;
import com.dalviria.easyandroid.util.umeng.EventUtils;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.wrapper.CommonHeaderFooterAdapter;

public class SpecialListAdapter extends CommonHeaderFooterAdapter<Special> {

    public SpecialListAdapter(EasyActivity activity) {
        super(activity, R.layout.goods_special_list_item);
    }

    @Override
    public void bindItem(ViewHolder holder, Special special, int position) {
        // A null item leaves the row without new content or click listener.
        if(special != null) {
            ImageLoader.with(activity).load(special.getBanner()).placeholder(R.drawable.banner_default).into(holder.getView(R.id.goods_special_list_item_logo));
            // String concatenation turns a null name into the text "null" instead of throwing.
            holder.setText(R.id.goods_special_list_item_name, "" + special.getSpecialName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeated fast taps are ignored so one action is not started twice.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    EventUtils.onEvent(activity, "SPECIAL_LIST_ITEM_CLICK", "" + special.getSpecialName());

                    // Name, type, action and args all go as strings; any null field arrives as
                    // "null".
                    EasyTypeAction.startAction(activity, "" + special.getSpecialName(), "" + special.getType(), "" + special.getAction(), "" + special.getArgs());
                }
            });
        }
    }

}
