/*
 * Shows the contact layout with the app font and routes clicks from its two buttons through
 * onClick. The email button opens a mail composer addressed to the publisher. Any other click goes
 * to FileUtils.handleNeutralClick.
 */
package com.fennorix.pelvivel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.cache.scan.FileUtils;
import app.resources.AppConfig;

/**
 * The contact screen: an email to the publisher, or the app's channel.
 */
public class ContactActivity extends AppConfig implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setFont(findViewById(R.id.contact_root));
        findViewById(R.id.contact_email_button).setOnClickListener(this);
        findViewById(R.id.contact_channel_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.contact_email_button) {
            // ACTION_SENDTO with a mailto: Uri matches only apps that handle mailto, so the user
            // goes straight to an email composer.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.publisher_email)));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.contact_no_email_app), Toast.LENGTH_LONG).show();
            }
        } else {
            // Reached for every click other than the email button; only the channel button is
            // wired to this listener.
            FileUtils.handleNeutralClick(this);
        }
    }
}
