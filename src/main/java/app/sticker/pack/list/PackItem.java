/*
 * An IonPack copy with an index naming one image in the pack; PackAdapter uses the name and index
 * to build that image's path and URL.
 */
package app.sticker.pack.list;

import app.cache.IconPack;

public class PackItem extends IconPack {

    public int index;

    public PackItem(IconPack pack, int index) {
        super(pack.count,
                pack.name,
                pack.directory,
                pack.description,
                pack.author,
                pack.link,
                pack.createdAt,
                pack.updatedAt,
                pack.thumbnail
        );
        this.index = index;
    }

}
