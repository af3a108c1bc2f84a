/*
 * Runnable that hands a received initial config to the initializer reached through the callback's
 * parent field, so the config is applied on whatever thread runs this task.
 */
package app.tasks;

import app.checkout.InitialDataConfigCallback;
import io.swagger.client.model.InitialDataConfigDto;

/** The initial config came: the initializer applies it. */
public final class SuccessRunnable implements Runnable {
    public final InitialDataConfigCallback callback;
    public final InitialDataConfigDto config;

    public SuccessRunnable(InitialDataConfigCallback callback, InitialDataConfigDto config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void run() {
        callback.parent.applyInitialData(config);
    }
}
