package data;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.lifecycle.ScheduleListener;
import util.Pair;

/**
 * Custom data of the session: the session tags that every session start sends. Readers lock on
 * the store.
 */
public final class CustomDataStore {
    public final Map<String, String> values;
    public final ExecutorService executor;
    public final Pair transport;
    public final ScheduleListener listener;

    public CustomDataStore(Map<String, String> values, ExecutorService executor, Pair transport, ScheduleListener listener) {
        this.values = values;
        this.executor = executor;
        this.transport = transport;
        this.listener = listener;
    }
}
