/*
 * Renders one bitmap with rotation, fit, zoom and pan applied as one chain of canvas transforms in
 * onDraw.
 */
package app.imageviewer.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the viewer's bitmap: turned by its orientation, fitted inside the view (at most
 * maxWidth x maxHeight), zoomed by minZoom (at most maxZoom) about the focus (-1 is the middle),
 * centred or top-left, then moved by the pan.
 */
public class ZoomImageView extends View
{
    public Bitmap bitmap;
    public float maxWidth;
    public float maxHeight;
    public int baseRotation;
    public float panX;
    public float panY;
    public float minZoom = 1f;
    public float maxZoom = 1f;
    public float focusX = -1f;
    public float focusY = -1f;
    public boolean centered = true;
    public int orientation;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ZoomImageView(Context context)
    {
        super(context);
    }

    protected void onDraw(Canvas canvas)
    {
        if(bitmap == null) return;
        // Sum taken mod 360: orientation 270 plus baseRotation 180 gives 90, which swaps width and
        // height for fitting.
        int rotation = (orientation + baseRotation) % 360;
        boolean turned = rotation == 90 || rotation == 270;
        float bw = turned ? bitmap.getHeight() : bitmap.getWidth();
        float bh = turned ? bitmap.getWidth() : bitmap.getHeight();
        float boxW = maxWidth > 0 ? Math.min(getWidth(), maxWidth) : getWidth();
        float boxH = maxHeight > 0 ? Math.min(getHeight(), maxHeight) : getHeight();
        // Fit keeps the aspect ratio: a 2000×1000 bitmap in a 1000×1000 box gives min(0.5, 1) =
        // 0.5, drawn 1000×500.
        float fit = Math.min(boxW / bw, boxH / bh);
        // The smaller of the two is used, so maxZoom caps minZoom.
        float zoom = Math.min(minZoom, maxZoom);
        float w = bw * fit;
        float h = bh * fit;
        float left = centered ? (getWidth() - w) / 2f : 0f;
        float top = centered ? (getHeight() - h) / 2f : 0f;
        float fx = focusX < 0 ? left + w / 2f : focusX;
        float fy = focusY < 0 ? top + h / 2f : focusY;

        // The canvas calls act on the bitmap from last to first: centre it on the origin, fit,
        // rotate, move to its box centre, zoom about the focus, then pan.
        canvas.save();
        canvas.translate(panX, panY);
        canvas.scale(zoom, zoom, fx, fy);
        canvas.translate(left + w / 2f, top + h / 2f);
        canvas.rotate(rotation);
        canvas.scale(fit, fit);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
        canvas.restore();
    }
}
