/*
 * Both branches cancel the dialog first. On a hit, they read the category or product from the
 * default Realm by handle and start the matching screen, then finish the calling activity when
 * finishAfter is set. The mode is fixed by the constructor that builds the task; the two
 * constructors differ only in whether the handle or the activity comes first.
 */
package app.checkout2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.util.AppHelper;

import model.Product;

import java.util.ArrayList;

/**
 * Runs on the UI thread after a lookup. Mode 0 opens a category and any other mode opens a
 * product. On a miss, the URL is recorded and reloaded in the WebView.
 */
public final class UrlNavigationTask implements Runnable {

    public final int mode;
    public final AlertDialog dialog;
    public final boolean found;
    public final Activity context;
    public final String handle;
    public final boolean finishAfter;
    /**
     * Shared with the caller; the URL is appended here on a miss, before it is reloaded.
     */
    public final ArrayList failList;
    public final String url;
    public final WebView webView;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                dialog.cancel();
                if (found) {
                    // On a hit, the category is read from the local database by handle, and its id
                    // is sent as the categoryId extra.
                    String categoryId = DbHelper.getCategoryByHandle(io.realm.Realm.getDefaultInstance(), handle).getCategoryID();
                    Intent intent = new Intent(context, CommonCategoryActivity.class);
                    intent.putExtra("categoryId", categoryId);
                    context.startActivity(intent);
                    if (finishAfter) {
                        context.finish();
                    }
                } else if (kotlin.text.StringsKt.equals(handle, "all", true)) {
                    Intent intent = new Intent(context, CommonCategoryActivity.class);
                    intent.putExtra("categoryId", "all");
                    context.startActivity(intent);
                } else {
                    failList.add(url);
                    // With no WebView the miss is only recorded and no page is loaded.
                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
                break;
            }
            default: {
                dialog.cancel();
                if (found) {
                    Product product = DbHelper.getProductByHandle(io.realm.Realm.getDefaultInstance(), handle);
                    // The product screen class is resolved at run time from the productDetail key.
                    Intent intent = new Intent(context, AppHelper.getActivityClass("productDetail", true));
                    intent.putExtra("productId", product.getProductId());
                    context.startActivity(intent);
                    if (finishAfter) {
                        context.finish();
                    }
                } else {
                    failList.add(url);
                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
                break;
            }
        }
    }

    /**
     * Activity before handle selects mode 1, the product branch. Swapping these two arguments
     * silently builds the other mode.
     */
    public UrlNavigationTask(AlertDialog dialog, boolean found, Activity context, String handle, boolean finishAfter, ArrayList failList, String url, WebView webView) {
        this.mode = 1;
        this.dialog = dialog;
        this.found = found;
        this.context = context;
        this.handle = handle;
        this.finishAfter = finishAfter;
        this.failList = failList;
        this.url = url;
        this.webView = webView;
    }

    /**
     * Handle before activity selects mode 0, the category branch.
     */
    public UrlNavigationTask(AlertDialog dialog, boolean found, String handle, Activity context, boolean finishAfter, ArrayList failList, String url, WebView webView) {
        this.mode = 0;
        this.dialog = dialog;
        this.found = found;
        this.handle = handle;
        this.context = context;
        this.finishAfter = finishAfter;
        this.failList = failList;
        this.url = url;
        this.webView = webView;
    }
}
