/*
 * Splash screen whose getMainIntent sends the app on to MainActivity. Preload results and progress
 * updates are received but ignored.
 */
package cn.drabevex.vipshop.ui;

import android.content.Intent;

import cn.drabevex.android.preload.Preload;

import com.dalviria.easyandroid.model.result.ListResult;
import com.dalviria.easyandroid.ui.EasySplashActivity;

public class SplashActivity extends EasySplashActivity {

    @Override
    public Intent getMainIntent() {
        return new Intent(this, MainActivity.class);
    }

    @Override
    public void onPreloadResult(ListResult<Preload> data) {

    }

    @Override
    public void onProgress(long current, long total) {

    }
}
