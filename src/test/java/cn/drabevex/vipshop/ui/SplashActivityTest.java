/*
 * Tests that SplashActivity always starts MainActivity and finishes, both when the server answers
 * and when it cannot be reached. startSplash() checks this and returns the splash activity so each
 * test can read the preferences it left behind.
 */
package cn.drabevex.vipshop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.drabevex.testing.StubServerTest;

import com.dalviria.easyandroid.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends StubServerTest {

    private SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void preloadsSettingsThenOpensMain() {
        SplashActivity splash = startSplash();
        // When the server answers, its settings are preloaded, and share_topic becomes "VIPShop".
        assertEquals("VIPShop", PreferenceUtils.getString(splash, "share_topic", ""));
    }

    @Test
    public void opensMainWhenServerCannotBeReached() {
        // The server is stopped before the splash starts, so the settings request fails and
        // share_topic keeps its default of "".
        server.stop();
        SplashActivity splash = startSplash();
        assertEquals("", PreferenceUtils.getString(splash, "share_topic", ""));
    }
}
