package app.showcase;

import org.greenrobot.eventbus.EventBus;

import app.checkout2.ProductCallback;
import app.events.LateLoadedEvent;

/** The products of one showcase position are stored: the screen shows that position again. */
public final class PositionLoadedNotifier implements ProductCallback {
    public final int position;

    public PositionLoadedNotifier(int position, int kind) {
        this.position = position;
    }

    @Override
    public void onProductResult(boolean found) {
        EventBus.getDefault().post(new LateLoadedEvent(position));
    }
}
