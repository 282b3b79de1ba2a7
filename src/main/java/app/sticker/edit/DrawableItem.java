/*
 * Lets a layer size any item and draw it through a canvas transform.
 */
package app.sticker.edit;

import android.graphics.Canvas;

/**
 * What a layer shows: an item of its own width and height, drawn from the canvas origin.
 */
public interface DrawableItem {
    int getWidth();

    int getHeight();

    void draw(Canvas canvas);
}
