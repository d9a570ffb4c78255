/*
 * Shows an app-open ad whenever the whole app comes to the foreground. The constructor registers
 * for activity callbacks, which keep currentActivity up to date, and for process lifecycle events,
 * whose ON_START calls showAdIfAvailable. That method shows the cached ad if it exists, is under
 * four hours old and no ad is on screen; otherwise it calls fetchAd. Dismissing a shown ad clears
 * the cache and fetches the next one, so the cycle continues.
 */
package cn.seltelor.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String LOG_TAG = "GoogleAdmob";

    /**
     * Resolved once, when the class is initialized, so GoogleAdmobContents.isDev and setID_kaiping
     * must be set before this class is first used. Later changes to them have no effect here.
     */
    private static final String AD_UNIT_ID = GoogleAdmobContents.getID_kaiping();

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private final Application myApplication;

    private Activity currentActivity;

    /**
     * Static and shared by all instances. It is set only after the SDK reports the ad on screen
     * and cleared on dismissal.
     */
    private static boolean isShowingAd = false;

    /**
     * Epoch milliseconds of the last successful load. It stays 0 until then.
     */
    private long loadTime = 0;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Returns early while a fresh ad is cached. Otherwise it requests a portrait ad, and the
     * callback stores it and stamps loadTime. A failed load is only logged, and the next
     * foreground event tries again.
     */
    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
                        AppOpenManager.this.appOpenAd = appOpenAd;
                        loadTime = (new Date()).getTime();

                        LogUtil.showPrint("GoogleAdmob", "onAppOpenAdLoaded");
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        LogUtil.showPrint("GoogleAdmob", "onAppOpenAdFailedToLoad " + loadAdError.toString());
                    }

                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * With numHours 4 the limit is 14,400,000 ms. An ad loaded 3 h 59 min ago (14,340,000 ms)
     * passes, but one loaded exactly 4 h ago does not.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the app as a whole enters the foreground, not on
     * each activity switch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad makes isAdAvailable false, so the fetchAd call below
                            // really starts a new load.
                            appOpenAd = null;
                            isShowingAd = false;

                            fetchAd();

                            LogUtil.showPrint("GoogleAdmob", "onAdDismissedFullScreenContent");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            LogUtil.showPrint("GoogleAdmob", "onAdFailedToShowFullScreenContent" +    adError.toString());

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;

                            LogUtil.showPrint("GoogleAdmob", "onAdShowedFullScreenContent");
                        }
                    };

            // Shown on the activity last started or resumed, as recorded by the callbacks below.
            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");

            fetchAd();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Clears the reference on any activity's destruction, so a destroyed activity is not kept.
     * Until another activity starts, there is no activity to show on.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    /**
     * The remaining callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
