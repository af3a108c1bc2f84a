/*
 * Moves a result onto the main thread. onResult can run on any thread; it posts a
 * ResultDispatchTask to the main looper carrying the outcome, the wrapped callback and the item
 * list, and that task makes the delivery.
 */
package app.checkout2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.checkout.ResultCallback;

import app.dispatch.ResultDispatchTask;

import java.util.ArrayList;

public class MainThreadItemListCallback implements ResultCallback {
    public final ResultCallback callback;
    public final ArrayList items;

    public MainThreadItemListCallback(ResultCallback callback, ArrayList items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... results) {
        new Handler(Looper.getMainLooper()).post(new ResultDispatchTask(success, results, this.callback, this.items));
    }
}
