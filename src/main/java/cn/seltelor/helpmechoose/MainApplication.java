package cn.seltelor.helpmechoose;

import android.app.Application;

import cn.seltelor.ads.AdUtil;
import cn.seltelor.ads.GoogleAdmobContents;
import cn.seltelor.ads.SystemUtil;

public class MainApplication extends Application {

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The app's own ad unit ids are not set anywhere, so the ads run on the test ids.
        GoogleAdmobContents.isDev = true;
        AdUtil.googleAdmobInit(this);
    }

    public String getLanguage() {
        return SystemUtil.getLanguage();
    }

    public String getCountry() {
        return SystemUtil.getCountry();
    }
}
