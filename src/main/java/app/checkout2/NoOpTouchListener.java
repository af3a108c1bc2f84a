package app.checkout2;

import android.view.MotionEvent;
import android.view.View;

import com.belrito.base.util.RecyclerViewItemSwipeController;

public final class NoOpTouchListener implements View.OnTouchListener {
    public static final NoOpTouchListener INSTANCE = new NoOpTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int buttonWidth = RecyclerViewItemSwipeController.buttonWidth;
        return false;
    }
}
