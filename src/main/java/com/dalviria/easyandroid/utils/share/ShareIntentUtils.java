package com.dalviria.easyandroid.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.dalviria.easyandroid.R;
import com.dalviria.easyandroid.utils.ToastUtils;
import com.dalviria.easyandroid.utils.social.SocialUtils;
import com.dalviria.easyandroid.utils.system.PackageUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Sharing through the system: ACTION_SEND with the text and, for a local image file, the image
 * through the app's FileProvider ("<package>.fileprovider").
 */
public class ShareIntentUtils {

    /**
     * Shares text (and title as the subject) with the image at imagePath when it is a local file.
     * A platform name (SHARE_MEDIA's, e.g. "WEIXIN") aims the share at that app when it is
     * installed; otherwise the system chooser opens.
     */
    public static void share(Activity activity, String text, String title, String imagePath, String platform) {
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).isFile()) {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(imagePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri).setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        String packageName = getPackageName(platform);
        if (packageName != null && PackageUtils.isPackageInstalled(activity, packageName)) {
            activity.startActivity(intent.setPackage(packageName));
        } else {
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }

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

    /** Copies a local image into the app's pictures folder and says where; a toast either way. */
    public static String saveImage(Activity activity, String imagePath) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            File source = new File(imagePath);
            File target = new File(dir != null ? dir : activity.getFilesDir(), source.getName());
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ToastUtils.showText(activity, activity.getString(R.string.social_save_image_success, target.getAbsolutePath()));
            return target.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            ToastUtils.show(activity, R.string.social_save_image_fail);
            return null;
        }
    }
}
