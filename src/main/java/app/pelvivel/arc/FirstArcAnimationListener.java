/*
 * Animator listener that calls the container's animationCallback.onFirstAnimationEnd when the
 * animation of the item at index 0 ends; start, cancel and repeat events are ignored.
 */
package app.pelvivel.arc;

import android.animation.Animator;

import com.fennorix.pelvivel.arcList.VerticalArcContainer;

public class FirstArcAnimationListener implements Animator.AnimatorListener {

    public final VerticalArcContainer container;

    public final int index;

    public FirstArcAnimationListener(VerticalArcContainer container, int index) {

        this.container = container;

        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

        // Every other index ends without any callback.
        if (index == 0) {

            container.animationCallback.onFirstAnimationEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
