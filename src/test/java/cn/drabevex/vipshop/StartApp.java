package cn.drabevex.vipshop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.drabevex.dailycoupon.ui.special.SpecialListActivity;
import cn.drabevex.testing.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start: runs the app under Robolectric against the stub server and writes what each screen
 * shows (its texts, and a PNG) under target/start/. Run by name: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StubServerTest {

    @Test
    public void start() throws Exception {
        Activity specials = Robolectric.buildActivity(SpecialListActivity.class).setup().get();
        waitUntil(() -> findShownText(specials.getWindow().getDecorView(), "Special 1") != null);
        save("specials", specials.getWindow().getDecorView());
    }

    static void save(String name, View root) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        String texts = String.join("\n", shownTexts(root));
        Files.write(new File(dir, name + ".txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (target/start/" + name + ".png)\n" + texts);
    }
}
