package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the one call ShowcaseView's drawers make into the old support library
 * (com.android.support:support-compat, not served here): ResourcesCompat.getDrawable, as the
 * platform's own Resources.getDrawable(id, theme) does it since API 21.
 */
public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
