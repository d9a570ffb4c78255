/*
 * Stand-in for Google Mobile Ads' internal logger (no registry serves it): zzc logs an error.
 */
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzaza {
    public static void zzc(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
