package app.dispatch;

import java.util.ArrayList;

import app.checkout.ResultCallback;
import app.checkout2.DbHelper;
import model.Page;

/**
 * Saves what a request brought (result[0]) or, when it failed, the fallback it was given, a page
 * or an item list, and reports that as a success.
 */
public final class ResultDispatchTask implements Runnable {
    public final boolean success;
    public final Object[] result;
    public final ResultCallback callback;
    public final Object fallback;

    public ResultDispatchTask(boolean success, Object[] result, ResultCallback callback, Page fallback) {
        this.success = success;
        this.result = result;
        this.callback = callback;
        this.fallback = fallback;
    }

    public ResultDispatchTask(boolean success, Object[] result, ResultCallback callback, ArrayList fallback) {
        this.success = success;
        this.result = result;
        this.callback = callback;
        this.fallback = fallback;
    }

    @Override
    public void run() {
        Object value = success ? result[0] : fallback;
        if (value instanceof Page) {
            DbHelper.savePage((Page) value);
        } else {
            DbHelper.saveItemList((java.util.List) value);
        }
        callback.onResult(true, value);
    }
}
