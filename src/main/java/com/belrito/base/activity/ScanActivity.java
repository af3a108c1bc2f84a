package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.belrito.BelritoApplication;
import com.belrito.R;

import app.checkout.AppInitializer;
import app.checkout2.AlertDialogHelper;
import app.checkout2.LoadCallback;
import app.checkout2.ResponseListener;

/**
 * The launcher: a progress screen while AppInitializer loads the shop. The extras of a link that
 * opened the app go with it, so startup ends on that item. Startup finishes this screen when it
 * starts the next one.
 */
public class ScanActivity extends BelritoBaseActivity implements LoadCallback {
    public ProgressBar progressBar;
    public AppInitializer appInitializer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = new ProgressBar(this);
        setContentView(progressBar);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        // A shop owner's preview login picks the shop to start on.
        String shopDomain = BelritoApplication.instance.preferences.getString("previewDomain", getString(R.string.shop_domain));
        appInitializer = new AppInitializer(this, shopDomain,
                extras.getString("productId"), extras.getString("productHandle"),
                extras.getString("categoryId"), extras.getString("collectionHandle"),
                extras.getBoolean("loginRedirect"), extras.getBoolean("registerRedirect"), extras.getBoolean("cartRedirect"),
                extras.getString("pageHandle"), extras.getString("blogHandle"), extras.getString("blogArticleHandle"),
                extras.getString("shopifyProductId"), extras.getString("shopifyVariantId"),
                extras.containsKey("notification") ? extras.getBoolean("notification") : null,
                extras.getBoolean("pushEnabled"), this);
        appInitializer.startSession();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /** Startup is ready: it goes on to the next screen. */
    @Override
    public void onItemLoaded(ResponseListener task) {
        task.onResponse("OK");
    }

    /** Nothing could be loaded: the user may try again, which starts the run anew. */
    @Override
    public void onLoadFailed(AppInitializer appInitializer, Exception exception, int code, ResponseListener task) {
        new AlertDialogHelper(this).showDialog(getString(R.string.ann_error_has_occured), getString(R.string.button_title_retry),
                () -> task.onResponse("YES"), false);
    }

    /** A dialog stopped startup (forced update): the progress goes. */
    @Override
    public void onCancel() {
        progressBar.setVisibility(android.view.View.GONE);
    }

    /** A shop of several stores has no store chosen: startup stops here. */
    @Override
    public void onComplete() {
        progressBar.setVisibility(android.view.View.GONE);
    }
}
