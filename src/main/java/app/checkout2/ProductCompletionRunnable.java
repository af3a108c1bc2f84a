/*
 * Saves a FastActions object through DbHelper and then hands it to a ResultCallback with true, on
 * whichever thread runs it.
 */
package app.checkout2;

import app.checkout.ResultCallback;
import model.FastActions;

public class ProductCompletionRunnable implements Runnable {
    public final FastActions variantList;
    public final ResultCallback callback;
    public ProductCompletionRunnable(FastActions variantList, ResultCallback callback) {
        this.variantList = variantList;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Saving comes first, so the callback receives data already handed to DbHelper.
        DbHelper.saveFastActions(variantList);
        callback.onResult(true, variantList);
    }
}
