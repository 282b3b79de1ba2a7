/*
 * Lets a listener override only the animator callbacks it needs, leaving the rest as empty
 * methods.
 */
package app.imageviewer;

import android.animation.Animator;

/** An animator listener whose callbacks do nothing until overridden. */
public class AnimatorAdapter implements Animator.AnimatorListener
{
    public void onAnimationStart(Animator animation) {}

    public void onAnimationEnd(Animator animation) {}

    public void onAnimationCancel(Animator animation) {}

    public void onAnimationRepeat(Animator animation) {}
}
