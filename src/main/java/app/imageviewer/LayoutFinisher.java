/*
 * Puts the viewer into its settled, interactive state after a transition. It runs only when both
 * the root layout and the window view exist.
 */
package app.imageviewer;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

public class LayoutFinisher implements Runnable
{
    public final ImageViewer viewer;
    public final List items;

    public LayoutFinisher(ImageViewer viewer, List items) {
        this.viewer = viewer;
        this.items = items;
    }

    public void run()
    {
        if(this.viewer.rootLayout != null && this.viewer.windowView != null)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                // The hardware layer is turned off once the transition no longer needs it.
                this.viewer.rootLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            // Frame counters and state are reset before the redraw, so the invalidated frame draws
            // from the reset values. The preview is then hidden, the primary panel shown and the
            // secondary panel hidden.
            this.viewer.frameIndex = 0;
            this.viewer.frameTime = 0L;
            this.viewer.resetState();
            this.viewer.rootLayout.invalidate();
            this.viewer.previewView.setVisibility(View.GONE);

            if(this.viewer.primaryPanel != null){
                this.viewer.primaryPanel.owner.setPanelVisible(true, true);
            }

            if(this.viewer.secondaryPanel != null){
                this.viewer.secondaryPanel.owner.setPanelVisible(false, true);
            }

            // With items present, the window becomes interactive. Setting flags to 0 clears every
            // window flag, and the updated params must be pushed through the WindowManager to take
            // effect. Both views are then made focusable.
            if(this.items != null)
            {
                this.viewer.layoutParams.flags = 0;
                this.viewer.layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
                ((WindowManager)this.viewer.context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this.viewer.windowView, this.viewer.layoutParams);
                this.viewer.windowView.setFocusable(true);
                this.viewer.rootLayout.setFocusable(true);
            }
        }
    }
}
