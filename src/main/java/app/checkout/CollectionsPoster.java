package app.checkout;

import com.belrito.BelritoApplication;

import java.util.List;

/** The backend's categories came: the app keeps them and the callback gets them. */
public final class CollectionsPoster implements Runnable {
    public final ResultCallback callback;
    public final List categories;

    public CollectionsPoster(ResultCallback callback, List categories) {
        this.callback = callback;
        this.categories = categories;
    }

    @Override
    public void run() {
        BelritoApplication.instance.categories = categories;
        callback.onResult(true, categories);
    }
}
