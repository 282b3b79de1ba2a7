/*
 * Callbacks for a sticker being chosen or removed, or cancelled.
 */
package app.sticker.pack;

public interface PackActionListener {

    void onStickerChosen(StickerFile sticker);

    void onCancel();

    void onStickerRemoved(StickerFile sticker);

}
