// Stands in for the Bugsnag client under its obfuscated name (an error-reporting service that is
// not reached here): one client whose metadata and notified events are kept in memory and logged.
package m1;

import android.util.Log;

import com.bugsnag.android.d_2;

import errors.ErrorFilter;
import errors.EventData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class l_2 {
    private static final l_2 client = new l_2();
    public final w1_2 b = new w1_2();
    /** The events notified so far that their filter kept. */
    public final List<d_2> events = new CopyOnWriteArrayList<>();

    public static l_2 b() {
        return client;
    }

    /**
     * Notifies an error: the filter fills in the event, which is kept unless it drops it. A filter
     * that throws is logged, and the event is kept as it stands.
     */
    public void notify(Throwable error, ErrorFilter filter) {
        d_2 event = new d_2(new EventData(error.getMessage()));
        boolean keep = true;
        try {
            keep = filter.filter(event);
        } catch (RuntimeException e) {
            Log.w("Bugsnag", "The error filter threw", e);
        }
        if (keep) {
            events.add(event);
            Log.w("Bugsnag", event.a.severityInfo.severity + " " + event.a.context + " " + event.a.metadata.sections);
        }
    }
}
