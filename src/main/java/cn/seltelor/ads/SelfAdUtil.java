/*
 * Keeps a list of self-promotion ads and shows them one at a time in a banner view. init stores
 * the context and a persisted id, then fetches a JSON config over HTTP on a single background
 * thread. initConfig parses that JSON into a sorted ad list, sets the load-page picture and link,
 * and caches the raw JSON in the default SharedPreferences. When the network result is empty or
 * yields no ads, the cached JSON is parsed instead. showBanner needs a non-empty list, so it only
 * works after a successful load; it inflates a layout, fills it with the next ad in rotation and
 * opens the ad's link on click.
 */
package cn.seltelor.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SelfAd Util
 */
public class SelfAdUtil {
    /**
     * initConfig replaces this list with a fully built one instead of changing it in place, and
     * volatile makes the new list visible to the thread that calls showBanner.
     */
    private static volatile List<SelfAdBean> ADS = new ArrayList<SelfAdBean>();
    // 网络请求地址
    private static final String URL_CONFIG = "https://www.appmaker.example/selfAd/config.php";
    /**
     * Set by init; initConfig uses it to write the preferences cache.
     */
    private static Context mContext;
    // 请求返回是否是第一次
    private static boolean first = false;
    // 加载页Banner地址
    private static String loadPic = "";
    // 加载页Banner跳转地址
    private static String loadUrl = "";
    // 请求线程
    private static ExecutorService service = Executors.newSingleThreadExecutor();
    // 本地包
    private static String localPackageName = "";
    // UUID
    private static String geekappuuid = "";
    // 当前广告index
    private static int currentIndex = -1;
    /**
     * Remembers the container and layout from the last showBanner call; the weak reference lets
     * the stored view be garbage-collected.
     */
    private static WeakReference<ViewGroup> mParent;
    private static int mLayoutRes;

    private static List<SelfAdBean> getADS() {
        return ADS;
    }

    public static String getLoadPic() {
        return loadPic;
    }

    /**
     * Adds the id with '&' when loadUrl has a '?' after position 0, and with '?' otherwise, so
     * "x?p=1" becomes "x?p=1&geekappuuid=<id>"; an empty loadUrl is returned unchanged.
     */
    public static String getLoadUrl() {
        if (!TextUtils.isEmpty(loadUrl)) {
            StringBuilder sb = new StringBuilder();
            if (loadUrl.indexOf('?') > 0) {
                sb.append(loadUrl).append("&geekappuuid=").append(geekappuuid);
            } else {
                sb.append(loadUrl).append("?geekappuuid=").append(geekappuuid);
            }
            return sb.toString();
        } else {
            return loadUrl;
        }
    }

    public static void init(Context context) {
        init(context, null);
    }

    /**
     * Returns true only if at least one ad survives filtering; missing keys fall back to defaults,
     * and any parse error is logged and returns false, with first, loadPic and loadUrl possibly
     * already overwritten but ADS still holding its earlier list.
     */
    private static boolean initConfig(String result, String localPackageName) {
        if (TextUtils.isEmpty(result)) {
            LogUtil.error("ad configJson is null");
            return false;
        }
        try {
            List<SelfAdBean> ads = new ArrayList<SelfAdBean>();
            JSONObject json = new JSONObject(result);
            first = json.has("first") && json.getBoolean("first");
            loadPic = json.has("loadPic") ? json.getString("loadPic") : "";
            loadUrl = json.has("loadUrl") ? json.getString("loadUrl") : "";
            // With no "ads" array the new list stays empty, so the method returns false and the
            // caller falls back to the cache.
            JSONArray jsonArray = json.has("ads") ? json.getJSONArray("ads") : null;
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    SelfAdBean bean = new SelfAdBean();
                    bean.title = item.has("title") ? item.getString("title") : "TITLE";
                    bean.url = item.has("url") ? item.getString("url") : "http://www.appmaker.example/";
                    bean.packageName = item.has("packageName") ? item.getString("packageName") : "";
                    bean.intro = item.has("intro") ? item.getString("intro") : "INTRO";
                    bean.adtip = item.has("adtip") ? item.getString("adtip") : "AD";
                    // order defaults to 100 and state to 1, so an item without a state is kept.
                    bean.order = item.has("order") ? item.getInt("order") : 100;
                    bean.state = item.has("state") ? item.getInt("state") : 1;
                    if (bean.state == 0) {
                        continue;
                    }
                    // 去掉包名相同的
                    if (null != localPackageName && null != bean.packageName && localPackageName.equalsIgnoreCase(bean.packageName)) {
                        continue;
                    }
                    ads.add(bean);
                }
            }
            if (ads.size() > 1) {
                // Sorts ascending by order, so lower values show first; Collections.sort is
                // stable, so equal orders keep their JSON sequence.
                Collections.sort(ads, new Comparator<SelfAdBean>() {
                    @Override
                    public int compare(SelfAdBean first, SelfAdBean second) {
                        return first.order - second.order;

                    }
                });
            }
            // The new list is published in one assignment, only after it has been fully filled and
            // sorted.
            ADS = ads;
            // 保存数据
            PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                    .putString("selfad_result", result)
                    .putString("selfad_loadPic", getLoadPic())
                    .putString("selfad_loadUrl", getLoadUrl())
                    .commit();

            // The raw JSON is cached even when no ad survives, and the stored loadUrl already
            // carries the id parameter because it comes from getLoadUrl.
            return ADS.size() > 0;
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
            return false;
        }
    }

    public static boolean isFirst() {
        return first;
    }

    /**
     * Puts the next ad into parent, replacing its children, and returns true; if parent is null,
     * no ads are loaded or binding throws, it returns false and calls callback.onError, and it
     * never calls onSuccess.
     */
    public static boolean showBanner(ViewGroup parent, int layoutResid, final Callback callback) {
        if (parent == null) {
            LogUtil.error("parent view is null");
            if (callback != null) callback.onError("parent view is null");
            return false;
        }
        // Reads ADS once into a local, so a reload running at the same time cannot change the list
        // between the size check and get.
        final List<SelfAdBean> ads = ADS;
        if (ads.size() <= 0) {
            LogUtil.error("has no ads");
            if (callback != null) callback.onError("has no ads");
            return false;
        }
        try {
            mParent = new WeakReference<ViewGroup>(parent);
            mLayoutRes = layoutResid;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(parent.getContext());
            // On the first call in a process, restores the rotation counter saved by an earlier
            // launch; -1 means nothing has been shown yet.
            if (currentIndex < 0) {
                currentIndex = sp.getInt("selfad_currentIndex", -1);
            }
            SelfAdViewHolder holder = new SelfAdViewHolder();
            holder.container = LayoutInflater.from(parent.getContext()).inflate(layoutResid, null);
            // The layout must contain views tagged "title", "intro" and "adtip"; if one is
            // missing, the field is null, setText below throws, and the error reaches callback.
            holder.title = (TextView) holder.container.findViewWithTag("title");
            holder.intro = (TextView) holder.container.findViewWithTag("intro");
            holder.adtip = (TextView) holder.container.findViewWithTag("adtip");
            // Pre-increments and then wraps: with 3 ads and a saved counter of 4, currentIndex
            // becomes 5 and index is 5 % 3 = 2; the counter itself is never wrapped.
            int index = ++currentIndex % ads.size();
            final SelfAdBean ad = ads.get(index);
            // The text is rendered as HTML only when it holds both '<' and '>'; otherwise it is
            // set as plain text.
            if (ad.title.indexOf('<') >= 0 && ad.title.indexOf('>') >= 0) {
                holder.title.setText(Html.fromHtml(ad.title));
            } else {
                holder.title.setText(ad.title);
            }
            if (ad.intro.indexOf('<') >= 0 && ad.intro.indexOf('>') >= 0) {
                holder.intro.setText(Html.fromHtml(ad.intro));
            } else {
                holder.intro.setText(ad.intro);
            }
            holder.adtip.setText(ad.adtip);
            // Clearing parent first means repeated calls swap the banner instead of stacking
            // banners.
            parent.removeAllViews();
            parent.addView(holder.container);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String url = "";
                        StringBuilder sb = new StringBuilder();
                        // Same '?' rule as getLoadUrl, applied to this ad's url.
                        if (ad.url.indexOf('?') > 0) {
                            sb.append(ad.url).append("&geekappuuid=").append(geekappuuid);
                        } else {
                            sb.append(ad.url).append("?geekappuuid=").append(geekappuuid);
                        }
                        url = sb.toString();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // Failures here, such as no activity for the URI, are only logged and
                        // never reach callback.
                        parent.getContext().startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.error(e.getMessage());
                    }
                }
            });
            // Saves the unwrapped counter so the next launch continues the rotation.
            sp.edit().putInt("selfad_currentIndex", currentIndex).commit();
            return true;
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
            if (callback != null) callback.onError(e.getMessage());
            return false;
        }

    }

    /**
     * Errors while reading or creating the stored id are only logged, and the fetch is still
     * queued; the single-thread executor runs repeated init calls one after another, and callback
     * runs on that background thread.
     */
    public static void init(Context context, final Callback callback) {
        try {
            mContext = context;
            localPackageName = context.getPackageName();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String uuid = sp.getString("selfad_uuid", "");

            if (TextUtils.isEmpty(uuid)) {
                geekappuuid = UUID.getID();
                sp.edit().putString("selfad_uuid", geekappuuid).commit();
            } else {
                geekappuuid = uuid;
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }

        service.execute(new Runnable() {
            @Override
            public void run() {
                // 拉取广告配置，拿不到数据时使用缓存
                HttpURLConnection httpUrlConnection = null;
                InputStream in = null;
                BufferedReader reader = null;
                String result = "";
                try {

                    // The query carries the id, lowercased locale language and country, package
                    // name, versionCode and SDK level.
                    URL url = new URL(URL_CONFIG + "?geekappuuid=" + geekappuuid + "&lang=" + SystemUtil.getLanguage() +
                            "&country=" + SystemUtil.getCountry() + "&package=" + localPackageName + "&version=" + SystemUtil.getLocalVersion(context) + "&sdk=" + SystemUtil.getSDKVersion());
                    httpUrlConnection = (HttpURLConnection) url.openConnection();
                    httpUrlConnection.setRequestMethod("GET");
                    // Both timeouts are 10 seconds, which limits how long the worker waits before
                    // it falls back to the cache.
                    httpUrlConnection.setReadTimeout(10000);
                    httpUrlConnection.setConnectTimeout(10000);
                    httpUrlConnection.setDoOutput(false);
                    httpUrlConnection.setDoInput(true);
                    httpUrlConnection.setUseCaches(false);
                    httpUrlConnection.setRequestProperty("accept", "*/*");
                    httpUrlConnection.setRequestProperty("connection", "Keep-Alive");
                    httpUrlConnection.setRequestProperty("Charset", "UTF-8");
                    httpUrlConnection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; selfad " + SystemUtil.getLocalVersion(context) + "; Android " + SystemUtil.getSDKVersion() + ")");
                    httpUrlConnection.connect();
                    in = httpUrlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String oneLine = "";
                    // Lines are joined without separators, which JSON parsing does not need.
                    while ((oneLine = reader.readLine()) != null) {
                        result += oneLine;
                    }
                } catch (Exception e) {
                    LogUtil.error(e.getMessage());
                } finally {
                    // Runs in finally, so the cache fallback also happens after a network
                    // exception; a non-empty result that parses to no ads falls back too, and
                    // callback hears "network" or "cache".
                    if (TextUtils.isEmpty(result) || !initConfig(result, localPackageName)) {
                        try {
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                            // An absent cache gives "", which initConfig rejects, leading to
                            // onError("cache").
                            result = sp.getString("selfad_result", "");
                            if (initConfig(result, localPackageName)) {
                                if (callback != null) {
                                    callback.onSuccess("cache");
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError("cache");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (callback != null) callback.onSuccess("network");
                    }
                    // Streams and the connection are closed only after callback has been called.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                    if (httpUrlConnection != null) {
                        httpUrlConnection.disconnect();
                    }
                }
            }
        });
    }

}
