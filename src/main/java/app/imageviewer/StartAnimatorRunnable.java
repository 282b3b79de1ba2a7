/*
 * Starts a prepared AnimatorSet after setting up the shared SettingsStore. Each run replaces the
 * store's colors with a new five-entry array in the listed order, marks the store active, then
 * starts the set.
 */
package app.imageviewer;

import android.animation.AnimatorSet;

import app.download.SettingsStore;

public class StartAnimatorRunnable implements Runnable
{
    public final AnimatorSet animatorSet;

    public StartAnimatorRunnable(ImageViewer viewer, AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    public void run()
    {
        SettingsStore.getInstance().colors = new int[] {
            SettingsStore.colorOne,
            SettingsStore.colorTwo,
            SettingsStore.colorFour,
            SettingsStore.colorThree,
            SettingsStore.colorFive
        };
        // The store is marked active before the set starts. ClearPendingListener sets it inactive
        // after an animation ends.
        SettingsStore.getInstance().setActive(true);
        this.animatorSet.start();
    }
}
