/*
 * Tests MainActivity's start-up dialogs and its tabs against the stub server. open() writes the
 * agreement_accepted preference before building the activity, so the agreement check sees it, and
 * then flushes the looper once. The helpers find the agreement dialog by its message text and find
 * the list on whichever fragment is resumed. The tests rely on ShadowDialog.reset() between opens
 * so that only new dialogs are counted, and on the stub server's update and notice data.
 */
package cn.drabevex.vipshop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.drabevex.testing.StubServerTest;
import cn.drabevex.vipshop.R;

import com.dalviria.easyandroid.utils.PreferenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StubServerTest {

    private MainActivity open(boolean agreed) {
        // "1" marks the agreement as accepted, and the empty string marks it as not accepted.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "agreement_accepted", agreed ? "1" : "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        return main;
    }

    private static void dismissDialogs() {
        // This keeps clicking the negative button on the latest dialog, and stops as soon as the
        // latest dialog is no longer showing. It assumes every dialog is an AlertDialog.
        while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            waitUntil(() -> true);
        }
    }

    /** The list on the pager's current page. */
    private static RecyclerView pageList(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // The current page is taken to be the first resumed fragment. get() throws if no fragment
        // is resumed.
        View page = main.getSupportFragmentManager().getFragments().stream().filter(f -> f.isResumed()).findFirst().get().getView();
        assertNotNull(pager);
        return page.findViewById(R.id.swipe_target);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null for rows that have not been laid out yet.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void agreementShowsOnceAndDecliningFinishes() {
        open(false);
        // Accepting stores the choice. reset() then forgets the recorded dialogs, so agreement()
        // sees only dialogs shown afterwards.
        agreement().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        ShadowDialog.reset();
        open(true);
        assertNull(agreement());

        // open(false) clears the preference again, so the agreement is offered once more.
        MainActivity declined = open(false);
        agreement().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> true);
        assertTrue(declined.isFinishing());
    }

    /** The shown agreement dialog, or null. */
    private static AlertDialog agreement() {
        String text = RuntimeEnvironment.getApplication().getString(R.string.agreement_message);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs that are showing and whose message matches agreement_message count.
            if (dialog.isShowing() && text.equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionAndUnseenNoticeAreOfferedOnce() {
        open(true);
        // Two dialogs are expected: the update offer for version 3900 and the unseen "Welcome"
        // notice.
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        String texts = ShadowDialog.getShownDialogs().stream().map(d -> ((TextView) d.findViewById(android.R.id.message)).getText().toString())
                .reduce("", String::concat);
        assertTrue(texts, texts.contains("New version 3900") && texts.contains("Welcome"));

        // Seen notice and a version no newer than the app's: nothing is offered.
        ShadowDialog.reset();
        JsonObject current = JsonParser.parseString("{\"versionCode\":3800,\"versionName\":\"3800\"}").getAsJsonObject();
        // setData replaces the server's update.json, so the version check receives 3800. The
        // notice was already seen in the earlier open.
        server.setData("update.json", current);
        open(true);
        waitUntil(() -> true);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void tabsSwitchAndEachTabShowsItsPage() {
        MainActivity main = open(true);
        // The start-up dialogs are dismissed first so clicks reach the activity.
        dismissDialogs();
        ViewPager pager = main.findViewById(R.id.main_viewpager);

        // Home: goods from the server; the sales sort reloads them best-selling first.
        RecyclerView goods = pageList(main);
        waitUntil(() -> goods.getAdapter().getItemCount() == 20);
        assertEquals("Cotton T-shirt 1", rowText(goods, 0, R.id.goods_item_title));
        main.findViewById(R.id.goods_sort_1).performClick();
        // The sales sort reloads the list, and the wait ends when row 0 becomes "Face cream 16".
        waitUntil(() -> "Face cream 16".equals(rowText(goods, 0, R.id.goods_item_title)));

        // A tap on a tab switches to it; setCurrentPage too.
        View bar = main.findViewById(R.id.main_bottomnavbar);
        ((View) findShownText(bar, main.getString(R.string.main_radio_item_1)).getParent()).performClick();
        waitUntil(() -> true);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView categories = pageList(main);
        // The categories page loads 9 rows from the server.
        waitUntil(() -> categories.getAdapter().getItemCount() == 9);
        assertEquals("Women", rowText(categories, 0, R.id.category_item_name));

        main.setCurrentPage(2);
        waitUntil(() -> true);
        assertEquals(2, pager.getCurrentItem());
        ImageView avatar = main.findViewById(R.id.user_mine_avatar);
        // The avatar is set asynchronously. When nobody is signed in, the mine page shows the
        // login prompt.
        waitUntil(() -> avatar.getDrawable() != null);
        assertNotNull(findShownText(main.getWindow().getDecorView(), main.getString(R.string.user_mine_login)));
    }
}
