package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Umeng share SDK (not part of this build): the members the app calls. */
public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private BaseMediaObject media;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            board.add(platform.toSnsPlatform());
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        // The icons are ignored: the board lists words only, where Umeng's board draws each
        // button's icon.
        board.add(new SnsPlatform(showWord, keyword, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /** The board: a plain list dialog of the platforms, then the added buttons. */
    public void open(ShareBoardConfig config) {
        String[] words = new String[board.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = board.get(i).mShowWord;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setItems(words, (dialog, which) ->
                boardListener.onclick(board.get(which), board.get(which).mPlatform));
        if (config.isCancelButtonVisible()) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    /** Shares to the platform: the listener hears the start, then the result. */
    public void share() {
        // Nothing is sent: text and media go unused and every share succeeds, where Umeng hands
        // them to the platform's app, which may fail or be cancelled.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onResult(platform);
        });
    }
}
