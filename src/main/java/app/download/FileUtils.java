package app.download;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import app.media.MediaItem;
import app.media.Tile;

/**
 * Runs the download tasks: a LoadRunnable on workQueue makes a tile's or a media item's task, starts
 * it while a slot is free and queues it otherwise; ScheduleTask starts the next one as a task ends.
 */
public class FileUtils {

  /** Hears a task's failure (its finish goes to DownloadManager.Events directly). */
  public interface Delegate {
    void onLoadFailed(String key, int reason);
  }

  public Delegate delegate;
  public final TaskQueue workQueue = new TaskQueue("fileUtils");
  /** Tasks by key, from their creation until they end or are removed. */
  public final ConcurrentHashMap<String, DownloadTask> pendingTasks = new ConcurrentHashMap<>();
  /** Tile tasks and media-item tasks waiting for a slot. */
  public final LinkedList<DownloadTask> activeQueue = new LinkedList<>();
  public final LinkedList<DownloadTask> queue = new LinkedList<>();
  /** Running tile tasks and running media-item tasks. */
  public int activeCount;
  public int idleCount;
  /** Where finished files go, and where partial ones wait. */
  public final File dir;
  public final File cacheDir;

  public FileUtils(File dir, File cacheDir) {
    this.dir = dir;
    this.cacheDir = cacheDir;
  }

  /** The item's file name without the characters a file name can't hold; null without a name. */
  public static String getFileName(MediaItem item) {
    if (item == null || item.name == null) return null;
    return item.name.replaceAll("[\\u0001-\\u001f<>:\"/\\\\|?*\\u007f]+", "").trim();
  }

  /** A tile's file name: "offset_height.jpg". */
  public static String getTileKey(Tile tile) {
    return getTileKeyWithExt(tile, null);
  }

  /** A tile's file name with its extension (no dot; null is "jpg"), as DownloadTask names it. */
  public static String getTileKeyWithExt(Tile tile, String ext) {
    return tile.offset + "_" + tile.height + "." + (ext != null ? ext : "jpg");
  }

  /** A media item's key: "timestamp_size" and the extension of its name. */
  public static String getItemKey(MediaItem item) {
    String name = getFileName(item);
    int dot = name != null ? name.lastIndexOf('.') : -1;
    return item.timestamp + "_" + item.size + (dot != -1 ? name.substring(dot) : "");
  }

  /** Makes and starts (or queues) the task of a tile (or, with no tile, of a media item). */
  public static class LoadRunnable implements Runnable {

    public final FileUtils outer;
    public final Tile tile;
    public final MediaItem item;
    public final String ext;
    public final int size;
    public final int kind;

    public LoadRunnable(FileUtils outer, Tile tile, String ext, int size, MediaItem item, int kind) {
      this.outer = outer;
      this.tile = tile;
      this.ext = ext;
      this.size = size;
      this.item = item;
      this.kind = kind;
    }

    @Override public void run() {
      String key = tile != null ? getTileKeyWithExt(tile, ext) : getItemKey(item);
      // A key already loading is not loaded twice.
      if (outer.pendingTasks.containsKey(key)) return;
      DownloadTask task = tile != null ? new DownloadTask(tile, ext, size) : new DownloadTask(item);
      task.dir = outer.dir;
      task.cacheDir = outer.cacheDir;
      task.callback = new TaskCallback(this, key, kind);
      outer.pendingTasks.put(key, task);
      // The same limits as ScheduleTask: 3 running tasks when ready, otherwise 1.
      int concurrency = task.ready ? 3 : 1;
      if (tile != null) {
        if (outer.activeCount < concurrency) {
          outer.activeCount++;
          task.start();
        } else outer.activeQueue.add(task);
      } else {
        if (outer.idleCount < concurrency) {
          outer.idleCount++;
          task.start();
        } else outer.queue.add(task);
      }
    }

    /** A task's listener: a failure frees its slot and goes to the delegate. */
    public static class TaskCallback implements DownloadTask.Listener {

      public final LoadRunnable outer;
      public final String key;
      public final int kind;

      public TaskCallback(LoadRunnable outer, String key, int kind) {
        this.outer = outer;
        this.key = key;
        this.kind = kind;
      }

      public void onFailed(DownloadTask task, int code) {
        FileUtils manager = outer.outer;
        manager.workQueue.post(new ScheduleTask(manager, key, outer.tile), 0);
        if (manager.delegate != null) manager.delegate.onLoadFailed(key, code);
      }
    }
  }
}
