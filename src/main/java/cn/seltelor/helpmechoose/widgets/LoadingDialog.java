/*
 * Builds the app's standard cancelable spinner dialog with the loading message.
 */
package cn.seltelor.helpmechoose.widgets;

import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;

import cn.seltelor.helpmechoose.R;

public class LoadingDialog extends ProgressDialog {

    /**
     * Weak reference to the most recently created dialog, so recording it does not keep a closed
     * dialog or its context alive.
     */
    private static WeakReference<LoadingDialog> progressDialog = null;

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog createDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        progressDialog = new WeakReference<LoadingDialog>(dialog);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(context.getString(R.string.loading));
        dialog.setCancelable(true);
        // Back can cancel it, but taps outside the dialog are ignored.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
