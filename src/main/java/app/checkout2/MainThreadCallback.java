/*
 * Wraps a ResultCallback so that its result is delivered on the main thread. onResult posts a
 * ResultDispatchTask that carries the flag, the results, the wrapped callback and the page, then
 * returns at once.
 */
package app.checkout2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.checkout.ResultCallback;

import app.dispatch.ResultDispatchTask;

import model.Page;

public class MainThreadCallback implements ResultCallback {
    public final ResultCallback callback;
    public final Page source;

    public MainThreadCallback(ResultCallback resultCallback, Page page) {
        this.callback = resultCallback;
        this.source = page;
    }

    @Override
    public void onResult(boolean success, @Nullable @org.jetbrains.annotations.Nullable Object... results) {
        // A new Handler bound to the main looper is created on each call, so this works from any
        // calling thread.
        new Handler(Looper.getMainLooper()).post(new ResultDispatchTask(success, results, this.callback, this.source));
    }
}
