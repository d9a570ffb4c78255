package appupdate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.seltelor.ads.Callback;

public class UpdateConfig {
    /**
     * Folder and name of the downloaded APK; filePath ends with a separator.
     */
    public static String filePath;
    public static String fileName;
    /**
     * When set, told the outcome of each check: onSuccess with the newer version's name, or
     * onError with why there is none.
     */
    public static Callback callback;
    /**
     * Runs the checks and downloads, one at a time, off the UI thread.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
}
