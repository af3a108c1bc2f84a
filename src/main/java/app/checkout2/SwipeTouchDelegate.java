/*
 * Touch listener that holds the swipe drawing state captured by SwipeTouchListener and forwards
 * every touch, with its view and event, to RecyclerViewItemSwipeController.handleItemTouch.
 */
package app.checkout2;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.util.RecyclerViewItemSwipeController;

public final class SwipeTouchDelegate implements View.OnTouchListener {
    /**
     * Filled from SwipeTouchListener's dY when that listener installs this one on a touch down.
     */
    public final float dX;
    public final Canvas canvas;
    public final RecyclerViewItemSwipeController controller;
    public final boolean isCurrentlyActive;
    public final int actionState;
    public final RecyclerView recyclerView;
    public final RecyclerView.ViewHolder viewHolder;

    public SwipeTouchDelegate(RecyclerViewItemSwipeController controller, Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, int actionState, boolean isCurrentlyActive) {
        this.controller = controller;
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dX = dX;
        this.actionState = actionState;
        this.isCurrentlyActive = isCurrentlyActive;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        RecyclerViewItemSwipeController.handleItemTouch(this.controller, this.canvas, this.recyclerView, this.viewHolder, this.dX, this.actionState, this.isCurrentlyActive, view, motionEvent);
        // Returning false leaves the event unconsumed, so RecyclerView still processes it.
        return false;
    }
}
