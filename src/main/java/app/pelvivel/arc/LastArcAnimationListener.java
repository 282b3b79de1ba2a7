/*
 * Animator listener that calls animationCallback.onLastAnimationEnd when the animation of the
 * container's final item ends; start, cancel and repeat events are ignored.
 */
package app.pelvivel.arc;

import android.animation.Animator;

import com.fennorix.pelvivel.arcList.VerticalArcContainer;

public class LastArcAnimationListener implements Animator.AnimatorListener {

    public final VerticalArcContainer container;

    public final int index;

    public LastArcAnimationListener(VerticalArcContainer container, int index) {

        this.container = container;

        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

        // The item count is read when the animation ends, not when the listener was made. With no
        // items the target is -1 and never matches.
        if (index == container.items.size() - 1) {

            container.animationCallback.onLastAnimationEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
