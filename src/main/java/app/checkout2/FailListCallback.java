/*
 * Serves as the result callback for both product and category lookups. The context it was built
 * with (dialog, handle, URL, failure list, WebView) goes into a UrlNavigationTask.
 */
package app.checkout2;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * Hands a product or category lookup result to the UI thread as a UrlNavigationTask.
 */
public final class FailListCallback implements ProductCallback, CategoryCallback {
    public final Activity activity;
    public final AlertDialog dialog;
    public final String handle;
    public final boolean finishAfter;
    /**
     * Shared with the task, which appends the URL here when the lookup misses.
     */
    public final ArrayList failList;
    public final String url;
    public final WebView webView;

    public FailListCallback(Activity activity, AlertDialog dialog, String handle, boolean finishAfter, ArrayList failList, String url, WebView webView, int flags) {
        this.activity = activity;
        this.dialog = dialog;
        this.handle = handle;
        this.finishAfter = finishAfter;
        this.failList = failList;
        this.url = url;
        this.webView = webView;
    }

    @Override
    public void onCategoryResult(boolean found) {
        // The handle-before-activity constructor sets mode 0, which is the category branch.
        activity.runOnUiThread(new UrlNavigationTask(dialog, found, handle, activity, finishAfter, failList, url, webView));
    }

    @Override
    public void onProductResult(boolean found) {
        // The activity-before-handle constructor sets mode 1, which is the product branch.
        activity.runOnUiThread(new UrlNavigationTask(dialog, found, activity, handle, finishAfter, failList, url, webView));
    }
}
