/*
 * Wraps the Umeng social SDK for sharing and third-party login, and falls back to the system share
 * intent in four cases: the SDK class is absent, the "social_enable" meta-data is not "1", the
 * platform has no app id in the manifest meta-data, or UMENG_CHANNEL is "google" without the
 * preference override. initPlatforms must run before any share so PlatformConfig holds the app
 * ids, and host activities forward onActivityResult and release to the SDK. shareImage and
 * shareWebLink build a UMMin or UMWeb object and hand it to showShareBoard. The board callback
 * sends a platform tap to shareToPlatform and handles the copy-link, save-image and more buttons
 * itself. Settings come from manifest meta-data and PreferenceUtils keys.
 */
package com.dalviria.easyandroid.util.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.tauth.Tencent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dalviria.easyandroid.AccountUtils;
import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.R;
import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.http.EasyHttpCookie;
import com.dalviria.easyandroid.utils.ClassUtils;
import com.dalviria.easyandroid.utils.ManifestUtils;
import com.dalviria.easyandroid.utils.PreferenceUtils;
import com.dalviria.easyandroid.utils.ToastUtils;
import com.dalviria.easyandroid.utils.file.FileUtils;
import com.dalviria.easyandroid.utils.bitmap.BitmapUtils;
import com.dalviria.easyandroid.utils.share.ShareIntentUtils;
import com.dalviria.easyandroid.utils.system.ClipboardUtils;
import com.dalviria.easyandroid.utils.system.PackageUtils;
import com.dalviria.easyandroid.util.encryption.EncryptionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享相关工具类
 */
public class ShareUtils {

    /**
     * 检测平台是否配置
     */
    public static boolean isPlatformConfigured(Context context, String platform) {
        //QQ
        if (TextUtils.equals(platform, "QQ") || TextUtils.equals(platform, "QZONE")) {
            // QQ and QZONE share one app id key, so both are unconfigured together when
            // "social_qq_appid" is empty or absent.
            String appKey = ManifestUtils.getMetaData(context, "social_qq_appid");
            if (TextUtils.isEmpty(appKey)) {
                return false;
            }
        }

        //weixin
        if (TextUtils.equals(platform, "WEIXIN") || TextUtils.equals(platform, "WEIXIN_CIRCLE")) {
            String appKey = ManifestUtils.getMetaData(context, "social_weixin_appid");
            if (TextUtils.isEmpty(appKey)) {
                return false;
            }
        }

        //sina weibo
        if (TextUtils.equals(platform, "SINA")) {
            String appKey = ManifestUtils.getMetaData(context, "social_sina_appid");
            if (TextUtils.isEmpty(appKey)) {
                return false;
            }
        }

        //facebook
        if (TextUtils.equals(platform, "FACEBOOK")) {
            String appKey = ManifestUtils.getMetaData(context, "social_facebook_appid");
            if (TextUtils.isEmpty(appKey)) {
                return false;
            }
        }

        //twitter
        if (TextUtils.equals(platform, "TWITTER")) {
            String appKey = ManifestUtils.getMetaData(context, "social_twitter_appid");
            if (TextUtils.isEmpty(appKey)) {
                return false;
            }
        }
        // A name that matches none of the five groups, such as "DOUBAN", reaches here untouched
        // and counts as configured.
        return true;
    }

    /**
     * 如果要授权则需要，app是否安装的判断
     */
    public static boolean checkPlatformInstalled(Context context, String platform) {
        //QQ
        if (TextUtils.equals(platform, "QQ") || TextUtils.equals(platform, "QZONE")) {
            // Unlike isPlatformConfigured, a missing app also shows a localized toast before
            // returning false, so callers need not tell the user themselves.
            if (!PackageUtils.isPackageInstalled(context, "com.tencent.mobileqq")) {
                ToastUtils.show(context, R.string.social_qq_not_install);
                return false;
            }
        }

        //weixin
        if (TextUtils.equals(platform, "WEIXIN") || TextUtils.equals(platform, "WEIXIN_CIRCLE")) {
            if (!PackageUtils.isPackageInstalled(context, "com.tencent.mm")) {
                ToastUtils.show(context, R.string.social_weixin_not_install);
                return false;
            }
        }

        //sina weibo
        if (TextUtils.equals(platform, "SINA")) {
            if (!PackageUtils.isPackageInstalled(context, "com.sina.weibo")) {
                ToastUtils.show(context, R.string.social_weibo_not_install);
                return false;
            }
        }

        //facebook
        if (TextUtils.equals(platform, "FACEBOOK")) {
            if (!PackageUtils.isPackageInstalled(context, "com.facebook.katana")) {
                ToastUtils.show(context, R.string.social_facebook_not_install);
                return false;
            }
        }

        //twitter
        if (TextUtils.equals(platform, "TWITTER")) {
            if (!PackageUtils.isPackageInstalled(context, "com.twitter.android")) {
                ToastUtils.show(context, R.string.social_twitter_not_install);
                return false;
            }
        }
        // Platforms not listed above are never checked and always pass.
        return true;
    }

    /**
     * 获取分享监听器
     */
    public static UMShareListener getShareListener(final Context context, UMShareListener listener) {
        // A caller-supplied listener is returned as is. The default toasts on start, and on error
        // appends the throwable's message straight after the localized prefix; result and cancel
        // stay silent.
        if (listener == null) {
            return new UMShareListener() {

                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    ToastUtils.show(context, R.string.social_share_start);
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    ToastUtils.showText(context, context.getString(R.string.social_share_error) + throwable.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                }
            };
        }
        return listener;
    }

    /**
     * 获取第三方平台信息
     */
    public static void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // A null activity or platform returns without calling the listener, so a caller waiting on
        // it gets no callback.
        if (activity == null || platform == null) {
            return;
        }

        // platform.name() yields the enum constant name, e.g. SHARE_MEDIA.WEIXIN_CIRCLE gives
        // "WEIXIN_CIRCLE", which the string checks match. If the app is missing, only the toast
        // happens and the listener is not called.
        if (checkPlatformInstalled(activity, platform.name())) {
            UMShareAPI umShareAPI = UMShareAPI.get(activity);
            umShareAPI.getPlatformInfo(activity, platform, listener);
        }
    }

    /**
     * 获取分享url
     */
    public static String getShareUrl(Context context) {
        // The base comes from the "share_url" preference (or the default), then "/" plus the
        // encrypted current millis as a decimal string plus "?d=share". The uid (from the account
        // base URL's "userId" cookie) and pkgname params are added through EasyHttp's builder. The
        // path segment changes on every call because the timestamp does.
        return EasyHttp.getUrl(context,
                PreferenceUtils.getString(context, "share_url", "http://share.example") + "/"
                        + EncryptionUtils.encrypt(System.currentTimeMillis() + "") + "?d=share")
                .param("uid", EasyHttpCookie.getCookie(AccountUtils.getBaseUrl(context), "userId"))
                .param("pkgname", context.getPackageName()).toString();
    }

    /**
     * 获取分享描述
     */
    public static String getShareDescription(Context context) {
        return ManifestUtils.getMetaData(context, "social_share_description");
    }

    /**
     * 获取缩略图路径，位图会先保存到本地
     */
    public static String getThumbImagePath(Context context, BaseMediaObject mediaObject) {
        // UMWeb and UMMin contribute their thumbnail and UMImage contributes itself. A UMWeb
        // without a thumbnail, any other type, or null leaves umImage null and the method returns
        // null.
        UMImage umImage = null;
        if (mediaObject instanceof UMWeb && mediaObject.getThumbImage() != null) {
            umImage = mediaObject.getThumbImage();
        } else if (mediaObject instanceof UMMin && mediaObject.getThumbImage() != null) {
            umImage = mediaObject.getThumbImage();
        } else if (mediaObject instanceof UMImage) {
            umImage = (UMImage) mediaObject;
        }

        // Sources are tried in order: in-memory bitmap, then an existing local file, then a
        // network URL. The bitmap case writes a new "<millis>.png" into the cache dir on every
        // call and returns whatever saveBitmap returns.
        if (umImage != null && umImage.asBitmap() != null) {
            return BitmapUtils.saveBitmap(umImage.asBitmap(), new File(FileUtils.getCacheDir(context) + File.separator + System.currentTimeMillis() + ".png").getAbsolutePath());
        }

        if (umImage != null && umImage.asFileImage() != null && umImage.asFileImage().exists()) {
            return umImage.asFileImage().getAbsolutePath();
        }

        // URLUtil.isNetworkUrl accepts only http and https, so an image given by any other scheme
        // ends in null.
        if (umImage != null && umImage.asUrlImage() != null && URLUtil.isNetworkUrl(umImage.asUrlImage())) {
            return umImage.asUrlImage();
        }

        return null;
    }

    /**
     * showShareBoard passes 1 only when a thumbnail path was resolved. Type 0 gives [QQ, QZONE,
     * WEIXIN], and type 1 adds WEIXIN_CIRCLE and SINA for five entries.
     */
    public static SHARE_MEDIA[] getDisplayList(Context context, int type) {
        List<SHARE_MEDIA> list = new ArrayList<>();

        list.add(SHARE_MEDIA.QQ);
        list.add(SHARE_MEDIA.QZONE);

        list.add(SHARE_MEDIA.WEIXIN);

        if (type > 0) {
            list.add(SHARE_MEDIA.WEIXIN_CIRCLE);
            list.add(SHARE_MEDIA.SINA);
        }
        return list.toArray(new SHARE_MEDIA[list.size()]);
    }

    /**
     * 构建分享文本
     */
    public static String buildShareText(Context context, BaseMediaObject mediaObject) {
        // Null mediaObject yields an empty string.
        StringBuilder textBuilder = new StringBuilder();

        if (mediaObject != null) {
            // Example: topic "news", title "Hi", description "Desc", a UMWeb with url U and
            // share_with_link unset gives "#news# Hi \nDesc \nU".
            String shareTopic = PreferenceUtils.getString(context, "share_topic", "");
            if (!TextUtils.isEmpty(shareTopic)) {
                textBuilder.append("#" + shareTopic + "# ");
            }
            if (!TextUtils.isEmpty(mediaObject.getTitle())) {
                textBuilder.append(mediaObject.getTitle() + " \n");
            }
            if (!TextUtils.isEmpty(mediaObject.getDescription())) {
                textBuilder.append(mediaObject.getDescription() + " \n");
            }
            // "share_with_link" defaults to "1", so the link is appended unless that preference
            // holds another value; a UMImage never gets a link.
            if (mediaObject instanceof UMWeb && TextUtils.equals(PreferenceUtils.getString(context, "share_with_link", "1"), "1")) {
                textBuilder.append(mediaObject.toUrl());
            }
            if (mediaObject instanceof UMMin && TextUtils.equals(PreferenceUtils.getString(context, "share_with_link", "1"), "1")) {
                textBuilder.append(mediaObject.toUrl());
            }
        }
        return textBuilder.toString();
    }

    /**
     * 获取分享标题
     */
    public static String getShareTitle(Context context) {
        return ManifestUtils.getMetaData(context, "social_share_title");
    }

    public static void initPlatforms(Context context) {
        // The reflective class check lets this run in builds without the SDK; the same guard
        // protects onActivityResult, release and the share entry points.
        if (!ClassUtils.isClassPresent("com.umeng.socialize.UMShareAPI")) {
            return;
        }

        // Makes the SDK require authorization when fetching user info, which getPlatformInfo
        // relies on.
        UMShareAPI.get(context).setShareConfig(new UMShareConfig().isNeedAuthOnGetUserInfo(true));

        // Meta-data values are passed exactly as read, even when empty. shareToPlatform still
        // checks isPlatformConfigured and sends such platforms to the system share.
        PlatformConfig.setQQZone(ManifestUtils.getMetaData(context, "social_qq_appid"), ManifestUtils.getMetaData(context, "social_qq_appsecret"));
        // The SDK gets the authority package name plus ".fileprovider", e.g. package "com.demo"
        // gives "com.demo.fileprovider"; the same value is set for each platform below.
        PlatformConfig.setQQFileProvider(context.getPackageName() + ".fileprovider");

        //配置微信分享和登录
        PlatformConfig.setWeixin(ManifestUtils.getMetaData(context, "social_weixin_appid"), ManifestUtils.getMetaData(context, "social_weixin_appsecret"));
        PlatformConfig.setWXFileProvider(context.getPackageName() + ".fileprovider");

        //配置微博分享和登录
        PlatformConfig.setSinaWeibo(ManifestUtils.getMetaData(context, "social_sina_appid"), ManifestUtils.getMetaData(context, "social_sina_appsecret"), "https://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setSinaFileProvider(context.getPackageName() + ".fileprovider");

        // Set last, after every platform is configured.
        Tencent.setIsPermissionGranted(true);
    }

    /**
     * Forwards the result so the SDK can finish auth and share callbacks. Without the SDK or with
     * a null activity, this does nothing.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!ClassUtils.isClassPresent("com.umeng.socialize.UMShareAPI")) {
            return;
        }

        if (activity != null) {
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called when the activity is finished with the SDK; guarded the same way as onActivityResult.
     */
    public static void release(Activity activity) {
        if (!ClassUtils.isClassPresent("com.umeng.socialize.UMShareAPI")) {
            return;
        }

        if (activity != null) {
            UMShareAPI.get(activity).release();
        }
    }

    /**
     * 显示分享面板(过滤Google渠道)
     */
    public static void showShareBoard(final EasyActivity activity, final BaseMediaObject shareObject, final UMShareListener listener) {
        // The path is resolved once and captured by the board callback. The save-image and more
        // buttons reuse it, so a bitmap thumbnail is written to disk only here.
        final String imagePath = getThumbImagePath(activity, shareObject);

        String channel = ManifestUtils.getMetaData(activity, "UMENG_CHANNEL");

        // Channel "google" (any case) goes straight to the system share unless preference
        // "umeng_share_for_google" is exactly "1"; any other or missing channel opens the board.
        if ("google".equalsIgnoreCase(channel) && !TextUtils.equals(PreferenceUtils.getString(activity, "umeng_share_for_google", ""), "1")) {
            ShareIntentUtils.share(activity, buildShareText(activity, shareObject), null, imagePath, null);
        } else {
            // The board text is the title only; the full built text is used just for copy, more
            // and the SINA path.
            ShareAction shareAction = new ShareAction(activity)
                    .setDisplayList(getDisplayList(activity, imagePath != null ? 1 : 0))
                    .withText(shareObject.getTitle());

            if (shareObject instanceof UMWeb) {
                // Custom buttons are told apart in the callback only by the keyword
                // "social_copy_link", compared against snsPlatform.mKeyword.
                shareAction.addButton(activity.getString(R.string.social_copy_link), "social_copy_link", "social_copy_link", "social_copy_link");
            }

            if (shareObject instanceof UMMin) {
                shareAction.addButton(activity.getString(R.string.social_copy_link), "social_copy_link", "social_copy_link", "social_copy_link");
            }

            // Save-image is offered only for a non-empty path, so the save callback always
            // receives a usable imagePath.
            if (!TextUtils.isEmpty(imagePath)) {
                shareAction.addButton(activity.getString(R.string.social_save_image), "social_save_image", "social_save_image", "social_save_image");
            }

            // "More" is always added and opens the system share with the built text and the same
            // image path.
            shareAction.addButton(activity.getString(R.string.social_more), "social_more", "social_more", "social_more");

            shareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    // The callback treats a non-null share_media as a platform tap and a null one
                    // as a custom button identified by keyword.
                    if (share_media != null) {
                        //小程序只分享到微信，其他平台改为网页方式分享
                        if (share_media == SHARE_MEDIA.WEIXIN || !(shareObject instanceof UMMin)) {
                            // A UMMin goes out natively only on WEIXIN; other objects always pass
                            // through unchanged.
                            shareToPlatform(activity, share_media, shareObject, listener);
                        } else {
                            UMMin umMin = (UMMin) shareObject;
                            // Other platforms get a UMWeb rebuilt from the same url, title,
                            // description and thumbnail, so path and userName are dropped.
                            UMWeb umWeb = new UMWeb(umMin.toUrl(), umMin.getTitle(), umMin.getDescription(), umMin.getThumbImage());
                            shareToPlatform(activity, share_media, umWeb, listener);
                        }
                    } else {
                        //复制链接
                        if (snsPlatform != null && snsPlatform.mKeyword.equals("social_copy_link")) {
                            // The copied text is the same as buildShareText's output, so it
                            // includes topic, title, description and, if enabled, the link. The
                            // toast appears only for status 1 with non-empty clipboard text.
                            ClipboardUtils.copyText(activity, buildShareText(activity, shareObject),
                                    new ClipboardUtils.Callback<CharSequence>() {
                                        @Override
                                        public void onResult(int status, CharSequence clipboardText) {
                                            if (status == 1 && !TextUtils.isEmpty(clipboardText)) {
                                                ToastUtils.show(activity, R.string.social_copy_link_success);
                                            }
                                        }
                                    });
                        } else if (snsPlatform != null && snsPlatform.mKeyword.equals("social_save_image")) {//保存图片
                            // Saves the path captured at board creation.
                            ShareIntentUtils.saveImage(activity, imagePath);
                        } else if (snsPlatform != null && snsPlatform.mKeyword.equals("social_more")) {//系统更多
                            ShareIntentUtils.share(activity, buildShareText(activity, shareObject), null, imagePath, null);
                        }
                    }
                }
            });
            // Hides the board's cancel button.
            shareAction.open(new ShareBoardConfig().setCancelButtonVisibility(false));
        }
    }

    /**
     * 分享图片（带小程序分享）
     *
     * @param url      网页地址
     * @param path     跳转小程序相对路径页面路径
     * @param userName 跳转小程序原始id
     */
    public static void shareImage(final EasyActivity activity, String title, String description, String url, Bitmap bitmap, String path, String userName, final UMShareListener listener) {
        //如果没有继承友盟则分享文字 + 图片 + 地址的形式
        if (!ClassUtils.isClassPresent("com.umeng.socialize.UMShareAPI")) {
            // Without the SDK, the url takes the text slot and title+description the next,
            // concatenated with no separator, e.g. "Hi"+"Desc" gives "HiDesc". The bitmap is saved
            // as "<millis>.jpg" in the external dir.
            ShareIntentUtils.share(activity, url, title + description, BitmapUtils.saveBitmap(bitmap, new File(FileUtils.getExternalDir(activity), System.currentTimeMillis() + ".jpg").getAbsolutePath()), null);
        } else {
            //友盟分享小程序
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(userName)) {
                // A mini-program object is built only when both path and userName are non-empty;
                // otherwise a UMWeb with the bitmap as thumbnail is shared.
                UMMin umMin = new UMMin(url);
                umMin.setThumb(new UMImage(activity, bitmap));    // 缩略图
                umMin.setTitle(title);
                umMin.setDescription(description);
                umMin.setPath(path);
                umMin.setUserName(userName);

                showShareBoard(activity, umMin, listener);
            } else {
                //友盟分享网页，图片作为缩略图
                UMImage image = new UMImage(activity, bitmap);
                // With a bitmap thumbnail, getThumbImagePath writes it to a cache PNG, so the
                // board gets five platforms plus save-image.
                showShareBoard(activity, new UMWeb(url, title, description, image), listener);
            }
        }
    }

    /**
     * 分享网页链接（带小程序分享）
     *
     * @param url      网页地址
     * @param path     跳转小程序相对路径页面路径
     * @param userName 跳转小程序原始id
     */
    public static void shareWebLink(final EasyActivity activity, String title, String description, String url, String thumbUrl, String path, String userName, final UMShareListener listener) {
        //如果没有继承友盟则分享文字 + 图片 + 地址的形式
        if (!ClassUtils.isClassPresent("com.umeng.socialize.UMShareAPI")) {
            // thumbUrl is passed straight through as the image argument, without any download
            // here.
            ShareIntentUtils.share(activity, url, title + description, thumbUrl, null);
        } else {
            //友盟分享小程序
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(userName)) {
                UMMin umMin = new UMMin(url);
                // thumbUrl is wrapped as a UMImage; getThumbImagePath returns it through its URL
                // branch only when it is http or https.
                umMin.setThumb(new UMImage(activity, thumbUrl));    // 缩略图
                umMin.setTitle(title);
                umMin.setDescription(description);
                umMin.setPath(path);
                umMin.setUserName(userName);

                showShareBoard(activity, umMin, listener);
            } else {
                //友盟分享网页
                showShareBoard(activity, new UMWeb(url, title, description, new UMImage(activity, thumbUrl)), listener);
            }
        }
    }

    /**
     * The SDK path needs "social_enable" to be exactly "1" and the platform configured; otherwise
     * the system share is used with the platform name as its last argument.
     */
    public static void shareToPlatform(EasyActivity activity, SHARE_MEDIA platform, BaseMediaObject shareObject, UMShareListener listener) {
        //未启用分享或平台未配置时使用系统分享
        if (TextUtils.equals(ManifestUtils.getMetaData(activity, "social_enable"), "1") && isPlatformConfigured(activity, platform.name())) {
            ShareAction shareAction = new ShareAction(activity).setPlatform(platform)
                    .setCallback(ShareUtils.getShareListener(activity, listener));
            // A null object, or a type other than the three below, shares nothing and never calls
            // the listener.
            if (shareObject != null) {
                if (shareObject instanceof UMWeb) {
                    // For SINA a UMWeb is sent as its thumbnail image plus the full built text,
                    // which carries the link when enabled. Other platforms get the web card with
                    // only the title as text.
                    if (platform == SHARE_MEDIA.SINA) {
                        shareAction.withMedia(shareObject.getThumbImage()).withText(buildShareText(activity, shareObject)).share();
                    } else {
                        shareAction.withMedia((UMWeb) shareObject).withText(shareObject.getTitle()).share();
                    }
                } else if (shareObject instanceof UMMin) {
                    // The UMMin reaching here is the original only for WEIXIN; the board callback
                    // turns it into a UMWeb for other platforms.
                    shareAction.withMedia((UMMin) shareObject).withText(shareObject.getTitle()).share();
                } else if (shareObject instanceof UMImage) {
                    shareAction.withMedia((UMImage) shareObject).withText(shareObject.getTitle()).share();
                }
            }
        } else {
            // The system share gets the built text and the thumbnail path, which may write a new
            // cache PNG when the object holds a bitmap.
            ShareIntentUtils.share(activity, buildShareText(activity, shareObject), null, getThumbImagePath(activity, shareObject), platform.name());
        }
    }

}
