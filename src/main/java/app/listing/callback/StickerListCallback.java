/*
 * Reports a chosen sticker, or that the sticker list is empty.
 */
package app.listing.callback;

public interface StickerListCallback {
    void onStickerSelected(Sticker sticker);
    void onListEmpty();
}
