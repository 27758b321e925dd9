/*
 * Posts VIP goods and order requests through one shared helper. The helper sends each request with
 * its parameters and turns any error into a null reply for the same consumer.
 */
package cn.drabevex.android.user;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.http.EasyHttpPost;
import com.dalviria.easyandroid.tools.ParamsUtils;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The VIP goods and VIP orders. Each consumer gets the server's reply, or null on failure.
 */
public class UserVipApi {

    public static void getVipGoods(Context context, String goodsType, Consumer<JsonObject> consumer) {
        ArrayMap<String, String> params = ParamsUtils.getBaseParams(context);
        params.put("goodsType", goodsType);
        post(context, "/api/user/vipGoodsList", params, consumer);
    }

    public static void createVipOrder(Context context, String goodsId, String quantity, String couponId, String remark, Consumer<JsonObject> consumer) {
        ArrayMap<String, String> params = ParamsUtils.getBaseParams(context);
        params.put("goodsId", goodsId);
        params.put("quantity", quantity);
        params.put("couponId", couponId);
        params.put("remark", remark);
        post(context, "/api/user/createVipOrder", params, consumer);
    }

    /**
     * The error handler calls the same consumer with null, so one callback gets both outcomes. A
     * reply with a failure code still arrives as a non-null JSON object.
     */
    private static void post(Context context, String path, ArrayMap<String, String> params, final Consumer<JsonObject> consumer) {
        ((EasyHttpPost) EasyHttp.post(context).url(path)).params(params).observeToJson().subscribe(consumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                consumer.accept(null);
            }
        });
    }
}
