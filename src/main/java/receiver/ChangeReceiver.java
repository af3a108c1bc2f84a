/*
 * Turns each broadcast into a value through its source's read and stores that value in the
 * source's target.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reads each broadcast into its source's target.
 */
public final class ChangeReceiver extends BroadcastReceiver {
    public final BatteryChangeSource source;

    public ChangeReceiver(BatteryChangeSource source) {
        this.source = source;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A source whose target is null has nowhere to store a value, so the broadcast is dropped
        // without read being called.
        if (source.target != null) {
            source.target.set(source.read(intent));
        }
    }
}
