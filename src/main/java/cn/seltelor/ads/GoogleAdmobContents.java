/*
 * Holds one ad unit ID per format. Each getter returns a fixed test ID when isDev is true, and
 * otherwise the configured value, which stays an empty string until its setter is called. The
 * setters must run before ads are created, and before AppOpenManager is first used for the
 * app-open ID, since that class copies it once.
 */
package cn.seltelor.ads;

public class GoogleAdmobContents {

    private static String ID_rewardedAd = "";

    /**
     * Separate from LogUtil.isDev, so switching logging to dev mode does not switch ads to test
     * IDs, and the reverse holds too.
     */
    public static boolean isDev = false;

    public static void setID_rewardedAd(String id_rewardedAd) {
        ID_rewardedAd = id_rewardedAd;
    }

    private static final String ID_rewardedAd_Test = "ca-app-pub-3940256099942544/5224354917";

    public static String getID_rewardedAd() {
        return isDev ? ID_rewardedAd_Test : ID_rewardedAd;
    }

    private static String ID_bannerAd = "";

    public static void setID_bannerAd(String id_bannerAd) {
        ID_bannerAd = id_bannerAd;
    }

    private static final String ID_bannerAd_Test ="ca-app-pub-3940256099942544/6300978111";

    public static String getID_bannerAd() {
        return isDev ? ID_bannerAd_Test : ID_bannerAd;
    }

    private static String ID_chaye = "";

    public static void setID_chaye(String ID_chaye) {
        GoogleAdmobContents.ID_chaye = ID_chaye;
    }

    private static final String ID_chaye_Test ="ca-app-pub-3940256099942544/1033173712";

    public static String getID_chaye() {
        return isDev ? ID_chaye_Test : ID_chaye;
    }

    private static String ID_kaiping = "";

    public static void setID_kaiping(String ID_kaiping) {
        GoogleAdmobContents.ID_kaiping = ID_kaiping;
    }

    private static final String ID_kaiping_Test ="ca-app-pub-3940256099942544/3419835294";

    public static String getID_kaiping() {
        return isDev ? ID_kaiping_Test : ID_kaiping;
    }
}
