/*
 * Shows UserIconListFragment on a fresh start. A chosen pack replaces it with
 * UserIconPackDetailedFragment on the back stack, so Back returns to the list. An empty list shows
 * the screen's own empty text.
 */
package com.fennorix.pelvivel;

import android.os.Bundle;
import android.view.View;

import com.fennorix.pelvivel.sticker.icon.user.UserIconListFragment;
import com.fennorix.pelvivel.sticker.pack.user.UserIconPackDetailedFragment;

import app.listing.callback.Sticker;
import app.listing.callback.StickerListCallback;
import app.resources.AppConfig;

/**
 * My stickers: lists the user's packs, and opens a selected pack's stickers in their place.
 */
public class UserStickersActivity extends AppConfig implements StickerListCallback {

    public View emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_stickers);
        emptyText = findViewById(R.id.user_stickers_empty_text);
        setFont(emptyText);

        // After recreation the fragment manager restores the current fragment, so the list is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.user_stickers_container, new UserIconListFragment())
                    .commit();
        }
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        // The pack is named by the last part of its folder path.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.user_stickers_container, UserIconPackDetailedFragment.newInstance(sticker.name))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onListEmpty() {
        // The empty text is never hidden again by this activity once shown.
        emptyText.setVisibility(View.VISIBLE);
    }
}
