/*
 * Wraps a bitmap as a layer item that takes its size from the bitmap and draws it unscaled at the
 * canvas origin, leaving placement to the canvas transform.
 */
package app.sticker.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A picked image as a layer item.
 */
public class BitmapDrawableItem implements DrawableItem {

    public final Bitmap bitmap;

    public BitmapDrawableItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0F, 0F, null);
    }
}
