/*
 * Keeps one broadcaster that passes each request and response to every registered listener, plus a
 * map of entries by id that are created on first lookup and point at that broadcaster.
 */
package app.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public static final ListenerBroadcaster broadcaster = new ListenerBroadcaster();
    public static final NoopListener noopListener = new NoopListener() {
    };

    public static final Map<String, ListenerEntry> handlers = new HashMap<>();

    /**
     * The whole method holds the class lock, so each id gets exactly one entry, created on the
     * first call with the broadcaster as its listener.
     */
    public static synchronized ListenerEntry get(String id) {
        if (!handlers.containsKey(id)) {
            synchronized (ListenerRegistry.class) {
                final ListenerEntry entry = new ListenerEntry(id);
                entry.listener = broadcaster;
                handlers.put(id, entry);
                return entry;
            }
        }

        return handlers.get(id);
    }

    public static final class ListenerBroadcaster implements ResponseListener {

        public final List<ResponseListener> listeners;

        private ListenerBroadcaster() {
            // A copy-on-write list lets listeners be added or removed while a dispatch loop runs;
            // each loop walks a snapshot taken when it starts.
            listeners = new CopyOnWriteArrayList<>();
        }

        @Override
        public void onRequest(String tag, HttpRequest request) {
            for (ResponseListener listener : listeners) {
                listener.onRequest(tag, request);
            }
        }

        @Override
        public void onResponse(String tag, HttpResponse response) {
            for (ResponseListener listener : listeners) {
                listener.onResponse(tag, response);
            }
        }
    }
}
