package app.handlers;

import app.checkout.AppInitializer;
import app.checkout.ErrorReporter;
import app.checkout.InitialDataConfigCallback;
import app.checkout.ShopDataLoadTask;
import io.swagger.client.ApiException;

/**
 * The initial config request failed: it is reported and asked again once; then the config cached
 * from an earlier start is applied instead, or, with none, the failure goes to the load listener.
 */
public final class FailureRunnable implements Runnable {
    public final InitialDataConfigCallback callback;
    public final ApiException error;
    public final String requestId;
    public final int code;

    public FailureRunnable(InitialDataConfigCallback callback, ApiException error, String requestId, int code) {
        this.callback = callback;
        this.error = error;
        this.requestId = requestId;
        this.code = code;
    }

    @Override
    public void run() {
        ErrorReporter.report("", error, "Brightcart", "/api/applicationConfig/initialData", requestId);
        if (callback.parent.shouldRetry("initialData")) {
            AppInitializer.fetchAppConfig(callback.parent, code);
        } else {
            new ShopDataLoadTask(callback.parent, error, code, 0).run();
        }
    }
}
