/*
 * Sets the viewer toolbar's top margin from the current display rotation.
 */
package app.imageviewer;

import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fennorix.pelvivel.serverHelper.VolleySingleton;

import app.download.Dp;

public class TopMarginUpdater implements Runnable
{
    public final ImageViewer viewer;

    public TopMarginUpdater(ImageViewer viewer) {
        this.viewer = viewer;
    }

    public void run()
    {
        // A toolbar whose params are not FrameLayout params is left unchanged.
        if(this.viewer.toolbar.getLayoutParams() instanceof FrameLayout.LayoutParams)
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.viewer.toolbar.getLayoutParams();
            Display display = ((WindowManager)VolleySingleton.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The rotation is read on each run, so running this again after a rotation change
            // picks up the new value.
            int rotation = display.getRotation();
            int top;

            // Rotations 90 and 270 get a 58dp top margin, and every other rotation gets 68dp. The
            // display is read through the application context.
            if(rotation != Surface.ROTATION_270 && rotation != Surface.ROTATION_90)
            {
                top = Dp.dp(68f);
            }
            else
            {
                top = Dp.dp(58f);
            }

            params.topMargin = top;
            // The params object is modified in place, and setLayoutParams must be called again for
            // the view to apply the new margin.
            this.viewer.toolbar.setLayoutParams(params);
        }
    }
}
