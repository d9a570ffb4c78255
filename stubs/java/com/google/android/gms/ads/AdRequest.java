/*
 * Stand-in for Google Mobile Ads (no registry serves it; there is no ad network here).
 * An ad request; it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
