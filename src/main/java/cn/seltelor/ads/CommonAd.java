/*
 * Static entry points that place a banner in a container. They try the house ad from SelfAdUtil
 * and an AdMob banner, in the order given by SelfAdUtil.isFirst, and whichever goes first falls
 * back to the other on error. Overloads without adSize use 50, which AdUtil maps to a standard
 * banner, and overloads taking contentId look up the container in the activity first.
 */
package cn.seltelor.ads;

import android.app.Activity;
import android.view.ViewGroup;

public class CommonAd {
    
    public static void showBanner(Activity activity, int contentId, int intShowView) {
        showBanner(activity,contentId, intShowView,50);
    }

    /**
     * Any exception thrown during the lookup, the cast or the nested call is logged and swallowed.
     * For example, an ID that resolves to a non-ViewGroup view throws a ClassCastException, and no
     * banner is shown.
     */
    public static void showBanner(Activity activity, int contentId, int intShowView,int adSize) {
        try {
            ViewGroup adContent = (ViewGroup) activity
                    .findViewById(contentId);
            showBanner(activity,adContent, intShowView,adSize);
        }catch (Exception e){
            LogUtil.error(e.getMessage());
        }
    }
    public static void showBanner(Activity activity,ViewGroup adContent, int intShowView) {
        showBanner(activity,adContent, intShowView,50);
    }
    public static void showBanner(Activity activity,ViewGroup adContent, int intShowView,int adSize) {
        // The fallback call is given a null callback, so at most one fallback happens and a second
        // failure is dropped.
        if (SelfAdUtil.isFirst()) {
            SelfAdUtil.showBanner(adContent,
                    intShowView,
                    new Callback() {
                        @Override
                        public void onSuccess(String content) {
                        }

                        @Override
                        public void onError(String err) {

                            (new AdUtil(activity)).showGoogleAdmobBanner(adContent,adSize,null);

                        }
                    });
        } else {
            new AdUtil(activity).showGoogleAdmobBanner(adContent,adSize,new Callback() {
                @Override
                public void onSuccess(String content) {

                }

                @Override
                public void onError(String err) {
                    SelfAdUtil.showBanner(adContent,
                            intShowView,
                            null);

                }
            });
        }
    }

}
