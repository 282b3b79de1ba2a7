/*
 * Invalidates the viewer's root layout repeatedly, 100 ms apart, carrying an attempt counter in
 * each new runnable.
 */
package app.imageviewer;

import app.download.Dp;

public class InvalidateRetryRunnable implements Runnable
{
    public final ImageViewer viewer;
    public final int attempt;

    public InvalidateRetryRunnable(ImageViewer viewer, int attempt) {
        this.viewer = viewer;
        this.attempt = attempt;
    }

    public void run()
    {
        ImageViewer v = this.viewer;
        int next = this.attempt + 1;

        // A chain started at attempt 0 invalidates five times, for attempts 0 to 4. Attempt 5
        // computes next as 6 and stops.
        if(next < 6)
        {
            // A null layout also ends the chain.
            if(v.rootLayout != null)
            {
                v.rootLayout.invalidate();
                Dp.postDelayed(new InvalidateRetryRunnable(v, next), 100L);
            }
        }
    }
}
