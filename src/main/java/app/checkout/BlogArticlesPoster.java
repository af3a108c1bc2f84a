package app.checkout;

import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.GraphCallResult;

public final class BlogArticlesPoster implements ResultCallback {
    public final ResultCallback listener;
    public final String tag;
    public final boolean enabled;
    public final com.shopify.buy3.Storefront.QueryRootQuery query;
    public final GraphCallResult result;

    public BlogArticlesPoster(ResultCallback callback, String label,
            boolean flag, com.shopify.buy3.Storefront.QueryRootQuery query, GraphCallResult apiRes) {
        this.listener = callback;
        this.tag = label;
        this.enabled = flag;
        this.query = query;
        this.result = apiRes;
    }

    /**
     * The fields are handed to BlogArticlesRunnable, so it runs on the main thread with the flag,
     * the payload and the request context.
     */
    @Override
    public final void onResult(boolean flag, Object[] payload) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new BlogArticlesRunnable(flag, listener, payload, tag, enabled, query, result));
    }
}
