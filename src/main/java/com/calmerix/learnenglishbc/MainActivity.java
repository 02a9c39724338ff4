/*
 * Shows SERIES in a ListView built in code and, on a row tap, starts SeriActivity with that row's
 * position as "index" and its label as "title".
 */
package com.calmerix.learnenglishbc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the four series; a tap opens that series' episodes.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Order matters: a row's position is both the "index" extra and the index into this array, so
     * tapping "Series 3" sends index 2.
     */
    private static final String[] SERIES = {"Series 1", "Series 2", "Series 3", "Series 4"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, SERIES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, SeriActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("title", SERIES[position]);
                startActivity(intent);
            }
        });
        setContentView(list);
    }
}
