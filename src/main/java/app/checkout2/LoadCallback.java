package app.checkout2;

import app.checkout.AppInitializer;

/**
 * Callbacks for one load run: start, each task, failure, cancel and completion.
 */
public interface LoadCallback {
    void onCancel();

    void onComplete();

    void onItemLoaded(LoadTask task);

    void onLoadFailed(AppInitializer appInitializer, Exception exception, int code, LoadTask task);

    void onStart();
}
