/*
 * Stand-in for Google Mobile Ads (no registry serves it; there is no ad network here).
 * A rewarded ad that never loads: loadAd reports a failure on the main thread.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        LoadAdError.postToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdFailedToLoad(LoadAdError.noNetwork());
            }
        });
    }
}
