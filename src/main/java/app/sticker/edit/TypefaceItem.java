/*
 * Holds one loaded font's name, typeface, style constant and source file path as immutable public
 * fields, set once in the constructor.
 */
package app.sticker.edit;

import android.graphics.Typeface;

/**
 * A font for a text item: its name, the typeface, its style (Typeface.NORMAL, BOLD, ...) and the
 * file it came from.
 */
public class TypefaceItem {

    public final String name;
    public final Typeface typeface;
    public final int style;
    public final String path;

    public TypefaceItem(String name, Typeface typeface, int style, String path) {
        this.name = name;
        this.typeface = typeface;
        this.style = style;
        this.path = path;
    }
}
