/*
 * Walks the app under native Robolectric graphics against the stub server, in the order a user
 * would: the splash screen, the main screen's start-up dialogs and three tabs, the specials list,
 * the VIP screen after sign-in, and then the share board. The order matters because later steps
 * use earlier state. The splash screen's started intent opens the main screen, signIn must come
 * before the VIP screen, and the VIP activity hosts the share board. After each step, save()
 * writes what the screen shows as text and as a PNG.
 */
package cn.drabevex.vipshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import cn.drabevex.android.user.UserVipInfoActivity;
import cn.drabevex.dailycoupon.ui.special.SpecialListActivity;
import cn.drabevex.testing.StubServerTest;
import cn.drabevex.vipshop.ui.MainActivity;
import cn.drabevex.vipshop.ui.SplashActivity;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.util.umeng.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start: runs the app under Robolectric against the stub server and writes what each screen
 * shows (its texts, and a PNG) under target/start/. Run by name: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StubServerTest {

    @Test
    public void start() throws Exception {
        // The launcher, as the system starts it, then what it opens.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This is saved straight after setup, before any server reply has been handled.
        save("splash", splash.getWindow().getDecorView());
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The main screen is built from the intent the splash screen started, so it gets that
        // intent's extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Three dialogs are expected at start. Each one is saved and then dismissed with its
        // button1, which is the positive button.
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 3);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // indexOf numbers the files in the order the dialogs were shown.
            save("main_dialog" + ShadowDialog.getShownDialogs().indexOf(dialog), dialog.getWindow().getDecorView());
            dialog.findViewById(android.R.id.button1).performClick();
        }
        String[] tabs = {"home", "categories", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.setCurrentPage(i);
            // The pager scrolls as it is drawn: draw until the page has come in.
            View root = main.getWindow().getDecorView();
            // Twenty frames of 50 ms give one second of looper time. Each frame is drawn into a
            // new bitmap so the pager's scroll moves forward.
            for (int frame = 0; frame < 20; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            // A real sleep lets server replies reach the main looper, and the following idle pass
            // then handles them.
            Thread.sleep(300);
            waitUntil(() -> true);
            save("main_" + tabs[i], main.getWindow().getDecorView());
        }

        Activity specials = Robolectric.buildActivity(SpecialListActivity.class).setup().get();
        // This waits until the first row of the specials list has been drawn from the server's
        // reply.
        waitUntil(() -> findShownText(specials.getWindow().getDecorView(), "Special 1") != null);
        save("specials", specials.getWindow().getDecorView());

        // The member is signed in first, so the VIP screen loads member data and shows "Forever".
        signIn("member");
        Activity vip = Robolectric.buildActivity(UserVipInfoActivity.class).setup().get();
        waitUntil(() -> findShownText(vip.getWindow().getDecorView(), "Forever") != null);
        save("vip", vip.getWindow().getDecorView());

        // Sharing, as the README's example starts it.
        ShareUtils.initPlatforms(vip);
        ShareUtils.shareWebLink((EasyActivity) vip, ShareUtils.getShareTitle(vip), ShareUtils.getShareDescription(vip),
                ShareUtils.getShareUrl(vip), "", "", "", null);
        waitUntil(() -> true);
        // The share board is the most recent dialog.
        save("share_board", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Writes name.txt, holding the shown texts one per line in UTF-8, and name.png, a drawing of
     * the view at its laid-out size, into target/start. The directory is created if needed, and
     * files with the same name are overwritten. The view must already have a non-zero size,
     * because Bitmap.createBitmap rejects zero dimensions.
     */
    static void save(String name, View root) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        String texts = String.join("\n", shownTexts(root));
        Files.write(new File(dir, name + ".txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG compression is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (target/start/" + name + ".png)\n" + texts);
    }
}
