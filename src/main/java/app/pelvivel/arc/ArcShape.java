/*
 * Drawable that fills a single anti-aliased circle of one color, centered horizontally in width.
 */
package app.pelvivel.arc;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ArcShape extends Drawable {

    public Paint paint;
    public final float radius;
    public final float offset;
    public int width;

    public enum ArcSide {
        LEFT, RIGHT, TOP, BOTTOM
    }

    public ArcShape(
            int color,
            ArcSide side,
            float offset,
            int width,
            float radius
    ) {

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(color);

        paint.setStyle(Paint.Style.FILL);

        this.radius = radius;

        this.width = width;

        this.offset = offset;
    }

    @Override
    public void draw(Canvas canvas) {

        canvas.save();

        // Integer division: a width of 101 gives a center of 50.
        float center = width / 2;

        // The circle's center is at y = offset + radius and its radius is offset - radius, so its
        // top lands at 2 × radius and its bottom at 2 × offset. For offset 50 and radius 10 that
        // is center 60, radius 40, spanning y 20 to 100.
        canvas.drawCircle(center, offset + radius, offset - radius, paint);

        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {

        return PixelFormat.TRANSLUCENT;
    }
}
