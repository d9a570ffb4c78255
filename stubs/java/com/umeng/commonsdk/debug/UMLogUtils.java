/*
 * Stand-in for Umeng's debug log helper (no registry serves it): makeUrl turns a host or path
 * into a full http(s) URL, leaving one that already has its scheme as it is.
 */
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String base) {
        String lower = base.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return base;
        }
        return "https://" + base;
    }
}
