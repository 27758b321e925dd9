/*
 * Builds POST requests for the special-goods and special-list endpoints. Each starts from
 * ParamsUtils base params, adds its fields as strings and returns the request, which the caller
 * then subscribes to.
 */
package cn.drabevex.dailycoupon.ui.special;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.http.EasyHttpPost;
import com.dalviria.easyandroid.tools.ParamsUtils;

public class SpecialRequests {

    public static EasyHttpPost buildSpecialGoodsRequest(Context context, String goodsType, String sortType, String specialId, String specialTab, int count, int page) {
        ArrayMap<String, String> params = ParamsUtils.getBaseParams(context);

        // hasCoupon is "1" only when goodsType equals "coupon"; TextUtils.equals also accepts
        // null.
        params.put("hasCoupon", TextUtils.equals(goodsType, "coupon") ? "1" : "0");
        // Concatenation sends a null argument as the text "null".
        params.put("goodsType", "" + goodsType);
        params.put("sortType", "" + sortType);
        params.put("specialId", "" + specialId);
        params.put("specialTab", "" + specialTab);
        params.put("count", "" + count);
        // A page below 1 is sent as "1"; for example, 0 or -3 both become "1".
        params.put("page", page >= 1 ? "" + page : "1");


        return ((EasyHttpPost)EasyHttp.post(context).url("/api/daogouGoods/specialGoodsList")).params(params);
    }

    public static EasyHttpPost buildSpecialListRequest(Context context, int count, int page) {
        ArrayMap<String, String> params = ParamsUtils.getBaseParams(context);

        params.put("count", "" + count);
        // Same page rule as above: values below 1 become "1".
        params.put("page", page >= 1 ? "" + page : "1");


        return ((EasyHttpPost)EasyHttp.post(context).url("/api/daogouGoods/specialList")).params(params);
    }

}
