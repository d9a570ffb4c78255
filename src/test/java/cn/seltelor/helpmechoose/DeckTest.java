/*
 * Drives TabActivity under Robolectric and checks the eat and do swipe decks, the card tap that
 * starts WebActivity, the DatabaseUtil history store and a set of StringHelper helpers. Before
 * every test, startTabs builds a fresh TabActivity and drains the main looper, so the fragments
 * are attached before any lookup. The static helpers fragment, topCard and newestPick are also
 * used by ScreensTest and WheelTest. They find an attached fragment by type, read the name on a
 * deck's topmost card, and read the first row the store returns. A pick counts as recorded when
 * the deck's top card and that first stored row both match the expected entry.
 */
package cn.seltelor.helpmechoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.seltelor.helpmechoose.activitys.TabActivity;
import cn.seltelor.helpmechoose.activitys.WebActivity;
import cn.seltelor.helpmechoose.fragments.DoFragment;
import cn.seltelor.helpmechoose.fragments.EatFragment;
import cn.seltelor.utils.DatabaseUtil;

import com.daprlabs.cardstack.SwipeDeck;

import devlight.io.library.ntb.NavigationTabBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import text.helpers.StringHelper;

/**
 * The eat and do decks as TabActivity hosts them, the card tap, and the history store.
 */
@RunWith(RobolectricTestRunner.class)
public class DeckTest {
    /**
     * Rebuilt by startTabs before each test method.
     */
    private TabActivity tabs;

    @Before
    public void startTabs() {
        tabs = Robolectric.setupActivity(TabActivity.class);
        // Runs the tasks queued on the main looper, so work posted during setup, such as fragment
        // transactions, has finished before a test looks fragments up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first attached fragment that is an instance of type, so a subclass also matches.
     * It throws AssertionError instead of returning null, so a tab that never attached fails the
     * test at once.
     */
    static <T extends Fragment> T fragment(TabActivity tabs, Class<T> type) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not added");
    }

    static String topCard(SwipeDeck deck) {
        // The last child is drawn last and sits on top, so it is the visible card, and its
        // R.id.name TextView holds the card text. A deck with no children makes getChildAt return
        // null and this line throw.
        return ((TextView) deck.getChildAt(deck.getChildCount() - 1).findViewById(R.id.name)).getText().toString();
    }

    static String newestPick() {
        // Opens a separate DatabaseUtil on the application context, so it sees the same store the
        // activity writes without touching the activity's own handle.
        DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication()).open();
        Cursor c = db.fetchAll();
        // fetchAll lists the newest pick first (see databaseKeepsThePicksNewestFirst), so the
        // first row is the latest pick. An empty store gives null, which the card-tap test relies
        // on.
        String name = c.moveToFirst() ? c.getString(c.getColumnIndex(DatabaseUtil.KEY_NAME)) : null;
        // The cursor is closed before the database it reads from.
        c.close();
        db.close();
        return name;
    }

    @Test
    public void eatHelpMeChooseRecordsTheNewTopCard() {
        EatFragment eat = fragment(tabs, EatFragment.class);
        eat.view.findViewById(R.id.help_me_choose).performClick();

        // data.get(0) is the expected pick, so the deck's top card and the newest stored row must
        // both equal it.
        assertEquals(eat.data.get(0), topCard(eat.cardStack));
        assertEquals(eat.data.get(0), newestPick());
    }

    @Test
    public void doTabLoadsItsBannerWhenShownAndRecordsItsPick() {
        DoFragment doFragment = fragment(tabs, DoFragment.class);
        LinearLayout adContent = doFragment.view.findViewById(R.id.adContent);
        // While the do tab is not yet shown, its ad container has no child views.
        assertEquals(0, adContent.getChildCount());

        ((NavigationTabBar) tabs.findViewById(R.id.ntb_horizontal)).viewPager.setCurrentItem(1);
        // Selecting page 1 only queues the change. Idling lets the fragment react, after which
        // exactly one banner view sits in adContent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adContent.getChildCount());

        doFragment.view.findViewById(R.id.help_me_choose).performClick();
        assertEquals(doFragment.data.get(0), topCard(doFragment.cardStack));
        assertEquals(doFragment.data.get(0), newestPick());
    }

    @Test
    public void cardTapOpensTheDetailPageAndRecordsThePick() {
        EatFragment eat = fragment(tabs, EatFragment.class);
        String title = topCard(eat.cardStack);
        // Clicks the top card itself rather than the help button.
        eat.cardStack.getChildAt(eat.cardStack.getChildCount() - 1).performClick();

        // getNextStartedActivity removes the intent from the shadow's queue, so the later null
        // check only sees intents started afterwards.
        Intent started = shadowOf(tabs).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(title, started.getStringExtra("title"));
        Uri url = Uri.parse(started.getStringExtra("url"));
        // The detail URL must carry l=en, c=us and the title as URL-safe Base64. The test decodes
        // that title as UTF-8 and compares it with the card text.
        assertEquals("en", url.getQueryParameter("l"));
        assertEquals("us", url.getQueryParameter("c"));
        assertEquals(title, new String(Base64.getUrlDecoder().decode(url.getQueryParameter("title")), StandardCharsets.UTF_8));
        assertEquals(title, newestPick());

        // The huawei channel opens no detail page and records nothing.
        new DatabaseUtil(tabs).open().deleteAll();
        // Contents.ChannelName is static and shared across tests, so the finally block puts back
        // the value official even if the click throws.
        Contents.ChannelName = "huawei";
        try {
            eat.cardStack.getChildAt(eat.cardStack.getChildCount() - 1).performClick();
        } finally {
            Contents.ChannelName = "official";
        }
        // The first click's intent was already taken off the queue, so null here means the second
        // click started nothing.
        assertNull(shadowOf(tabs).getNextStartedActivity());
        assertNull(newestPick());
    }

    @Test
    public void databaseKeepsThePicksNewestFirst() {
        DatabaseUtil db = new DatabaseUtil(tabs).open();
        // insert returns the new row id. The three rows go in out of time order on purpose.
        long noon = db.insert("Noodles", "2026-03-01 12:00:00");
        long later = db.insert("Pizza", "2026-03-02 08:00:00");
        db.insert("Sushi", "2026-02-28 23:59:59");

        Cursor all = db.fetchAll();
        StringBuilder order = new StringBuilder();
        while (all.moveToNext()) {
            // Column 1 of each row is the pick name.
            order.append(all.getString(1)).append(' ');
        }
        all.close();
        // The expected order follows the timestamps, newest first, not the insertion order: the
        // second insert is the newest and the third is the oldest.
        assertEquals("Pizza Noodles Sushi ", order.toString());

        // update takes an int id, so the long row id is cast. It returns true when a row changed
        // and false for an id that has no row.
        assertTrue(db.update((int) noon, "Ramen"));
        assertFalse(db.update(9999, "Nothing"));
        Cursor one = db.fetch(noon);
        // getString is called without moving the cursor, so fetch must return a cursor already on
        // its row.
        assertEquals("Ramen", one.getString(1));
        // update replaces only the name; the stored timestamp in column 2 stays the same.
        assertEquals("2026-03-01 12:00:00", one.getString(2));
        one.close();
        // An unknown id gives an empty cursor, not null.
        assertEquals(0, db.fetch(9999).getCount());

        // delete and deleteAll return true only when they removed rows, so repeating either call
        // on rows already gone returns false.
        assertTrue(db.delete(later));
        assertFalse(db.delete(later));
        assertTrue(db.deleteAll());
        assertFalse(db.deleteAll());
        assertEquals(0, db.fetchAll().getCount());
        db.close();
    }

    @Test
    public void stringHelpers() throws Exception {
        assertEquals(7f, StringHelper.scaleFloatOffset(5f, 3f, 2f, 3f), 0f);
        assertEquals(11, StringHelper.scaleIntOffset(7, 3, 2, 1));
        assertEquals("_id=4", StringHelper.concatInt("_id=", 4));
        assertEquals("id7;", StringHelper.idPair("id", 7, ";"));
        // A null middle part comes out as the text null between the brackets.
        assertEquals("[null]", StringHelper.fragmentTag("[", null, "]"));
        assertEquals("ab", StringHelper.routePrefix("a", "b"));
        assertEquals("abc", StringHelper.joinThree("a", "b", "c"));
        StringBuilder builder = new StringBuilder("url: ");
        assertEquals("url: https://log.example/a", StringHelper.appendUrl("log.example/a", builder));
        assertEquals("url: https://log.example/a", builder.toString());
        assertEquals("xyz", StringHelper.appendTwo(new StringBuilder("x"), "y", "z"));
        assertEquals("dev: 1;", StringHelper.buildWithCapacity(2, "dev", ": ", "1", ";").toString());
        assertEquals("v", StringHelper.startBuilder("v").toString());
        assertEquals("pc", StringHelper.startBuilderPair("p", "c").toString());
        // The expected 6 matches the four characters of null plus 2.
        assertEquals(6, StringHelper.lengthPlus(null, 2));
        RemoteException e = StringHelper.createRemoteException("{}", new IllegalStateException());
        // The message is null even though a text argument is passed.
        assertNull(e.getMessage());
        Parcel parcel = Parcel.obtain();
        // A null binder is written and the position rewound to 0, so readBinderWrapper reads that
        // null back.
        parcel.writeStrongBinder(null);
        parcel.setDataPosition(0);
        assertNull(StringHelper.readBinderWrapper(parcel));
        assertEquals("a1", StringHelper.buildIntStringInt(1, "a", 1));
        assertEquals("a1b2", StringHelper.buildFourParts(1, "a", 1, "b", 2));
        assertEquals("ab", StringHelper.buildStringPair(1, "a", "b"));
        assertEquals("abc", StringHelper.buildThreeParts(1, "a", "b", "c"));
        RecyclerView list = new RecyclerView(tabs);
        // The label starts with a space after the builder's text. A fresh RecyclerView has no
        // adapter or layout manager, so both print as null.
        assertEquals("> " + list + ", adapter:null, layout:null, context:" + tabs,
                StringHelper.appendExceptionLabel(list, new StringBuilder(">")));
    }
}
