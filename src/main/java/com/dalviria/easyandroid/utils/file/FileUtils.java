/*
 * Picks app-private folders: the cache folder, and for lasting files the app's external folder
 * when shared storage is available.
 */
package com.dalviria.easyandroid.utils.file;

import android.content.Context;

import java.io.File;

public class FileUtils {

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /** The app's own external files folder, or its files folder when there is no external storage. */
    public static File getExternalDir(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, which is why the
        // internal files folder is the fallback.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
