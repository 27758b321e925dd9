/*
 * Posts an earned ad reward to the exchange endpoint and passes the parsed JSON reply to the
 * caller's consumer. Any error passes null to that consumer instead. The base request parameters
 * come first, and the reward's placement, token and amount are added on top.
 */
package cn.drabevex.adplus;

import android.app.Activity;

import androidx.collection.ArrayMap;

import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.http.EasyHttpPost;
import com.dalviria.easyandroid.tools.ParamsUtils;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Exchanges an earned ad reward on the server for the signed-in user.
 */
public class AdExchangeHelper {

    /** The consumer gets the server's reply, or null when the request failed. */
    public static void exchange(Activity activity, String placementId, String token, float amount, final Consumer<JsonObject> consumer) {
        ArrayMap<String, String> params = ParamsUtils.getBaseParams(activity);
        params.put("placementId", placementId);
        params.put("token", token);
        // The float is sent as its string form, so 2.5f goes as "2.5" and 3f as "3.0".
        params.put("amount", "" + amount);
        ((EasyHttpPost) EasyHttp.post(activity).url("/api/adPlus/exchange")).params(params).observeToJson().subscribe(consumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                consumer.accept(null);
            }
        });
    }
}
