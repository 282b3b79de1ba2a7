/*
 * Follows a DownloadTask from FileUtils' work queue to the DownloadManager, which passes finished
 * files on to waiting targets. init places a FileUtils and a DownloadManager over temporary media
 * and cache folders and connects them through dm.new Events(). It also records every SettingsStore
 * notification as a list of its id followed by its arguments. The helpers build tiles keyed
 * offset_height plus extension, pre-size partial .temp files, and register waiting entries in
 * dm.entries. drain idles every queue's looper and the main looper twelve times over, so handoffs
 * that pass through several queues can finish.
 */
package app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.ImageTarget;
import app.media.MediaItem;
import app.media.Tile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.*;
import java.time.Duration;
import java.util.*;

/** A tile's download task and the queue runnables around it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File dir, cache;
    FileUtils files;
    DownloadManager dm;
    /**
     * Filled by the SettingsStore observer added in init; each element is the event id followed by
     * the event's arguments.
     */
    final List<List<Object>> events = new ArrayList<>();

    @Before
    public void init() throws Exception {
        dir = tmp.newFolder("media");
        cache = tmp.newFolder("cache");
        files = new FileUtils(dir, cache);
        dm = new DownloadManager(dir, cache);
        files.delegate = dm.new Events();
        SettingsStore.getInstance().addObserver((id, args) -> {
            List<Object> e = new ArrayList<>(Arrays.asList(args));
            e.add(0, id);
            events.add(e);
        });
    }

    /**
     * Height is always 7, so a tile at offset 42 has the key 42_7.jpg and the temp file 42_7.temp.
     */
    static Tile tile(long offset, int width) {
        Tile t = new Tile.Large();
        t.offset = offset;
        t.height = 7;
        t.width = width;
        return t;
    }

    void partial(String name, int length) throws Exception {
        // setLength creates or extends the file to that size, so the task finds that many bytes
        // already on disk.
        try (RandomAccessFile f = new RandomAccessFile(new File(cache, name), "rw")) { f.setLength(length); }
    }

    ImageTarget waiting(String key, String address) {
        // Entry is an inner class and is created through dm. Adding the target and storing the
        // entry under the key makes that target wait for this file.
        DownloadManager.Entry e = dm.new Entry(key);
        e.address = address;
        ImageTarget target = new ImageTarget();
        e.add(target);
        dm.entries.put(key, e);
        return target;
    }

    void drain() {
        // A single pass could leave work that a later queue posted back to an earlier one; twelve
        // rounds let every chain of handoffs settle.
        for (int i = 0; i < 12; i++) {
            for (TaskQueue q : new TaskQueue[] {files.workQueue, Queues.loadQueue, dm.loader, dm.loaded, dm.queued, dm.cacheQueue}) {
                shadowOf(q.thread.getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void finishRenamesIntoPlaceRetryingAndHandsTheFileOn() throws Exception {
        // Installs a fresh Settings with autoSave on before the task runs.
        Settings.instance = new Settings();
        Settings.instance.autoSave = true;
        Tile tile = tile(42, 5);
        ImageTarget target = waiting("42_7.jpg", "addr");
        dm.pendingLoads.put("42_7.jpg", new DownloadManager.Pending(tile, "40_40"));
        // 65536 bytes on disk match the expected size of 65536 given below, so the task has
        // nothing left to fetch and goes straight to finishing.
        partial("42_7.temp", 65536);

        Looper loadLooper = Queues.loadQueue.thread.getLooper();
        // Pausing the load looper holds the finish step back, so a folder can be put in its way
        // first.
        shadowOf(loadLooper).pause();
        files.workQueue.post(new FileUtils.LoadRunnable(files, tile, "jpg", 65536, null, 0), 0);
        shadowOf(files.workQueue.thread.getLooper()).idle();
        // pendingTasks uses the same offset_height.extension key.
        DownloadTask task = files.pendingTasks.get("42_7.jpg");
        assertEquals(65536, task.downloaded);

        // The first rename fails (a folder holds the name); the retry 200 ms later succeeds.
        File blocker = new File(dir, "42_7.jpg/x");
        assertTrue(blocker.mkdirs());
        shadowOf(loadLooper).idle();
        assertEquals(1, task.retries);
        blocker.delete();
        blocker.getParentFile().delete();
        // The retry is posted 200 ms ahead, so the clock must move forward before unpausing lets
        // it run.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        shadowOf(loadLooper).unPause();
        drain();

        File done = new File(dir, "42_7.jpg");
        assertTrue(done.isFile());
        assertEquals(65536, done.length());
        assertFalse(new File(cache, "42_7.temp").exists());
        // The successful path ends in state 3. Below, a cancelled task is 2, a queued one is 0 and
        // a started one is 1.
        assertEquals(3, task.state);
        assertTrue(events.contains(Arrays.asList(SettingsStore.LOAD_FINISHED, "42_7.jpg")));
        // The first broadcast carries the finished file's path as its data.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(done.getPath(), scan.getData().getPath());
        // DeleteTask -> LoadTask: the waiting target gets the decoded image, a thumbnail is made.
        assertNotNull(target.getBitmap());
        assertNotNull(dm.cache2.get("addr"));
        assertTrue(dm.entries.isEmpty() && dm.byAddress.isEmpty() && dm.cacheTasks.isEmpty());
        // The cache folder keeps a file under the final name, while the temp file is gone.
        assertTrue(new File(cache, "42_7.jpg").exists());
        assertEquals(0, files.activeCount);
    }

    @Test
    public void failuresAndResumeFromLastWholeBlock() throws Exception {
        // A tile with no offset fails at start (code 0): its waiting entry is cleared.
        waiting("40_7.jpg", "a0");
        files.workQueue.post(new FileUtils.LoadRunnable(files, tile(40, 0), "jpg", 1000, null, 0), 0);
        drain();
        assertTrue(events.contains(Arrays.asList(SettingsStore.LOAD_FAILED, "40_7.jpg", 0)));
        assertFalse(dm.entries.containsKey("40_7.jpg"));
        assertEquals(0, files.activeCount);

        // 100000 bytes on disk resume at 98304 (three 32 KiB blocks); a second tile waits its turn.
        partial("42_7.temp", 100000);
        waiting("42_7.jpg", "a1");
        files.workQueue.post(new FileUtils.LoadRunnable(files, tile(42, 5), "jpg", 200000, null, 0), 0);
        // Both tiles are posted together, but only one runs here, so the second sits first in
        // activeQueue with state 0.
        files.workQueue.post(new FileUtils.LoadRunnable(files, tile(43, 5), "jpg", 200000, null, 0), 0);
        drain();
        DownloadTask first = files.pendingTasks.get("42_7.jpg");
        DownloadTask second = files.pendingTasks.get("43_7.jpg");
        assertEquals(98304, first.downloaded);
        assertEquals(98304, first.output.getFilePointer());
        assertEquals(0, second.state);
        assertEquals(second, files.activeQueue.get(0));

        // RemoveTask cancels it (FailTask, code 1): the entry stays, the next task starts.
        new RemoveTask(files, tile(42, 5), "jpg", null).run();
        drain();
        assertEquals(2, first.state);
        assertTrue(events.contains(Arrays.asList(SettingsStore.LOAD_FAILED, "42_7.jpg", 1)));
        assertTrue(dm.entries.containsKey("42_7.jpg"));
        assertEquals(1, second.state);
        // activeCount stays at 1 because the freed slot passes straight to the second task.
        assertEquals(1, files.activeCount);
    }

    @Test
    public void mediaItemExtensionRules() {
        MediaItem item = new MediaItem();
        item.name = "clip.mp4";
        item.mimeType = "audio/ogg";
        // The name's own extension wins over the mime type.
        assertEquals(".mp4", new DownloadTask(item).extension);
        item.name = "voice";
        // A name with no dot takes its extension from the mime subtype.
        assertEquals(".ogg", new DownloadTask(item).extension);
        item.name = null;
        item.mimeType = "video/mp4";
        assertEquals(".mp4", new DownloadTask(item).extension);
        item.name = "a.";
        item.mimeType = "image/png";
        // A name ending in a dot gives an empty extension, and the mime type is not used.
        assertEquals("", new DownloadTask(item).extension);
    }
}
