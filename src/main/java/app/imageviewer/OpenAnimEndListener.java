/*
 * Finishes the open transition started by OpenAnimListener. At the start it shows the panels being
 * animated, and at the end it fixes the viewer's final transform values.
 */
package app.imageviewer;

import android.animation.Animator;
import android.view.View;

public class OpenAnimEndListener extends AnimatorAdapter
{
    public final OpenAnimListener listener;

    public OpenAnimEndListener(OpenAnimListener listener) {
        this.listener = listener;
    }

    public void onAnimationEnd(Animator animation)
    {
        // Values are set directly instead of left to the animator, so the viewer ends at scale 1,
        // zero offset and full alpha. The mode also takes the value carried by the outer listener.
        this.listener.viewer.openAnimator = null;
        this.listener.viewer.mode = this.listener.value;
        this.listener.viewer.zoomScale = 1f;
        this.listener.viewer.offsetX = 0f;
        this.listener.viewer.offsetY = 0f;
        this.listener.viewer.alphaValue = 1f;
        this.listener.viewer.setAnimationValue(1f);
        this.listener.viewer.rootLayout.invalidate();
    }

    public void onAnimationStart(Animator animation)
    {
        // Both views are made visible at start, so their translation and alpha animations are
        // visible while they run.
        this.listener.viewer.bottomPanel.setVisibility(View.VISIBLE);
        this.listener.viewer.zoomView.setVisibility(View.VISIBLE);
    }
}
