/*
 * Static helpers that read device locale, OS and build facts, and the host app's version from
 * PackageManager. Locale reads return null and version lookups return "" or 0 when they throw, so
 * callers get a value instead of an exception. SelfAdUtil uses the language, country, SDK level
 * and versionCode to build its config request and user-agent.
 */
package cn.seltelor.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

public class SystemUtil {
    /**
     * 是否是中国区
     */
    public static boolean isChina() {
        // True when the lowercased country is "cn" or the language is "zh"; a null from either
        // getter only makes that half false.
        String country = getCountry();
        String language = getLanguage();
        return (country != null && country.toLowerCase().equals("cn")) || (language != null && language.toLowerCase().equals("zh"));

    }

    /**
     * 语言
     */
    public static String getLanguage() {
        try {
            // Lowercased so values compare and send consistently; null comes back only if reading
            // the default locale throws.
            return Locale.getDefault().getLanguage().toLowerCase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 地区
     */
    public static String getCountry() {
        try {
            return Locale.getDefault().getCountry().toLowerCase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前手机系统版本号
     *
     * @return 系统版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取当前手机SDK版本号
     *
     * @return 系统SDK版本号
     */
    public static int getSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }


    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机language列表
     *
     * @return Locale[]
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取当前应用versionName
     */
    public static String getLocalVersionName(Context context) {
        // Returns "" when the package lookup fails, after printing the stack trace; on success
        // each call logs the value.
        String localVersion = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            LogUtil.info("TAG", "本软件的版本号。。" + localVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 获取当前应用versionCode
     */
    public static int getLocalVersion(Context context) {
        // Returns 0 when the package lookup fails; this is the value SelfAdUtil sends as
        // "version".
        int localVersion = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            LogUtil.info("TAG", "本软件的版本号。。" + localVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localVersion;
    }

}
