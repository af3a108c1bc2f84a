/*
 * Maps request data classes to handlers and, for each decoded request, builds a Responder that
 * wraps the answer or the error in a ResponseEnvelope under the request's id and hands it to the
 * listener as a packet. register must run for a class before its requests arrive, since it also
 * records the class's wire name in the type registry. HandlerWrapper can move a handler onto an
 * executor and turns a throw into an error answer.
 */
package routing;

import com.cyrarix.sdk.core.error.SdkError;
import com.cyrarix.sdk.core.message.Event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import json.TypeRegistry;
import messaging.Responder;
import packet.Packet;
import packet.PacketTypes;
import transport.PacketListener;
import wire.message.ResponseEnvelope;

/**
 * Routes requests by the class of their data. Each answer goes to the listener as a response
 * packet: unencrypted for an unencrypted request, else encrypted with the request's key id.
 */
public final class DefaultRequestRouter implements RequestRouter {
    public final TypeRegistry typeRegistry;
    public final PacketListener listener;
    /**
     * Keyed by exact class, so data of a subclass of a registered type finds no handler; the
     * concurrent map lets register and route run on different threads.
     */
    public final Map<Class<?>, RequestHandler> handlers = new ConcurrentHashMap<>();

    public DefaultRequestRouter(TypeRegistry typeRegistry, PacketListener listener) {
        this.typeRegistry = typeRegistry;
        this.listener = listener;
    }

    /**
     * The request's @Event names it on the wire.
     */
    public void register(Class<?> type, RequestHandler handler) {
        // A class without @Event makes getAnnotation return null and this line throw before
        // anything is stored; a second class with the same name replaces the first in the
        // registry.
        typeRegistry.types.put(type.getAnnotation(Event.class).value(), type);
        handlers.put(type, handler);
    }

    @Override
    public void route(final Packet.Decoded request) {
        Responder responder = new Responder() {
            @Override
            public void sendResponse(Object response) {
                send(new ResponseEnvelope(request.request.id, true, response, null));
            }

            @Override
            public void sendError(SdkError error) {
                send(new ResponseEnvelope(request.request.id, false, null, String.valueOf(error.getMessage())));
            }

            private void send(ResponseEnvelope envelope) {
                // Example: a request of type 21 (PLAIN_REQUEST) is answered with type 31; any
                // other type gets 30. The request's argument is echoed as the only extra value, so
                // the response carries the same key id.
                int type = request.type == PacketTypes.PLAIN_REQUEST ? PacketTypes.PLAIN_RESPONSE : PacketTypes.RESPONSE;
                listener.onPacket(new Packet.Message(type, new int[]{request.argument}, envelope));
            }
        };
        Object data = request.request.data;
        // Null data and a class with no handler both take the error branch below, so no request
        // goes unanswered for lack of a handler.
        RequestHandler handler = data == null ? null : handlers.get(data.getClass());
        if (handler == null) {
            responder.sendError(new SdkError("No handler for " + request.id));
        } else {
            // The handler gets the registry's version with the data and answers through the
            // responder, at once or later.
            handler.handle(typeRegistry.version, data, responder);
        }
    }

    /**
     * Runs the handler on the executor, or at once without one; a handler that throws answers
     * with the error.
     */
    public static final class HandlerWrapper implements RequestHandler {
        public final RequestHandler handler;
        public final Executor executor;

        public HandlerWrapper(RequestHandler handler, Executor executor) {
            this.handler = handler;
            this.executor = executor;
        }

        @Override
        public void handle(final int version, final Object message, final Responder responder) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        handler.handle(version, message, responder);
                    } catch (Throwable th) {
                        // An SdkError is passed on as it is; any other Throwable, Errors included,
                        // is wrapped so the requester still gets an error answer.
                        responder.sendError(th instanceof SdkError ? (SdkError) th : new SdkError(th));
                    }
                }
            };
            // With no executor the handler runs on the caller's thread, inside route.
            if (executor != null) {
                executor.execute(task);
            } else {
                task.run();
            }
        }
    }
}
