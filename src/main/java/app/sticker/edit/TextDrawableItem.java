/*
 * Lays the text out with a fresh paint on each draw and paints it twice at dstPoint. The item's
 * size is the whole sticker rather than the text's, so the layer's matrix centres the
 * sticker-sized box, not the text.
 */
package app.sticker.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Outlined text drawn at dstPoint over the whole sticker, wrapped to the sticker's width.
 */
public class TextDrawableItem implements DrawableItem {

    public final Bitmap bitmap;
    public String text = "";
    public TypefaceItem typeFacePath;
    public int textSize;
    public float lineSpacing = 1.0f;
    public int textColor;
    public int strokeColor;
    public FloatPoint dstPoint = new FloatPoint(0F, 0F);

    public TextDrawableItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The text laid out in lines; its getHeight() is the height of all lines. */
    public StaticLayout getTextBounds() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        // Without a typeface item the paint keeps its default face.
        if (typeFacePath != null) {
            paint.setTypeface(Typeface.create(typeFacePath.typeface, typeFacePath.style));
        }
        // lineSpacing is the spacing multiplier with nothing added; 1.0 keeps the font's own line
        // height.
        return new StaticLayout(text, paint, bitmap.getWidth(), Layout.Alignment.ALIGN_NORMAL, lineSpacing, 0F, false);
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
        StaticLayout layout = getTextBounds();
        TextPaint paint = layout.getPaint();
        canvas.save();
        canvas.translate(dstPoint.x, dstPoint.y);
        // the stroke first, then the fill over it
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width grows with the size: textSize 64 gives an 8 px outline, half of it outside
        // each glyph edge.
        paint.setStrokeWidth(textSize / 8F);
        paint.setColor(strokeColor);
        layout.draw(canvas);
        // The fill drawn second covers the stroke's inner half, so only the outer half shows as
        // the outline.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        layout.draw(canvas);
        canvas.restore();
    }
}
