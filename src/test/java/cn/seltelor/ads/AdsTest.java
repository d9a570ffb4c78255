/*
 * Runs the ad library inside the app under Robolectric, where banner loads from the ad network
 * fail. A JSON config is cached in preferences, and SelfAdUtil.init is awaited until it has read
 * it. The tests then check how self ads replace or lead the failing network banner, rotate by
 * order and append the stored uuid to click URLs. Further tests cover banner size by height,
 * clearing of loading flags, log broadcasting and locale-based detection of China. Static state
 * such as the log switches and the default Locale is restored in finally blocks.
 */
package cn.seltelor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import cn.seltelor.helpmechoose.R;
import cn.seltelor.helpmechoose.activitys.SettingsActivity;
import cn.seltelor.helpmechoose.activitys.TabActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The ad library as the app joins it; Google's ads never load here.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The order in which the tests expect self ads to rotate.
     */
    private static final List<String> ORDER = Arrays.asList("Alpha", "Beta", "Gamma");
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The test expects only Alpha, Beta and Gamma to be shown: the entry with state 0 and the
     * entry naming this app's own package are left out, and the rest go by order. first decides
     * whether a self ad leads the network banner.
     */
    private static String config(boolean first) {
        return "{\"first\":" + first + ",\"loadPic\":\"http://ads.example/load.png\","
                + "\"loadUrl\":\"http://ads.example/load\",\"ads\":["
                + "{\"title\":\"Gamma\",\"url\":\"http://ads.example/g\",\"order\":3},"
                + "{\"title\":\"Off\",\"url\":\"http://ads.example/o\",\"order\":0,\"state\":0},"
                + "{\"title\":\"Alpha\",\"url\":\"http://ads.example/a?x=1\",\"order\":1},"
                + "{\"title\":\"Self\",\"url\":\"http://ads.example/s\",\"order\":0,\"packageName\":\"cn.seltelor.helpmechoose\"},"
                + "{\"title\":\"Beta\",\"url\":\"http://ads.example/b\",\"order\":2}]}";
    }

    /**
     * Caches the config and waits until SelfAdUtil has read it (its fetch fails here), after any
     * read already queued.
     */
    private void loadConfig(String config) throws InterruptedException {
        // commit writes synchronously, so the cached config is in place before init reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selfad_result", config).commit();
        final CountDownLatch loaded = new CountDownLatch(1);
        // init is awaited for up to 20 seconds, and onSuccess is the only signal that the config
        // has been read.
        SelfAdUtil.init(app, new Callback() {
            @Override
            public void onSuccess(String content) {
                loaded.countDown();
            }

            @Override
            public void onError(String err) {
            }
        });
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
    }

    /**
     * The eat tab's banner slot, emptied, after TabActivity's own config read, with the banner
     * shown again.
     */
    private ViewGroup eatBanner(String config) throws InterruptedException {
        loadConfig(config);
        TabActivity tabs = Robolectric.setupActivity(TabActivity.class);
        loadConfig(config);
        // This runs the UI work that the config reads and the activity start have posted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup adContent = tabs.findViewById(R.id.adContent);
        // Emptying the slot means it holds only the banner this helper shows.
        adContent.removeAllViews();
        CommonAd.showBanner(tabs, adContent, R.layout.layout_selfad);
        return adContent;
    }

    /**
     * The title is read from the view tagged "title" inside the slot's first child.
     */
    private static String shownTitle(ViewGroup adContent) {
        return ((TextView) adContent.getChildAt(0).findViewWithTag("title")).getText().toString();
    }

    @Test
    public void selfAdFollowsTheFailedGoogleBanner() throws Exception {
        ViewGroup adContent = eatBanner(config(false));
        // Without first, the network banner goes in first; after idle, the test expects it to be
        // replaced by a single self ad.
        assertTrue(adContent.getChildAt(0) instanceof AdView);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adContent.getChildCount());
        assertTrue(ORDER.contains(shownTitle(adContent)));
    }

    @Test
    public void selfAdComesFirstWhenTheConfigSaysSo() throws Exception {
        // With first set, a self ad is there at once and is still the only child after idle.
        ViewGroup adContent = eatBanner(config(true));
        assertTrue(ORDER.contains(shownTitle(adContent)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adContent.getChildCount());
        assertTrue(ORDER.contains(shownTitle(adContent)));
    }

    @Test
    public void configRulesRotationAndClickThrough() throws Exception {
        loadConfig(config(false));
        Activity activity = Robolectric.setupActivity(SettingsActivity.class);
        // The stored uuid must be 16 characters long and is appended to the load URL as
        // geekappuuid.
        String uuid = PreferenceManager.getDefaultSharedPreferences(app).getString("selfad_uuid", "");
        assertEquals(16, uuid.length());
        assertEquals("http://ads.example/load?geekappuuid=" + uuid, SelfAdUtil.getLoadUrl());
        assertEquals("http://ads.example/load.png", SelfAdUtil.getLoadPic());

        FrameLayout parent = new FrameLayout(activity);
        int previous = -1;
        // Four rounds over three ads force a wrap-around, for example Gamma at index 2 followed by
        // Alpha at index 0.
        for (int i = 0; i < 4; i++) {
            // shownTitle reads child 0 each round, so each call must leave the new banner first in
            // parent.
            assertTrue(SelfAdUtil.showBanner(parent, R.layout.layout_selfad, null));
            int index = ORDER.indexOf(shownTitle(parent));
            assertTrue(index >= 0);
            assertTrue(previous < 0 || index == (previous + 1) % ORDER.size());
            previous = index;

            parent.getChildAt(0).performClick();
            String url = shadowOf(activity).getNextStartedActivity().getDataString();
            String expected = index == 0 ? "http://ads.example/a?x=1&geekappuuid=" : "http://ads.example/" + "abg".charAt(index) + "?geekappuuid=";
            assertEquals(expected + uuid, url);
        }
    }

    @Test
    public void bannerSizeByHeightAndLoadingFlagsClearedOnFailure() {
        Activity activity = Robolectric.setupActivity(SettingsActivity.class);
        AdUtil adUtil = new AdUtil(activity);
        FrameLayout parent = new FrameLayout(activity);
        // Height 0 maps to BANNER, 100 to LARGE_BANNER, 250 to MEDIUM_RECTANGLE and 90 to
        // SMART_BANNER.
        int[] heights = {0, 100, 250, 90};
        AdSize[] sizes = {AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.SMART_BANNER};
        for (int i = 0; i < heights.length; i++) {
            adUtil.showGoogleAdmobBanner(parent, heights[i], null);
            // Each call adds a new child, so the i-th child is the banner from round i.
            assertSame(sizes[i], ((AdView) parent.getChildAt(i)).getAdSize());
        }

        adUtil.initGoogleAdmobInterstitialAd();
        adUtil.loadGoogleAdmobInterstitialAd();
        adUtil.initGoogleAdmobRewardedAd();
        adUtil.loadGoogleAdmobRewardedAd();
        // Both flags must be set as soon as loading starts; after idle lets the loads fail, both
        // must be cleared.
        assertTrue(adUtil.isInterstitialAdLoading && adUtil.isRewardedAdLoading);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adUtil.isInterstitialAdLoading || adUtil.isRewardedAdLoading);
    }

    /**
     * A match needs the action, this app's package, the tag extra and a msg extra starting with
     * msgStart.
     */
    private boolean broadcast(String action, String tag, String msgStart) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction()) && app.getPackageName().equals(intent.getPackage())
                    && tag.equals(intent.getStringExtra("tag"))
                    && intent.getStringExtra("msg").startsWith(msgStart)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void appComingToTheForegroundAsksForAnAppOpenAd() {
        // Broadcasting is switched on only for this test and switched off in finally, because the
        // switch is static.
        LogUtil.sendLog(app);
        try {
            // Setting up the process lifecycle provider lets an activity start count as the app
            // reaching the foreground, which must trigger an app-open ad request that fails to
            // load.
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
            Robolectric.setupActivity(SettingsActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(broadcast(LogUtil.ACTION_SEND, "GoogleAdmob", "onAppOpenAdFailedToLoad"));
        } finally {
            LogUtil.sendLog(null);
        }
    }

    @Test
    public void bothLogUtilsBroadcastOnceGivenAContext() {
        // Messages logged before sendLog is given a context must not be broadcast.
        LogUtil.info("AdsTag", "before");
        cn.seltelor.utils.LogUtil.info("UtilsTag", "before");
        LogUtil.sendLog(app);
        cn.seltelor.utils.LogUtil.sendLog(app);
        try {
            LogUtil.error("AdsTag", "after");
            cn.seltelor.utils.LogUtil.error("UtilsTag", "after");
        } finally {
            LogUtil.sendLog(null);
            cn.seltelor.utils.LogUtil.sendLog(null);
        }
        // Each LogUtil uses its own ACTION_SEND, and only the "after" messages may appear.
        assertFalse(broadcast(LogUtil.ACTION_SEND, "AdsTag", "before"));
        assertFalse(broadcast(cn.seltelor.utils.LogUtil.ACTION_SEND, "UtilsTag", "before"));
        assertTrue(broadcast(LogUtil.ACTION_SEND, "AdsTag", "after"));
        assertTrue(broadcast(cn.seltelor.utils.LogUtil.ACTION_SEND, "UtilsTag", "after"));
    }

    @Test
    public void chinaByCountryOrLanguage() {
        // The default Locale is JVM-wide, so it is saved here and restored in finally.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            assertFalse(SystemUtil.isChina());
            // zh_TW counts through its language, and en_CN counts through its country.
            Locale.setDefault(Locale.TAIWAN);
            assertTrue(SystemUtil.isChina());
            Locale.setDefault(new Locale("en", "CN"));
            assertTrue(SystemUtil.isChina());
        } finally {
            Locale.setDefault(before);
        }
    }
}
