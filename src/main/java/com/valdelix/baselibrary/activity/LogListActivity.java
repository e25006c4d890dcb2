/*
 * Shows the recorded log lines in a plain list built in code, with no layout resource, and moves
 * the selection to the last line.
 */
package com.valdelix.baselibrary.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.LogRecordUtils;

import java.util.List;

/**
 * Lists the recorded log lines, oldest first, scrolled to the newest.
 */
public class LogListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullscreen();
        super.onCreate(savedInstanceState);
        List<String> logs = LogRecordUtils.getLogs();
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, logs));
        setContentView(listView);
        // The last index is size - 1, so 40 lines select position 39 and an empty list gives -1.
        listView.setSelection(logs.size() - 1);
    }
}
