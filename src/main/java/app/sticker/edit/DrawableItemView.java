/*
 * Keeps one sticker layer's place, scale and turn, builds the matrix from item to sticker
 * coordinates, and renders the layer alone. Touches arrive in view coordinates and go back through
 * the shown image's inverse matrix into sticker coordinates. A first finger is claimed only inside
 * the item; a second starts a gesture whose mode, midpoints and changes are shared through the
 * activity's StickerEditor. Each move recomputes everything from the start values and calls
 * activity.showImage.
 */
package app.sticker.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.fennorix.pelvivel.EditImageActivity;

/**
 * A layer of the sticker: a drawable item with its place (the item's centre on the sticker), size
 * and turn. The view itself lies over the shown image and moves, scales and turns the item with
 * two fingers.
 */
public class DrawableItemView extends View {

    public final EditImageActivity activity;
    public final Bitmap background;
    public final DrawableItem drawableItem;
    public FloatPoint position;
    public float scale = 1F;
    public float rotation = 0F;

    // The item's place, size and turn, and the fingers' distance and angle, when a gesture began.
    private FloatPoint startPosition;
    private float startScale, startRotation, startDistance, startAngle;

    public DrawableItemView(EditImageActivity activity, Bitmap background, DrawableItem item) {
        super(activity);
        this.activity = activity;
        this.background = background;
        this.drawableItem = item;
        // Starts centred on the background, so a new layer appears in the middle of the sticker.
        position = new FloatPoint(background.getWidth() / 2F, background.getHeight() / 2F);
    }

    public DrawableItem getDrawableItem() {
        return drawableItem;
    }

    /** Maps the item's own coordinates to the sticker's. */
    public Matrix getItemMatrix() {
        Matrix matrix = new Matrix();
        // Order matters: centre the item on the origin, scale and turn about that centre, then
        // move the centre to position. A 100×50 item at scale 2, no turn, at (300, 200) maps its
        // corner (0, 0) to (200, 150).
        matrix.setTranslate(-drawableItem.getWidth() / 2F, -drawableItem.getHeight() / 2F);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(position.x, position.y);
        return matrix;
    }

    /** The item drawn at its place on a transparent bitmap the size of the sticker. */
    public Bitmap getFinishedBitmap() {
        // An ARGB_8888 bitmap starts fully transparent, so pixels outside the item stay clear.
        Bitmap bitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.concat(getItemMatrix());
        drawableItem.draw(canvas);
        return bitmap;
    }

    /** A point of this view (which covers the shown image) in the sticker's coordinates. */
    private float[] toSticker(float x, float y) {
        Matrix inverse = new Matrix();
        activity.imageView.getImageMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        StickerEditor editor = activity.stickerEditor;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch outside the item goes on to the layer below.
                float[] point = toSticker(event.getX(), event.getY());
                // The point goes view → sticker → item coordinates and is tested against the
                // item's own 0..width, 0..height box.
                Matrix inverse = new Matrix();
                getItemMatrix().invert(inverse);
                inverse.mapPoints(point);
                return point[0] >= 0 && point[1] >= 0 && point[0] <= drawableItem.getWidth() && point[1] <= drawableItem.getHeight();
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // mode 1: two fingers hold the item
                    editor.mode = 1;
                    editor.startHandle = new FloatPoint(0F, 0F);
                    editor.computeMidpoint(editor.startHandle, event);
                    // Start distance, angle and midpoint are kept so each move compares against
                    // the gesture's start, not the previous move, and small errors do not build
                    // up.
                    startDistance = editor.computeDistance(event);
                    startAngle = editor.computeAngle(event);
                    startPosition = new FloatPoint(position.x, position.y);
                    startScale = scale;
                    startRotation = rotation;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (editor.mode == 1 && event.getPointerCount() >= 2) {
                    editor.computeMidpoint(editor.center, event);
                    // Change since the gesture began: fingers going from 100 px to 150 px apart
                    // give 1.5, which is multiplied onto startScale.
                    editor.scale = editor.computeDistance(event) / startDistance;
                    editor.rotation = editor.computeAngle(event) - startAngle;
                    // Both midpoints go through the image's inverse matrix, so the item moves by
                    // the drag measured in sticker pixels whatever zoom the image is shown at.
                    float[] from = toSticker(editor.startHandle.x, editor.startHandle.y);
                    float[] to = toSticker(editor.center.x, editor.center.y);
                    position.x = startPosition.x + to[0] - from[0];
                    position.y = startPosition.y + to[1] - from[1];
                    scale = startScale * editor.scale;
                    rotation = startRotation + editor.rotation;
                    activity.showImage();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any finger lifting ends the two-finger mode; a later second finger starts a new
                // gesture with fresh start values.
                editor.mode = 0;
                return true;
        }
        return true;
    }
}
