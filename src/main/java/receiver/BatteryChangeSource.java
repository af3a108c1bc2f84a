package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A value read from battery broadcasts. While its receiver is registered, each broadcast is read
 * into target.
 */
public abstract class BatteryChangeSource<T> {
    public final Context context;
    public BroadcastReceiver receiver;
    public AtomicReference<T> target;

    public BatteryChangeSource(Context context) {
        this.context = context;
    }

    public abstract T read(Intent intent);
}
