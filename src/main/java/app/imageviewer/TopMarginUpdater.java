package app.imageviewer;

import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.download.Dp;

public class TopMarginUpdater implements Runnable
{
    public final ImageViewer viewer;

    public TopMarginUpdater(ImageViewer viewer) {
        this.viewer = viewer;
    }

    public void run()
    {
        // Only acts when the toolbar has FrameLayout params. Any other params are left untouched.
        if(this.viewer.toolbar.getLayoutParams() instanceof FrameLayout.LayoutParams)
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.viewer.toolbar.getLayoutParams();
            Display display = ((WindowManager)com.fennorix.pelvivel.serverHelper.VolleySingleton.getInstance().getSystemService("window")).getDefaultDisplay();
            int rotation = display.getRotation();
            int top;

            // Rotations 1 and 3 get a 58dp top margin, and every other rotation gets 68dp. The
            // display is read through z.g.
            if(rotation != 3 && rotation != 1)
            {
                top = Dp.dp(68f);
            }
            else
            {
                top = Dp.dp(58f);
            }

            params.topMargin = top;
            this.viewer.toolbar.setLayoutParams(params);
        }
    }
}
