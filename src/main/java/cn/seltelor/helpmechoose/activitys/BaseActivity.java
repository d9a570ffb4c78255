/*
 * Base for the app's screens: adds a short resource-based toast and the privacy-policy consent
 * dialog that subclasses call.
 */
package cn.seltelor.helpmechoose.activitys;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.seltelor.helpmechoose.R;

public class BaseActivity extends AppCompatActivity {

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Privacy-policy consent: agreeing is remembered, so the dialog shows only until then;
     * disagreeing closes the app.
     */
    public void showYinsizhengze() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_text)
                .setCancelable(false)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The agreement is stored as isFirst = false in the default shared
                        // preferences; apply writes it in the background.
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("isFirst", false).apply();
                    }
                })
                .setNegativeButton(R.string.disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity finishes this activity and the ones below it in the task
                        // that share its affinity.
                        finishAffinity();
                    }
                })
                .show();
    }
}
