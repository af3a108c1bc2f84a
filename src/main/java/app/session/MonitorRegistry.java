package app.session;

import android.content.Context;

import androidx.annotation.NonNull;

import config.MonitorSettings;
import util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to hold the monitors to register.
 */
public final class MonitorRegistry {

    public final List<Monitor> monitors = new ArrayList<>();
    public final Map<String, String> properties;
    public boolean enabled = true;

    public final Context context;
    public final Host host;
    public final MonitorSettings settings;

    public MonitorRegistry(@NonNull Context context,
                           @NonNull Host host) {
        this.settings = new MonitorSettings();
        this.context = context;
        this.host = host;
        this.properties = new HashMap<String, String>();
        // Each new registry replaces the global logger delegate with a debug logger.
        Logger.delegate = new Logger.DebugLogger();
    }

    /**
     * Register one monitor. If such monitor is already registered,
     * it will be overwritten by new one
     *
     * @param monitor new monitor instance to register
     * @return current registry object
     */
    public MonitorRegistry register(@NonNull Monitor monitor) {
        // Check that monitor hasn't already registered
        int foundAt = -1;
        // The match is on the exact runtime class, not on getType(), so a subclass counts as a
        // different monitor.
        Class monitorClass = monitor.getClass();
        for (Monitor item : monitors) {
            if (item.getClass() == monitorClass) {
                foundAt = monitors.indexOf(item);
            }
        }

        // Replace or add this monitor to list
        if (foundAt >= 0) {
            // Removing before adding moves a replaced monitor to the end of the list.
            monitors.remove(foundAt);
        }
        monitors.add(monitor);

        return this;
    }

    public interface Host {
    }
}
