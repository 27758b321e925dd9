/*
 * Robolectric tests that drive SpecialListActivity against the stub server that StubServerTest
 * starts for each test. open() builds the activity through resume and keeps the list with id
 * swipe_target, and count() and shownName() read that list, so open() must run before either of
 * them. Every test then pumps the main looper with waitUntil until the list or the window reaches
 * the expected state. Together the tests cover paging from 20 rows to 25 rows and then no further,
 * error and retry, missing network, a tap on a row, and the share token read from the clipboard.
 */
package cn.drabevex.dailycoupon.ui.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabevex.android.R;
import cn.drabevex.testing.StubServerTest;

import com.dalviria.easyandroid.ui.EasyWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.rxjava3.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class SpecialListActivityTest extends StubServerTest {
    /**
     * The list endpoint on the stub server; failNext(PATH, 1) makes exactly one request to it
     * fail.
     */
    private static final String PATH = "/api/daogouGoods/specialList";

    private ActivityController<SpecialListActivity> controller;
    private SpecialListActivity activity;
    private RecyclerView list;

    private void open() {
        // setup() runs create, start and resume, so the first-page request has already been sent
        // when this returns.
        controller = Robolectric.buildActivity(SpecialListActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.swipe_target);
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    private String shownName(int position) {
        // This returns null for any row that has not been laid out, so shownName gives null for
        // off-screen rows, and callers wait for a non-null result after scrolling.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((android.widget.TextView) holder.itemView.findViewById(R.id.goods_special_list_item_name)).getText().toString();
    }

    @Test
    public void showsFirstPageFromServer() {
        open();
        // The reply comes from a background thread, so the test polls until the first page of 20
        // rows is in the adapter.
        waitUntil(() -> count() == 20);
        assertEquals("Special 1", shownName(0));
        assertNotNull(findShownText(list, "Special 1"));
    }

    @Test
    public void loadMoreAppendsNextPageAndStopsAtEnd() {
        open();
        waitUntil(() -> count() == 20);
        // Showing the last row and then scrolling far past it triggers the next-page load.
        list.scrollToPosition(19);
        list.scrollBy(0, 10000);
        // Growth from 20 rows to 25 means the second page held 5 rows, which is fewer than a full
        // page.
        waitUntil(() -> count() == 25);
        list.scrollToPosition(24);
        waitUntil(() -> shownName(24) != null);
        assertEquals("Special 25", shownName(24));

        // The short second page was the last: scrolling to the end again asks for nothing.
        Disposable last = activity.requestDisposable;
        list.scrollBy(0, 10000);
        // A condition that is always true returns after a single idle pass, which lets any load
        // posted by the scroll run before the check.
        waitUntil(() -> true);
        assertSame(last, activity.requestDisposable);
        assertEquals(25, count());
    }

    @Test
    public void serverErrorOnFirstPageShowsErrorAndRetryReloads() {
        // The first request fails, so the error view with the text "server error" appears and no
        // rows are added.
        server.failNext(PATH, 1);
        open();
        waitUntil(() -> findShownText(activity.getWindow().getDecorView(), "server error") != null);
        assertEquals(0, count());

        // The retry view is found by its string resource, and clicking it sends the request again,
        // which now succeeds with 20 rows.
        findShownText(activity.getWindow().getDecorView(), activity.getString(R.string.loading_retry)).performClick();
        waitUntil(() -> count() == 20);
        assertNull(findShownText(activity.getWindow().getDecorView(), "server error"));
    }

    @Test
    public void withoutNetworkShowsNoNetworkTips() {
        ConnectivityManager manager = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the activity shows its no-network tips, and no rows ever
        // arrive, so the count stays 0.
        shadowOf(manager).setActiveNetworkInfo(null);
        open();
        waitUntil(() -> true);
        assertNotNull(findShownText(activity.getWindow().getDecorView(), activity.getString(R.string.tips_no_network)));
        assertEquals(0, count());
    }

    @Test
    public void tapOnSpecialStartsItsAction() {
        open();
        waitUntil(() -> count() == 20);
        // The row at position 1 is "Special 2", so its action opens that special's URL and title
        // in EasyWebActivity.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is seen only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EasyWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://portal.example/special/2", started.getStringExtra("url"));
        assertEquals("Special 2", started.getStringExtra("title"));
    }

    @Test
    public void shareTokenOnClipboardIsOfferedOnceAndOpensItsAction() {
        ClipboardManager clipboard = (ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The token is placed on the clipboard before open(), so the check that runs during
        // startup finds it and shows a dialog.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "VIP-SHARE-1"));
        open();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the dialog opens the action that belongs to the token, which is the URL of
        // special 1.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertEquals("https://portal.example/special/1", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // The same clipboard text is not checked again on the next resume.
        controller.pause().resume();
        waitUntil(() -> true);
        // The latest dialog is still the same object, so the second resume did not show a new one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
