/*
 * Composites sticker item views onto a photo and supplies two-finger gesture geometry.
 * renderBitmap copies the source bitmap and paints each item's finished bitmap over it in list
 * order, then the first overlay when an overlay array exists. The constructor shows that result in
 * the given ImageView. The compute methods read pointers 0 and 1 of a MotionEvent to give their
 * midpoint, angle and distance.
 */
package app.sticker.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fennorix.pelvivel.EditImageActivity;
import com.fennorix.pelvivel.R;

import app.cache.scan.StickerFolders;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StickerEditor {

    public EditImageActivity activity;
    public Bitmap sourceBitmap;
    public List<DrawableItemView> items;
    public DrawableItemView[] overlays;
    public int mode = 0;
    public FloatPoint center = new FloatPoint(0F, 0F);
    public float scale = 1f;

    public int rotationLimit = 180;
    public float rotation = 0F;

    public FloatPoint startHandle, endHandle;

    public StickerEditor(EditImageActivity editActivity, Bitmap bitmap, ImageView imageView) {
        activity = editActivity;
        sourceBitmap = bitmap;
        items = new ArrayList<>();
        boolean noTemplatesExist = StickerFolders.listFolders(editActivity, editActivity).isEmpty();
        // the label overlay is switched off
        if (false && !noTemplatesExist) {
            overlays = new DrawableItemView[2];

            overlays[0] = new DrawableItemView(activity, sourceBitmap, new TextDrawableItem(sourceBitmap));

            ((TextDrawableItem) overlays[0].getDrawableItem()).text = activity.getString(R.string.pelvivel);
            int w = sourceBitmap.getWidth();
            int fontSize = w / 18;
            if ("fa".equals(Locale.getDefault().getLanguage())) {
                ((TextDrawableItem) overlays[0].getDrawableItem()).typeFacePath = new TypefaceItem(null, Typeface.createFromAsset(activity.getAssets(), "Vazir.ttf"), 0, null);
                fontSize = w / 17;
            } else {
                ((TextDrawableItem) overlays[0].getDrawableItem()).typeFacePath = new TypefaceItem(null, Typeface.createFromAsset(activity.getAssets(), "Ubuntu.ttf"), 0, null);
            }
            ((TextDrawableItem) overlays[0].getDrawableItem()).textSize = (int) (1600.0F / w + fontSize);

            ((TextDrawableItem) overlays[0].getDrawableItem()).lineSpacing = 1.0f;

            int labelColor = androidx.core.content.ContextCompat.getColor(editActivity, R.color.pelvivel_label_color);
            int labelStrokeColor = androidx.core.content.ContextCompat.getColor(editActivity, R.color.pelvivel_label_stroke_color);

            ((TextDrawableItem) overlays[0].getDrawableItem()).textColor = labelColor;
            ((TextDrawableItem) overlays[0].getDrawableItem()).strokeColor = labelStrokeColor;

            ((TextDrawableItem) overlays[0].getDrawableItem()).dstPoint = new FloatPoint(sourceBitmap.getHeight() - ((TextDrawableItem) overlays[0].getDrawableItem()).getTextBounds().getHeight() + 20, -15F);

            activity.itemsLayout.addView(overlays[0]);
        }
        // items is still empty at this point, so the first image shown is a copy of the source
        // plus any overlay.
        imageView.setImageBitmap(renderBitmap());
    }

    public Bitmap renderBitmap() {
        // Canvas needs a mutable bitmap, so drawing goes into an ARGB_8888 copy. This method never
        // paints onto sourceBitmap, and each call starts again from the source.
        Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        for (DrawableItemView overlay : items) {
            // Each bitmap is placed at the origin without scaling, so its pixels land at the same
            // coordinates in the copy. Later items cover earlier ones.
            canvas.drawBitmap(overlay.getFinishedBitmap(), 0F, 0F, null);
        }
        if (overlays != null) {
            // Only the first overlay slot is drawn, after every item, so it stays on top. A null
            // array skips it.
            canvas.drawBitmap(overlays[0].getFinishedBitmap(), 0F, 0F, null);
        }
        return bitmap;
    }

    /**
     * Writes into the caller's point instead of allocating a new one. For example, pointers at
     * (100, 200) and (300, 400) give (200, 300). The event must hold at least two pointers.
     */
    public final void computeMidpoint(FloatPoint point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.x = x / 2F;
        point.y = y / 2F;
    }

    /**
     * Gives the angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180. For
     * example, pointer 0 at (10, 10) and pointer 1 at (0, 0) give 45.
     */
    public final float computeAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Gives the straight-line gap between pointers 0 and 1; offsets of 3 and 4 pixels give 5.
     */
    public final float computeDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

}
