/*
 * Robolectric tests of the VIP info screen against the test server. open signs in when a name is
 * given, builds the activity and waits for the first load, so each assertion sees loaded data. The
 * tests cover the user card for each kind of account, the goods and feature lists and their
 * selection, ordering through PayActivity, the reward-ad exchange, and entries that open other
 * screens.
 */
package cn.drabevex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.drabevex.adplus.AdExchangeHelper;
import cn.drabevex.android.R;
import cn.drabevex.android.feedback.FeedbackActivity;
import cn.drabevex.android.pay.PayActivity;
import cn.drabevex.testing.StubServerTest;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserVipInfoActivityTest extends StubServerTest {
    private UserVipInfoActivity activity;

    /**
     * Each call builds a new activity and replaces the field, so text and list read the newest
     * screen; a null name skips sign-in.
     */
    private UserVipInfoActivity open(String userName) {
        if (userName != null) {
            signIn(userName);
        }
        activity = Robolectric.buildActivity(UserVipInfoActivity.class).setup().get();
        // The wait keys on the refresh spinner, so the server load has finished before any view is
        // read.
        waitUntil(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout)).isRefreshing());
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap as a person makes it: well after the last one. */
    private void tap(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void userCardShowsEachKindOfUser() {
        open(null);
        // Signed out, the name shows the type-0 label and the type badge is hidden.
        assertEquals(activity.getString(R.string.user_type_0), text(R.id.user_vip_nick_name));
        assertEquals(View.GONE, activity.findViewById(R.id.user_vip_user_type).getVisibility());

        open("member");
        assertEquals("Member", text(R.id.user_vip_nick_name));
        assertEquals("Member", text(R.id.user_vip_user_type));
        assertEquals("", text(R.id.user_vip_expireat));

        open("vip");
        assertEquals("VIP", text(R.id.user_vip_user_type));
        assertEquals("VIP until：2099-12-31 23:59:59", text(R.id.user_vip_expireat));

        open("forever");
        // A forever VIP sees forever as the expiry and gets no buy-now area.
        assertEquals("VIP until：forever", text(R.id.user_vip_expireat));
        assertEquals(View.GONE, activity.findViewById(R.id.user_vip_buy_now_layout).getVisibility());
    }

    @Test
    public void goodsLoadWithLastSelectedAndTapMovesSelectionAndFeatures() {
        open("member");
        RecyclerView goods = list(R.id.user_vip_recyclerview1);
        // Three goods and four features load, and position 2 starts selected.
        waitUntil(() -> goods.getAdapter().getItemCount() == 3 && list(R.id.user_vip_recyclerview2).getAdapter().getItemCount() == 4);
        assertTrue(goods.findViewHolderForAdapterPosition(2).itemView.isSelected());

        // The same one-second advance as tap, then a click on the first goods row, which should
        // move the selection and reload the features to two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> list(R.id.user_vip_recyclerview2).getAdapter().getItemCount() == 2);
        assertTrue(goods.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertTrue(!goods.findViewHolderForAdapterPosition(2).itemView.isSelected());

        // No goods: the feature section is hidden and the goods list stays empty.
        server.setData("vip_goods.json", new JsonArray());
        // The server data is changed before open, so the new activity loads an empty goods list.
        open("member");
        waitUntil(() -> activity.findViewById(R.id.user_vip_recyclerview2_layout).getVisibility() == View.GONE);
        assertEquals(0, list(R.id.user_vip_recyclerview1).getAdapter().getItemCount());
    }

    @Test
    public void buyNowCreatesOrderAndOnlyPaidRefreshes() {
        open("member");
        waitUntil(() -> list(R.id.user_vip_recyclerview1).getAdapter().getItemCount() == 3);
        // Buy now is expected to create one order and start PayActivity for a result, with the
        // order id, subject and price as extras.
        tap(R.id.user_vip_buy_now);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(1, server.orders.size());
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("100001", pay.getStringExtra("orderId"));
        assertEquals("Forever", pay.getStringExtra("subject"));
        assertEquals("198", pay.getStringExtra("payPrice"));

        // The server makes the user a VIP; the screen learns of it only from a paid answer.
        Object[] done = new Object[1];
        // The user becomes VIP on the server first. The unpaid result that follows must not
        // refresh the card, so it still shows Member.
        AdExchangeHelper.exchange(activity, "no_ad", "no_ad", 100f, json -> done[0] = json);
        waitUntil(() -> done[0] != null);
        PayActivity unpaid = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // Finished without an answer, PayActivity's result code and intent are passed back
        // unchanged.
        unpaid.finish();
        shadowOf(activity).receiveResult(pay, shadowOf(unpaid).getResultCode(), shadowOf(unpaid).getResultIntent());
        waitUntil(() -> true);
        assertEquals("Member", text(R.id.user_vip_user_type));

        PayActivity paid = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // answerPaid sets a paid result, and delivering it makes the screen reload the user and
        // show the VIP badge.
        paid.answerPaid();
        shadowOf(activity).receiveResult(pay, shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
        waitUntil(() -> "VIP".equals(text(R.id.user_vip_user_type)));
    }

    @Test
    public void rewardAdExchangeAddsVipTime() {
        open("member");
        tap(R.id.user_vip_adplus_exchange);
        // Success is read from the toast carrying the server's message.
        waitUntil(() -> "VIP time extended by 1.0 day(s)".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void entriesOpenTheirScreensAndNeedSignIn() {
        open(null);
        // Signed out, the tips entry leads to login instead.
        tap(R.id.user_vip_tips);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        open("member");
        assertEquals(View.GONE, activity.findViewById(R.id.user_vip_info_weibo).getVisibility());
        tap(R.id.user_vip_info_phone);
        // The phone entry starts a dial intent, and the tips entry passes a help page as the url
        // extra.
        assertEquals("tel:400-000-0000", shadowOf(activity).getNextStartedActivity().getData().toString());
        tap(R.id.user_vip_tips);
        assertEquals("https://portal.example/help?id=1005", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        tap(R.id.user_vip_app_feedback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // The form is the content view's first child; the test uses its second child as the text
        // field and its third as the send button.
        ViewGroup form = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(1)).setText("Great app");
        form.getChildAt(2).performClick();
        waitUntil(feedback::isFinishing);
        // The stored feedback carries the source screen as custom and the user's type as tag.
        assertEquals("from_user_vip_activity", server.feedback.get(0).get("custom"));
        assertEquals("VIP", server.feedback.get(0).get("tag"));
    }
}
