/*
 * Delivers a finished file: if a pending load exists it may queue a CacheTask for the tile and
 * then drops the pending record; next it moves the named entry's image targets onto an entry keyed
 * by address, creating that entry and its Piece if absent, and posts the new piece to the loaded
 * or queued queue.
 */
package app.download;

import java.io.File;
import app.ImageTarget;
import app.media.Tile;

/** Hands a finished file to the entries waiting for it. */
public class LoadTask implements Runnable {
  
  public final DownloadManager  manager;
  public final File             file;
  public final String           name;
  public final int              kind;
  
  public LoadTask(DownloadManager manager, String name, int kind, File file) {
    this.manager = manager;
    this.name = name;
    this.kind = kind;
    this.file = file;
  }
  
  @Override public void run() {
    DownloadManager.Pending pending = manager.pendingLoads.get(name);
    if (pending != null) {
      Tile tile = pending.item;
      String section = pending.section;
      // Caching needs kind 0, 2 or 3, a file and a tile, and is skipped when a CacheTask for the
      // tile key already exists.
      if ((kind == 0 || kind == 2 || kind == 3) && file != null && tile != null) {
        String key = FileUtils.getTileKey(tile);
        if (manager.cacheTasks.get(key) == null) {
          DownloadManager.CacheTask task = manager.new CacheTask(kind, file, tile, section);
          manager.cacheQueue.post(task, 0);
        }
      }
      manager.pendingLoads.remove(name);
    }
    
    DownloadManager.Entry    entry = manager.entries.get(name);
    if (entry == null) return;
    
    manager.entries.remove(name);
    DownloadManager.Piece        piece = null;
    for (int i = 0; i < entry.items.size(); i++) {
      ImageTarget target = entry.items.get(i);
      // Once the first iteration creates and stores the address entry, later lookups find it, so
      // at most one Piece is built per run.
      DownloadManager.Entry     addressEntry = manager.byAddress.get(entry.address);
      if (addressEntry == null) {
        
        addressEntry = manager.new Entry(null);
        addressEntry.file = file;
        addressEntry.address = entry.address;
        addressEntry.blockSize = entry.blockSize;
        addressEntry.ready = entry.ready;
        addressEntry.offset = entry.offset;
        
        piece = manager.new Piece(addressEntry);
        addressEntry.piece = piece;
        
        addressEntry.state = entry.state;
        addressEntry.padding = entry.padding;
        
        manager.byAddress.put(addressEntry.address, addressEntry);
      }
      
      addressEntry.add(target);
    }
    
    // No piece is posted when an address entry already existed; the targets simply join it.
    if (piece != null) (entry.ready ? manager.loaded : manager.queued).post(piece, 0);
  }
}
