/*
 * Describes one pack for a list and loads its icon from one of two folders chosen by mode.
 */
package app.listing.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.resources.AppConfig;

import java.io.File;

/**
 * A pack as a list shows it: its shown name, its folder and where it comes from (AppConfig.ASSETS
 * for a user pack on disk, AppConfig.stickerMode for a template pack from the server).
 */
public class Sticker {

    public final String name;
    public final String folder;
    public final int mode;

    public Sticker(String name, String folder, int mode) {
        this.name = name;
        this.folder = folder;
        this.mode = mode;
    }

    /** The pack's icon: a user pack's first sticker, or a template pack's cached icon; null if absent. */
    public Bitmap getBitmap() {
        // Every mode other than ASSETS takes the cache path; a user pack is found by name, a
        // template pack by folder.
        String path = mode == AppConfig.ASSETS
                ? AppConfig.stickersFolderPath + name + File.separator + "0.png"
                : AppConfig.getCachePath() + folder + File.separator + "5.png";
        // Decodes the file on the calling thread on every call; nothing is cached here.
        return BitmapFactory.decodeFile(path);
    }
}
