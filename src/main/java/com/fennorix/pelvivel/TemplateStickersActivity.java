/*
 * Shows StickerIconFragment in non-picker mode under LIST_TAG, added only on a fresh start, since
 * the fragment manager restores it after recreation. Choosing a pack adds a
 * TemplateIconPackDetailedFragment on the back stack and hides the list. Back pops that
 * transaction, which removes the detail screen and shows the list again with its loaded packs.
 */
package com.fennorix.pelvivel;

import android.os.Bundle;

import com.fennorix.pelvivel.sticker.pack.template.TemplateIconPackDetailedFragment;

import app.listing.callback.Sticker;
import app.listing.callback.StickerListCallback;
import app.resources.AppConfig;
import app.sticker.edit.StickerIconFragment;

/**
 * The template stickers screen: the content server's pack list; a chosen pack's stickers are shown
 * in its place (the list is hidden, not removed, so it keeps its packs), and Back returns to it.
 */
public class TemplateStickersActivity extends AppConfig implements StickerListCallback {

    /**
     * The tag lets onStickerSelected find the list fragment again to hide it.
     */
    public static final String LIST_TAG = "PACK_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_stickers);
        // After recreation the fragment manager restores the list itself; adding it again would
        // stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_template_stickers_container, StickerIconFragment.newInstance(false), LIST_TAG)
                    .commit();
        }
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        // false means a plain browsing screen, not the editor's picker mode.
        TemplateIconPackDetailedFragment fragment = TemplateIconPackDetailedFragment.newInstance(false);
        // The fragment shows this pack once its view is created.
        fragment.title = sticker.name;
        // Set before the fragment is added, so they are in place before its view is created.
        fragment.directory = sticker.folder;
        // hide and add share one back-stack entry, so a single Back reverses both.
        getSupportFragmentManager().beginTransaction()
                .hide(getSupportFragmentManager().findFragmentByTag(LIST_TAG))
                .add(R.id.activity_template_stickers_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onListEmpty() {
        // The list fragment shows its own empty text; the screen has nothing to add.
    }
}
