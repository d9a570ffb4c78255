/*
 * Stand-in for Google Mobile Ads (no registry serves it; there is no ad network here).
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
