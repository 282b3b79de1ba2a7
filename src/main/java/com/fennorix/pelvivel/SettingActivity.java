/*
 * Lists the Telegram client modes through ModeAdapter. A tap is handled by a ModeSelectListener
 * given the same modes list the adapter shows, so a list position maps to the mode displayed
 * there.
 */
package com.fennorix.pelvivel;

import android.os.Bundle;
import android.widget.ListView;

import app.mode.ModeAdapter;
import app.resources.AppConfig;
import app.resources.ModeSelectListener;

/**
 * Settings: the installed Telegram clients, one of which is the chosen mode.
 */
public class SettingActivity extends AppConfig {

    public ModeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.setting);

        adapter = new ModeAdapter(this);
        ListView list = findViewById(R.id.activity_setting_list);
        list.setAdapter(adapter);
        // Passing adapter.modes ties the listener to the adapter's own list, so a click position
        // matches the row shown.
        list.setOnItemClickListener(new ModeSelectListener(this, adapter.modes));
    }
}
