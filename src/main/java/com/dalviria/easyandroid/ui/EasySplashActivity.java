/*
 * Shows a centered logo and app name, asks the server for the app's settings, and writes each
 * key-value pair into the default shared preferences through PreferenceUtils. It then moves on to
 * the subclass's main screen. Subclasses supply the main intent and get two hooks: onProgress
 * after every stored setting, and onPreloadResult once, with either the server's result or a
 * result built from the error. Both the success and the error path end in openMain, so the splash
 * never stays open after the request ends.
 */
package com.dalviria.easyandroid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drabevex.android.preload.Preload;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.R;
import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.http.EasyHttpPost;
import com.dalviria.easyandroid.model.result.ListResult;
import com.dalviria.easyandroid.tools.ParamsUtils;
import com.dalviria.easyandroid.utils.PreferenceUtils;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The launcher: preloads the app's settings from the server into preferences, then opens
 * getMainIntent(). A failed preload still goes on to the main screen.
 */
public abstract class EasySplashActivity extends EasyActivity {

    public abstract Intent getMainIntent();

    public abstract void onPreloadResult(ListResult<Preload> data);

    public abstract void onProgress(long current, long total);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is built in code rather than from a layout resource: a vertical LinearLayout
        // with its children centered, the launcher icon above the app name.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.mipmap.ic_launcher);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        layout.addView(logo);
        layout.addView(name);
        setContentView(layout);
    }

    @Override
    public void initData() {
        ((EasyHttpPost) EasyHttp.post(this).url("/api/app/preload")).params(ParamsUtils.getBaseParams(this))
                .observeToEasyList(Preload.class).subscribe(new Consumer<ListResult<Preload>>() {
                    @Override
                    public void accept(ListResult<Preload> result) throws Throwable {
                        // Progress counts stored settings from one. With 3 settings the hook sees
                        // (1, 3), (2, 3) and (3, 3). With none, onProgress is never called, but
                        // onPreloadResult and openMain still run.
                        int total = result.data.size();
                        for (int i = 0; i < total; i++) {
                            PreferenceUtils.putString(EasySplashActivity.this, result.data.get(i).getKey(), result.data.get(i).getValue());
                            onProgress(i + 1, total);
                        }
                        // This runs only after every setting has been written to preferences, so
                        // the hook can read them back.
                        onPreloadResult(result);
                        openMain();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // On failure the hook gets a ListResult made of -1 and the error's
                        // message, with its remaining fields null, so the hook must cope with a
                        // result that carries no data.
                        onPreloadResult(new ListResult<Preload>(-1, throwable.getMessage(), null, null));
                        openMain();
                    }
                });
    }

    private void openMain() {
        // If the splash is already finishing, for example because the user left it while the
        // request ran, the main screen is not started. finish() takes the splash off the back
        // stack so Back does not return to it.
        if (!isFinishing()) {
            startActivity(getMainIntent());
            finish();
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
}
