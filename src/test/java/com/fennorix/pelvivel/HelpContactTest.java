/*
 * Opens Help and Contact from MainActivity's drawer and checks the screens they start. fromDrawer
 * builds a fresh MainActivity, clicks each bottom drawer row whose text equals the title, and
 * returns the next started intent. Each test then launches that intent as its own activity and
 * inspects it.
 */
package com.fennorix.pelvivel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help and Contact from the drawer, and Contact's buttons. */
@RunWith(RobolectricTestRunner.class)
public class HelpContactTest {

    private static Intent fromDrawer(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup rows = main.findViewById(R.id.include_nav_drawer_bottom_items);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            // There is no break, so every matching row is clicked; only the next started intent is
            // returned.
            if (title.equals(row.getText().toString())) row.performClick();
        }
        // Null if no row matched, which would make the caller's getComponent throw.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void helpOpensFromDrawerInAppFont() {
        Intent intent = fromDrawer("Help");
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        TextView text = help.findViewById(R.id.help_text);
        assertEquals(help.getString(R.string.help_screen_text), text.getText().toString());
        // assertSame: the help text must use the very Typeface object that AppConfig holds.
        assertSame(AppConfig.appTypeface, text.getTypeface());
    }

    @Test
    public void contactButtonsStartMailAndChannel() {
        Intent intent = fromDrawer("Contact");
        assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());
        Activity contact = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();

        contact.findViewById(R.id.contact_email_button).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The email button starts a SENDTO intent whose data is a mailto URI.
        assertEquals("mailto:support@publisher.example", mail.getDataString());

        contact.findViewById(R.id.contact_channel_button).performClick();
        Intent channel = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        // The channel button opens the channel_link string resource as a VIEW intent.
        assertEquals(contact.getString(R.string.channel_link), channel.getDataString());
    }
}
