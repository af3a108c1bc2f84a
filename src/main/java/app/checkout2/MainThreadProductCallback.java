/*
 * Moves a FastActions result onto the main thread, stores it through DbHelper and forwards it.
 * onResult may run on any thread; the saving and the callback happen later, in a Runnable posted
 * to the main Looper.
 */
package app.checkout2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.checkout.ResultCallback;
import model.FastActions;

public class MainThreadProductCallback implements ResultCallback {
    public final ResultCallback callback;
    public final FastActions variantList;
    public MainThreadProductCallback(ResultCallback callback, FastActions variantList) {
        this.callback = callback;
        this.variantList = variantList;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // On success result[0] must be a FastActions; on failure variantList is saved
                    // and forwarded instead, with true in both cases.
                    DbHelper.saveFastActions(((FastActions) result[0]));
                    callback.onResult(true, result[0]);
                } else {
                    DbHelper.saveFastActions(variantList);
                    callback.onResult(true, variantList);
                }
            }
        });
    }
}
