/*
 * Robolectric tests of RecyclerViewItemSwipeController's swipe button. A call to onChildDraw
 * during a swipe sets a touch listener on the RecyclerView, and the touches fed to that listener
 * move buttonState between GONE and VISIBLE. A long enough left swipe leaves the button open and
 * sets swipeBack, so the row returns instead of being removed. A later tap on the button hands the
 * row's position to the click callback, while a short swipe leaves the button GONE.
 */
package com.belrito.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewItemSwipeControllerTest {

    /**
     * Builds a single-pointer event at the given x, with y fixed at 10 and no meta state.
     */
    private static MotionEvent event(int action, float x) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
    }

    @Test
    public void aLongSwipeKeepsTheButtonOpenAndATapOnItClicksTheRow() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        View row = new FrameLayout(RuntimeEnvironment.getApplication());
        // The row is laid out 1000 px wide, so a dX of -400 moves its right edge to 600, which is
        // where the release below happens.
        row.layout(0, 0, 1000, 100);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) { };
        List<Integer> clicked = new ArrayList<>();
        // clicked::add records each position that the controller reports as clicked.
        RecyclerViewItemSwipeController controller = new RecyclerViewItemSwipeController(clicked::add);
        Canvas canvas = new Canvas();

        // A swipe in progress hands the touches to its SwipeTouchListener.
        controller.onChildDraw(canvas, recyclerView, holder, -400f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        // The listener is read through the Robolectric shadow, because View offers no public
        // getter for it.
        View.OnTouchListener swipe = Shadows.shadowOf(recyclerView).getOnTouchListener();
        swipe.onTouch(recyclerView, event(MotionEvent.ACTION_UP, 600));
        assertEquals(RecyclerViewItemSwipeController.ButtonState.VISIBLE, controller.buttonState);
        assertTrue(controller.swipeBack);
        // The released swipe goes back instead of removing the row.
        assertEquals(0, controller.convertToAbsoluteDirection(ItemTouchHelper.LEFT, 0));

        // The next touch down waits for the release; a release over the button clicks the row.
        Shadows.shadowOf(recyclerView).getOnTouchListener().onTouch(recyclerView, event(MotionEvent.ACTION_DOWN, 900));
        // The listener is read again, so that whichever listener the controller has set by now
        // receives the release.
        Shadows.shadowOf(recyclerView).getOnTouchListener().onTouch(recyclerView, event(MotionEvent.ACTION_UP, 900));
        // x 900 falls within the 400 px the swipe uncovered, from 600 to 1000, so the release
        // counts as a click on the button.
        assertEquals(1, clicked.size());
        assertEquals(RecyclerViewItemSwipeController.ButtonState.GONE, controller.buttonState);
    }

    @Test
    public void aShortSwipeLeavesTheButtonClosed() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        View row = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) { };
        RecyclerViewItemSwipeController controller = new RecyclerViewItemSwipeController(position -> { });
        // A dX of -100 is too short to reveal the button.
        controller.onChildDraw(new Canvas(), recyclerView, holder, -100f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        Shadows.shadowOf(recyclerView).getOnTouchListener().onTouch(recyclerView, event(MotionEvent.ACTION_UP, 100));
        assertEquals(RecyclerViewItemSwipeController.ButtonState.GONE, controller.buttonState);
    }
}
