package com.umeng.socialize.shareboard;

/* Stand-in for the Umeng share SDK (not part of this build): the members the app calls. */
public class ShareBoardConfig {
    boolean cancelButtonVisible = true;

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
        return this;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }
}
