/*
 * Wraps the Google Mobile Ads SDK for one activity: a static init starts the SDK and creates the
 * app-open manager, and instance methods create, load and track interstitial and rewarded ads or
 * build banners. Each init method must run before its matching load method, because the load
 * methods call into the ad object the init method creates and would hit a null reference
 * otherwise. Ad unit IDs come from GoogleAdmobContents, so they switch to test IDs when its isDev
 * flag is set.
 */
package cn.seltelor.ads;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdUtil {

    /**
     * Static, so it applies to every instance: when true, showGoogleAdmobBanner returns before
     * creating any view. Interstitial and rewarded ads are not affected.
     */
    public static boolean isHide=false;

    public AdUtil(Activity activity) {
        this.activity=activity;
    }

    /**
     * The SDK completion listener is empty, so nothing waits for initialization to finish. The
     * AppOpenManager constructor registers itself for activity and process lifecycle callbacks, so
     * building it here is what starts app-open ads.
     */
    public static void googleAdmobInit(Application application) {
        MobileAds.initialize(application, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(application);
    }

    public InterstitialAd mInterstitialAd;
    /**
     * Must run before loadGoogleAdmobInterstitialAd. The unit ID is read at this point, so a later
     * change to the configured ID needs another call.
     */
    public void initGoogleAdmobInterstitialAd() {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(GoogleAdmobContents.getID_chaye());
    }

    public RewardedAd mRewardedAd;

    /**
     * Must run before loadGoogleAdmobRewardedAd, which calls loadAd on the object created here.
     */
    public void initGoogleAdmobRewardedAd() {
        mRewardedAd = new RewardedAd(activity,
                GoogleAdmobContents.getID_rewardedAd());
    }

    /**
     * True from the start of a rewarded load until either the loaded or the failed callback runs.
     */
    public boolean isRewardedAdLoading = false;

    public void loadGoogleAdmobRewardedAd() {
        isRewardedAdLoading = true;
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                LogUtil.showPrint("GoogleAdmob", "onRewardedAdLoaded");
                isRewardedAdLoading = false;
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                LogUtil.showPrint("GoogleAdmob", "onRewardedAdFailedToLoad "
                        + adError.toString());
                isRewardedAdLoading = false;
            }
        };
        mRewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    public boolean isInterstitialAdLoading = false;

    /**
     * Replaces any earlier listener on the interstitial, then starts a load. Once an ad is closed,
     * the listener starts the next load at once, so a fresh ad is requested after every display.
     */
    public void loadGoogleAdmobInterstitialAd() {
        isInterstitialAdLoading = true;
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isInterstitialAdLoading = false;
            }

            @Override
            public void onAdLoaded() {
                isInterstitialAdLoading = false;
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Maps height_dp to a fixed size: 0 or 50 gives BANNER, 100 gives LARGE_BANNER, 250 gives
     * MEDIUM_RECTANGLE, and any other value, for example 90, gives SMART_BANNER. The callback may
     * be null. Only its onError is ever called, with the load error's message.
     */
    public void showGoogleAdmobBanner(ViewGroup viewGroup,
                                      int height_dp,
                                      Callback callback) {
        if (isHide){
            return;
        }
        AdView adView = new AdView(activity);
        if (height_dp == 50 || height_dp == 0) {
            adView.setAdSize(AdSize.BANNER);
        } else if (height_dp == 100) {
            adView.setAdSize(AdSize.LARGE_BANNER);
        } else if (height_dp == 250) {
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        } else {
            adView.setAdSize(AdSize.SMART_BANNER);
        }
        adView.setAdUnitId(GoogleAdmobContents.getID_bannerAd());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                LogUtil.showPrint("GoogleAdmob", "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                LogUtil.showPrint("GoogleAdmob", "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtil.showPrint("GoogleAdmob", "onAdFailedToLoad "
                        + loadAdError.toString());
                if (callback != null) {
                    callback.onError(loadAdError.getMessage());
                }
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.showPrint("GoogleAdmob", "onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                LogUtil.showPrint("GoogleAdmob", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                LogUtil.showPrint("GoogleAdmob", "onAdOpened");
            }
        });
        // The view is attached before loading, so it stays in viewGroup even when the load fails,
        // and that failure is reported only through the callback.
        viewGroup.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Set once by the constructor and used as the context for every ad object this instance
     * creates.
     */
    private Activity activity;

    /**
     * Static, so the manager created by googleAdmobInit stays referenced for the life of the
     * process.
     */
    private static AppOpenManager appOpenManager = null;


}
