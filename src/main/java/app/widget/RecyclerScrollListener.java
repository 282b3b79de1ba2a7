/*
 * Forwards the list's drag gestures to the callbacks of the CustomRecyclerView it was built with.
 * The DRAGGING state triggers onDragStart, and the first other state after it triggers onDragEnd.
 * The dragging flag pairs each end with exactly one start.
 */
package app.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.fennorix.pelvivel.phoneStickers.CustomRecyclerView;

/**
 * Tells a CustomRecyclerView's callbacks when the user starts dragging the list and when the drag
 * ends (the list settles or stops).
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    public final CustomRecyclerView recyclerView;
    /**
     * Set only while a drag is in progress. This keeps onDragEnd from firing on state changes that
     * never started with a drag.
     */
    public boolean dragging;

    public RecyclerScrollListener(CustomRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        // Example: DRAGGING, then SETTLING, then IDLE calls onDragStart, then onDragEnd at
        // SETTLING. At IDLE, dragging is already false, so nothing more is called.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            dragging = true;
            recyclerView.callbacks.onDragStart();
        } else if (dragging) {
            dragging = false;
            recyclerView.callbacks.onDragEnd();
        }
    }
}
