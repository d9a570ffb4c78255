/*
 * Stand-in for Google Mobile Ads (no registry serves it; there is no ad network here).
 * Why a load failed. Every load here fails with noNetwork(), posted to the main thread.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static LoadAdError noNetwork() {
        return new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No ad network: this build has no Google Mobile Ads service");
    }

    /**
     * Runs a report on the main thread, as the real service does.
     */
    public static void postToMainThread(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
