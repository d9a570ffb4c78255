/*
 * Serves version files and an APK from an HttpServer on the loopback address, then runs UpdateTask
 * directly on the test thread against a Robolectric SettingsActivity. Work posted to the UI thread
 * only runs when the main looper is idled, so each check is followed by idle() before its dialog
 * or toast is asserted. The download path is steered through the single-thread executor: a
 * blocking task holds it while the LoadingDialog is checked, and an empty task's get() waits for
 * the download to finish. UpdateConfig is static, so the callback is cleared after use.
 */
package appupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.seltelor.ads.Callback;
import cn.seltelor.helpmechoose.R;
import cn.seltelor.helpmechoose.activitys.SettingsActivity;
import cn.seltelor.helpmechoose.widgets.LoadingDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The update check against a version file served on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The exact bytes the download must write to the target file.
     */
    private static final byte[] APK = "stand-in apk bytes".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String base;
    private SettingsActivity activity;

    /**
     * Each path always answers 200 with its fixed body, whatever the request method.
     */
    private static void serve(HttpServer server, String path, final byte[] body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
    }

    /**
     * versionName is "1." plus the code, so code 2 gives "1.2", which the first test expects.
     */
    private static byte[] versionFile(int code, String apkUrl) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><update><versionCode>" + code
                + "</versionCode><versionName>1." + code + "</versionName><url>" + apkUrl
                + "</url><notes>Faster wheel</notes></update>").getBytes(StandardCharsets.UTF_8);
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        serve(server, "/newer.xml", versionFile(2, base + "/app.apk"));
        serve(server, "/same.xml", versionFile(1, base + "/app.apk"));
        serve(server, "/app.apk", APK);
        server.start();
        activity = Robolectric.setupActivity(SettingsActivity.class);
        // The download goes into the activity's files directory, with the separator that
        // UpdateChecker's path concatenation needs.
        UpdateConfig.filePath = activity.getFilesDir() + File.separator;
        UpdateConfig.fileName = "update.apk";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // A one-element array lets the anonymous callback hand back its value.
        final String[] told = new String[1];
        UpdateConfig.callback = new Callback() {
            @Override
            public void onSuccess(String content) {
                told[0] = content;
            }

            @Override
            public void onError(String err) {
            }
        };
        try {
            // run() is called directly, so the fetch and onSuccess finish before the next line;
            // the finally block clears the static callback for the other tests.
            new UpdateTask(base + "/newer.xml", true, new UpdateChecker(activity)).run();
        } finally {
            UpdateConfig.callback = null;
        }
        assertEquals("1.2", told[0]);
        // The offer dialog was only posted by showUpdate, so it exists only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.update_found, "1.2"), shadowOf(offer).getTitle().toString());

        // Holds the executor so the download waits until the dialog has been seen showing.
        final CountDownLatch hold = new CountDownLatch(1);
        UpdateConfig.executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The wait is capped at 10 seconds, so the executor is freed even if the latch is
                // never released.
                return hold.await(10, TimeUnit.SECONDS);
            }
        });
        // The click runs download on the main thread, which shows the LoadingDialog at once and
        // queues the copy behind the held task.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        hold.countDown();
        // The executor runs one task at a time in order, so when this empty task finishes, the
        // download has finished as well.
        UpdateConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        // This runs the posted dismiss and install.
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(APK, Files.readAllBytes(new File(UpdateConfig.filePath + UpdateConfig.fileName).toPath()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The installer intent comes from install; its content scheme shows that the file went
        // through FileProvider.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void sameVersionIsSilentWhenAutomaticAndToldWhenAsked() {
        // Same version with auto true: neither a toast nor a dialog may appear.
        new UpdateTask(base + "/same.xml", true, new UpdateChecker(activity)).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The same check with auto false must show the up_to_date toast.
        new UpdateTask(base + "/same.xml", false, new UpdateChecker(activity)).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.up_to_date), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerIsSilentWhenAutomatic() {
        // Stopping the server makes the connection fail, which leads to update_failed, but an
        // automatic check must stay silent.
        server.stop(0);
        new UpdateTask(base + "/newer.xml", true, new UpdateChecker(activity)).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
