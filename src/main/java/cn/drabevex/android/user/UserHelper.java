/*
 * Stores the signed-in user as a JSON string under one preference key and works out VIP status
 * from it. getUserBase reads that string on every call, while setUserBase and UserBaseApi's fetch
 * write it, so this cache is the shared state. The VIP rules are checked in order: forever VIP
 * (type 30) first, then a type-20 user whose expiry is still ahead, and everyone else counts as a
 * plain member.
 */
package cn.drabevex.android.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.drabevex.android.R;

import com.dalviria.easyandroid.utils.PreferenceUtils;
import com.dalviria.easyandroid.utils.json.JsonUtils;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The signed-in user, cached in preferences, and the VIP rules.
 */
public class UserHelper {
    private static final String KEY = "user_base";

    /** The cached user, null when nobody is signed in; refresh also fetches it again. */
    public static UserBase getUserBase(Context context, boolean refresh) {
        if (refresh) {
            // The user is read from the cache right after the fetch starts, so the value returned
            // can still be the earlier one.
            UserBaseApi.fetchUserBase(context).subscribe();
        }
        String json = PreferenceUtils.getString(context, KEY, "");
        return TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, UserBase.class);
    }

    /** Caches the user the server sent; null signs out. */
    public static void setUserBase(Context context, JsonObject user) {
        PreferenceUtils.putString(context, KEY, user == null ? "" : user.toString());
    }

    /** The signed-in user; when nobody is, opens sign-in and returns null. */
    public static UserBase getUserBaseOrLogin(Activity activity) {
        UserBase user = getUserBase(activity, false);
        if (user == null) {
            // Sign-in is only started here; the caller still gets null and must stop its own
            // action.
            activity.startActivity(new Intent(activity, UserLoginActivity.class));
        }
        return user;
    }

    public static boolean isVip(Context context) {
        return isVip(getUserBase(context, false));
    }

    public static boolean isForeverVip(Context context) {
        return isForeverVip(getUserBase(context, false));
    }

    public static boolean isForeverVip(UserBase user) {
        return user != null && user.getUserType() == 30;
    }

    /** A forever VIP, or a VIP whose time has not run out. */
    public static boolean isVip(UserBase user) {
        if (isForeverVip(user)) {
            return true;
        }
        if (user == null || user.getUserType() != 20 || TextUtils.isEmpty(user.getVipExpireAt())) {
            return false;
        }
        try {
            // The expiry is read in the device's default time zone and must be strictly later than
            // now. Text that does not match the format counts as not VIP.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(user.getVipExpireAt()).getTime() > System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    public static int getUserTypeBackground(UserBase user) {
        return isForeverVip(user) ? R.drawable.user_type_30 : isVip(user) ? R.drawable.user_type_20 : R.drawable.user_type_10;
    }

    public static int getUserTypeName(UserBase user) {
        return isForeverVip(user) ? R.string.user_type_30 : isVip(user) ? R.string.user_type_20 : R.string.user_type_10;
    }
}
