/*
 * Drives the checkout WebView: a progress bar shows from page start until page finish, and a
 * configured element is scrolled into view once per checkout step. Order completion is detected
 * either from a thank_you URL or by calling CheckoutRequests.checkCheckoutComplete for the current
 * checkout. Back and forward icons are tinted at each page start from the WebView history. Clicked
 * links go to outside apps for non-web schemes and, when in-app link handling is on, to native
 * product, collection, login, register and blog screens. The fields loginPrompted,
 * scrollStepCount, alipayRedirected and handledUrls carry state between these callbacks.
 */
package app.checkout2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.checkout.CheckoutRequests;
import app.dispatch.UrlListMatcher;
import app.dispatch.UrlSubstringMatcher;
import app.events.CheckoutCompletedEvent;
import com.belrito.R;
import app.tasks.DelayedClientTask;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppHelper;
import com.belrito.base.util.CheckoutTracker;
import com.belrito.base.view.ShopneyProgressBar;

import java.util.ArrayList;

public class CheckoutWebViewClient extends WebViewClient {

    public Activity activity;
    public ShopneyProgressBar progressBar;
    public ImageView backButton, forwardButton;
    /**
     * Becomes true on the first completion seen while logged out, so the dialog shows at most once
     * and onPageStarted stops polling for completion.
     */
    public boolean loginPrompted = false;
    public String cartUrl = "https://" + DbHelper.getShop(io.realm.Realm.getDefaultInstance()).getDomain() + "/cart";
    public static final int DEFAULT_STATE = 0;
    /**
     * Zero means the configured element has not been scrolled to on the current step. It is raised
     * after the scroll script is injected, so later page finishes skip the scroll.
     */
    public int scrollStepCount = DEFAULT_STATE;
    /**
     * Set when an Alipay page starts; once true, the alipays branch in shouldOverrideUrlLoading no
     * longer matches and such links fall through to the later checks.
     */
    public boolean alipayRedirected = false;
    /**
     * Checked through UrlListMatcher before product and collection links are routed, and handed to
     * InAppLinkRouter along with the URL.
     */
    public ArrayList<String> handledUrls = new ArrayList<>();

    public CheckoutWebViewClient(Activity activity,
                                 ShopneyProgressBar progressBar,
                                 ImageView backButton, ImageView forwardButton,
                                 LinearLayout bottomCheckoutBar) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
    }

    /**
     * Records the order for the current checkout. Logged-in users get a CheckoutCompletedEvent;
     * guests get a dialog carrying a task bound to this client, but only the first time.
     */
    public final void onOrderComplete() {

        CheckoutTracker.getInstance().trackOrder(BelritoApplication.instance.checkout);
        if (DbHelper.getAppSettings(io.realm.Realm.getDefaultInstance()).isLoggedIn()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new CheckoutCompletedEvent());
        } else {
            if (!loginPrompted) {
                new AlertDialogHelper(activity).show(new androidx.constraintlayout.helper.widget.PostedTask(this));
            }
            // Set even when the dialog was skipped, so every later completion also skips the
            // prompt.
            loginPrompted = true;
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);

        // The payment-method step re-arms the scroll, so the element is scrolled to again on that
        // page.
        if (url.contains("step=payment_method")) {
            scrollStepCount = DEFAULT_STATE;
        }
        if (scrollStepCount == DEFAULT_STATE) {
            //scroll to specific step
            String elementToScroll = DbHelper.getAppSettings(io.realm.Realm.getDefaultInstance()).getCheckoutScrollElement();
            // With a blank setting nothing is injected and the count stays at zero, so each
            // finished page reads the setting again.
            if (elementToScroll != null && !TextUtils.isEmpty(elementToScroll)) {
                // A leading dot selects the first element with that class, and anything else is
                // taken as an id with a leading # removed: .step scrolls to the first element of
                // class step, and #pay to the element with id pay.
                if (elementToScroll.startsWith(".")) {
                    // replaceFirst takes a regex, so the dot strips the first character, which
                    // this branch has already checked is the dot.
                    view.loadUrl("javascript:scrollTo(0,document.getElementsByClassName('" + elementToScroll.replaceFirst(".", "") + "')[0].offsetTop);");
                } else {
                    view.loadUrl("javascript:scrollTo(0,document.getElementById('" + elementToScroll.replaceFirst("#", "") + "').offsetTop);");
                }
                scrollStepCount++;
            }
        }
    }

    @Override
    public void onPageStarted(final WebView webView, String url, Bitmap bitmap) {
        progressBar.setVisibility(View.VISIBLE);

        // Marks the Alipay redirect and schedules a DelayedClientTask bound to this client to run
        // 5000 ms later.
        if (url.contains("https://mclient.alipay.com")) {
            alipayRedirected = true;
            new Handler().postDelayed(new DelayedClientTask(this), 5000);
        }

        // Equality is exact, so the cart URL with a query string or a trailing slash does not
        // close the activity.
        if (url.equals(cartUrl)) {
            activity.finish();
        }


        // A URL containing thank_you counts as completion. Otherwise completion is checked only
        // while a checkout with an id exists and no login prompt has been shown, and the answer
        // arrives through a MainThreadResultCallback bound to this client.
        if (url.contains("thank_you")) {
            onOrderComplete();
        } else {
            com.shopify.buy3.Storefront.Checkout checkout = BelritoApplication.instance.checkout;
            if (checkout != null && checkout.getId() != null && !loginPrompted) {
                CheckoutRequests.checkCheckoutComplete(BelritoApplication.instance.checkout.getId(), new MainThreadResultCallback(this));
            }
        }

        super.onPageStarted(webView, url, bitmap);
        // The back and forward icons use color_26 when history allows the move and base_selected
        // when it does not. History is read here at page start.
        if (webView.canGoBack()) {
            backButton.setColorFilter(
                    ContextCompat.getColor(activity, R.color.color_26),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
        } else {
            backButton.setColorFilter(
                    ContextCompat.getColor(activity, R.color.base_selected),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
        }
        if (webView.canGoForward()) {
            forwardButton.setColorFilter(
                    ContextCompat.getColor(activity, R.color.color_26),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
        } else {
            forwardButton.setColorFilter(
                    ContextCompat.getColor(activity, R.color.base_selected),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Launched only before an Alipay page has started. Launch failures, such as no app
        // handling the scheme, are ignored.
        if (UrlSubstringMatcher.matches(request, "alipays://platformapi/startApp") && !alipayRedirected) {
            Uri uri = request.getUrl();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
            return true;
        } else if (!URLUtil.isNetworkUrl(request.getUrl().toString())) {
            Uri uri = request.getUrl();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
            return true;
        } else if (DbHelper.getAppSettings(io.realm.Realm.getDefaultInstance()).isInAppLinkHandlingEnabled()) {
            // The handle is the last path segment, so /products/red-shirt gives red-shirt. A URL
            // already in handledUrls is not routed again and loads in the WebView.
            if (AppHelper.hasPathSegment(request.getUrl(), "products") && !UrlListMatcher.matches(request, handledUrls)) {

                String handle = request.getUrl().getLastPathSegment();
                InAppLinkRouter.openProduct(activity, handle, request.getUrl().toString(), handledUrls, view, false);

                return true;
            } else if (AppHelper.hasPathSegment(request.getUrl(), "collections") && !UrlListMatcher.matches(request, handledUrls)) {

                String handle = request.getUrl().getLastPathSegment();
                InAppLinkRouter.openCollection(activity, handle, request.getUrl().toString(), handledUrls, view, false);

                return true;
            } else if (UrlSubstringMatcher.matches(request, "/account/login")) {

                InAppLinkRouter.openLogin(activity);
                return true;
            } else if (UrlSubstringMatcher.matches(request, "/account/register")) {

                InAppLinkRouter.openRegister(activity);
                return true;
            } else if (UrlSubstringMatcher.matches(request, "/blogs")) {

                AppHelper.openBlogUrl(request.getUrl(), activity, Boolean.FALSE);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

}
