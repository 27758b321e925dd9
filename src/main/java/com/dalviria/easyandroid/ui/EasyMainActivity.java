/*
 * Runs the main screen's start-up checks once per creation, from initData, after the subclass's
 * onCreate has set the flags. The agreement dialog, the update check and the notice fetch start
 * independently; the two server calls post the base parameters and answer on the main thread, and
 * every offer goes through show, which skips a finishing activity and opens the chosen action only
 * on confirm. Back presses use a two-second double-press window.
 */
package com.dalviria.easyandroid.ui;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.collection.ArrayMap;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.EasyTypeAction;
import com.dalviria.easyandroid.R;
import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.http.EasyHttpPost;
import com.dalviria.easyandroid.tools.ParamsUtils;
import com.dalviria.easyandroid.utils.PreferenceUtils;
import com.dalviria.easyandroid.utils.ToastUtils;
import com.dalviria.easyandroid.utils.app.ActivityUtils;
import com.dalviria.easyandroid.utils.app.DialogUtils;
import com.dalviria.easyandroid.utils.json.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The main screen's frame: a pager over a bottom bar (main_viewpager, main_bottomnavbar). The
 * flags a subclass sets in onCreate take effect in initData: the agreement on first start, the
 * update check, the notices and the back-twice exit.
 */
public class EasyMainActivity extends EasyActivity {
    /**
     * When false, back behaves as in AppCompatActivity.
     */
    protected boolean doubleBackExit = true;
    protected boolean showAgreement = false;
    protected boolean checkUpdate = false;
    protected boolean checkNotice = false;
    /** The theme colour as "#RRGGBB", handed to pages that tint with it. */
    protected String themeColor;
    /**
     * Starts 2000 ms in the past so the first press never exits: elapsedRealtime is at least 0, so
     * now minus this is at least 2000 and fails the under-2000 test.
     */
    private long lastBackTime = -2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easy_main_activity);
        // Drops the alpha byte and pads to six hex digits, e.g. 0xFF3F51B5 becomes "#3F51B5" and
        // 0xFF00FF00 becomes "#00FF00".
        themeColor = String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void initData() {
        // Shown until accepted once: state 1 stores the acceptance, any other state finishes this
        // activity, and the dialog can't be cancelled away.
        if (showAgreement && !"1".equals(PreferenceUtils.getString(this, "agreement_accepted", ""))) {
            DialogUtils.showMessage(this, getString(R.string.agreement_message), new DialogUtils.Callback<CharSequence>() {
                @Override
                public void onResult(int state, CharSequence result) {
                    if (state == 1) {
                        PreferenceUtils.putString(EasyMainActivity.this, "agreement_accepted", "1");
                    } else {
                        finish();
                    }
                }
            }).setCancelable(false);
        }
        if (checkUpdate) {
            request("/api/app/checkUpdate", new Consumer<JsonObject>() {
                @Override
                public void accept(JsonObject result) throws Throwable {
                    final JsonObject version = JsonUtils.getJsonObject(result, "data");
                    // A missing data object or a versionCode not above the installed one shows
                    // nothing; an empty url leaves OK with only an "unknown action" log.
                    int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    if (version != null && JsonUtils.getInt(version, "versionCode", 0) > versionCode) {
                        show(getString(R.string.update_message, JsonUtils.getString(version, "versionName", ""), JsonUtils.getString(version, "description", "")),
                                "", "action", JsonUtils.getString(version, "url", ""), "");
                    }
                }
            });
        }
        if (checkNotice) {
            request("/api/app/noticeList", new Consumer<JsonObject>() {
                @Override
                public void accept(JsonObject result) throws Throwable {
                    // Each notice shows at most once per install: its id is marked before the
                    // dialog opens, so ignoring it doesn't bring it back. Notices without an id
                    // all share one key, so only the first of them is ever shown.
                    for (JsonElement element : JsonUtils.toList(JsonUtils.getJsonArray(result, "data"), JsonElement.class)) {
                        JsonObject notice = element.getAsJsonObject();
                        String key = "notice_shown_" + JsonUtils.getString(notice, "id", "");
                        if (!"1".equals(PreferenceUtils.getString(EasyMainActivity.this, key, ""))) {
                            PreferenceUtils.putString(EasyMainActivity.this, key, "1");
                            String title = JsonUtils.getString(notice, "title", "");
                            show(title + "\n" + JsonUtils.getString(notice, "content", ""), title, JsonUtils.getString(notice, "type", ""),
                                    JsonUtils.getString(notice, "action", ""), JsonUtils.getString(notice, "args", ""));
                        }
                    }
                }
            });
        }
    }

    private void request(String path, Consumer<JsonObject> consumer) {
        ArrayMap<String, String> params = ParamsUtils.getBaseParams(this);
        ((EasyHttpPost) EasyHttp.post(this).url(path)).params(params).observeToJson().subscribe(consumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // Nothing is offered when the server cannot be reached.
            }
        });
    }

    /** A dialog whose OK opens the given action. */
    private void show(String message, final String title, final String type, final String action, final String args) {
        // Replies can arrive after the activity starts finishing; the offer is then dropped.
        if (ActivityUtils.isFinishing(this)) {
            return;
        }
        DialogUtils.showMessage(this, message, new DialogUtils.Callback<CharSequence>() {
            @Override
            public void onResult(int state, CharSequence result) {
                // Only state 1 opens the action; other states do nothing here.
                if (state == 1) {
                    EasyTypeAction.startAction(EasyMainActivity.this, title, type, action, args);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!doubleBackExit) {
            super.onBackPressed();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Presses at 10000 and 11500 ms exit; presses at 10000 and 12000 ms don't, and the second
        // opens a new window and shows the tip again.
        if (now - lastBackTime < 2000) {
            finish();
        } else {
            lastBackTime = now;
            ToastUtils.show(this, R.string.tips_back_again_exit);
        }
    }
}
