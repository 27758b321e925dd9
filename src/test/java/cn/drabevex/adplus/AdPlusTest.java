/*
 * Robolectric tests for the ad layer. Each builds an AdManager or an ad activity, records every
 * listener callback as a type-tagged string in heard, and compares those strings, views or
 * activity results with what is expected. Preferences written through setPreference choose which
 * platforms are tried and in what order. The tests expect a platform without a usable unit to fail
 * and the next one in the list to be tried.
 */
package cn.drabevex.adplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabevex.adplus.template.NativeAdView;
import cn.drabevex.android.R;
import cn.drabevex.android.user.UserBaseApi;
import cn.drabevex.android.user.UserHelper;
import cn.drabevex.testing.StubServerTest;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.utils.PreferenceUtils;
import com.dalviria.easyandroid.view.loadinglayout.LoadingLayout;
import com.dalviria.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPlusTest extends StubServerTest {
    /**
     * A fresh EasyActivity for each test, built through the full lifecycle in setUp, as context
     * and host for the ad calls and views.
     */
    private EasyActivity activity;
    /** What the listener heard, one "callback type" entry a call. */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(EasyActivity.class).setup().get();
    }

    /**
     * Writes to the application's preferences; the keys written here, such as reward_ad, show_ad
     * and the interval, steer the ad calls in the tests below.
     */
    private static void setPreference(String key, String value) {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Each callback adds one entry. Failures carry their message, so a test can tell which check
     * refused the ad.
     */
    private AdManager.AdListener recorder() {
        return new AdManager.AdListener() {
            public void onAdClicked(String type) { heard.add("clicked " + type); }
            public void onAdLoaded(String type) { heard.add("loaded " + type); }
            public void onAdFailed(String type, int code, String message) { heard.add("failed " + type + " " + message); }
            public void onAdStarted(String type) { heard.add("started " + type); }
            public void onRenderSuccess(String type, View adView) { heard.add("rendered " + type); }
            public void onAdOpened(String type) { heard.add("opened " + type); }
            public void onReward(String type, String name, float amount) { heard.add("reward " + type + " " + name + " " + amount); }
            public void onAdClosed(String type) { heard.add("closed " + type); }
        };
    }

    @Test
    public void rewardActivityReturnsRewardAfterFallingThroughToAdmob() {
        // The type and amount are expected back in the result, together with the platform that
        // served the ad.
        Intent intent = new Intent().putExtra("rewardType", "no_ad").putExtra("rewardAmount", 100f);
        AdPlusRewardActivity reward = Robolectric.buildActivity(AdPlusRewardActivity.class, intent).setup().get();
        // The activity finishes itself when the ad flow ends, and its result is read only after
        // that.
        waitUntil(reward::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reward).getResultCode());
        Intent result = shadowOf(reward).getResultIntent();
        assertEquals("ADMOB", result.getStringExtra("adBaseType"));
        assertEquals("no_ad", result.getStringExtra("rewardType"));
        assertEquals(100f, result.getFloatExtra("rewardAmount", 0), 0);

        // Closed before its reward: the screen finishes, unrewarded.
        RewardedAd.closedBeforeReward = true;
        // The close-early switch is static, so finally resets it even when an assertion fails,
        // keeping it out of later tests.
        try {
            AdPlusRewardActivity closed = Robolectric.buildActivity(AdPlusRewardActivity.class, intent).setup().get();
            waitUntil(closed::isFinishing);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        } finally {
            RewardedAd.closedBeforeReward = false;
        }

        // With no active network the activity is expected to refuse at once, with a canceled
        // result and the no-network toast, without waiting for it to finish.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        AdPlusRewardActivity offline = Robolectric.buildActivity(AdPlusRewardActivity.class, intent).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(offline).getResultCode());
        assertEquals(offline.getString(R.string.tips_no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disabledPlatformsFailInTurnThenOnceMoreAndStop() {
        // Both listed platforms fail in order, and a third failure with an empty type ends the
        // chain once the list is used up.
        setPreference("reward_ad", "GDT,CSJ");
        new AdManager().showRewardAd(activity, "no_ad", 100f, false, "", recorder());
        waitUntil(() -> true);
        assertEquals(Arrays.asList("failed GDT adBase is null or unitId is null GDT", "failed CSJ adBase is null or unitId is null CSJ",
                "failed  adBaseType is null"), heard);
    }

    @Test
    public void vipUserAndShowAdSwitchGetNoAd() {
        // The VIP check is reached first. The user is then cleared, so the second call gets as far
        // as the show_ad switch.
        FrameLayout container = new FrameLayout(activity);
        UserHelper.setUserBase(activity, JsonParser.parseString("{\"userType\":30}").getAsJsonObject());
        new AdManager().showBannerAd(activity, container, recorder());
        UserHelper.setUserBase(activity, null);
        setPreference("show_ad", "0");
        new AdManager().showNativeAd(activity, container, recorder());
        waitUntil(() -> true);
        assertEquals(Arrays.asList("failed ADMOB user is vip", "failed ADMOB show ad is 0"), heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialFallsThroughToAdmobThenRefusesWithinInterval() {
        // An interval long enough that the second call below falls inside it.
        setPreference("interstitial_ad_interval_time", "10000");
        setPreference("interstitial_ad", "GDT,ADMOB");
        new AdManager().showInterstitialAd(activity, recorder());
        waitUntil(() -> heard.contains("closed ADMOB"));
        assertEquals("failed GDT adBase is null or unitId is null GDT", heard.get(0));
        assertTrue(heard.toString(), heard.containsAll(Arrays.asList("loaded ADMOB", "opened ADMOB")));
        heard.clear();
        new AdManager().showInterstitialAd(activity, recorder());
        // The interval refusal is reported against the first listed platform and stops the chain,
        // so exactly one entry is heard.
        assertEquals(Arrays.asList("failed GDT interval time is to short"), heard);
    }

    @Test
    public void bannerLandsInContainerAndClickHidesIt() {
        FrameLayout container = new FrameLayout(activity);
        FrameLayout second = new FrameLayout(activity);
        AdManager manager = new AdManager();
        // A second banner loads before the first answers: each lands in its own container.
        manager.showBannerAd(activity, container, recorder());
        manager.showBannerAd(activity, second, recorder());
        // One child in each container means neither banner replaced the other or landed twice.
        waitUntil(() -> container.getChildCount() == 1 && second.getChildCount() == 1);
        assertTrue(container.getChildAt(0) instanceof AdView);
        container.getChildAt(0).performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertTrue(heard.contains("clicked ADMOB"));
    }

    /**
     * Binds eight text rows as page 1 through setDataWithAd, on a list with a linear layout
     * manager; the tests expect an ad placeholder to be inserted among them.
     */
    private AdPlusNativeAdapter<String> listWithAd(RecyclerView list) {
        AdPlusNativeAdapter<String> adapter = new AdPlusNativeAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public void bindItem(ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item);
            }
        };
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            items.add("item " + i);
        }
        adapter.setDataWithAd(activity, new LoadingLayout(activity), new RefreshLayout(activity), list, 1, "", items, 0, null);
        return adapter;
    }

    @Test
    public void nativeAdapterReplacesPlaceholderWithAdAndDropsItOnFailure() {
        RecyclerView list = new RecyclerView(activity);
        AdPlusNativeAdapter<String> adapter = listWithAd(list);
        // Right after binding, position 5 holds a placeholder. Once the native ad loads, the ad
        // view takes that slot, giving 8 items plus one ad, 9 rows.
        assertTrue(adapter.getItem(5) instanceof AdPlaceholder);
        waitUntil(() -> adapter.getItem(5) instanceof NativeAdView);
        assertEquals(9, adapter.getItemCount());

        // A later page whose ad fails drops its own placeholder, not page 1's ad.
        setPreference("native_ad", "GDT");
        // Expected count: 9 rows plus six new items make 15, and item 8 lands at 9, so item 12 is
        // at position 13.
        List<String> page2 = new ArrayList<>();
        for (int i = 8; i < 14; i++) {
            page2.add("item " + i);
        }
        adapter.setDataWithAd(activity, new LoadingLayout(activity), new RefreshLayout(activity), list, 2, "", page2, 0, null);
        waitUntil(() -> true);
        assertTrue(adapter.getItem(5) instanceof NativeAdView);
        assertEquals(15, adapter.getItemCount());
        assertEquals("item 12", adapter.getItem(13));

        // Built after native_ad was set to GDT, this adapter's ad fails too, so the placeholder
        // goes and 8 rows remain, with item 5 at position 5.
        AdPlusNativeAdapter<String> failed = listWithAd(new RecyclerView(activity));
        waitUntil(() -> true);
        assertEquals(8, failed.getItemCount());
        assertEquals("item 5", failed.getItem(5));
    }

    @Test
    public void fullScreenActivityFollowsItsChannel() {
        // Other channels: ADMOB is excluded and no other platform is in the build, so no ad.
        Robolectric.buildActivity(AdPlusInterstitialFullActivity.class).setup().stop().start().resume();
        waitUntil(() -> true);
        // Even after the stop, start and resume cycle, no dialog may have been shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // The google channel shows an ADMOB full-screen ad on resume; its close button closes it.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // Changing the channel in the package meta-data before the next build switches that
        // activity to the google channel.
        metaData.putString("UMENG_CHANNEL", "google");
        Robolectric.buildActivity(AdPlusInterstitialFullActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gnt_del) != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.findViewById(R.id.gnt_del).performClick();
        assertTrue(!ad.isShowing());
    }

    @Test
    public void exchangeAddsVipTimeOnServer() {
        signIn("member");
        assertTrue(!UserHelper.isVip(activity));
        JsonObject[] reply = new JsonObject[1];
        // The callback receives the server's JSON reply, whose message is expected to report one
        // added day.
        AdExchangeHelper.exchange(activity, "no_ad", "no_ad", 100f, json -> reply[0] = json);
        waitUntil(() -> reply[0] != null);
        assertEquals("VIP time extended by 1.0 day(s)", reply[0].get("message").getAsString());
        // Refetching the user reloads the cache from the server; setting reply[0] back to null
        // marks that this reply arrived.
        UserBaseApi.fetchUserBase(activity).subscribe(json -> reply[0] = null);
        waitUntil(() -> reply[0] == null);
        assertTrue(UserHelper.isVip(activity));
        assertNotNull(UserHelper.getUserBase(activity, false).getVipExpireAt());
    }
}
