/*
 * Builds touch-feedback backgrounds for a given color. On API 21+ it returns a RippleDrawable,
 * optionally masked to a circle. Older versions get a state list that shows the color in
 * interactive states.
 */
package app.imageviewer;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import app.download.Dp;

public class RippleDrawables
{
    /**
     * One paint is shared by every mask drawable. Its color is set to white each time a bounded
     * mask is created.
     */
    public static Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static Drawable createRipple(int color)
    {
        // This shorthand always asks for the bounded, circle-masked ripple.
        return createRippleDrawable(color, true);
    }

    public static Drawable createRippleDrawable(int color, boolean bounded)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Drawable mask = null;

            if(bounded)
            {
                circlePaint.setColor(Color.WHITE);
                mask = new Drawable()
                {
                    public void draw(Canvas canvas)
                    {
                        Rect bounds = this.getBounds();
                        // The circle has a fixed radius of Dp.dp(18f) around the bounds' centre,
                        // whatever the view's size.
                        canvas.drawCircle(bounds.centerX(), bounds.centerY(), Dp.dp(18f), RippleDrawables.circlePaint);
                    }

                    public void setAlpha(int alpha)
                    {
                    }

                    public void setColorFilter(ColorFilter cf)
                    {
                    }

                    // Opacity is reported as unknown. setAlpha and setColorFilter do nothing, so the
                    // mask ignores both.
                    public int getOpacity()
                    {
                        return PixelFormat.UNKNOWN;
                    }
                };
            }

            // A single empty state set matches every state, so the ripple uses this color
            // throughout.
            ColorStateList colorStateList = new ColorStateList(
                new int[][] { new int[0] },
                new int[] { color }
            );
            // With no content layer and a null mask, the unbounded case draws a ripple that is not
            // clipped to the view's bounds.
            return new RippleDrawable(colorStateList, null, mask);
        }
        else
        {
            // Below API 21, the pressed, focused, selected and activated states show the solid color.
            // The empty state set goes last because the first match wins, and it is transparent for
            // everything else.
            StateListDrawable stateList = new StateListDrawable();
            // This branch ignores the bounded argument, so both cases return the same state list.
            stateList.addState(
                new int[] { android.R.attr.state_pressed },
                new ColorDrawable(color)
            );
            stateList.addState(
                new int[] { android.R.attr.state_focused },
                new ColorDrawable(color)
            );
            stateList.addState(
                new int[] { android.R.attr.state_selected },
                new ColorDrawable(color)
            );
            stateList.addState(
                new int[] { android.R.attr.state_activated },
                new ColorDrawable(color)
            );
            stateList.addState(
                new int[0],
                new ColorDrawable(Color.TRANSPARENT)
            );
            return stateList;
        }
    }
}
