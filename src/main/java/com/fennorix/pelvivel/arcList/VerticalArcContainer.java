/*
 * A vertical LinearLayout whose rows slide in from a screen height below. setItems replaces all
 * rows, moves each off-screen and starts the first row's animation at once. It then posts an
 * ArcEntranceRunnable for each later row at i*STAGGER ms and sets pendingAnimations to the number
 * posted. items, pendingAnimations and animationCallback are public so those helper classes can
 * read and update them.
 */
package com.fennorix.pelvivel.arcList;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.pelvivel.arc.ArcAnimationCallback;
import app.pelvivel.arc.ArcEntranceRunnable;
import app.pelvivel.arc.FirstArcAnimationListener;
import app.pelvivel.arc.LastArcAnimationListener;

/**
 * A vertical list whose rows enter from below one after another. The first row starts at once and
 * reports its end (FirstArcAnimationListener); the others follow every STAGGER ms through
 * ArcEntranceRunnable, and the last one's end is reported too (LastArcAnimationListener).
 */
public class VerticalArcContainer extends LinearLayout {

    /**
     * Delay in milliseconds between the starts of two adjacent rows.
     */
    public static final long STAGGER = 100;

    /**
     * Mirrors the rows passed to setItems, in order, so an index i posted to a runnable refers to
     * items.get(i).
     */
    public final List<View> items = new ArrayList<>();
    /** Rows whose ArcEntranceRunnable has not run yet. */
    public int pendingAnimations;
    /**
     * Not set here; assigned from outside for the animation listeners to use.
     */
    public ArcAnimationCallback animationCallback;

    public VerticalArcContainer(Context context) {
        this(context, null);
    }

    public VerticalArcContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Replaces the rows with these and lets them enter, each starting a screen height below its place. */
    public void setItems(List<? extends View> rows) {
        // Clearing both the views and the list keeps items and the child views the same length.
        removeAllViews();
        items.clear();
        items.addAll(rows);
        // Starting one full screen height below guarantees every row begins out of sight, whatever
        // its position.
        float below = getResources().getDisplayMetrics().heightPixels;
        for (View row : rows) {
            row.setTranslationY(below);
            addView(row);
        }
        // An empty list leaves the container empty and starts no animation.
        if (rows.isEmpty()) return;

        // Animating TRANSLATION_Y to 0 moves the row from its offset back to its laid-out place.
        ObjectAnimator first = ObjectAnimator.ofFloat(rows.get(0), View.TRANSLATION_Y, 0f);
        first.setDuration(400);
        first.setInterpolator(new AccelerateDecelerateInterpolator());
        // The first row gets both listeners with index 0, so with a single row it is also reported
        // as the last.
        first.addListener(new FirstArcAnimationListener(this, 0));
        first.addListener(new LastArcAnimationListener(this, 0));
        first.start();

        // Example: 4 rows give 3 pending runnables, started at 100, 200 and 300 ms.
        pendingAnimations = rows.size() - 1;
        for (int i = 1; i < rows.size(); i++) {
            // postDelayed runs on the view's message queue, so each entrance starts on the UI
            // thread after i*STAGGER ms.
            postDelayed(new ArcEntranceRunnable(this, i), i * STAGGER);
        }
    }
}
