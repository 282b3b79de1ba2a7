/*
 * Behaves exactly like BitmapDrawable; only its type differs, and it marks a drawable that was
 * decoded without a cache address.
 */
package app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A bitmap drawable that is handed on without entering the memory cache. */
public class UncachedBitmapDrawable extends BitmapDrawable {
  public UncachedBitmapDrawable(Resources res, Bitmap bitmap) {
    super(res, bitmap);
  }
}
