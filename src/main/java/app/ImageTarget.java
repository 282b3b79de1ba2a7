/*
 * Holds one loaded image and how it is shown. setImage stores the drawable and redraws parentView.
 * The size getters read the bitmap behind the drawable, and setPanelVisible switches visibility.
 * Every getter copes with a missing drawable by reporting a null bitmap and a 0 by 0 size.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Where a loaded image goes: the download tasks hand it the drawable, a view draws it and the image
 * viewer opens from it.
 */
public class ImageTarget {

  /**
   * Null until an image arrives; until then getBitmap returns null and getWidth and getHeight
   * return 0.
   */
  public BitmapDrawable drawable;
  /** Rotation of the image in degrees (0, 90, 180, 270). */
  public int orientation;
  public boolean visible = true;
  /** The view that draws this image; redrawn when the image or its visibility changes. */
  public View parentView;

  public void setImage(BitmapDrawable drawable) {
    this.drawable = drawable;
    // Without a view the new drawable is only stored and nothing is redrawn.
    if (parentView != null) parentView.invalidate();
  }

  public Bitmap getBitmap() {
    return drawable != null ? drawable.getBitmap() : null;
  }

  public int getWidth() {
    Bitmap b = getBitmap();
    return b != null ? b.getWidth() : 0;
  }

  public int getHeight() {
    Bitmap b = getBitmap();
    return b != null ? b.getHeight() : 0;
  }

  /** Shows or hides the image, redrawing its view when invalidate is set. */
  public void setPanelVisible(boolean visible, boolean invalidate) {
    this.visible = visible;
    if (invalidate && parentView != null) parentView.invalidate();
  }
}
