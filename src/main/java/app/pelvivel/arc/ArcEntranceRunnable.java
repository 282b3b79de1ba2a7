/*
 * Slides one child of a VerticalArcContainer back to its resting place. It lowers the container's
 * pending-animation count, then, if the index fits both the children and the items list, animates
 * the child's translationY to 0 over 400 ms. LastArcAnimationListener reports when the last item
 * finishes.
 */
package app.pelvivel.arc;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.fennorix.pelvivel.arcList.VerticalArcContainer;

public class ArcEntranceRunnable implements Runnable {

    public final VerticalArcContainer container;
    public final int index;

    public ArcEntranceRunnable(VerticalArcContainer container, int index) {

        this.container = container;

        this.index = index;
    }

    @Override
    public void run() {

        // The count drops even when the check below fails and nothing animates.
        container.pendingAnimations--;

        View child = container.getChildAt(index);

        if (child != null
                && index >= 0
                && index < container.items.size()
        ) {

            child.animate()
                    .translationY(0)
                    .setDuration(400)
                    .setListener(new LastArcAnimationListener(container, index))
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
    }
}
