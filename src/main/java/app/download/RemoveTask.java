/*
 * Cancels a queued download: builds the cache key from the tile and key, or from the item when
 * there is no tile, removes the matching task from pendingTasks and from its queue, and posts a
 * FailTask for it.
 */
package app.download;

import app.media.MediaItem;
import app.media.Tile;

/** Runnable for media item, FileUtils and Tile. */
public class RemoveTask implements Runnable {
  
  public final FileUtils manager;
  public final Tile      tile;
  public final String    key;
  public final MediaItem item;
  
  public RemoveTask(FileUtils manager, Tile tile, String key, MediaItem item) {
    this.manager = manager;
    this.tile = tile;
    this.key  = key;
    this.item = item;
  }
  
  @Override public void run() {
    String cacheKey = null;
    if (tile != null) cacheKey = FileUtils.getTileKeyWithExt(tile, key); 
    else
      if (item != null) cacheKey = FileUtils.getItemKey(item);
    
    // With neither tile nor item there is nothing to cancel.
    if (cacheKey == null) return;
    
    DownloadTask task = manager.pendingTasks.remove(cacheKey);
    if (task != null) {
      (tile != null ? manager.activeQueue : manager.queue).remove(task);
      Queues.loadQueue.post(new FailTask(task), 0);
    }
  }
}
