/*
 * Decides which drawable a tile receives and clears the tile with it on the loader queue.
 */
package app.download;

import android.graphics.drawable.BitmapDrawable;
import app.UncachedBitmapDrawable;

/** Deferred Runnable for BitmapDrawable and DownloadManager.Piece. */
public class SetDrawableTask implements Runnable {
  
  public final BitmapDrawable           drawable;
  public final DownloadManager.Piece    piece;
  
  public SetDrawableTask(DownloadManager.Piece piece, BitmapDrawable drawable) {
    this.piece = piece;
    this.drawable = drawable;
  }
  
  @Override public void run() {
    // An UncachedBitmapDrawable is used as is; otherwise a non-null drawable is checked against
    // cache2 by tile address: if none is cached it is stored and used, and if one is, the cached
    // one is used and the new bitmap is recycled.
    BitmapDrawable d = drawable instanceof UncachedBitmapDrawable
      ? drawable
      : drawable != null 
          ? piece.outer.cache2.get(piece.tile.address)
          : null;
          
    if (!(drawable instanceof UncachedBitmapDrawable) && d == null && drawable != null) {
      piece.outer.cache2.put(piece.tile.address, drawable);
      d = drawable;
      
    } else if (!(drawable instanceof UncachedBitmapDrawable) && drawable != null) drawable.getBitmap().recycle();
    
    final BitmapDrawable result = d;
    piece.outer.loader.post(new Runnable() {
      @Override public void run() {
        piece.tile.clear(result);
      }
    }, 0);
  }
}
