/*
 * Watches HTTP traffic once attach has added the listener to the shared broadcaster's list. Each
 * request or response goes first through the converter and then through the processor, and the
 * result is sent as an event. A body at or above the size threshold is first written to the disk
 * cache under a "request_" or "response_" key. In that case a cache callback sends the event with
 * the body emptied, and a client fetches the body later through the GetBodyCommand handler that
 * onStart registers. A request the processor turns into null has its uid recorded so that its
 * response is skipped. onPause unregisters the listener and clears the cache, and onResume
 * registers the listener again.
 */
package app.http;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cache.DiskCache;
import com.cyrarix.sdk.core.error.SdkError;
import command.GetBodyCommand;
import event.HttpRequestEvent;
import event.HttpResponseEvent;
import util.Logger;
import routing.RequestHandler;
import messaging.Responder;
import routing.RequestRouter;
import packet.PacketSink;
import app.session.Monitor;
import output.MonitorOutput;
import transform.DefaultHttpConverter;
import transform.HttpConverter;
import transform.HttpProcessor;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HttpPlugin extends Monitor {
    public interface Handle {

    }

    public final HttpProcessor processor = new HttpProcessor();
    /**
     * Uids of requests that the processor turned into null. handleResponse removes an entry the
     * first time a response with that request uid arrives, so only that one response is skipped.
     */
    public final Set<String> droppedRequestUids = new ConcurrentSkipListSet<>();
    /**
     * Tells whether the listener is in the broadcaster's list; onResume and onPause read and
     * change it while holding this object's lock.
     */
    public final AtomicBoolean registered = new AtomicBoolean(false);
    public Handle bodySizeThreshold;
    public ResponseListener listener;
    public final HttpConverter converter = new DefaultHttpConverter();

    public HttpPlugin() {
        // Any Throwable from handling is logged and swallowed here, so a failure in conversion or
        // processing never escapes into the broadcaster's loop, and the listeners after this one
        // still run.
        listener = new ResponseListener() {
            @Override
            public void onRequest(final String tag, final HttpRequest request) {
                try {
                    handleRequest(HttpPlugin.this, tag, request);
                }
                catch (Throwable error) {
                    Logger.error(error);
                }

            }

            @Override
            public void onResponse(final String tag, final HttpResponse response) {
                try {
                    handleResponse(HttpPlugin.this, tag, response);
                }
                catch (Throwable error) {
                    Logger.error(error);
                }
            }
        };
    }

    @Override
    public void attach(@NonNull Context context, @NonNull RequestRouter router, @NonNull PacketSink sink, @NonNull MonitorOutput output, @NonNull DiskCache diskCache) {
        // Body size threshold: 640 * 1024 = 655,360 bytes with DebugFlags on, 200 *
        // 1024 = 204,800 otherwise.
        final int size = DebugFlags.enabled ? 640 * 1024 : 200 * 1024;
        // Set before the listener is added below, so the handlers never cast a null threshold.
        bodySizeThreshold = new BodySizeThreshold(size);
        this.router = router;
        this.sink = sink;
        this.output = output;
        this.diskCache = diskCache;
        ListenerRegistry.broadcaster.listeners.add(listener);
        registered.set(true);
    }

    @Override
    public void onStart() {
        registerHandler(GetBodyCommand.class, new RequestHandler<GetBodyCommand, GetBodyCommand.Response>() {
            @Override
            public void handle(int version, GetBodyCommand message, Responder responder) {
                // Any type other than exactly "request", including null, reads the response key.
                final boolean isRequest = "request".equals(message.type);
                diskCache.get(prefixKey(message.uid, isRequest), new ByteResponseCallback(responder));
            }
        });
    }

    @Override
    public void onResume() {
        // Adds the listener only when it is not already registered, so repeated resumes never put
        // it in the list twice.
        synchronized (registered) {
            if (registered.get()) {
            }
            else {
                ListenerRegistry.broadcaster.listeners.add(listener);
                registered.set(true);
            }
        }
    }

    @Override
    public void onPause() {
        synchronized (registered) {
            ListenerRegistry.broadcaster.listeners.remove(listener);
            registered.set(false);
        }

        // Stored bodies are discarded on pause; only a failure is reported, and success needs no
        // action.
        diskCache.clear(new DiskCache.Callback<Void>() {
            @Override
            public void onSuccess(@Nullable Void response) {

            }

            @Override
            public void onFailure(@NonNull SdkError error) {
                reportError(error);
            }
        });
    }

    public static void handleRequest(HttpPlugin plugin, String tag, HttpRequest request) {
        // A null result from conversion plus processing means the request is dropped and gets no
        // event.
        final HttpRequest converted = plugin.processor.processRequest(plugin.converter.convertRequest(request));
        if (converted != null) {
            final byte[] body = converted.getBody();
            // large bodies go to the disk cache, the event is sent once they are stored
            if (body != null && body.length >= ((BodySizeThreshold) plugin.bodySizeThreshold).size) {
                // The "request_" key matches the one the GetBodyCommand handler reads for type
                // "request".
                plugin.diskCache.put(prefixKey(converted.getUid(), true), body, new RequestCallback(plugin, converted));
            }
            else {
                plugin.sendEvent(new HttpRequestEvent(converted, false));
            }
        }
        else {
            // Uses the uid of the unconverted request, because the converted one is null.
            plugin.droppedRequestUids.add(request.getUid());
        }
    }

    public static void handleResponse(HttpPlugin plugin, String tag, HttpResponse response) {
        // responses of dropped requests are skipped
        if (plugin.droppedRequestUids.contains(response.getRequestUid())) {
            // Removing the uid means that only the first response for a dropped request is
            // skipped.
            plugin.droppedRequestUids.remove(response.getRequestUid());
        }
        else {
            final HttpResponse converted = plugin.processor.processResponse(plugin.converter.convertResponse(response));
            if (converted != null) {
                final byte[] body = converted.getBody();
                if (body != null && body.length >= ((BodySizeThreshold) plugin.bodySizeThreshold).size) {
                    // Keyed by the request uid with the "response_" prefix, so a request body and
                    // its response body share a uid but never a key.
                    plugin.diskCache.put(prefixKey(converted.getRequestUid(), false), body, new ResponseCallback(plugin, converted, tag));
                }
                else {
                    plugin.sendEvent(new HttpResponseEvent(tag, converted, false));
                }
            }
        }
    }

    /**
     * Example: uid "42" gives "request_42" when request is true and "response_42" otherwise.
     */
    public static String prefixKey(String uid, boolean request) {
        if (request) {
            return "request_" + uid;
        }
        return "response_" + uid;
    }

    @Override
    public String getType() {
        return "http";
    }
}
