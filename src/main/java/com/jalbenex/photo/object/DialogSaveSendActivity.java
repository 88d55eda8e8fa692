/*
 * A dialog-style activity that lists the strings passed in the "save_items" extra. Tapping an
 * entry records its position in the static ClickedItem, sets RESULT_OK and closes, so the caller
 * reads the choice from that field rather than from result data.
 */
package com.jalbenex.photo.object;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class DialogSaveSendActivity extends Activity implements AdapterView.OnItemClickListener {

    // Export data value
    public static final String EXTRA_CLICKED_ITEM = "clicked_item";
    /**
     * -1 means nothing has been chosen. The field is static and is not reset in onCreate, so it
     * keeps the last choice across dialogs.
     */
    public static int ClickedItem = -1;

    // Choose an action
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int position, long id) {
        // The result carries no Intent, and the position is available only through ClickedItem.
        setResult(RESULT_OK);
        ClickedItem = position;
        finish();
    }

    @Override
    protected void onDestroy() {
        // An explicit garbage-collection request is made before the activity is torn down.
        System.gc();
        super.onDestroy();
    }

    // VIEW
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_save_send);

        // List
        ListView lv = this
                .findViewById(R.id.save_list);
        lv.setOnItemClickListener(this);

        // IMPORT ITEMS
        Intent data = this.getIntent();
        ArrayList<String> listItems = data
                .getStringArrayListExtra("save_items");

        // SET LIST
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, listItems);
        lv.setAdapter(adapter);
    }

}
