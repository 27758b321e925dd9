/*
 * Reads the clipboard, sends text it has not seen before to the share-token endpoint, and shows a
 * dialog when the server resolves that text. Confirming the dialog starts the action the server
 * returned. The last checked text is stored in a preference before the request goes out, so the
 * same text is never sent twice, even when the request fails.
 */
package cn.drabevex.android.sharetoken;

import android.app.Activity;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.dalviria.easyandroid.EasyTypeAction;
import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.http.EasyHttpPost;
import com.dalviria.easyandroid.tools.ParamsUtils;
import com.dalviria.easyandroid.utils.LogUtils;
import com.dalviria.easyandroid.utils.PreferenceUtils;
import com.dalviria.easyandroid.utils.app.ActivityUtils;
import com.dalviria.easyandroid.utils.app.DialogUtils;
import com.dalviria.easyandroid.utils.json.JsonUtils;
import com.dalviria.easyandroid.utils.system.ClipboardUtils;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A share token copied from a shared text: the server resolves the clipboard's text, and a token
 * it knows is offered in a dialog that opens its action. Each clipboard text is checked once.
 */
public class ShareTokenUtils {

    public static void check(final Activity activity) {
        String text = ClipboardUtils.getText(activity).trim();
        // Compares the text with the stored one rather than keeping a flag, so copying new text
        // triggers a new check while the same text does not.
        if (TextUtils.isEmpty(text) || text.equals(PreferenceUtils.getString(activity, "share_token_checked", ""))) {
            return;
        }
        PreferenceUtils.putString(activity, "share_token_checked", text);
        ArrayMap<String, String> params = ParamsUtils.getBaseParams(activity);
        params.put("token", text);
        ((EasyHttpPost) EasyHttp.post(activity).url("/api/shareToken/check")).params(params).observeToJson().subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject result) throws Throwable {
                final JsonObject data = JsonUtils.getJsonObject(result, "data");
                // Shows no dialog when the activity finished while the request ran, when the code
                // is non-zero or missing (read as -1), or when the reply has no data object.
                if (ActivityUtils.isFinishing(activity) || JsonUtils.getInt(result, "code", -1) != 0 || data == null) {
                    return;
                }
                final String title = JsonUtils.getString(data, "title", "");
                DialogUtils.showMessage(activity, title, new DialogUtils.Callback<CharSequence>() {
                    @Override
                    public void onResult(int state, CharSequence result) {
                        // Only state 1 starts the action; any other state closes the dialog with
                        // no effect.
                        if (state == 1) {
                            EasyTypeAction.startAction(activity, title, JsonUtils.getString(data, "type", ""),
                                    JsonUtils.getString(data, "action", ""), JsonUtils.getString(data, "args", ""));
                        }
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // A failure is only logged, and the user sees nothing.
                LogUtils.log("share token check failed: " + throwable.getMessage());
            }
        });
    }
}
