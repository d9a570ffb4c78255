/*
 * Each error or info call prints "tag: msg" to stderr or stdout while isDev is true, then hands
 * the same tag and message to send. The one-argument overloads use the class's simple name as the
 * tag.
 */
package cn.seltelor.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Writes to stdout or stderr while isDev is set, and broadcasts every message to this app once
 * sendLog has given a context.
 */
public class LogUtil {
    public static boolean isDev = true;
    public final static String TAG = LogUtil.class.getSimpleName();
    public static final String ACTION_SEND = "cn.seltelor.utils.LOG";

    /**
     * Stays null until sendLog is called, and while it is null send returns without broadcasting.
     */
    private static Context mContext = null;

    public static void error(String tag, String msg) {
        if (isDev) {
            System.err.println(tag + ": " + msg);
        }

        send(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (isDev) {
            System.out.println(tag + ": " + msg);
        }

        send(tag, msg);
    }

    private static void send(String tag, String msg) {
        if (mContext == null) {
            return;
        }

        Intent intent = new Intent(ACTION_SEND);
        intent.putExtra("tag", tag);
        intent.putExtra("msg", msg);
        // Setting the package limits delivery to receivers inside the app's own package.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    public static void sendLog(Context context) {
        mContext = context;
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    /**
     * Identical to info(tag, msg).
     */
    public static void showPrint(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }
}
