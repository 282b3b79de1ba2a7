/*
 * Showcase target on one end of the activity's toolbar, at half its height and one toolbar height
 * in from the left or right edge.
 */
package app.resources;

import android.graphics.Point;

import com.fennorix.pelvivel.EditImageActivity;

import java.util.Locale;

public class ImageCenterPoint implements com.github.amlcurran.showcaseview.targets.Target {

    public final EditImageActivity activity;

    public ImageCenterPoint(EditImageActivity activity) {

        this.activity = activity;
    }

    @Override
    public Point getPoint() {

        int viewHeight = activity.toolbar.getHeight();

        int viewHalfHeight = viewHeight / 2;

        Locale locale = Locale.getDefault();

        // For a toolbar 1080 wide and 168 high: x is 168 when the language is "fa", else 912; y is
        // 84.
        int x = "fa".equals(locale.getLanguage()) ? viewHeight : activity.toolbar.getWidth() - viewHeight;

        return new Point(x, viewHalfHeight);
    }
}
