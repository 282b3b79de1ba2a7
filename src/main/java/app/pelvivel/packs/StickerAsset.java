/*
 * Holds one sticker's file name and emojis; size is left for the caller to fill after
 * construction.
 */
package app.pelvivel.packs;

import java.util.List;

/**
 * One sticker file of a pack as the WhatsApp provider lists it: its file name, emojis and size.
 */
public class StickerAsset {

    public final String fileName;
    public final List<String> emojis;
    public long size;

    public StickerAsset(String fileName, List<String> emojis) {
        this.fileName = fileName;
        this.emojis = emojis;
    }
}
