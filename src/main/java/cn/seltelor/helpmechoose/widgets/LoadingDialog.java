package cn.seltelor.helpmechoose.widgets;

import android.app.ProgressDialog;
import android.content.Context;

import cn.seltelor.helpmechoose.R;

public class LoadingDialog extends ProgressDialog {

    /**
     * Holds only the most recently created dialog; each createDialog call replaces it.
     */
    private static LoadingDialog progressDialog = null;

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Builds a new spinner dialog on each call. It can be dismissed with back but not by touching
     * outside it.
     */
    public static LoadingDialog createDialog(Context context) {
        progressDialog = new LoadingDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
