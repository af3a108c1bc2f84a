/*
 * Builds the whole layout in code: a bar with back and forward icons and a progress bar, above a
 * frame that stacks the web view under a hidden video container. The two clients are created after
 * those views because they take them, and are attached before loadUrl so the first page already
 * goes through them. Back leaves full-screen video first, then steps back in the web history, and
 * only then closes the screen. The file-chooser result arrives in onActivityResult and the
 * completion event arrives through EventBus. BelritoBaseActivity registers that subscriber while
 * the screen is started, because of the @Subscribe method here.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrito.base.view.ShopneyProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.checkout2.CheckoutWebViewClient;
import app.checkout2.VideoChromeClient;
import app.events.CheckoutCompletedEvent;

/**
 * The checkout web view: the shop's checkout page of the app's checkout (extra "url"), with back
 * and forward buttons and a progress bar. CheckoutWebViewClient follows its pages; full-screen
 * video and file inputs go through VideoChromeClient. A logged-in customer's completed order
 * ends as a guest's does after the prompt: on the start screen with an empty cart.
 */
public class CommonCheckoutActivity extends BelritoBaseActivity {
    public WebView webView;
    public CheckoutWebViewClient webViewClient;
    public VideoChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        ImageView backButton = new ImageView(this);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        ImageView forwardButton = new ImageView(this);
        forwardButton.setImageResource(android.R.drawable.ic_media_next);
        ShopneyProgressBar progressBar = new ShopneyProgressBar(this);
        bar.addView(backButton);
        bar.addView(forwardButton);
        bar.addView(progressBar);
        FrameLayout page = new FrameLayout(this);
        webView = new WebView(this);
        // Scripts and DOM storage are turned on so the loaded page can run its JavaScript and keep
        // web storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        FrameLayout videoContainer = new FrameLayout(this);
        // Lies over the web view in the frame and starts hidden; VideoChromeClient is handed it
        // for full-screen video.
        videoContainer.setVisibility(View.INVISIBLE);
        page.addView(webView);
        page.addView(videoContainer);
        layout.addView(bar);
        layout.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        webViewClient = new CheckoutWebViewClient(this, progressBar, backButton, forwardButton, bar);
        chromeClient = new VideoChromeClient(this, webView, videoContainer);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        backButton.setOnClickListener(view -> webView.goBack());
        forwardButton.setOnClickListener(view -> webView.goForward());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** The file the chooser picked goes to the page's file input. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 has to match the one the chooser was started with. A cancelled pick gives null
        // from parseResult, which still answers the page. The callback is cleared so a later
        // result cannot deliver to it a second time.
        if (requestCode == 100 && chromeClient.fileCallback != null) {
            chromeClient.fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            chromeClient.fileCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While video is full screen, back only closes the video and leaves the page where it is.
        if (chromeClient.customViewShowing) {
            chromeClient.onHideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the main thread, so the web view client can be used here; the client is passed to
     * PostedTask, which is run at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckoutCompletedEvent event) {
        new androidx.constraintlayout.helper.widget.PostedTask(webViewClient).run();
    }
}
