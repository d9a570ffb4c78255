/*
 * Opens the screens reached from the tabs (history, settings and the web detail page) and checks
 * what each shows. It also covers the browser view's URL and download handling, and the privacy
 * dialog TabActivity shows on first start under a Chinese locale. Intents are taken from the
 * starting activity's shadow and passed to Robolectric.buildActivity, so a screen starts with the
 * extras the app itself sends. Tests that need stored picks or a locale set them before building
 * the activity and, for the locale, restore it afterwards.
 */
package cn.seltelor.helpmechoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebResourceResponse;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.seltelor.helpmechoose.activitys.HistoryActivity;
import cn.seltelor.helpmechoose.activitys.SettingsActivity;
import cn.seltelor.helpmechoose.activitys.TabActivity;
import cn.seltelor.helpmechoose.activitys.WebActivity;
import cn.seltelor.helpmechoose.fragments.EatFragment;
import cn.seltelor.helpmechoose.widgets.RDBrowserWebView;
import cn.seltelor.utils.DatabaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The screens the tabs open, and the privacy dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String rowName(ListView list, int position) {
        // Each adapter item is a Cursor already moved to that row, and column 1 is the pick name.
        return ((Cursor) list.getAdapter().getItem(position)).getString(1);
    }

    @Test
    public void historyListsNewestFirstDeletesOneAndClears() {
        // The rows are seeded and the database closed before any activity exists, so the history
        // screen finds them when it is created.
        DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication()).open();
        db.insert("Noodles", "2026-03-01 12:00:00");
        db.insert("Pizza", "2026-03-02 08:00:00");
        db.insert("Sushi", "2026-02-28 23:59:59");
        db.close();
        TabActivity tabs = Robolectric.setupActivity(TabActivity.class);
        DeckTest.fragment(tabs, EatFragment.class).view.findViewById(R.id.history).performClick();
        Intent intent = shadowOf(tabs).getNextStartedActivity();

        // Built from the intent the history button started, with the extras the app sends.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.list);
        assertEquals(3, list.getCount());
        assertEquals("Pizza", rowName(list, 0));
        // The list is newest first: Pizza has the latest timestamp, then Noodles.
        assertEquals("Noodles", rowName(list, 1));

        // The long-click listener is called directly with a null view to delete the row at
        // position 0. Afterwards the next-newest row moves to the top.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getItemIdAtPosition(0));
        assertEquals(2, list.getCount());
        assertEquals("Noodles", rowName(list, 0));

        history.findViewById(R.id.clear).performClick();
        assertEquals(0, list.getCount());
    }

    @Test
    public void settingsShowsTheVersionName() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void webPageLoadsItsUrlUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "Noodles")
                .putExtra("url", "http://www.app-vendor.example/picker/detail.html?title=Tm9vZGxlcw");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("Noodles", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle());
        RDBrowserWebView view = web.findViewById(R.id.webview);
        // The page loads exactly the url extra it was given.
        assertEquals(intent.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void browserAnswersLocalCopiesAndHandsOtherSchemesOn() throws Exception {
        // Started with no extras; only the web view's handlers are exercised here.
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        RDBrowserWebView view = web.findViewById(R.id.webview);

        // A request whose file name is the bundled jQuery build is answered from a local copy,
        // whatever its host. The first 64 bytes hold the library's version banner.
        WebResourceResponse jquery = view.getLocalResResponse("http://cdn.example/js/jquery-1.11.1.min.js");
        byte[] head = new byte[64];
        jquery.getData().read(head);
        assertTrue(new String(head, StandardCharsets.UTF_8).contains("jQuery v1.11.1"));
        // Any other script gets null, which leaves the web view to fetch it itself.
        assertNull(view.getLocalResResponse("http://cdn.example/js/app.js"));

        // A non-web scheme is consumed (true) and handed to an ACTION_VIEW intent carrying the
        // same URI.
        assertTrue(view.handleOverrideUrlLoading(view, "tel:10086"));
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // An upper-case HTTPS scheme still counts as web. It is loaded in the view itself and
        // starts no activity.
        assertTrue(view.handleOverrideUrlLoading(view, "HTTPS://www.app-vendor.example/next.html"));
        assertEquals("HTTPS://www.app-vendor.example/next.html", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());

        // With checkActivities(true), a startActivity call that nothing can resolve throws. So
        // this step also checks that the blob download neither throws nor starts anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(view).getDownloadListener().onDownloadStart("blob:https://www.app-vendor.example/1", "", "", "text/plain", 1);
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void privacyDialogOnFirstStartInChinaUntilAgreed() {
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide, so it is saved first and restored in the finally block.
        Locale.setDefault(Locale.CHINA);
        try {
            TabActivity first = Robolectric.setupActivity(TabActivity.class);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Declining the dialog finishes the activity.
            assertTrue(first.isFinishing());

            // Declining stores nothing, so the next start shows the dialog again.
            Robolectric.setupActivity(TabActivity.class);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Agreeing stores isFirst as false.
            assertFalse(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("isFirst", true));

            Robolectric.setupActivity(TabActivity.class);
            // The third start shows no new dialog, so the count stays at the two from the first
            // two starts.
            assertEquals(2, ShadowDialog.getShownDialogs().size());
        } finally {
            Locale.setDefault(before);
        }
    }
}
