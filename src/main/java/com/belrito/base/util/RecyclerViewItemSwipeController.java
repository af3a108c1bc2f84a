package com.belrito.base.util;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout2.NoOpTouchListener;
import app.checkout2.SwipeTouchListener;

/**
 * Swiping a row to the left reveals a button behind it instead of removing the row. A swipe
 * released past 300 px keeps the button open; the next tap closes it, and a tap on the button
 * hands the row's position to the listener.
 */
public class RecyclerViewItemSwipeController extends ItemTouchHelper.Callback {

    public enum ButtonState {
        GONE,
        VISIBLE
    }

    public interface ButtonListener {
        void onButtonClicked(int position);
    }

    /** Width in pixels of the revealed button. */
    public static int buttonWidth = 300;

    public boolean swipeBack;
    public ButtonState buttonState = ButtonState.GONE;
    public final ButtonListener listener;

    public RecyclerViewItemSwipeController(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /** A released swipe goes back instead of completing, so the row stays in the list. */
    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        if (swipeBack) {
            swipeBack = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (buttonState != ButtonState.GONE) {
                super.onChildDraw(canvas, recyclerView, viewHolder, Math.min(dX, -buttonWidth), dY, actionState, isCurrentlyActive);
            } else {
                recyclerView.setOnTouchListener(new SwipeTouchListener(this, dX, canvas, recyclerView, viewHolder, dY, actionState, isCurrentlyActive));
            }
        }
        if (buttonState == ButtonState.GONE) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * The touch after the button opened: on release the row slides back, rows become clickable
     * again, and a release over the button is its click.
     */
    public static void handleItemTouch(RecyclerViewItemSwipeController controller, Canvas canvas, RecyclerView recyclerView,
                                       RecyclerView.ViewHolder viewHolder, float dY, int actionState, boolean isCurrentlyActive,
                                       View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        controller.onChildDraw(canvas, recyclerView, viewHolder, 0f, dY, actionState, isCurrentlyActive);
        recyclerView.setOnTouchListener(NoOpTouchListener.INSTANCE);
        for (int index = 0; index < recyclerView.getChildCount(); index++) {
            recyclerView.getChildAt(index).setClickable(true);
        }
        controller.swipeBack = false;
        View row = viewHolder.itemView;
        if (controller.buttonState == ButtonState.VISIBLE && controller.listener != null
                && motionEvent.getX() > row.getRight() - buttonWidth && motionEvent.getY() >= row.getTop()
                && motionEvent.getY() <= row.getBottom()) {
            controller.listener.onButtonClicked(viewHolder.getAdapterPosition());
        }
        controller.buttonState = ButtonState.GONE;
    }
}
