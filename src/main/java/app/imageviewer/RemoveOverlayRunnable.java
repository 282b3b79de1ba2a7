/*
 * Tears down the viewer overlay. It drops the preview bitmap, then detaches the window view from
 * the WindowManager.
 */
package app.imageviewer;

import android.content.Context;
import android.view.WindowManager;

public class RemoveOverlayRunnable implements Runnable
{
    public final ImageViewer viewer;

    public RemoveOverlayRunnable(ImageViewer viewer) {
        this.viewer = viewer;
    }

    public void run()
    {
        this.viewer.previewView.setImageBitmap(null);

        try
        {
            // A view without a parent is not attached, so removal is skipped for it. Any exception
            // from the removal is printed and swallowed, so teardown never throws.
            if(this.viewer.windowView.getParent() != null)
            {
                ((WindowManager)this.viewer.context.getSystemService(Context.WINDOW_SERVICE)).removeView(this.viewer.windowView);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
