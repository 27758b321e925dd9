/*
 * Base class for the app's Robolectric tests. Before each test it starts a new StubServer, points
 * the base_url preference at it, and resets process-wide state (the last click time in ClickUtils,
 * the ad pause, and stored cookies) so nothing carries over from an earlier test; after each test
 * it stops the server. The static helpers are shared by every subclass: waitUntil pumps the main
 * looper until replies from the server thread have been handled, findShownText and shownTexts walk
 * a view tree, and signIn drives the sign-in activity.
 */
package cn.drabevex.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.drabevex.android.user.UserLoginActivity;
import cn.drabevex.stub.StubServer;

import com.dalviria.easyandroid.EasyConfig;
import com.dalviria.easyandroid.utils.ClickUtils;
import com.dalviria.easyandroid.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh stub API server that the app's base_url points at.
 */
public abstract class StubServerTest {
    /**
     * A new server is created for every test; subclasses call getBaseUrl, failNext, setData and
     * stop on it.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        // This is written before any activity is built, so every request made during the test goes
        // to this server.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "base_url", server.getBaseUrl());
        // The app's process-wide state starts afresh, as in a new process: the clock restarts.
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        EasyConfig.getInstance().pauseAds(0);
        // Cookies are cleared only when the default handler is a CookieManager; with any other
        // handler, or with none, nothing is cleared.
        if (CookieHandler.getDefault() instanceof CookieManager) {
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs userName in through the sign-in stand-in, as the app does. */
    public static void signIn(String userName) {
        // setup() brings the login activity through resume. The sign-in is taken as done once the
        // activity is finishing.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.login(userName);
        waitUntil(login::isFinishing);
    }

    /** Runs the main looper until condition holds: replies arrive from a background thread. */
    public static void waitUntil(BooleanSupplier condition) {
        // Each pass runs everything queued on the main looper and then tests the condition. There
        // is a 10-second deadline, and a 10 ms sleep gives the server's background thread time to
        // deliver. fail() throws, which ends the loop. A condition that is always true returns
        // after one idle pass, which the tests use to flush posted work.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The shown view under root whose text is text, or null. */
    public static View findShownText(View root, String text) {
        // isShown() is false when this view or any ancestor is not visible, so whole hidden
        // subtrees are skipped.
        if (!root.isShown()) {
            return null;
        }
        // The match is on the whole text and is exact. The first match in depth-first child order
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findShownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the text views on screen under root, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        // getGlobalVisibleRect is false when no part of the view is on screen, so views scrolled
        // away or of zero size add nothing.
        if (!root.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        // Empty text views are left out, so only texts a user could read are collected.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root.isShown() && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
