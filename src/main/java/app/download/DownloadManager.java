/*
 * Connects finished downloads to the ImageTargets waiting for them. An Entry gathers the targets
 * for one image and is found first by download name in entries, then by address in byAddress. A
 * Piece decodes the entry's file off the main thread and posts the drawable back. Entry.clear
 * hands the drawable to every target and drops the entry from both maps. cache2 holds decoded
 * drawables by address, and CacheTask writes scaled JPEG thumbnails of tiles into cacheDir and
 * stays listed in cacheTasks while it exists.
 */
package app.download;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.ImageTarget;
import app.UncachedBitmapDrawable;
import app.media.Tile;

import com.fennorix.pelvivel.serverHelper.VolleySingleton;

/**
 * Hands finished downloads to the images waiting for them: an Entry holds the targets waiting for a
 * name or an address, a Piece decodes an entry's file, and the decoded drawable goes to the memory
 * cache (cache2) and to the entry's targets.
 */
public class DownloadManager {

  /** Entries waiting for a download, by its name; and entries being decoded, by address. */
  public final ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>();
  public final ConcurrentHashMap<String, Entry> byAddress = new ConcurrentHashMap<>();
  /** Thumbnails to make once a download's file arrives, by its name; the tasks making them, by tile key. */
  public final ConcurrentHashMap<String, Pending> pendingLoads = new ConcurrentHashMap<>();
  public final ConcurrentHashMap<String, CacheTask> cacheTasks = new ConcurrentHashMap<>();
  /** Names being downloaded. */
  public final Set<String> inProgress = ConcurrentHashMap.newKeySet();
  /** HTTP loads waiting to run. */
  public final LinkedList<Group> readyGroups = new LinkedList<>();

  /** loader keeps the maps above; loaded and queued decode pieces; cacheQueue makes thumbnails. */
  public final TaskQueue loader = new TaskQueue("loader");
  public final TaskQueue loaded = new TaskQueue("loaded");
  public final TaskQueue queued = new TaskQueue("queued");
  public final TaskQueue cacheQueue = new TaskQueue("cacheQueue");

  /** Decoded images by address, sized by their bytes (an eighth of the heap). */
  public final LruCache<String, BitmapDrawable> cache2 =
      new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override protected int sizeOf(String key, BitmapDrawable value) {
          return value.getBitmap().getByteCount();
        }
      };

  /** Files under mediaDir may be published to the gallery; thumbnails go to cacheDir. */
  public File mediaDir;
  public File cacheDir;

  public DownloadManager(File mediaDir, File cacheDir) {
    this.mediaDir = mediaDir;
    this.cacheDir = cacheDir;
  }

  static Resources resources() {
    // The resources come from the VolleySingleton instance, so drawables built with them take on
    // the display's density.
    return VolleySingleton.getInstance().getResources();
  }

  /** The delegate of a FileUtils: a failed download is announced and its entry cleared. */
  public class Events implements FileUtils.Delegate {
    public final DownloadManager outer = DownloadManager.this;

    @Override public void onLoadFailed(String key, int reason) {
      // The name leaves inProgress at once, on the calling thread; the failure notice runs later
      // on the main thread through NotifyTask.
      outer.inProgress.remove(key);
      AppUtils.postDelayed(new NotifyTask(this, key, reason), 0);
    }
  }

  /** The targets waiting for one image. */
  public class Entry {
    public final ArrayList<ImageTarget> items = new ArrayList<>();
    /** The download name the entry waits for (null once it waits by address). */
    public String key;
    public String address;
    public File file;
    public int blockSize;
    public boolean ready;
    public int offset;
    public Piece piece;
    public int state;
    public int padding;
    public Group group;

    public Entry(String key) {
      this.key = key;
    }

    public void add(ImageTarget target) {
      // Each target is kept only once, so asking twice for the same image does not set it twice.
      if (!items.contains(target)) items.add(target);
    }

    /** Hands the drawable (if any) to the targets on the main thread and forgets the entry. */
    public void clear(final BitmapDrawable drawable) {
      if (drawable != null) {
        // Snapshot of the targets: items is cleared just below, before the posted runnable runs,
        // so iterating items there would find it empty.
        final ArrayList<ImageTarget> targets = new ArrayList<>(items);
        AppUtils.postDelayed(new Runnable() {
          @Override public void run() {
            for (ImageTarget t : targets) t.setImage(drawable);
          }
        }, 0);
      }
      // Targets are dropped even without a drawable, so after a failed decode they keep whatever
      // image they had.
      items.clear();
      // Removed from both maps, because an entry may be registered under its name, its address or
      // both.
      if (key != null) entries.remove(key);
      if (address != null) byAddress.remove(address);
    }
  }

  /** Decodes an entry's file and hands the drawable on (SetDrawableTask on the main thread). */
  public class Piece implements Runnable {
    public final DownloadManager outer = DownloadManager.this;
    public final Entry tile;

    public Piece(Entry tile) {
      this.tile = tile;
    }

    @Override public void run() {
      BitmapDrawable drawable = null;
      // decodeFile gives null for a missing or unreadable file; even then a null drawable is
      // posted to SetDrawableTask.
      Bitmap bitmap = tile.file != null ? BitmapFactory.decodeFile(tile.file.getPath()) : null;
      if (bitmap != null) {
        // Without an address there is no cache key, so the drawable skips the cache.
        drawable = tile.address != null ? new BitmapDrawable(resources(), bitmap)
            : new UncachedBitmapDrawable(resources(), bitmap);
      }
      AppUtils.postDelayed(new SetDrawableTask(this, drawable), 0);
    }
  }

  /** An HTTP load of an entry; extra is its expected size. */
  public class Group {
    public final DownloadManager outer = DownloadManager.this;
    public final Entry entry;
    public final int extra;

    public Group(Entry entry, int extra) {
      this.entry = entry;
      this.extra = extra;
    }
  }

  /** A thumbnail to make of a tile once its download arrives; section is its size, "w_h" in pixels. */
  public static class Pending {
    public final Tile item;
    public final String section;

    public Pending(Tile item, String section) {
      this.item = item;
      this.section = section;
    }
  }

  /** Makes a tile's thumbnail from its downloaded file into cacheDir (named by its tile key). */
  public class CacheTask implements Runnable {
    public final int kind;
    public final File file;
    public final Tile tile;
    public final String section;
    public final String key;

    public CacheTask(int kind, File file, Tile tile, String section) {
      this.kind = kind;
      this.file = file;
      this.tile = tile;
      this.section = section;
      key = FileUtils.getTileKey(tile);
      // Registers in cacheTasks as soon as it is built, not when it runs; the finally in run
      // removes it whatever happens.
      cacheTasks.put(key, this);
    }

    @Override public void run() {
      try {
        // Kind 2 is a video: its thumbnail comes from a frame.
        Bitmap source = kind == 2
            ? ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND)
            : BitmapFactory.decodeFile(file.getPath());
        if (source != null && cacheDir != null) {
          // The size is the longest side in pixels: 90 by default, otherwise the width part of
          // section.
          int size = 90;
          if (section != null) {
            try {
              size = Integer.parseInt(section.split("_")[0]);
            } catch (NumberFormatException e) { e.printStackTrace(); }
          }
          // The scale never exceeds 1, so thumbnails only shrink. With section "200_150", an
          // 800x600 source gives 200/800 = 0.25 and a 200x150 thumbnail; a 100x50 source stays
          // 100x50.
          float scale = Math.min(1f, (float) size / Math.max(source.getWidth(), source.getHeight()));
          // Each side is at least 1 pixel, so a very thin source still yields a valid bitmap.
          Bitmap thumb = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
              Math.max(1, Math.round(source.getHeight() * scale)), true);
          FileOutputStream out = new FileOutputStream(new File(cacheDir, key));
          try {
            // Written as JPEG at quality 80 and replaces any earlier thumbnail with the same key;
            // the finally closes the stream even if compress throws.
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
          } finally {
            out.close();
          }
        }
      } catch (Exception e) {
        // Decode, parse and write failures are only logged and otherwise ignored.
        e.printStackTrace();
      } finally {
        cacheTasks.remove(key);
      }
    }
  }
}
