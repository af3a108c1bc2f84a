/*
 * Moves a list result onto the main thread, stores it through DbHelper and forwards it. onResult
 * may be called on any thread; the saving and the forwarding happen later, in a Runnable posted to
 * the main Looper.
 */
package app.checkout2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;

import app.checkout.ResultCallback;

public class MainThreadListCallback implements ResultCallback {
    public final ResultCallback callback;
    public final List fallback;
    public MainThreadListCallback(ResultCallback callback, List fallback) {
        this.callback = callback;
        this.fallback = fallback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // On success result[0] must be a List; on failure the fallback list is saved
                    // and forwarded instead, and the callback gets true either way.
                    DbHelper.saveList(((List) result[0]));
                    callback.onResult(true, result[0]);
                } else {
                    DbHelper.saveList(fallback);
                    callback.onResult(true, fallback);
                }
            }
        });
    }
}
