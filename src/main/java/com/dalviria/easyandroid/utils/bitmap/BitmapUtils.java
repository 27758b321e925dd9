/*
 * Saves a Bitmap to a file, creating any missing parent folders and closing the stream by
 * try-with-resources.
 */
package com.dalviria.easyandroid.utils.bitmap;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** Writes the bitmap to path (JPEG for ".jpg", else PNG); the path, or null when it fails. */
    public static String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies only to JPEG; PNG is lossless and ignores it. The extension check
            // is case-sensitive, so paths ending in ".JPG" or ".jpeg" are written as PNG.
            bitmap.compress(path.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
