/*
 * Runs a viewer's queued follow-up action once an animation ends. The listener hands a runnable to
 * Dp.postDelayed with a zero delay, and that runnable marks the shared SettingsStore inactive
 * before running the action.
 */
package app.imageviewer;

import android.animation.Animator;

import app.download.Dp;
import app.download.SettingsStore;

public class ClearPendingListener extends AnimatorAdapter
{
    public final ImageViewer viewer;

    public ClearPendingListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    public void onAnimationEnd(Animator animation)
    {
        Dp.postDelayed(new Runnable()
        {
            public void run()
            {
                // Pairs with StartAnimatorRunnable, which sets the same store active before its
                // animator starts.
                SettingsStore.getInstance().setActive(false);

                if(ClearPendingListener.this.viewer.pendingAction != null)
                {
                    ClearPendingListener.this.viewer.pendingAction.run();
                    // The field is cleared after the run, so the action fires only once. Any new
                    // action stored by the run itself is also dropped.
                    ClearPendingListener.this.viewer.pendingAction = null;
                }
            }
        }, 0L);
    }
}
