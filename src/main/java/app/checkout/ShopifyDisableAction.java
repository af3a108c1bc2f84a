package app.checkout;

import android.content.Intent;
import android.net.Uri;

import com.belrito.BelritoApplication;

/** A dialog's button that opens a web page: the shop's own site, or the page with the app's update. */
public final class ShopifyDisableAction implements Runnable {
    public final String url;
    public final int kind;

    public ShopifyDisableAction(String url, int kind) {
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        BelritoApplication.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
