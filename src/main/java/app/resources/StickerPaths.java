package app.resources;

import android.os.Environment;

public class StickerPaths {

    public static String appFolder = "/Pelvivel";

    /**
     * Same hidden file as hiddenPath, but with appFolder repeated, as in
     * /Pelvivel/Pelvivel/.
     */
    public static String nestedHiddenPath = Environment.getExternalStorageDirectory() + appFolder + appFolder + "/.reopen the chat screen.webp";

    public static String hiddenPath = Environment.getExternalStorageDirectory() + appFolder + "/.reopen the chat screen.webp";
}
