/*
 * Runs one update check, normally submitted to UpdateConfig.executor. It downloads the version
 * file, pulls versionCode, versionName, url and notes out of it, and compares the code with the
 * installed one. A newer code goes to the checker's showUpdate and to the callback's onSuccess;
 * every other outcome, including any exception, goes through noUpdate.
 */
package appupdate;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.seltelor.ads.SystemUtil;
import cn.seltelor.helpmechoose.R;

/**
 * Fetches the version file and, when it names a newer versionCode than the installed one, has the
 * checker offer it. An automatic check stays silent unless there is an update; one asked for also
 * says when there is none or the check failed.
 * <pre>
 * &lt;update&gt;
 *     &lt;versionCode&gt;2&lt;/versionCode&gt;
 *     &lt;versionName&gt;1.1&lt;/versionName&gt;
 *     &lt;url&gt;http://host/app.apk&lt;/url&gt;
 *     &lt;notes&gt;What is new&lt;/notes&gt;
 * &lt;/update&gt;
 * </pre>
 */
public class UpdateTask implements Runnable {
    private final String url;
    /**
     * True for a check the app starts on its own; it silences the toasts in noUpdate but not the
     * callback.
     */
    private final boolean auto;
    private final UpdateChecker checker;

    public UpdateTask(String url, boolean auto, UpdateChecker checker) {
        this.url = url;
        this.auto = auto;
        this.checker = checker;
    }

    @Override
    public void run() {
        // These defaults stand when a tag is missing, so a file without versionCode compares as 0.
        int versionCode = 0;
        String versionName = "";
        String apkUrl = "";
        String notes = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 seconds; a timeout throws, and the check ends as update_failed.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                // Only start tags are matched, at any depth, so the outer update element is
                // skipped. nextText throws if an element holds child elements, which also ends the
                // check as failed.
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String name = parser.getName();
                    if ("versionCode".equals(name)) {
                        // A non-numeric code throws NumberFormatException, which the catch below
                        // reports as a failed check.
                        versionCode = Integer.parseInt(parser.nextText().trim());
                    } else if ("versionName".equals(name)) {
                        versionName = parser.nextText().trim();
                    } else if ("url".equals(name)) {
                        apkUrl = parser.nextText().trim();
                    } else if ("notes".equals(name)) {
                        notes = parser.nextText().trim();
                    }
                }
            } finally {
                // The stream and the connection are released whether or not parsing succeeds.
                in.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            // String.valueOf hands onError the text "null" when the exception has no message.
            noUpdate(R.string.update_failed, String.valueOf(e.getMessage()));
            return;
        }
        // For example, a file code of 2 against an installed 1 offers the update, while equal
        // codes count as up to date.
        if (versionCode > SystemUtil.getLocalVersion(checker.activity)) {
            checker.showUpdate(versionName, notes, apkUrl);
            // onSuccess fires right after showUpdate has only posted its dialog, so it usually
            // runs before the dialog appears.
            if (UpdateConfig.callback != null) {
                UpdateConfig.callback.onSuccess(versionName);
            }
        } else {
            noUpdate(R.string.up_to_date, "up to date");
        }
    }

    private void noUpdate(int messageRes, String why) {
        if (!auto) {
            checker.showToast(messageRes);
        }
        if (UpdateConfig.callback != null) {
            UpdateConfig.callback.onError(why);
        }
    }
}
