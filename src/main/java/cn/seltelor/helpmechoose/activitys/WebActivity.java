/*
 * Opens the page in the app's web view, and the back key walks the page history before it leaves
 * the screen.
 */
package cn.seltelor.helpmechoose.activitys;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import cn.seltelor.helpmechoose.R;
import cn.seltelor.helpmechoose.widgets.RDBrowserWebView;

/**
 * Shows the page at extra "url" under the title in extra "title".
 */
public class WebActivity extends BaseActivity {

    private RDBrowserWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        ((Toolbar) findViewById(R.id.toolbar)).setTitle(getIntent().getStringExtra("title"));
        webView = (RDBrowserWebView) findViewById(R.id.webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first, and the screen closes only when there
        // is no page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
