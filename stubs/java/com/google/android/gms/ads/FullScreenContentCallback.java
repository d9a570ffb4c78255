/*
 * Stand-in for Google Mobile Ads (no registry serves it; there is no ad network here).
 * Events of a full-screen ad being shown.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
