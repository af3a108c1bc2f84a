package touch;

import com.belrito.base.view.TouchImageView;

/** A photo's move listener that does nothing. */
public final class DefaultTouchImageListener implements TouchImageView.OnTouchImageViewListener {
    public static final DefaultTouchImageListener INSTANCE = new DefaultTouchImageListener();

    @Override
    public void onMove() {
    }
}
