/*
 * Wraps the user fetch as an Observable that stores the reply through UserHelper and never ends in
 * an error.
 */
package cn.drabevex.android.user;

import android.content.Context;

import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.http.EasyHttpPost;
import com.dalviria.easyandroid.tools.ParamsUtils;
import com.dalviria.easyandroid.utils.json.JsonUtils;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;

public class UserBaseApi {

    /**
     * Fetches the signed-in user and caches it; a "not signed in" reply (401) clears the cache. A
     * failed request gives a reply of code -1 instead of an error.
     */
    public static Observable<JsonObject> fetchUserBase(final Context context) {
        return ((EasyHttpPost) EasyHttp.post(context).url("/api/user/userBase")).params(ParamsUtils.getBaseParams(context)).observeToJson()
                .map(json -> {
                    int code = JsonUtils.getInt(json, "code", -1);
                    // Any other code, including the -1 used for a reply without a code, leaves the
                    // cache as it was.
                    if (code == 0 || code == 401) {
                        UserHelper.setUserBase(context, JsonUtils.getJsonObject(json, "data"));
                    }
                    return json;
                }).onErrorReturn(throwable -> {
                    JsonObject json = new JsonObject();
                    json.addProperty("code", -1);
                    json.addProperty("message", "" + throwable.getMessage());
                    return json;
                });
    }
}
