/*
 * Stand-in for Google Mobile Ads (no registry serves it; there is no ad network here).
 * What initialization reports; there are no ad adapters to list.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
