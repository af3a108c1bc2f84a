/*
 * Reports the outcome of a blog-article lookup to callback. On success it answers true with the
 * first result, text and flag, but only if the default Realm database holds at least one article;
 * otherwise it answers false. On failure it first reports the query and result to ErrorReporter
 * under "getBlogArticleByIds", then answers false.
 */
package app.checkout;

import app.checkout2.DbHelper;

import com.shopify.buy3.Storefront.QueryRootQuery;

import com.shopify.buy3.GraphCallResult;

public final class BlogArticlesRunnable implements Runnable {
    public final boolean success;
    public final ResultCallback callback;
    public final Object[] results;
    public final String text;
    public final boolean flag;
    public final QueryRootQuery query;
    public final GraphCallResult apiResult;

    public BlogArticlesRunnable(boolean success, ResultCallback callback, Object[] results, String text, boolean flag, QueryRootQuery query, GraphCallResult apiResult) {
        this.success = success;
        this.callback = callback;
        this.results = results;
        this.text = text;
        this.flag = flag;
        this.query = query;
        this.apiResult = apiResult;
    }

    @Override
    public final void run() {
        if (success) {
            // Success needs stored articles; results must hold at least one element here.
            if (DbHelper.getArticles(io.realm.Realm.getDefaultInstance()).size() > 0) {
                callback.onResult(true, results[0], text, flag);
            } else {
                callback.onResult(false);
            }
        } else {
            // Reporting comes before the callback, so the error is recorded before the caller
            // reacts to the false result.
            ErrorReporter.report(query, apiResult, "Shopify", "getBlogArticleByIds", null);
            callback.onResult(false);
        }
    }
}
