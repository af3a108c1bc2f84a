package app.checkout;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

/**
 * Posts the result to the main looper as an ItemRemovalRunnable, together with items, index and
 * the enabled flag. The results array is not passed on.
 */
public final class MainThreadDispatchCallback implements ResultCallback {

    public final AppInitializer appInitializer;

    public final int index;

    public final boolean enabled;

    public final io.realm.RealmList items;

    public MainThreadDispatchCallback(AppInitializer appInitializer, io.realm.RealmList items, int index, boolean enabled) {
        this.appInitializer = appInitializer;
        this.items = items;
        this.index = index;
        this.enabled = enabled;
    }

    @Override // app.checkout.ResultCallback
    public final void onResult(boolean success, Object... results) {
        // A null initializer fails on the calling thread instead of inside the posted task.
        Objects.requireNonNull(appInitializer);
        new Handler(Looper.getMainLooper()).post(new ItemRemovalRunnable(appInitializer, success, items, index, enabled));
    }
}
