/*
 * Read-only content provider that publishes the sticker packs found in folders on disk: pack
 * metadata rows, per-pack sticker lists, and the image files themselves. Each query rescans the
 * folders and rebuilds the URI routes, adding one exact route per tray image and per sticker. It
 * shares that matcher through a static volatile field, which getType and openAssetFile consult.
 * onCreate runs one query so routes exist before any file or type request. File requests are
 * checked against a fresh scan and served by re-encoding the pack's PNGs into a cache copy opened
 * read-only.
 */
package com.fennorix.whatsapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.resources.AppConfig;
import app.cache.scan.StickerFolders;
import app.pelvivel.packs.StickerAsset;
import app.pelvivel.packs.StickerPackInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerContentProvider extends ContentProvider {


    /**
     * The routes of the last query, or of onCreate before any query. Each query builds a new
     * matcher and only then puts it here, so openAssetFile and getType never see one half built.
     */
    public static volatile UriMatcher uriMatcher;
    /**
     * Set in onCreate and used to scan folders and to set cursor notification URIs; it is null
     * when the provider had no context.
     */
    public Context context;
    /**
     * Replaced by a new list on each loadStickerPacks call, so a caller keeping an older list
     * keeps the older scan.
     */
    public List<StickerPackInfo> stickerPacks;

    /*package-private*/ static final String AUTHORITY = "com.fennorix.pelvivel.stickercontentprovider";

    /*package-private*/ static final String METADATA = "metadata";

    /**
     * Route codes must stay distinct from each other and from UriMatcher.NO_MATCH (-1), because
     * query, getType and openAssetFile switch on them.
     */
    private static final int METADATA_CODE = 1;

    private static final int METADATA_CODE_FOR_SINGLE_PACK = 2;

    private static final int STICKERS_CODE = 3;

    private static final int STICKERS_ASSET_CODE = 4;

    private static final int STICKER_PACK_TRAY_ICON_CODE = 5;

    /**
     * MIME types from getType: a dir type for the pack list and for a pack's sticker list, an item
     * type for one pack.
     */
    private static final String STICKER_PROVIDER_CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + METADATA;

    private static final String SINGLE_PACK_CONTENT_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + "." + METADATA;

    private static final String STICKERS_ASSET_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";

    /**
     * Metadata column names. buildMetadataCursor adds values in the order of its column array, so
     * a new column needs an add at the same position.
     */
    private static final String STICKER_PACK_IDENTIFIER_IN_QUERY = "sticker_pack_identifier";
    private static final String STICKER_PACK_NAME_IN_QUERY = "sticker_pack_name";
    private static final String STICKER_PACK_PUBLISHER_IN_QUERY = "sticker_pack_publisher";
    private static final String STICKER_PACK_TRAY_ICON_IN_QUERY = "sticker_pack_icon";
    private static final String ANDROID_PLAY_STORE_LINK = "android_play_store_link";
    private static final String iOS_APP_STORE_LINK = "ios_app_download_link";
    private static final String STICKER_PACK_PUBLISHER_EMAIL = "sticker_pack_publisher_email";
    private static final String STICKER_PACK_PUBLISHER_WEBSITE = "sticker_pack_publisher_website";
    private static final String STICKER_PACK_PRIVACY_POLICY_WEBSITE = "sticker_pack_privacy_policy_website";
    private static final String STICKER_PACK_LICENSE_AGREEMENT_WEBSITE = "sticker_pack_license_agreement_website";
    private static final String IMAGE_DATA_VERSION = "image_data_version";
    private static final String AVOID_CACHE = "whatsapp_will_not_cache_stickers";

    static {
        // With an empty matcher, every URI before the first query gets NO_MATCH. getType then
        // throws IllegalArgumentException and openAssetFile returns null, instead of failing on a
        // null field.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();

        this.context = context;

        // No query runs here, so routes stay empty until some query adds them.
        if (context == null)
            return true;

        // If the package name is not a prefix of AUTHORITY, creation fails with
        // IllegalStateException.
        if (!AUTHORITY.startsWith(context.getPackageName())) {

            throw new IllegalStateException("your authority (" + AUTHORITY + ") for the content provider should start with your package name: " + context.getPackageName());
        }

        // Adds the routes of the packs on disk, so files and types are served before any query.
        query(Uri.parse("content://" + AUTHORITY + "/" + METADATA), null, null, null, null).close();

        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) {

        // Uses the routes from the last query, so a sticker added on disk since then is unknown
        // here until the next query.
        final int matchCode = uriMatcher.match(uri);

        // Metadata and sticker-list routes, and unmatched URIs, get null rather than an exception.
        if (matchCode != STICKERS_ASSET_CODE && matchCode != STICKER_PACK_TRAY_ICON_CODE) {
            return null;
        }

        final List<String> pathSegments = uri.getPathSegments();

        if (pathSegments.size() != 3) {
            throw new IllegalArgumentException("path segments should be " + 3 + ", uri is: " + uri);
        }

        final String fileName = pathSegments.get(pathSegments.size() - 1);
        final String identifier = pathSegments.get(pathSegments.size() - 2);

        if (TextUtils.isEmpty(identifier)) {

            throw new IllegalArgumentException("identifier is empty, uri: " + uri);
        }

        if (TextUtils.isEmpty(fileName)) {

            throw new IllegalArgumentException("file name is empty, uri: " + uri);
        }

        //making sure the file that is trying to be fetched is in the list of stickers

        for (StickerPackInfo stickerPack : loadStickerPacks()) {

            // Even with a matching route, the file must belong to a pack in a fresh scan, as
            // either its tray image or one of its listed sticker names.
            if (identifier.equals(stickerPack.identifier)) {

                if (fileName.equals(stickerPack.trayImageFile)) {

                    // An IOException, including the FileNotFoundException for a missing source
                    // PNG, is only printed; the search goes on and ends in null.
                    try {
                        return copyStickerToCache(fileName, identifier);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    for (StickerAsset sticker : stickerPack.stickers) {
                        if (fileName.equals(sticker.fileName)) {
                            try {
                                return copyStickerToCache(fileName, identifier);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Also reached when the pack or the file is gone from the fresh scan.
        return null;
    }

    // Writes the requested file into the external cache directory and opens the copy read-only:
    // a listed N.webp is re-encoded as WebP from the pack's N.png, and the tray image is made
    // from its first sticker, 0.png, as a PNG.
    public final AssetFileDescriptor copyStickerToCache(String fileName, String identifier) throws IOException {

        // Without a context no copy is made and null is returned.
        Context context = getContext();

        if (context != null) {

            // Cache copies are named by pack and file name, so a same-named file from another pack
            // does not replace a copy that may still be open.
            File cacheDirectory = context.getExternalCacheDir();

            File tmpFile = new File(cacheDirectory, identifier + "_" + fileName);

            boolean sticker = fileName.endsWith(".webp");
            // For 3.webp the source is 3, read from pack1/3.png. trayImageFile.png lacks the .webp
            // suffix, so its source is 0.
            String source = sticker ? fileName.substring(0, fileName.length() - ".webp".length()) : "0";

            // stickersFolderPath must end with a separator, since the identifier is appended
            // straight after it.
            String sourcePath = AppConfig.stickersFolderPath + identifier + File.separator + source + ".png";
            Bitmap image = BitmapFactory.decodeFile(sourcePath);

            // decodeFile gives null for a missing or undecodable file. Raising
            // FileNotFoundException lets openAssetFile's IOException handler catch it.
            if (image == null) {
                throw new FileNotFoundException(sourcePath);
            }

            // The stream closes before the copy is opened, so the reader sees the whole encoded
            // file. An earlier copy with the same name is overwritten.
            try (FileOutputStream fileOutputStream = new FileOutputStream(tmpFile)) {

                // Quality 80 applies to WebP; PNG is lossless and ignores it.
                image.compress(sticker ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.PNG, 80, fileOutputStream);
            }

            // Offset 0 with UNKNOWN_LENGTH exposes the whole file.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(tmpFile, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }

        return null;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {

        // The matcher is rebuilt on every query, so asset routes follow the packs currently on
        // disk; it replaces the shared one once it is whole.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Fixed routes cover the pack list, one pack by identifier, and one pack's sticker list;
        // each * matches one path segment.
        matcher.addURI(AUTHORITY, METADATA, METADATA_CODE);

        matcher.addURI(AUTHORITY, METADATA + "/*", METADATA_CODE_FOR_SINGLE_PACK);

        matcher.addURI(AUTHORITY, "stickers/*", STICKERS_CODE);

        // Asset routes are exact paths, so only names from the scan match. A pack pack1 with two
        // stickers adds stickers_asset/pack1/trayImageFile.png, stickers_asset/pack1/0.webp and
        // stickers_asset/pack1/1.webp.
        for (StickerPackInfo stickerPack : loadStickerPacks()) {

            matcher.addURI(AUTHORITY, "stickers_asset/" + stickerPack.identifier + "/" + stickerPack.trayImageFile, STICKER_PACK_TRAY_ICON_CODE);

            for (StickerAsset sticker : stickerPack.stickers) {

                matcher.addURI(AUTHORITY, "stickers_asset/" + stickerPack.identifier + "/" + sticker.fileName, STICKERS_ASSET_CODE);
            }
        }
        uriMatcher = matcher;

        // The URI is matched against the new routes. Each branch below calls loadStickerPacks
        // again and so reads a second scan.
        switch (matcher.match(uri)) {

            case METADATA_CODE:

                return buildMetadataCursor(uri, loadStickerPacks());

            case METADATA_CODE_FOR_SINGLE_PACK:

                List<StickerPackInfo> stickerPacks = new ArrayList<>();

                String identifier = uri.getLastPathSegment();

                for (StickerPackInfo stickerPack : loadStickerPacks()) {

                    // A null last segment matches nothing, and the break keeps at most one row
                    // even if two folders share a name.
                    if (identifier != null && identifier.equals(stickerPack.identifier)) {

                        stickerPacks.add(stickerPack);

                        break;
                    }
                }

                // An unknown identifier gives a cursor with all columns and no rows.
                return buildMetadataCursor(uri, stickerPacks);

            case STICKERS_CODE:

                String identifier1 = uri.getLastPathSegment();

                // One row per listed sticker, and the emoji column is always null.
                final MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});

                for (StickerPackInfo stickerPack : loadStickerPacks()) {

                    // With no break here, packs sharing an identifier each add their stickers.
                    if (identifier1 != null && identifier1.equals(stickerPack.identifier)) {

                        for (StickerAsset sticker : stickerPack.stickers) {

                            cursor.addRow(new Object[]{sticker.fileName, null});
                        }
                    }
                }

                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;

            default:
                // Asset and tray URIs also land here, because they are served by openAssetFile,
                // not by query.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    public final List<StickerPackInfo> loadStickerPacks() {

        // Scans on this provider run one at a time; each builds a new list in the shared field.
        synchronized (this) {

            Context context = this.context;

            List<String> stickerPackFolderPaths = StickerFolders.getStickerFolderPaths(context, null);

            stickerPacks = new ArrayList<>();

            for (String path : stickerPackFolderPaths) {

                // The identifier is the text after the last slash, so .../pack1 gives pack1.
                int lastIndexOf = path.lastIndexOf("/");
                String fileName = path.substring(lastIndexOf + 1);
                File stickerPackFolder = new File(path);
                // The pack's tray image is not a sticker. listFiles returns null for a non-directory
                // or on an I/O error, which counts as zero stickers.
                File[] stickerFiles = stickerPackFolder.listFiles((dir, name) -> !name.equals("trayImageFile.png"));
                int n = stickerFiles != null ? stickerFiles.length : 0;

                // at most 30 stickers per pack
                if (n > 30) {
                    n = 30;
                }

                // Every pack gets its folder name as both identifier and name, the tray file name
                // that the listing above leaves out, image data version 2, and avoidCache true.
                StickerPackInfo pack =
                        new StickerPackInfo(fileName, fileName, "Pelvivel", "trayImageFile.png", "support@publisher.example", "https://publisher.example/", "https" +
                                "://publisher.example/", "https://publisher.example/", "2", true);
                ArrayList<StickerAsset> assets = new ArrayList<>();
                // Sticker names come from the count, not from the files. A folder with three
                // non-tray files lists 0.webp, 1.webp and 2.webp, which copyStickerToCache later
                // reads from 0.png, 1.png and 2.png.
                for (int i = 0; i < n; i++) {
                    assets.add(new StickerAsset(i + ".webp", null));
                }
                pack.stickers = assets;
                // Reset, then summed from each asset's size.
                pack.totalSize = 0;

                for (StickerAsset stickerAsset : assets) {
                    pack.totalSize += stickerAsset.size;
                }

                this.stickerPacks.add(pack);
            }
        }

        return stickerPacks;
    }

    public final Cursor buildMetadataCursor(final Uri uri, final List<StickerPackInfo> stickerPackList) {

        // Each pack below adds exactly twelve values, one per column, in this order.
        final MatrixCursor cursor = new MatrixCursor(new String[]{STICKER_PACK_IDENTIFIER_IN_QUERY, STICKER_PACK_NAME_IN_QUERY, STICKER_PACK_PUBLISHER_IN_QUERY, STICKER_PACK_TRAY_ICON_IN_QUERY, ANDROID_PLAY_STORE_LINK, iOS_APP_STORE_LINK, STICKER_PACK_PUBLISHER_EMAIL, STICKER_PACK_PUBLISHER_WEBSITE, STICKER_PACK_PRIVACY_POLICY_WEBSITE, STICKER_PACK_LICENSE_AGREEMENT_WEBSITE, IMAGE_DATA_VERSION, AVOID_CACHE});

        for (StickerPackInfo stickerPack : stickerPackList) {

            MatrixCursor.RowBuilder rowBuilder = cursor.newRow();

            rowBuilder.add(stickerPack.identifier);
            rowBuilder.add(stickerPack.name);
            rowBuilder.add(stickerPack.publisher);
            rowBuilder.add(stickerPack.trayImageFile);
            rowBuilder.add(stickerPack.androidPlayStoreLink);
            rowBuilder.add(stickerPack.iosAppStoreLink);
            rowBuilder.add(stickerPack.publisherEmail);
            rowBuilder.add(stickerPack.publisherWebsite);
            rowBuilder.add(stickerPack.privacyPolicyWebsite);
            rowBuilder.add(stickerPack.licenseAgreementWebsite);
            rowBuilder.add(stickerPack.imageDataVersion);
            // avoidCache is stored as 1 or 0 rather than as a boolean.
            rowBuilder.add(stickerPack.avoidCache ? 1 : 0);
        }

        cursor.setNotificationUri(context.getContentResolver(), uri);

        return cursor;
    }

    @Override
    public String getType(final Uri uri) {

        // Reads the routes from the last query, so a file URI for a sticker added since then
        // throws here.
        switch (uriMatcher.match(uri)) {

            case METADATA_CODE:
                return STICKER_PROVIDER_CONTENT_TYPE;

            case METADATA_CODE_FOR_SINGLE_PACK:
                return SINGLE_PACK_CONTENT_TYPE;

            case STICKERS_CODE:
                return STICKERS_ASSET_TYPE;

            // Sticker files are typed WebP and tray images PNG, the formats copyStickerToCache
            // writes.
            case STICKERS_ASSET_CODE:
                return "image/webp";

            case STICKER_PACK_TRAY_ICON_CODE:
                return "image/png";

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {

        // The provider is read-only: insert, update and delete each throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {

        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {

        throw new UnsupportedOperationException("Not supported");
    }
}
