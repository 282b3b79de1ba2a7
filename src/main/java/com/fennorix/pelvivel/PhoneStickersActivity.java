/*
 * Hosts PhoneStickersUnorganizedFragment in its container, creating it only if the fragment
 * manager does not already hold one, as it does after recreation. As MovementCallbacks it receives
 * the sticker list's drag start and end, and uses them to switch the fragment's pull-to-refresh
 * off and back on.
 */
package com.fennorix.pelvivel;

import android.os.Bundle;

import com.fennorix.pelvivel.phoneStickers.CustomRecyclerView;
import com.fennorix.pelvivel.phoneStickers.unorganized.PhoneStickersUnorganizedFragment;

import app.resources.AppConfig;

/**
 * Telegram stickers: hosts the list of stickers found in the chosen client's cache, and turns its
 * pull-to-refresh off while the list is dragged.
 */
public class PhoneStickersActivity extends AppConfig implements CustomRecyclerView.MovementCallbacks {

    /**
     * Looked up again by container id on recreation. A new instance is added only when none is
     * found, which avoids two copies stacked in the container.
     */
    public PhoneStickersUnorganizedFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_stickers);
        setTitle(R.string.telegram_sticker);

        fragment = (PhoneStickersUnorganizedFragment) getSupportFragmentManager()
                .findFragmentById(R.id.activity_phone_stickers_container);
        if (fragment == null) {
            fragment = new PhoneStickersUnorganizedFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_phone_stickers_container, fragment).commit();
        }
    }

    @Override
    public void onDragStart() {
        // swipeRefresh is null until the fragment's view has been created. The null checks let a
        // callback arriving before then do nothing instead of crashing.
        if (fragment.swipeRefresh != null) fragment.swipeRefresh.setEnabled(false);
    }

    @Override
    public void onDragEnd() {
        if (fragment.swipeRefresh != null) fragment.swipeRefresh.setEnabled(true);
    }
}
