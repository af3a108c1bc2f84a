/*
 * Two-stage touch listener for a RecyclerView item swipe; the constructor used decides the stage.
 * Stage 0 watches for the finger lifting. If the swipe buttons are not gone, it replaces itself on
 * the RecyclerView with a stage 1 listener and makes every row unclickable. Stage 1 waits for the
 * next touch down and then installs a SwipeTouchDelegate. Both stages return false, so the
 * RecyclerView still handles each event.
 */
package app.checkout2;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.util.RecyclerViewItemSwipeController;

public final class SwipeTouchListener implements View.OnTouchListener {
    // 0 watches for the swipe being released, 1 waits for the next touch down
    public final int kind;
    public final float dX;
    public final Canvas canvas;
    public final RecyclerViewItemSwipeController controller;
    public final float dY;
    public final boolean isCurrentlyActive;
    public final int actionState;
    public final RecyclerView recyclerView;
    public final RecyclerView.ViewHolder viewHolder;

    /**
     * Stage 0 constructor. It takes dX before the canvas, and that parameter order is what
     * separates it from the stage 1 constructor.
     */
    public SwipeTouchListener(RecyclerViewItemSwipeController controller, float dX, Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dY, int actionState, boolean isCurrentlyActive) {
        this.kind = 0;
        this.controller = controller;
        this.dX = dX;
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dY = dY;
        this.actionState = actionState;
        this.isCurrentlyActive = isCurrentlyActive;
    }

    public SwipeTouchListener(RecyclerViewItemSwipeController controller, Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        this.kind = 1;
        this.controller = controller;
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dX = dX;
        this.dY = dY;
        this.actionState = actionState;
        this.isCurrentlyActive = isCurrentlyActive;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0: {
                // swipeBack is true only for ACTION_UP or ACTION_CANCEL and is overwritten on
                // every event.
                controller.swipeBack = motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP;
                // The buttons open only when the swipe is released beyond -300: a dX of -350 on
                // ACTION_UP sets VISIBLE, while -200 leaves buttonState as it was.
                if (controller.swipeBack && dX < -300.0f) {
                    controller.buttonState = RecyclerViewItemSwipeController.ButtonState.VISIBLE;
                }
                // Any state other than GONE, including one left from an earlier swipe, switches to
                // stage 1 and blocks clicks on the rows while the buttons stay open.
                if (controller.buttonState != RecyclerViewItemSwipeController.ButtonState.GONE) {
                    recyclerView.setOnTouchListener(new SwipeTouchListener(controller, canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive));
                    for (int index = 0; index < recyclerView.getChildCount(); index++) {
                        recyclerView.getChildAt(index).setClickable(false);
                    }
                }
                return false;
            }
            default: {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The delegate receives this listener's dY in its dX slot; dX itself is not
                    // handed on.
                    recyclerView.setOnTouchListener(new SwipeTouchDelegate(controller, canvas, recyclerView, viewHolder, dY, actionState, isCurrentlyActive));
                }
                return false;
            }
        }
    }
}
