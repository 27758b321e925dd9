/*
 * Robolectric tests for UserHelper's cached user. cache stores a JSON user through setUserBase and
 * reads it back, so each check sees exactly the user it just stored. vipRules expects an expired
 * VIP to count as not VIP, a future expiry to count as VIP but not forever, and a type with no
 * expiry to count as forever. The sign-in test expects the cache to follow the server session.
 */
package cn.drabevex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import cn.drabevex.android.R;
import cn.drabevex.testing.StubServerTest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.CookieHandler;
import java.net.CookieManager;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest extends StubServerTest {

    /**
     * A null JSON clears the cache, which the tests use to start signed out.
     */
    private static UserBase cache(String json) {
        Context context = RuntimeEnvironment.getApplication();
        UserHelper.setUserBase(context, json == null ? null : JsonParser.parseString(json).getAsJsonObject());
        return UserHelper.getUserBase(context, false);
    }

    @Test
    public void vipRules() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(cache(null));
        assertFalse(UserHelper.isVip(context));

        UserBase expired = cache("{\"userType\":20,\"vipExpireAt\":\"2000-01-01 00:00:00\"}");
        assertFalse(UserHelper.isVip(expired));
        assertEquals(R.string.user_type_10, UserHelper.getUserTypeName(expired));

        UserBase valid = cache("{\"userType\":20,\"vipExpireAt\":\"2099-01-01 00:00:00\"}");
        assertTrue(UserHelper.isVip(context));
        assertFalse(UserHelper.isForeverVip(valid));
        assertEquals(R.drawable.user_type_20, UserHelper.getUserTypeBackground(valid));

        UserBase forever = cache("{\"userType\":30}");
        assertTrue(UserHelper.isVip(forever) && UserHelper.isForeverVip(context));
        assertEquals(R.string.user_type_30, UserHelper.getUserTypeName(forever));
    }

    @Test
    public void signInCachesUserAndServerSessionKeepsIt() {
        cache(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no user cached, getUserBaseOrLogin returns null and starts UserLoginActivity, which
        // is read back as the next started activity.
        assertNull(UserHelper.getUserBaseOrLogin(activity));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signIn("vip");
        assertEquals("1002", UserHelper.getUserBaseOrLogin(activity).getUserId());

        // The server's session refreshes the cache; once it is gone, the user is signed out.
        JsonObject[] reply = new JsonObject[1];
        UserBaseApi.fetchUserBase(activity).subscribe(json -> reply[0] = json);
        waitUntil(() -> reply[0] != null);
        assertEquals("Vip", UserHelper.getUserBase(activity, false).getNickName());
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        // With the cookie store emptied the server answers 401, and the helper is expected to drop
        // the cached user.
        UserBaseApi.fetchUserBase(activity).subscribe(json -> reply[0] = json);
        waitUntil(() -> reply[0].get("code").getAsInt() == 401);
        assertNull(UserHelper.getUserBase(activity, false));
    }
}
