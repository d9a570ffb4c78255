/*
 * Provides a WebView that configures itself in every constructor, serves a fixed set of script,
 * style and font files from the app's assets instead of the network, and routes navigation. Links
 * with http or https schemes are loaded in this view, while any other scheme and every download
 * are handed to an external app via ACTION_VIEW. Page start, finish, progress and title events are
 * only logged.
 */
package cn.seltelor.helpmechoose.widgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.InputStream;

import cn.seltelor.utils.LogUtil;

public class RDBrowserWebView extends WebView {
    public RDBrowserWebView(Context context) {
        super(context);
        init();
    }

    public RDBrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RDBrowserWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Matches by substring anywhere in the URL, so any host or query string carrying one of these
     * file names is served from assets/cache; checks run in order and the first hit wins. Returns
     * null when nothing matches or the asset cannot be opened, which tells the caller to fall back
     * to the normal network load.
     */
    public WebResourceResponse getLocalResResponse(String url) {
        try {
            if (url.contains("mui.min.js")) {
                InputStream is = getResources().getAssets().open("cache/js" + File.separator + "mui.min.js");
                // The opened stream is handed to the response, and the WebView reads the file body
                // from it.
                return new WebResourceResponse("application/x-javascript", "utf-8", is);
            } else if (url.contains("jquery-1.11.1.min.js")) {
                InputStream is = getResources().getAssets().open("cache/js" + File.separator + "jquery-1.11.1.min.js");
                return new WebResourceResponse("application/x-javascript", "utf-8", is);
            } else if (url.contains("mui.min.css")) {
                InputStream is = getResources().getAssets().open("cache/css" + File.separator + "mui.min.css");
                return new WebResourceResponse("text/css", "utf-8", is);
            } else if (url.contains("mui.ttf")) {
                InputStream is = getResources().getAssets().open("cache/fonts" + File.separator + "mui.ttf");
                return new WebResourceResponse("application/x-font-ttf", "utf-8", is);
            } else if (url.contains("mui-icons-extra.ttf")) {
                InputStream is = getResources().getAssets().open("cache/fonts" + File.separator + "mui-icons-extra.ttf");
                return new WebResourceResponse("application/x-font-ttf", "utf-8", is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true whenever it handles the URL itself and false only if an exception occurs, for
     * instance when no app accepts the scheme, so the caller then defers to the default behaviour.
     */
    public boolean handleOverrideUrlLoading(WebView view, String url) {
        try {
            String tmpUrl = url.toLowerCase();
            if (!tmpUrl.startsWith("http:") && !tmpUrl.startsWith("https:")) {
                // Schemes such as tel: or mailto: are opened by whatever app is registered for
                // them.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                getContext().startActivity(intent);
                return true;
            } else {
                // Loading it here and returning true keeps every web link inside this view instead
                // of leaving it to the system.
                view.loadUrl(url);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setLoadWithOverviewMode(true);

        // Forces software rendering for this view instead of a hardware layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setWebViewClient(new WebViewClient() {
            // The request-based callbacks are used on Lollipop and later, and the string-based
            // ones on older versions; each pair routes to the same helper, so behaviour matches on
            // both.
            @Nullable
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                WebResourceResponse response = getLocalResResponse(url);
                if (response != null)
                    return response;
                return super.shouldInterceptRequest(view, request);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = getLocalResResponse(url);
                if (response != null)
                    return response;
                return super.shouldInterceptRequest(view, url);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (handleOverrideUrlLoading(view, request.getUrl().toString())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleOverrideUrlLoading(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.info("onPageStarted url = " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.info("onPageFinished url = " + url);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.info("onProgressChanged newProgress = " + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.info("onReceivedTitle title = " + title);
            }
        });

        // Downloads are not saved here; the URL is passed to an external app to handle, if one can.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
