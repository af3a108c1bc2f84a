package app.checkout2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.belrito.base.util.AppHelper;

import java.util.ArrayList;

import app.checkout.AppInitializer;

/**
 * Opens a shop link in the app's own screens. A product or collection is looked up first, under a
 * progress dialog; FailListCallback then opens its screen, or loads the link in the web view when
 * the shop has no such product or collection.
 */
public final class InAppLinkRouter {

    public static void openProduct(Activity activity, String handle, String url, ArrayList<String> handled, WebView webView, boolean finishAfter) {
        AlertDialog dialog = progress(activity);
        AppInitializer.fetchProductsByHandle(handle, new FailListCallback(activity, dialog, handle, finishAfter, handled, url, webView, 0));
    }

    /** All collections are loaded and stored; the collection is then found by its handle. */
    public static void openCollection(Activity activity, String handle, String url, ArrayList<String> handled, WebView webView, boolean finishAfter) {
        AlertDialog dialog = progress(activity);
        AppInitializer.loadShopCollections(activity, null, new FailListCallback(activity, dialog, handle, finishAfter, handled, url, webView, 1), new ArrayList<>());
    }

    public static void openLogin(Activity activity) {
        activity.startActivity(new Intent(activity, AppHelper.getActivityClass("login", true)));
    }

    public static void openRegister(Activity activity) {
        activity.startActivity(new Intent(activity, AppHelper.getActivityClass("signUp", true)));
    }

    private static AlertDialog progress(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(new android.widget.ProgressBar(activity)).setCancelable(false).create();
        dialog.show();
        return dialog;
    }
}
