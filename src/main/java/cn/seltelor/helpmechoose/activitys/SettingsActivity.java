/*
 * Shows the installed version name, and on a tap starts an update check that reports every
 * outcome.
 */
package cn.seltelor.helpmechoose.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import appupdate.UpdateChecker;
import appupdate.UpdateConfig;
import appupdate.UpdateTask;

import cn.seltelor.ads.SystemUtil;
import cn.seltelor.helpmechoose.R;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ((TextView) findViewById(R.id.version)).setText(getString(R.string.version, SystemUtil.getLocalVersionName(this)));
        findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateChecker checker = new UpdateChecker(SettingsActivity.this);
                // auto is false, so a toast appears even when the app is up to date or the check
                // fails; the task waits on the shared single-thread executor behind any check or
                // download already there.
                UpdateConfig.executor.submit(new UpdateTask("https://www.app-vendor.example/picker/version_android.xml", false, checker));
            }
        });
    }
}
