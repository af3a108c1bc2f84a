package w8;

import android.webkit.WebView;

/** Loads the checkout page into its host's web view. */
public final class CheckoutPageLoader {
    public final Host host;

    public CheckoutPageLoader(Host host) {
        this.host = host;
    }

    public static class Host {
        public WebView webView;
    }

    /** The loader whose page is in its web view. */
    public static final class CheckoutWebViewHolder {
        public final CheckoutPageLoader outer;

        public CheckoutWebViewHolder(CheckoutPageLoader outer) {
            this.outer = outer;
        }
    }
}
