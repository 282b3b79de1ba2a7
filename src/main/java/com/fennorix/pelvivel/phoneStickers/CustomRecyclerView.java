/*
 * A RecyclerView that, when built from a layout, requires its Context to implement
 * MovementCallbacks, keeps that Context as the drag-start and drag-end receiver, and registers a
 * RecyclerScrollListener made around itself.
 */
package com.fennorix.pelvivel.phoneStickers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.RecyclerScrollListener;

public class CustomRecyclerView extends RecyclerView {

    public interface MovementCallbacks{
        void onDragStart();
        void onDragEnd();
    }

    /**
     * Set once in the constructor and not null after construction, because a failed cast aborts it
     * with a RuntimeException.
     */
    public MovementCallbacks callbacks;

    public CustomRecyclerView(Context context, AttributeSet attr) {
        super(context, attr);

        try
        {
            callbacks = (MovementCallbacks) context;
        }
        catch (ClassCastException e)
        {
            throw new RuntimeException(context.getPackageName() + " you must implement  RecyclerViewMovementCallbacks");
        }

        RecyclerScrollListener scrollListener = new RecyclerScrollListener(this);
        this.addOnScrollListener(scrollListener);
    }

}
