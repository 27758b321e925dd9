/*
 * Both public calls first turn the given image into a local file path through withLocalImage and
 * do their work in its callback. share builds the send intent and picks a target app or the
 * chooser; saveImage copies the file into the app's pictures folder. A network image is downloaded
 * by fetch into the cache folder on every call, and the callback then runs later on the main
 * thread. A local path runs the callback at once, on the caller's thread, before withLocalImage
 * returns.
 */
package com.dalviria.easyandroid.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.dalviria.easyandroid.R;
import com.dalviria.easyandroid.utils.ToastUtils;
import com.dalviria.easyandroid.utils.file.FileUtils;
import com.dalviria.easyandroid.utils.social.SocialUtils;
import com.dalviria.easyandroid.utils.system.PackageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Sharing through the system: ACTION_SEND with the text and, for an image file (a network image
 * is fetched into the cache first), the image through the app's FileProvider ("<package>.fileprovider").
 */
public class ShareIntentUtils {

    /**
     * Shares text (and title as the subject) with the image at imagePath when it is a local file
     * or a network image that can be fetched (see {@link #withLocalImage}).
     * A platform name (SHARE_MEDIA's, e.g. "WEIXIN") aims the share at that app when it is
     * installed; otherwise the system chooser opens.
     */
    public static void share(Activity activity, String text, String title, String imagePath, String platform) {
        withLocalImage(activity, imagePath, path -> {
            Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain");
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            // A path that is not an existing file, such as null after a failed fetch, leaves the
            // share as text only.
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                // The file must lie in a folder that the provider's path configuration covers, or
                // getUriForFile throws IllegalArgumentException. The content URI lets the
                // receiving app read a private file without being given a raw file path.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
                intent.putExtra(Intent.EXTRA_STREAM, uri).setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            String packageName = getPackageName(platform);
            // Only an installed package is targeted, because setPackage with a missing app would
            // make startActivity throw ActivityNotFoundException. An unknown or null platform also
            // falls through to the chooser.
            if (packageName != null && PackageUtils.isPackageInstalled(activity, packageName)) {
                activity.startActivity(intent.setPackage(packageName));
            } else {
                activity.startActivity(Intent.createChooser(intent, title));
            }
        });
    }

    /**
     * Hands then the image as a local path: a local path at once; a network URL (http or https)
     * once it is fetched off the main thread into the app's cache, on the main thread. Without a
     * path, or when the fetch fails, then gets null.
     */
    private static void withLocalImage(Context context, String imagePath, Consumer<String> then) {
        // fetch runs on the io scheduler and its result is delivered on the main thread, where the
        // callback may call startActivity or show toasts.
        Observable<String> path = URLUtil.isNetworkUrl(imagePath)
                ? Observable.fromCallable(() -> fetch(context, imagePath)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                : Observable.just(imagePath == null ? "" : imagePath);
        // Any fetch error becomes "", so then is called exactly once either way, with a path or
        // with null.
        path.onErrorReturnItem("").subscribe(local -> then.accept(local.isEmpty() ? null : local));
    }

    /** Downloads url into the cache folder, under the file name the url gives; its path. */
    private static String fetch(Context context, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading each wait at most 10 seconds before failing with an
            // IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any final status other than 200 is turned into an IOException, so the callback ends
            // up with a null path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // URLUtil.guessFileName derives the name from the URL's last path segment and the
            // content type. Two URLs that give the same name share one cache file, and
            // REPLACE_EXISTING lets the newer download overwrite the older one.
            File file = new File(FileUtils.getCacheDir(context), URLUtil.guessFileName(url, null, connection.getContentType()));
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return file.getAbsolutePath();
        } finally {
            // disconnect runs on success and on failure alike, releasing the connection.
            connection.disconnect();
        }
    }

    /**
     * Maps a platform name to the package to aim the share at. QQ and QZONE share one package, as
     * do WEIXIN and WEIXIN_CIRCLE. Calling equals on the constant lets a null platform give null
     * without an exception.
     */
    private static String getPackageName(String platform) {
        if ("QQ".equals(platform) || "QZONE".equals(platform)) {
            return SocialUtils.QQ;
        } else if ("WEIXIN".equals(platform) || "WEIXIN_CIRCLE".equals(platform)) {
            return SocialUtils.WEIXIN;
        } else if ("SINA".equals(platform)) {
            return SocialUtils.WEIBO;
        } else if ("FACEBOOK".equals(platform)) {
            return "com.facebook.katana";
        } else if ("TWITTER".equals(platform)) {
            return "com.twitter.android";
        }
        return null;
    }

    /**
     * Copies the image (a local file, or a network image fetched first) into the app's pictures
     * folder and says where; a toast either way.
     */
    public static void saveImage(Activity activity, String imagePath) {
        withLocalImage(activity, imagePath, path -> {
            // Pictures go to the app's own external pictures folder, or to its internal files
            // folder when external storage is not available.
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            try {
                // A null path ends up here: new File(null) throws NullPointerException, which is
                // caught below as a RuntimeException, so the failure toast shows.
                File source = new File(path);
                // The copy keeps the source's file name, so saving the same image again replaces
                // the earlier copy.
                File target = new File(dir != null ? dir : activity.getFilesDir(), source.getName());
                target.getParentFile().mkdirs();
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // The success string takes the target's absolute path as its format argument.
                ToastUtils.showText(activity, activity.getString(R.string.social_save_image_success, target.getAbsolutePath()));
            } catch (IOException | RuntimeException e) {
                ToastUtils.show(activity, R.string.social_save_image_fail);
            }
        });
    }
}
