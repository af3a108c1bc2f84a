/*
 * Closes the photo screen on a long vertical swipe while the photo sits at its minimum zoom, by
 * remembering where the finger went down and measuring the distance when it lifts.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import com.belrito.base.view.TouchImageView;
import com.belrito.theme2.activity.Theme2ShowPhotoActivity;

/** Swipe to close: a vertical swipe of a third of the photo's height closes an unzoomed photo. */
public final class PhotoTouchListener implements View.OnTouchListener {
    public final Theme2ShowPhotoActivity activity;
    /**
     * Raw screen Y of the last ACTION_DOWN, read only at ACTION_UP.
     */
    public float startY;

    public PhotoTouchListener(Theme2ShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && ((TouchImageView) view).getCurrentZoom() == TouchImageView.MIN_ZOOM
                && Math.abs(event.getRawY() - startY) > view.getHeight() / 3f) {
            // Example: a 900 px tall view needs more than 300 px of travel, up or down, to close;
            // exactly 300 does nothing.
            activity.onBackPressed();
        }
        // Never consumes the event, so the image view's own touch handling still runs for zoom and
        // panning.
        return false;
    }
}
