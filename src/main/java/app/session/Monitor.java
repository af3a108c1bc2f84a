package app.session;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.cyrarix.sdk.core.message.AnsRequest;

import cache.DiskCache;
import config.MonitorSettings;
import ext.core.Preconditions;
import output.MonitorOutput;
import packet.PacketSink;
import routing.DefaultRequestRouter;
import routing.RequestHandler;
import routing.RequestRouter;
import wire.message.ErrorEvent;

/**
 * Monitor is a base class for all other monitors,
 * it provides methods for sending events and registering request handlers,
 * as well as lifecycle callbacks.
 */
@SuppressWarnings("WeakerAccess")
public abstract class Monitor {

    /**
     * These four fields stay null until attach runs.
     */
    public MonitorOutput output;
    public DiskCache diskCache;
    public RequestRouter router;
    public PacketSink sink;

    /**
     * Notifies monitor that it is being started.
     */
    public abstract void onStart();

    /**
     * Notifies monitor when it has been resumed
     */
    public void onResume() {
        // to be override in derived classes if required
    }

    /**
     * Notifies monitor when it has been paused
     */
    public void onPause() {
        // to be override in derived classes if required
    }

    /**
     * @return the type of this monitor, used to tag its events and pick its disk cache
     */
    public abstract String getType();

    public void onConfigure(@NonNull MonitorSettings settings) {
    }

    /**
     * Overrides must call super, because sendEvent and registerHandler rely on the fields set
     * here.
     */
    @CallSuper
    public void attach(@NonNull Context context,
                       @NonNull RequestRouter router,
                       @NonNull PacketSink sink,
                       @NonNull MonitorOutput output,
                       @NonNull DiskCache diskCache) {
        this.router = router;
        this.sink = sink;
        this.output = output;
        this.diskCache = diskCache;
    }

    /**
     * Method to reister request handler
     *
     * @param requestType request type
     * @param cl          request handler
     */
    public <RT, T extends AnsRequest<RT>> void registerHandler(Class<T> requestType, RequestHandler<T, RT> handler) {
        // Requires attach to have run with a DefaultRequestRouter; any other router throws
        // ClassCastException.
        DefaultRequestRouter defaultRouter = (DefaultRequestRouter) router;
        DefaultRequestRouter.HandlerWrapper wrapper = new DefaultRequestRouter.HandlerWrapper(handler, null);
        defaultRouter.register(requestType, wrapper);
    }

    /**
     * Method to report an error as an event.
     *
     * @param error the error, its message must be not null
     * @param codes error codes
     */
    public void reportError(Throwable error, int... codes) {
        // Only the message is sent, so an error with a null message is rejected.
        String message = error.getMessage();
        Preconditions.checkNotNull(message, "error must be not null");
        sendEvent(new ErrorEvent(message));
    }

    /**
     * Method to send some event data tagged with the monitor type.
     *
     * @param event event data
     */
    public void sendEvent(Object event) {
        Preconditions.checkNotNull(event, "event must be not null");
        // Needs attach to have set the sink. The event is tagged with this monitor's type.
        sink.send(getType(), event);
    }

}
