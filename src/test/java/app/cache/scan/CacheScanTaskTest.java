/*
 * Drives the phone sticker scan through PhoneStickersActivity and checks what its unorganized
 * fragment shows. Each test fills a cache directory under AppMode.dataDir, opens a fresh activity,
 * and reads the fragment's status text and adapter items. setUp makes AsyncTasks run inline and
 * wipes the shared data directory, so every test starts with no files and with read permission
 * granted. The rescan test then calls onRefresh on the same fragment to see how a second scan
 * treats known, new and removed files.
 */
package app.cache.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.Manifest;
import android.app.Application;

import app.mode.AppMode;
import app.sticker.select.SelectableSticker;
import com.fennorix.pelvivel.PhoneStickersActivity;
import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.phoneStickers.unorganized.PhoneStickersUnorganizedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The scan's branches: permission, missing and empty cache, known and new files. */
@RunWith(RobolectricTestRunner.class)
public class CacheScanTaskTest {

    /**
     * The scanned folder is AppMode.dataDir plus a package name plus AppMode.cacheSuffix. Copies
     * land in the activity's external cache dir, in a folder named phone_ plus that same package.
     */
    final File dir = new File(AppMode.dataDir + "org.telegram.messenger" + AppMode.cacheSuffix);
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // With the executor replaced by Runnable::run, each AsyncTask's background step runs
        // inline, so the scan's results are ready once the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        clear(new File(AppMode.dataDir)); // shared by every test of this JVM
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Depth-first, so children go before their folder, since File.delete fails on a non-empty
     * directory. On a plain file listFiles returns null and only the file itself is deleted.
     */
    static void clear(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) clear(child);
        file.delete();
    }

    void write(String... names) throws Exception {
        dir.mkdirs();
        // Each file's content is its own name, which is enough to make it non-empty.
        for (String name : names) Files.write(new File(dir, name).toPath(), name.getBytes());
    }

    static PhoneStickersUnorganizedFragment open() {
        // Each call builds a new activity, so its scan reads the directory as it is now.
        PhoneStickersActivity activity = Robolectric.buildActivity(PhoneStickersActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity.fragment;
    }

    static String status(PhoneStickersUnorganizedFragment f) {
        return f.statusText.getText().toString();
    }

    @Test
    public void deniedMissingAndEmptyEachShowTheirMessage() throws Exception {
        write("1_abc.webp");
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhoneStickersUnorganizedFragment f = open();
        // The file exists, but the denied permission stops the scan before listing, so the adapter
        // stays empty.
        assertEquals(app.getString(R.string.need_permission_to_access_telegram_cache), status(f));
        assertTrue(f.adapter.getItems().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        new File(dir, "1_abc.webp").delete();
        // The folder can be deleted only because its one file was removed first.
        dir.delete();
        assertEquals(app.getString(R.string.phone_stickers_missing_directory), status(open()));

        dir.mkdirs();
        assertEquals(app.getString(R.string.phone_stickers_empty), status(open()));

        // Files that are not cached stickers (no .webp, or no '_' second) count as none.
        write("ab.webp", "1_abc.png");
        assertEquals(app.getString(R.string.phone_stickers_empty), status(open()));
    }

    @Test
    public void rescanKeepsKnownFilesCopiesNewOnesAndDropsGoneOnes() throws Exception {
        write("1_a.webp", "2_b.webp");
        PhoneStickersUnorganizedFragment f = open();
        // The first scan copied 1_a.webp into the external cache. Deleting that copy lets the
        // rescan show whether it copies known files again.
        File copyA = new File(f.getActivity().getExternalCacheDir(), "phone_org.telegram.messenger/1_a.webp");
        assertTrue(copyA.isFile());
        assertTrue(copyA.delete());
        // Between the two scans one source file goes away and a new one appears.
        new File(dir, "2_b.webp").delete();
        write("3_c.webp");

        // onRefresh reruns the scan on the same fragment, so the adapter's prefs from the first
        // scan are still in place.
        f.onRefresh();
        shadowOf(getMainLooper()).idle();
        Map<String, String> listed = new HashMap<>();
        // Maps each file name to its caption; the assertions below treat the caption as the path
        // of the copy.
        for (SelectableSticker s : f.adapter.getItems()) listed.put(new File(s.path).getName(), s.caption);
        assertEquals(2, listed.size());
        // The known sticker is listed but not copied again; the new one is copied; the gone one is dropped.
        assertEquals(copyA.getAbsolutePath(), listed.get("1_a.webp"));
        assertFalse(copyA.exists());
        assertTrue(new File(listed.get("3_c.webp")).isFile());
        // The removed file's absolute path must also be dropped from the adapter's stored
        // directories.
        assertFalse(f.adapter.prefs.directories.contains(new File(dir, "2_b.webp").getAbsolutePath()));
    }
}
