/*
 * Shows the help layout and applies the app font to its text view.
 */
package com.fennorix.pelvivel;

import android.os.Bundle;

import app.resources.AppConfig;

/**
 * The help screen: how to make a sticker, where the packs are and how to send one to Telegram.
 */
public class HelpActivity extends AppConfig {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setFont(findViewById(R.id.help_text));
    }
}
