/*
 * Clears the viewer's open-animator reference when the animation ends, then redraws the root
 * layout.
 */
package app.imageviewer;

import android.animation.Animator;

public class ResetAnimListener extends AnimatorAdapter
{
    public final ImageViewer viewer;

    public ResetAnimListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    public void onAnimationEnd(Animator animation)
    {
        this.viewer.openAnimator = null;
        this.viewer.rootLayout.invalidate();
    }
}
