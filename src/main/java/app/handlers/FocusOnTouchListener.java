/*
 * Requests focus for a touched view that lacks it, returning false so the view still handles the
 * touch itself.
 */
package app.handlers;

import android.view.MotionEvent;
import android.view.View;

public final class FocusOnTouchListener implements android.view.View.OnTouchListener {

    public static final FocusOnTouchListener INSTANCE = new FocusOnTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!v.hasFocus()) {
            v.requestFocus();
        }
        return false;

    }
}
