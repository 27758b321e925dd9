/*
 * Sends the collected parameters as a URL-encoded form body and parses the reply as one JSON
 * object. execute does the blocking work; observeToJson runs it on the IO scheduler and delivers
 * on the main thread, and observeToEasyList maps the reply into a ListResult. Nothing is sent
 * until someone subscribes, and each subscription sends the request again.
 */
package com.dalviria.easyandroid.http;

import android.content.Context;
import android.net.Uri;

import com.dalviria.easyandroid.model.result.ListResult;
import com.dalviria.easyandroid.utils.json.JsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A form POST to the API server. Replies are {"code", "message", "data"} JSON, handed to the main
 * thread.
 */
public class EasyHttpPost extends EasyHttpRequest {

    static {
        // Runs when the class first loads, before any post is sent, and from then on every
        // HttpURLConnection in the process, not only these posts, uses the shared cookie store.
        CookieHandler.setDefault(EasyHttpCookie.cookieManager);
    }

    public EasyHttpPost(Context context) {
        super(context);
    }

    @Override
    public EasyHttpPost params(Map<String, String> params) {
        super.params(params);
        return this;
    }

    /** Sends the request on this thread and returns the reply. */
    public JsonObject execute() throws Exception {
        // Encodes the body like a query string: a "1" and b "x y" give "a=1&b=x%20y"; with no
        // params getEncodedQuery is null, which is sent as an empty body.
        String body = appendParams(new Uri.Builder()).build().getEncodedQuery();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 fails the call, even another 2xx code, and its body is not
            // read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                // A reply that isn't a JSON object throws here, and the Observable reports it as
                // an error.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } finally {
            connection.disconnect();
        }
    }

    public Observable<JsonObject> observeToJson() {
        return Observable.fromCallable(this::execute).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The reply as a ListResult whose data is the reply's "data" array read as clazz. */
    public <T> Observable<ListResult<T>> observeToEasyList(final Class<T> clazz) {
        // A missing code becomes -1, and the whole reply stays in json so callers can read fields
        // outside data.
        return observeToJson().map(json -> new ListResult<T>(JsonUtils.getInt(json, "code", -1), JsonUtils.getString(json, "message", ""),
                JsonUtils.toList(JsonUtils.getJsonArray(json, "data"), clazz), json));
    }
}
