/*
 * Tests ShareUtils on a plain EasyActivity whose share platforms are set up before each test. The
 * board's labels are read from the list of the latest AlertDialog, and tapBoard clicks an item by
 * its label and then idles the main looper. A system share shows up as an ACTION_CHOOSER intent
 * started by the activity, and sharedIntent() unwraps the inner intent from EXTRA_INTENT. The
 * tests cover which board items appear, fetching a thumbnail from the network to save and to
 * share, the built share text and the preferences that shape it, the Google channel switch, SDK
 * versus system sharing, and the shape of the share URL.
 */
package com.dalviria.easyandroid.util.umeng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import cn.drabevex.testing.StubServerTest;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.utils.PreferenceUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest extends StubServerTest {
    /**
     * Every share uses this link, so the built text ends with it whenever links are included.
     */
    private static final String URL = "https://portal.example/special/1";
    private EasyActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(EasyActivity.class).setup().get();
        ShareUtils.initPlatforms(activity);
    }

    private void setChannel(String channel) {
        // Writes UMENG_CHANNEL into the package's metaData through the shadow package manager, so
        // the channel read at share time is this value.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
    }

    private static List<String> board() {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    private static void tapBoard(String item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The item's position is found by matching its label against the board's list.
        int position = board().indexOf(item);
        // Clicks with a freshly made item view and uses the position as the id as well. Idling the
        // main looper then runs the work the click posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private Intent sharedIntent() {
        // This removes the started intent from the queue and checks that it is a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String sharedText() {
        return sharedIntent().getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void boardButtonsFollowObjectTypeAndImage() {
        ShareUtils.shareWebLink(activity, "T", "D", URL, "", "", "", null);
        // A web link with no thumbnail URL gets five items, including "Copy link".
        assertEquals(Arrays.asList("QQ", "QZONE", "WEIXIN", "Copy link", "More"), board());

        ShareUtils.shareImage(activity, "T", "D", URL, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "", "", null);
        // An image share adds WEIXIN_CIRCLE, SINA and "Save image".
        assertEquals(Arrays.asList("QQ", "QZONE", "WEIXIN", "WEIXIN_CIRCLE", "SINA", "Copy link", "Save image", "More"), board());

        ShareUtils.showShareBoard(activity, new UMImage(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)), null);
        // A bare UMImage board has no link, so it offers no "Copy link".
        assertEquals(Arrays.asList("QQ", "QZONE", "WEIXIN", "WEIXIN_CIRCLE", "SINA", "Save image", "More"), board());
    }

    @Test
    public void networkThumbnailIsFetchedToSaveAndToShare() throws Exception {
        // These are the expected bytes, which the stub server serves at /files/share.png.
        byte[] png = Files.readAllBytes(new File("stubs/data/share.png").toPath());
        String thumbUrl = server.getBaseUrl() + "/files/share.png";
        ShareUtils.shareWebLink(activity, "T", "D", URL, thumbUrl, "", "", null);
        tapBoard("Save image");
        // The image is saved under the URL's file name in the app's external Pictures directory.
        File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share.png");
        // The save finishes on another thread, so the test waits for its toast.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image saved to " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));

        tapBoard("More");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = sharedIntent();
        // With a thumbnail, "More" shares the fetched image as a content URI from the app's file
        // provider, backed by a copy in the cache directory.
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("content://cn.drabevex.vipshop.fileprovider/cache/share.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(png, Files.readAllBytes(new File(activity.getCacheDir(), "share.png").toPath()));

        // An image the host does not have: saving fails, sharing goes on with the text alone.
        ShareUtils.shareWebLink(activity, "T", "D", URL, server.getBaseUrl() + "/files/gone.png", "", "", null);
        tapBoard("Save image");
        waitUntil(() -> "The image could not be saved".equals(ShadowToast.getTextOfLatestToast()));
        tapBoard("More");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        send = sharedIntent();
        assertEquals("text/plain", send.getType());
        // The text is the title, a space, a newline, the description, a space, a newline, and then
        // the URL: "T \nD \n" followed by URL.
        assertEquals("T \nD \n" + URL, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyLinkPutsTheBuiltShareTextOnTheClipboard() {
        PreferenceUtils.putString(activity, "share_topic", "news");
        ShareUtils.shareWebLink(activity, "T", "D", URL, "", "", "", null);
        tapBoard("Copy link");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The share_topic value "news" is prepended as "#news# ".
        assertEquals("#news# T \nD \n" + URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        // Without share_with_link the link is left out; pieces keep their order.
        PreferenceUtils.putString(activity, "share_with_link", "0");
        // With share_with_link set to "0", the URL is dropped and the rest stays in the same
        // order.
        assertEquals("#news# T \nD \n", ShareUtils.buildShareText(activity, new UMWeb(URL, "T", "D", null)));
    }

    @Test
    public void googleChannelUsesTheSystemShareUnlessSwitchedToTheBoard() {
        setChannel("Google");
        ShareUtils.shareWebLink(activity, "T", "D", URL, "", "", "", null);
        assertEquals("T \nD \n" + URL, sharedText());
        // On the Google channel the chooser starts directly and no board dialog is shown.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Setting umeng_share_for_google to "1" brings the board back on that channel.
        PreferenceUtils.putString(activity, "umeng_share_for_google", "1");
        ShareUtils.shareWebLink(activity, "T", "D", URL, "", "", "", null);
        assertTrue(board().contains("Copy link"));
    }

    @Test
    public void shareToPlatformUsesTheSdkForConfiguredPlatformsElseTheSystemShare() {
        List<String> heard = new ArrayList<>();
        // The listener records each callback in the order it arrives, with its platform.
        UMShareListener listener = new UMShareListener() {
            public void onStart(SHARE_MEDIA media) { heard.add("start " + media); }
            public void onResult(SHARE_MEDIA media) { heard.add("result " + media); }
            public void onError(SHARE_MEDIA media, Throwable throwable) { heard.add("error " + media); }
            public void onCancel(SHARE_MEDIA media) { heard.add("cancel " + media); }
        };
        UMWeb web = new UMWeb(URL, "T", "D", null);
        ShareUtils.shareToPlatform(activity, SHARE_MEDIA.WEIXIN, web, listener);
        ShadowLooper.idleMainLooper();
        // WEIXIN is configured, so the SDK reports start and then result once the looper has
        // idled.
        assertEquals(Arrays.asList("start WEIXIN", "result WEIXIN"), heard);

        // QQ has no app id here: the system share carries the built text instead.
        ShareUtils.shareToPlatform(activity, SHARE_MEDIA.QQ, web, listener);
        assertEquals("T \nD \n" + URL, sharedText());
        // The count is still 2, so the system share path called no listener method.
        assertEquals(2, heard.size());

        // With a null listener argument, the returned listener still shows a failure toast that
        // includes the error's message.
        ShareUtils.getShareListener(activity, null).onError(SHARE_MEDIA.QQ, new Exception("reason"));
        assertEquals("Sharing failed: reason", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareUrlCarriesEncodedTimeUserAndPackage() {
        PreferenceUtils.putString(activity, "share_url", "https://share.example");
        String url = ShareUtils.getShareUrl(activity);
        // The URL is the share_url base, then a path segment of letters, digits, "_" and "-", then
        // d=share, an empty uid when nobody is signed in, and the package name.
        assertTrue(url, url.matches("https://share\\.example/[A-Za-z0-9_-]+\\?d=share&uid=&pkgname=cn\\.drabevex\\.vipshop"));
    }
}
