package cn.seltelor.helpmechoose.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import cn.seltelor.helpmechoose.R;
import cn.seltelor.utils.DatabaseUtil;

/**
 * The picks, newest first; a long press deletes one, "clear" deletes all.
 */
public class HistoryActivity extends BaseActivity {

    /**
     * Opened in onCreate and closed in onDestroy; it feeds every cursor the list shows.
     */
    private DatabaseUtil db;
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        db = new DatabaseUtil(this);
        db.open();
        // CursorAdapter needs an _id column in the cursor, and each row's _id becomes the id
        // passed to the long-click listener.
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, db.fetchAll(),
                new String[]{DatabaseUtil.KEY_NAME, DatabaseUtil.KEY_ADDTIME},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is the row's _id, not its list position.
                db.delete(id);
                // changeCursor closes the old cursor and shows a fresh query, so the deleted row
                // disappears from the list.
                adapter.changeCursor(db.fetchAll());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteAll();
                adapter.changeCursor(db.fetchAll());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The adapter's cursor is closed before the database it came from.
        adapter.changeCursor(null);
        db.close();
        super.onDestroy();
    }
}
