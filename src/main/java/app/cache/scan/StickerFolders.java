/*
 * Lists the visible subfolders of two pack roots: the user's packs under
 * AppConfig.stickersFolderPath, and the downloaded template packs under
 * AppConfig.getStickersDirectory(). The Context arguments play no part in the listings, so all
 * three public methods depend on the disk alone.
 */
package app.cache.scan;

import android.content.Context;

import app.resources.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pack folders found on disk, sorted by name.
 */
public final class StickerFolders {

    /** The user's packs, which the WhatsApp provider serves. */
    public static List<String> getStickerFolderPaths(Context context, Context requester) {
        return listSubfolders(AppConfig.stickersFolderPath);
    }

    /** The user's packs, as My stickers lists them. */
    public static List<String> listIconPaths(Context context, Context requester) {
        return getStickerFolderPaths(context, requester);
    }

    /** The template packs downloaded so far. */
    public static List<String> listFolders(Context context, Context requester) {
        return listSubfolders(AppConfig.getStickersDirectory());
    }

    public static ArrayList<String> listSubfolders(String root) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(root).listFiles();
        // listFiles gives null when the root is missing or is not a folder, and that yields an
        // empty list.
        if (files == null) return paths;
        // Sorted by path in File's natural order before filtering.
        Arrays.sort(files);
        for (File file : files) {
            // Plain files, and folders whose names start with a dot, are skipped.
            if (file.isDirectory() && !file.getName().startsWith(".")) paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
