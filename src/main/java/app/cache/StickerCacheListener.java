/*
 * Callback pair through which a loader reports icon packs and its loading state.
 */
package app.cache;

import java.util.ArrayList;

public interface StickerCacheListener {
    void onStickersLoaded(ArrayList<IconPack> stickers);
    void setLoading(boolean loading);
}
