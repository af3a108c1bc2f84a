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
     * Fields are copied into locals and handed to BlogArticlesRunnable, so it runs on the main
     * thread with the flag, the payload and the request context.
     */
    @Override
    public final void onResult(boolean flag, Object[] payload) {
        ResultCallback cb = this.listener;
        String lbl = this.tag;
        boolean on = this.enabled;
        com.shopify.buy3.Storefront.QueryRootQuery qry = this.query;
        GraphCallResult res = this.result;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new BlogArticlesRunnable(flag, cb, payload, lbl, on, qry, res));
    }
}
