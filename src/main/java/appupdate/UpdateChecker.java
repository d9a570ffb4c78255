/*
 * Drives the user-facing half of an update on an Activity. showUpdate and showToast may be called
 * from any thread, and they post their work to the UI thread. Accepting the offer shows a
 * LoadingDialog and copies the APK from its URL to UpdateConfig.filePath plus fileName. The copy
 * runs on the shared single-thread executor, so it queues behind any check or download already
 * running. When the copy ends, the UI thread dismisses the dialog and then either starts the
 * installer on the file or shows the update_failed toast.
 */
package appupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import cn.seltelor.helpmechoose.R;
import cn.seltelor.helpmechoose.widgets.LoadingDialog;

/**
 * The UI side of an update: offers a newer version, downloads it with a LoadingDialog showing and
 * hands the APK to the installer.
 */
public class UpdateChecker {
    /**
     * UpdateTask also reads this to look up the installed version code.
     */
    final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    void showUpdate(final String versionName, final String notes, final String apkUrl) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title fills versionName into update_found, and the negative button's null
                // listener only closes the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.update_found, versionName))
                        .setMessage(notes)
                        .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This runs on the UI thread, which download needs because it
                                // shows its dialog before handing off to the executor.
                                download(apkUrl);
                            }
                        })
                        .setNegativeButton(R.string.later, null)
                        .show();
            }
        });
    }

    void showToast(final int resId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void download(final String apkUrl) {
        final LoadingDialog dialog = LoadingDialog.createDialog(activity);
        dialog.show();
        UpdateConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                // The path is a plain concatenation, so filePath must end with a separator; an
                // existing file of that name is overwritten.
                final File file = new File(UpdateConfig.filePath + UpdateConfig.fileName);
                boolean saved = false;
                try (InputStream in = new URL(apkUrl).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at end of stream, which ends the loop; each chunk of up to
                    // 8192 bytes is written as soon as it is read.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    // This line is reached only after the whole stream has been copied; an
                    // exception at any earlier step, including a malformed URL, leaves it false.
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This final copy lets the UI-thread Runnable read the outcome.
                final boolean done = saved;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed in both outcomes, before the installer or the
                        // toast.
                        dialog.dismiss();
                        if (done) {
                            install(file);
                        } else {
                            Toast.makeText(activity, R.string.update_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void install(File file) {
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // is set up to cover the file's folder; the installer is given a content URI rather than a
        // file path.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in a task
        // of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
