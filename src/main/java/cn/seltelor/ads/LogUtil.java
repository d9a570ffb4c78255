/*
 * Every public method ends in info or error. These print to standard output or standard error only
 * when isDev is set, then pass the tag and message to send. The showPrint overloads are aliases
 * for info, and the one-argument forms use TAG as the tag.
 */
package cn.seltelor.ads;

import android.content.Context;
import android.content.Intent;

/**
 * Prints to standard streams only in dev mode but broadcasts every message to this app once a
 * context is set.
 */
public class LogUtil {

    public static final String TAG = "LogUtil";

    public static boolean isDev;

    private static Context mContext;

    public static final String ACTION_SEND = "cn.seltelor.ads.LOG";

    /**
     * Only stores the context in a static field for the life of the process. Nothing is broadcast
     * until a later log call.
     */
    public static void sendLog(Context context) {
        mContext = context;
    }

    public static void showPrint(String tag, String msg) {
        info(tag, msg);
    }

    public static void showPrint( String msg) {
        info(TAG, msg);
    }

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

    /**
     * Does nothing until sendLog has stored a context. setPackage limits delivery of the
     * ACTION_SEND broadcast to receivers in the app's own package.
     */
    private static void send(String tag, String msg) {
        if (mContext != null) {
            Intent intent = new Intent(ACTION_SEND);
            intent.putExtra("tag", tag);
            intent.putExtra("msg", msg);
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }
}
