/*
 * Loads the stored '|'-joined items into a text box as lines, and on save joins the non-empty
 * lines back together, stores them with two flags, and closes the screen.
 */
package cn.seltelor.helpmechoose.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import cn.seltelor.helpmechoose.R;

/**
 * Edits the custom wheel's items, one per line; they are stored joined by '|'.
 */
public class CustomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);

        final EditText items = (EditText) findViewById(R.id.items);
        // With nothing stored, the box starts empty; each '|' becomes a line break for editing.
        items.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("items", "").replace('|', '\n'));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                // Empty lines are dropped and '|' goes only between items, so "a\n\nb" is saved as
                // "a|b"; lines holding only spaces are kept.
                for (String line : items.getText().toString().split("\n")) {
                    if (!TextUtils.isEmpty(line)) {
                        sb.append(sb.length() > 0 ? "|" : "").append(line);
                    }
                }
                // Along with the items, wheel_type is set to 0 and is_refresh to true in the same
                // apply, for whatever screen reads them next.
                PreferenceManager.getDefaultSharedPreferences(CustomActivity.this).edit()
                        .putString("items", sb.toString())
                        .putInt("wheel_type", 0)
                        .putBoolean("is_refresh", true)
                        .apply();
                finish();
            }
        });
    }
}
