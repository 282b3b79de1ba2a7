/*
 * Robolectric tests of StickerContentProvider, queried through the application's ContentResolver.
 * setUp wipes the stickers folder, writes two packs as solid-colour PNGs, resets the provider's
 * static UriMatcher and registers the provider under its authority. The tests then check the
 * column layout and rows of the metadata and stickers cursors, which files the asset route serves
 * and how, the MIME type for each route, and that every write is refused.
 */
package com.fennorix.whatsapp;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import app.resources.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** The WhatsApp provider queried through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerContentProviderTest {

    /**
     * Set in setUp after the provider is registered, so queries made through it reach the
     * provider.
     */
    private ContentResolver resolver;

    private static Uri uri(String path) {
        return Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/" + path);
    }

    /** A pack laid out as the editor's save writes it: N.png, one colour each. */
    private static void write(String path, int color) throws IOException {
        // Paths are relative to AppConfig.stickersFolderPath. The 40x30 size puts the centre at
        // (20, 15), the pixel that read samples.
        File file = new File(AppConfig.stickersFolderPath + path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        // Children are removed first, because File.delete fails on a directory that is not empty.
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }

    @Before
    public void setUp() throws IOException {
        // Starts every test from an empty stickers folder, so no files from an earlier test are
        // listed or served.
        deleteAll(new File(AppConfig.stickersFolderPath));
        // alpha: 4 files and its tray image, listed as 0.webp..3.webp and made from 0.png..2.png;
        // extra.png is not listed
        write("alpha/0.png", Color.RED);
        write("alpha/1.png", Color.GREEN);
        write("alpha/2.png", Color.BLUE);
        write("alpha/extra.png", Color.BLACK);
        write("alpha/trayImageFile.png", Color.YELLOW);
        write("beta/0.png", Color.WHITE);
        // uriMatcher is static, so without this reset a matcher from an earlier test in the same
        // JVM would still be set when the provider is set up again.
        StickerContentProvider.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH); // as a new process has it
        Robolectric.setupContentProvider(StickerContentProvider.class, StickerContentProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** The served file's format and its centre pixel's red, green and blue, each as 0 or 1 (WebP is lossy). */
    private static String read(AssetFileDescriptor fd) throws IOException {
        try (FileInputStream in = fd.createInputStream()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            int pixel = bitmap.getPixel(20, 15);
            // Dividing a channel by 128 gives 1 for 128 to 255 and 0 below. A red pixel (255, 0,
            // 0) reads as "100" even after lossy WebP shifts it slightly.
            return options.outMimeType + " " + Color.red(pixel) / 128 + Color.green(pixel) / 128 + Color.blue(pixel) / 128;
        }
    }

    @Test
    public void metadataOnePackAndStickers() {
        Cursor all = resolver.query(uri("metadata"), null, null, null, null);
        assertEquals(Arrays.asList("sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
                "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
                "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers"),
                Arrays.asList(all.getColumnNames()));
        // One row per pack folder, alpha first and then beta.
        assertEquals(2, all.getCount());
        all.moveToFirst();
        assertEquals("alpha", all.getString(0));
        assertEquals("alpha", all.getString(1));
        assertEquals("Pelvivel", all.getString(2));
        assertEquals("trayImageFile.png", all.getString(3));
        assertNull(all.getString(4));
        assertEquals("support@publisher.example", all.getString(6));
        assertEquals("https://publisher.example/", all.getString(9));
        assertEquals("2", all.getString(10));
        // whatsapp_will_not_cache_stickers is 1, matching the assets test, where the provider
        // writes and serves its own cache copies.
        assertEquals(1, all.getInt(11));
        all.moveToNext();
        assertEquals("beta", all.getString(0));

        Cursor one = resolver.query(uri("metadata/beta"), null, null, null, null);
        assertEquals(1, one.getCount());
        one.moveToFirst();
        assertEquals("beta", one.getString(0));
        // An unknown pack id gives an empty cursor, not an exception.
        assertEquals(0, resolver.query(uri("metadata/none"), null, null, null, null).getCount());

        Cursor stickers = resolver.query(uri("stickers/alpha"), null, null, null, null);
        // Four rows, although alpha holds three numbered PNGs; extra.png is not among them.
        assertEquals(4, stickers.getCount());
        stickers.moveToLast();
        assertEquals("3.webp", stickers.getString(0));
        assertNull(stickers.getString(1));
        // A path outside the known routes is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(uri("other"), null, null, null, null));
    }

    @Test
    public void assetsOnlyListedFilesAsCacheCopies() throws IOException {
        // files are served with no query before; each pack's copies are its own
        AssetFileDescriptor alphaFirst = resolver.openAssetFileDescriptor(uri("stickers_asset/alpha/0.webp"), "r");
        assertEquals("image/webp 111", read(resolver.openAssetFileDescriptor(uri("stickers_asset/beta/0.webp"), "r")));
        assertEquals("image/webp 100", read(alphaFirst));
        assertEquals("image/webp 010", read(resolver.openAssetFileDescriptor(uri("stickers_asset/alpha/1.webp"), "r")));
        // The copy is named pack_number.webp in the external cache directory, which keeps each
        // pack's copies apart.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "alpha_1.webp").exists());
        // The tray image is served as PNG, not converted to WebP.
        assertEquals("image/png 100", read(resolver.openAssetFileDescriptor(uri("stickers_asset/alpha/trayImageFile.png"), "r")));
        assertNull(resolver.openAssetFileDescriptor(uri("stickers_asset/alpha/extra.png"), "r"));
        // A sticker that is listed but has no source PNG gives null, not an exception.
        assertNull(resolver.openAssetFileDescriptor(uri("stickers_asset/alpha/3.webp"), "r")); // listed, not on disk
        // beta lists only 0.webp, so 1.webp is refused.
        assertNull(resolver.openAssetFileDescriptor(uri("stickers_asset/beta/1.webp"), "r"));
    }

    @Test
    public void typesPerRouteAndWritesRefused() {
        String base = "vnd." + StickerContentProvider.AUTHORITY;
        // A route for a whole collection gives a dir type, and a single pack gives an item type.
        assertEquals("vnd.android.cursor.dir/" + base + ".metadata", resolver.getType(uri("metadata")));
        assertEquals("vnd.android.cursor.item/" + base + ".metadata", resolver.getType(uri("metadata/alpha")));
        assertEquals("vnd.android.cursor.dir/" + base + ".stickers", resolver.getType(uri("stickers/alpha")));
        // Asset routes answer with the image type of the file's extension.
        assertEquals("image/webp", resolver.getType(uri("stickers_asset/alpha/0.webp")));
        assertEquals("image/png", resolver.getType(uri("stickers_asset/beta/trayImageFile.png")));

        // insert, update and delete all throw UnsupportedOperationException, so the provider can
        // only be read.
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(uri("metadata"), new ContentValues()));
        assertThrows(UnsupportedOperationException.class, () -> resolver.update(uri("metadata"), new ContentValues(), null, null));
        assertThrows(UnsupportedOperationException.class, () -> resolver.delete(uri("metadata/alpha"), null, null));
    }
}
