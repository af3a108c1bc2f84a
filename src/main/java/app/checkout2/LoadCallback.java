/*
 * Receives notice of a load: its start, each loaded item, a failure with its exception and code,
 * completion, and cancellation.
 */
package app.checkout2;

import app.checkout.AppInitializer;

public interface LoadCallback {
    void onCancel();

    void onComplete();

    void onItemLoaded(ResponseListener task);

    void onLoadFailed(AppInitializer appInitializer, Exception exception, int code, ResponseListener task);

    void onStart();
}
